/*
 * Runs a server link over an intranode server in a thread and talks to it through a local client
 * link with the same IPCT name and test id. A type 1 request is answered at once through the
 * client link. A type 2 request registers with the progress manager and waits, so the client gets
 * an interim response carrying progress and a port; the final answers arrive as objects on a
 * socket to that port.
 */
package torrivo.server;

import static org.junit.Assert.*;

import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class rsServerLinkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Answers type 1 at once; type 2 reports progress and waits for the test
    static class Provider implements rsInfoProvider {
        rsProgressManager rpm = new rsProgressManager();
        CountDownLatch clGo = new CountDownLatch(1);

        public Object processRequest(Object obj) {
            rsRequest req = (rsRequest) obj;
            Thread thr = Thread.currentThread();
            if (req.type() == 1)
                return new rsResponse(1, 97, null, null);
            // Registration and notifyAll happen under the thread's monitor, waking whatever waits
            // on this thread once it is registered.
            synchronized (thr) {
                rpm.registerThread(thr);
                thr.notifyAll();
            }
            try {
                Thread.sleep(200);
                rpm.getProgressObj(thr.getName()).setTotalStartTime(System.currentTimeMillis());
                // Holds the request open until the test counts down clGo, after it has read the
                // first object from the socket.
                clGo.await();
            } catch (InterruptedException ie) {}
            rpm.unregisterThread(thr.getName());
            return new rsResponse(2, 5, null, null);
        }

        public void errorNotification(int iCode, Exception e) {}
    }

    @Test
    public void servesRequestsWithProgressOnSecondarySocket() throws Exception {
        System.setProperty("torrivo.shm.dir", tmp.getRoot().getPath());
        rsIntranodeServer_J ns = new rsIntranodeServer_J("IPCT", "test", 0, 4, 0);
        Provider ipr = new Provider();
        rsServerLink sl = new rsServerLink(ipr, ipr.rpm, ns, 0, 4, 0);
        Thread thrLink = new Thread(sl);
        thrLink.start();

        rsClientLinkLocal cl = new rsClientLinkLocal(new rsIntranodeComm_J("IPCT", "test", 0, 0, 0), 1);
        cl.startListening();
        cl.sendRequest(new rsRequest(1, "u", "t"));
        assertEquals(97, ((rsResponse) cl.response()).responseCode());

        cl.sendRequest(new rsRequest(2, "u", "t"));
        // For type 2 the client link yields the interim response; the final answer comes over the
        // socket instead.
        rsResponse resInterim = (rsResponse) cl.response();
        cl.stopListening();
        assertNotNull(resInterim.getProgress());
        assertTrue(resInterim.getPort() > 0);
        Socket soc = new Socket(InetAddress.getLoopbackAddress(), resInterim.getPort());
        ObjectInputStream ois = new ObjectInputStream(soc.getInputStream());
        // The socket first yields code 0, then, once clGo is released, the provider's code 5.
        assertEquals(0, ((rsResponse) ois.readObject()).responseCode());
        ipr.clGo.countDown();
        assertEquals(5, ((rsResponse) ois.readObject()).responseCode());
        soc.close();

        // The link is shut down and break_accept called on the intranode server before joining the
        // link thread; shared memory is destroyed last.
        sl.shutdown();
        ns.break_accept();
        thrLink.join(5000);
        assertFalse(thrLink.isAlive());
        rsGateKeeper.destroyMemory();
    }
}
