/*
 * Runs the native-info object through a fixed sequence as a standalone check: it empties two logs
 * and a dump file, builds and updates an rsTorrivoNative with an rsLogger, links it, closes the
 * logs, then writes the object to the dump file. Any IOException while clearing or closing prints
 * a message and exits with status -1. Failures in the update, link or dump steps are not caught
 * here.
 */
package torrivo.test;

import java.io.IOException;

import torrivo.info.rsTorrivoNative;
import torrivo.server.rsLogger;

public class rsMainTest {
    public static void main(String[] args) {
        rsTorrivoNative rns;
        rsDumpData rdd;
        rsLogger rl;

        rl = null;
        rns = null;
        rdd = null;
        rl = new rsLogger("dumpDataErrors", "dumpDataActivity", "dumpDataPrint");
        rdd = new rsDumpData("dumpData.data");
        System.out.println("Clearing log and dump files...");
        try {
            rl.clearLog((short) 1);
            rl.clearLog((short) 0);
            rdd.clearFile();
        } catch (IOException e) {
            System.out.println("Unable to clear log/dump files.");
            System.exit (-1);
        }
        System.out.println("Initializing TorrivoNative object...");
        rns = new rsTorrivoNative(rl, "2.3", "testHosts");
        System.out.println("Updating TorrivoNative object...");
        // The argument values are passed exactly as the test has them.
        rns.update(65535, (short) 0, false, null, -1);
        rns.performLink();
        System.out.println("Closing log files...");
        try {
            rl.close((short) 1);
            rl.close((short) 0);
        } catch (IOException e) {
            System.out.println("Unable to close log files.");
            System.exit (-1);
        }
        System.out.println("Dumping TorrivoNative data...");
        // Dumping happens only after both logs are closed, so the dump holds the object's state
        // after linking.
        rdd.dumpData(rns);
        System.out.println("Closing dump file...");
        try {
            rdd.close();
        } catch (IOException e) {
            System.out.println("Unable to close dump file.");
            System.exit (-1);
        }
    }
}
