package torrivo.server;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class rsGateKeeperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void useOwnBlock() {
        System.setProperty("torrivo.shm.dir", tmp.getRoot().getPath());
    }

    @After
    public void dropBlock() throws Exception {
        rsGateKeeper.destroyMemory();
        System.clearProperty("torrivo.shm.dir");
    }

    @Test
    public void secondServerIsRefusedUntilForceDestroysTheBlock() throws Exception {
        new rsIntranodeServer_J("IPC1", "Torrivo Info Server", 0, 32, rsGateKeeper.getShmReqt());
        try {
            new rsIntranodeServer_J("IPC1", "Torrivo Info Server", 0, 32, rsGateKeeper.getShmReqt());
            fail("a second server took over IPC1");
        } catch (Exception e) {
            // the process becomes a client
        }
        rsGateKeeper.destroyMemory();
        new rsIntranodeServer_J("IPC1", "Torrivo Info Server", 0, 32, rsGateKeeper.getShmReqt());
    }

    @Test
    public void clientSeesWhatTheServerPublished() throws Exception {
        rsGateKeeper gk = new rsGateKeeper();
        gk.bOwner = false;
        // a client has no instance and writes through the statics
        rsGateKeeper.setShutdown(true);
        rsGateKeeper.setServerStats(new int[] {3, 1, 20});

        assertEquals(ProcessHandle.current().pid(), rsGateKeeper.serverPID());
        assertTrue(rsGateKeeper.isShutdownOn());
        assertArrayEquals(new int[] {3, 1, 20}, rsGateKeeper.serverStats());
        assertEquals(1, rsGateKeeper.assignSessionID());
        assertEquals(2, rsGateKeeper.assignSessionID());

        rsGateKeeper.destroyMemory();
        try {
            rsGateKeeper.serverPID();
            fail("block still seen after destroyMemory");
        } catch (Exception e) {
            // no server
        }
    }
}
