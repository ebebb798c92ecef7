package syneTec.provider;

import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Timer;
import java.util.Vector;

import syneTec.exception.rsSeaException;
import syneTec.rsAsyncStatsClient;
import syneTec.rsDeviceInfo;
import syneTec.rsPerfStatsTimer;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsCacheHits;
import torrivo.info.rsCacheStats;
import torrivo.info.rsInfoVector;
import torrivo.info.rsLogicalRank;
import torrivo.info.rsPPRCStats;
import torrivo.info.rsPerfStats;
import torrivo.info.rsRankStats;
import torrivo.info.rsReadWrite;
import torrivo.info.rsStatsConfig;
import torrivo.server.rsDataReceiver;
import torrivo.server.rsInfoProvider;

/**
 * This class implements the Config Services provider methods specific to 
 * performance statistics.
 * In addition to the basic actions the user can interact with performance 
 * statistics in other ways.
 */
public class rsPerfStatsProvider extends rsSeaProvider implements	rsInfoProvider 
{
	/**
	 * This is the queue length passed to every rsDataReceiver created here.
	 */
	private static final short RS_PERF_STATS_Q_LEN = 3;
	
	/** Flag to indicate a Timer event for a frequency check on the performance statistics.	 */
	public static final short FREQUENCY_TIMER = 0;
	/** Flag to indicate a Timer event for the termination of the performance statistics process. */
	public static final short DURATION_TIMER  = 1;

	private static final short MAX_DURATION_ACTIVE = 24 + 3; 	// hours
	private static final short UNLIMITED_DURATION  = 0;
	private static final int DEFAULT_FREQUENCY	   = 5 * 60;	// 5 minutes
	private static final int DEFAULT_ASYNC_FREQUENCY = 10;		// 10 minutes for ASYNCD

	private short			 action;			// will be set to list, set, create, or delete
	private String	         ssvr; 				// The device identifier (IP or DNS)
	private int[] 			 aiFormat; 			
	private rsStorServices 	 sts; 				// Connection to the storage server
	private rsPerfStats	 	 perfStats;
	private rsPerfStats[]	 perfStatsCache		= new rsPerfStats[2]; // One for each CEC
	private int[]			 perfStatsCacheLastState = new int[2];
	/**
	 * 255 cannot be a CEC index, since valid indexes are 0 and 1. getPprcStats tests for it.
	 */
	private int				 perfStatCacheLastUpdated = 255; // Illegal value since we want 0 and 1.
	private Thread			 dataCollectionThread;
	private Timer			 timer;				// frequency and duration timers of the listener
	
	
	private boolean			 statusSet;
	private String  		 strHostname;
	private int				 iPort;
	private int				 iFrequency;
	private int				 iDuration;
	private boolean			 bAsync;
	private boolean			 bLocalHost;
	private String			 strOutputDir;
	private boolean	 		 bListenForData;
	private int				 iListenerErr;
	private rsDataReceiver   cDataReceiver;
	private boolean          perfDataReceived; 
	
	private rsStatsConfig	cStatsConfig;	// The configuration built by createPerfStats.
	private short			 perfStatus;	// If STATUS_UNAVAILABLE the return codes should be used.

	private Vector vectorDgIDs = new Vector();


	// ALL OF THE FORMATING INFORMATION BELOW MUST BE REPOSITIONED IF THE VARIABLES ARE RE-ORDERED
	/** The alternative list of strings used to prompt the user for the information that is present in PROPERTIES_DATA */
	public static final String[] astrAltFmt = null;

		/** The list of strings used to prompt the user for the information that is present in rsSeaProvider.PROPERTIES_DATA */
	public static final String[] astrDefFmt = {
			  "hostname",			// strHostname
			  "port",				// port	
			  "frequency",			// .frequency
			  "status"				// status
	};

	/** The default format of the information about a subsystem configuration. */
	public static final int[] aiDefaultFormat = { 0, 1, 2, 3 };
	
	/** The performance statistics config is ok. */
	public static short STATUS_OK = 0;
	/** The performance statistics config is pending validation. */
	public static short STATUS_WAITING = 1;
	/** The provider is no longer running, more than likely the config is bad */
	public static short STATUS_UNAVAILABLE = -1;

	/**
	 * Constructor
	 * @param devInfo the device information
	 */
	public rsPerfStatsProvider( rsDeviceInfo devInfo ) throws rsSeaException 
{
		super();
		
		this.devInfo = devInfo;
		sts = null;
		ssvr = null;
		aiFormat = null;
		this.strHostname = null;
		this.strOutputDir = null;
		this.statusSet = false;
		this.perfDataReceived = false;
		
		action 			 = this.devInfo.getAction();
		this.cDataReceiver = null;
		this.iPort	       = -1;
		this.iFrequency	   = -1;
		this.iDuration     = -1;
		this.dataCollectionThread = null;
	
		perfStats 				 =  null;
		perfStatsCache[0]		 =  null;
		perfStatsCache[1]		 =  null;
		perfStatsCacheLastState[0] = STATUS_OK;
		perfStatsCacheLastState[1] = STATUS_OK;
		perfStatCacheLastUpdated = 255;
		this.bLocalHost          = false;
		this.bAsync				 = false;
		this.bListenForData		 = false;
		this.perfStatus			 = STATUS_WAITING;
		iListenerErr			 = 0;
		cStatsConfig             = null;
	
		// Actions: 1 = list, 2 = create, 3 = set, 4 = delete
		if( (action != 1) && (action != 3) 	  &&
			(action != 2) && (action != 4)  ) {
			throw new rsSeaException( 105, this.devInfo.getActionText() );	
		}
	}

	/**
	 * Make sure to shutdown the rsStorServices object held in the master provider.
	 */
	public void shutdown() 
{

		if ( sts != null)
		{
			sts.shutdown();
			sts = null;
		}
	}

	/**
	 * Get the value of the current state of perfStats
	 * @return perfStatus The current state of perfStats
	 */
	public short getPerfStatus()
	{
		return perfStatus;
	}

