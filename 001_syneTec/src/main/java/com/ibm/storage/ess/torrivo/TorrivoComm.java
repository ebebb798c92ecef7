package com.ibm.storage.ess.torrivo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

import torrivo.server.rsOutputStreamPrintableHex;
import torrivo.server.rsRequest;
import torrivo.server.rsResponse;
import torrivo.tools.rsObjectCompressor;
import torrivo.tools.rsProgressConsumer;

import java.util.Base64;

/**
 * The TorrivoComm class
 * Manages the asynchronous network communication
 * between the ESS CLI and the ESS Specialist.  
 * The TorrivoComm class handles all aspects of creating 
 * the Java threads to send a message to the server and receive 
 * a response, including connecting and disconnecting, configurable 
 * Time-Out limits, and exception handling.
 *
 */
public class TorrivoComm {

  // protected constants
  
  /**
   * A constant boolean value indicating the default secure 
   * communication setting.  True indicates secure, and false
   * indicates unsecured.
   */
  public  final static boolean bDefaultSecureComm = true;
  
  /**
   * A constant int value indicating the default connect time-out 
   * in milliseconds.  The default is 15 seconds.
   */
  public  final static int     iDefaultConnectTimeOut = 15000;
  
  /**
   * A constant int value indicating the default response 
   * time-out in milliseconds.  The default is 15 seconds.
   */
  public  final static int     iDefaultResponseTimeOut = 15000;
  
  // private statics
  
  private static int iRequestNum = 0;

  // private constants
  
  private final static String strConfigUrlV = "/cgi/ibminfotransfer";
  private final static String strConfigUrlO = "/cgi/ibminfotransfero";
  private final static String strConfigUrlC = "/cgi/ibminfotransferc";
  private final static String strConfigUrlA = "/cgi/ibminfotransfera";
  private final static String strCgiUrl = "/cgi/rsSsctrl/SpGetSrvrInfo";
  private final static String strStatusCode = "StatusCode";
  private final static String strStatusData = "StatusData";
  private final static String strSessionId  = "SessionId";
  private final static String strUser       = "User";
  private final static String strToken      = "Token";
  private final static String strPortSsl    = "PortSsl";
  
  private String  strServerAddr;
  private String  strConfUrl;
  private int     iPort;
  private String  strUserNm;
  private String  strPwd;
  private int     iConnectTimeOut;
  private int     iResponseTimeOut;
  
  private boolean bVerbose;
  private boolean bDebug;
  private boolean bShutdown;
  private boolean bEnabled;
  
  private Hashtable htThreadTable;
  private rsProgressConsumer rpcObserver;
  private boolean bSecureComm;
  private int     iSessionId;
  private String  strSecToken;
  
  private boolean bConnected; 

  /**
   * Constructs a new TorrivoComm object using the server's
   * default port and the default time-outs.
   *
   * @param String strServerAddr
   *   The server IP address or DNS hostname.
   * @param String strUserNm
   *   The username for logging in to the server.
   * @param String strPwd
   *   The password for logging in to the server.
   * @param boolean bSecure
   *   True indicates a secure connection, false unsecured.
   */
  public TorrivoComm(String  strServerAddr,
                      String  strUserNm,
                      String  strPwd,
                      boolean bSecure) {
    this( strServerAddr,
          -1,                               // when no port provided, use server default
          strUserNm,
          strPwd,
          bSecure,
          iDefaultConnectTimeOut,
          iDefaultResponseTimeOut );
  }
  
  /**
   * Constructs a new TorrivoComm object using the default
   * time-outs.
   *
   * @param String strServerAddr
   *   The server IP address or DNS hostname.
   * @param int iPort
   *   The server port when not default.  Use -1 when unknown and the default port will be used 
   * @param String strUserNm
   *   The username for logging in to the server.
   * @param String strPwd
   *   The password for logging in to the server.
   * @param boolean bSecure
   *   True indicates a secure connection, false unsecured.
   */
  public TorrivoComm(String  strServerAddr,
		      int     iPort,
                      String  strUserNm,
                      String  strPwd,
                      boolean bSecure) {
    this( strServerAddr,
          iPort,
          strUserNm,
          strPwd,
          bSecure,
          iDefaultConnectTimeOut,
          iDefaultResponseTimeOut );
  }

