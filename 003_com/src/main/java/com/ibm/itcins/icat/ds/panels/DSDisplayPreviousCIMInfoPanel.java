/*
 * Checks for a previously installed CIM agent and, when it finds one, builds an HTML message about
 * it. The message covers an incomplete earlier installation and any of its processes still
 * running. If migration stays enabled, the panel reads the old server's protocol and port from its
 * config file into installer globals. queryEnter builds the message and decides whether the panel
 * appears; the Swing implementation reads displayMessage and incompleteInstallation and writes
 * migrateConfiguration back when leaving, which queryExit then uses. execute repeats the same
 * checks without the display and reports problems through fatal errors built from silent message
 * keys.
 */
package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ISMPProductUtils;
import com.ibm.itcins.ica1.utils.ISMPProductsChecks;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.ICAInstConst;
import com.ibm.itcins.icat.ds.CIMActions;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Button;
import java.io.IOException;

import javax.swing.JButton;

public class DSDisplayPreviousCIMInfoPanel extends WizardPanel {
	/**
	 * Starts true and is cleared when no previous version is found or the earlier install is
	 * incomplete. The Swing implementation overwrites it from its checkbox on exiting, and
	 * queryExit and execute read it to decide whether to read the old configuration.
	 */
	private boolean migrateConfiguration = true;
	/**
	 * HTML text built in queryEnter and shown by the Swing implementation; it stays null if
	 * queryEnter never reaches a branch that builds it.
	 */
	private String displayMessage;
	/**
	 * Set when goodInstall rejects the previous installation; the Swing implementation then leaves
	 * out the migrate checkbox.
	 */
	private boolean incompleteInstallation = false;

	public boolean queryEnter(WizardBeanEvent evt) {
		// Keeps the panel marked as not entered until entered() records the real result.
		setEntered(false);
		if (!super.queryEnter(evt))
			return false;

		ICAInstConst icaConst = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());
		String productDisplayName = null, cimPreviousVersion = null;
		String description_prefix = "";

		try {
			productDisplayName = getProductDisplayName();
			// Falls back to the localized default name when the product lookup gives null or only
			// whitespace.
			if (productDisplayName == null || productDisplayName.trim().length() == 0) {
				productDisplayName = ShowMessage.gi("Ins").resolve("ESSCimAgent.DisplayName", null, null);
			}

			cimPreviousVersion = getCIMPreviousVersion();

			// Incomplete-install branch: it always returns true so the panel is shown, with a
			// warning instead of the migrate hint.
			if (!goodInstall(icaConst.getString("icatPreviousKey"), cimPreviousVersion)) {
				description_prefix = ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.description.badInstall", new String[] { productDisplayName, cimPreviousVersion }, null);
				ShowMessage.writeLogOutputOnce("DSDisplayCIMPreviousVersionInfoPanel.description.badInstall", description_prefix);

				// Clears the standard description because the text is shown through the
				// display-message field instead.
				setDescription("");
				description_prefix += "<br><br>";

				String[][] processesToDisplay = getRunningProcess();

				if (processesToDisplay != null && processesToDisplay.length > 0) {
					description_prefix += formatForDisplay(processesToDisplay, productDisplayName);
					description_prefix += "<br>";
				}

				description_prefix += ShowMessage.gi("Ins").resolve("Install.ClickNext", null, null);
				description_prefix += "<br>";
				description_prefix += ShowMessage.gi("Ins").resolve("Install.ClickCancel", null, null);
				setDisplayMessage(description_prefix);

				// refresh the displayed message text
				selectImplField("text");

				// No migration after an incomplete install, and the incomplete flag makes the
				// Swing view omit the checkbox.
				setMigrateConfiguration(false);
				setIncompleteInstallation(true);

				return true;
			}

			// Normal path for a found version: it adds the migrate-configuration hint before the
			// process list and button instructions.
			if (cimPreviousVersion != null && cimPreviousVersion.trim().length() > 0) {
				description_prefix = ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.description", new String[] { productDisplayName, cimPreviousVersion }, null);
				ShowMessage.writeLogOutputOnce("DSDisplayCIMPreviousVersionInfoPanel.description", description_prefix);

				setDescription("");
				description_prefix += "<br>";
				description_prefix += ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.checkMigrateConfig", null, null);
				description_prefix += "<br><br>";

				String[][] processesToDisplay = getRunningProcess();

				if (processesToDisplay != null && processesToDisplay.length > 0) {
					description_prefix += formatForDisplay(processesToDisplay, productDisplayName);
					description_prefix += "<br>";
				}

				description_prefix += ShowMessage.gi("Ins").resolve("Install.ClickNext", null, null);
				description_prefix += "<br>";
				description_prefix += ShowMessage.gi("Ins").resolve("Install.ClickCancel", null, null);
				setDisplayMessage(description_prefix);

				// refresh the displayed message text
				selectImplField("text");

			}
		} catch (ServiceException e) {
			ShowMessage.writeLogOutput("err", ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured", new String[] { e.toString() }, null));
		}

		// Outside the incomplete-install branch, the panel shows only when a non-blank previous
		// version was found; otherwise migration is switched off so later steps skip it. A
		// ServiceException is only logged, and the result still depends on whatever version was
		// read before it.
		boolean rc = (cimPreviousVersion != null && cimPreviousVersion.trim().length() > 0) ? true : false;
		if (rc == false)
			setMigrateConfiguration(false);

		return rc;
	}