	/**
	* Determines the validity of a given property and sets it as appropriate.
	* @param property the property to be validated, if valid it is set to ssvr
	* @param ssvr the value of property
	* @return 0 if the property was set, otherwise the non-zero error code
	*/
	public int setProperty( String property, String ssvr ) 
{
		int retCode = 0;
		
		if ( ssvr == null ) 
{
			rsSeaUtility.printError( 126, "  ", property );
			retCode = 126;
		}
		else if ( property.equalsIgnoreCase( "ess" ) ) 
{
			// checkServerValue returning true means the value is rejected.
			if ( rsStorServices.checkServerValue( ssvr ) ) 
{
				rsSeaUtility.printError( 126, ssvr, property );
				retCode = 126;
			} 
else {
				this.ssvr = ssvr;
			}
		} 
else if ( property.equalsIgnoreCase( "hostname" ) ) 
{
			if ( this.action != 3 && this.action != 2 
			&& this.action != 4 ) {
				rsSeaUtility.printError( 127, property );
				retCode = 127;
			} 
else if ( ssvr.length() != 0 && rsStorServices.checkIP( ssvr ) ) 
{
				strHostname = ssvr;
				bLocalHost = isHostLocal( ssvr );
			} 
else {
				rsSeaUtility.printError( 126, ssvr, property );
				retCode = 126;
			}
		} 
else if ( property.equalsIgnoreCase( "port" ) ) 
{
			if ( this.action != 3 && this.action != 2 
			&& this.action != 4 ) {
				rsSeaUtility.printError( 127, property );
				retCode = 127;
			} 
else {
				iPort = rsStorServices.convertStringToInt( ssvr );
				if ( iPort == -1 || iPort < 0 || iPort > 65535) 
{
					rsSeaUtility.printError( 126, ssvr, property );
					retCode = 126;
				}
			}
		} 
else if ( property.equalsIgnoreCase( "status" ) ) 
{
			if ( this.action != 3 ) 
{
				rsSeaUtility.printError( 127, property );
				retCode = 127;
			} 
else {
				if ( ssvr.equalsIgnoreCase( "enabled" ) )
				  statusSet = true;
				else if ( ssvr.equalsIgnoreCase( "disabled" ) )
				  statusSet = false;
				else {
				  rsSeaUtility.printError( 126, ssvr, property );
				  retCode = 126;
				}
			}
		} 
else if ( property.equalsIgnoreCase( "frequency" ) ) 
{
			if ( this.action != 3 && this.action != 2 ) {
				rsSeaUtility.printError( 127, property );
				retCode = 127;
			} 
else {
				iFrequency = rsStorServices.convertStringToInt( ssvr );
				if ( iFrequency == -1 || iFrequency < 5 ) 
{
					rsSeaUtility.printError( 126, ssvr, property );
					retCode = 126;
				} 
else {
					// Stored in seconds even though the user gives minutes: "frequency=5" is
					// stored as 300. The smallest accepted value is 5 minutes, and -1 from the
					// conversion means the text did not parse.
					iFrequency *= 60;
				}
			}
		} 
else if ( property.equalsIgnoreCase( "duration" ) ) 
{
			if ( this.action != 3 && this.action != 2 ) {
				rsSeaUtility.printError( 127, property );
				retCode = 127;
			} 
else {
				try {
					iDuration = Integer.parseInt( ssvr );
				}
				catch (NumberFormatException nfe) {
					iDuration = -1;
				}
				
				// Unparsable or negative input is rejected. 0 is accepted and means unlimited
				// duration.
				if ( iDuration < 0)
				{
					rsSeaUtility.printError( 126, ssvr, property );
					retCode = 126;
				}
			}
		} 
else if ( property.equalsIgnoreCase( "outputdir" ) ) 
{
			if ( this.action != 3 && this.action != 2 ) {
				rsSeaUtility.printError( 127, property );
				retCode = 127;
			} 
else {
				File outputDir = new File( ssvr );
				if ( outputDir.isDirectory() && outputDir.canWrite() ) 
{
					strOutputDir = ssvr;
				} 
else {
					rsSeaUtility.printError( 546, outputDir.getName() );
					retCode = 546;
				}
			}
		} 
else if ( property.equalsIgnoreCase( "async" )  )
{			
			if ( this.action != 2 ) {
				rsSeaUtility.printError( 127, property );
				retCode = 127;
			} 
else {
				if ( ssvr.equals("on")) {
					bAsync = true;				
				} 
else if (ssvr.equals("off") ) {
					bAsync = false;	
				} 
else {
					rsSeaUtility.printError( 126, ssvr, property );
					retCode = 126;
				}
			}
		} 
else {
			rsSeaUtility.printError( 125, property );
			retCode = 125;
		}

		return retCode;
	}