  /**
   * Constructs a new TorrivoComm object.
   *
   * @param String strServerAddr
   *   The server IP address or DNS hostname.
   * @param int iPort
   *   The server port when not default.  Use -1 when unknown and the default port will be used 
   * @param String strUserNm
   *   The username for logging in to the server.
   * @param String strPwd
   *   The password for logging in to the server.
   * @param boolean bSecure
   *   True indicates a secure connection, false unsecured.
   * @param int iConnectTimeOut
   *   The connection time-out in milliseconds.  A value of zero
   *   or less allows the connection to remain open until it can
   *   be properly established.
   * @param int iResponseTimeOut
   *   The response time-out in milliseconds.  A value of zero
   *   or less allows awaiting a complete response indefinitely
   *   until successful or, until an exception occurs.
   */
  public TorrivoComm(String  strServerAddr,
		       int     iPort,
                       String  strUserNm,
                       String  strPwd,
                       boolean bSecure,
                       int     iConnectTimeOut,
                       int     iResponseTimeOut ) {

    this.strServerAddr    = strServerAddr;
    this.iPort	          = iPort;
    this.strUserNm        = strUserNm;
    this.strPwd           = strPwd;
    if ( bSecure )
      this.strConfUrl = strConfigUrlC;
    else
      this.strConfUrl = strConfigUrlV;
    this.iConnectTimeOut = iConnectTimeOut;
    this.iResponseTimeOut = iResponseTimeOut;
    
    this.bVerbose      = false;
    this.bDebug        = false;
    this.bShutdown     = false;

    this.htThreadTable = new Hashtable();
    this.rpcObserver = null;
    this.bSecureComm = true;
    this.iSessionId = -1;
    this.strSecToken = null;
    this.bConnected = false;
    this.bEnabled = true;

    if ( isVerbose() )
      System.out.println( "Ready to commence communication with server." );
  }

  /**
   * Terminates any outstanding connections.
   *
   */
  public void finalize() {
    shutdown();
    htThreadTable = null;
  }

  /**
   * Terminates any outstanding connections.
   *
   */
  public synchronized void shutdown() {
    if ( bShutdown )
      return;
    
    if ( isVerbose() )
      System.out.println( "Ending communication with server ..." );
    
    bShutdown = true;

    Object objThread;
    Enumeration enumThreads = htThreadTable.elements();
    while ( enumThreads.hasMoreElements() ) {
      objThread = enumThreads.nextElement();
      if ( objThread instanceof TorrivoConnectThread )
        ((TorrivoConnectThread)objThread).shutdown();
      else if ( objThread instanceof TorrivoResponseThread )
        ((TorrivoResponseThread)objThread).shutdown();
    }

    if ( bConnected ) {
      objThread = htThreadTable.get( new Integer(0) );
      URLConnection urlc = null;
      if ( objThread != null ) {
        if ( objThread instanceof TorrivoConnectThread ) {
          urlc = ((TorrivoConnectThread)objThread).getConnection();
        }
        else if ( objThread instanceof TorrivoResponseThread )
          urlc = ((TorrivoResponseThread)objThread).getConnection();
      }
      if ( urlc != null && urlc instanceof HttpURLConnection &&
           ! ( urlc instanceof HttpsURLConnection ) ) {
        ((HttpURLConnection)urlc).disconnect();
      }
      bConnected = false;
    }
    htThreadTable.clear();

    if ( isVerbose() )
      System.out.println( "Communication has ended.  "
                          + "Disconnect complete." );
  }


  /**
   * Returns the IP Address of the ESS Specialist server.
   *
   * @return
   *   The server IP address.
   */
  public String getServerAddress() {
    return strServerAddr;
  }
  
  /**
   * returns the TCP/IP port for the connection
   * @return
   * 		the port number for the connection to the server.  
   *        Will be -1 if not overridden and the default should be used. 
   */
  public int getPort() {	
	  return this.iPort;
  }

  /**
   * Returns the username to authenticate to the ESS Specialist 
   * server.
   *
   * @return
   *   The username.
   */
  public String getUsername() {
    return strUserNm;
  }
  
  /**
   * Returns the password to authenticate to the ESS Specialist 
   * server.
   *
   * @return
   *   The password.
   */
  public String getPassword() {
    return strPwd;
  }
  
