package torrivo.server;

import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import torrivo.info.rsInfoVector;
import torrivo.info.rsTorrivoNative;
import torrivo.tools.rsProgress;

/**
 *  <code>rsInfoServer</code> is the main class of the Torrivo Information
 *  Server.  It implements the <code>rsInfoProvider</code> interface.  It also
 *  provides the "main" function, which is the entry point to theIS program.
 */
public class rsInfoServer implements rsInfoProvider, Runnable 
{
  private int           iPortNumber,            // Port number info serv listen
                        iQueueLen,              // Listening queue length
                        iInterval;              //  service interval in seconds
  private String        strActLog,              // Log file for activities
                        strErrLog,              // Log file for errors
                        strPrtFile;             // Text representation of info
  private String        strHostFile;            // Info about hosts
  private Date          datStart;               // Time when server started
  private int[]         aiStats;                // Performance statistics
  private boolean       bMainServer;            // Tells if process is master
  boolean               bVerbose;               // Show verbose messages on stdout
  private boolean       bInitFailed;            // Tells if initialization failed
  private rsServerLink  slListener;             // Socket between server and client
  private rsIntranodeComm_J   ncIntranode;            // Intranode communication
  private rsGateKeeper        gkShared;               // Shared memory area
  rsLogger              logObj;                 // Object that performs logging
  rsDataCollector       dcStats;                // Collects performance data
  private rsProgressManager   rpmProg;                // Registry of progress objects
  private Thread        thComm,                 // Thread for server socket
                        thDataColl,             // Thread that collects stats
                        thServer;               // Thread for the main server
  PrintStream           psErrOut;               // Stream for error messages
  rsTorrivoNative      snInfo;                 // Interface to IS data
  private Date          datLastUpd;             // Time of last cluster update
  private Vector        vecUpdThds;             // Pending update threads
  private Short         sUpdateNeededLock;      // Lock used for isUpdateNeeded
  private volatile boolean    bRestart,               // TRUE = IS should restart
                              bShutdown;              // TRUE = IS should shutdown
  private volatile int        iFlags;
  private int           iRestartCnt;            // Respawn counter
  private long          iSrvLnkErrs;            // Number of server Link errors
  private Date          datSrvLnkErrSeq;        // Error sequence start
  private boolean       bFinalized = false;     // Avoids double execution of
                                                //   finalize method.
  /**************** Message Resources **********************/
  private static ResourceBundle  rbText = null;     // ResourseBundle object

  /*
   *  Initialize the text resource
   */
  static {
    // On failure the JVM-wide default locale is switched to US and loading is tried once more. If
    // US also fails, rbText stays null and getText returns placeholder text.
    while (rbText == null) {
      try {
        rbText = ResourceBundle.getBundle("torrivo.tools.rsTextBundle",
                                          Locale.getDefault());
      }
      catch (MissingResourceException ure) {
        rbText = null;
        System.out.println("Error 1015: Missing Language Resource.");
        if (Locale.getDefault().equals(Locale.US)) {
          break;
        }
        Locale.setDefault(Locale.US);
      }
    }
  }

  /**************** Version Information ********************/
  private static final String strVersion = "3.4";

  private static final String strDummyText = "Text Resource {0} not found.";

  /**************** Default values for command line parms **/
  private static final String strDefaultAct = "./wuiActivity",    // Default path for activity log file
                              strDefaultErr = "./wuiErrors",      // Default path for error log file
                              strDefaultPrint = "./wuiPrint",     // Default path for print log file
                              strDefaultHosts = "./IS.hd";        // Default path for host file
  private static final int    iDefaultPort = 0,          // Default listening port
                              iDefaultQueue = 32,        // Default listening queue length
                              iDefaultInterval = 1800;   // Default service interval (sec)
  /**************** Command Line Options *******************/
  private static final String strH = "-h",                // Display help
                              strHelp = "-help",
                              strInit = "-init",          // Perform initialization
                              strForce = "-force",        // Force deletion of shared memory
                              strPrint = "-print",        // Print information
                              strRestart = "-restart",    // Trigger server restart
                              strSetActLog = "-setActivityLog",   // Change activity log
                              strSetErrLog = "-setErrorLog",      // Change error log
                              strSetInterval = "-setServiceInterval", // Change service interval
                              strShutdown = "-shutdown",  // Shutdown server
                              strVerbose = "-verbose";    // Write out more messages
  private static final String strLogical = "logical",     // Init logical info (owners, etc)
                              strPhysical = "physical",   // Init physical info (nodes, disks, etc)
                              strService = "service",     // Init info related to services (dbs)
                              strProblems = "problems",   // Init problem information
                              strUsers = "users",         // Init user related information (select fields)
                              strStats = "stats",         // Init performance stats
                              strRules = "rules",         // Discard cached selection rules
                              strClusters = "clusters",   // Refresh data on all cluster nodes
                              strLics = "lics",           // Refresh licensing information
                              strStatus = "status",       // Update status of nodes
                              strHosts = "hosts",         // Update Internal Hosts Cache for cluster nodes
                              strAll = "all",             // All of the above
                              strParms = "parms";         // Print server parameters
  private static final String strTokens = "tokens";       // Print List of tokens


  private static final int    print_parms = 0x00000001,   // Print server parameters
                              print_stats = 0x00000002,   // Print statistics
                              print_tokens = 0x00000004,  // Print active tokens
                              print_all = 0x00000007;     // Print parms, stats, & tokens
  /**************** Update scopes **************************/
  private static final int    update_local  = 0x00000001, // Update only this process
                              update_remote  = 0x00000002, // Update only shared memory
                              update_global = 0x00000003; // Update both local and remote
          
