package com.ibm.storage.ess.torrivo;

import com.ibm.cimom.security.IBMNullTrustProvider;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.StringTokenizer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 *  This class provides a Thread implementation to contain a secure connect 
 *   call to an HTTPS server, so that the connect can be monitored for 
 *   timeout.
 *
 * @see java.net.URLConnection
 **/
class TorrivoSecConnectThread extends TorrivoConnectThread {
    private static final String SECURE_PROTOCOL          = "https";
    private static final String PROT_HANDLER_PROP_KEY    = 
        "java.protocol.handler.pkgs";
    private static final String PROT_HANDLER_PROP_IBM    = 
        "com.ibm.net.ssl.internal.www.protocol";
    private static final String PROTOCOL_NAME            = "SSL";
    private static final String TRUSTMANAGER_TYPE        = "Null_Trust";

    /**
     * Socket factory shared by all instances; created once by setSslEnv().
     * @see TorrivoSecConnectThread#run()
     **/
    private static SSLSocketFactory sslsf = null;

    TorrivoSecConnectThread(TorrivoComm scOwner, String strTargMethod, 
				boolean bBinData, boolean bRetryAuthOnly) {
        super(scOwner, strTargMethod, bBinData, bRetryAuthOnly);
    }

    /**
     *  This is the "connect" operation thread's default implementation.
     * @see java.net.URLConnection#connect
     **/
    public void run() {
        URLConnection urlc = null;
        IOException ioe = null;

        if (getOwner().isDebug()) {
            System.out.println("Starting SecureConnectThread.");
        }

        try {
            setSslEnv();

            if (getOwner().isDebug()) {
                System.out.println("SSL environment successfully initialized.");
            }

            URL urlTarg = getUrl(SECURE_PROTOCOL);

            if (getOwner().isDebug()) {
                System.out.println(
                    new StringBuffer().append("Opening connection to URL ").
                        append(urlTarg.toString()).toString());
            }

            urlc = urlTarg.openConnection();

            // Force (SSL) socket factory to use NullTrustManager
            if (urlc instanceof HttpsURLConnection) {
                HttpsURLConnection hurlc = (HttpsURLConnection)urlc;
                hurlc.setSSLSocketFactory(sslsf);
                // and accept any host name, as the NullTrustManager accepts any certificate
                hurlc.setHostnameVerifier(new HostnameVerifier() {
                    public boolean verify(String strHost, SSLSession sslsSession) {
                        return true;
                    }
                });
            }

            // connect to cluster
            setConnectionProperties(urlc);
            urlc.connect();
        } catch (Exception e1) {
            // don't care what kind of Exception this is; it's going to be 
            //  converted to an IOException
            urlc = null;
            if (e1 instanceof IOException) {
                ioe = (IOException)e1;
            }
            else {
                ioe = new IOException(e1.toString());
            }

            if (getOwner().isDebug()) {
                System.out.println("SecureConnectThread failed to connect.");
            }
        }

        if (!bShutdown) {
            // Put connection on hold for calling class
            synchronized(this) {
                setConnection(urlc);
                setException(ioe);
                notifyAll();
            }
        }

        if (getOwner().isDebug()) {
            System.out.println("Ending SecureConnectThread.");
        }
    }

    /**
     * This method takes care of any set-up work to be done once, related to 
     *  turning on the secure protocol support.
     **/
    private static synchronized void setSslEnv() throws Exception {
        if (sslsf != null) {
            return; // If SSL environment has already been initialized, 
                    //  we're done here.
        }

        // Set up the protocol handler.
        installProtocolHandler(PROT_HANDLER_PROP_IBM);

        // Add Trusted Manager provider to determine whether the server 
        //  is trusted.
        installSecurityProvider(new IBMNullTrustProvider());

        TrustManagerFactory tmf = 
            TrustManagerFactory.getInstance(TRUSTMANAGER_TYPE);

        tmf.init((KeyStore)null);

        // Create a context with this trust manager
        SSLContext sslContext = SSLContext.getInstance(PROTOCOL_NAME);
        sslContext.init(null, tmf.getTrustManagers(), null);
        sslsf=sslContext.getSocketFactory();
    }

    /**
     * This method installs the passed-in protocol handler to the list of 
     *  system protocol handlers.
     * @param strHandler The name of the package containing the 
     *   ProtocolHandler class.
     **/
    private static void installProtocolHandler(String strHandler) {
        String strHandlers = System.getProperty(PROT_HANDLER_PROP_KEY);

        StringTokenizer stHandlers = null;
        int iTotalNum = 0;
        if(strHandlers != null) {
            stHandlers = new StringTokenizer(strHandlers, "|");

            iTotalNum  = stHandlers.countTokens();
        }

        int i = 0;
        while(stHandlers != null && stHandlers.hasMoreTokens() && 
                !stHandlers.nextToken().equals(strHandler)) {
            i++;
        }

        if(i < iTotalNum) {
            // This is already installed
            return;
        }
        // Otherwise, install the packet handler as the first entry in the set
        if(iTotalNum == 0) {
            System.setProperty(PROT_HANDLER_PROP_KEY, strHandler);
        }
        else {
            System.setProperty(PROT_HANDLER_PROP_KEY, 
                new StringBuffer().append(strHandler).append("|").
                    append(strHandlers).toString());
        }
    }

    /**
     * This method installs the passed-in security provider to the list of 
     *  system security providers.
     * @param provNew Security.Provider to be installed.
     * @return The results of adding the security provider or 0, if already
     *  installed.
     **/
    private static int installSecurityProvider(Provider provNew) {
        Provider[] provProvs = Security.getProviders();

        int i = 0;
        while((i < provProvs.length) && 
                (!(provNew.getName().equals(provProvs[i].getName())))) {
            i ++;
        }

        if(i < provProvs.length) {
            // Already installed
            return 0;
        }
        else {
            // Otherwise, install the provider
            return Security.addProvider(provNew);
        }
    }
}