	/**
	 * Checks that the given arguments fit the requested action, fills in the
	 * defaults and then performs the action.
	 * @return 0 if no problems otherwise non-zero
	 */
	public int doAction() 
{
		int retCode = 0;
		
		if ( ssvr == null && action != 1 ) 
{
			rsSeaUtility.printError( 124, "ess" );
			retCode = 124;
		}
		
		
		if ( this.action == 3 ) 
{
			// When status is disabled, set accepts no other options. Every conflict is printed,
			// and the last error code is the one returned.
			if ( !statusSet && strOutputDir != null) 
{
				rsSeaUtility.printError( 130, 
									   "status=disabled", "outputdir" );
				retCode = 130;
			}
			
			if ( !statusSet && strHostname != null) 
{
				rsSeaUtility.printError( 130, 
									   "status=disabled", "hostname" );
				retCode = 130;
			}
			
			if ( !statusSet && iPort != -1 ) 
{
				rsSeaUtility.printError( 130, 
									   "status=disabled", "port" );
				retCode = 130;
			}
			
			if ( !statusSet && iFrequency != -1 ) 
{
				rsSeaUtility.printError( 130, 
									   "status=disabled", "frequency" );
				retCode = 130;
			}
			
			if ( !statusSet && iDuration != -1 ) 
{
				rsSeaUtility.printError( 130, 
									   "status=disabled", "duration" );
				retCode = 130;
			}
			
			// Enabling requires an output directory.
			if ( statusSet && strOutputDir == null ) 
{
				rsSeaUtility.printError( 124, "outputdir" );
				retCode = 124;
			}
			
			// A remote receiver on set needs an explicit port, because only a local host gets a
			// port chosen automatically.
			if ( statusSet && strHostname != null && !bLocalHost
			  && iPort == -1 ) 
{
				rsSeaUtility.printError( 124, "port" );
				retCode = 124;
			}
		} 
else if ( this.action == 2 ) 
{
			if ( strHostname != null && strOutputDir != null &&
				 !bLocalHost                                    ) 
{
				// Cannot set hostname and use outputdir on a remote system
				rsSeaUtility.printError( 130, "hostname", "outputdir" );
				retCode = 130;
			}
			
			// A remote receiver on create needs an explicit port for the same reason.
			if ( strHostname != null && !bLocalHost   && iPort == -1 ) 
{
				rsSeaUtility.printError( 124, "port" );
				retCode = 124;
			}
		} 
else if ( this.action == 4 ) 
{
			// Delete needs both the hostname and the port to build the configuration it removes.
			if ( strHostname == null ) 
{
				rsSeaUtility.printError( 124, "hostname" );
				retCode = 124;
			}
			
			if ( iPort == -1 ) 
{
				rsSeaUtility.printError( 124, "port" );
				retCode = 124;
			}
		}
		// On create or set make sure that each attribute is set or set to default
		if ( (this.action == 3 && this.statusSet )   
			  || this.action == 2 ) 
{
			if ( iFrequency == -1 && !bAsync )
			  iFrequency = DEFAULT_FREQUENCY;
			else if (iFrequency == -1 && bAsync)
			  iFrequency = 2 * DEFAULT_FREQUENCY;
			
			if ( iDuration == -1 ) 
		      iDuration = MAX_DURATION_ACTIVE;
			
			if ( strHostname == null ) 
{
				try {
					// The receiver defaults to this machine's address, so it is marked local.
					strHostname = InetAddress.getLocalHost().getHostAddress();
				} 
catch (Exception notGonnaHappen) {
					rsSeaUtility.printError(708);
					retCode = 708;
				}
				bLocalHost = true;
			}
			
			// Note: the below condition will also do the right thing if 
			// iPort==-1 and bAsync
			if ( ( bLocalHost && iPort == -1 ) || 
				 ( bAsync          && iPort == -1)	)
			  iPort = 0;
		}
		// for ASYNCD PFS, perform extra error checking here
		if ( bAsync ) 
{
			// check if duration is less than frequency, ie, only one dump is created
			if ( (iDuration * 60 * 60) < iFrequency ) 
{
				rsSeaUtility.printError( 131, 
									   new Integer(iDuration), 
									   new Integer(iFrequency / 60) );
				retCode = 131;
			}
			
			// check if frequency is the min time granularity (10 minutes) for
			// ASYNCD PFS
			if ( iFrequency < DEFAULT_ASYNC_FREQUENCY * 60 )
			{
				rsSeaUtility.printError( 132,
								new Integer(iFrequency / 60),
								new Integer(DEFAULT_ASYNC_FREQUENCY) );
				retCode = 132;              
			}   
		}
		
		// Validation runs to the end before returning, so the user sees every error message at
		// once.
		if ( retCode != 0 ) 
{
			return retCode;
		}
		
		// Will do the listener set up here so that there is time to
		// assign the port to the variable and send it to the 
		// master machine.
		if ( bLocalHost && ( action == 2 || 
					  ( action == 3 && statusSet ) ) && !bAsync ) 
{
			startListener( iPort );
			iPort = cDataReceiver.currentPort();

			// currentPort() turns positive once the receiver has bound a socket. The loop polls
			// every 10 ms and also stops if the receiver thread has already ended, so it cannot
			// spin on a dead receiver.
			while( iPort <= 0 && 
				   this.dataCollectionThread.isAlive() ) 
{
				// Wait for a port to be corrected.
				iPort = cDataReceiver.currentPort();
				if ( iPort <= 0 ) 
{
					try {
						Thread.sleep( 10 );	// 1/100 of a sec
					}
					catch(InterruptedException e) {}
				}
			}

			// A non-zero status means no listener is running. The port falls back to
			// effectivePort(), and only a result of 0 aborts with 706.
			if ( cDataReceiver.status() == 0 ) 
{
				bListenForData = true;
			} 
else {
				// Looks like there is no listener.
				bListenForData = false;
				iPort          = cDataReceiver.effectivePort();
				
				if ( iPort == 0 ) 
{
					rsSeaUtility.printError( 706 );
					return 706;
				}
			}
		}

		// Assumed it's valid sts will retrieve data from the device
		try {
			// A new connection is opened for the action. shutdown() at the end releases it again.
			sts = new rsStorServices( devInfo );
		}
		catch (rsSeaException e) 
{
			SeaLog.writeLog(1, "Instatiate a rsStorServices object FAILED");
			return e.getErrCode();
		}
		
		retCode =  retrieveMachineConfiguration( sts);
		if ( retCode != 0 ) 
{
			shutdown();
			if ( bListenForData )
				cDataReceiver.shutdown();
			return retCode;
		}

		// Keep the current performance statistics information of the device.
		perfStats = info.performanceStats();
		
		// Now perform the requested operation.
		switch( action ) 
{
			case 1: 
{
				retCode = listPerfStats();
				break;
			}
			
			case 2: 
{
				rsAsyncStatsClient asyncdClient=null;
				// if CREATE ASYNCD PFS, set up the ASYNCD client first so that
				// its port number can be passed to the PFS during the CREATE
				// operation. The client is only started after the PFS was
				// successfully created.
				if (bAsync) 
				{
					if ( strOutputDir == null )
					  strOutputDir = ".";
					// The iDuration is in hours.
					iFrequency = iFrequency / 60;  // iFrequency is in minutes
					asyncdClient = new rsAsyncStatsClient(this.devInfo.getPrimaryServer(), 0, 
						                                      iFrequency, (iDuration * 60 * 60), 
														   strOutputDir);
					// mark the frequency as asynchronous and set the Port number in iPort field
					iFrequency = 0x40000000 | iFrequency;
					// In asynchronous mode the port sent to the device is the client's port, not a
					// local listener's. The client itself is started only after createPerfStats
					// returns 0.
					iPort = asyncdClient.getAsyncClientPort();	
				}
				retCode = createPerfStats();
				if (retCode == 0)
				  SeaLog.writeTrace(4, "perf stat is using port " + iPort);
				else
				  SeaLog.writeTrace(4, "no perf stat was created " );
				// if CREATE is success, startClient
				if (bAsync && asyncdClient !=null
				         && 0 ==retCode)
				  asyncdClient.startClient();
				else if (retCode == 26)
				{
				  rsSeaUtility.printError( 562 );
				  retCode = 562; 
				}              
				break;
			}
			
			case 3: 
{
				retCode = setPerfStats();
				break;
			}
			
			case 4: 
{
				retCode = deletePerfStats();
				break;
			}
			
			default: 
{
				// Should have already been caught somewhere but in case...
				rsSeaUtility.printError( 105, devInfo.getActionText() );
				retCode = 105;
				break;
			}
		}
		
		// After this call sts is null, so getStorServiceObject returns null once an action has
		// finished.
		shutdown();
		
		return retCode;
	}
	
	
	public rsDataReceiver getDataReceiver() 
{
		return cDataReceiver;
	}

	public void errorNotification( int iErrorCode, Exception e ) 
{
		
		if ( devInfo.isDebugOn() ) 
{
			e.printStackTrace();
		}

		// Ignore if not listening to data from master node.
		if ( bListenForData ) 
{
			rsSeaUtility.printError( 707, 
								   String.valueOf( iErrorCode ) );
		}
	}
	