  /*****************************************************************************
   *  Launches information server.
   *
   *  @param args contains the command line parameters.
   */
  public static void main (String[] args)
  {
    /**************** Default values for command line parms **/
    int         iPort = iDefaultPort,           // Port number specified on cmd line
                iQue = iDefaultQueue,           // Listening queue length
                iInt = iDefaultInterval,        // Service interval in seconds
                iNdx,
                iMax,
                iInit = 0,                      // Init flags after converstion
                iPrint = 0;                     // Print flags after conversion
    String      strActLog = strDefaultAct,      // Activity log file string
                strErrLog = strDefaultErr,      // Error log file name
                strPrtFile = strDefaultPrint,   // Print file name
                strHstFile = strDefaultHosts,   // Hosts file name
                strTmpPath;                     // Temporarily holds file path
    boolean     bShutdn = false,                // Shutdown specified on cmd line
                bRestrt = false,                // Restart specified on cmd line
                bArgPort = false,               // Port entered on command line
                bArgQue = false,                // Listen queue length entered
                bArgInt = false,                // Service interval entered
                bActLog = false,                // Change activity log file
                bErrLog = false,                // Change error log file
                bVerbose = false,               // Show more messages
                bErr = false;                   // Problems processing command line
    rsInfoServer  infServer;                      // Info server object

    // Expand relative paths to absolute ones
    try {
      strActLog = new File(strActLog).getCanonicalPath();
      strErrLog = new File(strErrLog).getCanonicalPath();
      strPrtFile = new File(strPrtFile).getCanonicalPath();
      strHstFile = new File(strHstFile).getCanonicalPath();
    }
    catch(Exception e) { }

    // Process the command line arguments.
    iMax = args.length - 1;
    for (iNdx = 0; iNdx <= iMax; iNdx++) {
      // Initialization Flags
      if (args[iNdx].equalsIgnoreCase(strInit)) {
        if ((iNdx >= iMax) || args[(iNdx + 1)].startsWith("-", 0)) {
          System.out.println(getText("MSG_1201", strInit));
        }
        while ((iNdx < iMax) && !args[(iNdx + 1)].startsWith("-", 0)) {
          iNdx++;
          if (args[iNdx].equalsIgnoreCase(strLogical)) {
            iInit |= 0x0001;
          }
          else if (args[iNdx].equalsIgnoreCase(strPhysical)) {
            iInit |= 0x0002;
          }
          else if (args[iNdx].equalsIgnoreCase(strService)) {
            iInit |= 0x0004;
          }
          else if (args[iNdx].equalsIgnoreCase(strProblems)) {
            iInit |= 0x0008;
          }
          else if (args[iNdx].equalsIgnoreCase(strUsers)) {
            iInit |= 0x0010;
          }
          else if (args[iNdx].equalsIgnoreCase(strStats)) {
            iInit |= 0x0800;
          }
          else if (args[iNdx].equalsIgnoreCase(strRules)) {
            iInit |= 0x0040;
          }
          else if (args[iNdx].equalsIgnoreCase(strClusters)) {
            iInit |= 0x0080;
          }
          else if (args[iNdx].equalsIgnoreCase(strLics)) {
            iInit |= 0x0100;
          }
          else if (args[iNdx].equalsIgnoreCase(strStatus)) {
            iInit |= 0x0200;
          }
          else if (args[iNdx].equalsIgnoreCase(strHosts)) {
            iInit |= 0x0400;
          }
          else if (args[iNdx].equalsIgnoreCase(strAll)) {
            // "all" sets all sixteen low bits, including ones that no single keyword sets.
            iInit |= 0xffff;
          }
          else {
            System.out.println(getText("MSG_1202", strInit, args[iNdx]));
          }
        }
      }
      // Forces deletion of shared memory
      else if (args[iNdx].equalsIgnoreCase(strForce)) {
        // -force takes effect during parsing, before the constructor runs, so a later option's
        // position does not matter and this process can become the main server.
        try { rsGateKeeper.destroyMemory(); } catch(Exception e) { }
      }
      // Print flags
      else if (args[iNdx].equalsIgnoreCase(strPrint)) {
        if ((iNdx >= iMax) || args[(iNdx + 1)].startsWith("-", 0)) {
          System.out.println(getText("MSG_1201", strPrint));
        }
        while ((iNdx < iMax) && !args[(iNdx + 1)].startsWith("-", 0)) {
          iNdx++;
          if (args[iNdx].equalsIgnoreCase(strParms)) {
            iPrint |= print_parms;
          }
          else if (args[iNdx].equalsIgnoreCase(strStats)) {
            iPrint |= print_stats;
          }
          else if (args[iNdx].equalsIgnoreCase(strTokens)) {
            iPrint |= print_tokens;
          }
          else if (args[iNdx].equalsIgnoreCase(strAll)) {
            iPrint |= print_all;
          }
          else {
            System.out.println(getText("MSG_1202", strPrint, args[iNdx]));
          }
        }
      }
      // Restart server switch
      else if (args[iNdx].equalsIgnoreCase(strRestart)) {
        bRestrt = true;
      }
      // Activity log argument
      else if (args[iNdx].equalsIgnoreCase(strSetActLog)) {
        if ((iNdx >= iMax) || args[(iNdx + 1)].startsWith("-", 0)) {
          System.out.println(getText("MSG_1201", strSetActLog));
        }
        else {
          iNdx++;
          strTmpPath = validLogFile(args[iNdx]);
          if (strTmpPath != null) {
            strActLog = strTmpPath;
            bActLog = true;
          }
          else {
            System.out.println(getText("MSG_1202", strSetActLog, args[iNdx]));
          }
        }
      }
      // Error log argument
      else if (args[iNdx].equalsIgnoreCase(strSetErrLog)) {
        if ((iNdx >= iMax) || args[(iNdx + 1)].startsWith("-", 0)) {
          System.out.println(getText("MSG_1201", strSetErrLog));
        }
        else {
          iNdx++;
          strTmpPath = validLogFile(args[iNdx]);
          if (strTmpPath != null) {
            strErrLog = strTmpPath;
            bErrLog = true;
          }
          else {
            System.out.println(getText("MSG_1202", strSetErrLog, args[iNdx]));
          }
        }
      }
      // Service interval argument
      else if (args[iNdx].equalsIgnoreCase(strSetInterval)) {
        if ((iNdx >= iMax) || args[(iNdx + 1)].startsWith("-", 0)) {
          System.out.println(getText("MSG_1201", strSetInterval));
        }
        else {
          try {
            // The index is advanced before parsing, so an invalid number is still consumed as the
            // option's value.
            iNdx++;
            iInt = Integer.parseInt(args[iNdx]);
            bArgInt = true;
          }
          catch (NumberFormatException nfe) {
            System.out.println(getText("MSG_1202", strSetInterval,
                                       args[iNdx]));
          }
        }
      }
      // Shutdown server switch
      else if (args[iNdx].equalsIgnoreCase(strShutdown)) {
        bShutdn = true;
      }
      // Verbose messages option
      else if (args[iNdx].equalsIgnoreCase(strVerbose)) {
        bVerbose = true;
      }
      // Help message chosen
      else if (args[iNdx].equalsIgnoreCase(strH) ||
               args[iNdx].equalsIgnoreCase(strHelp) ||
               args[iNdx].equalsIgnoreCase("-?") ||
               args[iNdx].equalsIgnoreCase("?")) {
        bErr = true;
      }
      // Command line parameter not recognized, show error and quit
      else {
        System.out.println(getText("MSG_1203", args[iNdx]));
        bErr = true;
      }
    }
    if (bErr) {
      printUsage();
      return;
    }


    infServer = new rsInfoServer(iPort, iQue, iInt, strActLog, strErrLog,
                                 strPrtFile, strHstFile, bVerbose);
    // From here on bErr means "this process is not the main server", not a command line error.
    bErr = !infServer.isMainServer();

    // Trying to start another server.
    if (bErr &&
        ((iPrint == 0) && (iInit == 0) &&
         !(bArgPort | bArgQue | bArgInt | bActLog | bErrLog |
           bRestrt | bShutdn))) {
      System.out.println(getText("MSG_2009"));
    }
    else if (bErr) {
      try { printInfo(iPrint, infServer); } catch(Exception e) {
        System.out.println(getText("MSG_1213"));
      }
      if ((iInit != 0) || bShutdn || bRestrt) {
        infServer.updateExecutionParms((iInit != 0), iInit,
                                       bShutdn, bShutdn,
                                       bRestrt, bRestrt,
                                       rsInfoServer.update_remote);
      }
      if (bArgPort || bArgQue || bArgInt) {
        infServer.updateServerParms(bArgPort, iPort, bArgQue, iQue,
                                    bArgInt, iInt,
                                    rsInfoServer.update_remote);
      }
      if (bActLog || bErrLog) {
        infServer.updateLoggingParms(bActLog, strActLog, bErrLog, strErrLog,
                                     rsInfoServer.update_remote);
      }
      if (bArgPort || bArgQue || bArgInt || bActLog || bErrLog ||
          bRestrt || bShutdn || (iInit != 0)) {
        System.out.println(getText("MSG_2010"));
        // A failed notification is not reported for a restart request.
        if (!rsInfoServer.notifyMainServer(infServer.portNumber(), infServer.ncIntranode) &&
            !bRestrt) {
          System.out.println(getText("MSG_1205"));
        }
      }
    }
    // A main server started with -print, -init, -restart or -shutdown only reports and exits,
    // because there was no running server to act on. Every other path calls run(), which returns
    // at once for a client.
    if (!bErr && ((iPrint != 0) || (iInit != 0) || bRestrt || bShutdn)) {
      System.out.println(getText("MSG_2011"));
    }
    else {
      // Main process loop.
      infServer.setMsgStream(System.out);
      infServer.run();
      System.out.flush();
    }
    // Close all communications and exit
    infServer.finalize();
    System.exit(0);
  }

  /********************* CONSTRUCTORS ****************************************/
  /***************************************************************************
   *  Constructor.
   *
   *  @param iPortNumber port number used by the server
   *  @param iQueueLen gives maximum queue length for requests
   *  @param iInterval specifies the service interval in seconds
   *  @param strActLog gives path for file logging system activities
   *  @param strErrLog gives path for file logging errors and system
   *         warnings
   *  @param strPrtFile gives a path for a file containing the text
   *         representation of the database info
   *  @param strHostFile gives location of file containing info about
   *         cluster nodes
   *  @param bVerbose tells whether additional messages should be shown
   */
  public rsInfoServer(int iPortNumber, int iQueueLen, int iInterval,
                      String strActLog, String strErrLog, String strPrtFile,
                      String strHostFile, boolean bVerbose) {
    int         iSharedReq;
    int[]       aiTmp;
    int         iNdx;

    iSharedReq = rsGateKeeper.getShmReqt();
    // Only the first process can create the server-side intranode endpoint and the shared memory.
    // Success makes this process the main server; any later process falls into the catch and
    // becomes a client.
    try {
      this.ncIntranode = new rsIntranodeServer_J("IPC1", "Torrivo Info Server",
			 iPortNumber, iQueueLen, iSharedReq);
      this.gkShared = new rsGateKeeper();
      this.bMainServer = true;
    }
    catch(Exception e) {
       this.gkShared = null;
       this.bMainServer = false;
       if (bVerbose) {
         System.out.println(e.getMessage());
       }
    }

    // A client opens a plain intranode connection with queue length 0. If that also fails,
    // ncIntranode stays null.
    if (!this.bMainServer) {
      try {
        this.ncIntranode = new rsIntranodeComm_J("IPC1", "Torrivo Info Server",
			   iPortNumber, iQueueLen, 0);
      }
      catch(Exception e) {
        if (bVerbose) {
          System.out.println(e.getMessage());
        }
      }
    }

    this.iPortNumber = iPortNumber;
    this.iQueueLen = iQueueLen;
    this.iInterval = iInterval;
    this.strActLog = strActLog;
    this.strErrLog = strErrLog;
    this.strPrtFile = strPrtFile;
    this.strHostFile = strHostFile;
    this.iFlags = 0;
    this.bVerbose = bVerbose;
    this.bInitFailed = false;

    // Do not shutdown or restart when you first start up.
    this.bShutdown = false;
    this.bRestart = false;
    // -1 b/c it will be incremented before being used.
    this.iRestartCnt = -1;

    // Pick up the running server's parameters from shared memory.
    if (!this.bMainServer) {
      this.refresh();
    }
    this.datStart = new Date(0);

    // Initialize the server statistics
    aiTmp = new int[(int)(2*Math.round((Math.log(65536.0))/
                                       (Math.log(2.0d))) + 1)];
    for (iNdx = 0; iNdx < aiTmp.length; iNdx++) {
      aiTmp[iNdx] = 0;
    }
    this.aiStats = aiTmp;

    // Initialize the rest of the objects.
    this.slListener = null;
    this.logObj = null;
    this.dcStats = null;
    this.thServer = null;
    this.thDataColl = null;
    this.thComm = null;
    this.psErrOut = null;
    this.snInfo = null;
    this.rpmProg = null;
    this.datLastUpd = new Date(0);
    this.iSrvLnkErrs = 0;
    this.datSrvLnkErrSeq = new Date();
    this.vecUpdThds  = new Vector(16, 16);
    this.sUpdateNeededLock = new Short((short)0);
  }

