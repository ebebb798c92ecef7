/*
 * Wizard condition that is true when no earlier install path is recorded under the key read from
 * the ICAInstConst bundle, or when such a path exists but the wizard value
 * checkPreviousVersion.migrateConfiguration is not true.
 */
package com.ibm.itcins.icat.ds.wizardbeans.conditions;

import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.wizard.WizardBeanCondition;

public class IsPreviousCIMMigrateConfiguration extends WizardBeanCondition {
	public boolean evaluateTrueCondition() {
		boolean bSs = false;
		String szPreviousInstallPath;
		
		szPreviousInstallPath = ICASoftwareObjectUtils.getLastInstallPath( 
				((ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName())).getString("icatPreviousKey"));
		
		if (szPreviousInstallPath != null && szPreviousInstallPath.length() > 0)
			bSs = true;
		
		String szMigrateConfiguration = getWizardBean().getWizard().getServices().resolveString("$W(checkPreviousVersion.migrateConfiguration)");
		
		// This reduces to !bSs || !migrate. Boolean.valueOf gives false for null and for any text
		// other than "true" in any case, so an unresolved value counts as not migrating.
		return (!bSs || (bSs && !Boolean.valueOf(szMigrateConfiguration).booleanValue()));
	}

	public String defaultName(){
		return "MIgrate Configuration from ICAT 5.1 should be checked";
	}
	
	public String describe(){
		return "Evaluate if is Migrate Configuration from ICAT 5.1";
	}
}
