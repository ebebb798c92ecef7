/*
 * Stand-in for the storage machine's async-mirror statistics program (part
 * of the machine, not in this tree), which reports the consistency group
 * counters of the machine's asynchronous mirror to syneTec.rsAsyncStatsClient.
 * The machine starts it when a statistics receiver is added whose frequency
 * has the async flag 0x40000000 (frequency in minutes below the flag); it
 * can be started by hand as well:
 *     java torrivo.info.rsAsyncStatsServer <client host> <client port> <interval s>
 * It connects to the client, reads the duration (s), then sends one line per
 * interval with the counters of the asyncmirror line of the machine file
 * (torrivo.machine.file), read anew for each line: 8 hex fields, the time,
 * the coordination interval (ms), the consistency group interval (s), the
 * maximum drain time (s), the successful and the failed consistency groups,
 * the % successful and the time of the last successful consistency group
 * (times in s since 1970). It waits for the client's ACK after each line and
 * sends EOF when the duration is over. A machine file without an asyncmirror
 * line means the asynchronous mirror does not run: an Error: line is sent.
 */
package torrivo.info;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class rsAsyncStatsServer implements Runnable
{
    String strHost;              // the client
    int iPort;
    int iInterval;               // seconds between two lines

    public rsAsyncStatsServer(String strHost, int iPort, int iInterval)
    {
        this.strHost = strHost;
        this.iPort = iPort;
        this.iInterval = iInterval;
    }

    public static void main(String[] args)
    {
        new rsAsyncStatsServer(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2])).run();
    }

    public void run()
    {
        try
        {
            Socket skClient = new Socket(strHost, iPort);
            BufferedReader brIn = new BufferedReader(new InputStreamReader(skClient.getInputStream()));
            PrintWriter pwOut = new PrintWriter(skClient.getOutputStream(), true);
            long lEnd = System.currentTimeMillis() + Long.parseLong(brIn.readLine().trim()) * 1000;

            while (true)
            {
                String strLine = counters();
                pwOut.println(strLine);
                brIn.readLine();
                if (strLine.startsWith("Error:") || System.currentTimeMillis() + iInterval * 1000L >= lEnd)
                {
                    break;
                }
                Thread.sleep(iInterval * 1000L);
            }
            Thread.sleep(Math.max(0, lEnd - System.currentTimeMillis()));
            pwOut.println("EOF");
            brIn.readLine();
            skClient.close();
        }
        catch (Exception e)
        {
            System.err.println("async statistics to " + strHost + ":" + iPort + " ended: " + e);
        }
    }

    /*
     * the line of the counters as the machine file has them now
     */

    private static String counters() throws Exception
    {
        BufferedReader brFile = new BufferedReader(new InputStreamReader(
            new FileInputStream(System.getProperty("torrivo.machine.file", "./machine.txt")), "UTF-8"));
        String strLine;
        Hashtable htKeys = null;

        while (htKeys == null && (strLine = brFile.readLine()) != null)
        {
            strLine = strLine.trim();
            if (strLine.startsWith("asyncmirror "))
            {
                htKeys = new Hashtable();
                for (StringTokenizer st = new StringTokenizer(strLine.substring(12), ";"); st.hasMoreTokens(); )
                {
                    String strItem = st.nextToken().trim();
                    htKeys.put(strItem.substring(0, strItem.indexOf('=')).trim(),
                               strItem.substring(strItem.indexOf('=') + 1).trim());
                }
            }
        }
        brFile.close();
        if (htKeys == null)
        {
            return "Error: paArchArea.returnCode=0x1000";
        }
        long lOk = Long.parseLong((String)htKeys.get("successful"));
        long lFailed = Long.parseLong((String)htKeys.get("failed"));
        long lLastCG = new SimpleDateFormat(rsMachineFile.DATE_FORMAT).parse((String)htKeys.get("lastcg")).getTime();
        return Long.toHexString(System.currentTimeMillis() / 1000) + " " +
               Long.toHexString(Long.parseLong((String)htKeys.get("coordinterval"))) + " " +
               Long.toHexString(Long.parseLong((String)htKeys.get("interval"))) + " " +
               Long.toHexString(Long.parseLong((String)htKeys.get("draintime"))) + " " +
               Long.toHexString(lOk) + " " + Long.toHexString(lFailed) + " " +
               Long.toHexString(lOk + lFailed == 0 ? 0 : 100 * lOk / (lOk + lFailed)) + " " +
               Long.toHexString(lLastCG / 1000);
    }
}