  /*****************************************************************************
   *  Shuts down the server when finalize routine is called.
   */
  public void finalize() {
    // Only the main server shuts down here. The shutdown goes to shared memory too, through
    // update_global.
    if (this.bMainServer && !this.bFinalized) {
      this.shutdown();
    }
    this.bFinalized = true;
  }


  /********************* RETRIEVAL ********************************************/

  /*****************************************************************************
   *  Tells if the calling process is the main server.
   *
   *  @return true is the calling process is Main Server, false otherwise.
   */
  public final boolean isMainServer() {
    return(this.bMainServer);
  }

  /*****************************************************************************
   *  Returns the port number used by the server.
   *
   *  @return port number as an integer.
   */
  public final int portNumber() {
    return(this.iPortNumber);
  }

  /*****************************************************************************
   *  Returns the current maximum queue length for requests.
   *
   *  @return the current maximum queue length for requests.
   */
  public final int queueLength() {
    return(this.iQueueLen);
  }

  /*****************************************************************************
   *  Returns the service interval in seconds.
   *
   *  @return the service interval in seconds
   */
  public final int serviceInterval() {
    return(this.iInterval);
  }

  /*****************************************************************************
   *  Returns the path for the activity logging file.
   *
   *  @return the path for the activity logging file.
   */
  public final String activityLog() {
    return(this.strActLog);
  }

  /*****************************************************************************
   *  Returns the path for the error logging file.
   *
   *  @return the path for the error logging file.
   */
  public final String errorLog() {
    return(this.strErrLog);
  }

  /********************* MODIFICATION *****************************************/

  /*****************************************************************************
   *  Sets the port number for listening to information requests.
   *
   *  @param iPort port number for listening to information requests
   */
  public synchronized void setPortNumber(int iPort) {
    this.updateServerParms(true, iPort, false, 0, false, 0, update_global);
  }

  /*****************************************************************************
   *  Sets the maximum queue length for listening to information requests.
   *
   *  @param iQueue maximum queue length for listening to information requests.
   */
  public synchronized void setQueueLength(int iQueue) {
    this.updateServerParms(false, 0, true, iQueue, false, 0, update_global);
  }

  /*****************************************************************************
   *  Sets the service interval in seconds.
   *
   *  @param iInterval defines the amout of seconds between queries to the
   *         relational database for the purpose of updating the current
   *         informational status of the Torrivo environment being managed.
   */
  public synchronized void setServiceInterval(int iInterval) {
    this.updateServerParms(false, 0, false, 0, true, iInterval, update_global);
  }

  /*****************************************************************************
   *  Sets a path for the activity log.
   *
   *  @param strPath specifies the path for the activity log.
   */
  public synchronized void setActivityLog(String strPath) {
    this.updateLoggingParms(true, strPath, false, strErrLog, update_global);
  }

  /*****************************************************************************
   *  Sets a path for the error log.
   *
   *  @param strPath specifies the path for the error log.
   */
  public synchronized void setErrorLog(String strPath) {
    this.updateLoggingParms(false, strActLog, true, strPath, update_global);
  }

  /*****************************************************************************
   *  Sets a stream for writing error messages.
   */
  public synchronized void setMsgStream(PrintStream psNewErrOut) {
    this.psErrOut = psNewErrOut;
  }

  /*****************************************************************************
   *  Refreshes the server's parameters from the global shared memory.
   */
  public synchronized void refresh() {
    try {
      updateServerParms(true, rsGateKeeper.portNumber(),
                        true, rsGateKeeper.queueLength(),
                        true, rsGateKeeper.serviceInterval(),
                        rsInfoServer.update_local);
      updateLoggingParms(true, rsGateKeeper.activityLog(),
                         true, rsGateKeeper.errorLog(),
                         rsInfoServer.update_local);
      updateExecutionParms(true, rsGateKeeper.initFlags(),
                           true, rsGateKeeper.isShutdownOn(),
                           true, rsGateKeeper.isRestartOn(),
                           rsInfoServer.update_local);
    }
    catch(Exception e) { }
  }

  /*****************************************************************************
   *  Notifies the server to restart.
   */
  public synchronized void restart() {
    updateExecutionParms(false, 0, false, false, true, true, update_global);
  }

  /*****************************************************************************
   *  Notifies the server to shutdown.
   */
  public synchronized void shutdown() {
    updateExecutionParms(false, 0, true, true, false, false, update_global);
  }


