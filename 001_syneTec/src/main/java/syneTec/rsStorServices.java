package syneTec;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import syneTec.exception.rsAccessDeniedException;
import syneTec.exception.rsSeaException;
import syneTec.exception.rsServerResponseException;
import syneTec.exception.rsServerStatusException;
import syneTec.exception.rsShutdownException;
import syneTec.exception.rsTimeOutException;

import lorreVan.SeaLog;

import torrivo.info.rsAdapterCard;
import torrivo.info.rsDiskDrawer;
import torrivo.info.rsDiskDriveModule;
import torrivo.info.rsDiskGroup;
import torrivo.info.rsHostData;
import torrivo.info.rsIOBay;
import torrivo.info.rsInfoVector;
import torrivo.info.rsLogicalRank;
import torrivo.info.rsLogicalSubSystem;
import torrivo.info.rsLogicalVolume;
import torrivo.info.rsPort;
import torrivo.info.rsScsiPort;
import torrivo.info.rsTorrivo;
import torrivo.info.rsSsaAdapter;
import torrivo.info.rsSsaLoop;
import torrivo.server.rsRequest;
import torrivo.server.rsResponse;
import torrivo.tools.rsProgress;
import torrivo.tools.rsProgressConsumer;

/** This class provides utility functions to access
  * Storage Area Network (SAN) objects on a Torrivo server
  * and to invoke server functions.
  */
public class rsStorServices implements rsProgressConsumer
{
    /** Maximum address for a Logical Subsystem
      */
    public static final short MAX_LSS_ADDR = 0x1F;
    /** Minimum logical subsystem number of an open systems LSS
      */
    public static final short MIN_FB_LSS_ADDR = 0x10;
    /** Maximum address for a Volume
      */
    public static final short MAX_VOL_ADDR = 0xFF;
    /** Returned by convertLssId() or convertStringToInt() if the value is invalid
      */
    public static final int INVALID_INT_STRING = -1;
    /** Maximum allowed DG id.
     */
    private static final short MAX_DISK_GROUP_ID = 186;
    /** No. of times to retry the configuration retrieval
     */
    private static final int retryCnt = 18;
    /** Time to sleep (milli s) before retrying the configuration retrieval
     */
    private static final int sleepTime = 10000;
    /** Expected length of a server value
      */
    private static final int SERVER_NAME_LEN = 10;
    /** Character at this position should be '.'
      */
    private static final int PERIOD_POSITION = 4;
    /** Maximum allowed length of IP range
      */
    private static final int MAX_IP_RANGE_LEN = 256;
    /** String containing all chars in Java whitespace
      */
    private static final String WHITE_SPACE_CHARS = " \t\n\r\f";
    /** These characters are invalid within an IP range
      */
    private static final String INVALID_IP_CHARS = "!/{}[]\"\'`$@%=+#^&~\\|<>?;: \t\n\r\f";
    /** Info about device being used
      */
    private rsDeviceInfo devInfo;
    /** User id on \p seaSender connection
      */
    private String userid;
    /** Security token for \p seaSender connection
      */
    private String secToken;
    /** Indicates if trace messages are to be printed
      */
    private boolean trace;
    /** Indicates if debug messages are to be printed
      */
    private boolean debug;
    /** Connection to the remote server's Torrivo agent
      * on which this object will invoke requests
      * and receive responses.
      */
    private rsSeaSender seaSender;
    /** Connection to the (optional) remote server's Torrivo agent
      * on which this object will invoke requests
      * and receive responses - to be used if the primary server fails.
      */
    private rsSeaSender backupSender;
    /** Response to last request sent by setConfig()
      */
    private rsResponse resp;
    /** Last information retrieved from server connection via response.
      * It is set by getConfig(int) or setInfo(rsTorrivo).
      */
    private rsTorrivo info;
    /** InputStream from last getContent() request.
      */
    private InputStream isResponse;
    /** Timer
      */
    private long lTime;
    /** Progress percent
      */
    private short sPercent;

    /** Constructor initializes the connection to the server.
      *
      * @param pDevInfo  Structure of information about the remote device.
      * @exception rsSeaException indicating failure to construct
      *                           this rsStorServices object.
      *                           The exception's \c info() is taken
      *                           from the root cause.
      */
    public rsStorServices(rsDeviceInfo pDevInfo) throws rsSeaException
    {
        long lTimer = System.currentTimeMillis();
        Exception e = null;
        devInfo = pDevInfo;
        userid = devInfo.getUsername();
        secToken = null;
        trace = devInfo.isTraceOn();
        debug = devInfo.isDebugOn();
        seaSender = null;
        backupSender = null;
        resp = null;
        info = null;
        isResponse = null;
        lTime = 0;
        sPercent = 0;
        short sUserType = devInfo.getAction();
        // Actions 2, 3 and 4 open the connections in read-only mode. newSender uses the same rule.
        boolean readOnly = sUserType == 3
            || sUserType == 2
            || sUserType == 4;
        
        // Establish primary sea sender connection
        try
        {
            // Both connections are attempted independently. The variable e keeps the last
            // exception, so when both fail, the status comes from the backup's failure. When no
            // backup is configured, it comes from the primary's.
            seaSender = new rsSeaSenderImpl( devInfo.getPrimaryServer(),
                devInfo.getPortNumber(), userid, devInfo.getPassword(),
                readOnly, CONN_TIME_OUT, RESP_TIME_OUT);
            seaSender.setVerbose( trace);
            seaSender.setDebug( debug);
            seaSender.setCommunicationSecure( !devInfo.isNoSslOn());
        }
        catch ( Exception ex)
        {
            shutdown();
            e = ex;
        }

        // If specified in devInfo, establish secondary sea sender connection
        if ( devInfo.getBackupServer() != null)
            try
            {
                backupSender = new rsSeaSenderImpl( devInfo.getBackupServer(),
                    devInfo.getPortNumber(), userid, devInfo.getPassword(),
                    readOnly, CONN_TIME_OUT, RESP_TIME_OUT);
                backupSender.setVerbose( trace);
                backupSender.setDebug( debug);
                backupSender.setCommunicationSecure( !devInfo.isNoSslOn());
            }
            catch ( Exception ex)
            {
                if ( backupSender != null)
                    backupSender.shutdown();
                backupSender = null;
                e = ex;
            }

        // Both connections failed.
        if ( seaSender == null && backupSender == null)
        {
            int status = getExceptionInfo( e);
            rsSeaUtility.printException( status, e, debug);
            throw new rsSeaException( status);
        }
        else if ( (seaSender != null ? seaSender : backupSender).isCommunicationSecure())
            rsSeaUtility.printTrace("TRC_9051"); //Communication to remote server using SSL.
        else
            rsSeaUtility.printTrace("TRC_9052"); //Communication to remote server using plain sockets.
    }
        
    /** This method 'closes' the connection to the server.
      */
    public void shutdown()
    {
        // Both connections are closed.
        if ( seaSender != null)
            seaSender.shutdown();
        if ( backupSender != null)
            backupSender.shutdown();
        seaSender = null;
        backupSender = null;
    }

    /** This method is called if an observed rsProgress object's
      * values change.
      */
    synchronized public void progressChanged( rsProgress prg)
    {
        // The elapsed time is clamped to zero so that a clock set backwards never passes a
        // negative duration. Only positive percentages are traced.
        sPercent = (short)prg.computePercentComplete(
            (int)Math.max( 0, System.currentTimeMillis() - lTime));
        if ( sPercent > 0)
            rsSeaUtility.printTrace( "TRC_9053", new String[]
                {""+sPercent});
    }

    /** This method returns the rsResponse to the last request sent
      * by setConfig().
      */
    public rsResponse getResponse()
    {
        return resp;
    }

    /** This method returns the rsTorrivo object that was
      * last retrieved from a remote server via getConfig()
      * or set via setInfo().
      */
    public rsTorrivo getInfo()
    {
        return info;
    }

    /** This method sets the system information object
      * of this object to an independently constructed object.
      */
    public void setInfo( rsTorrivo pInfo)
    {
        info = pInfo;
    }

    /** This method returns the InputStream generated by
     *  the last successful rsStorServices::getContent() call.
     */
    public InputStream getInputStream()
    {
        return isResponse;
    }

    /** This method checks if a client calling syneTec
      * is at a high enough INTERFACE VERSION to use the feature
      * \p pFeature and for various other server-based preconditions.
      *
      * @return zero if acceptable, else return the error number
      *         to report to APPLICATION STATUS.
      */
    public int getSConfig( String pAppSVersion, String pFeature)
    {
        return getSConfig( pAppSVersion, pFeature, -1);
    }