	/**
	 * This method is used for catching data sent from the machine back 
	 * to Torrivo.
	 * @param oObjReceived the object received that needs processing.
	 * @return integer 0 unless the object received is not a rsPerfStats object
	 */
	public Object processRequest( Object oObjReceived ) 
{
		
		Object oReply    = null;
		int    iRetCode  = 0;
		String strLine = " ";  			  // Used for logging.
		
		// This is set before the type check, so any received object counts as data for
		// getDataStatus().
		perfDataReceived = true;
		
		if ( oObjReceived instanceof rsPerfStats ) 
{
			perfStats =  (rsPerfStats) oObjReceived;
			perfStatus = STATUS_OK;
			
			// First validate the information to make sure that it came from us.
			// One more way to see if the configuration is bad.
			if ( perfStats.getConfigChanges() != null &&
				 (!perfStats.getConfigChanges().isActive() ||
				 perfStats.getConfigChanges().portNumber() != iPort ||
				 !perfStats.getConfigChanges().receiver().equals( strHostname ) )   ) {
				// Report an error and stop the listener; we don't want to start it again by
				// calling startListener.
				rsSeaUtility.printError( 10 );
				setListenerError( 10 );
				cDataReceiver.shutdown();
				bListenForData = false;
				this.perfStatus = STATUS_UNAVAILABLE;
				return new Integer( iRetCode );
			}

			// Empty samples are not cached, so getRankStats and getVolumeStats keep waiting for
			// real data.
			if (perfStats.getRankStats().size() == 0 && perfStats.getVolStats().size() == 0)
			{
				// Nothing was collected, which happens while things are starting up.
				return new Integer( iRetCode );
			}

			// Now set the info in the perfStats cache.
			perfStatsCache[perfStats.clusterNumber()] =  perfStats;

			// This remembers which CEC sent last. getPprcStats reads only that slot.
			perfStatCacheLastUpdated = perfStats.clusterNumber();
		} 
else {
			// It's bad but keep it going.
			iRetCode = 613;
			this.perfStatus = STATUS_UNAVAILABLE;				
		}

		return new Integer( iRetCode );
	}


	/**
	 * Do any special messages required before propagating the CTRL-C.
	 */
	public void shutdownListener() 
{

		// Cancel the listener and its timers
		cDataReceiver.shutdown();
		if ( timer != null )
			timer.cancel();
		// This must only be called after startListener has created the receiver. It polls every
		// 500 ms until the receiver thread has ended.
		bListenForData = false;
		
		// Wait until it is shutdown completely
		while ( dataCollectionThread.isAlive() ) 
{
			try {
				Thread.sleep( 500 );
			}
			catch (InterruptedException e) {}
		}
	}

	/**
	 * Get the list of PerfStats for the rankStat field.
	 */
	public rsInfoVector getRankStats()
	{
		SeaLog.writeTrace(1, "ENTER rsPerfStatsProvider.getRankStats");
				
		rsInfoVector rankStats = new rsInfoVector();
		vectorDgIDs = new Vector();
		int i=0; // Wait 5 minutes for the data to be received
		
		// The loop waits up to 300 one-second sleeps, about 5 minutes, for both CEC slots to fill.
		// On timeout each empty slot is marked STATUS_UNAVAILABLE. Nothing shown resets that
		// state, so later calls skip the wait and return whatever is cached, possibly nothing.
		while (  (perfStatsCache[0] == null || perfStatsCache[1] == null ) &&
				   i<300 && 
				 perfStatsCacheLastState[0] == STATUS_OK &&
				 perfStatsCacheLastState[1] == STATUS_OK  )
		{
			i++;
			if (i == 300)
			{
				SeaLog.writeLog(1, " 5 minute timer expired. returning partial or empty data" );
				SeaLog.writeLog(1, "CEC0 Stat Cache: " + perfStatsCache[0]);
				SeaLog.writeLog(1, "CEC1 Stat Cache: " + perfStatsCache[1]);
				
				if (perfStatsCache[0] == null)
				  perfStatsCacheLastState[0] = STATUS_UNAVAILABLE;
				if (perfStatsCache[1] == null)
				  perfStatsCacheLastState[1] = STATUS_UNAVAILABLE;				
			}

			try {
				Thread.sleep(1000);
			} 
catch(InterruptedException ie) 
{
				SeaLog.writeTrace(1, "EXIT Interrupted, trying again " + ie ) ;
				ie.printStackTrace();
			}
		}
		
		
		SeaLog.writeTrace(4, "rsPerfStatsProvider.getRankStats perfStatsCache.length: " + perfStatsCache.length);		
		
		for ( int i1 = 0; i1 < perfStatsCache.length; i1++ ) 
{
			if ( perfStatsCache[i1] != null ) 
{
				SeaLog.writeTrace(4, "rsPerfStatsProvider.getRankStats populateDGIDVector on perfstats: " + i1);
				
				// vectorDgIDs is reset at the start of each call, so the matching disk group
				// IDs are added once per call.
				populateDgIDVector(perfStatsCache[i1]);
				
				SeaLog.writeTrace(4, "rsPerfStatsProvider.getRankStats perfstatsCache[" + i1 + "].getRankStats" );
				
				rankStats.addAll( perfStatsCache[i1].getRankStats() );
				SeaLog.writeTrace(4, "rsPerfStatsProvider.getRankStats rankStat object vector size: " + rankStats.size() );
			}
		}
		
		SeaLog.writeTrace(1, "EXIT rsPerfStatsProvider.getRankStats");
		return rankStats;
	}

	/**
	 * this routine maps the DiskGroupID(unique) to RankName that contains in PerfStats(rankStat vector)
	 * this way, getRankStats methods get back rankStat vector only for a certain diskGroup.
	 */	

	private int populateDgIDVector(rsPerfStats perfstats)
	{
		SeaLog.writeTrace(1, "ENTER rsPerfStatsProvider.populateDgIDVector");
		
		
		try {
			// This opens its own rsStorServices and overwrites sts so it can refresh the
			// configuration held in info.
			sts = new rsStorServices( devInfo );
		}
		catch (rsSeaException e) {
			SeaLog.writeTrace(4, "rsPerfStatsProvider.populateDgIDVector Instatiate a rsStorServices object FAILED");
			SeaLog.writeTrace(1, "EXIT rsPerfStatsProvider.populateDgIDVector");
			
			return e.getErrCode();
		}
		
		int retCode = retrieveMachineConfiguration( sts);
		shutdown();
		
		if ( retCode == 0 )
		{	

			if (perfstats !=null)
			{
				for (int i = 0; i < info.numberOfLSSs(); i++)
				{
					// first get the diskgroups current logicalRank
					// based upon the rank index in info.lss(i).logicalRank(j)
					for (int j = 0; j < info.lss(i).numberOfLogicalRanks(); j++)
					{
						rsLogicalRank rank = info.lss(i).logicalRank(j);
						String rankName = rank.strRankName;
						
						for (int k = 0; k < perfstats.getRankStats().size(); k++)
						{
							if (  (( (rsRankStats) perfstats.getRankStats().elementAt(k)).rankName()).equalsIgnoreCase(rankName))
							{
								// One entry is added for every rank statistic whose name matches
								// this rank, ignoring case. The mapped disk group ID is stored
								// without its first two characters.
								vectorDgIDs.addElement( (rsStorServices.mapDiskGroupToId(rank.diskGroup())).substring(2, rsStorServices.mapDiskGroupToId(rank.diskGroup()).length()) );
							}
						}
					}
				}
			
				if (vectorDgIDs.size() == 0 )
				{				
					SeaLog.writeTrace(4, "There is no diskgroup with the rankName from perfstats" );
				}
			}
		}
		else
		{
			SeaLog.writeTrace(4, "rsPerfStatsProvider.populateDgIDVector retrieveMachineConfiguration() retCode is BAD");
			SeaLog.writeTrace(1, "EXIT rsPerfStatsProvider.populateDgIDVector");
			
			return retCode;
		}
		
		SeaLog.writeTrace(1, "EXIT rsPerfStatsProvider.populateDgIDVector");
		return 0;
	}

