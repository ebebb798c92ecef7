/*
 * Validates ports, finds duplicates in a list and reports which ports the operating system shows
 * as in use. getPortsInUse runs netstat with flags that depend on os.name and reduces its output
 * to lines of the form ":port". getWasPortsInUse searches that text for each requested port, and
 * getNextAvailablePortValue probes upward until a port is free. The other methods convert between
 * string and int arrays, join lists and build port ranges.
 */
package com.ibm.itcins.ica1.utils;

import java.io.IOException;
import java.util.StringTokenizer;

public class PortUtils {
    /**
     * Result codes, kept apart from the valid port range given by the two limits below.
     */
    public static final int NO_ERROR = 0;
    public static final int ERROR_INVALID_PORT_NUMBER = 1;
    public static final int ERROR_DUPLICATED_PORT = 2;
    public static final int ERROR_PORT_IN_USE = 3;

    public static final int MINIMUM_PORT_NUMBER = 1;
    public static final int MAXIMUM_PORT_NUMBER = 65535;

    /**
     * A null array gives null; any entry that is not a plain decimal integer, including one with
     * surrounding spaces, throws NumberFormatException.
     */
    public int[] a2i(String[] numArray) throws NumberFormatException {
        if (numArray == null) { return null; }

        int numLen = numArray.length;
        int[] intArray = new int[numLen];

        for (int i = 0; i < numLen; i++) {
            intArray[i] = Integer.parseInt(numArray[i]);
        }

        return intArray;
    }

    public String[] i2a(int[] intArray) {
        if (intArray == null) { return null; }


        int intLen = intArray.length;
        String[] strArray = new String[intLen];

        for (int i = 0; i < intLen; i++) {
            strArray[i] = Integer.toString(intArray[i]);
        }

        return strArray;
    }

    /**
     * A separator goes before every item and the first one is cut off afterwards: ["80","443"]
     * builds ", 80, 443" and returns "80, 443".
     */
    public String getList(String[] array) {
        if ((array == null) || (array.length == 0)) { return ""; }

        StringBuffer listBld = new StringBuffer();
        String separator = ", ";

        for (int i = 0; i < array.length; i++) {
            listBld.append(separator).append(array[i]);
        }

        return listBld.substring(separator.length());
    }

    public static boolean isPortValid(int port) {
        return (port >= MINIMUM_PORT_NUMBER)&&(port <= MAXIMUM_PORT_NUMBER);
    }

    /**
     * A null or non-numeric string makes parseInt throw NumberFormatException, which is caught, so
     * the answer is false instead of an exception.
     */
    public static boolean isValidPort(String strPort) {
        boolean valid = false;

        try {
            int port = Integer.parseInt(strPort);
            if ((port >= MINIMUM_PORT_NUMBER)&&(port <= MAXIMUM_PORT_NUMBER)) {
                valid = true;
            }
        } catch (NumberFormatException nfe) {
            valid = false;
        }

        return valid;
    }

    /**
     * Returns the index of the earlier of the first matching pair, or -1 when there is none:
     * [80,443,80] gives 0. Every pair is compared, so the cost grows with the square of the
     * length.
     */
    public int firstDuplicatedPort(int[] portArray) {

        if (portArray == null) { return -1; }

        int arrayLen = portArray.length;

        for (int i = 0; i < arrayLen; i++) {
            for (int j = i+1; j < arrayLen; j++) {
                if (portArray[i] == portArray[j]) {
                    return i;
                }
            }
        }

        return -1;
    }

    public boolean existDuplicatedPorts(int[] portArray) {
        return (firstDuplicatedPort(portArray) != -1);
    }

    /**
     * Runs netstat once for the whole array and returns the matching ports as a comma-separated
     * string, or "" when none match or the query gives nothing.
     */
    public String getWasPortsInUse(int[] ports) {
        if ((ports == null)||(ports.length == 0)) return "";

        String portsInUse = getPortsInUse();

        if ((portsInUse == null) || (portsInUse.length() == 0)) { return ""; }

        String dupPorts = "";

        for (int i = 0; i < ports.length; i++) {
            // The colon and newline fence the number on both sides, so port 80 matches ":80\n" but
            // not ":8080\n" or ":801\n".
            if (portsInUse.indexOf(":" + ports[i] + "\n") >= 0) {
                dupPorts = dupPorts + ((dupPorts.length() > 0) ? ", " : "") + ports[i];
            }
        }

        return dupPorts;
    }

