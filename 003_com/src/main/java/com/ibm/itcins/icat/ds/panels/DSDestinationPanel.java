/*
 * Wraps the standard destination panel. The panel is skipped when WizardActionInstallationType is
 * 1; otherwise it sets a description and delegates to the base class. entered and exited set and
 * clear the wizard title and relabel Next, as the other panels do.
 */
package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.wizardbeans.DestinationPanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Button;

import javax.swing.JButton;

public class DSDestinationPanel extends DestinationPanel {
	
	public boolean entered(WizardBeanEvent evt) {
		boolean flag = super.entered(evt);
		ShowMessage.gi("Ins").setWizardTitle(this);
		String labelNext = (String) getWizard().getServices().getValue("InitialNextLabel");
		WizardUI wi = evt.getUserInterface();
		if (wi!=null){
			if (wi instanceof SwingWizardUI){
				SwingWizardUI swui = (SwingWizardUI)wi;
				if (swui!=null && swui.getNavigationController().next() instanceof JButton){
					((JButton)swui.getNavigationController().next()).setText(labelNext);
				}
			}
			if (wi instanceof AWTWizardUI){
				AWTWizardUI swui = (AWTWizardUI)wi;
				if (swui!=null && swui.getNavigationController().next() instanceof Button){
					((Button)swui.getNavigationController().next()).setLabel(labelNext);
				}
			}
		}
		setEntered(flag);
		return flag;
	}

	public void exited(WizardBeanEvent evt) {
		super.exited(evt);
		ShowMessage.gi("Ins").setWizardTitle(null);
	}

	public boolean queryEnter(WizardBeanEvent evt) {
		int installType = ICAInstGlobals.getInt("WizardActionInstallationType", 0);
		// For type 1 the panel is skipped, and execute returns early, so the base destination
		// handling never runs.
		if (installType == 1) return false;
		// Cleared before delegating, so queryExit refuses to leave until entered has run and
		// recorded success.
		setEntered(false);
		// The "\n " pairs after the resource reference add empty lines below the description.
		setDescription("$L(com.ibm.itcins.icat.ds.DSInstallResources, DSDestinationPanel.description)\n \n \n \n \n");
		return super.queryEnter(evt);
	}

	public boolean queryExit(WizardBeanEvent evt) {
		if (!isEntered())
			return false;
		return super.queryExit(evt);
	}
	
	public void execute(WizardBeanEvent wizardbeanevent) {
		int installType = ICAInstGlobals.getInt("WizardActionInstallationType", 0);
		if(installType == 1){
			return;
		}
		super.execute(wizardbeanevent);
	}
}
