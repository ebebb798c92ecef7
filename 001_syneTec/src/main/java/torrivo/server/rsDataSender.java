package torrivo.server;

import java.io.IOException;

/**
 * Synchronous sender of the statistics to one receiver, on top of an
 * rsDataLink.  The link is made on the first send, so that an unknown
 * receiver host fails that send and not the creation.
 */
public class rsDataSender {
	private String strReceiver;
	private int iPortNumber;
	private int iConnectTimeOut;
	private int iResponseTimeOut;
	private rsDataLink dlLink;

	public rsDataSender(String strReceiver, int iPort, int iConnectTimeOut, int iResponseTimeOut) {
		this.strReceiver = strReceiver;
		iPortNumber = iPort;
		this.iConnectTimeOut = iConnectTimeOut;
		this.iResponseTimeOut = iResponseTimeOut;
		dlLink = null;
	}

	//	- the same object every time: offloads to a receiver lock on it
	public String receiverName() { return strReceiver; }

	//----------------------------------------------------------------
	//	Sends the object and waits for the reply; throws on a connect
	//	or request error, or when the reply is a non-zero Integer.
	//----------------------------------------------------------------
	public void sendRequest(Object objData) throws Exception {
		rsDataLink dlCurrent;
		Object objReply;

		synchronized(this) {
			if (dlLink == null) {
				dlLink = new rsDataLink(strReceiver, iPortNumber);
				dlLink.setConnectTimeOut(iConnectTimeOut);
				dlLink.setResponseTimeOut(iResponseTimeOut);
				dlLink.startListening();
			}
			dlCurrent = dlLink;
		}
		dlCurrent.sendRequest(objData);
		objReply = dlCurrent.response();
		if (dlCurrent.errorCode() != rsDataLink.noerror) {
			throw new IOException(dlCurrent.errorMessage());
		}
		if ((objReply instanceof Integer) && (((Integer)objReply).intValue() != 0)) {
			throw new IOException("Receiver " + strReceiver + ":" + iPortNumber + " returned " + objReply);
		}
	}

	public synchronized void shutdown() {
		if (dlLink != null) {
			dlLink.stopListening();
		}
	}
}
