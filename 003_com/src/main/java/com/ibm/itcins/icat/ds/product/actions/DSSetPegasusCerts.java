package com.ibm.itcins.icat.ds.product.actions;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.icat.ds.PEGASUSActions;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.util.FileUtils;

import java.io.IOException;

/**
 * <b>DSSetPegasusCerts</b>
 * Sets the SSL key and certificate file paths in the Pegasus planned configuration.<br>
 * @see com.installshield.product.ProductAction
 */

public class DSSetPegasusCerts extends ProductAction {

	/**
	 * Path to the cimconfig executable. It is resolved with resolveString before use, so it may
	 * hold installer variables, and it is quoted only on Windows.
	 */
	private String cimConfigPath;

	/**
	 * Directory that holds the key and certificate files. It is resolved before use and joined
	 * with the name from generateCerts.certificateName.
	 */
	private String certificatesPath;

	private int estimatedTimeToInstall = 500;

	private boolean userExecutablesAsInternalResources = true;
	private String[] environmentVars = null;

	/**
	 * DSSetPegasusCerts default constructor.
	 */

	public DSSetPegasusCerts() {
		super();
		// Starts as an empty array, so install can read its length when no variables are
		// configured.
		environmentVars = new String[0];
	}

	/**
	 * @return environmentVars
	 */
	public String[] getEnvironmentVars() {
		return environmentVars;
	}

	/**
	 * @param environmentVars
	 *            environment variables passed to cimconfig
	 */
	public void setEnvironmentVars(String[] environmentVars) {
		// The array is stored as given; install resolves its entries in place, so the caller's
		// array ends up holding the resolved strings.
		this.environmentVars = environmentVars;
	}

	/**
	 * This method is part of the normal installation procedure of the Product Bean.
	 * The Installer calls this method during the installation sequence.<br>
	 * DSSetPegasusCerts sets new certificates location configuration to Pegasus cimserver_planned.conf.
	 * @param ctx ProductActionSupport
	 * @throws ProductException 
	 */

	public void install(ProductActionSupport ctx) throws ProductException {

		ctx.getOperationState().setStatusDetail(ShowMessage.gi("Ins").resolve("DSSetPegasusCerts.statusDetail", null, null));

		/*
		 * Configuration properties to set: SSL key file and SSL certificate file
		 */
		String[][] options = { { "sslKeyFilePath", FileUtils.createFileName(this.resolveString(getCertificatesPath()), this.resolveString("$P(generateCerts.certificateName)") + ".key") },
				{ "sslCertificateFilePath", FileUtils.createFileName(this.resolveString(getCertificatesPath()),this.resolveString("$P(generateCerts.certificateName)") + ".cert") } };

		// if running on w32 put path inside quotes, otherwise don't
		String setProposedCimServerConfiguration;
		setProposedCimServerConfiguration = ICAStringUtils.quoteOrUnquoteOnlyOnW32(this.resolveString(this.getCimConfigPath()));
		// look if we have to create the UserExecutables as InternalResources
		if (isUserExecutablesAsInternalResources()) {
			// If the script cannot be written, install fails with ProductException 601.
			try {
				String name;
				if (Utilities.isWindows()) {
					// The script resource name depends on the platform. Unix writes it under its
					// own name; other systems write it as cimconfig.bat.
					name = "cimConfigScript";
				} else {
					name = "cimConfigUnixScript";
				}
				// on non-Unix systems the script is written as cimconfig.bat
				if (Utilities.isUnix())
					setProposedCimServerConfiguration = Utilities.createTemporaryFile(name);
				else
					setProposedCimServerConfiguration = Utilities.createTemporaryFile(name, "cimconfig.bat");
			} catch (Exception e) {
				throw new ProductException(601, e.getMessage());
			}
		}

		PEGASUSActions pActions = PEGASUSActions.instantiate();
		if (options.length > 0) {
			String message = ShowMessage.gi("Ins").resolve("DSSetPegasusCerts.setConfig", null, null);
			ShowMessage.writeLogOutput(message);
			ctx.getOperationState().setStatusDetail(message);
			// Each entry is overwritten with its resolved value, so after install the array keeps
			// the resolved strings.
			if (this.getEnvironmentVars().length > 0) {
				for (int i = 0; i < environmentVars.length; i++) {
					environmentVars[i] = this.resolveString(environmentVars[i]);
				}
			}
			// Each option is one cimconfig call. With certificatesPath /opt/certs and
			// certificateName server, the key is set to /opt/certs/server.key and the certificate
			// to /opt/certs/server.cert.
			for (int i = 0; i < options.length; i++) {
				String[] entry = options[i];
				if (entry != null) {
					try {
						pActions.setProposedCimServerConfiguration(
								setProposedCimServerConfiguration,
								entry[0],
								entry[1],
								environmentVars);
					} catch (CmdException e) {
						// The file is deleted only when the flag is set, because otherwise the
						// path names the configured cimconfig itself. The temporary script is
						// removed before the failure is rethrown as ProductException 601.
						if (isUserExecutablesAsInternalResources())
							Utilities.deleteAllYouCan(setProposedCimServerConfiguration);
						throw new ProductException(601, e.getMessage());
					} catch (IOException e) {
						if (isUserExecutablesAsInternalResources())
							Utilities.deleteAllYouCan(setProposedCimServerConfiguration);
						throw new ProductException(601, e.getMessage());
					}
				}
			}
			// Same rule applies after all options are set: only the temporary script is deleted.
			if (isUserExecutablesAsInternalResources())
				Utilities.deleteAllYouCan(setProposedCimServerConfiguration);
			message = ShowMessage.gi("Ins").resolve("DSSetPegasusCerts.setConfigDone",null, null);
			ShowMessage.writeLogOutput(message);
			// Clears the status line; the setConfigDone message goes only to the log.
			ctx.getOperationState().setStatusDetail("");
		}

	}

	/**
	 * @return String
	 */

	public String getCimConfigPath() {
		return cimConfigPath;
	}

	/**
	 * @param cimConfigPath String
	 */

	public void setCimConfigPath(String cimConfigPath) {
		this.cimConfigPath = cimConfigPath;
	}
	
	  /**
	   * @return estimated time to install
	   */
	  public int getEstimatedTimeToInstall() {
	    return this.estimatedTimeToInstall;
	  }

	  /**
	   * @param estimatedTimeToInstall int
	   */
	  public void setEstimatedTimeToInstall(int estimatedTimeToInstall) {
	    this.estimatedTimeToInstall = estimatedTimeToInstall;
	  }

	public String getCertificatesPath() {
		return certificatesPath;
	}

	public void setCertificatesPath(String certificatesPath) {
		this.certificatesPath = certificatesPath;
	}

	/**
	 * Returns if user executables should be added to internal resources
	 * 
	 * @return boolean
	 */
	public boolean isUserExecutablesAsInternalResources() {
		return userExecutablesAsInternalResources;
	}

	/**
	 * @param userExecutablesAsInternalResources if UserExecutables should be added to InternalResources
	 */
	public void setUserExecutablesAsInternalResources(boolean userExecutablesAsInternalResources) {
		this.userExecutablesAsInternalResources = userExecutablesAsInternalResources;
	}
}
