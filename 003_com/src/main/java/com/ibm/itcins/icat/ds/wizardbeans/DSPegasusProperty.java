package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ConditionalParser;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.ICAInstConst;
import com.ibm.itcins.icat.ds.PEGASUSActions;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.WizardServices;

import java.io.IOException;

public class DSPegasusProperty extends WizardAction
	{

	public void execute( WizardBeanEvent event)
		{
		/* If the install has already failed, don't do anything */
		if (ICAInstGlobals.getInt("WizardActionInstallationStatus", 0) != 0)
			return;
		if (!ICASoftwareObjectUtils.successInstall())
			return;
		/* ----------------------------------------------------------------- */
		WizardServices services = getServices();
		String[] prodVRMF = (String[]) services.getValue("productVRMF");
		String productVRMF = ICAStringUtils.arrayToString(prodVRMF, ".");
		boolean isExactlySoftwareSupport = ConditionalParser.compareVersions(productVRMF, "5.2.1.0")>=0;

		ICAInstConst icaInstConst = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());
		String pegasusStartUpClass = icaInstConst.getString("pegasusStartUpClass");

// When the version check fails, the entry is null rather than absent, so the length stays 1. The
// loop below skips null rows.
String[][] propsToSet = new String[][] {
		(isExactlySoftwareSupport ? new String[] { "startupClass", pegasusStartUpClass } : null),
		};

String TMPCONF = null;
if (propsToSet.length>0)
	{
	try
		{
		/* which configurer to use */
		String cimConfig = Utilities.isWindows() ? "cimConfigScript" : "cimConfigUnixScript";
		/* set name of temporary script */
		String tmpConfFile = Utilities.isUnix() ?
				Utilities.createTemporaryFile(cimConfig) :
				Utilities.createTemporaryFile(cimConfig, "cimconfig.bat");
		// Set only if creating the script succeeds. If creation throws, the failure is logged
		// and the action ends with an error code.
		TMPCONF = tmpConfFile;
		}
	catch (Exception e)
		{
		ShowMessage.writeLogOutput(
			"wrn",
			ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[] {e.toString()}, null)
			);
		// Set this action finished with error code
		ICAInstGlobals.setInt("WizardActionInstallationStatus", 2);
		return;
		}
	/* execute script */
	PEGASUSActions pegasusActions = PEGASUSActions.instantiate();
	if (propsToSet.length>0)
		for (int i=0; i<propsToSet.length; i++)
			if (propsToSet[i]!=null)
				try
					{
					String[] addArgs = new String[] {};
					// Every row is tried even if an earlier one failed. Any failure sets status 2,
					// and later actions that check this global then return early.
					pegasusActions.setProposedCimServerConfiguration(TMPCONF, propsToSet[i][0], propsToSet[i][1], addArgs);
					}
				catch (CmdException e)
					{
					ShowMessage.writeLogOutput(
						"wrn",
						ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured", new String[] {e.getCommand()}, null)
						);
					// Set this action finished with error code
					ICAInstGlobals.setInt("WizardActionInstallationStatus", 2);
					}
				catch (IOException e)
					{
					ShowMessage.writeLogOutput(
						"wrn",
						ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[] {e.getMessage()}, null)
						);
					// Set this action finished with error code
					ICAInstGlobals.setInt("WizardActionInstallationStatus", 2);
					}
	/* delete the script */
	Utilities.deleteAllYouCan(TMPCONF);
	}

		
		}

	}