  /*****************************************************************************
   *  Main method used for processing requests offered by the information server.
   *
   *  @param objRequest request to be processed.
   *  @return results of processing request, if the type of request accepte a
   *          returned value.  If no return value is accepted, null will be
   *          specified.
   */
  public Object processRequest(Object objRequest) {
    rsRequest        reqRequest = null;
    rsResponse      resResponse = null;
    boolean         bErr = false;
    int             iType = 0,    // Full type of the request
                    iRptCat = 0,  // Request category without the flag bits
                    iRstrVal,     // Categories that need to be updated
                    iRC = 0,      // Result of processing request
                    iNdx;
    boolean         bWaitForUpdate = false;
    long            nStart, nEnd;

    // Performance calculations
    nStart = System.currentTimeMillis();
    nEnd = nStart;

    // Clients never process requests.
    if (!this.bMainServer) {
      return(null);
    }

    if (!(objRequest instanceof rsRequest)) {
      bErr = true;
    }
    else {
      reqRequest = (rsRequest)objRequest;
      iType = reqRequest.type();
      iRptCat = iType & 0x3fffffff;
    }
    // Make sure this is a valid request.  Category 0 is only valid as a done message, without flags.
    if ((iRptCat < 0) || ((iRptCat == 0) && (iType != 0)) ||
        ((iRptCat > 65535) &&
         ((iRptCat != 65536) && (iRptCat != 131072)))) {
      bErr = true;
    }
    try {
      // Done messages must carry the server's process id as token.
      if (!bErr && (iType == 0)) {
        // A type 0 (done) request is honoured only when its token equals the server's process id,
        // which is what notifyMainServer sends. Any other token gets null and never wakes the
        // server loop.
        if (reqRequest.token().compareTo(String.valueOf(gkShared.serverPID())) != 0) {
          return(null);
        }
      }
    }
    catch(Exception e) {
      if (this.bVerbose) {
        System.out.println("Unable to access shared memory.");
        e.printStackTrace();
      }
      bErr = true;
    }
    // Discard requests that were erroneously sent to this process.
    if (bErr) {
      // Rejected requests still wake whatever thread waits on the calling thread's monitor, so a
      // caller blocked on it is not left waiting.
      synchronized (Thread.currentThread()) {
        Thread.currentThread().notifyAll();
      }
      return(null);
    }

    // Categories 65536 and 131072 need an encrypted request (else RC 96), a matching auth level
    // (else RC 95), and, for exSession requests, a passing config check (else RC 95).
    if (iRptCat > 65535) {
      if (!reqRequest.encrypted()) {
        bErr = true;
        resResponse= new rsResponse(iType, 96,
                                    rsTorrivoNative.buildResponse(reqRequest.parms()),
                                    null);
      }
      else if (reqRequest.authLevel() != rsTorrivoNative.getAuthLevel(iRptCat, reqRequest.parms())) {
        bErr = true;
        resResponse = new rsResponse(iType, 95,
                                     rsTorrivoNative.buildResponse(reqRequest.parms()),
                                     null);
      }
      else if (reqRequest.exSession() && !this.snInfo.checkConfigReq(reqRequest.parms(), 1)) {
        bErr = true;
        resResponse = new rsResponse(iType, 95,
                                     rsTorrivoNative.buildResponse(reqRequest.parms()),
                                     null);
      }
    }

    if (!bErr) {
      logRequest(reqRequest);
    }

    // A done message wakes up the server loop.
    if (iType == 0) {
      synchronized (this) {
        notifyAll();
        this.aiStats[0]++;
      }
      resResponse = new rsResponse(iType, 0, null, null);
      logCompletedRequest(reqRequest, resResponse);
    }

    if (!bErr && (iType != 0)) {
      String       strUser;
      rsProgress      prsProg;

      // Registers the calling thread with the progress manager and takes its name as the user key.
      // The 1 ms wait briefly releases the thread's monitor so a notified waiter can run.
      synchronized (Thread.currentThread()) {
        rpmProg.registerThread(Thread.currentThread());
        strUser = Thread.currentThread().getName();
        prsProg = rpmProg.getProgressObj(strUser);
        Thread.currentThread().notifyAll();
        try {
          Thread.currentThread().wait(1);
        }
        catch (InterruptedException ire) { } // No problem.
      }

      iRstrVal = iRptCat;
      if (iRptCat > 0) {
        if (iRptCat > 65535) {
          // pivChecks is a copy of the parameters taken before the check-only pass. It is handed
          // to resetActionResults after that pass, before the real pass runs on the same
          // parameters.
          rsInfoVector pivChecks = (rsInfoVector)reqRequest.parms().clone();
          // Perform initial checks.
          iRC = this.snInfo.setInfoObjects(reqRequest.parms(),
                                           ((iType & 0x20000) != 0),
                                           false, true, prsProg,
                                           reqRequest.user());
          rsTorrivoNative.resetActionResults(reqRequest.parms(), pivChecks);
          // Flag 0x40000000 means check only: the second setInfoObjects call is skipped and no
          // categories are queued for update.
          if ((iType & 0x40000000) == 0) {
            prsProg.setTotalStartTime(System.currentTimeMillis());
            // 0x20000 is the 131072 category bit, so it tells the two accepted large categories
            // apart. 0x80000000 is passed through as the third argument.
            iRC = this.snInfo.setInfoObjects(reqRequest.parms(),
                                             ((iType & 0x20000) != 0),
                                             ((iType & 0x80000000) != 0), false,
                                             prsProg, reqRequest.user());
            if (iRC == 0) {
              this.rpmProg.adjustTimings(strUser);
            }
          }
          // Unless only checking, collect the categories affected by the change.
          if ((iType & 0x40000000) != 0) {
            iRstrVal = 0;
          }
          else {
            iRstrVal = rsTorrivoNative.extractCategories(reqRequest.parms(), true);
            iRstrVal = iRstrVal & (~0x1000);
            bWaitForUpdate = false;
          }
          resResponse = new rsResponse(iType, iRC,
                                       rsTorrivoNative.buildResponse(reqRequest.parms()),
                                       prsProg.copyData());
          // Large requests never wait for the background update. The response is only marked as
          // having an update in progress.
          if (iRstrVal > 0) {
            resResponse.setUpdateInProgress(true);
          }
        }
        else {
          // Clearing 0xf208 removes bits 0x8, 0x200, 0x1000, 0x2000, 0x4000 and 0x8000, so they do
          // not take part in the isUpdateNeeded test. Lines 826 and 833 may add some of them back.
          iRstrVal = iRptCat & (~0xf208);
          bWaitForUpdate = false;

          // Determine whether or not an update is needed.
          boolean          bNeeded = false;
          // Bit 0x8000 skips the isUpdateNeeded test and forces the update path (RC 999).
          if (((iType & 0x8000) == 0) && (iRstrVal > 0)) {
            // Use a home grown mutex.
            synchronized (this.sUpdateNeededLock) {
              bNeeded = this.snInfo.isUpdateNeeded(iRstrVal);
            }
          }

          // Determine what, if anything, needs to be updated.
          if (((iType & 0x8000) == 0) &&
              ((iRstrVal <= 0) || (bNeeded == false))) {
            iRC = 0;
            // Without the wait flag 0x80000000, a request that needs no update queues nothing.
            // With the flag, the stripped categories stay set and are still queued.
            if ((iType & 0x80000000) == 0) {
              iRstrVal = 0;
            }
          }
          else { // An update is needed or was forced.
            iRC = 999;
            bWaitForUpdate = ((iType & 0x80000000) != 0);
          }
          if (((iType & 0x1000) != 0) ||
              ((iType & 0x4000) != 0)) {
            iRstrVal = iRstrVal | (iType & 0x00005000);
            if (iRC == 0) {
              bWaitForUpdate = true;
            }
          }
          // Example: iType 0x80000209 gives iRptCat 0x209 and iRstrVal 0x1. If no update is
          // needed, iRC is 0 and iRstrVal stays 0x1 because of the wait flag. Bit 0x200 then turns
          // it into 0x209 and forces a wait.
          if (((iType & 0x80000000) != 0) &&
              (((iType & 0x200) != 0) || ((iType & 0x2000) != 0) ||
               ((iType & 0x8000) != 0) || ((iType & 0x8) != 0))) {
            iRstrVal = iRstrVal | (iType & 0x0000a208);
            bWaitForUpdate = true;
          }

          // If there is no information to update or we are not going to wait
          //   for releated updates to finish return the current data.
          if ((iRstrVal <= 0) || !bWaitForUpdate) {
            resResponse = new rsResponse(iType, iRC,
                                         this.snInfo.getInfoObjects(iType & 0x3fffffff),
                                         null);
          }
        }
      }
      if (iRstrVal > 0) {
        rsUpdateThread      thrUpdate = null;
        boolean              bMatchFound = false;

        // Spawn a new thread that does the updating.
        synchronized (this.vecUpdThds) {
          // Remove any dead threads.
          for (iNdx = this.vecUpdThds.size() - 1; iNdx >= 0; iNdx--) {
            thrUpdate = (rsUpdateThread)this.vecUpdThds.elementAt(iNdx);
            if (!thrUpdate.isAlive()) {
              this.vecUpdThds.removeElementAt(iNdx);
            }
          }
          // Check whether a pending thread already covers all categories.
          for (iNdx = this.vecUpdThds.size() - 1;
               iNdx >= 0; iNdx--) {
            thrUpdate = (rsUpdateThread)this.vecUpdThds.elementAt(iNdx);
            if (!thrUpdate.isAlive()) {
              this.vecUpdThds.removeElementAt(iNdx);
            }
            else if (thrUpdate.isPending() &&
                     (thrUpdate.integerParm() == reqRequest.integerParm())) {
              int               iOldCat;

              iOldCat = thrUpdate.updateCategories();
              if ((((iRstrVal & 0x0001) == 0) ||
                   ((iOldCat & 0x0001) != 0)) &&
                  (((iRstrVal & 0x0002) == 0) ||
                   ((iOldCat & 0x0002) != 0)) &&
                  (((iRstrVal & 0x0004) == 0) ||
                   ((iOldCat & 0x0004) != 0)) &&
                  (((iRstrVal & 0x0008) == 0) ||
                   ((iOldCat & 0x0008) != 0)) &&
                  (((iRstrVal & 0x0010) == 0) ||
                   ((iOldCat & 0x0010) != 0)) &&
                  (((iRstrVal & 0x0020) == 0) ||
                   ((iOldCat & 0x0020) != 0)) &&
                  (((iRstrVal & 0x0040) == 0) ||
                   ((iOldCat & 0x0040) != 0)) &&
                  (((iRstrVal & 0x0080) == 0) ||
                   ((iOldCat & 0x0080) != 0)) &&
                  (((iRstrVal & 0x0100) == 0) ||
                   ((iOldCat & 0x0100) != 0)) &&
                  (((iRstrVal & 0x0200) == 0) ||
                   ((iOldCat & 0x0200) != 0)) &&
                  (((iRstrVal & 0x0400) == 0) ||
                   ((iOldCat & 0x0400) != 0)) &&
                  (((iRstrVal & 0x0800) == 0) ||
                   ((iOldCat & 0x0800) != 0)) &&
                  (((iRstrVal & 0x1000) == 0) ||
                   ((iOldCat & 0x1000) != 0)) &&
                  (((iRstrVal & 0x2000) == 0) ||
                   ((iOldCat & 0x2000) != 0)) &&
                  (((iRstrVal & 0x4000) == 0) ||
                   ((iOldCat & 0x4000) != 0)) &&
                  (((iRstrVal & 0x8000) == 0) ||
                   ((iOldCat & 0x8000) != 0))) {
                // thrUpdate is left pointing at the matched thread, so the join below waits on
                // that existing thread and no new one is started.
                bMatchFound = true;
                break;
              }
            }
          }
          if (!bMatchFound) {
            thrUpdate = new rsUpdateThread(this, iRstrVal, "MSG_2012", reqRequest.integerParm());
            this.vecUpdThds.addElement(thrUpdate);
            thrUpdate.start();
          }
        }

        // Wait for update to be completed.
        if (bWaitForUpdate) {
          try {
            // Waits at most 1800000 ms (30 min). Only categories up to 65535 rebuild the response
            // with fresh data after the wait.
            thrUpdate.join(1800000);  // 30 min
          }
          catch (InterruptedException ire) { }
          iRC = thrUpdate.returnCode();
          if ((iType & 0x3fffffff) <= 65535) {
            resResponse = new rsResponse(iType, iRC,
                                         this.snInfo.getInfoObjects(iType & 0x3fffffff),
                                         null);
          }
        }
      }

      logCompletedRequest(reqRequest, resResponse);

      // Log statistics
      synchronized (this) {
        // Count the request and its duration for each updated category.
        iNdx = 1;
        // With 33 entries iNdx takes 1, 3, ..., 31, one pair for each of the sixteen category
        // bits. The time added is the elapsed time since the request started, measured when each
        // bit is reached.
        while ((iRstrVal != 0) && (iNdx < this.aiStats.length)) {
          if ((iRstrVal % 2) != 0) {
            // Add count to corresponding counter
            this.aiStats[iNdx]++;
            // Record amount of time consumed by event
            nEnd = System.currentTimeMillis();
            this.aiStats[iNdx + 1] += Math.max(0, (nEnd - nStart));
          }
          iRstrVal /= 2;
          iNdx += 2;
        }
      }

      // Every request that reaches processing unregisters its thread before returning, so progress
      // objects do not pile up.
      this.rpmProg.unregisterThread(strUser);
      return(resResponse);
    }
    else {
      synchronized (Thread.currentThread()) {
        Thread.currentThread().notifyAll();
      }
    }
    return(resResponse);
  }

