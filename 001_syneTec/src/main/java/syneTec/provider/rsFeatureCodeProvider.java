/*
 * Lists the licensed feature codes of every cluster, or switches one configuration function on or
 * off. Action 1 lists and action 3 sets. For a set, the "ess", "feature" and "status" properties
 * must all be supplied through setProperty before doAction runs. doAction opens the storage
 * services session in sts, runs the chosen path and shuts the session down. A listing is read back
 * through getFeatureCode.
 */
package syneTec.provider;

import syneTec.exception.rsSeaException;
import syneTec.resource.rsFeatureCodeListEntry;
import syneTec.rsDeviceInfo;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsClusterProcessor;
import torrivo.info.rsInfoVector;

/**
 * <R>The <code>rsFeatureCodeProvider</code> class
 * supports the ability to list feature code.
 *
 */
public class rsFeatureCodeProvider extends rsSeaProvider
{
	/**
	* String array constant for listing feature code.
    */
	public final static String[] astrDefFmt = {"code", "desc", "sn", "cap", "used", "type"};
	public final static  String[] astrAltFmt = null;
	/**
	 * Six indexes, selecting the six columns of astrDefFmt in order.
	 */
	public static final int[] aiDefaultFormat = {0, 1, 2, 3, 4, 5};
	private String ssvr = null;
	private int[] aiFormat;
	private rsStorServices sts;
	private String feature2Enable;
	private boolean statusFlag;
	private String statusData;
	private rsInfoVector vecFeats;
	private int action;

	public rsFeatureCodeProvider(rsDeviceInfo info) throws rsSeaException
	{
		// Initialize the rsSeaProvider base class
		super();	

		devInfo = info;
		aiFormat = null;
		feature2Enable = null;
		statusData = null;
		action = devInfo.getAction();		
		sts = null;

		// only the list and set actions are supported
		if (action != 1 && action != 3) {
			throw new rsSeaException(105,devInfo.getActionText());
		}
	}

	/**
	 * Nulls sts after shutting it down, so repeated calls do nothing.
	 */
	public void shutdown() {
		if (sts != null) {
			sts.shutdown();
			sts = null;
		}
	}

	/**
	 * Names match case-insensitively but values do not. "feature" accepts only "fc64K". "status"
	 * accepts only "enabled" or "disabled" and stores both the flag and the text. A null or
	 * rejected value returns 126, an unknown name returns 125, and success returns 0.
	 */
	public int setProperty(String name, String value)
	{
		if (value == null)
		{
			rsSeaUtility.printError(126,"  ",name);
			return 126;
		}

		if (name.equalsIgnoreCase("ess"))
		{
			if (sts.checkServerValue(value)) {
				rsSeaUtility.printError(126,value, name);
				return 126;
			}
			ssvr = value;
		}
		else if (name.equalsIgnoreCase("feature")) {
			if (!value.equals("fc64K")) {
				rsSeaUtility.printError(126, value, name);
				return 126;
			}

			feature2Enable = value;
		}
		else if (name.equalsIgnoreCase("status")) {
			if (value.equals("enabled"))
				statusFlag = true;
			else if (value.equals("disabled"))
				statusFlag = false;
			else {
				rsSeaUtility.printError(126, value, name);
				return 126;
			}

			statusData = value;
		}
		else {
			rsSeaUtility.printError(125, name);
			return 125;
		}

		return 0;
	}

	public int doAction() {
		int rc = 0;
		if (rc != 0)
			return rc;

		try {
			sts = new rsStorServices(devInfo);
		}
		catch (rsSeaException rsfe) {
			SeaLog.writeLog(1,"Instatiate a rsStorServices object FAILED");
			return rsfe.getErrCode();
		}
		
		if (action == 1)
		{
				rc = listFeatureCode();
		}
		else if (action == 3) {
			// A set needs all three properties; if any is missing, error 124 names all three.
			if ((ssvr != null) && (feature2Enable != null) && (statusData != null))
				rc = setFeature();
			else {
				rsSeaUtility.printError(124,
										"ess" + "|" + "feature" + "|" + "status");
				rc = 124;
			}
		}
		else {
			rsSeaUtility.printError(105,devInfo.getActionText());
			rc = 105;
		}

		// The session is shut down on every path that got past opening it.
		shutdown();
		return rc;	
	}

	private int listFeatureCode()
	{
		// The vector is created before the configuration load, so after a failed load
		// getFeatureCode returns an empty vector rather than null.
		vecFeats = new rsInfoVector();

		rsClusterProcessor cluster = null;

		// Load the machine_config
		int rc = retrieveMachineConfiguration(sts);
		if (rc != 0)
			return rc;

		for (int c = info.numberOfClusters() - 1; c >= 0; c--) {
			cluster = info.cluster(c);
			// Feature codes from every cluster are added, highest index first, with no removal of
			// duplicates across clusters.
			for (int lic = cluster.numberOfLICFCs() - 1; lic >= 0; lic--)
				vecFeats.addElement(new rsFeatureCodeListEntry(cluster.licFeatureCode(lic),sts));
		}
	
		rsSeaUtility.printTrace("TRC_9311", new String[] { vecFeats.size() + "" });		
		return 0;
	}

	/**
	 * Returns null until listFeatureCode has run.
	 */
	public rsInfoVector getFeatureCode() {
		return vecFeats;
	}

	private int setFeature() {
		// Retrieve the storage image configuration
		int rc = retrieveMachineConfiguration(sts);
		if (rc != 0)
			return rc;

		// nothing to do when the function is already in the requested state
		if (info.rules().is64KCylVolEnable() && statusFlag)
			return 0;
		else if (!info.rules().is64KCylVolEnable() && !statusFlag)
			return 0;

		// Clears earlier entries so that only this one function-status change is sent.
		info.clearActionList();
		info.setFunctionStatus(26, statusFlag);

		// A nonzero result from setConfig is returned as is. Otherwise a nonzero response code is
		// printed and mapped to 610.
		rc = sts.setConfig(65536,
									info.getActionList());
		if (rc != 0)
			return rc;
		else {
			int responseCode = sts.getResponse().responseCode();
			if (responseCode != 0) {
				rsSeaUtility.printError(610, Integer.toString(responseCode));
				return 610;
			}
		}
		
		return rc;
	}
}
