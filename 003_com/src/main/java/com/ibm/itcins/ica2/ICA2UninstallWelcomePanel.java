/*
 * Uninstall welcome panel that lets the wizard leave it only after a successful entry: queryEnter
 * clears the entered flag, entered sets it from the superclass result, and queryExit refuses while
 * the flag is clear. Entry also sets the shared wizard title and restores the Next button label
 * from the "InitialNextLabel" wizard value, and exit clears the title again.
 */
package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.wizardbeans.UninstallWelcomePanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Button;

import javax.swing.JButton;

public class ICA2UninstallWelcomePanel extends UninstallWelcomePanel{

	private String initialNextButtonLabel = ""; // Initial label of Next button
	private WizardUI ui = null;
	private AWTWizardUI awtUI = null;
	private SwingWizardUI swingUI = null;
	
	
	  public boolean queryEnter(WizardBeanEvent wizbe) {
	      setEntered(false);
	      return super.queryEnter(wizbe);
	  }
	  public boolean queryExit(WizardBeanEvent wizbe) {
		  if (!isEntered()){
		   return false;
		  }
		  // Once entered, exit is allowed without asking the superclass queryExit.
		  return true;
	 }
	  
	
	public boolean entered(WizardBeanEvent event)
	{
		boolean nReturn = super.entered(event);
		
	    ShowMessage.gi("ICAIns").setWizardTitle(this);
		// reading the initial label of Next button
	    initialNextButtonLabel = (String)getWizard().getServices().getValue("InitialNextLabel");
	    // restoring the Next button label
		ui = event.getUserInterface();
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
		
		  // Recording the superclass result here is what lets queryExit pass; if super.entered
		  // returned false, queryExit keeps refusing.
		  setEntered(nReturn);
		  return nReturn;
	}
	
	
	public void exited(WizardBeanEvent wizbe) {
		super.exited(wizbe);
		ShowMessage.gi("ICAIns").setWizardTitle(null);
	}
}
