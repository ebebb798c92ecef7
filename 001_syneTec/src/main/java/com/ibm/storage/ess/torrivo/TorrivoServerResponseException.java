package com.ibm.storage.ess.torrivo;

import java.io.IOException;

/**
 *  This class is used to report server (transport) failure errors, as 
 *   opposed to the status errors reported through 
 *   TorrivoServerStatusException.
 *
 * @see TorrivoServerStatusException
 **/
public class TorrivoServerResponseException extends IOException {
	/**
     *  This member variable provides the server error code of this exception.
     *
     * @see TorrivoServerResponseException#getErrorCode()
     **/
    private int iErrorCode;

	/**
     *  This flag indicates no error
     **/
    public static final short ERROR_NONE = 0;
    /**
     *  This flag indicates the WebServer was unable to connect to 
     *   the InfoServer
     **/
    public static final short ERROR_CONNECT = 1;
    /**
     *  This flag indicates an error occurred while the WebServer was 
     *    receiving the request before sending it to the InfoServer
     **/
    public static final short ERROR_READ_FROM_WS = 2;
    /**
     *  This flag indicates an error occurred while the WebServer 
     *    was writing data to the InfoServer
     **/
    public static final short ERROR_WRITE_TO_IS = 3;
    /**
     *  This flag indicates the WebServer was unable to connect to 
     *    the InfoServer to receive the response
     **/
    public static final short ERROR_READ_FROM_IS = 4;
    /**
     *  This flag indicates an error occurred while the WebServer was 
     *    receiving the response from the InfoServer
     **/
    public static final short ERROR_WRITE_TO_WS = 5;
	/**
	 * Unrecognized HTTP server response error code
	 **/	
	public static final short ERROR_UNKNOWN = 6;
	
    /**
     * This constructor uses the standard message for the given error code.
     * @param iErrorCode 	The server error code to be associated with 
	 *						this error.
     **/
    public TorrivoServerResponseException(int iErrorCode) {
        super(mapMsg(iErrorCode));
        this.iErrorCode = iErrorCode;
	}

    /**
     * This constructor provides a mechanism for defining a custom exception 
     *  without embedding a chained exception.
     **/
    public TorrivoServerResponseException(int iErrorCode, String strDesc) {
        super(strDesc);
        this.iErrorCode = iErrorCode;
    }

    /**
     * Gets the reported server error code.
     **/
    public int getErrorCode() {
        return this.iErrorCode;
    }

    /**
     * @return The exception class name along with its message and status.
     **/
    public String toString() {
        String strOut = new StringBuffer().append(getClass().getName()).
            append(": ").append(getMessage()).append(" (code: ").
            append(getErrorCode()).append(" - ").toString();
        switch(getErrorCode()) {
            case ERROR_CONNECT:
                strOut = new StringBuffer().append(strOut).
                    append("connect error)").toString();
                break;
            case ERROR_READ_FROM_WS:
                strOut = new StringBuffer().append(strOut).
                    append("readWS error)").toString();
                break;
            case ERROR_WRITE_TO_IS:
                strOut = new StringBuffer().append(strOut).
                    append("writeIS error)").toString();
                break;
            case ERROR_READ_FROM_IS:
                strOut = new StringBuffer().append(strOut).
                    append("readIS error)").toString();
                break;
            case ERROR_WRITE_TO_WS:
                strOut = new StringBuffer().append(strOut).
                    append("writeWS error)").toString();
                break;
            case ERROR_UNKNOWN:
                strOut = new StringBuffer().append(strOut).
                    append("unknown error)").toString();
                break;
            case ERROR_NONE:
            default:
                strOut = new StringBuffer().append(strOut).
                    append("invalid)").toString();
                break;
        }
        return strOut;
    }

    /**
     * This method maps the passed-in error code to an English readable 
	 *   description.
     * @param iCode One of the error codes defined in this class
     **/
    private static final String mapMsg(int iCode) {
        String strMsg = null;
        switch(iCode) {
            case ERROR_CONNECT:
                strMsg = "The WebServer was unable to contact the " +
                    "InfoServer, to relay the request.";
                break;
            case ERROR_READ_FROM_WS:
                strMsg = "An error occurred while the WebServer was " +
                    "receiving the request, preparatory to relaying " +
                    "the request to the InfoServer.";
                break;
            case ERROR_WRITE_TO_IS:
                strMsg = "An error occurred while the WebServer was " +
                    "relaying the request to the InfoServer.";
                break;
            case ERROR_READ_FROM_IS:
                strMsg = "The WebServer was unable to complete the " +
                    "connection to receive the response back from " +
                    "the InfoServer.";
                break;
            case ERROR_WRITE_TO_WS:
                strMsg = "An error occurred while the WebServer was " +
                    "receiving the response back from the InfoServer.";
                break;
            case ERROR_UNKNOWN: 
                strMsg = "An unrecognized server error occurred.";
                break;
            case ERROR_NONE:
            default:
                strMsg = "An unknown server error code was encountered: " + 
                    iCode;
                break;
        }
        return strMsg;
    }
}