	/**
	 * Get the diskgroup vector(disk group id as string)
	 */	
	public Vector getDgIDsVector()
	{
		return vectorDgIDs;
	}

	/**
	 * Get the essID
	 */	
	public String getEssID()
	{
		return ssvr;
	}

	/**
	 * Get the list of PerfStats for the volumeStat field.
	 */
	public rsInfoVector getVolumeStats()
	{
		rsInfoVector volStats = new rsInfoVector();
		int i=0; // Wait 5 minutes for the data to be received
		
		// This is the same wait-and-timeout rule as getRankStats. The two methods share the
		// cache-state flags, so a timeout in either one ends the wait for both.
		while (  (perfStatsCache[0] == null || perfStatsCache[1] == null ) &&
				   i<300 && 
				 perfStatsCacheLastState[0] == STATUS_OK &&
				 perfStatsCacheLastState[1] == STATUS_OK  )
		{
			i++;
			if (i == 300)
			{
				SeaLog.writeLog(1, " 5 minute timer expired. returning partial or empty data" );
				SeaLog.writeLog(1, "CEC0 Stat Cache: " + perfStatsCache[0]);
				SeaLog.writeLog(1, "CEC1 Stat Cache: " + perfStatsCache[1]);
				
				if (perfStatsCache[0] == null)
				  perfStatsCacheLastState[0] = STATUS_UNAVAILABLE;
				if (perfStatsCache[1] == null)
				  perfStatsCacheLastState[1] = STATUS_UNAVAILABLE;				
			}

			try {
				Thread.sleep(1000);
			} 
catch(InterruptedException ie) 
{
				SeaLog.writeTrace(1, "EXIT Interrupted, trying again " + ie ) ;
				ie.printStackTrace();
			}
		}
		
		
		for ( int i1 = 0; i1 < perfStatsCache.length; i1++ ) 
{
			rsPerfStats ps = perfStatsCache[i1];
			
			if ( ps != null ) 
{
				volStats.addAll( ps.getVolStats() );
			}
		}
		
		return volStats;
	}

	/**
	 * Get the list of PerfStats for the pprcStats field.
	 */
	public rsInfoVector getPprcStats()
	{
		rsInfoVector pprcStats = new rsInfoVector();

		// 255 is the sentinel from the constructor and means no usable data has been cached yet.
		if ( perfStatCacheLastUpdated == 255)
		{
		  SeaLog.writeLog(1, "Performance Statistics were never updated" );
		} else {
			pprcStats.addAll( perfStatsCache[perfStatCacheLastUpdated].getPPRCStats() );	  
		}	
		
		return pprcStats;
	}

	/**
	 * Listing of the performance statistics is not supported; always succeeds.
	 */
	private int listPerfStats() 
{
		int correctError = 0;
		
		return correctError;
	}
	
	/**
	 * This method will be used by the GUI in order to determine if cStatsConfig has been set.
	 * Then the caller turn around and use this object for error correction.
	 */
	public rsStatsConfig getCreatedConfig()
	{
		return cStatsConfig;
	}
	
	
	/**
	 * Change the status of the performance statistics collection; when enabled the
	 * receiver, port number and frequency are set as well.
	 * @return 0 iff success
	 */	
	private int setPerfStats() 
{
		int correctError = 0;
		rsStatsConfig configChanges = perfStats.getConfigChanges();
		
		if ( configChanges == null ) 
{
			configChanges = new rsStatsConfig();
		}
		
		// Disabling changes only the active flag. The receiver, port and frequency already on the
		// device are kept.
		configChanges.setActive(statusSet);
		if (statusSet) 
{
			configChanges.setReceiver(strHostname);
			configChanges.setPortNumber(iPort);
			configChanges.setFrequency(iFrequency);
		}
		
		// Now can make the request
		info.clearActionList(); 
		
		try {
			info.modifyStatsConfig(configChanges);
			// performConfig checks for bListenForData.
			correctError = performConfig(configChanges, false);
		}
		catch (IllegalArgumentException iae) 
{
			// Changes were not installed.
			if ( this.devInfo.isDebugOn() ) 
			    iae.printStackTrace();
			
			rsSeaUtility.printError( 557, 
								   strHostname, String.valueOf(iPort) );
			correctError = 557;
		}

		if ( correctError != 0 )
		  return correctError;
		correctError = updateMachineConfiguration( sts);
		if ( correctError != 0 )
		  rsSeaUtility.printError( correctError, Integer.toString( correctError ) );

		return correctError;
	}

	/**
	 * Method to access the value stored for the hostname
	 * @return The hostname or IP of the recevining host that is ready to
	 * obtain the performance statistics data.
	 */
	public String getHostname()
	{
		return strHostname;
	}
	
	/**
	 * Method to access the value stored for the port
	 * @return The port number of the recevining host that is ready to
	 * obtain the performance statistics data.
	 */
	public int getPort()
	{
		return iPort;
	}

	/**
	 * Using this method can be risky so it should be treated with the upmost care.
	 * Make sure that the reference to this object isn't held too long.
	 * @return The rsStorServices object so that connection can be reused for a while.
	 */
	
	public rsStorServices getStorServiceObject() 
{
		return sts;
	}

	/**
	 * Method for creating the performance statistics - requires the IP address and the
	 * port number.
	 * @return 0 if no problems otherwise non-zero
	 */
	private int createPerfStats() 
{
		int correctError = 0;
		
		cStatsConfig = new rsStatsConfig( true, 
									   true, 
									   strHostname, 
									   iPort, 
									   iFrequency );

		// Now can make the request
		info.clearActionList(); 
		
		try {
			// From interface version 3.3 on the configuration is added rather than modified.
			if ( info.vpd().interfaceVersion().compareTo("3.3") >= 0) 
{
				info.addStatsConfig(cStatsConfig);
				//performConfig method checks for bListenForData.
				correctError = performConfig(cStatsConfig, true);
			} 
else {
				info.modifyStatsConfig(cStatsConfig);
				//performConfig method checks for bListenForData.
				correctError = performConfig(cStatsConfig, false);
			}
		}
		catch (IllegalArgumentException iae) 
{
			// Changes were not installed.
			if ( this.devInfo.isDebugOn() ) 
			    iae.printStackTrace();
			
			// A message starting with "Maximum" maps to 559. Every other rejection maps to 557
			// with the host and port.
			if (iae.getMessage().startsWith("Maximum"))
			{
			    rsSeaUtility.printError( 559 );
				correctError = 559;				
			}
			else
			{
			    rsSeaUtility.printError( 557, 
								   strHostname, String.valueOf(iPort) );
			    correctError = 557;
			}
		}

		if ( correctError != 0 )
		  return correctError;
		correctError = updateMachineConfiguration( sts);
		if ( correctError != 0 )
		{
		  rsSeaUtility.printError( correctError, Integer.toString( correctError ) );
		}

		return correctError;
	}