    /** This method checks if a client calling syneTec
      * is at a high enough INTERFACE VERSION to use the feature
      * \p pFeature and for various other server-based preconditions.
      *
      * @param pRetrievable  Bitmask containing minimal system information
      *             retrieval flags from rsTorrivo.
      *             Pass -1 (default) to use the default retrieval flags.
      *
      * @return zero if acceptable, else return the error number
      *         to report to APPLICATION STATUS.
      */
    public int getSConfig( String pAppSVersion, String pFeature,
        int pRetrievable)
    {
        return getSConfig( pAppSVersion, pFeature, pRetrievable, false);
    }

    /** This method checks if a client calling syneTec
      * is at a high enough INTERFACE VERSION to use the feature
      * \p pFeature and for various other server-based preconditions.
      *
      * @param pRetrievable  Bitmask containing minimal system information
      *             retrieval flags from rsTorrivo.
      *             Pass -1 (default) to use the default retrieval flags.
      * @param pExcludeEvtLog  \c true to set the high bit of the
      *             retrieval flags.
      *
      * @return zero if acceptable, else return the error number
      *         to report to APPLICATION STATUS.
      */
    public int getSConfig( String pAppSVersion, String pFeature,
        int pRetrievable, boolean pExcludeEvtLog)
    {
        SeaLog.writeTrace( 1, "Entering getSConfig");
        // Modify set of attributes to be retrieved.
        int i = 0;
        // The value -1 is the sentinel for "use the default flags", so a caller cannot request
        // exactly -1 through this method.
        int iMost = pRetrievable != -1
            ? pRetrievable
            : 67;
        // Setting bit 31 makes the flag word negative. It is passed on unchanged in the request.
        if ( pExcludeEvtLog)
            iMost |= 0x80000000;
        // The configuration is fetched first because chkSServer compares against the info it
        // stores. The checks stop at the first non-zero status.
        if ( ( i = getConfig( iMost)) != 0)
            return i;

        if ( ( i = chkIVersion( pFeature)) != 0)
            return i;

        if ( ( i = chkSServer( pAppSVersion)) != 0)
            return i;

        // Note: method does NOT check permissions.
        return 0;
    }

    /** This method requests the server to return the provided
      * configuration information for the entire system.
      *
      * Sets \p info to the retrieved information on success.
      *
      * @return zero if successful,
      *         else an error number
      */
    public int getConfig( int iRetrievable)
    {
        long lTimer = System.currentTimeMillis();

        // Fetch a security token for the request.
        try
        {
            // If the primary token request fails, the backup is asked instead. If that fails too,
            // the status returned is mapped from the primary's exception.
            secToken = seaSender.getSecurityToken();
        }
        catch(Exception ex)
        {
            SeaLog.writeTrace( 4, "Get Security token FAILED for primary server-- Exception Caught");
            try
            {
                secToken = backupSender.getSecurityToken();
            }
            catch(Exception exe)
            {
                SeaLog.writeTrace( 4, "Get Security token FAILED for backup-- Exception Caught");
                return getExceptionInfo(ex);
            }
        }

        int iStart = 0;
        int iResFile = 0;

        rsResponse response = null;
        if ( seaSender == null && backupSender == null)
        {
            rsSeaUtility.printError( 702);
            return 702;
        }
        rsRequest req = new rsRequest( iRetrievable, userid, secToken);
        req.setAuthLevel( 0);
        // From here on, every early return leaves info null, so callers never see data from an
        // earlier retrieval after a failed one.
        info = null;
        // Loop = number of retries of retrieval where server
        // system is in a transition state.
        for ( iStart = 0; iStart < retryCnt; iStart++)
        {
            try
            {
                iResFile = seaSender.sendRequest( req);
                response = (rsResponse) seaSender.getResponse( iResFile);
            }
            catch ( Exception ex)
            {
                int status = getExceptionInfo( ex);
                SeaLog.writeLog( 1, "Send request/Get response FAILED for primary server -- Exception Caught");
                rsSeaUtility.printException( status, ex, debug);
                try
                {
                    SeaLog.writeTrace( 1, "Send Request/get response for backup server");
                    iResFile = backupSender.sendRequest( req);
                    response = (rsResponse) backupSender.getResponse( iResFile);
                }
                catch ( Exception exe)
                {
                    int state = getExceptionInfo( exe);
                    SeaLog.writeLog( 1, "Send request/Get response FAILED for backup server-- Exception Caught");
                    rsSeaUtility.printException( state, exe, debug);
                    return state;
                }
            }
            if ( response == null || response.info() == null)
            {
                rsSeaUtility.printError( 610,
                    rsSeaUtility.getMsg("TXT_NULL"));
                return 610;
            }
            else if ( response.responseCode() == 999
                || response.responseCode() == 97)
            {
                // No sleep follows the last attempt. The loop then ends with iStart equal to
                // retryCnt, and the server timeout (301) is reported.
                if ( iStart != retryCnt - 1)
                {
                    String[] fields = { "" + sleepTime/1000};
                    if ( response.responseCode() == 999)
                    {
                        // These retrieval types do not wait for the server.
                        if ( (iRetrievable & 0x800) != 0
                            || (iRetrievable & 0x20) != 0)
                            break;
                        rsSeaUtility.printTrace( "TRC_9054", fields);
                    }
                    else
                        rsSeaUtility.printTrace( "TRC_9055", fields);
                    try { Thread.sleep( sleepTime); } catch ( Exception x) {}
                }
            }
            else if ( response.responseCode() != 0)
            {
                rsSeaUtility.printError( 610,
                    ""+response.responseCode());
                return 610;
            }
            else
                break;
        }
        // Check if retried maximum
        if ( iStart >= retryCnt)
        {
            // Server timed out
            rsSeaUtility.printError( 301);
            return 301;
        }
        else
        {
            // Server information retrieved successfully.
            // Link all objects
            linkObjs( response);
            info = response.info();
            return 0;
        }
    }

    /** This method requests the server to return the default
      * configuration information for the entire system.
      *
      * Sets \p info to the retrieved information on success.
      *
      * @return zero if successful,
      *         else an error number
      */
    public int getConfig()
    {
        return getConfig( -2147481273);
    }

    /** This method retrieves a file from the configured host server.
      * The InputStream of the file will be retrieved later
      * when client calls getInputStream().
      *
      * Sets field \p isResponse to point to the beginning
      * of the stream's contents.
      *
      * @param pURL  Fully qualified URL of file to be retrieved.
      * @return zero if successful,
      *         else an error number
      */
    public int getContent( String pURL)
    {
        if ( seaSender == null && backupSender == null)
        {
            rsSeaUtility.printError( 702);
            return 702;
        }

        try
        {
            // On an exception the stream is cleared and the backup server is asked. A backup
            // failure returns the backup's status.
            isResponse = seaSender.getRemoteContent( pURL);
        }
        catch ( Exception ex)
        {
            isResponse = null;
            rsSeaUtility.printException( getExceptionInfo( ex), ex, debug);
            try
            {
                isResponse = backupSender.getRemoteContent( pURL);
            }
            catch ( Exception exe)
            {
                isResponse = null;
                int status = getExceptionInfo( exe);
                rsSeaUtility.printException( status, exe, debug);
                return status;
            }
        }

        // A null stream counts as a server error even when no exception was thrown.
        if ( isResponse == null)
        {
            rsSeaUtility.printError( 610,
                rsSeaUtility.getMsg("TXT_NULL"));
            return 610;
        }
        return 0;
    }

