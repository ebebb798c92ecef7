package com.ibm.storage.ess.torrivo;

import java.io.IOException;

/**
 * This exception indicates that the current cluster/session is being 
 *  shutdown, so further requests don't need to be entertained.
 **/
public class TorrivoShutdownException extends IOException {
    /**
     * Constructs the exception without a detail message.
     **/
    public TorrivoShutdownException() {
        super();
    }

    /**
     * Constructs the exception with the given detail message.
     **/
    public TorrivoShutdownException(String strMsg) {
        super(strMsg);
    }
}
