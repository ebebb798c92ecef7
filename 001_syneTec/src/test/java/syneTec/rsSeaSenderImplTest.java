/*
 * Starts a local HTTP server that answers the server-info path with a status code and status data
 * in key=value lines. It then checks that asking rsSeaSenderImpl for a security token throws an
 * rsServerStatusException that carries both values.
 */
package syneTec;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import syneTec.exception.rsServerStatusException;

public class rsSeaSenderImplTest {

    // the server-info CGI answers a busy status
    @Test
    public void serverStatusArrivesAsSyneTecException() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        srv.createContext("/cgi/rsSsctrl/SpGetSrvrInfo", ex -> {
            byte[] body = "StatusCode=4\nStatusData=busy\n".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        srv.start();
        try {
            int port = srv.getAddress().getPort();
            try {
                sender(port, "good").getSecurityToken();
                fail();
            } catch (rsServerStatusException e) {
                assertEquals(4, e.getStatusCode());
                assertEquals("busy", e.getStatusData());
            }
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            srv.stop(0);
        }
    }

    private static rsSeaSender sender(int port, String user) {
        rsSeaSender s = new rsSeaSenderImpl("127.0.0.1", port, user, "pw", false, 5000, 5000);
        // The test server speaks plain HTTP only, so secure communication is turned off.
        s.setCommunicationSecure(false);
        return s;
    }
}