    /** This method requests a configuration method on the server
     *  that is either a GET preceded by an instantiated set of data
      * or is a SET with a vector data.
      *
      * To request a GET that returns no data,
      * pass null for \p data.
      * Sets fields containing the request response, including data.
      *
      * @return zero if successful,
      *         else an error number
     */
    public int setConfig( int iAction, rsInfoVector data)
    {
        SeaLog.writeTrace( 1, "Entering setConfig(int, rsInvoVector)");
        // Get challenge.
        try
        {
            secToken =  seaSender.getSecurityToken();
        }
        catch(Exception ex)
        {
            SeaLog.writeLog( 1, "getSecurityToken FAILED in setConfig for primary server -- Exception Caught");
            try
            {
                secToken =  backupSender.getSecurityToken();
            }
            catch(Exception exe)
            {
                SeaLog.writeLog( 1, "getSecurityToken FAILED in setConfig for secondary server -- Exception Caught");
                // Here the status returned is mapped from the backup's exception.
                return getExceptionInfo( exe);
            }
        }

        int iResFile = 0;

        if ( seaSender == null && backupSender == null)
        {
            rsSeaUtility.printError( 702);
            return 702;
        }
        // The last response is cleared first, so getResponse() returns null after any failure in
        // this call.
        resp = null;
        rsRequest req = new rsRequest( iAction, userid, secToken);
        if ( data != null)
            req.setParms( data);
        req.setAuthLevel( rsTorrivo.getAuthLevel(
            65536, data));
        // Progress reporting is attached only for actions above 0xFFFF. This object becomes the
        // observer, and progressChanged() then receives the updates.
        if ( iAction > 0xFFFF)
        {
            seaSender.setObserver( this);
            if ( backupSender != null)
                backupSender.setObserver( this);
        }
        try
        {
            sPercent = 0;
            // The timer is reset just before sending, so the elapsed time passed to the progress
            // computation is measured from this request.
            lTime = System.currentTimeMillis();
            iResFile = seaSender.sendRequest( req);
            resp = (rsResponse) seaSender.getResponse( iResFile);
            // A final 100% trace is printed when the request succeeded with a progress observer
            // attached but the reported progress never reached 100.
            if ( sPercent < 100 && seaSender.getObserver() != null
                && resp != null && resp.responseCode() == 0)
                rsSeaUtility.printTrace( "TRC_9053", new String[]
                    {"100"});
            seaSender.setObserver( null);
        }
        catch ( Exception ex)
        {
            // The observer is detached before the backup attempt is made.
            seaSender.setObserver( null);
            rsSeaUtility.printException( getExceptionInfo(ex), ex, debug);
            try
            {
                sPercent = 0;
                lTime = System.currentTimeMillis();
                SeaLog.writeTrace( 1, "Send Request/get response for backup server");
                iResFile = backupSender.sendRequest( req);
                SeaLog.writeTrace( 1, "Send Request succeeded for backup server");
                resp = (rsResponse) backupSender.getResponse( iResFile);
                SeaLog.writeTrace( 1, "Get response succeeded for backup server");
                if ( sPercent < 100 && backupSender.getObserver() != null
                    && resp != null && resp.responseCode() == 0)
                {
                    rsSeaUtility.printTrace( "TRC_9053", new String[]
                        {"100"});
                }
                backupSender.setObserver( null);
            }
            catch ( Exception exe)
            {
                if ( backupSender != null)
                    backupSender.setObserver( null);
                int state = getExceptionInfo( backupSender != null ? exe : ex);
                rsSeaUtility.printException( state, exe, debug);
                return state;
            }
        }
        if ( resp == null)
        {
            rsSeaUtility.printError( 610,
                rsSeaUtility.getMsg("TXT_NULL"));
            return 610;
        }
        return 0;
    }

    /** This method checks if the server is at a high
      * enough INTERFACE VERSION for the feature \p pFeature.
      *
      * @return zero if client's version of INTERFACE VERSION
      *         is at least required, else
      *         an error number from the range 401..499
      */
    public int chkIVersion( String pFeature)
    {
        // The version is read from the cached service's info for devInfo, not from this object's
        // info. It is parsed as a float, so "3.02" compares as 3.02, and text that is not a number
        // gives 401.
        float fIVersion = 0;
        boolean bGood = true;
        String strIVersion = rsCachedStorServices.getInstance().getInfo(devInfo).vpd().interfaceVersion();
        try { fIVersion = (Float.valueOf(strIVersion)).floatValue(); }
        catch ( NumberFormatException ex) { bGood = false; }
        if ( !bGood)
        {
            rsSeaUtility.printError( 401, strIVersion);
            return 401;
        }
        else if ( pFeature.equalsIgnoreCase( "udid")
            && ( fIVersion < 2.5F
                || fIVersion >= 3.0F && fIVersion < 3.1F))
        {
            rsSeaUtility.printError( 403, strIVersion);
            return 403;
        }
        else if ( pFeature.equalsIgnoreCase( "log")
            && ( fIVersion < 2.4F
                || fIVersion >= 3.0F && fIVersion < 3.02F))
        {
            rsSeaUtility.printError( 403, strIVersion);
            return 403;
        }
        else if ( pFeature.equalsIgnoreCase( "fc")
            && fIVersion < 3.1F)
        {
            rsSeaUtility.printError( 403, strIVersion);
            return 403;
        }
        else if ( pFeature.equalsIgnoreCase( "64k")
            && fIVersion < 3.4f)
        {
            rsSeaUtility.printError( 403, strIVersion);
            return 403;
        }
        else if ( pFeature.equalsIgnoreCase( "dg")
             && fIVersion < 3.3f)
        {
            rsSeaUtility.printError( 403, strIVersion);
            return 403;
        }
        else if ( pFeature.equalsIgnoreCase( "fcache")
             && fIVersion < 3.4f)
        {
            rsSeaUtility.printError( 403, strIVersion);
            return 403;
        }

        else if ( fIVersion < 2.1f)
        {
            rsSeaUtility.printError( 401, strIVersion);
            return 401;
        }

        return 0;
    }

    /** This method checks if the server is the same
      * as the server identified by the machine type
      * and serial number of the application.
      *
      * @return zero if the server specified in the user's
      *         application agrees with the one connected to
      *         this instance of rsStorServices.
      */
    public int chkSServer( String pAppSVersion)
    {
        // Nothing is compared, and 0 is returned, when the application string or the retrieved
        // info is missing.
        if ( pAppSVersion != null && info != null && info.vpd() != null)
        {
            // The application string is laid out as a 4-character machine type, one separator, and
            // a serial number. For example, "ABCD.12345" compares "ABCD" with machineType(), and
            // "12345" with serialNumber() from its fifth character on.
            if ( !info.vpd().machineType().equalsIgnoreCase(
                pAppSVersion.substring( 0, 4)))
            {
                rsSeaUtility.printError( 507, pAppSVersion.substring( 0, 4));
                return 507;
            }
            if ( !info.vpd().serialNumber().substring( 4).equalsIgnoreCase(
                pAppSVersion.substring( 5)))
            {
                rsSeaUtility.printError( 508, pAppSVersion.substring( 5));
                return 508;
            }
        }

        return 0;
    }

    //----------------------------------------------------------
    //
    //      Static Object to ID Mapping
    //
    //----------------------------------------------------------

    /** This method converts an integer to a two-character hexadecimal string.
      *
      * @param iDec The number to be converted.
      * @return String containing the equivalent hex number.
      */
    public static final String convertHString( int iDec)
    {
        String strHex = "";
        // Values outside 0..255 become "??". Digits are lowercase and padded to two, so 10 gives
        // "0a" and 255 gives "ff".
        if ( iDec < 0 || iDec > MAX_VOL_ADDR)
            strHex = "??";
        else
            strHex = Integer.toString( iDec, 16);

        if ( strHex.length() == 1)
            strHex = "0" + strHex;
        return strHex;
    }

    /** This method converts an LSS object ID to the address
      * the LSS represents.
      *
      * @param pLssId String containing the ID.
      * @return LSS address
      *        or INVALID_INT_STRING if the ID is invalid.
      */
    public static final int convertLssId( String pLssId)
    {
        int state = INVALID_INT_STRING;
        try
        {
            // Only 2-character strings are parsed, as hex in either case. "1f" gives 31 and "20"
            // is out of range. A null ID ends up in the catch and is returned as invalid.
            if ( pLssId.length() == 2)
                state = Integer.parseInt( pLssId.substring( 0,2), 16);
            if ( state < 0 || state > MAX_LSS_ADDR)
                state = INVALID_INT_STRING;
        }
        catch ( Exception ex)
        {
            state = INVALID_INT_STRING;
        }
        return state;
    }

    /** This method converts an volume object ID to an integer array
      * containing the LSS addrress in first element and
      * the volume ID in the second element.
      *
      * @param pVolId String containing the ID.
      * @return Two element int array containing the LSS address
      *               and volume ID as described above
      *               if the ID represents a valid volume ID,
      *               else null
      */
    public static final int[] convertVolId( String pVolId)
    {
        int[] state = null; 
        if ( pVolId.length() != 4)
            return state;

        state = new int[2];
        try
        {
            // The first two hex digits are the LSS address and the last two the volume. For
            // example, "1a0f" gives {26,15}. The length must be exactly 4.
            state[0] = Integer.parseInt( pVolId.substring( 0,2), 16);
            state[1] = Integer.parseInt( pVolId.substring( 2), 16);
            if ( state[0] > MAX_LSS_ADDR)
                state = null;
        }
        catch ( NumberFormatException ex)
        {
            state = null;
        }
        return state;
    }

    
    /** This method converts a String to a positive integer value.
      *
      * @param pStrValue String containing the value.
      * @return Integer value, or INVALID_INT_STRING if it is not
      *         a positive integer.
      */
    public static final int convertStringToInt( String pStrValue)
    {
        int iValue = INVALID_INT_STRING;
        try
        {
            iValue = Integer.parseInt( pStrValue);
            // Zero is rejected along with negative values.
            if ( iValue <= 0)
                iValue = INVALID_INT_STRING;
        }
        catch ( NumberFormatException ex)
        {
            iValue = INVALID_INT_STRING;
        }
        return iValue;
    }