  /*****************************************************************************
   *  Notifies server of errors by various components.
   *
   *  @param iCode is the error code being signaled (1, 2, 4 or 8).
   *  @param eException is an additional exception object
   */
  public void errorNotification(int iCode, Exception eException) {
    SimpleDateFormat  sdfDate;

    if (!this.bMainServer) {
      return;
    }
    sdfDate = new SimpleDateFormat("HH:mm:ss:SS ");
    switch (iCode) {
    // Thread encountered a serious error, shut server down.
    case 1:
      if (this.psErrOut != null) {
        this.psErrOut.println(sdfDate.format(Calendar.getInstance().getTime()) +
                              " " + getText("MSG_1206"));
      }
      this.logObj.addLogEntry(this.logObj.errLog, 'F',
                 sdfDate.format(Calendar.getInstance().getTime()) +
                 " " + getText("MSG_1206"));
      // Code 1 only sets the flag. The server loop sees it after its current wait returns.
      this.bShutdown = true;
      break;
    // Serious errors encountered updating client link.
    case 2:
      if (this.psErrOut != null) {
        this.psErrOut.println(sdfDate.format(Calendar.getInstance().getTime()) +
                              " " + getText("MSG_1207"));
      }
      this.logObj.addLogEntry(this.logObj.errLog, 'E',
                 sdfDate.format(Calendar.getInstance().getTime()) +
                 " " + getText("MSG_1207"));
      this.iSrvLnkErrs++;
      // Only every 100th link error tries to rebuild communications. reinitComm rebuilds only when
      // the previous checkpoint was less than 30 min ago and the link shows no life sign.
      if ((this.iSrvLnkErrs % 100) == 0) {
        this.reinitComm();
      }
      break;
    case 4:
      if (this.psErrOut != null) {
        this.psErrOut.println(sdfDate.format(Calendar.getInstance().getTime()) +
                              " " + getText("MSG_1208"));
      }
      this.logObj.addLogEntry(this.logObj.errLog, 'E',
                 sdfDate.format(Calendar.getInstance().getTime()) +
                 " " + getText("MSG_1208"));
      break;
    case 8:
      if (this.psErrOut != null) {
        this.psErrOut.println(sdfDate.format(Calendar.getInstance().getTime()) +
                              " " + getText("MSG_1209"));
      }
      this.logObj.addLogEntry(this.logObj.errLog, 'E',
                 sdfDate.format(Calendar.getInstance().getTime()) +
                 " " + getText("MSG_1209"));
      break;
    default:
      // Unknown codes are ignored.
      break;
    }
    if (eException != null) {
      this.logException(eException);
    }
  }

  /*****************************************************************************
   *  Sets info server going and loops until a server command is issued.
   */
  public void run()
  {
    boolean      bFirstCycle = true;  // Set to true only in first cycle

    if (!this.bMainServer) {
      return;
    }
    // Server is being started, show message
    if (this.psErrOut != null) {
      this.psErrOut.println(getText("MSG_2001"));
    }
    // Forces the first pass through the loop. initServer clears the flag again, and a later
    // restart request repeats init and cleanUp.
    synchronized (this) {
      this.bRestart = true;
    }
    while (this.bRestart) {
      this.initServer();

      // Send data to client when instructed
      while (!this.bShutdown && !this.bRestart) {
        this.waitForAction(bFirstCycle);
        bFirstCycle = false;
      }

      this.cleanUp();
    }
    // Server is being shut down, show message
    if (!this.bInitFailed && (this.psErrOut != null)) {
      this.psErrOut.println(getText("MSG_2006"));
    }
    // Allow finalizers some time to run.
    System.runFinalization();
    Thread.yield();

    // After a failed init the state is left as failed (3) instead of being reset to not running.
    if (!this.bInitFailed) {
      this.setInfoState(0);
    }

    // Close the log files.
    try {
      this.logObj.close(this.logObj.actLog);
      this.logObj.close(this.logObj.errLog);
    }
    catch (Exception e) {
    }

    // Write end of session message, close log stream and terminate server
    if (this.psErrOut != null) {
      this.psErrOut.println(getText("MSG_2007"));
    }
    this.thServer = null;
  }

  /******************** PRIVATE METHODS ******************************/
  /*****************************************************************************
   *  Logs and sets the information server state.
   *
   *  @param infoState the new state of the information server.
   *  @return the result code of setting the state.
   */
  private int setInfoState(int infoState) {
    // States: 0 not running, 1 starting, 2 running, 3 failed. Any other value is logged as unknown
    // but still passed on.
    String           strCurState;
    int              iResult;

    // Print a informative message.
    switch (infoState) {
    case 0:
      strCurState = "not running";
      break;
    case 1:
      strCurState = "starting";
      break;
    case 2:
      strCurState = "running";
      break;
    case 3:
      strCurState = "failed";
      break;
    default:
      strCurState = "unknown";
      break;
    }
    this.logObj.addLogEntry(this.logObj.errLog, 'I',
             "IS debug: Setting InfoStatus to " + infoState + " (" + strCurState + ")");

    // Set the value
    iResult = rsTorrivoNative.setInfoState(infoState);

    this.logObj.addLogEntry(this.logObj.errLog, 'I',
             "IS debug: Setting InfoStatus completed (RC=" + iResult + ")");

    return(iResult);
  }

  /*****************************************************************************
   *  Initializes server information.
   */
  private synchronized void initServer() {
    int              iSpare;

    // Clears requests left from the previous cycle so a restart does not immediately restart
    // again.
    this.bShutdown = false;
    this.bRestart = false;
    this.iFlags = 0;
    // Reinitialize log file
    this.logObj = new rsLogger(this.strErrLog, this.strActLog, this.strPrtFile);

    // Reinitialize the Progress Manager.
    this.rpmProg = new rsProgressManager();

    try {
      ((rsIntranodeServer_J)this.ncIntranode).scrub_queues();
    }
    catch(Exception e) {
      if (this.bVerbose) {
        System.out.println("Msg Queue initialization failure.");
      }
      logException(e);
    }
    // Increment respawn count
    ((rsIntranodeServer_J)this.ncIntranode).set_respawnCnt(++this.iRestartCnt);
    // Add a session ID to the hash table.
    try { gkShared.initSessionID(ncIntranode.nativeObject()); }
    catch(Exception e) {
      if (this.bVerbose) {
        System.out.println("Session ID initialization failure.");
      }
      logException(e);
    }

    // Initialize the information, data collector, and communication objects.
    this.slListener = new rsServerLink(this, this.rpmProg,
                                       (rsIntranodeServer_J)this.ncIntranode,
                                       this.iPortNumber, this.iQueueLen,
                                       this.iRestartCnt);
    this.dcStats = new rsDataCollector(null, this.logObj);
    this.thComm = new Thread(this.slListener);
    this.thDataColl = new Thread(this.dcStats);
    // Remember the thread running the server.
    this.thServer = Thread.currentThread();
    // Initialize server statistics
    this.datStart.setTime(System.currentTimeMillis());
    for (iSpare = 0; iSpare < this.aiStats.length; iSpare++) {
      this.aiStats[iSpare] = 0;
    }
    // Instantiate Info Object Wrapper
    this.snInfo = new rsTorrivoNative(this.logObj, strVersion, this.strHostFile);
    // Set initial update time
    this.datLastUpd.setTime(System.currentTimeMillis());

    iSpare = setInfoState(1);
    if (iSpare == 0) {
      // Initialize IS's data model.  This has to have a success status.
      iSpare = this.snInfo.update(24543, (short)0, false, null, -1);
    }
    if (iSpare == 0) {
      if (this.bVerbose) {
        System.out.println("Info Object initialization completed.");
      }
      iSpare = setInfoState(2);
    }
    // Shut down if the system could not be initialized
    if (iSpare != 0) {
      setInfoState(3);
      if (this.psErrOut != null) {
        this.psErrOut.println(getText("MSG_1210"));
      }
      this.logObj.addLogEntry(this.logObj.errLog, 'F', getText("MSG_1210"));
      this.bInitFailed = this.bShutdown = true;
    }

    // The communication and collector threads are started only after a successful init. Their
    // timeout is the service interval in milliseconds.
    if (!this.bShutdown) {
      this.slListener.setServerTimeOut(this.iInterval * 1000);
      this.thComm.start();
      if (this.bVerbose) {
        System.out.println("Communication threads initialization completed.");
      }

      this.dcStats.setParms(this.snInfo.performanceStats());
      this.thDataColl.start();
      if (this.bVerbose) {
        System.out.println("Data Collection thread initialization completed.");
      }
    }

    // Make sure both log files are functional.
    if (!this.logObj.isActive(this.logObj.errLog) ||
        !this.logObj.isActive(this.logObj.actLog)) {
      if (this.psErrOut != null) {
        if (!this.logObj.isActive(this.logObj.errLog)) {
          this.psErrOut.println(getText("MSG_1230"));
        }
        if (!this.logObj.isActive(this.logObj.actLog)) {
          this.psErrOut.println(getText("MSG_1231"));
        }
      }
      if (!this.logObj.isActive(this.logObj.actLog)) {
        this.logObj.addLogEntry(this.logObj.errLog, 'E', getText("MSG_1231"));
      }
    }

    // Update Shared Memory.
    try {
      // Writing current values also resets init flags, restart and shutdown in shared memory. A
      // failure here shuts the server down.
      updateSharedMem();
    }
    catch(Exception e) {
      if (this.psErrOut != null) {
        this.psErrOut.println(getText("MSG_1212"));
      }
      logException(e);
      this.logObj.addLogEntry(this.logObj.errLog, 'F', getText("MSG_1212"));
      this.bShutdown = true;
    }

    if (!this.bShutdown && (this.psErrOut != null)) {
      // Started without errors, show parameters
      this.psErrOut.println(getText("MSG_2002"));
      this.psErrOut.println(getText("MSG_2003", String.valueOf(this.iPortNumber),
                               String.valueOf(this.iQueueLen),
                               String.valueOf(this.iInterval)));
      this.psErrOut.println(getText("MSG_2004", this.strActLog));
      this.psErrOut.println(getText("MSG_2005", this.strErrLog));
    }
  }

