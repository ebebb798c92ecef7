package torrivo.server;

import java.net.InetAddress;
import java.net.Socket;

//	Thread that opens the socket of an rsDataLink, so that the link can
//	give up after its connect time out
class rsDataThread extends Thread {
	private InetAddress inaServer;
	private int iPortNumber;
	private Socket socLink;
	private Exception excError;
	private boolean bShutdown;

	rsDataThread(rsDataLink dlOwner, InetAddress inaServer, int iPort) {
		super();
		this.inaServer = inaServer;
		iPortNumber = iPort;
		socLink = null;
		excError = null;
		bShutdown = false;
	}

	public synchronized Socket socket() { return socLink; }
	public synchronized Exception errorCondition() { return excError; }

	//	- the owner gave up: a socket that comes later is closed
	public synchronized void shutdown() { bShutdown = true; }

	public void run() {
		Socket socTemp = null;
		Exception exTemp = null;

		try {
			socTemp = new Socket(inaServer, iPortNumber);
		} catch (Exception ex) {
			exTemp = ex;
		}
		synchronized(this) {
			if (bShutdown && socTemp != null) {
				try { socTemp.close(); } catch (Exception ex) {}
			} else {
				socLink = socTemp;
				excError = exTemp;
			}
			notifyAll();
		}
	}
}
