package syneTec;

import java.io.IOException;
import java.io.InputStream;

import syneTec.exception.rsAccessDeniedException;
import syneTec.exception.rsServerResponseException;
import syneTec.exception.rsServerStatusException;
import syneTec.exception.rsShutdownException;
import syneTec.exception.rsTimeOutException;

import torrivo.tools.rsProgressConsumer;

import com.ibm.storage.ess.torrivo.TorrivoAccessDeniedException;
import com.ibm.storage.ess.torrivo.TorrivoComm;
import com.ibm.storage.ess.torrivo.TorrivoServerResponseException;
import com.ibm.storage.ess.torrivo.TorrivoServerStatusException;
import com.ibm.storage.ess.torrivo.TorrivoShutdownException;
import com.ibm.storage.ess.torrivo.TorrivoTimeOutException;

/**
 * rsSeaSenderImpl
 *
 * rsSeaSender on top of TorrivoComm. The Torrivo exceptions are passed
 * on as the matching syneTec.exception exceptions, so that rsStorServices
 * maps them to its status codes; all other exceptions pass unchanged.
 */
public class rsSeaSenderImpl implements rsSeaSender
{
    private TorrivoComm tcComm;

    /**
     *  @param strServer        server IP address or host name
     *  @param iPort            server port, 0 or less for the default port
     *  @param strUser          user name
     *  @param strPwd           password
     *  @param bSecure          selects the initial configuration CGI
     *  @param iConnectTimeOut  connect time-out in milliseconds
     *  @param iResponseTimeOut response time-out in milliseconds
     */
    public rsSeaSenderImpl( String strServer, int iPort, String strUser,
        String strPwd, boolean bSecure, int iConnectTimeOut, int iResponseTimeOut)
    {
        tcComm = new TorrivoComm( strServer, iPort, strUser, strPwd, bSecure,
            iConnectTimeOut, iResponseTimeOut);
    }

    public String getSecurityToken() throws Exception
    {
        try
        {
            return tcComm.getSecurityToken();
        }
        catch ( IOException e)
        {
            throw convert( e);
        }
    }

    public int sendRequest( Object request) throws Exception
    {
        try
        {
            return tcComm.sendRequest( request);
        }
        catch ( IOException e)
        {
            throw convert( e);
        }
    }

    public Object getResponse( int iReq) throws Exception
    {
        try
        {
            return tcComm.getResponse( iReq);
        }
        catch ( IOException e)
        {
            throw convert( e);
        }
    }

    public InputStream getRemoteContent( String strPath) throws Exception
    {
        try
        {
            return tcComm.getRemoteContent( strPath);
        }
        catch ( IOException e)
        {
            throw convert( e);
        }
    }

    public void setVerbose( boolean bValue)
    {
        tcComm.setVerbose( bValue);
    }

    public void setDebug( boolean bValue)
    {
        tcComm.setDebug( bValue);
    }

    public void setCommunicationSecure( boolean bValue)
    {
        tcComm.setCommunicationSecure( bValue);
    }

    public boolean isCommunicationSecure()
    {
        return tcComm.isCommunicationSecure();
    }

    public void setObserver( rsProgressConsumer observer)
    {
        tcComm.setObserver( observer);
    }

    public rsProgressConsumer getObserver()
    {
        return tcComm.getObserver();
    }

    public void shutdown()
    {
        tcComm.shutdown();
    }

    /**
     *  Returns the syneTec exception matching a Torrivo exception,
     *  or the given exception itself.
     */
    private static Exception convert( IOException e)
    {
        if ( e instanceof TorrivoServerStatusException)
        {
            TorrivoServerStatusException se = (TorrivoServerStatusException) e;
            return new rsServerStatusException( se.getStatusCode(),
                se.getStatusData(), se.getMessage());
        }
        else if ( e instanceof TorrivoAccessDeniedException)
        {
            return new rsAccessDeniedException(
                ((TorrivoAccessDeniedException) e).getUsername(), e.getMessage());
        }
        else if ( e instanceof TorrivoServerResponseException)
        {
            return new rsServerResponseException(
                ((TorrivoServerResponseException) e).getErrorCode(), e.getMessage());
        }
        else if ( e instanceof TorrivoTimeOutException)
        {
            return new rsTimeOutException(
                ((TorrivoTimeOutException) e).getTimeOutType(), e.getMessage());
        }
        else if ( e instanceof TorrivoShutdownException)
        {
            return new rsShutdownException( e.getMessage());
        }
        return e;
    }
}
