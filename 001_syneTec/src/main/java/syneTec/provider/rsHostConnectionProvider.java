/*
 * Validates name/value properties against a numeric action code, then performs that action on host
 * connections of a storage server. The constructor takes the action (1 list, 2 create, 3 modify, 4
 * delete) from devInfo, and setProperty is called once per property. doAction then checks that the
 * required properties are present, opens an rsStorServices session and dispatches to one action
 * method. It shuts the session down afterwards. Each action method first fills the inherited info
 * object with retrieveMachineConfiguration. Create, modify and delete then queue changes in info's
 * cleared action list, send them with setConfig and refresh the configuration.
 */
package syneTec.provider;

import java.util.Vector;

import syneTec.exception.rsSeaException;
import syneTec.resource.rsHostConnListEntry;
import syneTec.rsDeviceInfo;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsFCPort;
import torrivo.info.rsHostData;
import torrivo.info.rsInfoVector;
import torrivo.info.rsPort;
import torrivo.info.rsVolumeSet;

public class rsHostConnectionProvider extends rsSeaProvider
{
	/**
	 * Each constant equals the row index of its profile in aobjProfiles, the same index
	 * setProperty stores in hostProf. The table's second column is a different number, the host
	 * type: aix is row 2 but host type 0.
	 */
	public static final short solaris251 = 0;
	public static final short solaris26 = 1;
	public static final short aix = 2;
	public static final short dynix = 3;
	public static final short hpux = 4;
	public static final short linux = 5;
	public static final short nt4 = 6;
	public static final short dgux = 7;
	public static final short netware = 8;
	public static final short openvms = 9;
	public static final short tru64 = 10;
	public static final short irix = 11;
	public static final short os400 = 12;
	public static final short iscsigate = 13;
	public static final short linuxppc = 14;
	public static final short linux390 = 15;
	public static final short sunmpxio = 16;
	public static final short lodestone = 17;
	public static final short newport_a = 18;
	public static final short newport_b = 19;
	public static final short os400_b = 20;
	public static final short vmware = 21;

	// Profile name and the host type passed to the machine configuration
	public static final Object[][] aobjProfiles
	= {
		{ "solaris251", new Short((short) 5) },
		{ "solaris26",  new Short((short) 6) },
		{ "aix",        new Short((short) 0) },
		{ "dynix",      new Short((short) 14) },
		{ "hpux",       new Short((short) 4) },
		{ "linux",      new Short((short) 19) },
		{ "nt4",        new Short((short) 8) },
		{ "dgux",       new Short((short) 9) },
		{ "netware",    new Short((short) 10) },
		{ "openvms",    new Short((short) 11) },
		{ "tru64",      new Short((short) 16) },
		{ "irix",       new Short((short) 12) },
		{ "os400",      new Short((short) 2) },
		{ "iscsigate",  new Short((short) 22) },
		{ "linuxppc",   new Short((short) 20) },
		{ "linux390",   new Short((short) 21) },
		{ "sunmpxio",   new Short((short) 23) },
		{ "lodestone",  new Short((short) 24) },
		{ "newport_a",  new Short((short) 25) },
		{ "newport_b",  new Short((short) 26) },
		{ "os400_b",    new Short((short) 27) },
		{ "vmware",     new Short((short) 28) }
	};

	/**
	 * Selects which properties setProperty accepts and which method doAction calls; 5 is rejected
	 * by the constructor.
	 */
	private int action;
	/**
	 * Row index into aobjProfiles, or -1 until a "profile" property matches a row name.
	 */
	private short hostProf;
	private String hostName;
	/**
	 * The new* fields are only accepted for action 3 and replace the matching attribute of the
	 * found host.
	 */
	private String newHostName = null;
	private String wwpn;
	private String newWwpn;
	private String ssvr;
	private int[] aiFormat;

