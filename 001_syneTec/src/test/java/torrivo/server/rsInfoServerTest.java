/*
 * Starts a main info server in a thread before each test, on a temporary copy of the example
 * machine file and its own shm folder. Requests go straight to processRequest in the test's
 * thread, and the machine file is read back to see what a request wrote. The server counts as
 * started once the gatekeeper holds a serverDate entry. After each test it is shut down and the
 * shared memory destroyed, so the next test's server can again become the main server, which
 * startServer asserts.
 */
package torrivo.server;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import torrivo.info.rsInfoVector;
import torrivo.info.rsTorrivo;

// a main server on a copy of the example machine file, with its own shared block
public class rsInfoServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File machine;
    rsInfoServer is;
    Thread thrServer;

    @Before
    public void startServer() throws Exception {
        machine = tmp.newFile("machine.txt");
        Files.copy(Paths.get("../stubs/machine/example-machine.txt"), machine.toPath(),
                   StandardCopyOption.REPLACE_EXISTING);
        // Both properties stay set for the rest of the JVM, pointing at this test's copies.
        System.setProperty("torrivo.machine.file", machine.getPath());
        System.setProperty("torrivo.shm.dir", tmp.newFolder("shm").getPath());
        is = server();
        assertTrue(is.isMainServer());
        thrServer = new Thread(is);
        thrServer.start();
        // Waits until the gatekeeper holds serverDate, the sign used here that the server is up.
        while (rsGateKeeper.get("serverDate") == null)
            Thread.sleep(20);
    }

    @After
    public void stopServer() throws Exception {
        is.shutdown();
        thrServer.join(10000);
        rsGateKeeper.destroyMemory();
        assertFalse("server did not stop", thrServer.isAlive());
    }

    rsInfoServer server() {
        String dir = tmp.getRoot().getPath();
        // Log files and hd go to the temporary folder; the last test builds its second server with
        // these same arguments.
        return new rsInfoServer(0, 32, 1800, dir + "/act", dir + "/err", dir + "/prt", dir + "/hd", false);
    }

    /**
     * Builds a request of the given type as admin with token tok, sets parameters, encryption and
     * auth level, and hands it to the server.
     */
    rsResponse send(int iType, rsInfoVector ivParms, boolean bEncrypted, int iAuthLevel) {
        rsRequest req = new rsRequest(iType, "admin", "tok");
        req.setParms(ivParms);
        req.setEncrypted(bEncrypted);
        req.setAuthLevel(iAuthLevel);
        return (rsResponse) is.processRequest(req);
    }

    /**
     * Returns the first line starting with "snmp ", or null when there is none.
     */
    String snmpLine() throws Exception {
        for (String strLine : Files.readAllLines(machine.toPath()))
            if (strLine.startsWith("snmp "))
                return strLine;
        return null;
    }

    @Test
    public void answersCategoryRequestWithItsConfiguration() {
        // Type 4 returns the configuration; the community name comes from the copied example
        // machine file.
        rsResponse res = send(4, null, false, 0);
        assertEquals(0, res.responseCode());
        assertEquals("public", res.info().pnConfig().snmpConfig().communityName());
    }

    @Test
    public void changeNeedsEncryptionAndTheActionsAuthLevel() throws Exception {
        rsTorrivo rst = send(4, null, false, 0).info();
        rst.addSnmpTrap("127.0.0.9");
        // getAuthLevel gives the level the listed actions need under request type 65536, the
        // change request.
        int iLevel = rsTorrivo.getAuthLevel(65536, rst.getActionList());
        String strBefore = snmpLine();

        // Unencrypted, the change is refused with 96 even at the needed level.
        assertEquals(96, send(65536, rst.getActionList(), false, iLevel).responseCode());
        // Encrypted but at level 4, it is refused with 95.
        assertEquals(95, send(65536, rst.getActionList(), true, 4).responseCode());
        // check only: nothing changes and the actions come back not done (-1)
        rsResponse resCheck = send(65536 | 0x40000000, rst.getActionList(), true, iLevel);
        assertEquals(0, resCheck.responseCode());
        assertEquals(-1, resCheck.info().actionResult(0));
        assertEquals(strBefore, snmpLine());

        // Encrypted and at the needed level, the action result is 0 and the trap address is
        // appended to the snmp line after a comma.
        rsResponse res = send(65536, rst.getActionList(), true, iLevel);
        assertEquals(0, res.responseCode());
        assertEquals(0, res.info().actionResult(0));
        assertTrue(snmpLine().endsWith(",127.0.0.9"));
    }

    @Test
    public void changedMachineGives999UnlessTheRequestWaitsForTheUpdate() throws Exception {
        // 0x80000004 is type 4 with the top bit set; such a request waits for the changed machine
        // file, so it already sees private.
        replace("community=public", "community=private");
        rsResponse res = send(0x80000004, null, false, 0);
        assertEquals(0, res.responseCode());
        assertEquals("private", res.info().pnConfig().snmpConfig().communityName());

        replace("community=private", "community=secret");
        // A plain type 4 after a further change gets 999 rather than the configuration.
        assertEquals(999, send(4, null, false, 0).responseCode());
    }

    /**
     * Rewrites the machine file with every occurrence replaced, read and written as UTF-8.
     */
    void replace(String strOld, String strNew) throws Exception {
        Files.write(machine.toPath(), new String(Files.readAllBytes(machine.toPath()), "UTF-8")
                    .replace(strOld, strNew).getBytes("UTF-8"));
    }

    @Test
    public void onlyTheServersOwnDoneMessageIsAnswered() throws Exception {
        // Type 0 from user server carries a PID as token: a wrong PID, or the right one with the
        // top bit set, gets null; only the server's own PID gets code 0.
        String strPID = String.valueOf(rsGateKeeper.serverPID());
        assertNull(is.processRequest(new rsRequest(0, "server", "1")));
        assertNull(is.processRequest(new rsRequest(0x80000000, "server", strPID)));
        assertEquals(0, ((rsResponse) is.processRequest(new rsRequest(0, "server", strPID))).responseCode());
    }

    @Test
    public void secondServerIsClientWithTheMainServersParameters() throws Exception {
        // the new interval restarts the server link; the shutdown after the test must still end it
        is.setServiceInterval(120);
        // With a main server already running, this one becomes a client that takes the main
        // server's interval and answers null to requests.
        rsInfoServer isClient = server();
        assertFalse(isClient.isMainServer());
        assertEquals(120, isClient.serviceInterval());
        assertNull(isClient.processRequest(new rsRequest(4, "admin", "tok")));
    }
}
