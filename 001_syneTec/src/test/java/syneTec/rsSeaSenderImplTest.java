package syneTec;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import syneTec.exception.rsAccessDeniedException;
import syneTec.exception.rsServerStatusException;

public class rsSeaSenderImplTest {

    // the server-info CGI answers 401 for user "bad" and a busy status for everyone else
    @Test
    public void torrivoFailuresArriveAsSyneTecExceptions() throws Exception {
        HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        srv.createContext("/cgi/rsSsctrl/SpGetSrvrInfo", ex -> {
            boolean bad = ex.getRequestHeaders().getFirst("Authorization").endsWith("YmFkOnB3");
            byte[] body = "StatusCode=4\nStatusData=busy\n".getBytes();
            ex.sendResponseHeaders(bad ? 401 : 200, bad ? -1 : body.length);
            if (!bad) ex.getResponseBody().write(body);
            ex.close();
        });
        srv.start();
        try {
            int port = srv.getAddress().getPort();
            try {
                sender(port, "bad").getSecurityToken();
                fail();
            } catch (rsAccessDeniedException e) {
                assertEquals("bad", e.getUsername());
            }
            try {
                sender(port, "good").getSecurityToken();
                fail();
            } catch (rsServerStatusException e) {
                assertEquals(4, e.getStatusCode());
                assertEquals("busy", e.getStatusData());
            }
        } finally {
            srv.stop(0);
        }
    }

    private static rsSeaSender sender(int port, String user) {
        rsSeaSender s = new rsSeaSenderImpl("127.0.0.1", port, user, "pw", false, 5000, 5000);
        s.setCommunicationSecure(false);
        return s;
    }
}