	private rsStorServices sts;
	/**
	 * Port id strings parsed by getPortIdList; stays null when the value is "ALL".
	 */
	private Vector vPortIds;
	private Vector vNewPortIds;
	/**
	 * True means no port restriction, either from "ALL" or because "ports" was never given;
	 * doAction passes the negation as restrictPorts.
	 */
	private boolean bPortOff;
	private boolean bNewPortOff;
	/**
	 * Needed because bNewPortOff is true both for "newports=ALL" and for no "newports" at all;
	 * only this flag tells action 3 that a port change was requested.
	 */
	private boolean bNewPortsSet = false;
    private boolean bRefresh;
    private rsInfoVector vecHosts;
    /**
     * Id returned by info.addHost for the host most recently created, readable through getHostID.
     */
    int iHostId;

	public static final String[] astrDefFmt = { "host", "init", "profile", "ports", "attach" };
	public static final String[] astrAltFmt = null;
	public static final int[] aiDefaultFormat = { 0,   1,    2,   3 };

	public rsHostConnectionProvider(rsDeviceInfo devInfo) throws rsSeaException
	{
		hostName = null;
		newWwpn = null;
		wwpn = null;
		ssvr = null;
		hostProf = -1;

		this.devInfo = devInfo;
		this.aiFormat = null;
		this.sts = null;
		this.vNewPortIds = null;
		this.vPortIds = null;

		this.action = this.devInfo.getAction();
		this.bNewPortOff = true;
		this.bPortOff = true;
        this.bRefresh = this.devInfo.isRefreshOn();
        vecHosts = null;
        iHostId = 0;

		// Action 5 fails at construction with error 105, before any property is set.
		if (action == 5) {
			throw new rsSeaException(105,this.devInfo.getActionText());
		}
	}

	public void shutdown()
	{
		// Clearing sts makes a second call harmless; doAction calls this after every dispatched
		// action.
		if (sts != null) {
			sts.shutdown();
			sts = null;
		}
	}

