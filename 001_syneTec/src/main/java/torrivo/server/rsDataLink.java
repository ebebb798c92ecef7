/*
 * Sends one serializable request object at a time to a remote server and hands back the object the
 * server replies with, doing the network work on a background worker thread. Callers start the
 * worker with startListening, post a request with sendRequest, then block in response() or poll
 * hasReceiverResponded until the worker has connected, written the request, read the reply and set
 * the status to ready. The status field is the shared state machine, and each change to it happens
 * under this object's monitor, with notifyAll waking the other side. Each request opens and closes
 * its own connection, and connection or transfer failures are reported through errorCode and
 * errorMessage rather than thrown.
 */
package torrivo.server;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;

public class rsDataLink implements Runnable {
	//------------------------------------------------------------------
	//	Variables
	//------------------------------------------------------------------
	private String strServerName;
	private int iPortNumber;
	/**
	 * Resolved only in the constructors, so every request connects to this same address.
	 */
	private InetAddress inaServer;
	/**
	 * Milliseconds connect() waits for the helper thread to produce a socket; defaults to 15000.
	 */
	private int iConnectTimeOut;
	/**
	 * Applied as the socket read timeout, so it bounds how long communicate() blocks for a reply;
	 * defaults to 600000 ms, ten minutes.
	 */
	private int iReadTimeOut;
	/**
	 * Reset to noerror by initRequest at the start of each request, so it describes only the
	 * latest request and is still readable after response() returns.
	 */
	private short sErrorCode;
	private String strErrorMsg;
	// - variables to support the runnable implementation --------------
	private boolean bThreadActive;
	private Thread thrListener;
	/**
	 * Volatile because run() reads it outside any lock; it always holds one of the five status
	 * constants.
	 */
	private volatile short sStatus;
	private volatile Object objRequest;
	private volatile Object objResponse;
	/**
	 * The socket and its two streams exist only from connect() to cleanUp() of a single request.
	 */
	private Socket socLink;
	ObjectInputStream oisRead;
	ObjectOutputStream oosWrite;

	//------------------------------------------------------------------
	//	Constants
	//------------------------------------------------------------------
	private static final int iDefaultConnectTimeOut = 15000;
	private static final int iDefaultReadTimeOut = 600000;
	// - status flags --------------------------------------------------
	public static final short initializing = 0;
	/**
	 * A request moves from idle to connecting (sendRequest), then to waiting (connected), then to
	 * ready (reply or error), and back to idle (response or clearResponse).
	 */
	public static final short idle = 1;
	public static final short connecting = 2;
	public static final short waiting = 3;
	public static final short ready = 4;
	// - error codes ---------------------------------------------------
	public static final short noerror = 0;
	/**
	 * connecterror means no socket or streams could be set up; requesterror means writing the
	 * request or reading the reply failed.
	 */
	public static final short connecterror = 1;
	public static final short requesterror = 2;

	//------------------------------------------------------------------
	//	Constructors
	//------------------------------------------------------------------
	public rsDataLink(String strName, int iPort) throws UnknownHostException {
		super();
		//----------------------------------------------------------
		//	Variable initialization
		//----------------------------------------------------------
		strServerName = strName;
		iPortNumber = iPort;
		// Resolving here makes an unknown host fail construction with UnknownHostException instead
		// of failing a later request.
		inaServer = InetAddress.getByName(strName);
		iConnectTimeOut = iDefaultConnectTimeOut;
		iReadTimeOut = iDefaultReadTimeOut;
		sStatus = initializing;
		sErrorCode = noerror;
		strErrorMsg = "";
		objResponse = null;
		objRequest = null;
		socLink = null;
		oisRead = null;
		oosWrite = null;
		bThreadActive = false;
		thrListener = null;
	}

	public rsDataLink(InetAddress inaAddress, int iPort) {
		super();
		//----------------------------------------------------------
		//	Variable initialization
		//----------------------------------------------------------
		strServerName = inaAddress.getHostName();
		iPortNumber = iPort;
		inaServer = inaAddress;
		iConnectTimeOut = iDefaultConnectTimeOut;
		iReadTimeOut = iDefaultReadTimeOut;
		sStatus = initializing;
		sErrorCode = noerror;
		strErrorMsg = "";
		objResponse = null;
		objRequest = null;
		socLink = null;
		oisRead = null;
		oosWrite = null;
		bThreadActive = false;
		thrListener = null;
	}

