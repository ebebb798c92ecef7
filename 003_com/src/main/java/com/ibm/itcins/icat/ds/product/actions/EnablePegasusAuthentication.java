package com.ibm.itcins.icat.ds.product.actions;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.icat.ds.PEGASUSActions;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Setup authentication execution in cimserver_planned.conf.<br>
 */

public class EnablePegasusAuthentication extends ProductAction {

	/**
	 * Path to the cimconfig executable. It is resolved before use and quoted only on Windows.
	 */
	private String cimConfigPath;

	private int estimatedTimeToInstall = 500;

	// Authentication properties with their values, each as key=value
	private String[] authenticationProperties = null;

	/**
	 * Entries are resolved in place during install, which replaces the strings in the array given
	 * to setEnvironmentVars.
	 */
	private String[] environmentVars = null;

	private boolean userExecutablesAsInternalResources = true;

	/**
	 * EnablePegasusAuthentication default constructor
	 */
	public EnablePegasusAuthentication() {
		super();
		// Both arrays start empty, so install can read their lengths when nothing is configured.
		authenticationProperties = new String[0];
		environmentVars = new String[0];
	}

	/**
	 * This method is part of the normal installation procedure of the Product Bean.
	 * The Installer calls this method during the installation sequence.<br>
	 * <b>EnablePegasusAuthentication</b> enables Pegasus authentication.
	 * It prepares command to enable authentication.
	 * @param ctx ProductActionSupport
	 * @throws ProductException 
	 */
	public void install(ProductActionSupport ctx) throws ProductException {

		ctx.getOperationState().setStatusDetail(ShowMessage.gi("Ins").resolve("EnablePegasusAuthentication.statusDetail", null, null));

		String[] options = this.getAuthenticationProperties();
		// if running on w32 put path inside quotes, otherwise don't
		String setProposedCimServerConfiguration;
		setProposedCimServerConfiguration = ICAStringUtils.quoteOrUnquoteOnlyOnW32(this.resolveString(this.getCimConfigPath()));
		boolean temporaryScript = false;
		// look if we have to create the UserExecutables as InternalResources
		if (isUserExecutablesAsInternalResources() && options.length > 0) {
			// If the script cannot be written, the exception is ignored and the cimconfig path
			// resolved above stays in use.
			try {
				String name;
				if (Utilities.isWindows()) {
					name = "cimConfigScript";

				} else {
					name = "cimConfigUnixScript";
				}
				// on non-Unix systems the script is written as cimconfig.bat
				if (Utilities.isUnix())
					setProposedCimServerConfiguration = Utilities.createTemporaryFile(name);
				else
					setProposedCimServerConfiguration = Utilities.createTemporaryFile(name, "cimconfig.bat");
				temporaryScript = true;
			} catch (Exception e) {
			}
		}

		PEGASUSActions pActions = PEGASUSActions.instantiate();
		// With no properties configured, no cimconfig call is made and the status detail keeps the
		// first message.
		if (options.length > 0) {
			String message = ShowMessage.gi("Ins").resolve("EnablePegasusAuthentication.statusDetail", null, null);
			ShowMessage.writeLogOutput(message);
			ctx.getOperationState().setStatusDetail(message);
			if (this.getEnvironmentVars().length > 0) {
				// Each entry is overwritten with its resolved value, so the array keeps the
				// resolved strings after install.
				for (int i = 0; i < environmentVars.length; i++) {
					environmentVars[i] = this.resolveString(environmentVars[i]);
				}
			}
			for (int i = 0; i < options.length; i++) {
				// The string is split on every "=" and empty tokens are dropped. So "a==b" gives a
				// and b, "=b" gives one token and is skipped, and in "a=b=c" the c is ignored.
				StringTokenizer str = new StringTokenizer(options[i], "=");
				// entries without both a key and a value are skipped
				String entry[] = str.countTokens() >= 2 ? new String[] { str.nextToken(), str.nextToken() } : null;
				if (entry != null && entry.length >= 2) {
					try {
						pActions.setProposedCimServerConfiguration(
								setProposedCimServerConfiguration,
								entry[0],
								entry[1],
								environmentVars);
					} catch (CmdException e) {
						// The file is deleted only when the temporary script was created, because otherwise the
						// path names the configured cimconfig itself. The temporary script is
						// removed before the failure is rethrown as ProductException 601.
						if (temporaryScript)
							Utilities.deleteAllYouCan(setProposedCimServerConfiguration);
						throw new ProductException(601, e.getMessage());
					}
					catch (IOException e) {
						if (temporaryScript)
							Utilities.deleteAllYouCan(setProposedCimServerConfiguration);
						throw new ProductException(601, e.getMessage());
					}
				}
			}

			// Same rule applies after all properties are set: only the temporary script is
			// deleted.
			if (temporaryScript)
				Utilities.deleteAllYouCan(setProposedCimServerConfiguration);
			message = ShowMessage.gi("Ins").resolve("EnablePegasusAuthentication.setConfigDone", null, null);
			ShowMessage.writeLogOutput(message);
			// Clears the status line; the setConfigDone message goes only to the log.
			ctx.getOperationState().setStatusDetail("");
		}
	}

	/**
	 * @return	Full path of cimconfig
	 */
	public String getCimConfigPath() {
		return cimConfigPath;
	}

	/**
	 * @param path full path of cimconfig
	 */
	public void setCimConfigPath(String path) {
		cimConfigPath = path;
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

	/**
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

	/**
	 * Returns the list of authentication properties to be set
	 * @return String[]
	 */
	public String[] getAuthenticationProperties() {
		return authenticationProperties;
	}

	/**
	 * List of authentication properties to set (elem1=elem2).
	 * @param authenticationProperties String[]
	 */
	public void setAuthenticationProperties(String[] authenticationProperties) {
		this.authenticationProperties = authenticationProperties;
	}

	/**
	 * @return environmentVars
	 */
	public String[] getEnvironmentVars() {
		return environmentVars;
	}

	/**
	 * @param environmentVars environment variables passed to cimconfig
	 */
	public void setEnvironmentVars(String[] environmentVars) {
		this.environmentVars = environmentVars;
	}

}
