/*
 * Wizard condition that asks SLPActions whether SLP runs as a service under the product's absolute
 * install location, using a configurable service name that defaults to "slpd". Any command,
 * service or I/O failure is logged as a warning, and the condition then evaluates to false.
 */
package com.ibm.itcins.icat.ds.wizardbeans.conditions;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.icat.ds.SLPActions;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;

public class IsSLPInstalledByCurrentProduct extends WizardBeanCondition {
	private String serviceName;

	public boolean evaluateTrueCondition() {
		SLPActions slpActions = SLPActions.instantiate();
		
		boolean bRet = false;
		
		// A null or blank name is replaced by slpd and stored, so later evaluations and
		// getServiceName also see the default.
		if (getServiceName() == null || getServiceName().trim().length() == 0 )
			setServiceName("slpd");
		
	    try {
			// The service name is passed through resolveString too, so it may hold wizard
			// variables that are expanded here.
			bRet = slpActions.isSLPActiveAsService(getWizardBean().getServices().resolveString("$P(absoluteInstallLocation)"), 
														getWizardBean().getServices().resolveString(getServiceName()));
		} catch (CmdException e) {
			ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured", new String[] {e.getMessage()}, null));
		} catch (ServiceException e) {
			ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured", new String[] {e.getMessage()}, null));
		} catch (IOException e) {
			ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[] {e.getMessage()}, null));
		}
		
		return bRet;
	}

	public String defaultName(){
		return "Service Location Protocol must be installed by the installing product";
	}
	
	public String describe(){
		return "Evaluate if the SLP is installed installing product";
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

}