  /**
   * Returns the current limit for how long a message exchange 
   * can wait for the initial connection to be established with 
   * the server.
   *
   * @return
   *   The limit specified in milliseconds.
   */
  public int getConnectTimeOut() {
    return iConnectTimeOut;
  }

  /**
   * Returns the current limit for how long a response can wait 
   * for the entire response 
   * to be received before terminating communication with the 
   * server.
   *
   * @return
   *   The limit specified in milliseconds.
   */
  public int getResponseTimeOut() {
    return iResponseTimeOut;
  }

  /**
   * Returns whether or not "verbose" output is currently in 
   * effect.
   * This can be useful for manually monitoring the status of 
   * message exchanges by displaying informational messages as 
   * they are occurring, including confirmations as they are 
   * completed.
   *
   * @return
   *   True indicates verbose is on, false indicates off.
   */
  public boolean isVerbose() {
    return bVerbose;
  }
  
  /**
   * Returns whether or not "debug" output is currently in effect.
   *
   * @return
   *   True indicates debug is on, false indicates off.
   */
  public boolean isDebug() {
    return bDebug;
  }

  /**
   * Returns whether or not communication with the server is 
   * encrypted.
   *
   * @return
   *   True indicates communication is secure, false indicates 
   *   unsecured.
   */
  public boolean isCommunicationSecure() {
    return bSecureComm;
  }

  /**
   * Returns the progress observer object that receives progress
   * updates from progress messages sent asynchronously by the
   * server.
   *
   * @return
   *   The progress observer, or null if none is available.
   *
   * @see torrivo.tools.rsProgressConsumer
   */
  public rsProgressConsumer getObserver() {
    return rpcObserver;
  }

  /**
   * Returns the security token provided by the server, retrieving
   * the server information first if it is not yet known.
   *
   * @return
   *   The server assigned security token.
   *
   * @throws IOException
   *   when something goes wrong with the connection or the
   *   response from the server.
   */
  public String getSecurityToken() throws IOException {
    if ( strSecToken == null )
      getServerInfo();
    
    return strSecToken;
  }

  /**
   * Returns the session ID provided by the server, retrieving
   * the server information first if it is not yet known.
   *
   * @return
   *   The server assigned session ID, or -1 if one could not 
   *   be assigned.
   *
   * @throws IOException
   *   when something goes wrong with the connection or the
   *   response from the server.
   */
  public int getSessionId() throws IOException {
    if ( iSessionId == -1 )
      getServerInfo();
    
    return iSessionId;
  }

  /**
   * Returns the HTTP Basic authorization scheme header string 
   * value for sending to the server.
   * The username and password are joined with a colon and then
   * encoded using a base-64 encoding scheme.
   *
   * @return
   *   The encoded authorization value.
   */
  public String getBasicAuth() {
    String strAuthText = 
                 new StringBuffer().append( getUsername() ).
                                    append( ":" ).
                                    append( getPassword() ).toString();

    return ( Base64.getEncoder().
                           encodeToString( strAuthText.getBytes() ) );
  }

  /**
   * Sets the time-out value for how long a message exchange 
   * can wait for the initial connection to be established with 
   * the server.  This time is for the connection only.  When
   * the limit is reached, the operation is aborted and a
   * TorrivoTimeOutException is thrown.
   *
   * @see com.ibm.storage.ess.torrivo.TorrivoTimeOutException
   *
   * @param int iValue
   *   The limit specified in milliseconds.
   */
  public synchronized void setConnectTimeOut( int iValue ) {
    iConnectTimeOut = iValue;
  }

  /**
   * Sets the time-out value for how long to wait for the
   * response from the server.  When the limit is reached, the
   * operation is aborted and a TorrivoTimeOutException is
   * thrown.
   *
   * @see com.ibm.storage.ess.torrivo.TorrivoTimeOutException
   *
   * @param int iValue
   *   The limit specified in milliseconds.
   */
  public synchronized void setResponseTimeOut( int iValue ) {
    iResponseTimeOut = iValue;
  }

  /**
   * Sets whether or not "verbose" output is in effect.
   *
   * @param boolean bValue
   *   Whether to set verbose on or off.
   */
  public synchronized void setVerbose( boolean bValue ) {
    bVerbose = bValue;
  }
  
