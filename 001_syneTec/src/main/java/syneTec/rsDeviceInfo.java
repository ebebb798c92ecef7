/*
 * Holds the servers, user name, password and flags for one storage device, plus an action code
 * from 0 to 5; other classes use the primary server name as the device's key.
 */
package syneTec;

/**
 * The rsDeviceInfo class retains the storage device management information.
 */
public class rsDeviceInfo
{ 
    private String  strUsername;
    private String  strPassword;
    private String  strPrimServer;
    private String  strBackServer;
    private int     iPortNumber;
    private boolean bTrace;
    /**
     * Nothing shown sets this, so isNoSslOn returns true.
     */
    private boolean bSecure=false;
    private boolean bDebug;

    /** Indicates the actionctl to perform. */
    private int     iAction=-1;

    /** Indicates if refresh option specified. */
    private boolean bRefresh;

    /**
     * Pairs each action name with its code; getActionText scans this table, so codes set by
     * setAction must match these entries.
     */
    private static final Object[][] aobjActions = {
    	{"create", new Short((short)2)},
    	{"delete", new Short((short)4)},
    	{"list", new Short((short)1)},
    	{"set", new Short((short)3)},
    	{"show", new Short((short)5)}
    };

    /**
     * Constructor. Construct a rsDeviceInfo object.
     */
    public rsDeviceInfo(String strServer, String strBackupServer, String strUser, String strPwd)
    {
        strPrimServer = strServer;
        strBackServer = strBackupServer;
        strUsername = strUser;
        strPassword = strPwd;
	
        // 0 indicates no action specified
        iAction = 0;
    }

    public final String getUsername(){ return strUsername;}
    public final String getPassword(){ return strPassword;}
    public final String getPrimaryServer(){ return strPrimServer;}
    public final String getBackupServer(){ return strBackServer;}
    public final boolean isTraceOn(){ return bTrace;}
    public final boolean isDebugOn(){ return bDebug;}
    public final int getPortNumber(){ return iPortNumber;}
    public final boolean isNoSslOn(){ return !bSecure;}

    public final short getAction()
    {
    	// A value of -1 is reported as 0, so callers only see codes 0 to 5.
    	return iAction == -1 ? 0 : ((short)iAction);
    }

    public final void setAction(short sAction)
    {
    	// Any code outside 1 to 5 becomes 0; for example setAction((short)7) stores 0, and
    	// getActionText then returns "undefined" because no table entry has code 0.
    	switch(sAction)
    	{
    	case 1:
    		iAction = 1;
    		break;

    	case 2:
    		iAction = 2;
    		break;

    	case 3:
    		iAction = 3;
    		break;

    	case 4:
    		iAction = 4;
    		break;

    	case 5:
    		iAction = 5;
    		break;

		default:
			iAction = 0;
			break;
    	}
    }

    public final String getActionText()
    {
        if(iAction == -1)
            return "undefined";

        // find the action name whose code matches the current action
        for(int i=0; i<aobjActions.length; i++)
        {
            // The first entry whose code equals iAction wins; codes are unique, so at most one
            // matches.
            if(((Short)aobjActions[i][1]).shortValue() == iAction)
                return (String)aobjActions[i][0];
        }
        return "undefined";
    }

    public final boolean isRefreshOn(){ return bRefresh;}
}
