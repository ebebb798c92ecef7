package torrivo.server;

public class rsServerLink implements Runnable {
	//------------------------------------------------------------------
	//	Variables
	//------------------------------------------------------------------
	private int iPortNumber;
	private int iQueueLength;
	private rsInfoProvider iprCallBack;
	private rsProgressManager rpmProgress;
	private rsIntranodeServer_J nsIntranode;
	private int iServerTimeOut;
	private ThreadGroup tgServer;
	private int iThreadCount;
	int iStatus;
	// - monitoring and control switches
	private volatile boolean bShutdown;
	private volatile boolean bRestart = false;
	// - status keys
	public static final int status_ok = 0;
	public static final int status_accept = 2;


	//------------------------------------------------------------------
	//	Constructors
	//------------------------------------------------------------------
	public rsServerLink(rsInfoProvider iprCallBack, rsProgressManager rpmProgress,
						rsIntranodeServer_J nsIntranode, int iPort, int iQueue, int iRestartCnt) {
		super();
		//----------------------------------------------------------
		//	Variable Initialization
		//----------------------------------------------------------
		bShutdown = false;
		this.iprCallBack = iprCallBack;
		this.rpmProgress = rpmProgress;
		this.nsIntranode = nsIntranode;
		iPortNumber = iPort;
		iQueueLength = iQueue;
		iServerTimeOut = 0;
		tgServer = new ThreadGroup("rsServerLink-" + iRestartCnt);
		iThreadCount = 0;
		iStatus = status_ok;
	}

	//----------------------------------------------------------------
	//	Accessor Methods
	//----------------------------------------------------------------
	//-------------------------------------------------- public int portNumber()
	//----------------------------------------------------------------
	//	Returns the port number of the intranode server.
	//----------------------------------------------------------------
	public final int portNumber() {
		return iPortNumber;
	}

	//---------------------------------------------- public boolean isRestartOn()
	//----------------------------------------------------------------
	//	Returns the state of restart.
	//----------------------------------------------------------------
	public final boolean isRestartOn() {
		return bRestart;
	}

	//----------------------------------------------------------------
	//	Link configuration methods
	//----------------------------------------------------------------
	final rsInfoProvider infoProvider() { return iprCallBack; }
	final rsProgressManager progressProvider() { return rpmProgress; }

	public void setPortNumber(int iPort) {
		iPortNumber = iPort;
	}

	public void setQueueLength(int iLength) {
		iQueueLength = iLength;
	}

	//----------------------------------------------- public setServerTimeOut()
	//----------------------------------------------------------------
	//	Sets the time out for accepting requests.  The intranode accept
	//	waits until a client connects or break_accept() is called.
	//----------------------------------------------------------------
	public synchronized void setServerTimeOut(int iTimeOut) {
		iServerTimeOut = iTimeOut;
	}

	//------------------------------------------------------------------
	//	Runtime Methods
	//------------------------------------------------------------------
	//--------------------------------------------- public synchronized shutdown()
	//----------------------------------------------------------------
	//	Marks that it's time for the thread to shut down.  The run loop
	//	ends with the next return of accept (see break_accept()).
	//----------------------------------------------------------------
	public synchronized void shutdown(){
		bShutdown = true;
	}


	//---------------------------------------------- public synchronized restart()
	//----------------------------------------------------------------
	//	Marks that the link should be started anew.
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
		// - outer loop: start anew on accept error or on a restart request,
		//	unless a shut down came too
		while ( bRestart && !bShutdown ) {
			initialize();
			//	- exit loop on shut down or restart
			while (!bShutdown && !bRestart) {
				listen();
			}
		}
	}


	//----------------------------------------------- private initialize()
	//----------------------------------------------------------------
	//	Resets the restart switch and the status; a shut down request
	//	stays.
	//----------------------------------------------------------------
	private final synchronized void initialize() {
		bRestart = false;
		iStatus = status_ok;
	}


	//------------------------------------------------- private listen()
	//----------------------------------------------------------------
	//	Accepts one incoming session and hands it to a server thread;
	//	returns on break_accept() or on an intranode error.
	//----------------------------------------------------------------
	private final void listen() {
		try {
			int iSessionID = nsIntranode.accept();
			rsServerThread rstServer =
				new rsServerThread(this, nsIntranode, iSessionID, tgServer, iThreadCount++);
			rstServer.start();
		} catch (Exception e) {
			if (!bShutdown && !bRestart) {
				iStatus = status_accept;
				bRestart = true;
				iprCallBack.errorNotification(iStatus, e);
			}
		}
	}
}
