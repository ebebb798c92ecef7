/*
 * Lists the disk groups on each SSA adapter whose cluster affinity matches the adapter's own, and
 * attaches to each the number of the volume space built on it. listDiskGroup walks adapters and
 * loops. For every group it calls getVolumeSpaceIdBasedOnDg, which calls getVolumeSpaces to gather
 * every logical rank and then matches a rank by disk-group id. All three methods reload the
 * configuration through retrieveMachineConfiguration with the session that doAction opens in sts.
 */
package syneTec.provider;

import syneTec.exception.rsSeaException;
import syneTec.resource.rsDiskGroupListEntry;
import syneTec.rsDeviceInfo;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsInfoVector;
import torrivo.info.rsLogicalRank;
import torrivo.info.rsLogicalSubSystem;
import torrivo.info.rsSsaAdapter;
import torrivo.info.rsSsaLoop;

/**
 * <P>The <code>rsDiskGroupProvider</code> class
 * supports the ability to list disk group.
 *
 */
public class rsDiskGroupProvider extends rsSeaProvider
{
	/**
	 * Server value from the "ess" property; stays null when never set.
	 */
	private String ssvr = null;
	private int[] aiFormat;
	private boolean bStatusEnabled;
	private rsStorServices sts;
	private boolean bRefresh;
	private rsInfoVector vecGroups;
	private rsInfoVector vecVolumeSpace;
	private int action;

	/**
	 * Throws rsSeaException with code 105 for any action other than 1.
	 */
	public rsDiskGroupProvider(rsDeviceInfo info) throws rsSeaException
	{
		// Initialize the rsSeaProvider base class
		super();	

		devInfo = info;
		aiFormat = null;
		action = devInfo.getAction();		
		bStatusEnabled = false;
		sts = null;
		vecGroups = null;
		vecVolumeSpace = null;
		bRefresh = devInfo.isRefreshOn();

		// only the list action is supported
		if (action != 1) {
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
	 * Names match case-insensitively and only "ess" is accepted: null or rejected values return
	 * 126, other names return 125.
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
	 * A failed listing shuts the session down and returns rc. Otherwise the session is closed,
	 * reopened and closed, and an exception while reopening returns its code instead of 0.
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
			rc = listDiskGroup();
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

	private int listDiskGroup()
	{
		// Load the machine_config
		int rc = retrieveMachineConfiguration(sts);
		if (rc != 0)
			return rc;

		// create vector to hold disk groups
		vecGroups = new rsInfoVector(48);

		// Indices are walked from highest to lowest, so groups are added in reverse index order.
		for (int c = info.numberOfDeviceAdapters() - 1; c >= 0; c--)
			if (info.deviceAdapter(c) instanceof rsSsaAdapter) {
				rsSsaAdapter a = (rsSsaAdapter) info.deviceAdapter(c);

				for (int l = a.numberOfSsaLoops() - 1; l >= 0; l--) {
					if (bStatusEnabled) {
						rsSsaLoop lp = a.ssaLoop(l);

						for (int fd = lp.numberOfFormattingDiskGroups() - 1; fd >= 0; fd--)
							if (lp.formattingDiskGroup(fd).affinity() == a.clusterAffinity()) {
								// The group id has its first two characters dropped and the rest
								// parsed: an id of "dg7" gives 7. A non-numeric remainder throws
								// NumberFormatException.
								int volumeSpaceId = getVolumeSpaceIdBasedOnDg(Integer.parseInt(
																rsStorServices.mapDiskGroupToId(lp.formattingDiskGroup(fd)).substring(2)));
								vecGroups.addElement(new rsDiskGroupListEntry(info.vpd(), lp.formattingDiskGroup(fd),volumeSpaceId,sts));
							}
					}

					rsSsaLoop lp = a.ssaLoop(l);
			
					// Groups whose affinity differs from the adapter's cluster affinity are
					// skipped.
					for (int dg = lp.numberOfDiskGroups() - 1; dg >= 0; dg--)
						if (lp.diskGroup(dg).affinity() == a.clusterAffinity()) {
							int volumeSpaceId = getVolumeSpaceIdBasedOnDg(Integer.parseInt(
															rsStorServices.mapDiskGroupToId(lp.diskGroup(dg)).substring(2)));
							vecGroups.addElement(new rsDiskGroupListEntry(info.vpd(), lp.diskGroup(dg),volumeSpaceId,sts));
						}
				}
			}

		rsSeaUtility.printTrace("TRC_9300", new String[] { vecGroups.size() + "" });		
		return 0;
	}

	/**
	 * Calls getVolumeSpaces on every call, reloading the configuration and rebuilding
	 * vecVolumeSpace each time. A nonzero code from it is returned unchanged in place of an id.
	 */
	public int getVolumeSpaceIdBasedOnDg(int dgid) {
		int rc = getVolumeSpaces();
		if (rc != 0)
			return rc;

		// The first rank in vector order whose disk-group id equals "dg" plus dgid, ignoring case,
		// decides the result. For dgid 7 the rank must map to "dg7".
		for (int i = 0; i < vecVolumeSpace.size(); i++)
			if (rsStorServices.mapDiskGroupToId(((rsLogicalRank)vecVolumeSpace.elementAt(i)).diskGroup()).equalsIgnoreCase("dg" + dgid))
				return Integer.parseInt(rsStorServices.mapVolSpaceToId((rsLogicalRank)vecVolumeSpace.elementAt(i)).substring(2));

		// there is no volume space in the disk group
		return -1;
	}

	/**
	 * Replaces vecVolumeSpace with every logical rank of every logical subsystem, walked from the
	 * highest index down.
	 */
	public int getVolumeSpaces() {
		// Load the machine_config
		int rc = retrieveMachineConfiguration(sts);
		if (rc != 0)
			return rc;

		vecVolumeSpace = new rsInfoVector(16, 16);
		for (int i = info.numberOfLSSs() - 1; i >= 0; i--) {
			rsLogicalSubSystem lss = info.lss(i);

			for (int lr = lss.numberOfLogicalRanks() - 1; lr >= 0; lr--)
				vecVolumeSpace.addElement(lss.logicalRank(lr));
		}

		// Traces the number of ranks collected.
		rsSeaUtility.printTrace("TRC_9310", new String[] { vecVolumeSpace.size() + "" });		
		return 0;
	}

	/**
	 * Returns null until listDiskGroup has passed the configuration load.
	 */
	public rsInfoVector getInfoVector() {
		return vecGroups;
	}

	public void setDeviceInfo(rsDeviceInfo info) {
		devInfo =  info;
	}
}
