package com.ibm.cimom.security;

import java.security.Provider;

/**
 * Security provider that offers the "Null_Trust" trust manager factory,
 * whose trust manager accepts any certificate chain.
 *
 * @see IBMNullTrustManagerFactory
 */
public final class IBMNullTrustProvider extends Provider {

	private static final double PROVIDER_VERSION = 1.0d;
	private static final String PROVIDER_NAME = "IBMNullTrustProvider";
	private static final String PROVIDER_DESCRIPTION = "Null trust manager provider";
	private static final String SERVICE_KEY = "TrustManagerFactory.Null_Trust";
	private static final String SERVICE_VALUE = "com.ibm.cimom.security.IBMNullTrustManagerFactory";

	/**
	 * Maps the Null_Trust trust manager factory algorithm to its class name.
	 */
	public IBMNullTrustProvider() {
		super(PROVIDER_NAME, PROVIDER_VERSION, PROVIDER_DESCRIPTION);

		put(SERVICE_KEY, SERVICE_VALUE);
	}
}
