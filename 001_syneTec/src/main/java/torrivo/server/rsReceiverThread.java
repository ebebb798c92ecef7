package torrivo.server;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

//	Thread that reads one object from a receiver connection, has the info
//	provider process it and writes the reply back
class rsReceiverThread extends Thread {
	private rsDataReceiver drParent;
	private Socket socClient;

	rsReceiverThread(rsDataReceiver drParent, Socket socClient) {
		super();
		this.drParent = drParent;
		this.socClient = socClient;
	}

	public void run() {
		Object objRequest = null;
		ObjectOutputStream oosWrite;
		ObjectInputStream oisRead;

		try {
			oosWrite = new ObjectOutputStream(socClient.getOutputStream());
			oisRead = new ObjectInputStream(socClient.getInputStream());
			// only the statistics' own classes and the Java types they hold are read
			oisRead.setObjectInputFilter(ObjectInputFilter.Config.createFilter("torrivo.**;java.lang.*;java.util.*;!*"));
			objRequest = oisRead.readObject();
			Object objReply = drParent.infoProvider().processRequest(objRequest);
			oosWrite.writeObject(objReply);
			oosWrite.flush();
		} catch (Exception ex) {
			int iCode = (objRequest == null) ? rsDataReceiver.status_read : rsDataReceiver.status_write;
			drParent.iStatus |= iCode;
			drParent.infoProvider().errorNotification(iCode, ex);
		} finally {
			try { socClient.close(); } catch (IOException ioe) {}
		}
	}
}
