package com.ibm.itcins.ica1.utils.wizardbeans;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Wizard action that deletes a comma-separated list of files or directories, resolving each entry
 * and anchoring relative paths at the install location.
 */
public class DeleteFilesOrDirectories extends WizardAction {

	private boolean executeAfterInstall = true;
	private String filesNames = null;

	private final static boolean DEBUG = false;
	// via property "Execute After Install" can be set the time when to execute.
	// if it is TRUE it will be executed after install (or at uninstallation) but
	// if you want to be removed before install you set it to FALSE
	public void execute(WizardBeanEvent event) {

		// Entries are trimmed and resolved before use. An empty list ends the action without
		// deleting anything.
		String [] files = splitProperties(getFilesNames(), ",", true);

		if (files == null || files.length ==0) {
			return;
		} 
		
		// check this option: File can be executed after the install was done or at uninstallation
		// but only if the install is successful
		if(isExecuteAfterInstall()){ // check install state
			// In after-install mode, deletion happens only when the product summary reports no
			// errors. If the outcome is unclear, the files stay in place.
			if (successInstall()) {
				// if install was ok - remove
				for (int i = 0; i < files.length; i++) {
					String file = files[i];
					if (file.trim().length() == 0) {
						continue;
					}
					// first resolve and get ABSOLUTE file name
					if (new File(file).isAbsolute() == false) {
						// Relative entries are joined to absoluteInstallLocation, so "logs"
						// becomes that location plus "logs".
						file = FileUtils.createFileName(resolveString("$P(absoluteInstallLocation)"), file);
					}
					Utilities.deleteAllYouCan(file);
				}
			}
		} else {
			// execute before the install process => delete always
				for (int i = 0; i < files.length; i++) {
					String file = files[i];
					if (file.trim().length() == 0) {
						continue;
					}
					// first resolve and get ABSOLUTE file name
					if (new File(file).isAbsolute() == false) {
						file = FileUtils.createFileName(resolveString("$P(absoluteInstallLocation)"), file);
					}
					Utilities.deleteAllYouCan(file);
				}
		}
	} // end execute


	public boolean isExecuteAfterInstall() {
		return executeAfterInstall;
	}

	public String getFilesNames() {
		return filesNames;
	}

	public void setExecuteAfterInstall(boolean executeAfterInstall) {
		this.executeAfterInstall = executeAfterInstall;
	}

	public void setFilesNames(String filesNames) {
		this.filesNames = filesNames;
	}

	/**
	 * Returns true only when the summary error count parses to 0. If no count is usable, it
	 * returns true when summary.msg does not start with the localized installationError text. A
	 * ServiceException, a missing message or an empty error text yields false.
	 */
	private boolean successInstall() {
		boolean success = false;
		ProductService ps = null;
		String productFile = "/product.xml";
		Properties props = null;
		String errorCount = null;

		try {
			// we should obtain the STATE of installation
			ps = (ProductService)getService("productService");
			props = ps.getProductSummary(productFile, 2, "text");
			errorCount = props.getProperty("summary.error.count");

			// test if install was OK
			int errorNo = -1;
			if (errorCount != null) {
				try{
					errorNo = Integer.parseInt( errorCount.trim() );
				} catch (NumberFormatException ne) {
					// means it is NOT INTEGER
				}
			}
			// A negative count or one that does not parse falls through to the message test.
			if (errorNo >= 0) {
				success = (errorNo == 0) ? true:false;
			} else {
				String summMsg = props.getProperty("summary.msg");
				if (summMsg != null) {
					String instErr = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "installationError");
					if (instErr != null && instErr.trim().length() > 0) {
						success = ( summMsg.trim().startsWith(instErr.trim()) == false ) ? true:false;
					}
				}
			}
		} catch (ServiceException se) {
			ShowMessage.writeLogOutput("err", se.toString() );
		}
		return success;
	}

	/**
	 * Splits on any of the delim characters. StringTokenizer skips empty tokens, so "a,,b" gives
	 * two entries, not three.
	 */
	private String [] splitProperties(String str, String delim, boolean resolve) {

		if (str == null) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(str, delim);
		String [] arr = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			String s = st.nextToken().trim();
			if(resolve) {
				s = resolveString(s);
			}
			arr[i++] = s;
		}
		return arr;
	}
}
