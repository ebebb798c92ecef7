/*
 * Guards the install location against the WizardActionInstallationType global. For type 1 the
 * location must already hold an instance of the installing product. For any other type, including
 * the default 0, it must not hold one. queryEnter shows a warning text only when the second rule
 * is broken, and entered disables Next so the user cannot go on from it. execute applies both
 * rules and stops with a fatal error. isProductInstalledIn treats a location as taken when the
 * uninstaller registered for the product UID and path exists on disk.
 */
package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.MultipleInstancesSoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.SoftwareObject;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.swing.SwingWizardUI;
import com.installshield.wizardx.panels.TextDisplayPanel;

import java.awt.Button;
import java.io.File;

import javax.swing.JButton;

public class DSDestinationCheckPanel extends TextDisplayPanel  {
	
	public boolean queryEnter(WizardBeanEvent evt) {
		int installType = ICAInstGlobals.getInt("WizardActionInstallationType", 0);
		String installationPath = resolveString("$P(absoluteInstallLocation)");  
		switch (installType) {
		case 1: 
			break;
		default:
			// Returning true shows the panel with the warning text; otherwise it is skipped.
			if (isProductInstalledIn(installationPath)){
				setText(ShowMessage.gi("Ins").resolve("DSDestinationCheckPanel.anotherProductInstalled", null, null));
				return true;
			}	
		}
		return false;
	}
	
	public boolean entered(WizardBeanEvent evt) {
		boolean flag = super.entered(evt);
		ShowMessage.gi("Ins").setWizardTitle(this);
		String labelNext = (String) getWizard().getServices().getValue("InitialNextLabel");
		WizardUI wi = evt.getUserInterface();
		if (wi!=null){
			if (wi instanceof SwingWizardUI){
				SwingWizardUI swui = (SwingWizardUI)wi;
				// Next is disabled, so from this panel the user can only go back or cancel.
				if (swui!=null && swui.getNavigationController().next() instanceof JButton){
					((JButton)swui.getNavigationController().next()).setText(labelNext);
					((JButton)swui.getNavigationController().next()).setEnabled(false);
				}
			}
			if (wi instanceof AWTWizardUI){
				AWTWizardUI swui = (AWTWizardUI)wi;
				if (swui!=null && swui.getNavigationController().next() instanceof Button){
					((Button)swui.getNavigationController().next()).setLabel(labelNext);
				}
				((Button)swui.getNavigationController().next()).setEnabled(false);
			}
		}
		setEntered(flag);
		return flag;
	}	
	
	public void execute(WizardBeanEvent event) {

		int installType = ICAInstGlobals.getInt("WizardActionInstallationType", 0);
		String installationPath = resolveString("$P(absoluteInstallLocation)");  

		switch (installType) {
			case 1: 
				MultipleInstancesSoftwareObjectUtils msou = new MultipleInstancesSoftwareObjectUtils();
				SoftwareObject so = null;
				try {
					// A null result means no instance of this product is registered at the path,
					// which is a fatal error for type 1.
					so = msou.getSoftwareObject(ICASoftwareObjectUtils.getInstallingProductUID(), installationPath);
				}catch(ServiceException e){
					ShowMessage.gi("Ins").fatalError1(this,"", "ICAInstall.ServiceExceptionOccured", e.toString());
					return;
				}
				if (so==null){
					ShowMessage.gi("Ins").fatalError1(this, "", "DSDestinationCheckPanel.invalidProductInstallationPath", installationPath);
					return;
				}
				break;
			default:
				if (isProductInstalledIn(installationPath)){
					ShowMessage.gi("Ins").fatalError0(this, "", "DSDestinationCheckPanel.anotherProductInstalled");
					return;
				}	
		}
	
		return;
	}
	
	private boolean isProductInstalledIn(String installationPath){
		String commonUninstaller = null;
		boolean isInstalledInSameLocation = false;

		MultipleInstancesSoftwareObjectUtils msou = new MultipleInstancesSoftwareObjectUtils();
		try {
			commonUninstaller = msou.getUninstallerPath(ICASoftwareObjectUtils.getInstallingProductUID(), installationPath);
			// A null or empty uninstaller path gives false without touching the file system. A
			// registered path whose file is gone also gives false.
			if (commonUninstaller!=null && commonUninstaller.length()>0){
				isInstalledInSameLocation = new File(commonUninstaller).exists();
			}
		}catch(ServiceException e){
			// After a service failure the method reports it and returns false.
			ShowMessage.gi("Ins").fatalError1(this,"", "ICAInstall.ServiceExceptionOccured", e.toString());
		}

		return isInstalledInSameLocation;		
	}
	
}
