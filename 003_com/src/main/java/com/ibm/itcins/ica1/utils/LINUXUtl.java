package com.ibm.itcins.ica1.utils;

import com.installshield.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Helper class for Linux OS.
 *
 */

public class LINUXUtl extends UNIXUtl {

    // Action constants
    static final short START = 1;
    static final short STOP = 2;
    static final short STATUS = 3;
    static final short RELOAD = 4;
    static final short RESTART = 5;

    private LINUXSystem linuxSystem = new LINUXSystem();

    /* Names of the helper classes this class depends on.
     */
    public static String[] involvedClasses() {
        // This lists the names of the helper classes this class depends on.
        return (new String[] {LINUXSystem.class.getName()});
    }

    /**
     * Returns the system init.d scripts path
     *
     * @return
     */
    public String getInitScriptsDir() {
        return linuxSystem.getInitScriptsDir();
    }

    /**
     * Returns the linux distribution name
     *
     * @return
     */
    public String getDistribution() {
        return linuxSystem.getSystemDistribution();
    }

    /**
     * Install service scripts.
     *
     * @param serviceName
     * @throws IOException
     * @throws CmdException
     */
    public void installService(String serviceName) throws IOException, CmdException
    {

        // command's return code
        int rc = 0;
        //command to execute
        String cmd = "";
        // array of arguments
        String[] args = null;

        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");

        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");

        // process utils
        ProcUtl proc = new ProcUtl();

        // give default value to rc for failure
        rc = -1;

        //command to install service
        cmd = "/sbin/chkconfig";

        //arguments
        args = new String[] {"--add", serviceName};

        for (int i=0, l=args.length; i<l; i++) {
            cmd += (" " + args[i]);
        }

        // The arguments are appended unquoted, and the CmdException below carries the fixed
        // program path and the argument array.
        instanceCmd = cmd;
        //execute command:
        rc = proc.execcmd(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        //if the command did not run correctly, then throw an exception:
        if (rc != 0)
        {
            // command output can be found in 'out' for stdout and 'err' for stderr
            throw new CmdException(rc, "/sbin/chkconfig", args, err == null ? null : err.toString() );
        }

    }

    /**
     * Function uninstallService
     *
     * Run "chkconfig --del  </path/to/service>"
     *
     * @param serviceName Fully qualified path to the service (installed by chkconfig)
     */
    public void uninstallService(String serviceName) throws IOException, CmdException
    {

        // command's return code
        int rc = 0;
        //command to execute
        String cmd = "";
        // array of arguments
        String[] args = null;

        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");

        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");

        // process utils
        ProcUtl proc = new ProcUtl();

        // give default value to rc for failure
        rc = -1;

        //command:
        cmd = "/sbin/chkconfig";

        //arguments
        args = new String[] {"--del", serviceName};

        for (int i=0, l=args.length; i<l; i++) {
            cmd += (" " + args[i]);
        }

        instanceCmd = cmd;
        //execute command:
        rc = proc.execcmd(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        //if the command did not run correctly, then throw an exception:
        if (rc != 0)
        {
            // command output can be found in 'out' for stdout and 'err' for stderr
            throw new CmdException(rc, "/sbin/chkconfig", args, err == null ? null : err.toString() );
        }

    }

    /**
     * This method will check if the service has already been installed
     *
     * @param serviceName
     * @return
     * @throws IOException
     */
    public boolean isServiceInstalled(String serviceName) throws IOException {
        // command to execute
        String cmd = null;
        // return code
        int rc = -1;
        // array of arguments
        String[] args = null;
        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");

        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();

        //command is:
        cmd = "/sbin/chkconfig";

        //args for checking if service installed
        args = new String[] {"--list", serviceName};

        for (int i=0, l=args.length; i<l; i++) {
            cmd += (" " + args[i]);
        }

        // instanceCmd and the related fields record the last command run and its results on this
        // instance, and every method here overwrites them.
        instanceCmd = cmd;
        //execute command:
        rc = proc.execcmd(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        //if the command did not run correctly, then return:
        if (rc != 0)
        {
            // Any non-zero status from chkconfig --list means not installed. An IOException from
            // launching it still propagates.
            return false;
        }

        return true;
    }

    /**
     * Check if a service (already installed) is running.
     *
     * @param serviceName
     * @return
     * @throws IOException
     */
    public boolean isServiceRunning(String serviceName) throws IOException
    {
        int[] gmonPID = getProcessIDs(serviceName);
        // true when getProcessIDs returns at least one pid; null or empty means not running.
        return gmonPID != null && gmonPID.length > 0;
    }

    /**
     * Runs the init.d script in the specified action mode.
     *
     * The script (initDScript) must be the full path to the script, or else it will be assumed to be under init.d
     *
     * @param initDScript The full path to the script to run, or just the name of the script to run (init.d path will be prepended)
     * @param action The action used to run the init.d script
     * @throws IOException
     * @throws CmdException
     */
    public void callInitDScript(String initDScript, int action) throws IOException, CmdException
    {
        // command to execute
        String cmd = null;
        // script to run
        String script = null;

        //command's return code
        int rc = 0;
        //array of arguments
        String[] args = null;

        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");

        // process utils
        ProcUtl proc = new ProcUtl();

        //command:
        script = initDScript;

        //if the script passed in is not a full path then prepend init.d root to it
        if(!initDScript.startsWith(File.separator))
            script = Utilities.concatenateDirFile(linuxSystem.getInitScriptsDir(), initDScript);

        //Action modes:
        switch(action)
        {
            // RELOAD runs the script with "restart", the same as RESTART.
            case RELOAD: {
                args = new String[] {"restart"};
                break;
            }

            case START: {
                args = new String[] {"start"};
                break;
            }

            case STOP: {
                args = new String[] {"stop"};
                break;
            }

            case STATUS: {
                args = new String[] {"status"};
                break;
            }

            case RESTART: {
                args = new String[] {"restart"};
                break;
            }

            // Any action outside 1..5 runs the script with a single empty argument.
            default: {
                args = new String[] {""};
                break;
            }
        }

        cmd = shellQuote(script);
        for (int i=0, l=args.length; i<l; i++) {
            cmd += (" " + args[i]);
        }

        instanceCmd = cmd;
        //execute command:
        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        // Exit code 5 is accepted like 0 for every action. Any other non-zero code raises
        // CmdException with the resolved script path and arguments.
        if(rc != 0 && rc != 5) {
            //throw an exception with the output from the command:
            throw new CmdException(rc, script, args, err == null ? null : err.toString() );
        }

    }

    /**
     * This method will stop a service started with init.d scripts.
     *
     * @param serviceName
     * @throws IOException
     * @throws CmdException
     */
    public void stopService(String serviceName) throws IOException, CmdException
    {
        callInitDScript(serviceName, STOP);
    }

    /**
     * This method will start a service installed with init.d scripts.
     *
     * @param serviceName
     * @throws IOException
     * @throws CmdException
     */
    public void startService(String serviceName) throws IOException, CmdException
    {
        callInitDScript(serviceName, START);
    }

    /**
     * Checks if a .so has been registered
     *
     * @param soLib
     * @return
     * @throws IOException
     */
    public boolean isSoLibRegistered(String soLib) throws IOException
    {
        // command to execute
        String cmd = null;
        // command's return code
        int rc = -1;
        StringBuffer out = new StringBuffer("");
        StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();

        //command to list registered libs:
        cmd = "/sbin/ldconfig -p | grep " + shellQuote(soLib);
        //execute command:
        instanceCmd = cmd;
        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        //if the command did not run correctly, then return:
        if (rc != 0)
        {
            return false;
        }
        return true;

    }

    /**
     * This method returns the list of process IDs that are currently using files in
     *  directory <CODE>dir</CODE>.
     *
     *  @return An array containing the PIDS or null if no processes where found using the directory
     */

    public int[] procsUsingFilesInDir(String dir) throws IOException, CmdException
    {
        // command to execute
        String cmd = "sleep 2; find /proc -name maps -type f | grep -vE \"($$|$PPID)\" | xargs grep -l " + shellQuote(dir) + " | cut -f 3 -d\"/\"|sort";
        // The -printf format gives lines such as /proc/1234/fd/5<TAB>/opt/app/x.log. Splitting on
        // "/" makes field 3 the pid, here 1234. Because 2>&1 sits before the pipe, find errors
        // also reach grep, and they survive only if they contain the directory text.
        String cmdFd = "find /proc/*/fd -type l  2>&1 -printf \"%h/%f\\t%l\\n\" | grep -vE \"($$|$PPID)\" | grep " + shellQuote(dir) + "  | cut -f 3 -d\"/\" | sort |uniq";

        // command's return code
        int rc = 0;

        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");

        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");

        // process utils
        ProcUtl proc = new ProcUtl();

        // This check comes after the command strings are built. That is harmless, because
        // shellQuote turns null into the quoted word null and nothing runs before this return.
        if(dir == null || dir.length() == 0)
            return null;

        // The two queries are joined with ";", so rc is the status of the final pipeline (sort |
        // uniq). That is normally 0 even when nothing matched, and an empty result is reported as
        // null below.
        cmd += (";" + cmdFd);

        //execute command:
        instanceCmd = cmd;
        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        if (rc != 0)
        {
            // command output can be found in 'out' for stdout and 'err' for stderr
            throw new CmdException(rc, cmd, err == null ? null : err.toString());
        }

        if(out.toString().trim().length() == 0)
            return null;

        StringTokenizer st = new StringTokenizer(out.toString().trim(), "\n");

        int nEntries = st.countTokens();

        // The Hashtable merges pids found by both queries. The returned array is in hash order,
        // not sorted.
        Hashtable tempHash = new Hashtable(nEntries);

        while(st.hasMoreTokens())
        {
            try
            {
                // A line that is not a plain integer is dropped, so stray find or grep text never
                // becomes a pid.
                tempHash.put(new Integer(st.nextToken()), "");
            }
            catch(NumberFormatException e)
            {
                // ignore: output lines we don't understand
            }
        }

        int[] result = new int[tempHash.size()];
        Enumeration eProcs = tempHash.keys();
        int indx = 0;

        while(eProcs.hasMoreElements())
        {
            Integer pid = (Integer)eProcs.nextElement();
            result[indx++] = pid.intValue();
        }

        return result;
    }

    public int[] procsUsingFilesInDirs(String[] aopDirs, String[] aopExcludedDirs) throws IOException, CmdException {

        int rc = 0;                // return code of commands
        StringBuffer tempSb = new StringBuffer(""); // stdout buffer
        StringBuffer errSb = new StringBuffer(""); // stderr buffer
        ProcUtl proc = new ProcUtl();  // process utils
        String cmd = "";  // command to execute

        if (aopDirs == null || aopDirs.length == 0)
            return new int[0];

        // The non-empty, trimmed entries are joined into an extended regex such as
        // (/opt/a|/opt/b). A '.' or any other regex character in a path keeps its regex meaning.
        String aopDirsList = "(";
        boolean argIsFirst = true;

        // Put together the aop directories into an alternating list for finds.
        // The list pattern is aopDir1|aopDir2|...|aopDirN
        for (int i = 0; i < aopDirs.length; i++) {
            if (aopDirs[i] != null && aopDirs[i].trim().length() > 0) {
                if (argIsFirst) {
                    aopDirsList += aopDirs[i].trim();
                    argIsFirst = false;
                } else {
                    aopDirsList += ("|" + aopDirs[i].trim());
                }
            }
        }

        // Here argIsFirst is still true only when every entry was null or blank, so there is
        // nothing to search for.
        if (argIsFirst)  // all aopDir's are null or empty
            return new int[0];

        // add exclusions to the list
        if (aopExcludedDirs != null) {
            for (int i = 0; i < aopExcludedDirs.length; i++) {
                if (aopExcludedDirs[i] != null && !aopExcludedDirs[i].trim().equals("")) {
                    // Excluded directories are added to the pattern so that their lines are
                    // returned too. Those lines then mark the owning pid as excluded.
                    aopDirsList += ("|" + aopExcludedDirs[i].trim());
                }
            }
        }

        aopDirsList += ")";

        // Two queries are made:
        // - the procs whose memory maps reference the aop directories
        // - the procs having file descriptors open on files in the aop directories

        String findMaps = "sleep 2;find /proc -name maps -type f | grep -vE \"($$|$PPID)\" | xargs grep -E " + shellQuote(aopDirsList);
        String findFDs = "find /proc/*/fd -type l  2>&1 -printf \"%h/%f\\t%l\\n\" | grep -vE \"($$|$PPID)\" | grep -E " + shellQuote(aopDirsList);

        Hashtable usersProcs = new Hashtable();  // procs using the aop directories
        Hashtable exceptionProcs = new Hashtable(); // procs using excluded directories

        String line = "";        // line of output to parse

        Hashtable excludedDirs;
        if (aopExcludedDirs == null) {
            excludedDirs = new Hashtable(0);
        } else {
            excludedDirs = new Hashtable(aopExcludedDirs.length);
            for (int i = 0; i < aopExcludedDirs.length; i++) {
                if (aopExcludedDirs[i] != null && !aopExcludedDirs[i].trim().equals(""))
                    excludedDirs.put(aopExcludedDirs[i].trim(), "");
            }
        }

        // First get the processes whose maps reference the directories
        rc = proc.system(findMaps, true, null, tempSb, errSb);
        if (tempSb.toString().trim().length() != 0) {
            StringTokenizer outputLines = new StringTokenizer(tempSb.toString().trim(), "\n");
            while (outputLines.hasMoreTokens()) {
                line = outputLines.nextToken();
                String procID = "";
                String dir = "";
                try {
                    // A grep line over several maps files looks like /proc/1234/maps:7f00-7f01
                    // r-xp 0 08:01 42 /opt/app/lib/a.so. That line gives procID 1234 and dir
                    // /opt/app/lib/a.so. A line lacking /proc/ or /maps throws, and it is skipped
                    // by leaving both values empty.
                    int indexOfProcPrefix = line.indexOf("/proc/");
                    int startIndex = indexOfProcPrefix + "/proc/".length();
                    int indexOfMaps = line.indexOf("/maps");
                    procID = line.substring(startIndex, indexOfMaps);
                    dir = line.substring(line.indexOf("/", indexOfMaps + 1), line.length()).trim();
                } catch (Exception e) {
                    procID = "";
                    dir = "";
                }

                try {
                    if (!"".equals(procID) && !"".equals(dir)) {
                        // The mapped path counts as excluded when it equals a trimmed excluded
                        // entry or lies under one.
                        if (!isInExcludedDir(dir, excludedDirs)) {
                            // A process is using the files...
                            usersProcs.put(new Integer(procID), "");
                        } else {
                            // It is excluded, add it to the excluded set
                            exceptionProcs.put(new Integer(procID), "");
                        }
                    }
                } catch (NumberFormatException e) {
                }
            }
        }

        // Now search for procs that may have fds open to aop files.
        rc = proc.system(findFDs, true, null, tempSb, errSb);
        if (tempSb.toString().trim().length() != 0) {
            StringTokenizer outputLines = new StringTokenizer(tempSb.toString().trim(), "\n");
            while (outputLines.hasMoreTokens()) {
                line = outputLines.nextToken();
                String procID = "";
                String dir = "";
                try {
                    // An fd line looks like /proc/1234/fd/5<TAB>/opt/app/x.log, where the pid sits
                    // between /proc/ and /fd and the target follows the tab.
                    procID = line.substring(line.indexOf("/proc/") + "/proc/".length(), line.indexOf("/fd"));
                    dir = line.substring(line.indexOf("\t") + 1, line.length()).trim();
                } catch (Exception e) {
                    dir = "";
                    procID = "";
                }

                try {
                    if(!"".equals(procID) && !"".equals(dir)) {
                        if (!isInExcludedDir(dir, excludedDirs)) {
                            // A process is using the files...
                            usersProcs.put(new Integer(procID), "");
                        } else {
                            // It is excluded, add it to the excluded set
                            exceptionProcs.put(new Integer(procID), "");
                        }
                    }
                } catch (NumberFormatException e) {
                }

            }
        }

        Vector solutionProcs = new Vector();
        Enumeration eUsersProcs = usersProcs.keys();
        while (eUsersProcs.hasMoreElements()) {
            Integer nextProc = (Integer) eUsersProcs.nextElement();
            // A pid seen on any excluded path is dropped, even if it also uses included paths.
            if (exceptionProcs.get(nextProc) == null) {
                // This was not to be excluded
                solutionProcs.add(nextProc);
            }
        }

        // Extract the pids into an int[]
        int[] result = new int[solutionProcs.size()];

        Enumeration eResultProcs = solutionProcs.elements();
        int i = 0;
        while (eResultProcs.hasMoreElements()) {
            result[i++] = ((Integer) eResultProcs.nextElement()).intValue();
        }

        return result;
    }

    public int[] procsUsingFiles(String[] filesArray, boolean allFiles, String[] aopExcludedDirs) throws IOException, CmdException {

        int rc = 0;                // return code of commands
        StringBuffer tempSb = new StringBuffer(""); // stdout buffer
        StringBuffer errSb = new StringBuffer(""); // stderr buffer
        ProcUtl proc = new ProcUtl();  // process utils
        String cmd = "";  // command to execute

        Hashtable fileNames = new Hashtable();

        if (filesArray == null || filesArray.length == 0)
            return new int[0];

        String filesList = "(";
        boolean argIsFirst = true;

        for (int i = 0; i < filesArray.length; i++) {
            if (filesArray[i] != null && filesArray[i].trim().length() > 0) {
                // fileNames is keyed by the untrimmed entry, while the pattern and the matched
                // paths use trimmed text.
                fileNames.put(filesArray[i], "");
                if (argIsFirst) {
                    filesList += filesArray[i].trim();
                    argIsFirst = false;
                } else {
                    filesList += ("|" + filesArray[i].trim());
                }
            }
        }

        if (argIsFirst)  // all files are null or empty
            return new int[0];

        // add exclusions to the list
        if (aopExcludedDirs != null) {
            for (int i = 0; i < aopExcludedDirs.length; i++) {
                if (aopExcludedDirs[i] != null && !aopExcludedDirs[i].trim().equals("")) {
                    filesList += ("|" + aopExcludedDirs[i].trim());
                }
            }
        }

        filesList += ")";

        // Two queries are made:
        // - the procs whose memory maps reference the files passed in
        // - the procs having file descriptors open on the files passed in

        String findMaps = "sleep 2;find /proc -name maps -type f | grep -vE \"($$|$PPID)\" | xargs grep -E " + shellQuote(filesList);
        String findFDs = "find /proc/*/fd -type l  2>&1 -printf \"%h/%f\\t%l\\n\" | grep -vE \"($$|$PPID)\" | grep -E " + shellQuote(filesList);

        Hashtable usersProcs = new Hashtable();  // procs using the files, with the files not yet found for each
        Hashtable exceptionProcs = new Hashtable(); // procs using excluded directories

        String line = "";        // line of output to parse

        Hashtable excludedDirs;
        if (aopExcludedDirs == null) {
            excludedDirs = new Hashtable(0);
        } else {
            excludedDirs = new Hashtable(aopExcludedDirs.length);
            for (int i = 0; i < aopExcludedDirs.length; i++) {
                if (aopExcludedDirs[i] != null && !aopExcludedDirs[i].trim().equals(""))
                    excludedDirs.put(aopExcludedDirs[i].trim(), "");
            }
        }

        // First get the processes whose maps reference the files
        rc = proc.system(findMaps, true, null, tempSb, errSb);
        if (tempSb.toString().trim().length() != 0) {
            StringTokenizer outputLines = new StringTokenizer(tempSb.toString().trim(), "\n");
            while (outputLines.hasMoreTokens()) {
                line = outputLines.nextToken();
                String procID = "";
                String dir = "";
                try {
                    int indexOfProcPrefix = line.indexOf("/proc/");
                    int startIndex = indexOfProcPrefix + "/proc/".length();
                    int indexOfMaps = line.indexOf("/maps");
                    procID = line.substring(startIndex, indexOfMaps);
                    dir = line.substring(line.indexOf("/", indexOfMaps + 1), line.length()).trim();
                } catch (Exception e) {
                    procID = "";
                    dir = "";
                }

                try {
                    if (!"".equals(procID) && !"".equals(dir)) {
                        if (!isInExcludedDir(dir, excludedDirs)) {
                            // A process is using the files...
                            Hashtable procFileList = (Hashtable) usersProcs.get(new Integer(procID));
                            if (procFileList == null) {
                                // On the first hit the pid gets a copy of fileNames with the
                                // matched path removed. Later hits remove their paths as well.
                                procFileList = (Hashtable) fileNames.clone();
                                procFileList.remove(dir);
                                usersProcs.put(new Integer(procID), procFileList);
                            } else {
                                // the file has been found for this process
                                procFileList.remove(dir);

                            }
                        } else {
                            // It is excluded, add it to the excluded set
                            exceptionProcs.put(new Integer(procID), "");
                        }
                    }
                } catch (NumberFormatException e) {
                }
            }
        }

        // Now search for procs that may have fds open to the files.
        rc = proc.system(findFDs, true, null, tempSb, errSb);
        if (tempSb.toString().trim().length() != 0) {
            StringTokenizer outputLines = new StringTokenizer(tempSb.toString().trim(), "\n");
            while (outputLines.hasMoreTokens()) {
                line = outputLines.nextToken();
                String procID = "";
                String dir = "";
                try {
                    procID = line.substring(line.indexOf("/proc/") + "/proc/".length(), line.indexOf("/fd"));
                    dir = line.substring(line.indexOf("\t") + 1 , line.length()).trim();
                } catch (Exception e) {
                    procID = "";
                    dir = "";
                }

                try {
                    if(!"".equals(procID) && !"".equals(dir)) {
                        if (!isInExcludedDir(dir, excludedDirs)) {
                            // A process is using the files...
                            Hashtable procFileList = (Hashtable) usersProcs.get(new Integer(procID));
                            if (procFileList == null) {
                                procFileList = (Hashtable) fileNames.clone();
                                procFileList.remove(dir);
                                usersProcs.put(new Integer(procID), procFileList);
                            } else {
                                // the file has been found for this process
                                procFileList.remove(dir);
                            }
                        } else {
                            // It is excluded, add it to the excluded set
                            exceptionProcs.put(new Integer(procID), "");
                        }

                    }
                } catch (NumberFormatException e) {
                }

            }
        }

        Vector solutionProcs = new Vector();
        Enumeration eUsersProcs = usersProcs.keys();
        while (eUsersProcs.hasMoreElements()) {
            Integer nextProc = (Integer) eUsersProcs.nextElement();
            if (exceptionProcs.get(nextProc) == null) {
                // This was not to be excluded
                if (allFiles) {
                    // Only add if all files where located
                    if (((Hashtable) usersProcs.get(nextProc)).isEmpty())
                        solutionProcs.add(nextProc);
                } else {
                    solutionProcs.add(nextProc);
                }
            }
        }

        // Extract the pids into an int[]
        int[] result = new int[solutionProcs.size()];

        Enumeration eResultProcs = solutionProcs.elements();
        int i = 0;
        while (eResultProcs.hasMoreElements()) {
            result[i++] = ((Integer) eResultProcs.nextElement()).intValue();
        }

        return result;
    }

    public int[] procsUsingFilesInDir(File dir) throws IOException, CmdException
    {
        if(dir == null)
            return null;

        return procsUsingFilesInDir(dir.getPath());
    }

    /**
     * This method returns the list of process IDs that are using <CODE>dir</CODE> as their
     * cwd.
     *
     *  @return An array containing the PIDS or null if no processes where found using the directory
     */

    public int[] procsUsingDirAsCWD(File dir) throws IOException, CmdException
    {
        // command to execute
        String cmd = null;
        // command's return code
        int rc = 0;
        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();

        if(dir == null)
            return null;

        String dirStr = dir.getPath();

        if(dirStr == null || dirStr.length() == 0)
            return null;

        // Lists the pids whose cwd link points to the directory.
        cmd = "find /proc/*/ -name cwd -type l -printf \"%h/%f->%l\\n\" |  grep -e  " + shellQuote("->" + dirStr)
                + " | while read LINE; do PROCID=${LINE#/*/};echo ${PROCID%%/*};done  | sort | uniq | grep -v \"self\"";

        instanceCmd = cmd;

        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();


        if(out.toString().trim().length() == 0)
        {
            return null;
        }

        StringTokenizer st = new StringTokenizer(out.toString().trim(),"\n");

        int[] result = new int[st.countTokens()];

        int indx = 0;

        while(st.hasMoreTokens())
        {
            try
            {
                result[indx++] = Integer.parseInt(st.nextToken());
            }
            catch(NumberFormatException e)
            {
                // ignore: output lines we don't understand
            }
        }

        // result was sized by line count. Only the parsed entries, indx of them, are copied out.
        int[] returnMe = new int[indx];

        System.arraycopy(result, 0, returnMe, 0,indx);

        return returnMe;
    }

    /**
     * Creates the user if it does not exist yet.
     */
    public void createUser(String user) throws IOException, CmdException {
        // command to execute

        String cmd = null;

        // command's return code


        int rc = 0 ;

        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");

        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");

        // process utils
        ProcUtl proc = new ProcUtl();

        // The id check runs first, so an existing user is left alone. If a plain useradd fails,
        // the second attempt names a group equal to the user name. rc is the status of the last
        // command that ran.
        cmd = "id  -u " + shellQuote(user) + " || useradd " + shellQuote(user) + "|| useradd " + shellQuote(user) + " -g " + shellQuote(user);

        instanceCmd = cmd;
        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        //if the command did not run correctly, then throw an exception:
        if (rc != 0)
        {
            // command output can be found in 'out' for stdout and 'err' for stderr
            throw new CmdException(rc, cmd, err == null ? null : err.toString() );
        }
    }

    public boolean isGroupLocal(String aopGroup) throws IOException {
        // command to execute
        String cmd = null;
        // command's return code
        int rc = -1;
        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();


        // The name is placed into a regex anchored at line start and followed by optional blanks
        // and ':', so only the name field of /etc/group matches. Any non-zero grep status, whether
        // no match or a grep error, reads as not local.
        cmd = "grep -E " + shellQuote("^" + aopGroup + "[[:space:]]*:") + " /etc/group ";

        instanceCmd = cmd;
        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();


        if (rc != 0) {
            // command failed, so group must be remote
            return false;
        }

        // command OK, so group is local
        return true;
    }


    public boolean isUserLocal(String aopGroup) throws IOException {
        // command to execute
    String cmd = null;
    // command's return code
    int rc = -1;
    // stdout buffer for cmd output
    StringBuffer out = new StringBuffer("");
    // stderr buffer for cmd output
    StringBuffer err = new StringBuffer("");
    // process utils
    ProcUtl proc = new ProcUtl();


    // This checks /etc/passwd for the user name; the parameter name aopGroup notwithstanding, it
    // holds a user name here.
    cmd = "grep -E " + shellQuote("^" + aopGroup + "[[:space:]]*:") + " /etc/passwd";

    instanceCmd = cmd;
    rc = proc.system(cmd, true, null, out, err);
    instanceCmdRc = rc;
    instanceCmdErr = err.toString();
    instanceCmdOut = out.toString();


    if (rc != 0) {
        // command failed, so user must be remote
        return false;
    }

    // command OK, so user is local
    return true;
    }



    /**
     * Create group (if-only doesn't exist).
     * Throws a CmdException on failure.
     */
    public void createGroup(String aopGroup) throws IOException, CmdException {
        // command to execute
        String cmd = null;
        // command's return code
        int rc = 0;
        // stdout buffer for cmd output
    StringBuffer out = new StringBuffer("");
        // stderr buffer for cmd output
    StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();


        // This probes for the group by giving a freshly created temporary file to that
        // group. groupadd runs only when mktemp or chown fails. RC is captured before the rm, so
        // the file is removed whatever the outcome and the exit status is still kept.
        cmd = "F=$(mktemp /tmp/file.XXXXXX) && chown :" + shellQuote(aopGroup) + " \"$F\" 2>/dev/null || /usr/sbin/groupadd " + shellQuote(aopGroup) + ";RC=$?;rm -f \"$F\";exit $RC";

        instanceCmd = cmd;
        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        //if the command did not run correctly, then throw an exception:
        if (rc != 0)
        {
            // command output can be found in 'out' for stdout and 'err' for stderr
            throw new CmdException(rc, cmd, err == null ? null : err.toString() );
        }

    }


    /**
     * exist group
     * return true (exist) or false (not exist)
     */
    public boolean existGroup(String aopGroup) throws IOException {
        // command to execute
        String cmd = null;
        // command's return code
        int rc = -1;
        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();


        // This is the same probe without groupadd. The method answers true when chown can resolve
        // the group name, which covers any group the system can resolve, local or not.
        cmd = "touch /tmp/file$$ && chown :" + shellQuote(aopGroup) + " /tmp/file$$ 2>/dev/null;RC=$?;rm -rf /tmp/file$$;exit $RC";

        instanceCmd = cmd;
        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        if (rc != 0) {
            return(false);
        }  else {
            return(true);
        }
    }


    /*
     * Modify the primary group of the user so that it is the one indicated by aopGroup.
     * An exception is thrown if it fails
     */
    public void modifyUserPrincipalGroup(String aopUser, String aopGroup) throws IOException, CmdException

    {

        // command to execute
        String cmd = null;
        // command's return code
        int rc = -1;
        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();


        // usermod runs only if id -u succeeds, so a missing user gives a non-zero rc and
        // CmdException.
        cmd = "id -u " + shellQuote(aopUser) + " 1>/dev/null &&  usermod -g " + shellQuote(aopGroup) + " " + shellQuote(aopUser);

        instanceCmd = cmd;
        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        //if the command did not run correctly, then throw an exception:
        if (rc != 0)
        {
            // command output can be found in 'out' for stdout and 'err' for stderr
            throw new CmdException(rc, cmd, err == null ? null : err.toString() );
        }

    }

    /*
     * Modify the primary group of the user so that it is the one indicated by aopGroup. The local supplementary
     * groups of the user are kept.
     * Returns 0 on success, 5 if an argument is missing, 10 if the user or group does not exist and 15 if the user
     * or its current principal group is not local. An exception is thrown if the modification fails
     */
    public int modifyUserPrincipalGroupWithSave(String aopUser, String aopGroup) throws IOException, CmdException {

        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stdout buffer for cmd output
        StringBuffer output = new StringBuffer("");
        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");
        // used to store the extra groups of the user
        String extraGroups = "" ;
        // process utils
        ProcUtl proc = new ProcUtl();

        if (aopUser == null || aopUser.equals("") || aopGroup == null ||  aopGroup.equals("")) {
            return 5;
        }

        // Check if user and group exist
        if (!existUser(aopUser) || !existGroup(aopGroup)) {
            return 10;
        }

        // Check if principal group is remote
        int rcCmd = proc.system("id -gn " + shellQuote(aopUser), true, null, out, err);
        // A failing id -gn is taken to mean the current primary group cannot be resolved. In that
        // case the locality check on it is skipped instead of returning an error.
        boolean isPrincipalGroupRemote = (rcCmd != 0);

        if (!isPrincipalGroupRemote && out.toString().trim().equals(aopGroup)) {
            // Nothing to do. Principal group already set. No action required. rc will be 0.
            return 0;
        }

        // user must be local, and so must the current principal group when it could be read
        if (!isUserLocal(aopUser) || (!isPrincipalGroupRemote && !isGroupLocal(out.toString().trim()))) {
            return 15;
        }

        // Get extra user groups
        proc.system("id -Gn " + shellQuote(aopUser), true, null, output, err);

        // Generate extra group list in extraGroups element
        StringTokenizer stUserExtra2 = new StringTokenizer(output.toString());
        while (stUserExtra2.hasMoreTokens()) {
            String nextElement = stUserExtra2.nextToken();

            if(!existGroup(nextElement) || !isGroupLocal(nextElement) || nextElement.equals(aopGroup))
                continue;

            // add the element to the list
            if (extraGroups.equals("")) {
                extraGroups = nextElement;
            } else {
                extraGroups += "," + nextElement;
            }
        }

        // execute command that modifies groups
        if (!extraGroups.equals("")) {
            // usermod -G replaces the whole supplementary list, so extraGroups must already
            // contain every group to keep.
            rcCmd = proc.system("usermod -g " + shellQuote(aopGroup) + " -G " + shellQuote(extraGroups) + " " + shellQuote(aopUser), true, null, null, err);
        } else {
            rcCmd = proc.system("usermod -g " + shellQuote(aopGroup) + " " + shellQuote(aopUser), true, null, null, err);
        }

        //if the command did not run correctly, then throw an exception:
        if (rcCmd != 0) {
            // command output can be found in 'err' for stderr
            throw new CmdException(rcCmd, "usermod -g " + aopGroup + " -G " + extraGroups + " " + aopUser, err == null ? null : err.toString() );
        }

        return 0;
    }

    /**
     * Adds the user specified (if it exists) to the group specified (if it exists).
     * If the user is already part of that group, no change will occur.
     *
     * @param userName
     * @param groupName
     * @throws IOException
     * @throws CmdException
     */
    public void addUserToGroup(String userName, String groupName) throws IOException, CmdException
    {
        // In this method out collects the stderr of every call, err holds the id -Gn listing, and
        // output holds the primary group name.
        ProcUtl proc = new ProcUtl();
        // stderr buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stdout buffer for the principal group
        StringBuffer output = new StringBuffer("");
        // stdout buffer for the list of groups
        StringBuffer err = new StringBuffer("");
        // used to store the extra groups of the user
        String extraGroups = "" ;

        //Check if the user exists...
        int rc = proc.system("id -u " + shellQuote(userName), true, null, null, out);
        if(rc != 0)
            throw new CmdException(rc, "id -u " + userName, out == null ? null : out.toString());

        // If the user's principal group is the group specified
        // the user belongs to the group
        // - if it fails (i.e. remote group), continue.
        rc = proc.system("id -gn " + shellQuote(userName), true, null, output, out);
        boolean isPrincipalGroupRemote = (rc != 0);

        if (!isPrincipalGroupRemote && output.toString().trim().equals(groupName)) {
            // Nothing to do. Principal group already set.
            return;
        }

        // Get extra user groups
        proc.system("id -Gn " + shellQuote(userName), true, null, err, out);

        // Generate extra group list in extraGroups element
        StringTokenizer stUserExtra2 = new StringTokenizer(err.toString());
        while (stUserExtra2.hasMoreTokens()) {
            String nextElement = stUserExtra2.nextToken();

            // The user is already a supplementary member, so nothing is changed.
            if (nextElement.equals(groupName))
                // Supplementary group, user already in group.
                return;

            // The primary group and groups that do not exist or are not local are left out of the
            // list handed to usermod -G.
            if(!existGroup(nextElement) || !isGroupLocal(nextElement) || nextElement.equals(output.toString().trim()))
                continue;

            // add the element to the list
            if (extraGroups.equals("")) {
                extraGroups = nextElement;
            } else {
                extraGroups += "," + nextElement;
            }
        }

        if(extraGroups.equals("")) {
            extraGroups = groupName;
        } else {
            extraGroups += ("," + groupName);
        }

        rc = proc.system("usermod  -G " + shellQuote(extraGroups) + " " + shellQuote(userName), true, null, null, out);
        if(rc != 0)
            throw new CmdException(rc, "usermod  -G " + extraGroups + " " + userName, out == null ? null : out.toString());
    }

    /**
     * Run "userdel  <userName>" command
     * Deletes the specified user if it exists. If the user does not exist, the call succeeds.
     *
     * @param userName
     * @throws IOException
     * @throws CmdException
     */
    public void deleteUser(String userName) throws IOException, CmdException {
        // command to execute
        String cmd = null;
        // command's return code
        int rc = 0;
        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();


        // The status of userdel is ignored. The exit status is 1 only if the user can still be
        // resolved afterwards, so deleting a user that does not exist succeeds.
        cmd = "userdel " + shellQuote(userName) + "; id -u " + shellQuote(userName) + " && exit 1 || exit 0";

        instanceCmd = cmd;
        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        //if the command did not run correctly, then throw an exception:
        if (rc != 0)
        {

            // command output can be found in 'out' for stdout and 'err' for stderr
            throw new CmdException(rc, cmd, err == null ? null : err.toString() );
        }

    }

    public int getUserId(String aopUser) throws IOException  {
        // command to execute
        String cmd = null;
        // command's return code
        int rc = 0;
        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();

        // This runs through execcmd with the name appended unquoted. Any non-zero rc, or output
        // that is not a number, yields -1.
        cmd = "id -u " + aopUser;

        instanceCmd = cmd;
        rc = proc.execcmd(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();


        int uid = -1;

        if (rc == 0) {
            try {
                uid = Integer.parseInt(out.toString().trim());
            } catch (NumberFormatException nfe) {
                ;
            }
        }

        return(uid);
    }

    /**
     * Run "id -u <userName>" to get a user id
     * Returns true when user exists, false otherwise
     *
     */
    public boolean existUser(String user) throws IOException, CmdException {
        // true exactly when getUserId can parse a uid.
        return ( getUserId(user) != -1 );
    }

    public boolean isUserInGroup(String user, String group) throws IOException, CmdException
    {
        // command to execute
        String cmd = null;
        // command's return code
        int rc = 0;
        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();

        cmd = "id -Gn " + shellQuote(user);

        instanceCmd = cmd;
        //execute:
        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        StringTokenizer st = new StringTokenizer(out.toString());
        while(st.hasMoreTokens())
        {
            // This checks every group the user belongs to, primary and supplementary. If id fails
            // it produces no tokens, so the answer is false.
            if(st.nextElement().equals(group))
            {
                return true;
            }
        }

        return false;

    }

    /**
     * Gets the group name associated to the user under its name.
     *
     * @param user
     * @param group
     * @return True if the user's primary group is the group specified.
     * @throws IOException
     */
    public boolean checkUserInitialGroup(String user, String group) throws IOException
    {
        // command to execute
        String cmd = null;
        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();

        cmd = "id -gn " + shellQuote(user);

        instanceCmd = cmd;
        // The return code is ignored. A failed lookup leaves out empty, so it cannot equal a
        // non-empty group name.
        proc.system(cmd, true, null, out, err);

        if(out.toString().trim().equals(group))
        {
            return true;
        }

        return false;
    }

    /**
     * Gets the group ID by giving a temporary file to the group and listing it numerically.
     *
     * @param aopGroup
     * @return the group ID of the group or -1 if group doesn't exist
     * @throws IOException
     */
    public int getGroupId(String aopGroup) throws IOException
    {
        // command to execute
        String cmd = null;
        // command's return code
        int rc = 0;
        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();

        // The line from ls -ln reads like -rw-r--r-- 1 0 100 0 ..., giving the mode, link count,
        // uid and gid in that order. The fourth token, here 100, is the numeric group id.
        cmd = "F=$(mktemp /tmp/test_group.XXXXXX) && chown :" + shellQuote(aopGroup) + " \"$F\" && ls -ln \"$F\";RC=$?;rm \"$F\" 2>/dev/null 1>/dev/null;exit $RC";
        instanceCmd = cmd;
        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();

        int groupID = -1;

        // Output that is too short or not numeric leaves the result at -1.
        if (rc == 0) {
            // parsing out.toString(),
            try 
            {
                StringTokenizer st = new StringTokenizer(out.toString());
                st.nextToken();
                st.nextToken();
                st.nextToken();
                //will throw NumberFormatException by getting the next token:
                groupID = Integer.parseInt(st.nextToken());
            }
            catch (NumberFormatException nfe) 
            {
                ;
            }
            catch (NoSuchElementException nefe)
            {
                ;
            }

        }

        return groupID;
    }

    public String getUserHome(String user) throws IOException {
        // command to execute
        String cmd = null;
        // command's return code
        int rc = 0;
        // stdout buffer for cmd output
        StringBuffer out = new StringBuffer("");
        // stderr buffer for cmd output
        StringBuffer err = new StringBuffer("");
        // process utils
        ProcUtl proc = new ProcUtl();

        //we must have a user...
        if(user == null || user.trim().equals(""))
        {
            return "";
        }

        // rc is the status of cut, which is 0 even for an unknown user. In that case the output is
        // empty and "" is returned.
        cmd = "getent passwd " + shellQuote(user) + " | cut -d: -f6";

        instanceCmd = cmd;
        rc = proc.system(cmd, true, null, out, err);
        instanceCmdRc = rc;
        instanceCmdErr = err.toString();
        instanceCmdOut = out.toString();
        if(rc == 0)
        {
            return out.toString().trim();
        }

        return "";
    }

    /**
     * Checks whether the specified path is an existing CD device node in the "/dev" directory
     *
     * @param nodePath
     * @return
     */
    public boolean isDeviceCD(String nodePath) 
    {
        if(nodePath == null || nodePath.length() == 0)
            return false;
        File checkNode = new File(nodePath);

        //we must have a node here...
        if(!checkNode.exists())
        {
            return false;
        }

        nodePath = nodePath.trim();

        //shortcut 1):
        if(nodePath.equals("/dev/cdrom"))
            return true;

        //shortcut 2):
        if(nodePath.equals("/dev/hdc"))
            return true;

        //shortcut 3):
        if(nodePath.startsWith("/dev/scd"))
        {
            // the path should be /dev/scd followed only by digits
            int currIdx = 0;

            // Everything after /dev/scd must be digits. /dev/scd0 and /dev/scd12 pass, /dev/scd0p1
            // fails, and a bare /dev/scd passes because no characters remain.
            currIdx = nodePath.indexOf("/dev/scd") + "/dev/scd".length();

            while(currIdx < nodePath.length() && Character.isDigit(nodePath.charAt(currIdx)))
                currIdx++;

            if(currIdx < nodePath.length())
                return false;

            return true;
        }

        return false;


    }

    /**
     * Tells whether the path equals one of the excluded directories or lies under one.
     */
    private static boolean isInExcludedDir(String path, Hashtable excludedDirs)
    {
        Enumeration e = excludedDirs.keys();
        while (e.hasMoreElements()) {
            String ex = (String) e.nextElement();
            if (path.equals(ex) || path.startsWith(ex.endsWith("/") ? ex : ex + "/"))
                return true;
        }
        return false;
    }

    /**
     * Encloses the value in single quotes so the shell passes it on as one literal word.
     */
    private static String shellQuote(String s)
    {
        String v = String.valueOf(s);
        StringBuffer sb = new StringBuffer("'");
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            // Each embedded single quote becomes '\'' (close the quote, add an escaped quote,
            // reopen the quote), so the result is one shell word. For example, it's becomes
            // 'it'\''s'. A null argument becomes the quoted word null through String.valueOf.
            if (c == '\'') {
                sb.append("'\\''");
            } else {
                sb.append(c);
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Gives back the string enclosed in double quotes, with "$", "`", "\"" and "\\" escaped by a backslash.
     * A null or empty string is returned unchanged.
     *
     * @param s
     * @return
     */
    public String quoteStringForShell(String s)
    {
        String result = "";

        // return if string parameter is empty
        if (s == null || s.equals("")) {
            return(s);
        }

        // protect special characters for each character in string parameter
        for (int i=0; i < s.length(); i++) {
            String currentCharacter = s.substring(i, i+1);

            // protect special character
            if (   currentCharacter.equals("$")
                || currentCharacter.equals("`")
                || currentCharacter.equals("\"")
                || currentCharacter.equals("\\")
            ) {
                result += "\\";
            }

            result += currentCharacter;
        }

        result = "\"" + result + "\"";

        return(result);
    }

    /**
     *  Look for processes whose executable links under /proc (exe, exe1, exe2...) point to the specified path.
     *
     *  Parameter exactMatch indicates if the process executable is looked for via an exact match (string equality test)
     *  or via a non-rigurous comparison (contains).
     *
     *  The data found is returned as an array of String[2]:
     *      - String[0] -> pid (as string)
     *      - String[1] -> full path to the linked executable found.
     *
     * @param exeExecPath
     * @param exactMatch
     * @return
     */
    public String[][] getProcessesStartedWithExecutable(String exeExecPath, boolean exactMatch) throws IOException {

        String[][] retArray = null;

        // output buffers
        StringBuffer out = new StringBuffer();
        StringBuffer err = new StringBuffer();

        // This is the cmd to be executed
        String cmd = "find /proc -maxdepth 2 -name \"exe*\" -a -type l -printf \"%h/%f -> %l \\n\"  2>/dev/null";

        // log the command to be executed
        ShowMessage.writeLogOutputOnce(cmd, ShowMessage.gi("Ins").resolve("Install.CmdToBeExecuted",  new String[]{cmd}, null));

        int returnCode = new ProcUtl().system(cmd, true, null, out, err);

        // Any text on stderr raises CmdException, even when returnCode is 0.
        if (err.toString().trim().length() > 0) {
            throw new CmdException(returnCode, cmd, err.toString());
        }

        Vector procList = new Vector();

        if (out != null && out.toString().trim().length() > 0) {
            // the separator being used is an end of line...
            StringTokenizer outputLines = new StringTokenizer(out.toString().trim(), "\n");

            while (outputLines.hasMoreTokens()) {
                String line = outputLines.nextToken();

                // add to result list the process id, and its executable

                int indexOfArrow = line.indexOf("->");
                if (indexOfArrow > 0) {
                    String fileName = line.substring(0, indexOfArrow);
                    String fileLnkAddr = line.substring(indexOfArrow + 2);

                    if (fileLnkAddr != null && fileLnkAddr.trim().length() > 0) {

                        String filePath = FileUtils.canonizePath(fileLnkAddr.trim());
                        // The parameter is replaced by its canonized form. The exact mode compares
                        // without regard to case, while the contains mode is case-sensitive.
                        exeExecPath = FileUtils.canonizePath(exeExecPath);

                        if (exactMatch) {
                            // Exact match...
                            if (filePath.equalsIgnoreCase(exeExecPath)) {
                                // The pid is the first path segment after /proc/.
                                String procID = new StringTokenizer(fileName.substring(new String("/proc/").length()), "/").nextToken();
                                procList.add(new String[]{procID, filePath});
                            }
                        } else if (filePath.indexOf(exeExecPath) >= 0) {
                            // use approximation given by contains
                            String procID = new StringTokenizer(fileName.substring(new String("/proc/").length()), "/").nextToken();
                            procList.add(new String[]{procID, filePath});
                        }
                    }
                }
            }
        }

        // When nothing matches, the result is an empty array, not null.
        retArray = (String[][])procList.toArray(new String[procList.size()][]);

        return retArray;

    }

}