  /**
   * Sets whether or not "debug" output is in effect.
   *
   * @param boolean bValue
   *   Whether to set debug on or off.
   */
  public synchronized void setDebug( boolean bValue ) {
    bDebug = bValue;
  }

  /**
   * Sets whether or not communication with the server is 
   * encrypted.
   *
   * @param boolean bValue
   *   Whether to set the communication secure or unsecure.
   */
  public synchronized void setCommunicationSecure( boolean bValue ) {
    bSecureComm = bValue;
  }

  /**
   * Sets the progress observer (default null).  When status
   * messages are received from the ESS Specialist before final
   * response, they are passed to this object.  If none has been
   * defined, the objects are discarded.
   *
   * @param rsProgressConsumer rpcValue
   *   The progress observer object.
   */
  public synchronized void setObserver( rsProgressConsumer rpcValue ) {
    rpcObserver = rpcValue;
  }

  /**
   * Ends an outstanding connection and removes the thread, 
   * preventing further attempts to send or receive messages.  
   * Attempts to send or receive using this thread after 
   * calling this method will result in an 
   * IllegalArgumentException.
   *
   * @param int iReqNum
   *   The request identifier from a previously sent request.
   * 
   * @throws IllegalArgumentException
   *   when the request number parameter is not valid.
   */
  public void clearRequest( int iReqNum ) 
                           throws IllegalArgumentException {

    Thread thdException = getCommThread( iReqNum );
    
    if ( thdException instanceof TorrivoConnectThread )
      ((TorrivoConnectThread)thdException).shutdown();
    else if ( thdException instanceof TorrivoResponseThread )
      ((TorrivoResponseThread)thdException).shutdown();
      
    removeThreadFromTable( iReqNum );
  }
  
  private void getServerInfo()
                         throws IOException {
    if ( bShutdown || iSessionId != -1 )
      return;
    
    if ( isVerbose() )
      System.out.println( "Retrieving server status information." );
    
    TorrivoConnectThread thdConnect = doConnect( 0,
                                                  strCgiUrl,
                                                  false,		// isPost 
                                                  bEnabled );  		// hasBasicAuthentication
    URLConnection urlc = thdConnect.getConnection();

    if ( bShutdown ) {
      if ( bConnected && urlc instanceof HttpURLConnection )
        ((HttpURLConnection)urlc).disconnect();
      return;
    }

    TorrivoResponseThread thdResponse 
                  = doReceive( 0, urlc, null, false );     // don't receive, just get stream

    InputStream in = thdResponse.getInputStream();

    if ( bShutdown )
      return;

    BufferedReader lnrReader = new BufferedReader( 
                                      new InputStreamReader( in ) );
    try {
      String strLine = lnrReader.readLine();

      synchronized ( this ) {
        int iStatus = 0;
        String strStatus = null;

        if ( strLine == null || ! strLine.startsWith( strStatusCode ) )
          throw new TorrivoServerStatusException( 
                      7,
                      null,
                      new StringBuffer().
                        append( "The ESS Specialist CGI scripts are not operational.  " ).
                        append( "(unexpected response: " ).
                        append( strLine ).append( ")" ).toString() );

        while ( strLine != null ) {
          String strName = strLine.substring( 0, strLine.indexOf('=') );
          String strValue = strLine.substring( strLine.indexOf('=') + 1 );

          if ( strName.equals( strStatusCode ) ) {
            iStatus = Integer.parseInt( strValue );
          }
          else if ( strName.equals( strStatusData ) ) {
            strStatus = strValue;
          }
          else if ( strName.equals( strSessionId ) ) {
            iSessionId = Integer.parseInt( strValue );
          }
          else if ( strName.equals( strToken ) ) {
            strSecToken = strValue;
          }
          else if ( bVerbose && (
                    ! strName.equals( strUser ) &&
                    ! strName.equals( strPortSsl ) ) )
            System.out.println( new StringBuffer().
                                  append( "Unrecognized CGI output line: " ).
                                  append( strLine ).toString() );
          
          strLine = lnrReader.readLine();
        }

        if ( iStatus != 0 )
          throw new TorrivoServerStatusException( iStatus, strStatus );
      }
    } finally {
      lnrReader.close();
    }

    if ( isVerbose() )
      System.out.println( "Server status information "
                          + "successfully retrieved." );
  }

