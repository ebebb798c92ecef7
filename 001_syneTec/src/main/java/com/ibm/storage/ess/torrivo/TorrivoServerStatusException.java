package com.ibm.storage.ess.torrivo;

import java.io.IOException;

/**
 *  This class is used to report known (i.e., WebServer enumerated) statuses 
 *   associated with the WebServer process exceptions.
 *   This is different from TorrivoServerResponseException, which reports
 *    server (transport) failures that come without a status.
 *
 * @see com.ibm.storage.ess.torrivo.TorrivoServerResponseException
 **/
public class TorrivoServerStatusException extends IOException { 
    /**
     *  This member variable provides the status code corresponding to the over 
     *   the wire WebServer exception error.
     *
     * @see TorrivoServerStatusException#getStatusCode()
     **/
    private int iStatusCode;

    /**
     *  This member variable provides any additional data to describe the 
     *    exception encountered on the target cluster by the WebServer
     *
     * @see TorrivoServerStatusException#getStatusData()
     **/
    private String strStatusData;

    /**
     *  This flag indicates no error
     **/
    public final static short ERROR_NONE = 0;
    /**
     *  This flag indicates the WebServer is not replying because it is 
     *   disabled
     **/
    public final static short ERROR_DISABLED = 1;
    /**
     *  This flag indicates the WebServer was unable to initialize
     **/
    public final static short ERROR_FAILED = 2;
    /**
     *  This flag indicates the WebServer has not completed its 
     *    initialization.
     **/
    public final static short ERROR_STARTING = 3;
    /**
     *  This flag indicates the WebServer is busy processing other 
     *   requests.
     **/
    public final static short ERROR_BUSY = 4;
    /**
     *  This flag indicates the WebServer detected an error; possible 
     *   server malfunction
     **/
    public final static short ERROR_TOKEN = 5;
    /**
     *  This flag indicates the WebServer detected an error; possible 
     *   invalid configuration
     **/
    public final static short ERROR_SFOI = 6;
	/**
	 *  This flag indicates the ESS Specialist server functions are not 
	 *   installed on the target cluster.
	 **/
	public final static short ERROR_404 = 7;

    /**
     * Constructs a new Torrivo "over-the-wire" exception with the specified 
     *  detailed information.
     * @param iErrCode A non-zero number used in conjunction with the over-the
     *   wire exceptional requests to the WebServer
     * @param strData One of a number of strings used to further describe the 
     *   exception to the caller
     **/
    public TorrivoServerStatusException(int iErrCode, String strData) {
        super(mapMsg(iErrCode));
        this.iStatusCode = iErrCode;
        if(strData == null) {
            this.strStatusData = "none";
        }
        else {
            this.strStatusData = strData;
        }
    }
  
    /**
     * Constructs a new Torrivo "over-the-wire" exception with the specified 
     *  detailed information and message.
     * @param iErrCode A non-zero number used in conjunction with the over-the
     *   wire exceptional requests to the WebServer
     * @param strData One of a number of strings used to further describe the 
     *   exception to the caller
     * @param strMsg The detail message, which is saved for later retrieval by 
     *   the Throwable.getMessage() method.
     **/
    public TorrivoServerStatusException(int iErrCode, String strData, String strMsg) {
        super(strMsg);
        this.iStatusCode = iErrCode;
        if(strData == null) {
            this.strStatusData = "none";
        }
        else {
            this.strStatusData = strData;
        }
    }

    /**
     * Gets the reported status error code.
     **/
    public int getStatusCode() {
        return this.iStatusCode;
    }

    /**
     * This method gets any data associated with the status error code
     *  returned from the target cluster's WebServer.
     **/
    public String getStatusData() {
        return this.strStatusData;
    }

    /**
     * @return The exception class name along with its message, status code 
     *  and status data.
     **/
    public String toString() {
        return new StringBuffer().append(getClass().getName()).
            append(": ").append(getMessage()).append(" (code: ").
            append(getStatusCode()).append(", data: \"").
            append(getStatusData()).append("\")").toString();
    }

    /**
     * This method maps the passed-in error code to an English readable description.
     * @param iCode One of the status codes defined in this class
     **/
    private static final String mapMsg(int iCode) {
        String strMsg = null;
        switch(iCode) {
            case ERROR_DISABLED:
                strMsg = "The ESS Specialist server has been disabled on " +
                    "the target cluster.";
                break;
            case ERROR_FAILED:
                strMsg = "The ESS Specialist server was unable to " +
                    "initialize on the target cluster.";
                break;
            case ERROR_STARTING:
                strMsg = "The ESS Specialist server is currently initializing " +
                    "on the target cluster.";
                break;
            case ERROR_BUSY:
                strMsg = "The ESS Specialist server is currently busy " +
                    "processing other requests on the target cluster.";
                break;
            case ERROR_TOKEN:
                strMsg = "The ESS Specialist server detected an error on the " +
                    "target cluster.  Possible server malfunction.";
                break;
            case ERROR_SFOI:
                strMsg = "The ESS Specialist server detected an error on the " +
                    "target cluster.  Possible invalid configuration.";
                break;
			case ERROR_404:
				strMsg = "The ESS Specialist server functions are not installed " +
					"on the target cluster.";
				break;
            case ERROR_NONE:
            default:
                strMsg = "An unknown server status code was encountered: " + 
                    iCode;
                break;
        }
        return strMsg;
    }
}