  /*****************************************************************************
   *  Waits for an action to take place, i.e., a reset or shutdown.
   */
  private void waitForAction(boolean bFirstCycle) {
    synchronized (this) {
      // Main loop waits for data collection to expire or a restart/shutdown
      try {
        // Wake up 5 seconds early.
        if (bFirstCycle) {
          // On the first cycle the wait is 5 s shorter: with 1800 s it waits 1795 s, and at least
          // 1 s, since wait(0) would block until notified.
          this.wait(Math.max(1, (this.iInterval - 5)) * 1000L);
        }
        else {
          this.wait(this.iInterval * 1000L);
        }
      }
      catch (InterruptedException e) { }
      if (this.bVerbose) {
        System.out.println("Service Interval has expired...");
      }
      try {
        // refresh picks up init flags and shutdown or restart requests that a client wrote to
        // shared memory.
        this.refresh();
        gkShared.setServerStats(this.aiStats);
        // Requests that were taken over are cleared in shared memory (flags to 0, shutdown and
        // restart to false), so the next cycle does not apply them again.
        updateExecutionParms((this.iFlags != 0), 0,
                             this.bShutdown, false,
                             this.bRestart, false,
                             rsInfoServer.update_remote);
      }
      catch(Exception e) {
        logException(e);
      }
    }

    // Try to get a ping to see if someone is trying to launch a server from
    //   another shell.
    if (slListener.isRestartOn()) {
      notifyMainServer(slListener.portNumber(), ncIntranode);
    }

    // Check to see if any implicit updates should be performed.
    if (this.iFlags != 0) {
      rsUpdateThread  thUpdater = new rsUpdateThread(this, this.iFlags,
                                                     "MSG_2013", -1);
      // Implicit updates from -init are always performed, without the isUpdateNeeded test.
      thUpdater.updateAlways();
      thUpdater.start();
    }
    // Update all cluster nodes every 6 hours.
    if ((this.datLastUpd.getTime() + 21600000) <= System.currentTimeMillis()) {
      rsUpdateThread        thr;

      thr = new rsUpdateThread(this, 24543,
                               "MSG_2014", -1);
      thr.start();
      this.datLastUpd.setTime(System.currentTimeMillis());
    }

    // Get rid of tokens that haven't been used for a while.
    try { gkShared.removeExpiredTokens(); }
    catch (Exception e) {
      logException(e);
    }

    System.gc();
    if (this.bVerbose) {
      System.out.println("...service interval completed.");
    }
  }

  /*****************************************************************************
   *  Clean up memory once operations have finished.
   */
  private void cleanUp() {
    // The restart message is printed before the threads are stopped.
    if (this.bRestart && (this.psErrOut != null)) {
      this.psErrOut.println(getText("MSG_2008"));
    }
    this.slListener.shutdown();
    this.dcStats.shutdown();
    // Wait for data collector to finish, up to 10 sec
    try {
      if (this.thDataColl.isAlive()) {
        this.thDataColl.join(10000);
      }
    }
    catch(InterruptedException ie) { }

    // Wait for communication thread to finish, just in case the data
    //   collector has to send something
    try {
      // For the main server this breaks the pending accept so the communication thread can end.
      // The join then waits at most one service interval.
      notifyMainServer(0, this.ncIntranode);
      this.thComm.join(this.iInterval * 1000L);
    }
    catch(InterruptedException ie) { }

    // Close the log files.
    if (this.bRestart) {
      try {
        this.logObj.close(this.logObj.actLog);
        this.logObj.close(this.logObj.errLog);
      }
      catch (Exception e) {
        logException(e);
      }
    }
    synchronized (this) {
      this.slListener = null;
      this.dcStats = null;
      this.thComm = null;
      this.thDataColl = null;
      this.snInfo = null;
      if (this.bRestart) {
        this.logObj = null;
      }
    }
  }

  /*****************************************************************************
   *  Tries to reintialize communications.
   */
  private void reinitComm() {
    Date         datDate = new Date();

    if (((datDate.getTime() - this.datSrvLnkErrSeq.getTime()) < 1800000) &&
        !this.ncIntranode.lifeSign()) {
      // Destroy & recreate shared memory regions & message queues.
      if (this.gkShared != null) {
        // Destroy old memory
        try { gkShared.destroyMemory(); Thread.sleep(500); } catch(Exception e) { }
        // Make sure this process doesn't delete other shared resources
        this.gkShared.bOwner = false;
      }
      try {
        // Destroy IPC resources.
        ((rsIntranodeServer_J)this.ncIntranode).reinit();
        // Establish other shared resources
        this.gkShared = new rsGateKeeper();
        ((rsIntranodeServer_J)this.ncIntranode).set_respawnCnt(++this.iRestartCnt);
        this.gkShared.initSessionID(this.ncIntranode.nativeObject());
        this.updateSharedMem();
        this.logObj.addLogEntry(this.logObj.errLog, 'I', getText("MSG_3008"));
      }
      catch(Exception e) {
        if (this.psErrOut != null) {
          this.psErrOut.println(getText("MSG_1212"));
        }
        this.logException(e);
        this.logObj.addLogEntry(this.logObj.errLog, 'F', getText("MSG_1212"));
        this.bShutdown = true;
      }
    }
    // Each call starts a new sequence, so two 100-error checkpoints less than 1800000 ms apart are
    // needed before a rebuild.
    this.datSrvLnkErrSeq = datDate;
  }

  /*****************************************************************************
   *  Updates the shared memory with initialization information.
   */
  private synchronized void updateSharedMem() throws Exception {
    gkShared.setVersion(strVersion);
    gkShared.setPortNumber(iPortNumber);
    gkShared.setQueueLength(iQueueLen);
    gkShared.setServiceInterval(iInterval);
    gkShared.setActivityLog(strActLog);
    gkShared.setErrorLog(strErrLog);
    gkShared.setServerDate(datStart);
    gkShared.setServerStats(aiStats);
    // Clearing these on every publish keeps requests made before a restart from being applied
    // again.
    gkShared.setInitFlags(0);
    gkShared.setRestart(false);
    gkShared.setShutdown(false);
  }


  /**************************************************************************
   *  Updates the server parameters locally, in shared memory, or both.
   */
  private synchronized void updateServerParms(boolean bPort, int iPort,
                                              boolean bQue, int iQue,
                                              boolean bInt, int iInt,
                                              int iScope) {
    boolean        bUpd = false;

    // Perform updates locally.
    if ((iScope & rsInfoServer.update_local) != 0) {
      if (bPort && (this.iPortNumber != iPort)) {
        this.iPortNumber = iPort;
        if (this.slListener != null) {
          this.slListener.setPortNumber(this.iPortNumber);
        }
        bUpd = true;
      }
      if (bQue && (this.iQueueLen != iQue)) {
        this.iQueueLen = iQue;
        if (this.slListener != null) {
          this.slListener.setQueueLength(this.iQueueLen);
        }
        bUpd = true;
      }
      if (bInt && (this.iInterval != iInt)) {
        this.iInterval = iInt;
        if (this.slListener != null) {
          this.slListener.setServerTimeOut(this.iInterval * 1000);
        }
        bUpd = true;
      }
    }

    // Update global information.
    if ((iScope & rsInfoServer.update_remote) != 0) {
      try {
        if (bPort) { gkShared.setPortNumber(iPort); }
        if (bQue) { gkShared.setQueueLength(iQue); }
        if (bInt) { gkShared.setServiceInterval(iInt); }
      }
      catch (Exception e) {
        if (this.psErrOut != null) {
          this.psErrOut.println(getText("MSG_1214"));
        }
        logException(e);
        this.logObj.addLogEntry(this.logObj.errLog, 'E', getText("MSG_1214"));
      }
    }

    // Changed server parameters trigger a restart of the server link.
    if (bUpd && (this.slListener != null)) {
      this.slListener.restart();
    }
  }