  /**
   * Sends the ESS Specialist server a Torrivo-Command request.
   * The method will return an identifier for the request that
   * can later be used to retrieve a response from the sever with
   * the getResponse() method.
   *
   * @see #getResponse(int)
   *
   * @param Object thiscmdRequest  
   *   The request object, sent in a rsObjectCompressor wrapper.
   * @return
   *   The numeric identifier for this request.
   *
   * @throws IOException
   *   when communication with the server fails.
   */
  public int sendRequest( Object thiscmdRequest ) 
                                        throws IOException {
    if ( bShutdown )
      return -1;
    
    if ( isVerbose() )
      System.out.println( "Sending request to server." );
    
    // the request's authorization level selects the CGI
    int requestAuth = ((rsRequest)thiscmdRequest).authLevel();
    if (requestAuth == 0)
    	this.strConfUrl = strConfigUrlV;
    else if (requestAuth == 4)
    	this.strConfUrl = strConfigUrlC;
    else if (requestAuth == 16)
        this.strConfUrl = strConfigUrlO;
    else if (requestAuth == 8)
    	this.strConfUrl = strConfigUrlA;
    
    int iNewReq = getNextRequestNumber();
    
    TorrivoConnectThread thdConnect = doConnect( iNewReq, 
                                                  strConfUrl, 
                                                  true, 
                                                  true );  
    URLConnection urlc = thdConnect.getConnection();

    if ( bShutdown ) {
      if ( bConnected && urlc instanceof HttpURLConnection )
        ((HttpURLConnection)urlc).disconnect();
      return iNewReq;
    }

    ObjectOutputStream oos = new ObjectOutputStream( 
                      new rsOutputStreamPrintableHex( 
                        new OutputStreamWriter(
                          urlc.getOutputStream() ) ) );
     
    //set the service indicator
    int iServIndic = 0;
    
    // add session and transaction to the request object
    int iSessID = getSessionId(); 
    int iTransID = iNewReq;
    if(thiscmdRequest instanceof rsRequest) {
    	((rsRequest)thiscmdRequest).setSessionID(iSessID);
		((rsRequest)thiscmdRequest).setTransID(iTransID);
		((rsRequest)thiscmdRequest).setEncrypted(true);
		((rsRequest)thiscmdRequest).setExSession(false);
    }
    
    rsObjectCompressor robcRequest = null;

    try {
      robcRequest = new rsObjectCompressor();
      robcRequest.setObject( thiscmdRequest );
    }
    catch( Exception e ) {
      if ( e instanceof IOException )
        throw (IOException)e;
      else
        throw new IOException( e.toString() );
    }

    oos.writeInt( iSessID );
    oos.writeInt( iTransID );
    oos.writeInt( iServIndic );
    oos.writeObject( robcRequest );

    oos.flush();

    if ( bShutdown )
      return iNewReq;

    TorrivoResponseThread thdResponse 
                    = new TorrivoResponseThread( this, urlc, true );

    synchronized( this ) {
      htThreadTable.put( new Integer( iNewReq ), thdResponse );
    }

    thdResponse.start();

    if ( isVerbose() )
      System.out.println( "Request successfully sent to server." );
    
    return iNewReq; 
  }

  /**
   * Sends the ESS Specialist server an HTTP request for the given
   * path and returns the InputStream of the response.
   * This interface provides a lower level method of 
   * communicating with the server, offering more detailed
   * control over the message streams.
   *
   * @param String strCgi  
   *   The path of the requested content on the server.
   * @return
   *   The input stream for the message exchange, or null after
   *   a shutdown.
   *
   * @throws IllegalArgumentException
   *   when the request is not valid.
   * @throws IOException
   *   when something goes wrong with the 
   *   connection or reading the response.
   */
  public InputStream getRemoteContent( String strCgi )
                  throws IllegalArgumentException, IOException {

    if ( bShutdown )
      return null;
    
    if ( isVerbose() )
      System.out.println( "Sending request to server." );
    
    int iNewReq = getNextRequestNumber();

    TorrivoConnectThread thdConnect = doConnect( iNewReq,
                                                  strCgi,
                                                  false,		// isPost
                                                  true );  		// hasBasicAuthentication
    
    URLConnection urlc = thdConnect.getConnection();
    
    if ( isVerbose() )
      System.out.println( "Request successfully sent to server." );

    if ( bShutdown ) {
      if ( bConnected && urlc instanceof HttpURLConnection )
        ((HttpURLConnection)urlc).disconnect();
      return null;
    }

    if ( isVerbose() )
      System.out.println( "Receiving response from server." );

    TorrivoResponseThread thdResponse 
                  = doReceive( iNewReq, urlc, null, false );

    InputStream in = thdResponse.getInputStream();
    
    if ( bShutdown )
      return null;
    
    if ( isVerbose() )
      System.out.println( "Response successfully received "
                          + "from server." );

    return in;
  }