    /** This method converts an IOP port object ID to an integer array
      * containing the IO Bay number, adapter slot number,
      * and port index in the first, second, and third elements respectively.
      *
      * @param pPortId String containing the ID.
      * @return Three-element int array containing the IO Bay number,
      *               adapter slot number, and port index
      *               as described above, or null if the ID is invalid.
      */
    public static final int[] convertPortId( String pPortId)
    {
        int[] state = null;
        // Fields to be returned.
        int iIoBay = -1;
        int iAdapterSlot = -1;
        int iPortIndex = -1;

        // The input is upper-cased, so "a5" and "A5" name the same port. A null ID throws here.
        String strPort = pPortId.toUpperCase();

        // Client must plug in two-character ID.
        if ( strPort.length() == 2)
        {
            // IO Bay ID in first character.
            switch ( strPort.charAt( 0))
            {
                case '0':
                    iIoBay = 1;
                    break;
                case '2':
                    iIoBay = 2;
                    break;
                case '8':
                    iIoBay = 3;
                    break;
                case 'A':
                    iIoBay = 4;
                    break;
            }
            // Adapter slot # and port index in second character.
            switch ( strPort.charAt( 1))
            {
                case '0':
                    iAdapterSlot = 1;
                    iPortIndex = 0;
                    break;
                case '1':
                    iAdapterSlot = 1;
                    iPortIndex = 1;
                    break;
                case '4':
                    iAdapterSlot = 2;
                    iPortIndex = 0;
                    break;
                case '5':
                    iAdapterSlot = 2;
                    iPortIndex = 1;
                    break;
                case '8':
                    iAdapterSlot = 3;
                    iPortIndex = 0;
                    break;
                case '9':
                    iAdapterSlot = 3;
                    iPortIndex = 1;
                    break;
                case 'C':
                    iAdapterSlot = 4;
                    iPortIndex = 0;
                    break;
                case 'D':
                    iAdapterSlot = 4;
                    iPortIndex = 1;
                    break;
            }
        }

        // Both characters were recognized.
        if ( iIoBay != -1 && iAdapterSlot != -1 && iPortIndex != -1)
        {
            state = new int[] {iIoBay, iAdapterSlot, iPortIndex};
        }
        return state;
    }

    /** This method converts a disk group ID to an array containing
      * the SSA adapter number, loop letter,
      * and x-coordinate address it represents.
      *
      * @param pDgId  String containing the ID.
      * @return Three-element int array containing the SSA adapter number,
      *               and loop letter, and x-coordinate address
      *               as described above,
      *               or null if diskGroup ID contains an invalid value.
      */
    public static final int[] convertDgId( String pDgId)
    {
        // Each adapter holds 12 disk groups, 6 per loop, and the DG number counts from 1 upwards
        // through them. The result is {adapter slot, loop offset from 'A', group number 1..6}. For
        // example, dg1 gives {1,0,1}, dg7 gives {1,1,1}, dg13 gives {2,0,1}, dg21 gives {2,1,3}
        // and dg186 gives {16,0,6}. Numbers outside 1..186, or a suffix that is not a decimal
        // number, give null.
        int[] state = null;
        // First part is always "dg".
        if ( pDgId.substring( 0, 2).equals( "dg"))
        {
            // Remaining part is decimal DG number.
            int index = -1;
            try
            {
                index = Integer.parseInt( pDgId.substring(2));
            }
            catch (NumberFormatException ex)
            {
            }

            // DG number between 1 and 186.
            if ( index > 0 && index <= MAX_DISK_GROUP_ID)
            {
                // Get x-Coordinate and loop letter
                state = new int[] {(index-1)/6/2 + 1,
                    (index-1)/6%2, (index-1)%6+1};
            }
        }
        return state;
    }

    //----------------------------------------------------------
    //
    //      Dynamic Object to ID Mapping
    //
    //----------------------------------------------------------

    /** Verify a Torrivo-syntax IP address, which may be
      * used in ranges of private IP addresses that the Torrivo server
      * will validate at a firewall level.
      *
      * @param strIP Range of IP addresses in a string to be
      *              compared with the client's IP address
      *              to determine if access is to be allowed.
      * @return true indicating valid IP address,
      *         false indicating invalid IP address.
      */
    public static final boolean checkIP( String strIP)
    {
        // A bare "*" is rejected.
        if ( strIP.equals( "*"))
            return false;

        // Must not begin or end with a period.
        char cStartChar = strIP.charAt( 0);
        if ( cStartChar == '.'
            || strIP.endsWith( "."))
            return false;
        else
        {
            // Wildcard character must be immediately followed by a period.
            for ( int i = 0; i < strIP.length()-1; i++)
            {
                if ( strIP.charAt(i) == '*'
                    && strIP.charAt(i+1) != '.')
                    return false;
            }
        }

        StringTokenizer st1 = new StringTokenizer( strIP, ".");
        int cnt = st1.countTokens();
        // A value that starts with a digit is checked as dotted octets. Any other value is treated
        // as a host name.
        if ( Character.isDigit( cStartChar))
        {
            String strOctet = st1.nextToken();
            if ( strOctet == null)
                return false;
            else
            {
                try
                {
                    // The first octet must be in 1..223.
                    int i = Integer.parseInt( strOctet);
                    // First octet must be between 1 and 223.
                    if ( i <= 0
                        || i > 223)
                        return false;
                }
                catch ( NumberFormatException ex)
                {
                    // Leading number may be written as wildcard (eg: foo*.bar.come)
                    if ( strIP.endsWith( "*"))
                        return false;
                    else
                        return true;
                }
                // More than four octets separated by periods is illegal
                // fewer can imply trailing asterik (eg: 9.*, 2.16.*).
                if ( cnt > 4
                    || cnt < 2)
                    return false;
                else if ( cnt < 4
                    && !strIP.endsWith( "*"))
                    return false;

                // Verify the remaining octets.
                for ( int i = 1; i < cnt; i++)
                {
                    // "*" may appear only as the last of 2 to 4 tokens, and fewer than 4 tokens
                    // require it. For example, "9.*" and "10.22.14.*" pass, while "10.*.55.12" and
                    // "10.22.14" fail.
                    strOctet = st1.nextToken();
                    // Wildcard characters are allowed ONLY
                    // as the last octet in a range like
                    // 10.22.14.*, but not 10.*.55.12 .
                    if ( strOctet.equals( "*")
                        && i < cnt-1)
                        return false;
                    // Octet must be a number between 1 and 255
                    else if ( !strOctet.equals( "*"))
                        try
                        {
                            int iOctet = Integer.parseInt( strOctet);
                            // Octet 0 is rejected along with values above 255.
                            if ( iOctet <= 0
                                || iOctet > 255)
                                return false;
                        }
                        catch ( NumberFormatException ex)
                        {
                            // Octet cannot be letter or mixture of letters and numbers.
                            return false;
                        }
                }
                return true;
            }
        }
        else
        {
            // A name must not end with an asterisk.
            if ( strIP.endsWith( "*"))
                return false;

            return true;
        }
    }

    /** Verify a Torrivo-syntax IP address range.
      *
      * @param pStrIP Range of IP addresses in a string to be
      *              compared with the client's IP address
      *              to determine if access is to be allowed.
      * @return  true indicating valid IP address range,
      *          false indicating invalid IP address range.
      */
    public static final boolean checkIPRange( String pStrIP)
    {
        boolean success = true;
        int i;
        // An empty range is accepted.
        if ( pStrIP.length() > 0)
        {
            // A range longer than 256 characters, or one containing any INVALID_IP_CHARS character
            // or whitespace, fails here. The characters '.', ',', '*', '(' and ')' are not in that
            // set and are checked below.
            if ( checkName( pStrIP, INVALID_IP_CHARS,
                MAX_IP_RANGE_LEN))
                return false;

            // The combinations "..", ".,", ",," and ",." are rejected before any splitting.
            // StringTokenizer would otherwise drop the empty piece between them.
            for ( int k = 0; k < pStrIP.length()-1; k++)
            {
                // Adjacent separators are INVALID.
                if ( pStrIP.charAt(k) == '.'
                    && ( pStrIP.charAt(k+1) == '.'
                        || pStrIP.charAt(k+1) == ','))
                    return false;
                else if ( pStrIP.charAt(k) == ','
                    && ( pStrIP.charAt(k+1) == ','
                        || pStrIP.charAt(k+1) == '.'))
                    return false;
            }

            // If the IP range is surrounded by
            // parentheses, verify any comma-separated list
            // of IP addresses within the parentheses instead.
            if ( pStrIP.charAt(0) == '(')
            {
                if ( !pStrIP.endsWith( ")"))
                    return false;
                // For example, "(9.*,host1)" checks "9.*" and "host1" separately. "()" leaves no
                // tokens and is accepted.
                String strRangeInside = pStrIP.substring( 1, pStrIP.length()-1);
                // Leading or trailing separator is INVALID.
                if ( strRangeInside.startsWith( ",")
                    || strRangeInside.endsWith( ","))
                    return false;
                // Nested parentheses are INVALID.
                for ( int k = 0; k < strRangeInside.length(); k++)
                {
                    if ( strRangeInside.charAt(k) == '('
                        || strRangeInside.charAt(k) == ')')
                        return false;

                }
                StringTokenizer st2 = new StringTokenizer( strRangeInside, ",");
                int cnt = st2.countTokens();
                // The loop stops at the first address that fails, and the result is that failure.
                for ( i = 0; i < cnt; i++)
                    if ( !(success = checkIP( st2.nextToken())))
                        break;
            }
            else
            {
                // If not a list delimited by parentheses, then
                // the range should be a simple dotted decmial
                // IP address that is Torrivo-compatible.
                // Parentheses are INVALID.
                for ( int k = 0; k < pStrIP.length(); k++)
                {
                    if ( pStrIP.charAt(k) == '('
                        || pStrIP.charAt(k) == ')')
                        return false;

                }
                success = checkIP( pStrIP);
            }
        }

        return success;
    }

