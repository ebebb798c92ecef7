/*
 * Encodes each byte written as two lowercase hex characters, high nibble first, on the wrapped
 * writer, so binary output becomes printable text, doubling its length; flush and close pass
 * straight through to that writer.
 */
package torrivo.server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

//	Output stream that encodes bytes as printable hex characters on a writer
public class rsOutputStreamPrintableHex extends OutputStream {
	Writer target;
	private static final char[] achHex = "0123456789abcdef".toCharArray();

	public rsOutputStreamPrintableHex(Writer theTarget) {
		super();
		target = theTarget;
	}

	public void write(int iByte) throws IOException {
		target.write(achHex[(iByte >> 4) & 0x0F]);
		target.write(achHex[iByte & 0x0F]);
	}

	public void write(byte[] buf, int off, int len) throws IOException {
		char[] chrBuf = new char[len * 2];
		for (int i = 0; i < len; i++) {
			// Masking after the sign-extending shift keeps negative bytes in range: byte -1 gives
			// 'f' then 'f'.
			chrBuf[2 * i] = achHex[(buf[off + i] >> 4) & 0x0F];
			chrBuf[2 * i + 1] = achHex[buf[off + i] & 0x0F];
		}
		target.write(chrBuf);
	}

	public void flush() throws IOException {
		target.flush();
	}

	public void close() throws IOException {
		target.close();
	}
}