	/**
	 * Names match case-insensitively. Returns 0 on success, 126 for an invalid value, 127 when the
	 * property is not allowed for the current action and 125 for an unknown name; each error is
	 * printed first. A null value gives 126 before the name is even checked.
	 */
	public int setProperty(String name, String value)
	{
		if (value == null) {
			rsSeaUtility.printError(126, "  ", name);
			return 126;
		}
		if (name.equalsIgnoreCase("ess")) {
			// A true result from checkServerValue means the value is rejected.
			if (rsStorServices.checkServerValue(value)) {
				rsSeaUtility.printError(126, value, name);
				return 126;
			}
			ssvr = value;
		}
		else if (name.equalsIgnoreCase("host")) {
			if ((action != 1) && (action != 3) && 
				(action != 2) && (action != 4))
			{
				rsSeaUtility.printError(127, name);
				return 127;
			}
			// Accepts 1 to 29 characters without quote, backslash, slash or tab: "db01" passes, a
			// 30-character name or "a/b" gives 126.
			if (value.length()==0 || value.length()>29 ||
				value.indexOf('\'')>-1 || value.indexOf('\\')>-1 ||
				value.indexOf('/')>-1 || value.indexOf('\t')>-1)
			{
				rsSeaUtility.printError(126, value, name);
				return 126;
			}
			hostName = value;
		}
		else if (name.equalsIgnoreCase("init")) {
			if ((action != 1) && (action != 3) && 
				(action != 2) && (action != 4))
			{
				rsSeaUtility.printError(127, name);
				return 127;
			}
			// Requires exactly 16 hex digits; upper-casing lets later case-sensitive equals checks
			// match "abcd..." and "ABCD..." alike.
			if (value.length() != 16 || !rsSeaUtility.isHexString(value)) {
				rsSeaUtility.printError(126, value, name);
				return 126;
			}
			wwpn = value.toUpperCase();
		}
		else if (name.equalsIgnoreCase("profile")) {
			if (action != 2) {
				rsSeaUtility.printError(127, name);
				return 127;
			}
			// The loop stops once hostProf leaves -1, so the first matching row wins. A repeated
			// "profile" property skips the loop and keeps the earlier value.
			for (short indx = 0; (indx < aobjProfiles.length) && hostProf == -1; indx++) {
				if (((String)aobjProfiles[indx][0]).equalsIgnoreCase(value)) {
					hostProf = indx;
				}
			}
			if (hostProf == -1) {
				rsSeaUtility.printError(126, value, name);
				return 126;
			}
		}
		else if (name.equalsIgnoreCase("ports")) {
			if (action != 2) {
				rsSeaUtility.printError(127, name);
				return 127;
			}
			// "ALL" in any case lifts the port restriction; any other value must parse to a list
			// or the call fails with 126.
			bPortOff = value.equalsIgnoreCase("ALL");
			if (!bPortOff) {
				vPortIds = rsStorServices.getPortIdList(value);
			}
			if (!bPortOff && vPortIds == null) {
				rsSeaUtility.printError(126, value, name);
				return 126;
			}
		}
		else if (name.equalsIgnoreCase("newhost")) {
			if (action != 3) {
				rsSeaUtility.printError(127, name);
				return 127;
			}
			if (value.length()==0 || value.length()>29 ||
				value.indexOf('\'')>-1 || value.indexOf('\\')>-1 ||
				value.indexOf('/')>-1 || value.indexOf('\t')>-1)
			{
				rsSeaUtility.printError(126, value, name);
				return 126;
			}
			newHostName = value;
		}
		else if (name.equalsIgnoreCase("newinit")) {
			if (action != 3) {
				rsSeaUtility.printError(127, name);
				return 127;
			}
			if (value.length() != 16 || !rsSeaUtility.isHexString(value)) {
				rsSeaUtility.printError(126, value, name);
				return 126;
			}
			newWwpn = value.toUpperCase();
		}
		else if (name.equalsIgnoreCase("newports")) {
			if (action != 3) {
				rsSeaUtility.printError(127, name);
				return 127;
			}
			bNewPortsSet = true;
			bNewPortOff = value.equalsIgnoreCase("ALL");
			if (!bNewPortOff) {
				vNewPortIds = rsStorServices.getPortIdList(value);
			}
			if (!bNewPortOff && vNewPortIds == null) {
				rsSeaUtility.printError(126, value, name);
				return 126;
			}
		}
		else {
			rsSeaUtility.printError(125, name);
			return 125;
		}
		return 0;
	}

