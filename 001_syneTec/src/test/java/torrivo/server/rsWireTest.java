/*
 * Writes an int, a compressed request and a response through an ObjectOutputStream onto a writer
 * as hex text, then reads them back in the same order through the hex input stream over a reader
 * that returns at most three characters per read. The request's type, user, auth level and unset
 * integer parameter, and the response's code, port and progress, must all come back unchanged.
 */
package torrivo.server;

import static org.junit.Assert.*;

import java.io.FilterReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

import torrivo.tools.rsObjectCompressor;
import torrivo.tools.rsProgress;

public class rsWireTest {

    @Test
    public void requestAndResponseTravelCompressedAsHex() throws Exception {
        rsRequest req = new rsRequest(0x80000003, "admin", "tok");
        req.setAuthLevel(8);
        rsResponse resp = new rsResponse(3, 999, null, new rsProgress(4000));
        resp.setPort(4711);
        rsObjectCompressor roc = new rsObjectCompressor();
        roc.setObject(req);

        StringWriter sw = new StringWriter();
        ObjectOutputStream oos = new ObjectOutputStream(new rsOutputStreamPrintableHex(sw));
        oos.writeInt(7);
        oos.writeObject(roc);
        oos.writeObject(resp);
        oos.flush();
        // Only lower-case hex digits reach the writer.
        assertTrue(sw.toString().matches("[0-9a-f]+"));

        // a reader that hands out three characters at a time, as a network stream may
        Reader rd = new FilterReader(new StringReader(sw.toString())) {
            public int read(char[] buf, int off, int len) throws IOException {
                // Three is odd, so reads end in the middle of a byte's two digits, and the
                // decoding stream must join the halves across reads.
                return super.read(buf, off, Math.min(len, 3));
            }
        };
        ObjectInputStream ois = new ObjectInputStream(new rsInputStreamPrintableHex(rd));
        assertEquals(7, ois.readInt());
        rsRequest req2 = (rsRequest) ((rsObjectCompressor) ois.readObject()).getObject();
        assertEquals(0x80000003, req2.type());
        assertEquals("admin", req2.user());
        assertEquals(8, req2.authLevel());
        // integerParm was never set and reads back as -1.
        assertEquals(-1, req2.integerParm());
        rsResponse resp2 = (rsResponse) ois.readObject();
        assertEquals(999, resp2.responseCode());
        assertEquals(4711, resp2.getPort());
        // Progress built with 4000 reports 50 percent at 2000.
        assertEquals(50, resp2.getProgress().computePercentComplete(2000));
    }
}
