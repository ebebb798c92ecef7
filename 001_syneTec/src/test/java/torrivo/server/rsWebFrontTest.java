/*
 * Starts once for all tests a server link whose provider answers 100 plus the request's auth
 * level, and a web front with plain and secure listeners. The machine file in the temporary folder
 * holds a single viewer account. send connects through the TorrivoComm client to the chosen
 * listener, logs in, and returns the response code, so the code shows the level the front passed
 * on.
 */
package torrivo.server;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.storage.ess.torrivo.TorrivoComm;

public class rsWebFrontTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static rsWebFront wf;
    static rsIntranodeServer_J ns;
    static rsServerLink sl;

    // Answers 100 + the auth level the front stamped into the request
    static class Provider implements rsInfoProvider {
        public Object processRequest(Object obj) {
            return new rsResponse(1, 100 + ((rsRequest) obj).authLevel(), null, null);
        }

        public void errorNotification(int iCode, Exception e) {}
    }

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("torrivo.shm.dir", tmp.getRoot().getPath());
        // machine file account: viewer (type 1 view)
        File fdMachine = tmp.newFile("machine");
        Files.write(fdMachine.toPath(), "user name=viewer; password=vpw; type=1\n".getBytes());
        // Set before anything is started, along with the shm folder.
        System.setProperty("torrivo.machine.file", fdMachine.getPath());
        ns = new rsIntranodeServer_J("IPC1", "test", 0, 4, 0);
        // A null progress manager: this provider never reports progress.
        sl = new rsServerLink(new Provider(), null, ns, 0, 4, 0);
        new Thread(sl).start();
        // Ports 0 and 0; send reads the bound ports back from hsPlain and hsSecure.
        wf = new rsWebFront(0, 0);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stops the front, then the link, then the intranode accept, and destroys shared memory
        // last.
        wf.stop();
        sl.shutdown();
        ns.break_accept();
        rsGateKeeper.destroyMemory();
    }

    static int send(boolean bSecure, String strUser, String strPwd, int iLevel) throws Exception {
        int iPort = (bSecure ? wf.hsSecure : wf.hsPlain).getAddress().getPort();
        TorrivoComm tc = new TorrivoComm("127.0.0.1", iPort, strUser, strPwd, true, 5000, 5000);
        tc.setCommunicationSecure(bSecure);
        rsRequest req = new rsRequest(1, strUser, tc.getSecurityToken());
        req.setAuthLevel(iLevel);
        return ((rsResponse) tc.getResponse(tc.sendRequest(req))).responseCode();
    }

    @Test
    public void relaysOverHttpsWithSelfSignedCertificate() throws Exception {
        // The viewer asks for level 0 and the answer is 100, so the level reaching the provider is
        // 0.
        assertEquals(100, send(true, "viewer", "vpw", 0));
    }
}