  /**
   * Retrieves a response from the ESS Specialist server for a
   * request previously sent with sendRequest().
   *
   * @see #sendRequest(Object)
   *
   * @param int iReq
   *   The numeric identifier for the request.
   * @return 
   *   The response object, or null after a shutdown.
   *
   * @throws IllegalArgumentException
   *   when the given request identifier is not valid.
   * @throws IOException
   *   when communication with the server fails.
   */
  public Object getResponse( int iReq )
    throws IllegalArgumentException, IOException {
    
    InputStream in = doReceive( iReq, 
                                null, 
                                (TorrivoResponseThread)getCommThread( iReq ), 
                                true ).getInputStream();
    
    if ( bShutdown )
      return null;
    
    if ( isVerbose() )
      System.out.println( "Receiving response from server." );

    Object objResponse = null;
    
    if ( in != null ) {
      
      ObjectInputStream ois = new ObjectInputStream( in );

      // session and transaction ids are not checked
      ois.readInt();
      ois.readInt();
      int iStat  = ois.readInt();

      if ( iStat == 0 ) {
        try {
          objResponse = ois.readObject();
          if ( objResponse instanceof rsObjectCompressor )
            objResponse = ( (rsObjectCompressor)objResponse ).getObject();
          if ( objResponse != null && 
        	   objResponse instanceof rsResponse &&
               ((rsResponse)objResponse).getPort() != 0 )
          	 objResponse = handleSecondaryObjs( objResponse );
        }
        catch( Exception e ) {
          if ( e instanceof IOException )
            throw (IOException)e;
          else
            throw new IOException( e.toString() );
        }
      }
      else if ( iStat != 2 ) {
        if ( iStat >= 1025 && iStat <= 1029 ) {
          throw new TorrivoServerResponseException( iStat - 1024 );
        }
        throw new TorrivoServerResponseException( 
                      6, 
                      "An unrecognized server error occurred.  " +
                      "(status=" + iStat + ")" );
      }
      removeThreadFromTable( iReq );
    }
    else
      throw new TorrivoServerResponseException( 
                    6, 
                    "The server's response was received "
                    + "successfully, but contained no data." );

    if ( isVerbose() )
      System.out.println( "Response successfully received "
                          + "from server." );
    
    return objResponse;
  }

  private Thread getCommThread( int iReq )
                     throws IllegalArgumentException {
    Integer intReq = new Integer( iReq );
    Object objThread = htThreadTable.get( intReq );
    if ( objThread == null )
      throw new IllegalArgumentException( 
          new StringBuffer().
            append( "The given request number " ).
            append( iReq ).
            append( " is not valid." ).toString() );
    
    return (Thread)objThread;
  }

  private synchronized void removeThreadFromTable( int iValue ) {
    Integer intValue = new Integer( iValue );
    htThreadTable.remove( intValue );
  }
  
  static synchronized int getNextRequestNumber() {
    iRequestNum += 1;

    return iRequestNum;
  }

