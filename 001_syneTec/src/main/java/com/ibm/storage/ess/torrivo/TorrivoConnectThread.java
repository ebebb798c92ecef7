/*
 * Opens one HTTP connection to the owner's server on a separate thread, so that
 * TorrivoComm.doConnect can wait on this thread's monitor for at most the connect time-out. run
 * builds the URL, applies the request settings and connects explicitly. It then stores either the
 * connection or the IOException and calls notifyAll, which wakes the waiting caller.
 */
package com.ibm.storage.ess.torrivo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class TorrivoConnectThread extends Thread {

  protected boolean bShutdown;
  private boolean bOutput;
  private boolean bAuth;
  private IOException ioeResponse;
  private TorrivoComm scOwner;
  private String strPathInfo;
  private URLConnection urlcResp;

  TorrivoConnectThread( TorrivoComm sspOwner, 
                         String strCgi,
			 boolean bOutput,
			 boolean bAuth ) {
    scOwner = sspOwner;
    urlcResp = null;
    ioeResponse = null;
    strPathInfo = strCgi;
    this.bOutput = bOutput;
    this.bAuth = bAuth;
    bShutdown = false;
  }

  public final TorrivoComm getOwner() {
    return scOwner;
  }

  public URLConnection getConnection() {
    return urlcResp;
  }

  public IOException getException() {
    return ioeResponse;
  }

  protected synchronized void setConnection( 
                                     URLConnection urlcValue ) {
    urlcResp = urlcValue;
  }

  protected synchronized void setException( IOException ioeValue ) {
    ioeResponse = ioeValue;
  }

  public synchronized void shutdown() {
    bShutdown = true;
    // The thread is stopped only while it is still running and has stored neither result;
    // notifyAll first releases doConnect's wait, which then finds no connection and raises its
    // shutdown exception.
    if ( isAlive() && urlcResp == null && ioeResponse == null ) {
      notifyAll();
      stop();
    }
  }

  public void run() {
    URLConnection urlc = null;
    IOException ioe = null;

    if ( scOwner.isDebug() )
      System.out.println( "Starting ConnectThread." );

    try {
      URL urlWebSvr = getUrl( "http" );  
      if ( scOwner.isDebug() )
        System.out.println( "Opening connection to URL " +
                             urlWebSvr.toString() );
      urlc = urlWebSvr.openConnection();    
      setConnectionProperties( urlc );
      urlc.connect();                    // connect explicitly rather than on first stream access
    } catch ( IOException e ) {
      urlc = null;
      ioe = e;
      if ( scOwner.isDebug() )
        System.out.println( "ConnectThread failed to connect." );
    }

    // After a shutdown nothing is stored, so the waiter always sees a null connection; both values
    // are set under the lock before notifyAll so a woken waiter never sees half a result.
    if ( ! bShutdown ) {
      synchronized ( this ) {
        setConnection( urlc );
        setException( ioe );
        notifyAll();
      }
    }

    if ( scOwner.isDebug() )
      System.out.println( "Exiting ConnectThread." );
  }

  protected URL getUrl( String strProtocol ) 
                          throws MalformedURLException {
	  if ( this.scOwner.getPort() <= 0) 
		  return new URL( strProtocol, 
	    scOwner.getServerAddress(),
		strPathInfo );  
	  else
		  return new URL( strProtocol, 
			  scOwner.getServerAddress(),
			  scOwner.getPort(), 
			  strPathInfo );	
  }  

  protected void setConnectionProperties( URLConnection urlc ) 
                                        throws IOException {
    urlc.setAllowUserInteraction( false );
    urlc.setUseCaches( false );
    // Output is enabled for sendRequest, which writes the request body, so the method becomes
    // POST.
    if ( bOutput ) {
      urlc.setDoOutput( true );
      if ( urlc instanceof HttpURLConnection )
        ((HttpURLConnection)urlc).setRequestMethod( "POST" );
    }
    urlc.setDoInput( true );
    // The header value is "Basic " followed by the owner's base-64 encoding of username:password.
    if ( bAuth )
      urlc.setRequestProperty( "Authorization", 
        new StringBuffer().
          append( "Basic " ).
          append( scOwner.getBasicAuth() ).toString() );
  }

}