    /** This method converts an rsLogicalSubSystem object
      * to an object ID by using the LSS address it represents.
      * The ID is a two-character hexadecimal string.
      *
      * @param pLss rsLogicalSubSystem object to be converted.
      * @return String containing the equivalent LSS address String
      *               or null in the event of a boundary error
      *               in LSS attributes.
      */
    public static final String mapLssToId( rsLogicalSubSystem pLss)
    {
        // The address is range-checked here, so convertHString never sees a value above 0x1F.
        return pLss != null && pLss.logicalAddress() >= 0
            && pLss.logicalAddress() <= MAX_LSS_ADDR
            ? convertHString( pLss.logicalAddress())
            : null;
    }

    /** This method converts an ID to its rsLogicalSubSystem object
      * counterpart by using that LSS object's logical address.
      * The ID is a two-character hexadecimal string.
      *
      * @param pLssId Two-character String containing the LSS address.
      *               convertLssId() is called here.
      * @return rsLogicalSubSystem object with that address,
      *         null if it does not exist.
      */
    public final rsLogicalSubSystem mapIdToLss( String pLssId)
    {
        rsLogicalSubSystem state = null;
        int lssID = info != null
            ? convertLssId( pLssId)
            : INVALID_INT_STRING;

        // Lookups scan from the highest index down, and the first match wins. With no info
        // retrieved, the result is null.
        if ( lssID != INVALID_INT_STRING)
             for ( int i = info.numberOfLSSs()-1; i >= 0; i--)
                if ( info.lss(i).logicalAddress() == lssID)
                {
                    state = info.lss(i);
                    break;
                }

        return state;
    }

    /** This method converts an rsLogicalVolume object
      * to an object ID by using the LSS in which the volume
      * resides on the server,
      * as well as the volume number the volume represents.
      * The ID is a two-part hexadecimal string
      * where the first two characters represent the LSS
      * and the last two characters represent the volume
      * within that LSS.
      *
      * @param pVol rsLogicalVolume object to be converted.
      * @return  String containing a 4-digit hex volume ID
      *          or null if the volume boundary attributes are invalid.
      */
    public static final String mapVolumeToId( rsLogicalVolume pVol)
    {
        String state = null;
        int iLss = -1;
        int iVol = -1;
        if ( pVol != null && pVol.owner() != null
            && pVol.owner().owner() != null)
        {
            // The volume ID's last two characters represent
            // the volume within the LSS identified by the first two
            // characters of the ID.
            iLss = pVol.owner().owner().logicalAddress();
            iVol = pVol.volumeNumber();
            if ( iLss >= 0 && iLss <= rsStorServices.MAX_LSS_ADDR
                && iVol >= 0 && iVol <= rsStorServices.MAX_VOL_ADDR)
                state = convertHString( iLss)
                    + convertHString( iVol);
        }
        return state;
    }

    /** This method converts an ID to its rsLogicalVolume object
      * by looping up to look for high-address LSS's first.
      * The ID is a four-digit hexadecimal string.
      *
      * @param pVolId String containing the 4-digit hex volume number.
      *               convertVolId() is called here.
      * @return rsLogicalVolume specified by the volume ID int,
      *         or null if no volume ID has been retrieved or if
      *         it is not in the system's retrieved configuration.
      */
    public final rsLogicalVolume mapIdToVolume( String pVolId)
    {
        rsLogicalVolume state = null;
        rsLogicalSubSystem lssx = null;
        int[] volID = info != null
            ? convertVolId( pVolId)
            : null;

        // The LSS is found first by address. The volume number is then matched only within that
        // LSS.
        if ( volID != null)
        {
            // Find LSS with the specified LSS address
            for ( int j = info.numberOfLSSs()-1; j >= 0; j--)
                if ( info.lss(j).logicalAddress() == volID[0])
                {
                    lssx = info.lss(j);
                    break;
                }

            // Find Volume within the LSS
            if ( lssx != null)
            {
                for ( int i = lssx.numberOfVolumes()-1; i >= 0; i--)
                    if ( lssx.volume(i).volumeNumber() == volID[1])
                    {
                        state = lssx.volume(i);
                        break;
                    }
            }
        }
        return state;
    }

    /** This method converts an rsPort object
      * to an object ID by using the I/O Bay number of the
      * that contains the port, the adapter slot number,
      * and the port index within the adapter card.
      * The ID is a two-character hexadecimal string
      * where the first character reprents the I/O Bay
      * and the second character represents the
      * adapter slot and port ID within the adapter card.
      *
      * @param pPort rsPort object to be converted.
      * @return  String containing a two-character hex I/O port
      *          or null if the port boundary attributes are invalid.
      */
    public static final String mapPortToId( rsPort pPort)
    {
        String state = null;
        int iPortIndex = 0;
        int iAdapterSlot = 0;
        String strIoBay = null;
        String strPortAdapter = null;
        if ( pPort != null && pPort.adapter() != null
            && pPort.adapter().owner() != null)
        {
            // The first character represents the IO Bay number.
            switch ( pPort.adapter().owner().bayNumber())
            {
                case 1:
                    strIoBay = "0";
                    break;
                case 2:
                    strIoBay = "2";
                    break;
                case 3:
                    strIoBay = "8";
                    break;
                case 4:
                    strIoBay = "A";
                    break;
                default:
                    return null;
            }
            iAdapterSlot = pPort.adapter().slot();
            // Port letters count from 'A', so 'A' is index 0 and 'B' is index 1.
            iPortIndex = pPort.portId() - 'A';

            // The second character represents the adapter slot and port index.
            switch ( iAdapterSlot * 10 + iPortIndex)
            {
                case 10:
                    strPortAdapter = "0";
                    break;
                case 11:
                    strPortAdapter = "1";
                    break;
                case 20:
                    strPortAdapter = "4";
                    break;
                case 21:
                    strPortAdapter = "5";
                    break;
                case 30:
                    strPortAdapter = "8";
                    break;
                case 31:
                    strPortAdapter = "9";
                    break;
                case 40:
                    strPortAdapter = "C";
                    break;
                case 41:
                    strPortAdapter = "D";
                    break;
                default:
                    return null;
            }
            state = strIoBay + strPortAdapter;
        }
        return state;
    }

    /** This method converts an ID to its rsPort object
      * by looping up to look for ports on the
      * appropriate IO Bay and adapter slot.
      * The ID is a two-character hexadecimal string
      * where the first character represents the IO Bay
      * and the second character represents the adapter slot
      * and port ID within the adapter card
      *
      * @param pPortId String containing the port ID.
      *               convertPortId() is called here.
      * @return rsPort specified by the IOP port int,
      *         or null if no port ID can be retrieved or if
      *         it is not in the system's retrieved configuration.
      */
    public final rsPort mapIdToPort( String pPortId)
    {
        rsPort state = null;
        rsIOBay bayID = null;
        rsAdapterCard slotID = null;
        int[] portID = info != null
            ? convertPortId( pPortId)
            : null;

        if ( portID != null)
        {
            // Find IO Bay with the specified ID
            for ( int k = info.numberOfBays()-1; k >= 0; k--)
                if ( info.bay(k).bayNumber() == portID[0])
                {
                    bayID = info.bay(k);
                    break;
                }
            // Find adapter card with the specified slot
            if ( bayID != null)
            {
                for ( int j = bayID.numberOfAdapterCards()-1; j >= 0; j--)
                    if ( bayID.adapterCard(j).slot() == portID[1])
                    {
                        slotID = bayID.adapterCard(j);
                        break;
                    }
            }

            // Look for port with the specified index on that adapter.
            if ( slotID != null)
            {
                for ( int i = slotID.numberOfPorts()-1; i >= 0; i--)
                    if ( slotID.port(i).portId() - 'A' == portID[2])
                    {
                        state = slotID.port(i);
                        break;
                    }
            }
        }

        return state;
    }