	public int doAction()
	{
		int result;
		// Every missing or conflicting property is printed before returning, and the code of the
		// last one found is returned.
		int inpErrs = 0;	// Error code for missing or conflicting input

		// Validate input
		if (action == 2) {
			if (ssvr == null) {
				rsSeaUtility.printError(124, "ess");
				inpErrs = 124;
			}
			if (hostName == null) {
				rsSeaUtility.printError(124, "host");
				inpErrs = 124;
			}
			if (wwpn == null) {
				rsSeaUtility.printError(124, "init");
				inpErrs = 124;
			}
			if (hostProf == -1) {
				rsSeaUtility.printError(124, "profile");
				inpErrs = 124;
			}
		}
		else if (action == 3 || action == 4) {
			if (ssvr == null) {
				rsSeaUtility.printError(124, "ess");
				inpErrs = 124;
			}
			// Modify and delete need exactly one of host or init: neither gives 124, both give
			// 130. Listing may give both, and then init is used.
			if (hostName == null && wwpn == null) {
				rsSeaUtility.printError(124, "host|init");
				inpErrs = 124;
			}
			else if (hostName != null && wwpn != null) {
				rsSeaUtility.printError(130, "host", "init");
				inpErrs = 130;
			}
		}

		// A modify with nothing to change is refused with 124.
		if (action == 3 && (newHostName == null && newWwpn == null &&
			!bNewPortsSet)
	    ) {
			rsSeaUtility.printError(124, "newhost|newinit|newports");
			inpErrs = 124;
		}

		if (inpErrs != 0) {
			return inpErrs;
		}

		// Instantiate a rsStorServices object
		try {
			// The session is opened only after validation passes; on failure sts stays null, so no
			// shutdown is needed.
			this.sts = new rsStorServices(this.devInfo);
		}
		catch (rsSeaException sexc) {
            SeaLog.writeLog(1,"Instatiate a rsStorServices object FAILED");
			return sexc.getErrCode();
		}

		switch (action) {
		case 1:
			result = this.listHostConnection();
			break;
		case 2:
			result = this.createHostConnection(ssvr, hostName, wwpn, hostProf, vPortIds, !bPortOff);
			break;
		case 3:
			result = this.setHostConnection(ssvr, hostName, wwpn, newHostName, newWwpn, vNewPortIds, !bNewPortOff);
			break;
		case 4:
			result = this.deleteHostConnection(ssvr, hostName, wwpn);
			break;
		default:
			rsSeaUtility.printError(105, devInfo.getActionText());
			result = 105;
		}
		// Action methods return to this point even on their own errors, so the session is always
		// closed after a dispatch.
		shutdown();
		return result;
	}

	/**
	 * Looks up by initiator first (fibre-attached hosts only), else by display name, else takes
	 * every host. Name lookups and the full list skip hosts whose sResId is negative. A lookup
	 * stops at its first match and returns 501 or 502 when nothing is found.
	 */
	private int listHostConnection()
	{
		int rc = 0;

		rc = retrieveMachineConfiguration(sts);
		if (rc != 0) {
			return rc;
		}
		vecHosts = new rsInfoVector(info.numberOfHosts());
		if (wwpn != null) {
			for (int x=0; x<info.numberOfHosts(); x++) {
				if (info.host(x).isFibreAttached()) {
					if (info.host(x).wwpn().equals(wwpn)) {
                        vecHosts.addElement( new rsHostConnListEntry(info.host(x), sts) );
						break;
					}
				}
			}
            if (vecHosts.size() == 0) {
				rsSeaUtility.printError(501, wwpn);
				return 501;
			}
		}
		else if (hostName != null) {
			for (int x=0; x<info.numberOfHosts(); x++) {
				if (info.host(x).sResId >= 0) {
					if (info.host(x).displayName().equals(hostName)) {
                        vecHosts.addElement( new rsHostConnListEntry(info.host(x), sts));
						break;
					}
				}
			}
            if (vecHosts.size() == 0) {
				rsSeaUtility.printError(502, hostName);
				return 502;
			}
		}
		else {	// All host connections
            for (int x=0; x<info.numberOfHosts(); x++) {
                if (info.host(x).sResId >= 0) {
                    vecHosts.addElement( new rsHostConnListEntry(info.host(x), sts));
                }
            }
		}
        rsSeaUtility.printTrace("TRC_9301", new String[]{""+vecHosts.size()});
		return 0;
	}