  private synchronized Object handleSecondaryObjs(
                                              Object objCaller )
                                             throws Exception {
    int iPingCtr = 0;
    Object objCurrent = null;
    
    // a progress object has already been sent, make the call back
    if ( rpcObserver != null && 
         objCaller != null && objCaller instanceof rsResponse )
      rpcObserver.progressChanged( 
                        ((rsResponse)objCaller).getProgress() );
        
    int iServerPort = ((rsResponse)objCaller).getPort();

    Socket sspClient = new Socket( getServerAddress(), iServerPort );
    try {
      sspClient.setSoTimeout( 5000 );
        
      ObjectInputStream ois = new ObjectInputStream( 
                                     sspClient.getInputStream() );
    
      while ( true ) {
        try {
          objCurrent = ois.readObject();
          ++iPingCtr;
        }
        catch ( InterruptedIOException iioe ) { ++iPingCtr; }

        // done on a final response, or after more than nine empty reads
        if ( ( objCurrent == null       && iPingCtr > 9 ) ||
             ( objCurrent != null       &&
               ( ! ( objCurrent instanceof rsResponse ) ||
                 ((rsResponse)objCurrent).info() != null || 
                 ((rsResponse)objCurrent).responseCode() != 0 ) ) ) {
          if ( ois != null )
            ois.close();
    
          if ( sspClient != null )
            sspClient.close();

          return objCurrent;
        }
        
        if ( objCurrent != null && 
             objCurrent instanceof rsResponse ) {
          if ( rpcObserver != null )
            rpcObserver.progressChanged( ((rsResponse)objCurrent).getProgress() );
          objCurrent = null;
          iPingCtr = 0;
        }
      }
    } finally {
      sspClient.close();
    }
  }

  private TorrivoConnectThread doConnect( int iReq, 
                                           String strCgi,
                                           boolean bPost, 
                                           boolean bAuth )
                     throws IOException {
    if ( isVerbose() )
      System.out.println( "Attempting to establish connection "
                          + "to server." );

    TorrivoConnectThread thdConnect;

    if ( isCommunicationSecure() )
      thdConnect = new TorrivoSecConnectThread(
                                   this, strCgi, bPost, bAuth );
    else
      thdConnect = new TorrivoConnectThread(
                                   this, strCgi, bPost, bAuth );

    synchronized( this ) {
      htThreadTable.put( new Integer( iReq ), thdConnect );
    }

    thdConnect.start();      

    synchronized( thdConnect ) {
      try { 
        if ( thdConnect.isAlive() )
          thdConnect.wait( getConnectTimeOut() );
        thdConnect.join( 1 );
      }
      catch ( InterruptedException e ) {}

      if ( thdConnect.getConnection() == null ) {
        if ( thdConnect.getException() != null )
          throw thdConnect.getException();
        else if ( bShutdown )
          throw new TorrivoShutdownException(
                       "The connection attempt was terminated "
                       + "due to a client shutdown." );
        else
          throw new TorrivoTimeOutException( 
                       (short) 1, 
                       "The connection attempt was terminated "
                       + "due to a client time-out (" 
                       + getConnectTimeOut() + " msec)." );
      }
    }
    
    synchronized ( this ) {
      bConnected = true;
    }
    
    if ( isVerbose() )
      System.out.println( "Connection to server succesfully "
                          + "established." );

    return thdConnect;
  }

  private TorrivoResponseThread doReceive( int iReq,
                                            URLConnection urlc, 
                                            TorrivoResponseThread 
                                                       thdResponse, 
                 boolean bReceive )
                 throws IOException {

    if ( isVerbose() )
      System.out.println( "Attempting to exchange messages "
                          + "with server." );
    
    if ( thdResponse == null ) {
      thdResponse = new TorrivoResponseThread( 
                                   this, urlc, bReceive );

      synchronized( this ) {
        htThreadTable.put( new Integer( iReq ), thdResponse );   
      }

      thdResponse.start(); 
    }

    synchronized( thdResponse ) {
      try { 
        if ( thdResponse.isAlive() )
          thdResponse.wait( getResponseTimeOut() );
        thdResponse.join( 1 );
      }
      catch ( InterruptedException e ) {}

      if ( thdResponse.getInputStream() == null ) {
        if ( thdResponse.getException() != null ) 
          throw thdResponse.getException();
        else if ( bShutdown )
          throw new TorrivoShutdownException( 
                       "The communication attempt was terminated "
                       + "due to a client shutdown." );
        else
          throw new TorrivoTimeOutException (
                       (short) 3, 
                       "The communication attempt was terminated "
                       + "due to a client time-out (" 
                       + getResponseTimeOut() 
                       + "} msec)." );
      }
    }

    if ( isVerbose() )
      System.out.println( "Messages successfully exchanged "
                          + "with server." );

    return thdResponse;
  }

}
