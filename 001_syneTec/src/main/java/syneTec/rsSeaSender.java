package syneTec;

import java.io.InputStream;

import torrivo.tools.rsProgressConsumer;

/**
 * rsSeaSender
 *
 * A connection to one storage server, as used by rsStorServices.
 * Failures are reported with the exceptions of syneTec.exception
 * or with the java.net/java.io exceptions of the transport.
 */
public interface rsSeaSender
{
    /** Returns the security token of the server session. */
    public String getSecurityToken() throws Exception;

    /** Sends a request (rsRequest) and returns its request number. */
    public int sendRequest( Object request) throws Exception;

    /** Returns the response (rsResponse) to the request with number iReq. */
    public Object getResponse( int iReq) throws Exception;

    /** Returns the content of the given server path. */
    public InputStream getRemoteContent( String strPath) throws Exception;

    public void setVerbose( boolean bValue);

    public void setDebug( boolean bValue);

    public void setCommunicationSecure( boolean bValue);

    public boolean isCommunicationSecure();

    public void setObserver( rsProgressConsumer observer);

    public rsProgressConsumer getObserver();

    /** Ends all outstanding communication with the server. */
    public void shutdown();
}