	/**
	 * Method for removing the performance statistics configuration.
	 * @return integer 0 if no problems otherwise non-zero
	 */
	public int deletePerfStats() 
{
  		int correctError = 0;
		String reason = "";
		
		// The configuration to remove, marked as inactive.
		rsStatsConfig configChanges = new rsStatsConfig( false, 
													   true, 
													   this.strHostname, 
													   this.iPort, 
													   this.iFrequency );

		// Now can make the request
		info.clearActionList(); 
		
		try {
			// From interface version 3.3 on the configuration is removed rather than modified.
			if ( info.vpd().interfaceVersion().compareTo("3.3") >= 0 ) 
{
				info.removeStatsConfig(configChanges);
			} 
else {
				info.modifyStatsConfig(configChanges);
			}
		}
		catch (IllegalArgumentException iae) 
{
			if ( this.devInfo.isDebugOn() ) 
			    iae.printStackTrace();
			
			// There may have been some other cause but it is assumed that the error is related
			// to the performance statistics at this point.
			rsSeaUtility.printError( 558, 
								   strHostname, String.valueOf(iPort) );
			return 558;
		}			

		correctError = sts.setConfig( 65536, 
									  info.getActionList() );
		
		if ( correctError == 0 ) 
{
			correctError = sts.getResponse().responseCode();
			if ( correctError != 0 ) 
{
				reason = Integer.toString(correctError);
				rsSeaUtility.printError( 610, reason );
				correctError = 610;
			}
		}

		if ( correctError != 0 )
		  return correctError;
		correctError = updateMachineConfiguration( sts);
		if ( correctError != 0 )
		  rsSeaUtility.printError( correctError, Integer.toString( correctError ) );

		return correctError;
	}
	
	/**
	 * Since the create and set functions both have to do this so it's easier
	 * to put it in one place.
	 * @param configChanges The changes that are to be made.
	 * @return 0 if no problems non-zero otherwise.
	 */
	private int performConfig( rsStatsConfig configChanges, 
							   final boolean bIgnoreWrongVersion ) 
{
		String reason = "";
		
		int correctError = sts.setConfig( 65536, 
										  info.getActionList() );
		
		// Error 610 must be ignored if -y is set; the response code is kept then.
		if ( correctError == 0 ) 
{
			correctError = sts.getResponse().responseCode();
			// In asynchronous mode a non-zero device response code is returned unchanged instead
			// of being mapped to 610.
			if ( correctError != 0 
			&& ! bAsync )            
			{
				reason = Integer.toString(correctError);
				rsSeaUtility.printError( 610, 
									   reason );
				correctError = 610;
			}
		}

		// There are three outcomes. A listener with a failed request shuts the receiver down. A
		// listener with a successful request starts the timers. An active configuration with no
		// local listener is reported as message 9 and returns 9. In asynchronous mode none of
		// these apply.
		if ( bListenForData 
		&& correctError != 0 
		&& ! bAsync )
		{
			cDataReceiver.shutdown();
		} 
else if ( bListenForData 
		&& ! bAsync ) 
{
			correctError = startWaiting();
		} 
else if ( configChanges.isActive() 
		&& correctError == 0 
		&& ! bAsync ) 
{
			rsSeaUtility.printError( 9, 
								   strHostname, String.valueOf(iPort) );
			correctError = 9;
		} 
		return correctError;
	}
	
		
	/**
	 * Start the data receiver on the specified port number for receiving the data 
	 * being sent back for GUI to manipulate.
	 * In the mean time the thread listening for socket connections is occurring in the 
	 * background waiting.
	 * @param port the port number that the data should queue.
	 * @return integer 0 if no problems otherwise non-zero
	 */
	private int startListener( int port ) 
{

		// Only one receiver and thread exist per provider. Later calls reuse them and ignore the
		// port argument.
		if ( cDataReceiver == null ) 
{
			// Start the data receiver in a separate thread so that it can be monitored 
		    // for a response.
			cDataReceiver = new rsDataReceiver( this, port, 
											 RS_PERF_STATS_Q_LEN, 
											 strHostname );
			dataCollectionThread = new Thread( cDataReceiver );
			dataCollectionThread.start();
			// Let the data thread start.
			Thread.yield();
		}

		return 0;
	}

	/**
	 * Schedules the frequency and duration timers for the data listener.
	 * @return integer 0 if OK otherwise non-zero.
	 */
	private int startWaiting() 
{
		int errorCode = 0;
		timer = new Timer();
	
		startListener( iPort );
		
		final short FREQ_TIMEOUT = 0;
		
		// The frequency timer first fires after 5 minutes plus one collection period and then
		// repeats at that period. With the default 300 s frequency that is (300 + 300) * 1000 =
		// 600000 ms.
		timer.schedule( new rsPerfStatsTimer( this, 
												   cDataReceiver,
												   timer,
												   FREQ_TIMEOUT ),
						        (5 * 60 + iFrequency )
								    * 1000,
								(5 * 60 + this.iFrequency )
								    * 1000 );
		// No point in installing the duration timer unless the duration was set.
		// This will allow an unlimited duration.
		final short DURATION_TIMEOUT = 1;
		// A duration of 0 (UNLIMITED_DURATION) is accepted by setProperty and means that no
		// duration timer is installed.
		if ( iDuration != UNLIMITED_DURATION ) 
{	
			// Hours are converted to milliseconds: 27 h * 60 * 60 * 1000 = 97200000 ms.
			timer.schedule( new rsPerfStatsTimer( this,
													   cDataReceiver, 
													   timer,
													   DURATION_TIMEOUT ),
							        iDuration * 60L *
									60 * 1000 );
		}

		// Trace the port and the time to wait for the data.
		SeaLog.writeTrace(4,
												   rsSeaUtility.getMsg( "9804",new String[]{ ""+this.iPort, 
														""+(5 + (this.iFrequency / 60)) } ));
		
		if ( dataCollectionThread.isAlive() ) 
{
			try {
				errorCode = 0;
			}
			catch (Exception e) 
{
				rsSeaUtility.printError( 601 );
				errorCode = 601;
			}
		}
		
		return errorCode;
	}
	
