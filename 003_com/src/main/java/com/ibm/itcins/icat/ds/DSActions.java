/*
 * Holds the wizard services and message bundle, both set in the constructor, for an action class
 * whose instances are built through BldUtil by class name.
 */
package com.ibm.itcins.icat.ds;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.wizard.service.WizardServices;

public class DSActions {
	protected WizardServices wizardServices = null;
	protected ICAInstConst bundle = null;

	public static DSActions instantiate() {
		return (DSActions)BldUtil.instantiate(DSActions.class.getName());
	}

	public DSActions() {
		this.wizardServices = ICAInstGlobals.getServices();
		this.bundle = (ICAInstConst)Utilities.instantiate(ICAInstConst.class.getName());
	}

	/**
	 * Always returns false. CIMActions.instantiate runs only for its side effects, and its
	 * result is not kept.
	 */
	public boolean cleanCIMPreviousInstallation() {
		boolean value = false;
		CIMActions.instantiate();
		return value;
	}
}