  /**************************************************************************
   *  Updates the logging parameters locally, in shared memory, or both.
   */
  private synchronized void updateLoggingParms(boolean bAct, String strAct,
                                               boolean bErr, String strErr,
                                               int iScope) {
    String       strErrMsg = null;
    // Perform updates locally.
    if ((iScope & rsInfoServer.update_local) != 0) {
      // If switching files fails, the old file is reopened and the old path is kept, so shared
      // memory gets the old path too. When logObj is null only the stored path changes.
      if (bAct && (this.strActLog.compareTo(strAct) != 0)) {
        try {
          if (this.logObj != null) {
            this.logObj.switchfile(this.logObj.actLog, strAct);
          }
        }
        catch(Exception e) {
          strErrMsg = getText("MSG_1232");
          logException(e);
          try {
            // Fall back to the previous file.
            this.logObj.switchfile(this.logObj.actLog, this.strActLog);
            strAct = this.strActLog;
            strErrMsg += getText("MSG_1232_b");
          }
          catch (Exception eInner) {
            strErrMsg += getText("MSG_1232_c");
            logException(eInner);
          }
          if (this.psErrOut != null) {
            this.psErrOut.println(strErrMsg);
          }
          this.logObj.addLogEntry(this.logObj.errLog, 'E', strErrMsg);
        }
        this.strActLog = strAct;
      }
      if (bErr && (this.strErrLog.compareTo(strErr) != 0)) {
        try {
          if (this.logObj != null) {
            this.logObj.switchfile(this.logObj.errLog, strErr);
          }
        }
        catch(Exception e) {
          strErrMsg = getText("MSG_1233");
          try {
            // Fall back to the previous file.
            this.logObj.switchfile(this.logObj.errLog, this.strErrLog);
            strErr = this.strErrLog;
            strErrMsg += getText("MSG_1233_b");
            logException(e);
          }
          catch (Exception eInner) {
            strErrMsg += getText("MSG_1233_c");
            eInner.printStackTrace();
          }
          if (this.psErrOut != null) {
            this.psErrOut.println(strErrMsg);
          }
          this.logObj.addLogEntry(this.logObj.errLog, 'E', strErrMsg);
        }
        this.strErrLog = strErr;
      }
    }
    // Update global information.
    if ((iScope & rsInfoServer.update_remote) != 0) {
      try {
        if (bAct) { gkShared.setActivityLog(strAct); }
        if (bErr) { gkShared.setErrorLog(strErr); }
      }
      catch (Exception e) {
        if (this.psErrOut != null) {
          this.psErrOut.println(getText("MSG_1215"));
        }
        logException(e);
        this.logObj.addLogEntry(this.logObj.errLog, 'E', getText("MSG_1215"));
      }
    }
  }

