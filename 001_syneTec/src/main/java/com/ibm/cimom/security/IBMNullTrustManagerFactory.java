package com.ibm.cimom.security;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactorySpi;

/**
 * Trust manager factory to create and return an instance of the
 * IBMNullTrustManager.
 */
public final class IBMNullTrustManagerFactory extends TrustManagerFactorySpi {

	private static boolean bDebug;
	
	private IBMNullTrustManager ntm = null;
	
	static {
		bDebug = false;
		String strDebug = System.getProperty("javax.net.debug");
		if (strDebug != null) bDebug = strDebug.equalsIgnoreCase("true");
	}
	
	/** 
	 * Constructor.
	 **/
	public IBMNullTrustManagerFactory() {
	}

	/** 
	 * Initializes the factory with the given parameters, which are ignored.
	 * No trust manager is created here.
	 * 
	 * @param mPs	ignored
	**/
	protected synchronized void engineInit(ManagerFactoryParameters mPs) {

		if (bDebug) System.out.println ("IBMNullTrustManagerFactory.engineInit: method entered.");
		if (bDebug) System.out.println ("IBMNullTrustManagerFactory.engineInit: method exiting.");
	}

	/**
	 * Creates the trust manager with the specified <code>KeyStore</code>.
	 * The <code>KeyStore</code> only supplies the accepted issuers.
	 * 
	 * @param ks keystore used as a list of trusted CAs to initialize a trust manager.  May be null.
	**/
	protected synchronized void engineInit(KeyStore ks) throws KeyStoreException {
		if (bDebug) System.out.println ("IBMNullTrustManagerFactory.engineInit: method entered.");
		//store this trust manager to return to calls to engineGetTrustManagers
		ntm = new IBMNullTrustManager(ks);
		if (bDebug) System.out.println ("IBMNullTrustManagerFactory.engineInit: method exiting.");
	}

	/** 
	 * Returns the trust manager created by engineInit(KeyStore).
	 * 
	 * @return a trust manager
	**/
	protected TrustManager[] engineGetTrustManagers() {
		TrustManager[] tms = new TrustManager[] { ntm };
		//return the instance of the trust manager created upon engineInit(KeyStore)
		return tms;
	}

}
