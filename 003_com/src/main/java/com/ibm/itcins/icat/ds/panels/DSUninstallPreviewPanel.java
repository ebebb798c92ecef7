package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.W32ICATNativeLib;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.wizardbeans.SummaryPanel;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Button;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
  * DSUninstallPreviewPanel
  *
  * This is the Preview Panel for the Uninstallation of the product.
  *
  */

public class DSUninstallPreviewPanel extends SummaryPanel
{

	/** 
	 * Clears the entered flag and lets the super class decide whether
	 * this panel is entered.
	 *
	 * @param event    a WizardBeanEvent instance
	 * @return the result of the super class
	 */
	public boolean queryEnter(WizardBeanEvent event)
	{
		// Cleared first so queryExit refuses to leave until entered() has finished and stored the
		// super class result.
		setEntered(false);
		return super.queryEnter(event);
	}
	/**
	 * Provides a last chance to reject user input before the user
	 * moves on. If the mmc is active, the user is asked whether to go on.
	 *
	 * @param event a wizard bean event
	 * @return true if the user may move on
	 */
	public boolean queryExit(WizardBeanEvent event)
	{
		// The flag is set only at the end of entered(), so a failed or unfinished entry keeps the
		// user on this panel.
		if (!isEntered())
			return false;

		if (!super.queryExit(event)) {
			return false;
		}

		// When mmc.exe is in use, the user must choose IGNORE to go on. Any other answer keeps the
		// panel open.
		if (verifymmc() == true) {
			// only the second choice ("IGNORE") lets the uninstall go on
			if (ShowMessage.gi("Ins").getUserInputGeneral(3,
			                                              null, // help id
			                                ShowMessage.gi("Ins").resolve(
			                                   "DSUninstallPreviewPanel.MMCActiveQuestion" , null, null),
									        new String [] {"OK", "IGNORE"}, 0) == 1) {
				// The warning is logged so the log shows the user went on while mmc.exe was in
				// use.
				ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve(
                   "DSUninstallPreviewPanel.MMCActiveWarning" , null, null));
			} else return false;
		}
		return true;
	}

	/** 
	 * Customizes the look and feel of the Preview Panel for the Uninstallation.
	 * 
	 * @param event an WizardBeanEvent instance
	 * @return true for Success
	 */
	public boolean entered(WizardBeanEvent event)
	{
		boolean success = super.entered(event);

		ShowMessage.gi("Ins").setWizardTitle(this);
                        
        // Only Swing and AWT Next buttons are relabelled to REMOVE. Any other user interface keeps
        // its default label.
        WizardUI wizUI = event.getUserInterface();
		if (wizUI != null) {
			if (wizUI instanceof SwingWizardUI) {
				SwingWizardUI swingWUI = (SwingWizardUI)wizUI;
				if (swingWUI != null) {
					if (swingWUI.getNavigationController().next() instanceof JButton) {
						JButton nextButton = (JButton)swingWUI.getNavigationController().next();
						nextButton.setText(ShowMessage.gi("Ins").resolve("REMOVE", null, null));
						// Alt+R fits the new REMOVE label. AWT buttons have no mnemonic, so only
						// the label changes there.
						nextButton.setMnemonic(KeyEvent.VK_R);
					}
				}
			} else if (wizUI instanceof AWTWizardUI) {
				AWTWizardUI awtWUI = (AWTWizardUI)wizUI;
				if (awtWUI != null) {
					if (awtWUI.getNavigationController().next() instanceof Button) {
						((Button)awtWUI.getNavigationController().next()).setLabel(
                                                ShowMessage.gi("Ins").resolve("REMOVE" , null, null));
					}
				}
			}
		}
		setEntered(success);
		return success;
	}
	/**
	 * Calls the super class and resets the wizard title.
	 *
	 * @param event a wizard bean event
	 */
	public void exited(WizardBeanEvent event)
	{
		super.exited(event);
		// The title set in entered() is cleared so the next panel does not keep it.
		ShowMessage.gi("Ins").setWizardTitle(null);
	}
	
	/**
	 * Overrides Super.execute() instance of this.
	 *
	 * @param event, WizardBeanEvent instace
	 */
	public void execute(WizardBeanEvent event)
	{
		super.execute(event);
		// Here the check only logs the warning and never stops the uninstall.
		if (verifymmc() == true) {
             ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve(
                    "DSUninstallPreviewPanel.MMCActiveWarning" , null, null));
		}
	}

	/**
	 * Returns true if the mmc.exe in the system32 directory of the current Windows
	 * installation is in use.
	 *
	 * @return true if the mmc is in use on Windows.
	 */
	private boolean verifymmc()
	{
		// Non-Windows systems always report false. The "" default avoids a null when os.name is
		// unset.
		if ((System.getProperty("os.name", "").toUpperCase()).startsWith("WINDOWS") == true)
		{
			String mmc = FileUtils.createFileName(resolveString("$D(os_main)"), "system32\\mmc.exe");
			W32ICATNativeLib nativeLib = new W32ICATNativeLib();
			boolean rc = nativeLib.checkFileInUse(mmc);
			if (rc == true) return true;
		}
		return false;
	}
}
