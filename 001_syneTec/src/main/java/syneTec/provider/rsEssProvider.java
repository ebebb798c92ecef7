/*
 * Registers a security provider that maps the "ESSX509" trust manager factory name to a named
 * factory class. install adds it once per JVM at the most preferred position, guarded by a static
 * flag and class-level synchronization.
 */
package syneTec.provider;

import java.security.Provider;
import java.security.Security;

/**
 * <P>The <code>rsEssProvider</code> class is a class for
 * using our custom trust manager for ESS device.
 *
 */
public final class rsEssProvider extends Provider 
{
	private static boolean bInstalled = false;
	private static final int MOST_PREFERRED = 1;
	private static final float PROVIDER_VERSION = (float)1.0d;
	private static final String PROVIDER_NAME =  "rsEssProvider";
	private static final String PROVIDER_DESCRIPTION = "ESS Provider";
	private static final String SERVICE_KEY = "TrustManagerFactory.ESSX509";
	private static final String SERVICE_VALUE = "rsCliTorrivo.rsEssTrustManagerFactory";

	/**
	 * Private, so the provider can be created only through install.
	 */
	private rsEssProvider() 
	{
		super(PROVIDER_NAME,PROVIDER_VERSION,PROVIDER_DESCRIPTION);

		put(SERVICE_KEY, SERVICE_VALUE);
	}

	/**
	 * Position 1 makes this provider the first one consulted, ahead of those already registered;
	 * the flag stops a second insertion.
	 */
	public static synchronized void install() 
	{
		if (!isInstalled()) {
			Security.insertProviderAt(new rsEssProvider(),MOST_PREFERRED);
			setInstalled(true);
		}
	}
		
	private static boolean isInstalled() {
		return bInstalled;
	}

	private static void setInstalled(boolean b) {
		bInstalled = b;
	}
}
