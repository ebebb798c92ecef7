package com.ibm.storage.ess.torrivo;

import java.io.IOException;

/**
 *  This exception is used to indicate that a certain communications
 *   operation has timed out, and should therefore, in most cases be
 *   retried.
 */
public class TorrivoTimeOutException extends IOException {
    /**
     *  This member variable provides a flag (defined below) to indicate
     *   the kind of operation that timed out: initial connection,
     *   send request to server, or receive response from server.
     *
     * @see com.ibm.storage.ess.torrivo.TorrivoTimeOutException#getTimeOutType()
     **/
    private short sType;

    /**
     *  This flag indicates the timeout occurred during an attempt to
     *  open a connection to the remote host.
     **/
    public final static short TYPE_CONNECT = 1;
    /**
     *  This flag indicates the timeout occurred during an attempt to
     *  send the request to the remote host.
     **/
    public final static short TYPE_REQUEST = 2;
    /**
     *  This flag indicates the timeout occurred during a network-bound
     *  attempt to receive the response from the remote host.
     **/
    public final static short TYPE_RESPONSE = 3;

    /**
     * This constructor does little work, but provides a mechanism for defining
     *  a custom exception without a detail message.
     * @param sType One of the defined types from the class constant list
     **/
    public TorrivoTimeOutException(short sType) {
        this.sType = sType;
    }

    /**
     * This constructor does little work, but provides a mechanism for defining
     *  a custom exception with a detail message.
     * @param sType One of the defined types from the class constant list
     * @param strMsg The detail message, which is saved for later retrieval by
     *   the Throwable.getMessage() method.
     **/
    public TorrivoTimeOutException(short sType, String strMsg) {
        super(strMsg);
        this.sType = sType;
    }

    /**
     * This method gets the current type of time-out error that was encountered
     *  based on this instance's encapsulated value.
     * @return short
     **/
    public short getTimeOutType() {
        return this.sType;
    }

    /**
     * This method repeats the default method's functionality except for 
     *  the case where the message is null or an empty string, and adds 
     *  the time-out type.
     **/
    public String toString() {
		String strMsg = this.getMessage();
		if (strMsg == null || strMsg.length() == 0) {
			strMsg = "The current action timed out.";
		}
        String strOut = new StringBuffer().append(getClass().getName()).
            append(": ").append(strMsg).toString();
        switch(getTimeOutType()) {
            case TYPE_CONNECT:
                strOut = new StringBuffer().append(strOut).
                    append(" (type: connect time-out)").toString();
                break;
            case TYPE_REQUEST:
                strOut = new StringBuffer().append(strOut).
                    append(" (type: request time-out)").toString();
                break;
            case TYPE_RESPONSE:
                strOut = new StringBuffer().append(strOut).
                    append(" (type: response time-out)").toString();
                break;
            default:
                break;
        }
        return strOut;
    }
}