	/**
	 * Fails with 504 if any host already has the name, or 505 if a fibre-attached host has the
	 * initiator. Then it queues the host and a volume set for it and applies them.
	 */
	private int createHostConnection(String ssvr, String h, String i, int p, 
	                                   Vector ports, boolean restrictPorts)
	{
		rsHostData host = null;
		int volset = 0;
		Vector portList = null;
		short hReg = 0;
		int resp;
		int rc = 0;

		rc = retrieveMachineConfiguration(sts);
		if (rc != 0) {
			return rc;
		}
		for (int x=0; x<info.numberOfHosts(); x++) {
			host = info.host(x);
			if (host.displayName().equals(h)) {
				rsSeaUtility.printError(504, h);
				return 504;
			}
			if (host.isFibreAttached() && host.wwpn().equals(i)) {
				rsSeaUtility.printError(505, i);
				return 505;
			}
		}
		// Lookup the profile
		short capability = ((Short)aobjProfiles[p][1]).shortValue();
		// Scans bus configs from last to first, so the highest-indexed config with the profile's
		// host type supplies hReg. Example: "linux" is row 5, host type 19; if no config has type
		// 19, resp ends at -1 and 524 is returned.
		for (resp=info.rules().numberOfBusConfigs()-1; resp>=0; resp--) {
			if (info.rules().busConfig(resp).hostType() == capability) {
				hReg = info.rules().busConfig(resp).capability();
				break;
			}
		}
		if (resp < 0) {
			rsSeaUtility.printError(524, (String)aobjProfiles[p][0]);
			return 524;
		}

		if (restrictPorts) {
			portList = new Vector();
    		for (int x=0; x<ports.size(); x++) {
	            rsPort port = sts.mapIdToPort((String)ports.elementAt(x));
			    if (port == null) {
			        // Splits the unknown id into its parts for the message; adding 'A' turns the
			        // third part into a letter, so 0 prints as A and 2 as C.
			        int[] pi = rsStorServices.convertPortId((String)ports.elementAt(x));
				    rsSeaUtility.printError(511, new Object[]
					    {ports.elementAt(x), ""+pi[0], ""+pi[1], ""+(char)(pi[2]+'A')});
				    return 511;
            	}
				portList.addElement(port);
			}
		}
		else {
			// An empty list is passed when ports are unrestricted.
			portList = new Vector();
		}

		// Clearing first keeps changes queued by earlier operations out of this request.
		info.clearActionList();
		iHostId = info.addHost(h, capability, (short) 2, i, null, null, portList);

		// The volume set is named after the host plus "00" ("db01" becomes "db0100"), uses the
		// capability found above, and is assigned to the host just added.
		volset = info.addVolumeSet(h+"00", hReg, false);
		info.assignVolumeSet(null, volset, null, iHostId);

		// A nonzero return from setConfig is passed through unchanged; a nonzero server response
		// code is printed and reported as 610.
		resp = sts.setConfig(65536, info.getActionList());
	    if (resp != 0) {
	    	return resp;
	    }
	    if ((resp = sts.getResponse().responseCode()) != 0) {
            rsSeaUtility.printError(610, Integer.toString(resp));
	        return 610;
	    }
	    // A failed refresh is only printed; the create still returns 0 because the change was
	    // already applied.
	    resp = updateMachineConfiguration(sts);
        if (resp != 0) {
	        rsSeaUtility.printError(resp,Integer.toString(resp));
        }
	    return 0;
	}

    public rsInfoVector getInfoVector() 
    { 
        return vecHosts; 
    }
    
    public int getHostID()
    {
        return iHostId;
    }

	/**
	 * Finds the first host whose fibre initiator or display name matches and refuses SCSI-attached
	 * hosts with 503. It queues removal of the host's volume sets, then the host itself, and
	 * applies the queue.
	 */
	private int deleteHostConnection(String ssvr, String h, String i)
	{
		rsHostData host = null;
		int resp = 0;
		int rc = 0;

		rc = retrieveMachineConfiguration(sts);
		if (rc != 0) {
			return rc;
		}
		for (int index=0; index<info.numberOfHosts(); index++) {
			if ((i != null && info.host(index).isFibreAttached() && info.host(index).wwpn().equals(i)) ||
				(h != null && info.host(index).displayName().equals(h))) 
			{
				host = info.host(index);
				break;
			}
		}
		if (host == null) {
			if (i != null) {
				rsSeaUtility.printError(501, i);
				return 501;
			}
			rsSeaUtility.printError(502, h);
			return 502;
		}
		if (host.isScsiAttached()) {
			rsSeaUtility.printError(503, (i!=null)?i:h);
			return 503;
		}
		info.clearActionList();
		//
		// Remove the volume sets then the host
		//
		for (int x=0; x<host.numberOfInterfaces(); x++) {
			if (host.hostInterface(x) instanceof rsVolumeSet) {
				info.removeVolumeSet((rsVolumeSet)host.hostInterface(x));
			}
		}
		info.removeHost(host.displayName());

		resp = sts.setConfig(65536, info.getActionList());
	    if (resp != 0) {
	    	return resp;
	    }
	    if ((resp = sts.getResponse().responseCode()) != 0) {
            rsSeaUtility.printError(610, Integer.toString(resp));
            return 610;
        }
        resp = updateMachineConfiguration(sts);
        if (resp != 0) {
	        rsSeaUtility.printError(resp,Integer.toString(resp));
        }
        return 0;
	}

