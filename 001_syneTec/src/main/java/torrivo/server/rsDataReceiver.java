package torrivo.server;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

public class rsDataReceiver implements Runnable {
	//------------------------------------------------------------------
	//	Variables
	//------------------------------------------------------------------
	private int iPortNumber;
	private int iQueueLength;
	private rsInfoProvider iprCallBack;
	private int iServerTimeOut;
	private int iClientTimeOut;
	private ServerSocket ssocListener;
	int iStatus;
	private InetAddress address = null;
	private UnknownHostException addressError = null;
	// - monitoring and control switches
	private volatile boolean bShutdown;
	private volatile boolean bRestart = false;
	// - status keys
	public static final int status_ok = 0;
	public static final int status_init = 1;
	public static final int status_accept = 2;
	public static final int status_read = 4;
	public static final int status_write = 8;
	// - default time out, 60 seconds
	private static final int iDefaultServerTimeOut = 60000;
	// - default time out, 15 seconds
	private static final int iDefaultClientTimeOut = 15000;


	//------------------------------------------------------------------
	//	Constructors
	//------------------------------------------------------------------
	public rsDataReceiver(rsInfoProvider iprCallBack, int iPort, int iQueue, String strAddr) {
		super();
		//----------------------------------------------------------
		//	Variable Initialization
		//----------------------------------------------------------
		bShutdown = false;
		this.iprCallBack = iprCallBack;
		iPortNumber = iPort;
		iQueueLength = iQueue;
		iServerTimeOut = iDefaultServerTimeOut;
		iClientTimeOut = iDefaultClientTimeOut;
		ssocListener = null;
		iStatus = status_ok;
		try {
			address = InetAddress.getByName(strAddr);
		} catch (UnknownHostException uhe) {
			uhe.printStackTrace();
			addressError = uhe;
		}
	}

	//==================================================================
	//	Methods
	//==================================================================
	//------------------------------------------------- public finalize()
	//----------------------------------------------------------------
	//	Performs maintenance clean up.
	//----------------------------------------------------------------
	public void finalize() {
		shutdown();
	}

	//----------------------------------------------------------------
	//	Accessor Methods
	//----------------------------------------------------------------
	//-------------------------------------------------- public int portNumber()
	//----------------------------------------------------------------
	//	Returns either the port number that ServerSocket is listening
	//	on, or the one that it will listen on when it is started.
	//----------------------------------------------------------------
	public final int portNumber() {
		return (ssocListener != null) ? currentPort() : effectivePort();
	}


	//------------------------------------------------ public int currentPort()
	//----------------------------------------------------------------
	//	Returns the port that the ServerSocket is listening on
	//	currently.
	//----------------------------------------------------------------
	public final int currentPort() {
		return (ssocListener != null) ? ssocListener.getLocalPort() : 0;
	}


	//------------------------------------------------ public int effectivePort()
	//----------------------------------------------------------------
	//	Returns the port that ServerSocket will listen on.
	//----------------------------------------------------------------
	public final int effectivePort() {
		return iPortNumber;
	}


	//------------------------------------------------ public int queueLength()
	//----------------------------------------------------------------
	//	Returns the queue length used for listening.
	//----------------------------------------------------------------
	public final int queueLength() {
		return iQueueLength;
	}


	//------------------------------------------------- public int serverTimeOut()
	//----------------------------------------------------------------
	//	Returns the time out value used by Server Socket for
	//	accepting connections.
	//----------------------------------------------------------------
	public final int serverTimeOut() {
		return iServerTimeOut;
	}


	//-------------------------------------------------- public int clientTimeOut()
	//----------------------------------------------------------------
	//	Returns the time out value used by Client Sockets on
	//	reading requests.
	//----------------------------------------------------------------
	public final int clientTimeOut() {
		return iClientTimeOut;
	}

	//---------------------------------------------- public boolean isRestartOn()
	//----------------------------------------------------------------
	//	Returns the state of restart.
	//----------------------------------------------------------------
	public final boolean isRestartOn() {
		return bRestart;
	}

  	//---------------------------------------------- public boolean isShutdownOn()
	//----------------------------------------------------------------
	//	Returns the state of shut down.
	//----------------------------------------------------------------
	public final boolean isShutdownOn() {
		return bShutdown;
	}

	//-------------------------------------------------- public int status()
	//----------------------------------------------------------------
	//	Returns the status of the receiver.
	//----------------------------------------------------------------
	public final int status() { return (iStatus); }