    /** This method converts an rsDiskGroup object
      * to an object ID by using the SSA adapter represented by the
      * x-coordinate of the adapter, the loop to which the disk group
      * is attached, and the ID within the loop.
      *
      * @param pDg rsDiskGroup object to be converted.
      * @return String containing an integer id of the disk group.
      */
    public static final String mapDiskGroupToId( rsDiskGroup pDg)
    {
        String state = null;
        int iAdapterSlot = 0;
        int iLoopID = 0;
        int iDGIndex = 0;
        if ( pDg != null && pDg.owner() != null
            && pDg.owner().owner( (short) 1) != null)
        {
            // Get the adapter x-coordinate and the disk group's location in the loop.
            iAdapterSlot = pDg.owner().owner( (short) 1).slot();
            iLoopID = pDg.owner().loopIndicator();
            // Calc. the position of the dg
            // bottom-most dg in the cabinet is position 1
            if ( iLoopID == 'X')
            {
                // A loop marked 'X' gets no loop offset, so it is numbered like loop 'A'.
                iDGIndex = (iAdapterSlot - 1) * 12 + pDg.groupNumber();
            }
            else
            {
                // If this dg is on loop B, then 6 more disk groups will
                // be in the cabinet.
                iLoopID -= 'A';
                // The number is (slot - 1) * 12 + loop offset * 6 + group number. For example,
                // slot 2, loop 'B', group 3 gives 12 + 6 + 3 = 21, which is "dg21".
                // convertDgId("dg21") turns that back into {2,1,3}.
                iDGIndex =  (iAdapterSlot - 1) * 12 + iLoopID * 6 + pDg.groupNumber();
            }
            state = "dg" + iDGIndex;
        }
        return state;
    }

    /** This method converts an ID to its rsDiskGroup object
      * by looping up to look for IO Bay and adapter
      * the disk group with the coordinates that represent its ID.
      *
      * @param pDgId String containing the disk group ID.
      *               convertDgId() is called here.
      * @return rsDiskGroup object with that represented by the ID
      *         or null if it does not exist on the system.
      */
    public final rsDiskGroup mapIdToDiskGroup( String pDgId)
    {
        rsDiskGroup state = null;
        rsSsaAdapter adapterID = null;
        rsSsaLoop loopID = null;
        int[] dgID = info != null
            ? convertDgId( pDgId)
            : null;

        if ( dgID != null)
        {
            // Find SSA adapter with the specified x-coordinate
            for ( int k = info.numberOfDeviceAdapters()-1; k >= 0; k--)
                if ( info.deviceAdapter(k).slot() == dgID[0]
                    && info.deviceAdapter(k) instanceof rsSsaAdapter)
                {
                    // The adapter at the matching slot is treated as an SSA adapter.
                    adapterID = (rsSsaAdapter) info.deviceAdapter(k);
                    break;
                }
            if ( adapterID != null)
            {
                // Find Loop on the adapter with the specified loop id
                for ( int j = adapterID.numberOfSsaLoops()-1; j >= 0; j--)
                {
                    // Loops are matched by their letter's offset from 'A', so only loops 'A' and
                    // 'B' can match the 0 or 1 that convertDgId produces.
                    if ( adapterID.ssaLoop(j).loopIndicator() - 'A' == dgID[1])
                    {
                        loopID = adapterID.ssaLoop(j);
                        break;
                    }
                }
            }

            // Look for the disk group with the specified index.
            if ( loopID != null)
            {
                for ( int i = loopID.numberOfDiskGroups()-1; i >= 0; i--)
                    if ( loopID.diskGroup(i).groupNumber() == dgID[2])
                    {
                        state = loopID.diskGroup(i);
                        break;
                    }
            }
        }

        return state;
    }

    /** This method converts a Volume Space rsLogicalRank object
      * to an object ID by using the integer in the rank name.
      *
      * @param pRank rsLogicalRank object to be converted.
      * @return  String containing the Volume Space ID,
      *          or null if the rank does not contain a valid name attribute.
      */
    public static final String mapVolSpaceToId( rsLogicalRank pRank)
    {
        String strLesIdName = null;
        int iLesIdNo = -1;
        if ( pRank != null && pRank.strRankName != null)
        {
            try
            {
                int i = 0;
                while ( i < pRank.strRankName.length()
                    && !Character.isDigit( pRank.strRankName.charAt( i)))
                    i++;
                // Leading non-digits are skipped and the rest must be a whole number, so "R12"
                // gives "vs12". Leading zeros are lost, so "R007" gives "vs7". Names with no
                // digits, or with trailing letters, give null.
                iLesIdNo = Integer.parseInt( pRank.strRankName.substring( i));
                if ( iLesIdNo >= 0)
                    strLesIdName = "vs" + iLesIdNo;
            }
            catch ( Exception ex) {}
        }
        return strLesIdName;
    }

    /** This method converts an ID to its rsLogicalRank object
      * by searching the rank names of each LSS.
      *
      * @param pVolSpaceId String containing a Volume Space ID
      *               of the form: vs<n>
      * @return rsLogicalRank represented by ID or null if it does not exist.
      */
    public final rsLogicalRank mapIdToVolSpace( String pVolSpaceId)
    {
        rsLogicalRank state = null;
        rsLogicalSubSystem lssx = null;
        if ( info != null && pVolSpaceId != null)
        {
            // The search stops once a rank is found. IDs are compared case-sensitively with the
            // "vs" form, so "VS12" never matches.
            for ( int lssCount = info.numberOfLSSs()-1;
                lssCount >= 0 && state == null; lssCount--)
            {
                lssx = info.lss( lssCount);
                for ( int i = lssx.numberOfLogicalRanks()-1;
                    i >= 0; i--)
                    if ( pVolSpaceId.equals(
                        mapVolSpaceToId( lssx.logicalRank(i))))
                    {
                        state = lssx.logicalRank(i);
                        break;
                    }
            }
        }

        return state;
    }

    /** This method converts an rsDiskDriveModule object
      * to an object ID by using the digits in the DDM name.
      *
      * @param pDdm rsDiskDriveModule object to be converted.
      * @return  String containing the DDM ID,
      *          or null if the DDM does not contain a valid name attribute.
      */
    public static final String mapDdmToId( rsDiskDriveModule pDdm)
    {
        String strLesIdName = null;
        int iLesIdNo = -1;
        if ( pDdm != null && pDdm.strDdmName != null)
        {
            try
            {
                int i = 0;
                while ( i < pDdm.strDdmName.length()
                    && !Character.isDigit( pDdm.strDdmName.charAt( i)))
                    i++;
                // The number is parsed only to validate it. The ID keeps the original digit text,
                // so "D007" gives "dd007".
                iLesIdNo = Integer.parseInt( pDdm.strDdmName.substring( i));
                if ( iLesIdNo >= 0)
                    strLesIdName = "dd" + pDdm.strDdmName.substring( i);
            }
            catch ( Exception ex) {}
        }
        return strLesIdName;
    }

    /** This method converts an ID to its rsDiskDriveModule object
      * by searching the ddm names of each loop. 
      *
      * @param pDdmId String containing a DDM ID
      *               of the form: dd<n>
      * @return rsDiskDriveModule represented by ID or null if it does not exist.
      */
    public final rsDiskDriveModule mapIdToDdm( String pDdmId)
    {
        rsDiskDriveModule state = null;
        rsSsaAdapter adapter = null;
        rsSsaLoop loop = null;
        rsDiskDrawer diskDrawer = null;
        if ( info != null && pDdmId != null)
        {
            for ( int numAdptr = info.numberOfDeviceAdapters()-1; numAdptr >= 0 &&
                state == null; numAdptr--)
                if ( info.deviceAdapter( numAdptr) instanceof rsSsaAdapter)
                {
                    adapter = (rsSsaAdapter)info.deviceAdapter( numAdptr);
                    for ( int numLoop = adapter.numberOfSsaLoops() - 1; numLoop >= 0; numLoop--)
                    {
                        loop = adapter.ssaLoop( numLoop);
                        for ( int numDrawer = loop.numberOfDiskDrawers() - 1; numDrawer >= 0; numDrawer--)
                        {
                            diskDrawer = loop.diskDrawer( numDrawer);
                            for ( int numDdm = diskDrawer.numberOfDDMs() - 1; numDdm >= 0; numDdm --)
                            {
                                if ( pDdmId.equals( mapDdmToId( diskDrawer.diskDriveModule(numDdm))))
                                {
                                    state = diskDrawer.diskDriveModule(numDdm);
                                    break;
                                }
                            }
                        }
                    }
                }
        }

        return state;
    }

