/*
 * Lists the disk drive modules on each SSA adapter by loading the machine configuration and
 * collecting the modules that belong to disk groups with the adapter's cluster affinity. Callers
 * construct the provider with the list action, may set the "ess" property, call doAction, and then
 * read the result through getInfoVector. The storage services session in sts is opened and closed
 * inside doAction. listDdms reads it and passes it to each list entry.
 */
package syneTec.provider;

import java.util.Hashtable;

import syneTec.exception.rsSeaException;
import syneTec.resource.rsDiskDriveModuleListEntry;
import syneTec.rsDeviceInfo;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsDiskDriveModule;
import torrivo.info.rsDiskGroup;
import torrivo.info.rsInfoVector;
import torrivo.info.rsSsaAdapter;
import torrivo.info.rsSsaLoop;

/**
 * <P>The <code>rsDiskDriveModuleProvider</code> class
 * supports the ability to list disk drive module(ddm).
 *
 */
public class rsDiskDriveModuleProvider extends rsSeaProvider
{
	/**
	 * Server value from the "ess" property, passed into every list entry; it stays null when the
	 * property was never set.
	 */
	private String ssvr = null;
	private int[] aiFormat;
	private boolean bStatusEnabled;
	private rsStorServices sts;
	private boolean bRefresh;
	private rsInfoVector vecDdms;
	private int action;

	/**
	 * Throws rsSeaException with code 105 for any action other than 1, so doAction's fallback
	 * branch is reached only if the action changes later.
	 */
	public rsDiskDriveModuleProvider(rsDeviceInfo info) throws rsSeaException
	{
		// Initialize the rsSeaProvider base class
		super();	

		devInfo = info;
		aiFormat = null;
		action = devInfo.getAction();		
		bStatusEnabled = false;
		sts = null;
		vecDdms = null;
		bRefresh = devInfo.isRefreshOn();

		// only the list action is supported
		if (action != 1) {
			throw new rsSeaException(105,devInfo.getActionText());
		}
	}

	/**
	 * Nulls sts after shutting it down, so a second call does nothing.
	 */
	public void shutdown() {
		if (sts != null) {
			sts.shutdown();
			sts = null;
		}
	}

	/**
	 * Property names match case-insensitively; "ess" is the only one accepted. A null value
	 * returns 126, a value for which checkServerValue returns true also returns 126, and any other
	 * name returns 125.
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
			if (rsStorServices.checkServerValue(value)) {
				rsSeaUtility.printError(126,value, name);
				return 126;
			}

			ssvr = value;
			return 0;
		}

		rsSeaUtility.printError(125, name);
		return 125;
	}

	/**
	 * On a failed listing the session is shut down and rc returned. On success it is shut down,
	 * reopened and shut down again, and an exception while reopening returns that exception's code
	 * instead of 0.
	 */
	public int doAction() {
		int rc = 0;

		try {
			sts = new rsStorServices(devInfo);
		}
		catch (rsSeaException rsfe) {
			SeaLog.writeLog(1,"Instatiate a rsStorServices object FAILED");
			return rsfe.getErrCode();
		}
		
		if (action == 1)
			rc = listDdms();
		else {
			rsSeaUtility.printError(105,devInfo.getActionText());
			rc = 105;
		}
	
		if (rc != 0) {
			shutdown();
			return rc;
		}
		else {
			try {
				shutdown();
				sts = new rsStorServices(devInfo);
			}
			catch (rsSeaException rsfe) {
				return rsfe.getErrCode();
			}
		}

		shutdown();
		return rc;
	}

	private int listDdms()
	{
		// Load the machine_config
		int rc = retrieveMachineConfiguration(sts);
		if (rc != 0)
			return rc;

		// create vector to hold disk drive modules
		vecDdms = new rsInfoVector(100);

		// Adapters, loops, drawers and modules are walked from the highest index down, so entries
		// appear in reverse index order.
		for (int c = info.numberOfDeviceAdapters() - 1; c >= 0; c--)
			if (info.deviceAdapter(c) instanceof rsSsaAdapter) {
				rsSsaAdapter a = (rsSsaAdapter) info.deviceAdapter(c);

				for (int l = a.numberOfSsaLoops() - 1; l >= 0; l--) {
					if (bStatusEnabled) {
						rsSsaLoop lp = a.ssaLoop(l);
				
						for (int fd = lp.numberOfFormattingDiskGroups() - 1; fd >= 0; fd--)
							if (lp.formattingDiskGroup(fd).affinity() == a.clusterAffinity()) {
								for (int fddm = lp.formattingDiskGroup(fd).numberOfDdms() - 1; fddm >= 0; fddm--)
									vecDdms.addElement(new rsDiskDriveModuleListEntry(
										info.vpd(),lp.formattingDiskGroup(fd).ddm(fddm),lp.formattingDiskGroup(fd),sts,ssvr));
							}
					}

					// Hashtable of this loop's disk groups, keyed by group number
					Hashtable h = new Hashtable();
					rsSsaLoop lp = a.ssaLoop(l);
				
					// Only groups with the adapter's cluster affinity are keyed, so with groups 2
					// and 5 present, only modules whose rankSite is 2 or 5 are listed below.
					for (int dg = lp.numberOfDiskGroups() - 1; dg >= 0; dg--)
						if (lp.diskGroup(dg).affinity() == a.clusterAffinity()) {
							// A second group with the same number replaces the first in the table;
							// because the loop counts down, the lowest-index group wins.
							h.put(new Integer(lp.diskGroup(dg).groupNumber()), lp.diskGroup(dg));
						}

					lp = a.ssaLoop(l);

					for (int d = lp.numberOfDiskDrawers() - 1; d >= 0; d--) {
						for (int ddm = lp.diskDrawer(d).numberOfDDMs() - 1; ddm >= 0; ddm--) {
							rsDiskDriveModule tempDdm = lp.diskDrawer(d).diskDriveModule(ddm);
							// The module's rankSite is used as the group number to find its owning
							// group; a module with no matching group is left out.
							if (h.get(new Integer(tempDdm.rankSite())) != null) {
								vecDdms.addElement(new rsDiskDriveModuleListEntry(
													info.vpd(),tempDdm,(rsDiskGroup)h.get(new Integer(tempDdm.rankSite())),sts,ssvr));
							}
						}
					}
				}
			}

		// Traces the number of collected entries.
		rsSeaUtility.printTrace("TRC_9300", new String[] { vecDdms.size() + "" });		
		return 0;
	}

	/**
	 * Returns null until listDdms has run past the configuration load.
	 */
	public rsInfoVector getInfoVector() {
		return vecDdms;
	}

	public void setDeviceInfo(rsDeviceInfo info) {
		devInfo =  info;
	}
}