	/**
	 * Code to send the data change request to the device.
	 * @param configChanges the performance configuration changes
	 * @param bDrop whether or not to drop it from the device list
	 * @return integer 0 if no problems otherwise non-zero
	 */
	private synchronized int sendChangeRequest( rsStatsConfig configChanges, 
													boolean bDrop ) 
{
		int correctError = 0;
		rsSeaUtility.printTrace( "TRC_9314", new String[] { strHostname,
														  String.valueOf( iPort ) } );
		
		// Don't want to alter the set of preexisting connections so retrieve
		// the data again and then make the changes.
		correctError = retrieveMachineConfiguration( sts);

		if ( correctError != 0 ) 
{
			return correctError;
		}
	
		info.clearActionList(); 
		
		// bDrop chooses between removing the configuration and modifying it in place. The action
		// list is cleared first so only this change is sent.
		if ( !bDrop ) 
{
			info.modifyStatsConfig(configChanges);
		} 
else {
			try {
				info.removeStatsConfig(configChanges);
			}
			catch (IllegalArgumentException iae) 
{
				return correctError;
			}
		}
		
		correctError = sts.setConfig( 65536, info.getActionList() );
		if ( correctError != 0 ) 
{
			return correctError;
		}
		
		correctError = sts.getResponse().responseCode();
		
		// A non-zero device response code is printed and returned as 610.
		if ( correctError != 0 ) 
{
			rsSeaUtility.printError( 610, Integer
					.toString( correctError ) );
			
			return 610;
		}
		
		SeaLog.writeTrace( 4, rsSeaUtility.getMsg( "9806" ) );
		return correctError;
	}
	
	/**
	 * This will generate the name of the file that matches the pattern.  It will
	 * be used for writing the file to a specific location.
	 * @param strTimeStamp the time by which this file should be compared
	 * @param ps the performance statistics data object
	 */
	private String genFileName( final String strTimeStamp,
						final rsPerfStats ps ) 
{
		String timeStamp = strTimeStamp;
		if ( timeStamp == null ) 
{
			// Use the current time
			timeStamp = Calendar.getInstance().getTime().toString();
		}
		
		// The first four characters of the serial are dropped and "2105." is put in front:
		// "ABCD12345" becomes "2105.12345". A serial shorter than four characters throws
		// StringIndexOutOfBoundsException.
		final String pfsSerial = "2105." + ps.machineSerial().substring(4);
		// The pattern is pStats_<serial><timestamp><cluster>.txt with no separators. A null
		// timestamp uses the current time from Date.toString().
		final String fileName = new String("pStats_")
								  + pfsSerial
								  + timeStamp
								  + ps.clusterNumber()
								  + ".txt";
		return fileName;
	}

	/**
	 * This will determine if the system specified by hostname is the local machine
	 * executing this program.
	 * @param strHostname The hostname or IP number of the machine to get tested
	 * @return boolean True if it is the same machine otherwise false
	 */
	private static boolean isHostLocal( final String strHostname )
	{
		boolean host_is_local = false;
		InetAddress[] ia_list = null;
		InetAddress[] in_list = null;
		
		try
		{
			// Get my own machines names
			ia_list = InetAddress.getAllByName(null);
			
			if(ia_list.length >0 &&	(ia_list[0].getHostName().equals(strHostname))){ host_is_local = true; }
			
			
			// Check if my own machine has the same address as strHostname
			for( int i=ia_list.length-1 ; !host_is_local && i>=0 ; i--)
			{
				if (ia_list[i].getHostAddress().equals(strHostname))
					host_is_local = true;
			}
			
			// If not the same as the machine in the host file then check
			// the nameserver only if the name returned is not the same as what
			// was given otherwise this assumes that they exist locally.
			if (!host_is_local) 
			{
				// This resolves the given name. Any lookup failure lands in the catch block and
				// the method answers false.
				in_list = InetAddress.getAllByName(strHostname);
			}
			
			// Check if hostname returned is the same as the machine's
			// we want to make sure that our nameserver configuration is correctly set up
			if (!host_is_local
					&& ia_list.length > 0
					&& in_list.length > 0 
					&& (ia_list[0].getHostName().equals(in_list[0].getHostName())))
			{
				host_is_local = true;
			}
			
			
			// Now check if this system has the same address as strHostname
			for( int i=ia_list.length-1 ; !host_is_local && i>=0 ; i--)
			{
				for( int j=in_list.length-1 ; !host_is_local && j>=0 
				; j--) 
				{
					if (ia_list[i].getHostAddress().equals(in_list[j]
							.getHostAddress()))
					{
						host_is_local = true;
					}
				}
			}
		
		} 
catch ( Exception e ) {
			host_is_local = false;
		}
		
		return host_is_local;
	}
	
