/*
 * Tests performance statistics through the Chain: starting and stopping the performance service,
 * the collector deleting a receiver it cannot reach, the async provider refusing a short
 * frequency, and the async client writing its report. sendReceiver sends a receiver change
 * straight to the Information Server with rsStorServices. NAME_ASCENDING fixes the run order:
 * asyncC…, asyncS…, statistics…, then the… last.
 */
package syneTec.services;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import syneTec.provider.rsPerfStatsProvider;
import syneTec.rsDeviceInfo;
import syneTec.rsStorServices;
import torrivo.info.rsAsyncStatsServer;
import torrivo.info.rsStatsConfig;
import torrivo.info.rsTorrivo;

// The performance statistics against the whole chain (Chain). The gone receiver keeps the
// collector's senders busy for a minute, so its test runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SEAPerfStatsTest {

    @ClassRule
    public static Chain chain = new Chain();

    /**
     * The operator account; every test uses it, and the provider test sets action 2 on it.
     */
    static rsDeviceInfo dev = new rsDeviceInfo("127.0.0.1", null, "operator", "operpw");
    static String ess = "2105.12345";

    // a receiver change sent to the Information Server as the provider sends it
    static void sendReceiver(rsStatsConfig sc, boolean bAdd) throws Exception {
        // Reads the configuration, then clears the action list so only this change is sent, with
        // 65536 as setConfig's first argument.
        rsStorServices sts = new rsStorServices(dev);
        assertEquals(0, sts.getConfig());
        rsTorrivo info = sts.getInfo();
        info.clearActionList();
        if (bAdd)
            info.addStatsConfig(sc);
        else
            info.modifyStatsConfig(sc);
        assertEquals(0, sts.setConfig(65536, info.getActionList()));
        // Closes the rsStorServices session.
        sts.shutdown();
    }

    @Test
    public void statisticsReachTheAgentUntilItStops() throws Exception {
        SEALogicalConfigurationService logi = new SEALogicalConfigurationService(dev);
        logi.setPerformanceServiceIP(ess, "localhost");
        logi.startPerfService(ess);
        // startPerfService writes a localhost receiver at frequency 300 into the machine file;
        // group 1 captures its port.
        Matcher m = Pattern.compile("receiver=localhost; port=(\\d+); frequency=300").matcher(chain.machineFile());
        assertTrue(m.find());
        // every second instead of every 5 minutes
        sendReceiver(new rsStatsConfig(true, true, "localhost", Integer.parseInt(m.group(1)), 1), false);
        // Polls up to 50 times, 100 ms apart, about five seconds, until stats arrive.
        SEAPprcStats[] pprc = logi.getPprcStats();
        for (int i = 0; i < 50 && pprc.length == 0; i++) {
            Thread.sleep(100);
            pprc = logi.getPprcStats();
        }
        assertEquals(1, pprc.length);
        assertEquals(400, pprc[0].getPPRCWriteOp());
        logi.stopPerfService(ess);
        // After stopPerfService no line in the machine file holds that port.
        assertFalse(chain.machineFile().contains("port=" + m.group(1)));
    }

    /**
     * The timeout bounds the wait loop below at two minutes.
     */
    @Test(timeout = 120000)
    public void theCollectorDropsAReceiverThatIsGone() throws Exception {
        // Binding port 0 and closing it leaves a free port with nothing listening on it.
        ServerSocket ss = new ServerSocket(0);
        int iPort = ss.getLocalPort();
        ss.close();
        sendReceiver(new rsStatsConfig(true, true, "127.0.0.1", iPort, 1), true);
        // The receiver must be written to the machine file before the wait starts.
        assertTrue(chain.machineFile().contains("port=" + iPort));
        // three tries, 30 s apart, then the receiver is deleted from the machine
        while (chain.machineFile().contains("port=" + iPort))
            Thread.sleep(1000);
    }

    @Test
    public void asyncStatisticsRefuseAFrequencyUnderTenMinutes() throws Exception {
        // Every property is accepted, but doAction must give 132 for frequency 5.
        dev.setAction((short) 2);
        rsPerfStatsProvider provider = new rsPerfStatsProvider(dev);
        String[] props = {"ess", ess, "hostname", "localhost", "async", "on", "frequency", "5", "duration", "1",
                "outputdir", chain.tmp.getRoot().getPath()};
        for (int i = 0; i < props.length; i += 2)
            assertEquals(0, provider.setProperty(props[i], props[i + 1]));
        assertEquals(132, provider.doAction());
    }

    @Test
    public void asyncClientWritesItsReport() throws Exception {
        // Frees a port for the client to listen on.
        ServerSocket ss = new ServerSocket(0);
        int iPort = ss.getLocalPort();
        ss.close();
        File dir = chain.tmp.newFolder();
        Process client = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                new File("target/classes").getAbsolutePath(), "syneTec.rsAsyncStatsClient", "torrivo1",
                "" + iPort, "1", "2", dir.getPath()).start();
        // wait until the client listens: its port cannot be bound any more
        for (int i = 0; i < 100; i++) {
            // Binding succeeds while the client is not yet listening, so the loop sleeps; once
            // binding throws, it breaks. It gives up after 100 tries.
            try {
                new ServerSocket(iPort).close();
                Thread.sleep(100);
            } catch (java.io.IOException e) {
                break;
            }
        }
        // Sends statistics to the client; the client must exit with 0 and leave exactly one
        // async_pStats_ report that contains 5120.
        new rsAsyncStatsServer("127.0.0.1", iPort, 1).run();
        assertEquals(0, client.waitFor());
        File[] reports = dir.listFiles();
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().startsWith("async_pStats_"));
        assertTrue(new String(Files.readAllBytes(reports[0].toPath())).contains("5120"));
    }
}
