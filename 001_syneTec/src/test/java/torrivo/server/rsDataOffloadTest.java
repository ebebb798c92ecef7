/*
 * Starts a statistics receiver on a loopback port and pushes performance statistics to it through
 * offload threads. A successful send must leave the receiver entry active, and a send the provider
 * refuses must deactivate it and count one error. A stray object of another class written to the
 * receiver's port must not reach the provider. A second test starts a data collector with no
 * configuration and checks it keeps running until shut down.
 */
package torrivo.server;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import torrivo.info.rsPerfStats;
import torrivo.info.rsStatsConfig;

public class rsDataOffloadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    rsLogger logger() {
        File dir = tmp.getRoot();
        return new rsLogger(new File(dir, "err").getPath(), new File(dir, "act").getPath(),
                            new File(dir, "prt").getPath());
    }

    @Test
    public void statisticsReachReceiverAndRefusalDeactivatesIt() throws Exception {
        final Vector vecGot = new Vector();
        // The provider's return code sits in a one-element array so the anonymous provider reads
        // the value the test changes later.
        final int[] aiRC = { 0 };
        rsInfoProvider ipr = new rsInfoProvider() {
            public Object processRequest(Object obj) {
                vecGot.addElement(obj);
                return Integer.valueOf(aiRC[0]);
            }
            public void errorNotification(int iCode, Exception e) {}
        };
        rsDataReceiver dr = new rsDataReceiver(ipr, 0, 4, "127.0.0.1");
        dr.setServerTimeOut(200);
        new Thread(dr).start();
        // With port 0 the receiver picks a free port; currentPort stays 0 until then, so the entry
        // is built only after the wait.
        while (dr.currentPort() == 0)
            Thread.sleep(10);
        rsReceiverEntry re = new rsReceiverEntry(
            new rsStatsConfig(true, false, "127.0.0.1", dr.currentPort(), 60), 5000, 5000);
        rsLogger log = logger();

        rsDataOffloadThread dot = new rsDataOffloadThread("t1", new ThreadGroup("g"), log, re, new rsPerfStats());
        Vector vecThreads = new Vector();
        vecThreads.addElement(dot);
        new rsThreadPooler(1).processThreadsAsync(vecThreads);
        while (vecGot.isEmpty())
            Thread.sleep(10);
        dot.join(5000);
        assertTrue(vecGot.elementAt(0) instanceof rsPerfStats);
        assertTrue(re.isReceiverActive());

        // From here on the provider answers 613, which the second offload thread counts as a
        // refusal.
        aiRC[0] = 613;
        dot = new rsDataOffloadThread("t2", new ThreadGroup("g"), log, re, new rsPerfStats());
        // With no retries a single refusal deactivates the entry; run is called directly, so the
        // checks follow the finished send.
        dot.setMaxRetries(0);
        dot.run();
        assertFalse(re.isReceiverActive());
        assertEquals(1, re.getErrorCount());

        // an object of another kind is not read: the receiver closes the connection
        try (Socket soc = new Socket("127.0.0.1", dr.currentPort())) {
            new ObjectOutputStream(soc.getOutputStream()).writeObject(new File("x"));
            while (soc.getInputStream().read() >= 0);
        } catch (IOException e) {}
        assertEquals(2, vecGot.size());
        // The provider still holds only two objects, yet the status shows the receiver did read
        // from the stray connection.
        assertTrue((dr.status() & rsDataReceiver.status_read) != 0);
        re.getSender().shutdown();
        dr.shutdown();
    }

    @Test
    public void collectorSurvivesConfigurationWithoutReceivers() throws Exception {
        // A null configuration leaves the collector with no receivers; its thread must still be
        // alive after 300 ms and end within five seconds of shutdown.
        rsDataCollector dc = new rsDataCollector(null, logger());
        Thread thr = new Thread(dc);
        thr.start();
        Thread.sleep(300);
        assertTrue(thr.isAlive());
        dc.shutdown();
        thr.join(5000);
        assertFalse(thr.isAlive());
    }
}