  /**************************************************************************
   *  Updates the execution parameters locally, in shared memory, or both.
   */
  private synchronized void updateExecutionParms(boolean bFlags, int iFlgs,
                                                 boolean bShutdn, boolean bShut,
                                                 boolean bRstrt, boolean bRstart,
                                                 int iScope) {
    // Perform updates locally.
    if ((iScope & rsInfoServer.update_local) != 0) {
      // The boolean in each pair chooses whether to apply the value that follows it. The scope
      // bits choose this process (1), shared memory (2) or both (3).
      if(bFlags) {
        this.iFlags = iFlgs;
      }
      if(bRstrt) {
        this.bRestart = bRstart;
      }
      if (bShutdn) {
        this.bShutdown = bShut;
      }
      // Trigger notifyAll, so current server cycle picks up these
      if (bFlags || bShutdn || bRstrt) {
        // Wakes the wait in waitForAction so the new flags take effect without waiting out the
        // interval.
        notifyAll();
      }
    }
    // Update global information.
    if ((iScope & rsInfoServer.update_remote) != 0) {
      try {
        if(bFlags) {
          gkShared.setInitFlags(iFlgs);
        }
        if(bRstrt) {
          gkShared.setRestart(bRstart);
        }
        if (bShutdn) {
          gkShared.setShutdown(bShut);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        if (this.psErrOut != null) {
         this.psErrOut.println(getText("MSG_1216"));
        }
        logException(e);
        if (this.logObj != null) {
          this.logObj.addLogEntry(this.logObj.errLog, 'E', getText("MSG_1216"));
        }
      }
    }
  }

  /*****************************************************************************
   *  Prints a usage message.
   */
  private static void printUsage() {
    System.out.println("");
    System.out.println(getText("USAGE_01"));
    System.out.println(getText("USAGE_02"));
    System.out.println(getText("USAGE_03"));
    System.out.println("   " + strInit);
    System.out.println(getText("USAGE_04"));
    System.out.println(getText("USAGE_05", strAll, strClusters, strHosts,
                               strLics, strLogical));
    System.out.println(getText("USAGE_06", strPhysical, strProblems, strRules,
                               strService, strStats, strStatus, strUsers));
    System.out.println("   " + strPrint);
    System.out.println(getText("USAGE_07"));
    System.out.println(getText("USAGE_08", strAll, strParms, strStats, strTokens));
    System.out.println("   " + strRestart);
    System.out.println(getText("USAGE_09"));
    System.out.println("   " + strSetActLog + " f");
    System.out.println(getText("USAGE_10"));
    System.out.println("   " + strSetErrLog + " f");
    System.out.println(getText("USAGE_13"));
    System.out.println("   " + strSetInterval + " n");
    System.out.println(getText("USAGE_14"));
    System.out.println("   " + strShutdown);
    System.out.println(getText("USAGE_15"));
  }

  /*****************************************************************************
   *  Prints information for a running server.
   */
  private static void printInfo(int iPrintFlgs, rsInfoServer infServer)
  throws Exception {
    int[]         aiStats;
    int           iNdx,
                  iTotCnt = 0, iTotTim = 0;
    Date          datDate;
    DateFormat    dfFormat;
    String[]      astrTokens;

    // Print server parameters, if requested.
    if ((iPrintFlgs & rsInfoServer.print_parms) != 0) {
      System.out.println("");
      System.out.println(getText("INFO_01",
                                 String.valueOf(rsGateKeeper.serverPID())));
      System.out.println(getText("INFO_02"));
      System.out.println(getText("INFO_05", String.valueOf(infServer.serviceInterval())));
      System.out.println(getText("INFO_06", infServer.activityLog()));
      System.out.println(getText("INFO_07", infServer.errorLog()));
    }
    // Print statistics, if requested.
    if ((iPrintFlgs & rsInfoServer.print_stats) != 0) {
      // Wake up the main server so it publishes its current statistics
      notifyMainServer(infServer.portNumber(), infServer.ncIntranode);

      aiStats = rsGateKeeper.serverStats();
      datDate = rsGateKeeper.serverDate();
      // Sums every count/time pair, indices 1..32, while only the first seven categories get their
      // own lines (INFO_10..INFO_16).
      for (iNdx = 1; iNdx <= (aiStats.length / 2); iNdx++) {
        iTotCnt += aiStats[iNdx * 2 - 1];
        iTotTim += aiStats[iNdx * 2];
      }
      dfFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
      System.out.println("");
      System.out.println(getText("INFO_08",
                                  dfFormat.format(datDate)));
      System.out.println(getText("INFO_09"));
      for (iNdx = 1; iNdx < 8; iNdx++) {
        System.out.println(getText("INFO_" + String.valueOf(iNdx + 9),
                                   String.valueOf(aiStats[2*iNdx - 1]),
                                   ratioAsString(aiStats[2*iNdx],
                                                 aiStats[2*iNdx - 1])));
      }
      System.out.println(getText("INFO_17"));
      System.out.println(getText("INFO_18", String.valueOf(iTotCnt),
                                            ratioAsString(iTotTim, iTotCnt)));
    }
    // Print token strings, if requested.
    if ((iPrintFlgs & rsInfoServer.print_tokens) !=0) {
      astrTokens = rsGateKeeper.tokenMap();
      System.out.println("");
      System.out.println(getText("INFO_19"));
      if (astrTokens.length == 0) {
        System.out.println(getText("INFO_20"));
      }
      else {
        for(iNdx = astrTokens.length - 1; iNdx >= 0; iNdx--) {
          System.out.println("   " + astrTokens[iNdx]);
        }
      }
    }
    if (iPrintFlgs != 0) {
      System.out.println("");
    }
  }

  /*****************************************************************************
   *  Returns a quotient of two longs as a String.
   *
   *  @param nNum numerator of quotient that will be returned as a string
   *  @param nDenom denomilator of quotient that will be returned as a string
   *  @return returns an interger quotient in the form of a String
   */
  private static final String ratioAsString(long nNum, long nDenom) {
    // A zero count prints 0. Integer division truncates, so 7 and 2 give "3".
    if (nDenom == 0) {
      return(String.valueOf(0));
    }
    else {
      return(String.valueOf(nNum / nDenom));
    }
  }

  /*****************************************************************************
   *  Checks if the path names correspond to a proper log file.
   *
   *  @param strFile specifies a path name.
   *  @return the full and complete canonical path name if the file is
   *          writable or can be created.  Otherwise, null is returned.
   */
  private static String validLogFile(String strFile) {
    File       fdFile = null;
    File       fdParent;
    boolean    bResult;

    // A trailing separator is removed, so "logs/" is checked as the file "logs".
    if (strFile.endsWith(File.separator)) {
      strFile = strFile.substring(0, strFile.length() - File.separator.length());
    }
    try {
      fdFile = new File((new File(strFile)).getCanonicalPath());
      // An existing path must be a writable regular file. A new one needs a writable parent
      // directory, and a path without a parent fails through the catch.
      if (fdFile.exists()) {
        bResult = fdFile.isFile() && fdFile.canWrite();
      }
      else {
        fdParent = new File(fdFile.getParent());
        bResult = fdParent.isDirectory() && fdParent.canWrite();
      }
    }
    catch(Exception e) {
      bResult = false;
    }
    if (bResult) {
      return(fdFile.getPath());
    }
    else {
      return(null);
    }
  }

  /*****************************************************************************
   *  Prints an exception stack trace to the error log.
   *
   *  @param e Exception object to be written to the error log.
   */
  private void logException(Exception e) {
    StringWriter    swMessage = null;
    PrintWriter     pwMessage = null;

    // Use a StringWriter to transfer the exception stack trace.
    swMessage = new StringWriter();
    pwMessage = new PrintWriter(swMessage);
    e.printStackTrace(pwMessage);
    pwMessage.flush();
    swMessage.flush();
    if (this.logObj != null) {
      this.logObj.addLongLogEntry(this.logObj.errLog, 'E', swMessage.toString());
    }
    swMessage = null;
    pwMessage = null;
  }

  /****************************************************************************
   *  Sends the main server a done message to wake it up.
   *
   *  @return true if the main server was reached.
   */
  private static boolean notifyMainServer(int iPort, rsIntranodeComm_J isnInform) {
    boolean            bSuccess = false;// Message successfully sent
    rsClientLinkLocal        sicContact = null;
    rsRequest            quitMsg;

    // Inside the main server there is no need to send a message; breaking its own accept is enough
    // to wake it.
    try {
      // Running as the main server: just break the pending accept.
      if (isnInform instanceof rsIntranodeServer_J) {
        ((rsIntranodeServer_J)isnInform).break_accept();
        bSuccess = true;
      }
      // Otherwise send a done message to the main server.
      else {
        int iSessionID = rsGateKeeper.assignSessionID();
        sicContact = new rsClientLinkLocal(isnInform, iSessionID);
        // Create a new request and listen for the answer.
        quitMsg = new rsRequest(0, "server",
                                String.valueOf(rsGateKeeper.serverPID()));

        sicContact.startListening();
        // Yield so the listening thread has a chance to run.
        Thread.currentThread().yield();
        sicContact.sendRequest(quitMsg);
        // If a response came back, the main server was reached.
        bSuccess = (sicContact.response() != null);
      }
    }
    catch (Exception e) {
      bSuccess = false;
    }
    if (sicContact != null) {
      sicContact.stopListening();
    }
    quitMsg = null;
    sicContact = null;

    // On failure, retry once with port 0.
    if (!bSuccess && (iPort != 0)) {
      bSuccess = notifyMainServer(0, isnInform);
    }

  return(bSuccess);
  }

  /*****************************************************************************
   *  Writes the current request to the activity log.
   *
   *  @param reqRequest is the request being processed.
   */
  private void logRequest(rsRequest reqRequest) {
    int            iType,
                   iRptCat;
    String         strType = "",
                   strTmp = "";
    String         strUser;
    int            iMsgNum = 0,
                   iLen,
                   iNdx;

    iType = reqRequest.type();
    iRptCat = iType & 0x3fffffff;
    // Attempt to adjust user field size.
    strUser = reqRequest.user();
    // User names are padded to 12 characters. Longer names are cut to 8 characters plus "...", so
    // "administrator1" becomes "administ...".
    if (strUser.length() <= 12) {
      iLen = 12 - strUser.length();
      for (iNdx = 0; iNdx < iLen; iNdx++) {
        strUser += " ";
      }
    }
    else {
      strUser = strUser.substring(0, 8) + "...";
    }

    // Only categories 65536 and 131072 go to the activity log. The 0x80000000 flag chooses between
    // message 3015 and 3013.
    if ((iRptCat == 65536) ||
        (iRptCat == 131072)) {
      if ((iType & 0x80000000) != 0) {
        iMsgNum = 3015;
      }
      else {
        iMsgNum = 3013;
      }
      this.logObj.addLogEntry(this.logObj.actLog, 'I', " " + strUser +
                       " " + getText("MSG_" + String.valueOf(iMsgNum),
                                     String.valueOf(reqRequest.parms().size())));
    }

    if (this.bVerbose) {
      System.out.println("Valid request object received.  Type=" +
                          iType);
    }
  }

  /*****************************************************************************
   *  Writes the completed request to the activity log.
   *
   *  @param reqRequest is the request being processed.
   *  @param respRsp is the response object that will be sent back to the
   *    requesting client.
   */
  private void logCompletedRequest(rsRequest reqRequest, rsResponse respRsp) {
    int            iType,        // Full type of current request
                   iRptCat,      // Type of request less status bits
                   iRC;          // Response code
    String         strType = "",
                   strTmp = "";
    String         strUser;
                                 // String to represent response obj.
    String         strRspStr = " ";
    int            iMsgNum = 0,
                   iLen,
                   iNdx;

    iType = reqRequest.type();
    iRptCat = iType & 0x3fffffff;
    iRC = respRsp.responseCode();
    // Attempt to adjust user field size.
    strUser = reqRequest.user();
    if (strUser.length() <= 12) {
      iLen = 12 - strUser.length();
      for (iNdx = 0; iNdx < iLen; iNdx++) {
        strUser += " ";
      }
    }
    else {
      strUser = strUser.substring(0, 8) + "...";
    }

    // Determine the type of response object
    if ((iRC >= 0) && (iRC <= 58)) {
      strRspStr = getText("SFOI_RC_" + String.valueOf(10000 + iRC));
    }
    else if (((iRC >= 95) && (iRC <= 99)) || (iRC == 999)) {
      strRspStr = getText("RESPONSE_" + String.valueOf(10000 + iRC));
    }
    else {
      strRspStr = getText("RESPONSE_UNKNOWN");
    }

    if ((iRptCat == 65536) ||
        (iRptCat == 131072)) {
      if ((iType & 0x80000000) != 0) {
        iMsgNum = 3016;
      }
      else {
        iMsgNum = 3014;
      }
      this.logObj.addLogEntry(this.logObj.actLog, 'I', " " + strUser +
                       " " + getText("MSG_" + String.valueOf(iMsgNum),
                                     String.valueOf(iRC), strRspStr));
    }

    if (this.bVerbose) {
      System.out.println("Valid request processed.  RC=" +
                          iRC + " (" + strRspStr + ")");
    }
  }

  /******************************* TEXT RESOURCE MANAGEMENT *******************/

   public static final String getText(String strName) {
     // With no bundle, every key yields "Text Resource <key> not found." and any arguments are
     // dropped. A key missing from a loaded bundle makes getString throw MissingResourceException.
     if (rbText != null) {
       return(rbText.getString(strName));
     }
     else {
       return(getDummyText(strName));
     }
   }

   public static final String getText(String strName, Object objArg) {
     Object obj[] = { objArg };
     if (rbText != null) {
       return(MessageFormat.format(rbText.getString(strName), obj));
     }
     else {
       return(getDummyText(strName));
     }
   }

   public static final String getText(String strName, Object objArg1, Object objArg2) {
     Object objs[] = { objArg1, objArg2 };
     if (rbText != null) {
       return(MessageFormat.format(rbText.getString(strName), objs));
     }
     else {
       return(getDummyText(strName));
     }
   }

   public static final String getText(String strName, Object objArg1, Object objArg2,
                                      Object objArg3) {
     Object objs[] = { objArg1, objArg2, objArg3 };
     if (rbText != null) {
       return(MessageFormat.format(rbText.getString(strName), objs));
     }
     else {
       return(getDummyText(strName));
     }
   }

   public static final String getText(String strName, Object objArg1, Object objArg2,
                                      Object objArg3, Object objArg4) {
     Object objs[] = { objArg1, objArg2, objArg3, objArg4 };
     if (rbText != null) {
       return(MessageFormat.format(rbText.getString(strName), objs));
     }
     else {
       return(getDummyText(strName));
     }
   }

   public static final String getText(String strName, Object objArg1, Object objArg2,
                                      Object objArg3, Object objArg4,
                                      Object objArg5) {
     Object objs[] = { objArg1, objArg2, objArg3, objArg4, objArg5 };
     if (rbText != null) {
       return(MessageFormat.format(rbText.getString(strName), objs));
     }
     else {
       return(getDummyText(strName));
     }
   }

   public static final String getText(String strName, Object objArg1, Object objArg2,
                                      Object objArg3, Object objArg4, Object objArg5,
                                      Object objArg6, Object objArg7) {
     Object objs[] = { objArg1, objArg2, objArg3, objArg4, objArg5, objArg6, objArg7 };
     if (rbText != null) {
       return(MessageFormat.format(rbText.getString(strName), objs));
     }
     else {
       return(getDummyText(strName));
     }
   }

   public static final String getText(String strName, Object[] obsIn) {
     if (rbText != null) {
       return(MessageFormat.format(rbText.getString(strName), obsIn));
     }
     else {
       return(getDummyText(strName));
     }
   }

  private static final String getDummyText(String strName) {
    Object ob[] = {strName};
    return(MessageFormat.format(rsInfoServer.strDummyText, ob));
  }
}
