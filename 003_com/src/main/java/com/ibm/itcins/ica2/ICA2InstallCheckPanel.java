package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.InstallCheckPanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This class manages installation checks panel.
 * Provides overriding methods that extend the functionality of a standard InstallShield method for executing a pre-installation check.
 */


public class ICA2InstallCheckPanel extends InstallCheckPanel {
	private int operation;
	private String[] checkNames = new String[0];
	private boolean canContinue;
	private String[] failedCheckNames;

	/**
	 * Exits panel
	 */
    public void exited(WizardBeanEvent wizbe) {
      super.exited(wizbe);
  	  // Clears the wizard title that queryEnter set for this panel.
  	  ShowMessage.gi("ICAIns").setWizardTitle(null);
    }

    /**
     * Executes checks
     */
	public void execute(WizardBeanEvent evt) {
		checkNames = getCheckNames();
		operation = getOperation();
	
		int nrOfCheckNames = 0;
		try {
			// get the list of configured check names:
			Hashtable disabledChecksHash = new Hashtable();
			// The null test allows getCheckNames to return null, which then counts as an empty
			// list.
			for( int i=0; checkNames != null && i<checkNames.length; i++ ) {
				// Names are resolved before they are used as keys, so they must match the resolved
				// names from getInstallCheckNames. Only key presence matters, and duplicate names
				// collapse into one entry.
				disabledChecksHash.put(resolveString(checkNames[i]), "");
			}
			
			// get the list of all checks available for the product:
			ProductService ps = (ProductService)getService("productService");
			String[] availableChecks = ps.getInstallCheckNames("/product.xml");
			
			// create the list of "real" checks to be executed:      
			Vector v = new Vector();      
			// With operation 1, only the configured checks run. With any other value, the
			// configured names act as exclusions and every other available check runs.
			boolean isInstall = (operation == 1) ? true : false;      
			
			for (int i = 0; i < availableChecks.length; i++) {
				if ( (isInstall && disabledChecksHash.containsKey(availableChecks[i]))
				  || (!isInstall && !disabledChecksHash.containsKey(availableChecks[i])) ) {
					v.addElement(availableChecks[i]);
				}
			}
			String[] executionCheckNames = new String[v.size()];
			v.copyInto(executionCheckNames);	    
			
			Properties resultProps = ps.executeChecks("/product.xml", executionCheckNames, "html");
			canContinue = true;
			
			// get the list of failed checks:
			Vector v1 = new Vector();
			
			for (int i = 0; i < executionCheckNames.length; i++) {
				String checkName = executionCheckNames[i] + "." + "passed";
				Integer checkResult = (Integer)resultProps.get(checkName);
				if (checkResult != null) {              
					int result = checkResult.intValue();              
					// Each result is read under "<check>.passed". Only the value 2 counts as a
					// failure; a missing entry or any other value lets the check pass.
					if (result == 2) {
						v1.addElement(executionCheckNames[i]);
						canContinue = false;
					}
				}
			}		
			// Returning here lets the wizard go on to the next panel.
			if (canContinue) {return;}  // continue installation
			
			String productXmlOutputVerbose = getWizard().getWizardLog().getLogOutput();
			String msg = ShowMessage.gi("ICAIns").resolve("ICAInstall.Errors", new String[] {productXmlOutputVerbose}, null );
			// Exits the wizard with code 2. The message embeds the full wizard log output.
			getWizard().exit( 2 , msg );
			
		} catch (ServiceException e) {
			// A ServiceException is logged, clears canContinue and exits the wizard with code 2.
			logEvent(this, "err", e);
			canContinue = false;
			String errMsg = ShowMessage.gi("ICAIns").resolve("ICAInstall.Errors", new String[] {getWizard().getWizardLog().getLogOutput()}, null );
			getWizard().exit( 2 , errMsg );
		}
	}

	/**
	 * Check panel entering conditions
	 */
	public boolean queryEnter(WizardBeanEvent evt) {
	     setEntered(false);
	     ShowMessage.gi("ICAIns").setWizardTitle(this);

	      String msg = resolveString(getBusyMessage());
	      if ((msg != null) && (msg.length() > 0)){
	    	  evt.getUserInterface().setBusy(msg);
	      }
	      return super.queryEnter(evt);
	  }

	/**
	 *Check panel exiting conditions
	 */
	public boolean queryExit(WizardBeanEvent wizbe) {
	  // The entered flag is reset in queryEnter and set from entered, so leaving is refused until
	  // entering has succeeded.
	  if (!isEntered()){
	    return false;
	  }
	 return super.queryExit(wizbe);
	}
	
	/**
	 * Panel enter.
	 */
	public boolean entered(WizardBeanEvent wizbe) {
	boolean nReturn = super.entered(wizbe);
	setEntered(nReturn);
	return nReturn;
	}
}
