/*
 * Uninstall summary panel that, on entry, sets the shared wizard title and resets the Next button
 * label from the "InitialNextLabel" wizard value. On execute it reads the install status of the
 * product tree root and, when that status is not 4, prints the resolved "ICAInstall.Errors"
 * message carrying the wizard log text. Leaving the panel clears the title again.
 */
package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.SummaryPanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Button;

import javax.swing.JButton;

public class ICA2UninstallSummary extends SummaryPanel{

	/**
	 * Filled from the wizard services on every entry and stays empty until the first one.
	 */
	private String initialNextButtonLabel = ""; // Initial label of Next button
	private WizardUI ui = null;
	private AWTWizardUI awtUI = null;
	private SwingWizardUI swingUI = null;

	public boolean entered(WizardBeanEvent event)
	{
		boolean nReturn = super.entered(event);
	    ShowMessage.gi("ICAIns").setWizardTitle(this);
		// reading the initial label of Next button
	    initialNextButtonLabel = (String)getWizard().getServices().getValue("InitialNextLabel");
	    // restoring the Next button label
		ui = event.getUserInterface();
		// Only Swing and AWT interfaces get the label reset. Any other interface, or a null one,
		// leaves the button as it is, and each instanceof test skips the cast when the next
		// control is of another type.
		if (ui != null){
			if (ui instanceof SwingWizardUI){
				swingUI = (SwingWizardUI)ui;
				if (null != swingUI && swingUI.getNavigationController().next() instanceof JButton)
					((JButton)swingUI.getNavigationController().next()).setText(initialNextButtonLabel);
			}
			else
				if (ui instanceof AWTWizardUI){
					awtUI = (AWTWizardUI)ui;
					if (null != awtUI && awtUI.getNavigationController().next() instanceof Button)
						((Button)awtUI.getNavigationController().next()).setLabel(initialNextButtonLabel);
				}
		}
	    return nReturn;
	}
	
	public void exited(WizardBeanEvent wizbe)
	{
	      super.exited(wizbe);
	      	ShowMessage.gi("ICAIns").setWizardTitle(null);
	}

	/**
	 * Checks current product Un-installation. 
	 * @return false if current product Uninstallation failure; otherwise return true
	 */
	private boolean isProductUninstalled(){
		
		boolean nReturn = false;
		String productXmlResourceName = "/product.xml";
		SoftwareObject softwareObject = null;
		
		try {
			ProductService productService = (ProductService)getServices().getService("productService");
			softwareObject	= (SoftwareObject)productService.getSoftwareObjectTree(productXmlResourceName).getRoot();
		} catch (ServiceException e) {
			// A service failure is logged and reported as not uninstalled, so execute goes on to
			// print the error message.
			logEvent(this, "err", e.toString());
			return nReturn;
		}
		
		nReturn = softwareObject.getInstallStatus() == 4;
		return nReturn;
	}
	
	/**
	 * Executes current Uninstall panel.
	*/	
	public void execute(WizardBeanEvent evt)
	{		
		// '$L(ICAInstall.Errors)' is reported in case of un-installation failure
		String productXmlOutputVerbose = getWizard().getWizardLog().getLogOutput();
		
		// check if uninstallation succeeded
		if (!isProductUninstalled()){
			String msg = ShowMessage.gi("ICAIns").resolve("ICAInstall.Errors", new String[] {productXmlOutputVerbose}, null );
			// The message only goes to standard output; the wizard is not exited and execute
			// returns normally.
			System.out.println(msg);
		}
	}
}