	/**
	 * Uses the same lookup and SCSI check as deleteHostConnection, then rewrites the host with any
	 * new name, initiator and port list.
	 */
	private int setHostConnection(String ssvr, String h, String i,
	                              String newh, String newi, Vector newportIds, boolean resetPorts)
	{
		rsHostData host = null;
		Vector portList = null;
		int resp = 0;
		int rc = 0;

		rc = retrieveMachineConfiguration(sts);
		if (rc != 0) {
			return rc;
		}
		for (int index=0; index<info.numberOfHosts(); index++) {
			if ((i != null && info.host(index).isFibreAttached() && info.host(index).wwpn().equals(i)) ||
				(h != null && info.host(index).displayName().equals(h))) 
			{
				host = info.host(index);
				break;
			}
		}
		if (host == null) {
			if (i != null) {
				rsSeaUtility.printError(501, i);
				return 501;
			}
			rsSeaUtility.printError(502, h);
			return 502;
		}
		if (host.isScsiAttached()) {
			rsSeaUtility.printError(503, (i!=null)?i:h);
			return 503;
		}
		// With resetPorts and no ids, the host's current filtered ports are copied in reverse
		// index order, but only if its port filter is on.
		if (resetPorts && newportIds == null) {
			if (host.isPortFilterOn()) {
				portList = new Vector(host.numberOfFilteredPorts());
				for (int x=host.numberOfFilteredPorts()-1; x>=0; x--) {
					portList.addElement(host.filteredPort(x));
				}
			}
		}
		else if (resetPorts) {
			portList = new Vector(16);
			for (int x=0; x<newportIds.size(); x++) {
				rsPort port = sts.mapIdToPort((String)newportIds.elementAt(x));
            				// New ports must map to an rsFCPort; anything else is reported as 511
            				// like an unknown id.
            				if (port==null || !(port instanceof rsFCPort)) {
				        int[] pi = rsStorServices.convertPortId((String)newportIds.elementAt(x));
					rsSeaUtility.printError(511, new Object[]
						{newportIds.elementAt(x), ""+pi[0], ""+pi[1], ""+(char)(pi[2]+'A')});
					return 511;
                			}
				portList.addElement(port);
			}
		}
		info.clearActionList();
		// Unset new values fall back to the current ones, so only the given fields change; host
		// type, hostname and description are always carried over.
		if (newh == null) {
			newh = host.displayName();
		}
		if (newi == null) {
			newi = host.wwpn();
		}
		info.modifyHost(host, newh, host.hostType(), newi, host.hostname(), host.description(), portList);

		resp = sts.setConfig(65536, info.getActionList());
	    if (resp != 0) {
	    	return resp;
	    }
	    if ((resp = sts.getResponse().responseCode()) != 0) {
            rsSeaUtility.printError(610, Integer.toString(resp));
	        return 610;
	    }
	    resp = updateMachineConfiguration(sts);
        if (resp != 0) {
	        rsSeaUtility.printError(resp,Integer.toString(resp));
        }
	    return 0;
	}



}