	//----------------------------------------------------------------
	//	Receiver configuration methods
	//----------------------------------------------------------------
	final rsInfoProvider infoProvider() { return iprCallBack; }
	//------------------------------------------------- public setPortNumber()
	//----------------------------------------------------------------
	//	Sets the port number to a given value.
	//----------------------------------------------------------------
	public void setPortNumber(int iPort) {
		iPortNumber = iPort;
	}


	//-------------------------------------------------- public setQueueLength()
	//----------------------------------------------------------------
	//	Sets the length of the Server Socket queue.
	//----------------------------------------------------------------
	public void setQueueLength(int iLength) {
		iQueueLength = iLength;
	}


	//----------------------------------------------- public setServerTimeOut()
	//----------------------------------------------------------------
	//	Sets the length for the time out while accepting requests.
	//----------------------------------------------------------------
	public synchronized void setServerTimeOut(int iTimeOut) {
		iServerTimeOut = iTimeOut;
	}


	//----------------------------------------------- public setClientTimeOut()
	//----------------------------------------------------------------
	//	Sets the timeout to read client request.
	//----------------------------------------------------------------
	public synchronized void setClientTimeOut(int iTimeOut) {
		iClientTimeOut = iTimeOut;
	}
	//------------------------------------------------------------------
	//	Runtime Methods
	//------------------------------------------------------------------
	//--------------------------------------------- public synchronized shutdown()
	//----------------------------------------------------------------
	//	Marks that it's time for the thread to shut down. This
	//	causes the run loop to terminate and close the server socket.
	//----------------------------------------------------------------
	public synchronized void shutdown(){
		bShutdown = true;
	}


	//---------------------------------------------- public synchronized restart()
	//----------------------------------------------------------------
	//	Marks that the server socket should be re-created. This
	//	causes the run loop to close the server socket and open a
	//	new one.
	//----------------------------------------------------------------
	public synchronized void restart(){
		bRestart = true;
	}


	//------------------------------------------------------ public run()
	//----------------------------------------------------------------
	//	Runnable's run method.
	//----------------------------------------------------------------
	public void run() {

		synchronized(this) { bRestart = true; }
		// - outer loop: restart on new socket on server socket error
		//	or on a restart request
		while ( bRestart ) {
			initialize();
			//	- exit loop on shut down or restart
			while (!bShutdown && !bRestart) {
				listen();
				monitor();
			}
			cleanUp();
		}
	}


	//----------------------------------------------- private initialize()
	//----------------------------------------------------------------
	//	Initializes the Server Socket.
	//----------------------------------------------------------------
	private final synchronized void initialize() {
		try {
			bRestart = false;
			iStatus = status_ok;
			if (addressError != null) {
				throw addressError;
			}
			ssocListener =
				new ServerSocket(iPortNumber, iQueueLength, address);
			ssocListener.setSoTimeout(iServerTimeOut);
		} catch (IOException ioe) {
			iStatus = status_init;
			bShutdown = true;
			iprCallBack.errorNotification(iStatus, ioe);
		}
	}


	//------------------------------------------------- private listen()
	//----------------------------------------------------------------
	//	Accepts one incoming connection and hands it to a receiver
	//	thread; returns on accept time out or server socket error.
	//----------------------------------------------------------------
	private final void listen() {
		try {
			Socket soc = ssocListener.accept();
			if (soc != null) {
				rsReceiverThread rrtReceiver =
					new rsReceiverThread(this, soc);
				//	- set client timeout and start listening
				soc.setSoTimeout(iClientTimeOut);
				rrtReceiver.start();
			}
		} catch (InterruptedIOException iioe) {
		} catch (IOException ioe) {
			iStatus = status_accept;
			ioe.printStackTrace();
			bRestart = true;
			iprCallBack.errorNotification(iStatus, ioe);
		}
	}

	//--------------------------------------------------- protected monitor()
	//----------------------------------------------------------------
	//	Subclass support: called after each listen cycle.
	//----------------------------------------------------------------
	protected void monitor() {}

	//------------------------------------------------- private cleanUp()
	//----------------------------------------------------------------
	//	Clean up the listener socket and related resources.
	//----------------------------------------------------------------
	private final synchronized void cleanUp() {
		try {
			if (null != ssocListener) {
				ssocListener.close();
			}
		} catch (IOException ioe) { }
		ssocListener = null;
	}
}