    //----------------------------------------------------------
    //
    //      Reusable Parameter Verification
    //
    //----------------------------------------------------------

    /** This method takes a list of comma-separated low-level address numbers
      * and returns a vector containing them if they all represent valid addresses.
      *
      * @param pStrAddrList   LSS addresses in the format "00,08, 12" .
      *                       Client must separate with blank or comma.
      *
      * @return Set of values that can be converted to valid LSS addresses.
      *         Each element in the vector returned
      *         is a two-character hex String that contains a valid LSS address.
      *         Null is returned if any values in the vector are not legal LSS addresses.
      */
    public static Vector getLssIdList( String pStrAddrList)
    {
        StringTokenizer st2 = null;
        String strLssName = null;
        Vector vecLss = null;

        // Break up the LSS IDs into vector.
        st2 = new StringTokenizer( pStrAddrList, ", \t\n\r\f");
        // Size the vector to max possible.
        vecLss = new Vector( st2.countTokens());
        int index = 0;
        // The first invalid token sets the vector to null, which ends the loop, so only that token
        // is traced.
        while ( st2.hasMoreTokens() && vecLss != null)
        {
            strLssName = st2.nextToken();
            index = rsStorServices.convertLssId( strLssName);
            // Add number to vector.
            if ( index >= 0
                && index <= rsStorServices.MAX_LSS_ADDR)
                vecLss.addElement( strLssName);
            // Use only valid addresses.
            else
            {
                vecLss = null;
                rsSeaUtility.printTrace( "TRC_9320", new String[] {strLssName});
            }
        }

        return vecLss;
    }

    /** This method takes a list of comma-separated I/O Bay port IDs
      * and returns a vector containing them if they all represent valid addresses.
      *
      * @param pStrPortList   Port addresses in the format "00,08, 12" .
      *                       Client must separate with blank or comma.
      *
      * @return Set of values that can be converted to valid port addresses.
      *         Each element in the vector returned
      *         is an upper-case two-character hex String that contains a valid port address.
      *         Null is returned if any values in the vector are not legal port addresses.
      */
    public static Vector getPortIdList( String pStrPortList)
    {
        StringTokenizer st2 = null;
        String strPortName = null;
        Vector vecPort = null;

        // Break up the port IDs into vector.
        st2 = new StringTokenizer( pStrPortList, ", \t\n\r\f");
        // Size the vector to max possible.
        vecPort = new Vector( st2.countTokens());
        while ( st2.hasMoreTokens() && vecPort != null)
        {
            // Port IDs are stored upper-cased, the same form that mapPortToId produces.
            strPortName = st2.nextToken().toUpperCase();

            if ( rsStorServices.convertPortId( strPortName) == null)
            {
                // Use only valid addresses.
                vecPort = null;
                rsSeaUtility.printTrace( "TRC_9321", new String[] {strPortName});
            }
            else
                // Add number to vector.
                vecPort.addElement( strPortName);
        }

        return vecPort;
    }

    /** This method builds a list of comma-separated I/O Bay port IDs
      * on which an rsHostData can access a Torrivo server.
      *
      * @param pHost  rsHostData to be examined to create port list.
      *
      * @return String containing ports that are retrieved from the server
      *         object graph for the rsHostData passed in the first argument.
      *         Ports are separated by commas.
      *         "ALL" is returned if the host is connected to the server
      *         by Fibre Channel but port filtering is turned off.
      *         "***" is returned if the host is null or no port was found.
      */
    public String getPortIdList( rsHostData pHost)
    {
        StringBuffer sbPorts = null;
        rsIOBay ioBay = null;
        rsAdapterCard adapterCard = null;
        rsPort port = null;
        rsScsiPort scsiPort = null;
        int i = 0;
        int k = 0;

        // Return placeholder if no host given.
        if ( pHost == null)
            return "***";
        // Fibre-attached host without port filtering uses all ports.
        else if ( pHost.isFibreAttached()
            && !pHost.isPortFilterOn())
            return "ALL";
        else
        {
            sbPorts = new StringBuffer(512);
            // Host connects to server via Fibre Channel.
            if ( pHost.isFibreAttached())
            {
                // Convert each filtered port to its object name.
                for ( i = 0; i < pHost.numberOfFilteredPorts(); i++)
                {
                    // Filtered ports are joined in the order the host lists them.
                    if ( i > 0)
                        sbPorts.append( ",");
                    sbPorts.append(
                        rsStorServices.mapPortToId(
                            pHost.filteredPort(i)));
                }
            }
            // Host attaches to server via direct SCSI.
            else if ( info != null)
            {
                // Look for ports that contain the host.
                // Traverse down object model.
                for ( i = 0; i < info.numberOfBays(); i++)
                {
                    ioBay = info.bay( i);
                    for ( k = 0; k < ioBay.numberOfAdapterCards(); k++)
                    {
                        adapterCard = ioBay.adapterCard( k);
                        for ( int m = 0; m < adapterCard.numberOfPorts(); m++)
                        {
                            if ( !(adapterCard.port( m) instanceof rsScsiPort))
                                continue;

                            port = adapterCard.port( m);
                            scsiPort = (rsScsiPort) port;

                            for ( int n = 0; n < scsiPort.numberOfScsiIds(); n++)
                            {
                                // Hosts are matched by reference, so pHost must come from the same
                                // retrieved info graph.
                                if ( scsiPort.scsiId( n).isInitiatorId()
                                    && scsiPort.scsiId( n).host() == pHost)
                                {
                                    if ( sbPorts.length() > 0)
                                        sbPorts.append( ",");
                                    sbPorts.append(
                                        rsStorServices.mapPortToId( scsiPort));
                                }
                            }
                        }
                    }
                }
            }
            return sbPorts.length() != 0
                ? sbPorts.toString()
                : "***";
        }
    }

    /** This method takes a string containing either
      * "all", "assigned", "unassigned"; or a list of volume IDs
      * separated by commas or whitespace.
      *
      * @param pStrVolList  String containing a list of logical volume IDs
      *             in the format 0AFF, 0000,1007;
      *             or "all", "assigned", "unassigned".
      * @param pSize  Lowest LSS address accepted in a volume ID.
      *
      * @return Vector of Strings containing valid IDs from the
      *         entry String (the keyword in lower case),
      *         or null if any of the values are invalid IDs.
      */
    public static Vector getVolumeIdList( String pStrVolList, int pSize)
    {
        StringTokenizer st2 = null;
        String strVolName = null;
        Vector vecVol = null;

        // A keyword counts only when it is the whole string, and it is returned in lower case.
        if ( pStrVolList.equalsIgnoreCase( "all")
            || pStrVolList.equalsIgnoreCase( "assigned")
            || pStrVolList.equalsIgnoreCase( "unassigned"))
        {
            vecVol = new Vector( 1);
            vecVol.addElement( pStrVolList.toLowerCase());
        }
        else
        {
            // Break up the Volume IDs into vector.
            st2 = new StringTokenizer( pStrVolList, ", \t\n\r\f");
            // Size the vector to max possible.
            vecVol = new Vector( st2.countTokens());
            while ( st2.hasMoreTokens() && vecVol != null)
            {
                strVolName = st2.nextToken();
                int[] indices = rsStorServices.convertVolId( strVolName);

                // Add ID to vector if valid.
                if ( indices != null && indices[0] >= pSize)
                    vecVol.addElement( strVolName);
                // Use only valid addresses.
                else
                {
                    vecVol = null;
                    rsSeaUtility.printTrace( "TRC_9322", new String[] {strVolName});
                }
            }
        }

        return vecVol;
    }

    /** This method takes a list of comma-separated Volume Space IDs
      * and returns a vector containing them if they all are
      * syntactically valid Volume Space IDs.
      *
      * @param pStrVsList  Volume Space addresses in the format "vs65,vs02, vs262" .
      *                       Addresses must be separated with blank or comma.
      *
      * @return Set of syntactically valid Volume Space IDs,
      *         or null if any of the values is invalid.
      */
    public static Vector getVolSpaceIdList( String pStrVsList)
    {
        StringTokenizer st2 = null;
        String strVsName = null;
        Vector vecVs = null;

        // Break up the Volume Space IDs into vector.
        st2 = new StringTokenizer( pStrVsList, ", \t\n\r\f");
        // Size the vector to max possible.
        vecVs = new Vector( st2.countTokens());
        while ( st2.hasMoreTokens() && vecVs != null)
        {
            strVsName = st2.nextToken();
            // This allows "vs" followed by 1 to 3 characters, so "vs262" passes and "vs1000" does
            // not.
            if ( strVsName.length() >= 3
                && strVsName.length() <= 5
                && strVsName.substring( 0, 2).equalsIgnoreCase( "vs")
                && rsSeaUtility.isIntValue( strVsName.substring(2)))
                vecVs.addElement( strVsName);
            else
            {
                vecVs = null;
                rsSeaUtility.printTrace( "TRC_9323", new String[] {strVsName});
            }
        }

        return vecVs;
    }
    