	//==================================================================
	//	Methods
	//==================================================================
	//--------------------------------------------------------------- public finalize()
	//----------------------------------------------------------------
	//	Stops the listener thread and closes the connection.
	//----------------------------------------------------------------
	public void finalize() {
		// Signals the worker to leave its loop, then closes whatever streams and socket are still
		// held.
		stopListening();
		cleanUp();
	}

	//----------------------------------------------------------------
	//	Accessor Methods
	//----------------------------------------------------------------
	public String receiverName() { return strServerName; }
	public int portNumber() { return iPortNumber; }
	public int connectTimeOut() { return iConnectTimeOut; }
	public int responseTimeOut() { return iReadTimeOut; }
	public boolean hasReceiverResponded() {
		// A caller can poll this instead of blocking in response(); it is true for an error as
		// well as for a reply.
		return (sStatus == ready);
	}
	public short status() { return sStatus; }
	public short errorCode() { return sErrorCode; }
	public String errorMessage() { return strErrorMsg; }

	//----------------------------------------------------------------
	//	Mutator Methods
	//----------------------------------------------------------------
	public synchronized void setConnectTimeOut(int iTimeOut) {
		iConnectTimeOut = iTimeOut;
	}

	public synchronized void setResponseTimeOut(int iTimeOut) {
		iReadTimeOut = iTimeOut;
	}

	public synchronized void clearResponse() {
		// Only a finished request is discarded; while connecting or waiting the call does nothing.
		if(sStatus == ready) {
			objResponse = null;
			objRequest = null;
			sStatus = idle;
		}
	}

	public synchronized Object response() {
		Object objReturn = null;
		// Waits until connect() or communicate() sets ready and calls notifyAll; when nothing was
		// sent (idle or initializing) the loop is skipped and null is returned at once.
		while ((sStatus == connecting) || (sStatus == waiting)) {
			try { wait(); } catch (InterruptedException ie) {}
		}
		// After an error the status is also ready but objResponse is null, so a null return means
		// checking errorCode(); the error fields are not cleared here.
		if (sStatus == ready) {
			objReturn = objResponse;
			objRequest = null;
			objResponse = null;
			sStatus = idle;
		}
		return objReturn;
	}

	//----------------------------------------------------------------
	//	Other methods.
	//----------------------------------------------------------------
	public synchronized void sendRequest(Object objData)
				throws IllegalStateException, NotSerializableException {
		// startListening must be called first, since only the worker picks up a request.
		if (!bThreadActive) {
			throw new IllegalStateException("This rsDataLink object is " +
											"currently inactive.");
		}
		if (!(objData instanceof Serializable)) {
			throw new NotSerializableException(objData.getClass().getName());
		}
		// Ready also counts as busy, so the previous reply must be collected with response() or
		// clearResponse() before the next request.
		if ((sStatus != initializing) && (sStatus != idle)) {
			throw new IllegalStateException(
							"This rsDataLink object is currently busy. " +
							"Status=" + String.valueOf(sStatus));
		} else {
			// - assign the request object and signal the thread ------
			synchronized(this) {
				objRequest = objData;
				sStatus = connecting;
				// Wakes the worker blocked in waitForRequest.
				this.notifyAll();
			}
		}
	}

	public synchronized void startListening() {
		// Repeated calls do not start a second worker.
		if (bThreadActive == false) {
			bThreadActive = true;
			thrListener = new Thread(this);
			thrListener.start();
		}
	}

	public synchronized void stopListening() {
		if (bThreadActive) {
			bThreadActive = false;
			thrListener = null;
			// An idle worker wakes, finds no connecting status and leaves its loop.
			this.notifyAll();
		}
	}

	public void run() {
		boolean bTerminate = false;
		synchronized(this) {
			// A restart after stopListening also finds initializing, because the end of the
			// previous run reset it.
			if (sStatus == initializing) {
				sStatus = idle;
			}
		}
		while (!bTerminate) {
			waitForRequest();
			// After the wait, any status other than connecting means the wait ended because the
			// link was stopped.
			if (sStatus != connecting) {
				bTerminate = true;
			} else {
				connect();
			}
			// connect() leaves waiting on success and ready on failure, so only a connected
			// request is transmitted.
			if (sStatus == waiting) {
				communicate();
			}
			// Closes this request's connection whether or not it succeeded.
			cleanUp();
		}
		synchronized(this) {
			// A reply not yet collected is dropped when the link stops, and a later response()
			// returns null.
			objRequest = null;
			objResponse = null;
			sStatus = initializing;
		}
	}

