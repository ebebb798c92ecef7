/*
 * Finds out whether an SLP service is already present and which product owns it, then decides
 * whether to show a text panel, only log, or stop with a fatal error. checkSLPInstallation returns
 * a state from 0 to 4 by probing owners in a fixed order. queryEnter uses that state to decide
 * whether the panel is shown. execute uses it together with the useExistingSlp global. Both share
 * the InstallSLPStatus global: queryEnter resets it to 0, while queryExit and the accepting paths
 * of execute set it to 1. entered and exited set and clear the wizard title and relabel Next.
 */
package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ISMPProductUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.icat.ds.SLPActions;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.swing.SwingWizardUI;
import com.installshield.wizardx.panels.TextDisplayPanel;

import java.awt.Button;
import java.io.IOException;

import javax.swing.JButton;

public class DSCheckServiceLocationProtocol extends TextDisplayPanel
{
    /**
     * Defaults to true, so each state found in checkSLPInstallation writes a trace line to the log
     * unless setDEBUG(false) is called first.
     */
    private boolean DEBUG = true;

    
    public DSCheckServiceLocationProtocol()
    {
        this.setContentType(2);
    }

	public boolean queryEnter(WizardBeanEvent wizardbeanevent) {
		// The status is reset each time the panel is queried, so a 1 from an earlier pass only
		// stands if queryExit sets it again.
		ICAInstGlobals.setInt("InstallSLPStatus", 0);
		setDescription("");
		boolean goNext = false;
		
		try{
			int slpInstallationState = checkSLPInstallation();
			String slpProductDescription = ShowMessage.gi("Ins").resolve("SLP.description", null, null);
			
			// States 0, 1 and 3 log once and skip the panel. States 2 and 4 fill the text and
			// return true to show it. For example, an SLP owned by ibmcimagentsvc gives state 2,
			// and the text is the message, two breaks, then the Next and Cancel hints.
			switch (slpInstallationState) {
				case 0:
					goNext = false;
					ShowMessage.writeLogOutputOnce("DSCheckServiceLocationProtocol.noSLP", 
												   ShowMessage.gi("Ins").resolve("DSCheckServiceLocationProtocol.noSLP", 
																				 new String[]{slpProductDescription}, null));
					break;
				case 1: 
					goNext = false;
					ShowMessage.writeLogOutputOnce("DSCheckServiceLocationProtocol.SLPinstalledByCurrentApp",
												   ShowMessage.gi("Ins").resolve("DSCheckServiceLocationProtocol.SLPinstalledByCurrentApp", 
												   								 new String[]{slpProductDescription}, null));
					break;						
				case 2: 
					goNext = false;
					String productName = getProductVPDDisplayName("ibmcimagentsvc");
					String message = ShowMessage.gi("Ins").resolve("DSCheckServiceLocationProtocol.SLPinstalledBySVCC", new String[]{slpProductDescription, productName}, null);
					String text = message+"<br><br>";
					text = text + ShowMessage.gi("Ins").resolve("Install.ClickNext", null, null)+"<br>";
					text = text + ShowMessage.gi("Ins").resolve("Install.ClickCancel", null, null);
					setText(text);
					ShowMessage.writeLogOutputOnce("DSCheckServiceLocationProtocol.SLPinstalledBySVCC.interactive.log", 
													ShowMessage.gi("Ins").resolve("DSCheckServiceLocationProtocol.SLPinstalledBySVCC.interactive.log", 
													new String[]{slpProductDescription, productName}, null));
					// Showing the panel leaves the decision to the user; leaving through queryExit
					// then records the existing SLP as accepted.
					return true;
				case 3:
					goNext = false;
					productName = getProductVPDDisplayName("ibmcimagent");
					ShowMessage.writeLogOutputOnce("DSCheckServiceLocationProtocol.SLPinstalledByESS", 
							   					   ShowMessage.gi("Ins").resolve("DSCheckServiceLocationProtocol.SLPinstalledByESS", 
			   											   					 new String[]{slpProductDescription, productName}, null));
					return false;
				
				case 4:
					message = ShowMessage.gi("Ins").resolve("DSCheckServiceLocationProtocol.SLPinstalledByUnknownApp", new String[]{slpProductDescription}, null);
					text = message+"<br><br>";
					text = text + ShowMessage.gi("Ins").resolve("Install.ClickNext", null, null)+"<br>";
					text = text + ShowMessage.gi("Ins").resolve("Install.ClickCancel", null, null);
					setText(text);
					ShowMessage.writeLogOutputOnce("DSCheckServiceLocationProtocol.SLPinstalledByUnknownApp.interactive.log", 
												   ShowMessage.gi("Ins").resolve("DSCheckServiceLocationProtocol.SLPinstalledByUnknownApp.interactive.log", 
												   new String[]{slpProductDescription}, null));
					return true;
			}

		}catch(java.io.IOException ex){
		       // Both exception types are reported under the same IOExceptionOccured key. The
		       // method then falls through to return goNext, which is still false here.
		       ShowMessage.gi("Ins").fatalError1(this,"", "Install.IOExceptionOccured", ex.toString(), null);
		} catch (ServiceException e1) {
		       ShowMessage.gi("Ins").fatalError1(this,"", "Install.IOExceptionOccured", e1.toString(), null);
		}

		return goNext;
	}