    /**
     * Builds text with one ":port" entry per line from netstat output; a nonzero exit code gives
     * "".
     */
    private static String getPortsInUse() {
        ProcUtl prn = new ProcUtl();
        String[] args = null;


        if (System.getProperty("os.name", "").toUpperCase().startsWith("WINDOWS")) {
            args = new String[] { "netstat", "-a", "-n" };
        } else if (System.getProperty("os.name", "").toUpperCase().equals("LINUX")) {
            args = new String[] {"netstat", "-a", "-t", "-u", "-n"};
        } else if (System.getProperty("os.name", "").toUpperCase().equals("AIX")) {
            // The AIX command contains a pipe to awk that keeps the local address and state
            // columns, so it is joined into one string and run through system below, while the
            // other platforms pass an argument array to execcmd.
            args = new String[] {"netstat", "-an", "|", "awk '{printf \"%s %s \\n\",$4,$6}'"};
        }

        int ret = -1;
        StringBuffer out = new StringBuffer();

        try {
            if (System.getProperty("os.name", "").toUpperCase().equals("AIX")) {
                ret = prn.system(ICAStringUtils.arrayToString(args, " "), true, null, out, out);
            } else {
                ret = prn.execcmd(args, true, null, out, out);
            }
            if (ret != 0) { return ""; }

        } catch (IOException ioe) {
            // After an IOException the error is logged and parsing goes on with whatever output
            // was captured.
            ShowMessage.writeLogOutput("err", ioe.getLocalizedMessage());
        }

        String serverPorts = out.toString().trim();
        StringTokenizer tok = new StringTokenizer(serverPorts, "\n");
        // The buffer is emptied and reused to collect the ":port" lines.
        out.setLength(0);

        if (System.getProperty("os.name", "").toUpperCase().startsWith("WINDOWS")) {
            // In Windows, take the port text that follows the first colon of each line
            while (tok.hasMoreElements()) {
                String mS = (String) tok.nextElement();
                int indx = mS.indexOf(":");

                if (indx >= 0) {
                    // Takes ten characters starting at the first colon of the line and trims them.
                    out.append(mS.substring(indx, indx + 10).trim() + "\n");
                }
            }
        } else if (System.getProperty("os.name", "").toUpperCase().equals("LINUX")) {
            final String bndStatus = "ESTABLISHED";
            final String lsnStatus = "LISTEN";

            while (tok.hasMoreElements()) {
                String mS = (String) tok.nextElement();
                int indx = mS.indexOf(":");

                if ((indx >= 0)&&((mS.indexOf(bndStatus) >= 0)||(mS.indexOf(lsnStatus) >= 0))) {
                    out.append(mS.substring(indx, mS.indexOf(' ', indx+1)) + "\n");
                }
            }
        } else if (System.getProperty("os.name", "").toUpperCase().equals("AIX")) {
            final String bndStatus = "ESTABLISHED";
            final String lsnStatus = "LISTEN";

            while (tok.hasMoreElements()) {
                String mS = (String) tok.nextElement();

                if ((mS.indexOf(bndStatus) >= 0)||(mS.indexOf(lsnStatus) >= 0)) {
                    // The first column is the local address with the port after its last dot:
                    // "127.0.0.1.631" yields ":631". A dot at index 0 is skipped.
                    String firstToken = new StringTokenizer(mS, " ").nextToken().trim();
                    int indx = firstToken.lastIndexOf('.');

                    if (indx > 0) {
                        out.append(":" + firstToken.substring(indx+1) + "\n");
                    }
                }
            }
        }

        return out.toString();
    }

    /**
     * A null array counts as empty. When both are null or empty, null is returned rather than an
     * empty array.
     */
    public String[] concatenateArrays(String[] array1, String[] array2) {
        int array1Len = (array1 == null) ? 0 : array1.length;
        int array2Len = (array2 == null) ? 0 : array2.length;

        int length = array1Len + array2Len;

        if (length == 0) { return null; }

        String[] concList = new String[length];

        for (int i = 0; i < length; i++) {
            if (i < array1Len) {
                concList[i] = array1[i];
            } else {
                concList[i] = array2[i-array1Len];
            }
        }

        return concList;
    }

    /**
     * Builds consecutive port numbers as strings, for example (8080, 3) gives "8080", "8081",
     * "8082". The range is not checked against the port limits.
     */
    public String[] generatePortsRange(int startPort, int numPorts) {
        if (numPorts <= 0) { return null; }
        
        String[] ports = new String[numPorts];

        for (int i = 0; i < numPorts; i++) {
            ports[i] = new String(Integer.toString(startPort+i));
        }

        return ports;
    }

    /**
     * Each probe runs netstat again. A port past 65535 wraps to 1, so if 65535 is busy the next
     * port tried is 1. If the netstat query returns nothing, the start port is returned at once.
     */
    public int getNextAvailablePortValue(int startPort) {
        int port = startPort;

        while (true) {
            if (!isPortValid(port)) { port = 1; }

            if (getWasPortsInUse(new int[]{port}).trim().length() == 0)
                break;

            port++;
        }

        return port;
    }
}
