/*
 * Decodes text made of hex digit pairs back into bytes, reading two characters from the wrapped
 * Reader for each byte it returns. Both read forms return -1 once the Reader is exhausted.
 */
package torrivo.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

//	Input stream that decodes bytes from a reader of printable hex characters
public class rsInputStreamPrintableHex extends InputStream {
	Reader source;
	boolean bOpen;

	public rsInputStreamPrintableHex() { 
		super();
		source = null;
		bOpen = false;
	}

	public rsInputStreamPrintableHex(Reader theSource) { 
		super();
		source = theSource;
		bOpen = true;
	}

	public void finalize() {
		try{ source.close();}
		catch(IOException ioe) {}
}
	
	public void close() throws IOException {
		if (bOpen == true && source != null){
			source.close();
			bOpen = false;
		}
	}

    public int read() throws IOException {
		char chrTop;
		char chrBottom;
		int iReturn = 0;
		int iRead;

		iRead = source.read();
		// A lone trailing character with no partner is treated as end of stream.
		if (iRead == -1) return -1;
		chrTop = (char)iRead;
		iRead = source.read();
		if (iRead == -1) return -1;
		chrBottom = (char)iRead;

		// Example: 'a' then '3' gives 10 << 4 | 3 = 163, that is 0xA3.
		iReturn = Character.digit(chrTop, 16) << 4;
		iReturn |= Character.digit(chrBottom, 16);
		// - char converted to byte
		iReturn = iReturn & 0xFF;

		return iReturn;
	}

	public int read(byte[] buf) throws IOException {
		return read(buf, 0, buf.length);
	}

    public int read(byte[] buf, int off, int len) throws IOException {
		int iReturn;
		char[] chrBuf;
		int iCount;
		int i;
		int iPos;

		iReturn = 0;
		if (len > 0) {
			// At most twice len characters are read, so the decoded bytes fit into len slots.
			chrBuf = new char[(len * 2)];
			iCount = source.read(chrBuf);
			//	- a byte is two characters: complete an odd count
			if (iCount > 0 && (iCount % 2) != 0) {
				i = source.read();
				// An odd count is always below the buffer size, so the extra character fits; e.g.
				// len 4 and 5 characters read gives 6 after this step, and 3 bytes are returned.
				if (i != -1) chrBuf[iCount++] = (char)i;
			}
		} else {
			chrBuf = null;
			iCount=0;
		}
		if (iCount > 0) {
			i=0;
			//	- length of hex stream / 2 = number of bytes encoded in it
			iReturn = iCount / 2;
			for (iPos = off; iPos < off + iReturn; iPos++) {
				buf[iPos] = (byte)(Character.digit(chrBuf[i++], 16) << 4);			
				buf[iPos] |= (byte)Character.digit(chrBuf[i++], 16);
			}
		} else {
			if (iCount == -1) {
				// Only an exhausted Reader gives -1; a len of 0 returns 0 without reading.
				iReturn = -1;
			}
		}
		return iReturn;
	}
}