	public boolean entered(WizardBeanEvent evt) {
		boolean rc = super.entered(evt);
		ShowMessage.gi("Ins").setWizardTitle(this);

		// The label saved under "InitialNextLabel" is put back on the Next button for Swing
		// (JButton) and AWT (Button) interfaces; other interfaces, such as the console, are left
		// unchanged.
		String saveNextLabel = (String) this.getWizard().getServices().getValue("InitialNextLabel");

		WizardUI ui = evt.getUserInterface();

		// Restore the initial label of the Next button
		if (ui != null) {
			if (ui instanceof SwingWizardUI) {
				SwingWizardUI swUI = (SwingWizardUI) ui;
				if (swUI != null && swUI.getNavigationController().next() instanceof JButton) {
					JButton jb = (JButton) swUI.getNavigationController().next();
					jb.setText(saveNextLabel);
				}
			} else if (ui instanceof AWTWizardUI) {
				AWTWizardUI awtUI = (AWTWizardUI) ui;
				if (awtUI != null && awtUI.getNavigationController().next() instanceof Button) {
					Button btn = (Button) awtUI.getNavigationController().next();
					btn.setLabel(saveNextLabel);
				}
			}
		}

		setEntered(rc);
		return rc;
	}

	public boolean queryExit(WizardBeanEvent evt) {
		// Runs only while migration is kept, so an unchecked box or a disabled migration skips the
		// configuration read.
		if (isMigrateConfiguration()) {

			CIMActions ca = CIMActions.instantiate();

			ICAInstConst icaConst = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());

			// The config file sits in the previous product's last install path, and its name
			// defaults to "cimom.properties" when no constant is set.
			String cimServerConfFile = FileUtils.createFileName(ICASoftwareObjectUtils.getLastInstallPath(icaConst.getString("icatPreviousKey")), icaConst.getString("prevCIMServerConfFile", "cimom.properties"));

			String commProtocol = null;
			String commPort = null;

			try {
				commProtocol = ca.getCIMServerCommunicationProtocol(cimServerConfFile);
				commPort = ca.getCIMServerCommunicationPort(cimServerConfFile);
			} catch (IOException ioe) {
				// An unreadable file is only logged here; the null checks below then block leaving
				// the panel.
				ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[] { ioe.getMessage() }, null));

			}

			// The protocol is checked before the port, and returning false keeps the user on this
			// panel with the error shown.
			if (commProtocol == null) {
				ShowMessage.gi("Ins").dispError(this, "", "DSDisplayPreviousCIMInfoPanel.setDefaultCommProtocol", null, null);
				return false;
			} else if (commPort == null) {
				ShowMessage.gi("Ins").dispError(this, "", "DSDisplayPreviousCIMInfoPanel.setDefaultPorts", null, null);
				return false;

			}

			// The port is stored under the HTTPS or HTTP key by a case-insensitive protocol match;
			// any other protocol stores only the protocol.
			ICAInstGlobals.setString("PegasusProtocol", commProtocol);

			if (commProtocol.equalsIgnoreCase("https")) {

				ICAInstGlobals.setString("PegasusHTTPSPort", commPort);
			} else if (commProtocol.equalsIgnoreCase("http")) {

				ICAInstGlobals.setString("PegasusHTTPPort", commPort);
			}
		}
		return super.queryExit(evt);
	}

	public void execute(WizardBeanEvent evt) {
		super.execute(evt);

		ICAInstConst icaConst = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());
		String commProtocol = null;
		String commPort = null;

		String productDisplayName = null, cimPreviousVersion = null;

		try {
			productDisplayName = getProductDisplayName();
			if (productDisplayName == null || productDisplayName.trim().length() == 0) {
				productDisplayName = ShowMessage.gi("Ins").resolve("ESSCimAgent.DisplayName", null, null);
			}

			cimPreviousVersion = getCIMPreviousVersion();

			// Non-interactive counterpart of queryEnter. For an incomplete install, running old
			// processes cause a fatal error with a Windows- or UNIX-specific message; otherwise
			// migration is disabled and the install is flagged incomplete.
			if (!goodInstall(icaConst.getString("icatPreviousKey"), cimPreviousVersion)) {
				ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.description.badInstall", new String[] { productDisplayName, cimPreviousVersion }, null));

				String[][] processesToDisplay = getRunningProcess();

				if (processesToDisplay != null && processesToDisplay.length > 0) {
					String errorMsg = null;

					if (ICAStringUtils.isWindows() == true) {
						errorMsg = ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.silent.StopServices", new String[] { productDisplayName, formatForDisplay(processesToDisplay, productDisplayName) }, null);
					} else {
						errorMsg = ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.UNIX.silent.StopServices", new String[] { productDisplayName, formatForDisplay(processesToDisplay, productDisplayName) }, null);
					}

					ShowMessage.gi("Ins").fatalError0(this, "", errorMsg);
					return;
				}
				setMigrateConfiguration(false);
				setIncompleteInstallation(true);
				return;
			}

			// A found version with old processes still running is fatal, so migration never reads
			// a configuration while the old server runs.
			if (cimPreviousVersion != null && cimPreviousVersion.trim().length() > 0) {
				ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.description", new String[] { productDisplayName, cimPreviousVersion }, null));

				String[][] processesToDisplay = getRunningProcess();

				if (processesToDisplay != null && processesToDisplay.length > 0) {
					String errorMsg = null;

					if (ICAStringUtils.isWindows() == true) {
						errorMsg = ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.silent.StopServices", new String[] { productDisplayName, formatForDisplay(processesToDisplay, productDisplayName) }, null);
					} else {
						errorMsg = ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.UNIX.silent.StopServices", new String[] { productDisplayName, formatForDisplay(processesToDisplay, productDisplayName) }, null);
					}

					ShowMessage.gi("Ins").fatalError0(this, "", errorMsg);
					return;
				}

			} else {
				// No previous version, so there is nothing to migrate.
				setMigrateConfiguration(false);
				return;
			}

			// Honors a flag that the checkbox may already have cleared in an interactive run.
			if (isMigrateConfiguration() == false)
				return;

			CIMActions ca = CIMActions.instantiate();
			String cimServerConfFile = FileUtils.createFileName(ICASoftwareObjectUtils.getLastInstallPath(icaConst.getString("icatPreviousKey")), icaConst.getString("prevCIMServerConfFile", "cimom.properties"));

			try {
				commProtocol = ca.getCIMServerCommunicationProtocol(cimServerConfFile);
				commPort = ca.getCIMServerCommunicationPort(cimServerConfFile);
			} catch (IOException ioe) {
				ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[] { ioe.getMessage() }, null));
			}

			// Unlike queryExit, a missing protocol or port here ends the install with a fatal
			// error instead of returning to the panel.
			if (commProtocol == null) {
				ShowMessage.gi("Ins").fatalError0(this, "", "DSDisplayPreviousCIMInfoPanel.setDefaultCommProtocolSilent", null);
				return;
			}

			if (commPort != null) {
				ICAInstGlobals.setString("PegasusProtocol", commProtocol);
				if (commProtocol.equalsIgnoreCase("https"))
					ICAInstGlobals.setString("PegasusHTTPSPort", commPort);
				else if (commProtocol.equalsIgnoreCase("http"))
					ICAInstGlobals.setString("PegasusHTTPPort", commPort);
			} else {
				ShowMessage.gi("Ins").fatalError0(this, "", "DSDisplayPreviousCIMInfoPanel.setDefaultPortsSilent", null);
				return;
			}

		} catch (ServiceException e) {
			ShowMessage.writeLogOutput("err", ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured", new String[] { e.toString() }, null));
		}
	}

	public void exited(WizardBeanEvent evt) {
		super.exited(evt);
		ShowMessage.gi("ICAIns").setWizardTitle(null);
	}

	public boolean isMigrateConfiguration() {
		return migrateConfiguration;
	}

	public void setMigrateConfiguration(boolean migrateConfiguration) {
		this.migrateConfiguration = migrateConfiguration;
	}

	public String getDisplayMessage() {
		return displayMessage;
	}

	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}

	/**
	 * Returns null when the previous product key has no recorded install path, which callers treat
	 * as no previous version.
	 */
	private String getCIMPreviousVersion() throws ServiceException {
		String cimPreviousVersion = null;
		ICAInstConst icaConst = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());

		String icaPrevKey = icaConst.getString("icatPreviousKey");
		String icaPrevKeyPathName = ICASoftwareObjectUtils.getLastInstallPath(icaPrevKey);

		if (icaPrevKeyPathName != null && icaPrevKeyPathName.trim().length() > 0) {
			cimPreviousVersion = ICASoftwareObjectUtils.getComponentVRMF(icaPrevKey, 3);
		}

		return cimPreviousVersion;
	}

	/**
	 * Callers treat a null or empty result as no old processes running.
	 */
	private String[][] getRunningProcess() throws ServiceException {
		CIMActions ca = CIMActions.instantiate();
		return ca.arePreviousCIMVersionProcessesRunning();
	}

	/**
	 * Removes duplicate rows first. With a UI, formatting is left to CIMActions, with a flag of 1
	 * for the console UI and 0 otherwise. Without a UI, a row with a non-null column 4 adds that
	 * text; any other row adds labelled lines for PID (column 2), command (column 0) and arguments
	 * (column 1). Those labelled lines are appended after all column-4 entries. For example, rows
	 * A with [4]="svc" and B with [4]=null give "svc" followed by B's three lines, with the
	 * leading newline trimmed.
	 */
	private String formatForDisplay(String[][] processesRunning, String productDisplayName) {
		StringBuffer sbTemp = new StringBuffer();
		StringBuffer sbTempPrint = new StringBuffer();
		WizardUI ui = getWizard().getUI();

		if (processesRunning != null && processesRunning.length > 0) {
			CIMActions ca = CIMActions.instantiate();
			String[][] runningProcesses = ca.rmDuplicateProcesses(processesRunning);

			if (ui != null) {
				// 1 for the console UI, 0 otherwise
				int consoleMode = 0;

				try {
					// If the console UI class cannot be loaded, the error is swallowed and the
					// mode stays 0.
					consoleMode = ui instanceof ConsoleWizardUI ? 1 : 0;
				} catch (NoClassDefFoundError nex) {
				}

				String runningProcessesTxt = ca.displayRunningProcesses(runningProcesses, consoleMode, productDisplayName);

				if (runningProcessesTxt != null && runningProcessesTxt.trim().length() > 0) {
					sbTemp.append(runningProcessesTxt.toString().trim());
				}
			} else {
				for (int i = 0; i < runningProcesses.length; i++) {
					if (runningProcesses[i][4] != null) {
						sbTemp.append("\n" + runningProcesses[i][4]);
					} else {
						String strPid = ShowMessage.gi("Ins").resolve("ICAInstall.htmlHeadPid", null, null);
						String strCommand = ShowMessage.gi("Ins").resolve("ICAInstall.htmlHeadCommand", null, null);
						String strArgs = ShowMessage.gi("Ins").resolve("ICAInstall.htmlHeadArgs", null, null);

						sbTempPrint.append("\n" + strPid + ": " + runningProcesses[i][2]);
						sbTempPrint.append("\n" + strCommand + ": " + runningProcesses[i][0]);
						sbTempPrint.append("\n" + strArgs + ": " + runningProcesses[i][1]);
					}
				}
			}
		}

		// Adds the labelled PID lines only when they contain more than whitespace.
		if (!((sbTempPrint.toString().trim()).equals("")))
			sbTemp.append(sbTempPrint.toString());
		return sbTemp.toString().trim();
	}

	private String getProductDisplayName() throws ServiceException {
		ICAInstConst icaConst = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());
		String defaultSearchKey = icaConst.getString("icatPreviousKey");
		return ISMPProductUtils.getProductDisplayName(defaultSearchKey);
	}

	/**
	 * Passes the version with "." as separator to the installation check. Any exception is logged
	 * and the install counts as good, so a failed check never blocks the normal path.
	 */
	private boolean goodInstall(String productToCheck, String productToCheckVersion) {

		int check = -1;
		boolean ret = true;

		try {
			check = ISMPProductsChecks.checkProductInstallation(productToCheck, Utilities.stringToArray(productToCheckVersion, "."));
		} catch (Exception exc) {
			ShowMessage.writeLogOutput("err", exc.getMessage());
			return ret;
		}
		// states 2 to 4 mean an incomplete installation
		if (check >= 2 && check <= 4)
			ret = false;

		return ret;
	}

	public boolean isIncompleteInstallation() {
		return incompleteInstallation;
	}

	public void setIncompleteInstallation(boolean incompleteInstallation) {
		this.incompleteInstallation = incompleteInstallation;
	}

}
