package com.ibm.cimom.security;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that accepts every certificate chain, including invalid or
 * self-signed ones.  The trust store only supplies the accepted issuers.
 */
public final class IBMNullTrustManager implements X509TrustManager {
	
	private static boolean bDebug;
	private KeyStore ksTrustStore;

	static {
		bDebug = false;
		String strDebug = System.getProperty("javax.net.debug");
		if (strDebug != null) {
			bDebug = strDebug.equalsIgnoreCase("true");
		}		
	}
	
	/**
	 * Constructor.  
	 * @param store  The trust store this trust manager will use.  It May be null. 
	 */
	IBMNullTrustManager(KeyStore store) {
		if (bDebug) System.out.println("IBMNullTrustManager.ctor: constructor entered with trust-store \"" + store + "\".");
		
		setTrustStore(store);
		
		if (bDebug) System.out.println("IBMNullTrustManager.ctor: constructor exiting.");
	}
	
	/**
	 * Gets the TrustStore
	 * @return KeyStore
	 */
	private KeyStore getTrustStore() {
		return this.ksTrustStore;
	}
			
	/**
	 * Sets the TrustStore
	 * @param value The KeyStore to use
	 */
	private synchronized void setTrustStore(KeyStore value) {
		this.ksTrustStore = value;
	}
	
	/**
	 * Accepts any client certificate chain; it is only printed when debugging.
	 * Required by X509TrustManager.
	 * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
	 */
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		if (bDebug) {
			System.out.println("IBMNullTrustManager.checkClientTrusted: method entered with authType " + authType + " and the following certificate chain.");
			for(int i = 0; i< chain.length; i++) {
				System.out.println("   Certificate " + i + ": "+ chain[i].toString());
			}
		}
			
		if (bDebug)	System.out.println("IBMNullTrustManager.checkClientTrusted: method exiting.");
	}

	/**
	 * Accepts any server certificate chain; it is only printed when debugging.
	 * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], java.lang.String)
	 */
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
		if (bDebug) {
			System.out.println("IBMNullTrustManager.checkServerTrusted: method entered with authType " + authType + " and the following certificate chain.");
			for(int i = 0; i< chain.length; i++) {			
				System.out.println("   Certificate " + i + ": "+ chain[i].toString());
			}
		}
		
		if (bDebug)	System.out.println("IBMNullTrustManager.checkServerTrusted: method exiting.");
	}

	/**
	 * Returns an array of X509Certificates representing the trusted certificates
	 * @return X509Certificate[] array of trusted certificates, or null if there is
	 * no trust store or it could not be read
	 * 
	 * (Required by X509TrustManager)
	 */
	public X509Certificate[] getAcceptedIssuers() {
		X509Certificate[] vsIssuers = null;
		KeyStore kstStore = getTrustStore();
		String sAlias = null;
		Enumeration enumAliases = null;
		Certificate cert = null;
		Vector vec = new Vector();

		if (bDebug) System.out.println("IBMNullTrustManager.getAcceptedIssuers: method entered.");
				
		if (kstStore != null)
		{
			try {
				//get the aliases
				enumAliases = kstStore.aliases();
				//loop through them, looking for the CAs only
				while (enumAliases.hasMoreElements()) {
					sAlias = (String) enumAliases.nextElement();
					if (kstStore.isCertificateEntry(sAlias)) {
						cert = kstStore.getCertificate(sAlias);
						//only do this for X509 certs
						if (cert instanceof X509Certificate) {					    	
							vec.addElement(cert);
						}
					}				
				}
				
				vsIssuers = new X509Certificate[vec.size()];
				vec.toArray(vsIssuers);	
			}
			catch (Exception e) {
			}
		}

		if (bDebug) System.out.println("IBMNullTrustManager.getAcceptedIssuers: method exiting.");
		return vsIssuers;
	}

}