	private void dumpRankStats(rsRankStats rankStats, final int clusterNumber,
			PrintWriter pw) {

		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR1")
				+ clusterNumber + ":");
		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR24"));
		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR12")
				+ (rankStats.isInformationAvailable() ? "yes" : "no"));
		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR2")
				+ rankStats.getTimeStamp(false));
		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR3")
				+ rankStats.rankName());
		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR4")
				+ rankStats.lssAddress());
		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR5")
				+ rankStats.rankId());
		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR6")
				+ rankStats.numberOfDDMs());
		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR7")
				+ rankStats.sectorSize());
		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR11")
				+ rankStats.rankType());
		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR8"));
		dumpReadWrite("         ", rankStats.ioRequests(), pw);
		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR9"));
		dumpReadWrite("         ", rankStats.fbsOps(), pw);
		pw.println(rsSeaUtility.getMsg("PS_DUMP_HDR10"));
		dumpReadWrite("         ", rankStats.responseTime(), pw);
	}

	private void dumpCacheStats(rsCacheStats cacheStats,
			final int clusterNumber, PrintWriter pw) {

		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR1")
				+ clusterNumber + ":");
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR2"));
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR3")
				+ cacheStats.getTimeStamp(false));
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR4")
				+ cacheStats.lssAddress());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR5")
				+ cacheStats.volumeNumber());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR6")
				+ cacheStats.rankName());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR7")
				+ cacheStats.rankId());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR8")
				+ (cacheStats.isCacheAvailable() ? "yes" : "no"));
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR9"));
		dumpCacheHits("         ", cacheStats.normalIO(), pw);
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR10"));
		dumpCacheHits("         ", cacheStats.sequentialIO(), pw);
		pw
				.println(rsSeaUtility.getMsg("PS_CACHE_HDR11")
						+ cacheStats.dtcOps());
		pw
				.println(rsSeaUtility.getMsg("PS_CACHE_HDR12")
						+ cacheStats.dtcSequentialOps());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR13")
				+ cacheStats.ctdOps());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR14")
				+ cacheStats.dfwOps());
		pw
				.println(rsSeaUtility.getMsg("PS_CACHE_HDR15")
						+ cacheStats.dfwSequentialOps());
		pw
				.println(rsSeaUtility.getMsg("PS_CACHE_HDR16")
						+ cacheStats.dfwDelayedOps());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR17")
				+ cacheStats.rcrMisses());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR18")
				+ cacheStats.tpfOps());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR19")
				+ cacheStats.rmrOps());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR20")
				+ cacheStats.nvsAllocations());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR21"));
		dumpReadWrite("         ", cacheStats.xrcOps(), pw);
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR22")
				+ cacheStats.pprcTransfers());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR23")
				+ cacheStats.cscDelayedOps());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR24"));
		dumpReadWrite("         ", cacheStats.cfwIO().ioRequests(),
				pw);
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR25")
				+ cacheStats.quickWritePromotes());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR26")
				+ cacheStats.irregularTrackAccesses());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR27")
				+ cacheStats.irregularTrackAccessHits());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR29")
				+ cacheStats.incrementBytesRead());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR30")
				+ cacheStats.incrementBytesWritten());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR31")
				+ cacheStats.readAccumulatedTime());
		pw.println(rsSeaUtility.getMsg("PS_CACHE_HDR32")
				+ cacheStats.writeAccumulatedTime());

	}

	private void dumpReadWrite(final String SPACER, rsReadWrite rw,
			PrintWriter pw) {
		final String TAB = "            ";
		// The label and the value are padded so that SPACER plus TAB2 is always 12 characters. A
		// 9-space spacer gives 3 spaces, and a 12-space spacer gives none. A spacer longer than 12
		// throws.
		final String TAB2 = TAB.substring(0, TAB.length() - SPACER.length());
		pw
				.println(SPACER + rsSeaUtility.getMsg("PS_READ") + TAB2
						+ rw.read());
		pw.println(SPACER + rsSeaUtility.getMsg("PS_WRITE") + TAB2
				+ rw.write());
	}

	private void dumpCacheHits(final String SPACER, rsCacheHits ch,
			PrintWriter pw) {
		pw.println(SPACER + rsSeaUtility.getMsg("PS_IO_REQ"));
		dumpReadWrite("            ", ch.ioRequests(), pw);
		pw.println(SPACER + rsSeaUtility.getMsg("PS_HITS"));
		dumpReadWrite("            ", ch.cacheHits(), pw);
	}

	private void dumpPPRCStats(rsPPRCStats pprcStats,
			final int clusterNumber, PrintWriter pw) {
		final String TAB = "   ";
		String linkType = "";
		String byteIncrement = "";
		String timeIncrement = "";

		// Link type codes 1 to 5 have their own labels. Any other code prints the unknown label.
		switch (pprcStats.linkType()) 
{
		case 1:
			linkType = rsSeaUtility.getMsg("PS_PPRC_ESCON");
			break;
		case 2:
			linkType = rsSeaUtility.getMsg("PS_PPRC_FC1");
			break;
		case 3:
			linkType = rsSeaUtility.getMsg("PS_PPRC_FC2");
			break;
		case 4:
			linkType = rsSeaUtility.getMsg("PS_PPRC_FC3");
			break;
		case 5:
			linkType = rsSeaUtility.getMsg("PS_PPRC_FC4");
			break;
		default:
			linkType = rsSeaUtility.getMsg("PS_PPRC_UNKNOWN");
			break;
		}

		// Only code 1 is known for the byte increment and for the time increment below. All other
		// codes print the unknown label.
		switch (pprcStats.byteIncrement()) 			{
		case 1:
			byteIncrement = rsSeaUtility.getMsg("PS_PPRC_128BI");
			break;
		default:
			byteIncrement = rsSeaUtility.getMsg("PS_PPRC_UNKNOWN");
		}

		switch (pprcStats.timeIncrement()) 
{
		case 1:
			timeIncrement = rsSeaUtility.getMsg("PS_PPRC_16MS");
			break;
		default:
			timeIncrement = rsSeaUtility.getMsg("PS_PPRC_UNKNOWN");
		}

		pw.println(rsSeaUtility.getMsg("PS_PPRC_HDR1")
				+ clusterNumber + ":");
		pw.println(rsSeaUtility.getMsg("PS_PPRC_HDR2"));
		pw.println(rsSeaUtility.getMsg("PS_PPRC_HDR3")
				+ (pprcStats.isInformationAvailable() ? "yes" : "no"));
		pw.println(rsSeaUtility.getMsg("PS_PPRC_HDR4")
				+ pprcStats.getTimeStamp(false));
		pw.println(rsSeaUtility.getMsg("PS_PPRC_HDR5")
				+ pprcStats.interfaceID());
		pw.println(rsSeaUtility.getMsg("PS_PPRC_HDR6") + linkType);
		pw.println(rsSeaUtility.getMsg("PS_PPRC_HDR7")
				+ byteIncrement);
		pw.println(rsSeaUtility.getMsg("PS_PPRC_HDR8")
				+ timeIncrement);
		pw.println(rsSeaUtility.getMsg("PS_PPRC_HDR9"));

		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR10")
				+ pprcStats.ECKDByteCount().read());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR11")
				+ pprcStats.ECKDByteCount().write());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR12")
				+ pprcStats.ECKDOps().read());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR13")
				+ pprcStats.ECKDOps().write());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR14")
				+ pprcStats.ECKDTime().read());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR15")
				+ pprcStats.ECKDTime().write());

		pw.println(rsSeaUtility.getMsg("PS_PPRC_HDR23"));
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR16")
				+ pprcStats.PPRCByteCount().read());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR17")
				+ pprcStats.PPRCByteCount().write());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR18")
				+ pprcStats.PPRCOps().read());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR19")
				+ pprcStats.PPRCOps().write());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR20")
				+ pprcStats.PPRCTime().read());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR21")
				+ pprcStats.PPRCTime().write());

		pw.println(rsSeaUtility.getMsg("PS_PPRC_HDR22"));
		// The SCSI section reuses the labels HDR10 to HDR15 from the ECKD section.
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR10")
				+ pprcStats.SCSIByteCount().read());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR11")
				+ pprcStats.SCSIByteCount().write());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR12")
				+ pprcStats.SCSIOps().read());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR13")
				+ pprcStats.SCSIOps().write());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR14")
				+ pprcStats.SCSITime().read());
		pw.println(TAB + rsSeaUtility.getMsg("PS_PPRC_HDR15")
				+ pprcStats.SCSITime().write());

	}

	/**
	 * @return true once performance data was received since the last reset
	 */
	public synchronized boolean getDataStatus() 
{
		return perfDataReceived;
	}

	public synchronized void resetDataStatus() 
{
		perfDataReceived = false;
	}

	/**
	 * Setters and getters of these flags are synchronized because the receiver thread calls back
	 * into this object.
	 */
	public synchronized void setListenerError( final int lerror ) 
{
		this.iListenerErr = lerror;
	}
}
