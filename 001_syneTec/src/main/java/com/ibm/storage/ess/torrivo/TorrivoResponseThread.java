package com.ibm.storage.ess.torrivo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 *  This class provides a Thread implementation to contain the retrieval 
 *   of a response from an HTTP server, so that the response can be 
 *   monitored for timeout.
 *
 * @see java.net.URLConnection
 */
class TorrivoResponseThread extends Thread {
    /**
     *  This is a reference to the owner (and caller) of this thread.
     *
     **/
    private TorrivoComm scOwner;

    /**
     *  This is a referece to the InputStream, which is provided upon 
     *   successfully retrieving the response.  Note that this value will 
     *   stay null upon failure.
     *
     * @see TorrivoResponseThread#getInputStream()
     * @see TorrivoResponseThread#ioeResponse
     **/
    private InputStream isResponse;

    /**
     *  This is a references to the IOException encountered by this Thread
     *   upon failure to retrieve the response.  Note that this value will 
     *   stay null upon success.
     *
     * @see TorrivoResponseThread#getException()
     * @see TorrivoResponseThread#isResponse
     **/
    private IOException ioeResponse;

    /**
     *  This is a reference to URLConnection being processed.
     *
     * @see TorrivoResponseThread#getConnection()
     **/
    private URLConnection urlcTarg;

    /**
     *  This value indicates whether the caller is expecting to receive a 
     *   binary or text response from the server.  Binary responses get 
     *   stricter checks on their content length and content type.
     **/
    private boolean bBinData;

    /**
     *  Set once the thread has been asked to shut down; results are then 
     *   no longer handed back to the caller.
     **/
    private boolean bShutdown;

    /**
     *  Creates the thread for the given owner and connection.
     **/
    TorrivoResponseThread(TorrivoComm scOwner, URLConnection urlcTarg, boolean bBinData) {
        this.scOwner    = scOwner;
        this.isResponse = null;
        this.ioeResponse = null;
        this.urlcTarg = urlcTarg;
        this.bBinData = bBinData;
        this.bShutdown = false;
    }

    /**
     * Gets the URLConnection.
     * @return  The URLConnection used for the response operation.
     **/
    public URLConnection getConnection() {
        return this.urlcTarg;
    }

    /**
     * Gets the InputStream of the "completed" response.
     * @return  The InputStream of the response operation.
     **/
    public InputStream getInputStream() {
        return this.isResponse;
    }

    /**
     * Gets the IOException from the response operation.
     * @return  The IOException from the response operation.
     **/
    public IOException getException() {
        return this.ioeResponse;
    }
    
    /**
     * Requests the thread to shutdown, so output isn't returned to
     *  invalid automations.
     **/
    public synchronized void shutdown() {
        // Flag the Thread as against being used anymore.
        this.bShutdown = true;
        // Notify any waiters on being done if the object is alive but
        //  nothing has been set.
        if (isAlive() && (isResponse == null) && 
       		(ioeResponse == null)) {
            // This is the only case it makes sense to actually cancel
            //  the attempt.
            this.notifyAll();
			this.stop();
        }
    }

    /**
     *  This is the response operation thread's default implementation.
     * @see java.net.URLConnection#getInputStream()
     **/
    public void run() {
        InputStream is = null;  
        IOException ioe = null;  
        if (this.scOwner.isDebug()) {
            System.out.println("Starting ResponseThread.");
        }

        try {
            int i = this.urlcTarg.getContentLength();
            if (this.scOwner.isVerbose()) {
                System.out.println("ResponseThread communicating with " +
                    "server (cl="+i+")");
            }

            // Translate server errors into Java errors
            if (this.urlcTarg instanceof HttpURLConnection) {
                HttpURLConnection thttpc = (HttpURLConnection)this.urlcTarg;
                int iMyResponseCode = thttpc.getResponseCode();
                switch(iMyResponseCode) {
                    // Server functions not available on the target cluster
                    case 404:
                    case 500:
                    case 503:
                        throw new TorrivoServerStatusException(
                            TorrivoServerStatusException.ERROR_404, null);

                    // 408 means the server had to wait for request; timed out
                    case 408:
                        throw new TorrivoTimeOutException(
                            TorrivoTimeOutException.TYPE_REQUEST, 
							"Sending the request to the server took too " +
							"much time.  The connection was closed.");

                    // 401 indicates the proper passwd wasn't provided
                    case 401:
                        throw new TorrivoAccessDeniedException(
                            scOwner.getUsername(),
                                "The user does not have sufficient " +
                                "authority to access the requested " +
                                "resource.");

                    // Accepted success codes
                    case 200:	// fall through
                    case 202:	// fall through
                    case 203:	// fall through
                    case 204:
                        // noop
                        break;

					default:
	                    throw new TorrivoServerResponseException(
							TorrivoServerResponseException.ERROR_UNKNOWN, 
							"An unrecognized server error occurred. " +
								"(HTTP RespCode: " + 
								thttpc.getResponseCode() + 
								", RespMsg: " +
								thttpc.getResponseMessage() + ")"
							);
				}
            }

            // But, do the minimal amount of checks elsewise
            if (((!this.bBinData) && (i == -1 ? (false):(i <= 0))) ||
                ((this.bBinData) && 
                    ((i == -1 ? (false):(i < 18)) || 
                        (!"application/octet-stream".equals(
                            this.urlcTarg.getContentType()))))) {
                throw new TorrivoServerResponseException(
                    TorrivoServerResponseException.ERROR_UNKNOWN, 
                        "There was an unusable or empty response from the " +
                        "server.  (ContentLength=" +
                        i + ")");
            }

            is = this.urlcTarg.getInputStream();
        } catch (IOException e1) {     
            ioe = e1;      
            if (this.scOwner.isDebug()) {
                System.out.println("ResponseThread failed to " +
                    "communicate with server.");
            }
        }

        // Put inputstream on hold for calling class (if !bShutdown)
        if (!this.bShutdown) {
            synchronized(this) {      
                this.isResponse = is;
                this.ioeResponse = ioe;
                this.notifyAll();
            }
        }

        if (this.scOwner.isDebug()) {
            System.out.print("Exiting ResponseThread.");
        }
    }
}