	private synchronized void waitForRequest() {
		// Also waits while ready, so the worker takes no new request while a reply is uncollected.
		while (bThreadActive && ((sStatus == idle) || (sStatus == ready))) {
			try { wait(); } catch(InterruptedException ie) {}
		}
		initRequest();
	}

	private synchronized void initRequest() {
		sErrorCode = noerror;
		strErrorMsg = "";
		oisRead = null;
		oosWrite = null;
		socLink = null;
	}

	private void connect() {
		rsDataThread rThread;
		Socket socTemp = null;
		ObjectInputStream oisTemp = null;
		ObjectOutputStream oosTemp = null;
		Exception exError = null;
		boolean bError = false;
		Object objTemp = null;

		try {
			rThread = new rsDataThread(this, inaServer, iPortNumber);
			// - outer synchronization is to prevent from notification before wait call
			synchronized(rThread) {
				rThread.start();
				// - wait for notification that socket has been created
				try { rThread.wait(iConnectTimeOut); }
				catch(InterruptedException ie) {}
				// A null socket after the timed wait means either the helper recorded an error or
				// the timeout passed first; the helper is shut down in both cases.
				socTemp = rThread.socket();
				if (socTemp == null) {
					rThread.shutdown();
					exError = rThread.errorCondition();
				}
			}
			rThread = null;
			objTemp = null;
			if(socTemp != null) {
				// - update the socket and create streams ---
				socTemp.setSoTimeout(iReadTimeOut);
				// The output stream is created first because the ObjectInputStream constructor
				// blocks until it reads the peer's stream header; writing this side's header first
				// lets both ends proceed.
				oosTemp = new ObjectOutputStream(socTemp.getOutputStream());
				oisTemp = new ObjectInputStream(socTemp.getInputStream());
			} else {
				bError = true;
				if (exError != null) {
					// The helper's error is rethrown so the catch below records it; with none, the
					// wait simply timed out.
					throw exError;
				} else {
					throw new NoRouteToHostException("Connection Timed Out");
				}
			}
		} catch (Exception ex) {
			exError = ex;
			bError = true;
			// A socket whose streams failed never reaches socLink, so cleanUp would not close it;
			// it is closed here.
			try { if (socTemp != null) { socTemp.close(); } }
			catch(IOException ioe) {}
		}
		synchronized(this) {
			if (!bError) {
				socLink = socTemp;
				oisRead = oisTemp;
				oosWrite = oosTemp;
				// No notify is needed here, because response() keeps waiting while the status is
				// waiting.
				sStatus = waiting;
			} else {
				sStatus = ready;
				sErrorCode = connecterror;
				strErrorMsg = exError.toString();
				this.notifyAll();
			}
		}
	}

	private void communicate() {
		Object objTemp = null;
		Exception exError = null;
		boolean bError = false;

		try {
			//	- send the request object and wait for response ----
			oosWrite.writeObject(objRequest);
			objTemp = oisRead.readObject();
			bError = false;
		} catch (Exception ex) {
			bError = true;
			exError = ex;
		}
		synchronized(this) {
			if (!bError) {
				objResponse = objTemp;
			} else {
				sErrorCode = requesterror;
				strErrorMsg = exError.toString();
			}
			// Ready is set on success and on failure alike, so blocked callers always wake.
			sStatus = ready;
			this.notifyAll();
		}
	}

	private synchronized void cleanUp() {
		// Each close failure is ignored so the remaining closes still run and all three fields end
		// up null.
		try { if (oisRead != null) { oisRead.close(); } }
		catch(IOException ioe) {}
		try { if (oosWrite != null) { oosWrite.close(); } }
		catch(IOException ioe) {}
		try { if (socLink != null) { socLink.close(); } }
		catch(IOException ioe) {}
		oisRead = null;
		oosWrite = null;
		socLink = null;
	}
}