	public boolean entered(WizardBeanEvent evt) {
		boolean flag = super.entered(evt);
		ShowMessage.gi("Ins").setWizardTitle(this);
		// The Next label is only replaced when the navigation control has the expected type:
		// JButton for Swing, Button for AWT.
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
		// Recording the result lets queryExit refuse to leave a panel that was never entered.
		setEntered(flag);
		return flag;
	}

	public void exited(WizardBeanEvent evt) {
		super.exited(evt);
		ShowMessage.gi("Ins").setWizardTitle(null);
	}

	public boolean queryExit(WizardBeanEvent wizardbeanevent){
		if (!isEntered())
		           return false;
		
		// Leaving the shown panel marks the existing SLP as one to be used.
		ICAInstGlobals.setInt("InstallSLPStatus", 1);
		
		return super.queryExit(wizardbeanevent);
	}

	public void execute(WizardBeanEvent wizardbeanevent)
	{
		
		try{
			// The state is probed again here rather than taken from queryEnter.
			int slpInstallationState = checkSLPInstallation();
			String slpProductDescription = ShowMessage.gi("Ins").resolve("SLP.description", null, null); 
			
			switch (slpInstallationState) {
		    case 0:
			    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("DSCheckServiceLocationProtocol.noSLP", 
																		 new String[]{slpProductDescription}, 
			    														 null));
			    break;
		    case 1: 
			    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("DSCheckServiceLocationProtocol.SLPinstalledByCurrentApp", 
			    														 new String[]{slpProductDescription}, 
			    														 null));
			    break;	    
		    case 2: 
			    // useExistingSlp defaults to false. Without it, an SLP owned by ibmcimagentsvc
			    // ends in a fatal error, and the return skips super.execute.
			    boolean useExisting = ICAInstGlobals.getBoolean("useExistingSlp", false);
			    String productName = getProductVPDDisplayName("ibmcimagentsvc");
			    if(!useExisting){
			    	ShowMessage.gi("Ins").fatalError2(this, "", "DSCheckServiceLocationProtocol.silent.SLPinstalledBySVCC", slpProductDescription, productName, null);
			    	return;
			    }
			    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("DSCheckServiceLocationProtocol.useExistingSlp", 
						   															   new String[]{slpProductDescription, productName}, 
						   															   null));
			    ICAInstGlobals.setInt("InstallSLPStatus", 1);    
			    break;
		    case 3: 
			    productName = getProductVPDDisplayName("ibmcimagent");
				    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("DSCheckServiceLocationProtocol.SLPinstalledByESS", 
							 																	 new String[]{slpProductDescription, productName}, 
							 																	 null));
				break;
		    case 4: 
		    	// Same rule as state 2, but the message for an unknown owner has only the SLP
		    	// description as its argument.
		    	if(!ICAInstGlobals.getBoolean("useExistingSlp", false)){
			    	ShowMessage.gi("Ins").fatalError1(this, "", "DSCheckServiceLocationProtocol.silent.SLPinstalledByUnknownApp", slpProductDescription, null);
			    	return;
			    }
			    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("DSCheckServiceLocationProtocol.useExistingForeignSlp", 
						   															 new String[]{slpProductDescription}, null));
			    ICAInstGlobals.setInt("InstallSLPStatus", 1);
				break;
		    default: break;
			}
		}catch(IOException ex){
		       ShowMessage.gi("Ins").fatalError1(this,"", "Install.IOExceptionOccured", ex.toString(), null);
		       return;
		} catch (ServiceException e1) {
		       ShowMessage.gi("Ins").fatalError1(this,"", "Install.IOExceptionOccured", e1.toString(), null);
		       return;
		}
		
		// Reached for states 0, 1 and 3, and for states 2 and 4 only when useExistingSlp is set.
		// Every error path returns before this line.
		super.execute(wizardbeanevent);
	}
	
	
	/**
	 * Checks whether SLP is installed or active.
	 * @return 0 if no SLP is found, 1 if installed by the current application,
	 * 				  2 if installed by SVCC, 3 if installed by ESS,
	 * 				  4 if installed by an unknown application
	 * @throws  ServiceException
	 * @throws  IOException
	 */
	private int checkSLPInstallation() throws ServiceException, IOException{
		// is installed ?
		int result = 0;
		
		// The owners are tested in order and the first match decides the state, so a later test
		// never overrides an earlier one.
		SLPActions slpActions = SLPActions.instantiate();
		
		// State 1 means the installing product's UID owns SLP, or SLP runs as the service named by
		// installSlpService.serviceName in the install location. The service check runs only when
		// the ownership check is false.
		boolean isSLPInstalled = slpActions.isSLPInstalledByProduct(ICASoftwareObjectUtils.getInstallingProductUID()) ||
								 slpActions.isSLPActiveAsService(resolveString("$P(absoluteInstallLocation)"), resolveString("$P(installSlpService.serviceName)"));
		
		if (isSLPInstalled){ // SLP installed by current application
			result = 1;		
			if (DEBUG) ShowMessage.writeLogOutput(" SLP installed by current app ");
			return result;
		}

		// is installed by SVCC 
		isSLPInstalled = slpActions.isSLPInstalledByProduct("ibmcimagentsvc");
		if (isSLPInstalled) {
			result = 2;
			if (DEBUG) ShowMessage.writeLogOutput(" SLP installed by SVCC ");
			return result;
		}

		// installed by ESS
		isSLPInstalled = slpActions.isSLPInstalledByProduct("ibmcimagent");
		if(isSLPInstalled){
			
			result = 3;
			if (DEBUG) ShowMessage.writeLogOutput(" SLP installed by ESS ");
			return result;
		}
		
		// SLP installed by other application
		isSLPInstalled = slpActions.isSLPInstalled();
		if (isSLPInstalled){
			result = 4;
			if (DEBUG) ShowMessage.writeLogOutput(" SLP installed by foreign app ");
			return result;
		}
		
		// Still 0 here: no check found SLP.
		return result;
	}

	/**
	 * Gets product VPD Display name
	 * @param productUID - product universal id 
	 * @return the display name, or an empty string if it is not available
	 */
	private String getProductVPDDisplayName(String productUID){
		String[] uninstallerInfo = null;
		try {
			// On a service failure a fatal error is reported and "" is returned. A null info array
			// also yields "".
			uninstallerInfo = ISMPProductUtils.getProductUninstallerInfo(productUID, null);
		} catch (ServiceException e) {
			ShowMessage.gi("Ins").fatalError1(this,"", "Install.ServiceExceptionOccured", e.toString());
			return "";
		}
		String productName = "";
		if (uninstallerInfo!=null){
			// Element 3 of the uninstaller info is used as the display name.
			productName = uninstallerInfo[3];
		}
		return productName;		
	}

	
	public boolean isDEBUG() {
		return DEBUG;
	}

	public void setDEBUG(boolean debug) {
		DEBUG = debug;
	}
}