     //----------------------------------------------------------
     //
     //      Name Verification
     //
     //----------------------------------------------------------

    /**
     *  Checks to see if the installer entered correct value for the
     *  server.
     * @param String server
     *
     * @return boolean: true if server value length is 10 and has
     *         "." at the fifth position then return false,
     *         else return true
     */
    public static final boolean checkServerValue(String pServer)
    {
        // This returns false only for a 10-character value with '.' at index 4, such as
        // "ABCD.12345". True means the value is not in that form.
        if ((pServer.length() == SERVER_NAME_LEN)
            && ((pServer.charAt(PERIOD_POSITION)) == '.'))
            return false;
        else
            return true;
    }

    /** This method checks the string \p pName to determine
      * whether its format is acceptable for supplying data to the server.
      *
      * An empty entry is treated as an error.
      * See also checkName(String, String, int).
      *
      * @param pName  Text being entered.
      * @param pInvalidChars  Defines all characters that
      *             \p pName may not contain.
      * @param pMax  Maximum number of characters
      *             that \p pName will allow.
      * @return true if the supplied name is empty or invalid,
      *         false otherwise.
      */
     public static final boolean checkNonEmptyName(String pName,
         String pInvalidChars, int pMax)
     {
        // The result is true for an error, so an empty name is reported as invalid.
        if ( pName.length() == 0)
            return true;
        else
            return checkName( pName, pInvalidChars, pMax);
     }

    /** This method checks the string \p pName to determine
      * whether its format is acceptable for supplying data to the server.
      *
      * Leading whitespace and embedded whitespace are treated as errors.
      * See also checkName(String, String, int, boolean).
      *
      * @param pName  Text being entered.
      * @param pInvalidChars  Defines all characters that
      *             \p pName may not contain.
      * @param pMax  Maximum number of characters
      *             that \p pName will allow.
      * @return true if the supplied name is invalid, false otherwise.
      *         An empty name is not an error.
      */
     public static boolean checkName(String pName,
         String pInvalidChars, int pMax)
     {
        return checkName( pName, pInvalidChars, pMax, true);
     }

    /** This method checks the string \p pName to determine
      * whether its format is acceptable for supplying data to the server.
      *
      * @param pName  Text being entered.
      * @param pInvalidChars  Defines all characters that
      *             \p pName may not contain.
      * @param pMax  Maximum number of characters
      *             that \p pName will allow.
      * @param bOptional  true if whitespace is to be treated as an
      *             invalid character and leading whitespace rejected.
      * @return true if the supplied name is invalid, false otherwise.
      *         An empty name is not an error.
      */
     public static boolean checkName(String pName,
         String pInvalidChars, int pMax, boolean bOptional)
     {
        boolean bError = false;
        // This function is for the Torrivo user interface.
        // It should be used as a "bouncer" that tests data before it enters the server
        if ( pName.length() == 0)
            return false;
        else
        {
            StringTokenizer st1 = null;
            // Here the delimiters are returned as tokens, so each invalid or whitespace character
            // counts as its own token. Exactly one token that is not itself an invalid character
            // then means none are present.
            if ( bOptional)
            {
                if ( Character.isWhitespace( pName.charAt( 0)))
                    return true;
                st1 = new StringTokenizer( pName, pInvalidChars + WHITE_SPACE_CHARS,
                    true);
            }
            else
                st1 = new StringTokenizer( pName, pInvalidChars);

            if ( st1.countTokens() != 1
                || st1.nextToken().length() != pName.length()
                || pInvalidChars.indexOf( pName.charAt( 0)) >= 0
                || pName.length() > pMax)
                bError = true;
        }

        return bError;
     }

     /**
      *  This method maps Java Exceptions to Torrivo status codes.
      *
      *   @param status Exception thrown.
      *   @return Torrivo status code
      */
     private int getExceptionInfo( Exception status)
     {
        int returnStatus = 201;
        // The four java.net exceptions are subclasses of IOException, so they must be tested
        // before the general IOException branch. Unrecognised exceptions get 201 and a stack
        // trace.
        if ( status instanceof MalformedURLException)
        {
            returnStatus = 509;
        }
        else if ( status instanceof UnknownHostException)
        {
            returnStatus = 202;
        }
        else if ( status instanceof NoRouteToHostException)
        {
            returnStatus = 203;
        }
        else if ( status instanceof ConnectException)
        {
            returnStatus = 204;
        }
        else if ( status instanceof rsServerStatusException)
        {
            returnStatus = 205;
        }
        else if ( status instanceof rsAccessDeniedException)
        {
            returnStatus = 510;
        }
        else if ( status instanceof rsServerResponseException)
        {
            returnStatus = 206;
        }
        else if ( status instanceof rsTimeOutException)
        {
            returnStatus = 302;
        }
        else if ( status instanceof IOException)
        {
            returnStatus = 208;
        }
        else if ( status instanceof rsShutdownException)
        {
            returnStatus = 209;
        }
        else
        {
            status.printStackTrace();
        }

        return returnStatus;
    }

    /**
     *  This method links the objects in the rsResponse information
     *  according to \p pResponse.type().
     *
     *  @param pResponse  rsResponse containing the data to be linked
     */
    private void linkObjs( rsResponse pResponse)
    {
        if ( pResponse != null && pResponse.info() != null)
        {
            // Linking depends on the response type bits. When both physical and logical bits are
            // present, one full link is done.
            boolean bLinkPhysical =
                (pResponse.type() & 2) != 0
                || (pResponse.type() & 0x2000) != 0
                || (pResponse.type() & 0x200) != 0;

            boolean bLinkLogical =
                (pResponse.type() & 1) != 0
                || (pResponse.type() & 0x2000) != 0;

            if ( bLinkPhysical && bLinkLogical)
                pResponse.info().performLink();
            else if ( bLinkPhysical)
            {
                pResponse.info().linkPhysicalObjects();
                // Hosts are linked to ports only when bit 2 is set, not for the other physical
                // bits.
                if ( (pResponse.type() & 2) != 0)
                    pResponse.info().linkHostsToPorts();
            }
            else if ( bLinkLogical)
            {
                pResponse.info().linkLogicalObjects();
            }
        }
    }

    /** This method creates a sea sender connection to the primary
     *  server, or to the backup server if the primary connection
     *  fails and a backup server is specified.
     *
     *  @param sAction  action that selects the mode of the new sender.
     */
    private rsSeaSender newSender( short sAction) throws rsSeaException
    {
        rsSeaSender dummySender = null;
        Exception e = null;
        boolean readOnly = sAction == 3
            || sAction == 2
            || sAction == 4;

        // Establish primary sea sender connection
        try
        {
            // The token request sits inside the same try, so a token failure is handled like a
            // connection failure.
            dummySender = new rsSeaSenderImpl( devInfo.getPrimaryServer(), devInfo.getPortNumber(),
                userid, devInfo.getPassword(), readOnly, CONN_TIME_OUT, RESP_TIME_OUT);
            dummySender.setVerbose( trace);
            dummySender.setDebug( debug);
            dummySender.setCommunicationSecure( !devInfo.isNoSslOn());

            // Access server to receive a session token.
            dummySender.getSecurityToken();
        }
        catch ( Exception ex)
        {
            shutdown();
            e = ex;
        }

        // Connection could NOT be established.
        if ( dummySender == null && devInfo.getBackupServer() != null)
            try
            {
                // Establish secondary sea sender connection
                rsSeaUtility.printTrace( "TRC_9050", new String[]
                    {""+getExceptionInfo( e)});
                dummySender = new rsSeaSenderImpl( devInfo.getBackupServer(),
                    devInfo.getPortNumber(), userid, devInfo.getPassword(),
                    readOnly, CONN_TIME_OUT, RESP_TIME_OUT);
                dummySender.setVerbose( trace);
                dummySender.setDebug( debug);
                dummySender.setCommunicationSecure( !devInfo.isNoSslOn());
                dummySender.getSecurityToken();
            }
            catch ( Exception ex)
            {
                shutdown();
                e = ex;
            }

        // Connection could NOT be established.
        if ( dummySender == null )
        {
            int status = getExceptionInfo( e);
            rsSeaUtility.printException( status, e, debug);
            throw new rsSeaException( status);
        }
        return dummySender;
    }

     /**
      * The constants CONN_TIME_OUT and RESP_TIME_OUT are
      * the connection and response time out values (in milliseconds)
      * for the Torrivo sender connections.
      */
     private static final int CONN_TIME_OUT = 25000;
     private static final int RESP_TIME_OUT = 25000;
}
