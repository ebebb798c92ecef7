/*
 * Shows, adds or removes the access that hosts have to volumes on a storage server. setProperty
 * validates and stores the host, init, volume, ess and ports values. doAction checks that the
 * combination suits the action, opens an rsStorServices session and sends action 1 to
 * getVolumeList, 2 to exposeLun and 4 to unexposeLun, then shuts the session down. Each of these
 * first reads the machine configuration into this.info. The add and remove paths build an action
 * list on it and submit that list through setConfig.
 */
package syneTec.provider;

import java.util.Vector;

import syneTec.exception.rsSeaException;
import syneTec.resource.rsVolumeAccessListEntry;
import syneTec.rsDeviceInfo;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsHostData;
import torrivo.info.rsInfoVector;
import torrivo.info.rsLogicalSubSystem;
import torrivo.info.rsLogicalVolume;
import torrivo.info.rsLogicalVolumeCkd;
import torrivo.info.rsPort;
import torrivo.info.rsScsiId;
import torrivo.info.rsScsiPort;
import torrivo.info.rsVolumeSet;

public class rsVolumeAccessProvider extends rsSeaProvider
{
	private int action;
	private String hostName;
	private String wwpn;
	private String ssvr;
	private int[] aiFormat;
	/**
	 * Holds parsed volume ids. Element 0 may be the keyword "all", "assigned" or "unassigned", and
	 * the code treats that keyword as a selector rather than as an id.
	 */
	private Vector vVolID;
	private rsStorServices sts;
	private boolean bRefresh;
	private rsInfoVector vecVolAcc;
	private Vector vecVols;
	private rsInfoVector vecHosts;
	/**
	 * True unless the ports property gave a list other than "ALL"; exposeLun receives its negation
	 * as the port-restriction flag.
	 */
	private boolean bPortOff;
	private Vector vPortIds;

	/**				Header column strings. */
    public static final String astrHeadTxt[] = {
        rsSeaUtility.getMsg("VA_HEAD0"),
		rsSeaUtility.getMsg("VA_HEAD1"),
		rsSeaUtility.getMsg("VA_HEAD2"),
		rsSeaUtility.getMsg("VA_HEAD3"),
		rsSeaUtility.getMsg("VA_HEAD4"),
		rsSeaUtility.getMsg("VA_HEAD5"),
		rsSeaUtility.getMsg("VA_HEAD6"),
		rsSeaUtility.getMsg("VA_HEAD7")};

    /**				Column widths, based on column headers and/or
	 *				maximum sizes. */
    public static final short asColWidth[] = {
        (short)Math.max(10,
            rsVolumeAccessProvider.astrHeadTxt[0].length()),
        (short)Math.max(4,
        	rsVolumeAccessProvider.astrHeadTxt[1].length()),
        (short)Math.max(4,
       		rsVolumeAccessProvider.astrHeadTxt[2].length()),
        (short)Math.max(6,
       		rsVolumeAccessProvider.astrHeadTxt[3].length()),
        16,
		(short) -1,
		(short)Math.max(1,
       		rsVolumeAccessProvider.astrHeadTxt[6].length()),
		(short)-1
    };

	/**				Default format string array */
	public static final String[] astrDefFmt = new String[] {"server","vol",
		"lun","sz","init","host","target","ports"};
	/**				Alternate format string array */
	public static final String[] astrAltFmt = null;
	/**				Default format index array */
	public static final int[] aiDefaultFormat = new int[] {1,2,3,4,5};

	public rsVolumeAccessProvider(rsDeviceInfo devInfo) throws rsSeaException
	{
		this.devInfo = devInfo;
		this.action = this.devInfo.getAction();
		this.hostName=null;
		this.wwpn=null;
		this.ssvr=null;
		this.aiFormat=null;
		this.vVolID=null;
		this.sts=null;
		this.bRefresh=this.devInfo.isRefreshOn();
		this.vecVolAcc=null;
		this.vecVols = null;
		this.vecHosts=null;
		this.bPortOff=true;
		this.vPortIds = null;

		// Actions 3 and 5 fail at construction; any other action apart from 1, 2 and 4 is caught
		// later in doAction with 105.
		if(this.action==3 ||
		   this.action==5) {
			throw new rsSeaException(
			105,this.devInfo.getActionText());
		}
	}

	public void shutdown()
	{
		if(this.sts != null) {
			this.sts.shutdown();
			this.sts=null;
		}
	}


	/**
	 * Sets the properties of the resource to be managed
	 * @param property The name of the property
	 * @param value The value of the property
	 * @return The status code
	 */
	public int setProperty(String property, String value)
	{
		if(value == null){	// then value expected in next argument.
			rsSeaUtility.printError(126,"  ",property);
			return(126);
		}

		if(property.equalsIgnoreCase("host")) {
			// A host name must be 1 to 29 characters long and must not contain a single quote,
			// backslash, slash or tab.
			if(value.length() == 0 || value.length() > 29
				|| value.indexOf('\'') > -1 || value.indexOf('\\') > -1
				|| value.indexOf('/') > -1 || value.indexOf('\t') > -1 ){
				rsSeaUtility.printError(126,
					value,property);
				return(126);
			}

			this.hostName = value;
		}
		else if(property.equalsIgnoreCase("init")) {
			// The WWPN must be exactly 16 hex digits. It is stored upper-cased and later compared
			// with host WWPNs by exact equals.
			if(value.length()!=16 || !rsSeaUtility.isHexString(value)) {
				rsSeaUtility.printError(126,
						value,property);
				return(126);
			}

			this.wwpn = value.toUpperCase();
		}
		else if(property.equalsIgnoreCase("volume")) {
			// getVolumeIdList's second argument is 16; a null result means the list could not be
			// used and is reported as 126.
			this.vVolID = rsStorServices.getVolumeIdList(value,16);

			if(this.vVolID==null) {
				rsSeaUtility.printError(126,
					value,property);
				return(126);
			}
		}
		else if(property.equalsIgnoreCase("ess")) {
			if(rsStorServices.checkServerValue(value)) {
				rsSeaUtility.printError(126,
					value,property);
				return(126);
			}
			this.ssvr = value;
		}
		else if(property.equalsIgnoreCase("ports")) {
			// Ports are only accepted for action 2; any other action rejects the property with
			// 127.
			if(this.action != 2) {
				rsSeaUtility.printError(
					127,
					property);
				return(127);
			}

			// "ALL", in any case, leaves vPortIds null and applies no port restriction.
			this.bPortOff = value.equalsIgnoreCase("ALL");
			if(!this.bPortOff) {
				this.vPortIds=rsStorServices.getPortIdList(value);
			}
			System.out.println("received port ids in torrivo: " + this.
			vPortIds);

			if(!this.bPortOff && this.vPortIds==null) {
				rsSeaUtility.printError(126,
					value,property);
				return(126);
			}
		}
		else {
			rsSeaUtility.printError(125,property);
			return(125);
		}

		return 0;
	}

	/**
	 * Execute the action specified
	 * @return The status code
	 */
	public int doAction()
	{
		int iRC=0;

		// Every problem is printed, but iRC keeps only the last code set. For example, if both
		// init and host are given and specific volumes lack ess, 130 is printed first and 124 is
		// returned.
		if(this.action == 1) {
			if(this.wwpn != null && this.hostName != null) {
				rsSeaUtility.printError(130,
					"init","host");
				iRC=130;
			}
			if(this.hostName != null && this.vVolID != null) {
				rsSeaUtility.printError(130,
					"host","volume");
				iRC=130;
			}
			// Listing specific volume ids requires ess; the three keywords do not.
			if(this.ssvr==null && this.vVolID != null &&
					   !this.vVolID.elementAt(0).equals("all") &&
							   (!this.vVolID.elementAt(0).equals("assigned")) &&
							   (!this.vVolID.elementAt(0).equals("unassigned"))
			) {
				rsSeaUtility.printError(124,"ess");
				iRC=124;
			}
		}
		else if(this.action == 2 ||
				this.action == 4) {
			if(this.ssvr==null) {
				rsSeaUtility.printError(124,"ess");
				iRC=124;
			}
			if(this.vVolID==null) {
				rsSeaUtility.printError(124,"volume");
				iRC=124;
			}
			// Exactly one of init or host is required for add and remove.
			if(this.wwpn==null && this.hostName==null) {
				rsSeaUtility.printError(124,
					"init|host");
				iRC=124;
			}
			else if(this.wwpn!=null && this.hostName != null){
				rsSeaUtility.printError(130,
					"init","host");
				iRC=130;
			}
			// The empty branch skips the keyword checks when no volume was given, since 124 was
			// already reported. Add and remove both reject "assigned" and "unassigned". "all" is
			// refused only for add, so remove can strip every volume from a host's set.
			if(this.vVolID==null) {} else
			if(this.vVolID.elementAt(0).equals("assigned") ||
					this.vVolID.elementAt(0).equals("unassigned")) {
				rsSeaUtility.printError(127,
					"volume=" + (String)this.vVolID.elementAt(0));
				iRC=127;
			}
			else if(this.action == 2 &&
					this.vVolID.elementAt(0).equals("all")) {
				rsSeaUtility.printError(127,
					"volume=all");
				iRC=127;
			}
		}

		if(iRC != 0) {
			return iRC;
		}

		// The session is opened only after validation passes, so invalid input never contacts the
		// server.
		try {
			this.sts = new rsStorServices(this.devInfo);
		}
		catch(rsSeaException e)
		{
		   	SeaLog.writeLog(1,"Instatiate a rsStorServices object FAILED");
		   	return(e.getErrCode());
		}


		switch (this.action)
		{
			default:
				rsSeaUtility.printError(105,
					this.devInfo.getActionText());
				iRC=105;
				break;
			case 1: iRC=this.getVolumeList(); break;
			case 2: iRC=this.exposeLun(this.ssvr,this.vVolID,
							this.hostName,this.wwpn,this.vPortIds,!this.bPortOff); break;
			case 4: iRC=this.unexposeLun(this.ssvr,this.vVolID,
							this.hostName,this.wwpn); break;
		}

		this.shutdown();
		return iRC;
	}


	/**
	 * Performs action "show volume access".
	 * @return The status code.
	 */
	private int getVolumeList()
	{
		int iRC = 0;
		int x,y,k,n;
		rsLogicalVolume lv;
		rsLogicalSubSystem lss;
		rsHostData hst= null,h;
		rsInfoVector ivecVols=null;
		rsScsiPort sp;
		boolean b1,b2;
		int cnt2=0;

		// Allocated here, but the shown code never reads it.
		this.vecHosts = new rsInfoVector(256,1024);

		iRC = this.retrieveMachineConfiguration(this.sts);
		if(iRC != 0)
			return iRC;

		// Three selection modes: a single host by name or WWPN, explicit volume ids, or none or a
		// keyword, which filters later in the loop.
		if(this.hostName != null || this.wwpn != null) {

			// look for host
			for(x=this.info.numberOfHosts()-1;x>=0;--x) {
				h = this.info.host(x);
				if((this.hostName != null && this.hostName.equals(h.displayName()))
					|| (this.wwpn != null && h.isFibreAttached()
						&& this.wwpn.equals(h.wwpn())))
					break;
			}

			if(x < 0) {
				// 501 is reported when a WWPN was given, and 502 when a host name was given.
				iRC = (this.wwpn != null)?
					501:502;
				rsSeaUtility.printError(iRC,(this.wwpn != null)?
					this.wwpn:this.hostName);
				return iRC;
			}
			hst = this.info.host(x);
		}
		else if(this.vVolID != null && (!this.vVolID.elementAt(0).equals("all") &&
			(!this.vVolID.elementAt(0).equals("assigned")) &&
			(!this.vVolID.elementAt(0).equals("unassigned")))
			) {

			// Explicit ids are resolved up front; one unknown id aborts the whole listing with
			// 506. A volume named twice is kept once.
			ivecVols = new rsInfoVector(this.vVolID.size());
			for(x=this.vVolID.size()-1;x>=0;--x) {
				lv = this.sts.mapIdToVolume((String)this.vVolID.elementAt(x));
				if(lv==null) {
					rsSeaUtility.printError(506,
						this.vVolID.elementAt(x));
					return 506;
				}
				if(!ivecVols.contains(lv))
					ivecVols.addElement(lv);
			}
		}


		this.vecVolAcc = new rsInfoVector(256,256);
		String genID[] = new String[256 * this.info.numberOfLSSs()];
		for(x=this.info.numberOfLSSs()-1;x>=0;--x) {
			lss = this.info.lss(x);

			for(y=lss.numberOfVolumes()-1;y>=0;--y) {
				// With vol=unassigned the assignment filter below lets every volume through, and
				// the later "unassigned" branch keeps only volumes with zero volume sets and zero
				// LUNs.
				lv = lss.volume(y);

				// bypass all zSeries volumes
				if(lv instanceof rsLogicalVolumeCkd)
					continue;
				// skip volumes that are not assigned, unless a volume
				// list other than "assigned" is given.
				if((this.vVolID != null && !this.vVolID.elementAt(0).equals("assigned")) ||
						lv.numberOfVolumeSets() != 0 || lv.numberOfLuns() != 0) {
				}
				else
					continue;

				// filter by volume name(s)
				if(ivecVols!= null && !ivecVols.contains(lv))
					continue;
				// no other filters for "vol=all"
				if(this.vVolID != null && this.vVolID.elementAt(0).equals("all")) {
				}
				// only volumes without any assignment for "vol=unassigned"
				else if(this.vVolID != null && this.vVolID.elementAt(0).equals("unassigned")) {
					if(lv.numberOfVolumeSets() > 0 || lv.numberOfLuns() > 0)
						continue;
				}

				// if filtering by Host
				if(hst != null) {
					// A volume matches the host if any of the host's interfaces is a volume set
					// containing it, or is a SCSI id whose port owns one of the volume's LUNs.
					// Both loops stop at the first match.
					for(k=hst.numberOfInterfaces()-1,b1=false;k>=0&&!b1;--k) {
						Object o = hst.hostInterface(k);
						if(o instanceof rsVolumeSet) {
							if(((rsVolumeSet)o).contains(lv))
								b1=true;
						}
						else if(o instanceof rsScsiId) {
							for(b2=false,n=lv.numberOfLuns()-1;n>=0&&!b2;--n)
								if(lv.lun(n).owner().owner() ==
										((rsScsiId)o).owner())
									b2=b1=true;
						}
					}
					if(!b1) {
						continue;
					}
				}
				// cnt2 counts volumes that passed every filter, while vecVolAcc counts rows. A
				// volume in two volume sets with one host each yields two rows but adds one to
				// cnt2.
				++cnt2;

				// volume not visible to any host
				if(lv.numberOfVolumeSets()==0 && lv.numberOfLuns()==0)
					this.vecVolAcc.addElement(new rsVolumeAccessListEntry(this.info.vpd(), lv,
						null,null,this.sts));

				// for each host in an LV VolumeSet
				for(k=lv.numberOfVolumeSets()-1;k>=0;--k) {
					// One row is added per host in each volume set; when filtering by host, only
					// that host gets a row.
					rsVolumeSet vs = lv.volumeSet(k);

					for(int m=vs.numberOfHosts()-1;m>=0;--m) {
						if(hst == null || hst == vs.host(m))
							this.vecVolAcc.addElement(new rsVolumeAccessListEntry(this.info.vpd(), lv,
							vs.host(m),null,this.sts));
					}
				}

				// for each logical unit number in an LV
				for(k=lv.numberOfLuns()-1;k>=0;--k) {

					// The owner of a LUN's owner is the SCSI port through which the LUN is
					// reached.
					sp = lv.lun(k).owner().owner();

					// for each initiator SCSI id on this port
					for(b1=false,n=sp.numberOfScsiIds()-1;n>=0;--n) {
						if(sp.scsiId(n).isInitiatorId()) {
							if(hst == null || hst == sp.scsiId(n).host()) {
								this.vecVolAcc.addElement(new rsVolumeAccessListEntry(this.info.vpd(), lv,
								sp.scsiId(n).host(),sp,this.sts));
								b1=true;
							}
						}
					}
					// If no initiator id on the port produced a row, a row with a null host and
					// the port is still added. So when filtering by a host that only has the
					// volume through a volume set, each LUN port still adds a host-less row.
					if(!b1) {
						this.vecVolAcc.addElement(new rsVolumeAccessListEntry(this.info.vpd(), lv,null,
						sp,this.sts));
					}
				}
			}
		}

		// Traces the row count and the volume count; 0 is returned even when no rows were found.
		rsSeaUtility.printTrace("TRC_9308",
			new String[]{this.vecVolAcc.size()+"",cnt2+""});

		return 0;
	}

	public rsInfoVector getVolumeAccessInfo()
	{
		return this.vecVolAcc;
	}

	/**
	 * Performs action "add volume access".
	 * @param strStorName Storage server.
	 * @param strAllVolNames Volume ids.
	 * @param strHostName Host name.
	 * @param strHostWWPN Host WWPN.
	 * @param vecPortIds Port ids.
	 * @param bOnlyForPorts Restrict access to the given ports.
	 * @return The status code.
	 */
	public int exposeLun(String strStorName, Vector strAllVolNames, String strHostName, String strHostWWPN, Vector vecPortIds, boolean bOnlyForPorts)
	{
		rsHostData h=null;
		rsLogicalVolume v;
		int x;
		int iRC;
		int k;
		Vector<rsPort> vecLocalPortInfo = null;
		rsPort prt=null;

		// Starts empty and is passed to modifyHost even when no ports were given.
		vecLocalPortInfo = new Vector<rsPort>(16);

		iRC = this.retrieveMachineConfiguration(this.sts);
		if(iRC != 0)
			return iRC;

		// look for host
		for(x=this.info.numberOfHosts()-1;x>=0;--x) {
			h = this.info.host(x);

			if((strHostName != null && strHostName.equals(h.displayName()))
				|| (strHostWWPN != null && info.host(x).isFibreAttached()
					&& strHostWWPN.equals(info.host(x).wwpn())))
			break;
		}

		if(x<0) {
			iRC = (strHostWWPN != null)?
			501:502;
		rsSeaUtility.printError(iRC,(strHostWWPN != null)?
				strHostWWPN:strHostName);
		return iRC;
    }
    else {
		h = this.info.host(x);
    }

	// if ports are given, check their existence
	if(bOnlyForPorts) {
	  // Each port id must map to a port. An unknown id aborts with 511, and the message shows the
	  // id split into three parts with the third shown as a letter, e.g. aIds[2]=1 prints 'B'.
	  for(k=0; k < vecPortIds.size(); k++) {
		prt = this.sts.mapIdToPort ((String)vecPortIds.elementAt(k));
		if(prt == null) {
			// parse sportId
			int [] aIds = rsStorServices.convertPortId((String)vecPortIds.elementAt(k));
			rsSeaUtility.printError(511,
				new Object[]{vecPortIds.elementAt(k),aIds[0]+"",aIds[1]+"",
				(char)('A'+aIds[2])+""});

			return 511;
		  }
		  vecLocalPortInfo.addElement(prt);
	  }
	} // if bOnlyForPorts

	// SCSI-attached hosts are rejected with 503; this runs after the port check, so a bad port is
	// reported first.
	if(h.isScsiAttached()) {
		rsSeaUtility.printError(503,
			this.wwpn!=null?strHostWWPN:strHostName);
			return 503;
		}

		// Look for volume
		this.vecVols = new Vector<rsLogicalVolume>(256,1024);

		// Ids are resolved in order, and the first failure stops the add with 506 before any
		// configuration change is submitted.
		for(int i_Vol_ID=0; i_Vol_ID < strAllVolNames.size(); i_Vol_ID++) {
			v = this.sts.mapIdToVolume((String)strAllVolNames.elementAt(i_Vol_ID));
			if(v==null) {
				rsSeaUtility.printError(506,
				(String)strAllVolNames.elementAt(i_Vol_ID));
			return 506;
		}
			// volume type must match the host type
			if((v.volumeType().typeId()==1 && h.hostType()!=1 && h.hostType()!=2) ||
					(v.volumeType().typeId()==0 && (h.hostType()==1 || h.hostType()==2))) {
						// Volumes of typeId 1 may only go to host types 1 or 2, and typeId 0
						// volumes never to them. For example, typeId 0 with hostType 2 gives 532.
						rsSeaUtility.printError(532,(String)strAllVolNames.elementAt(i_Vol_ID));
						return 532;
					}

					// a volume of type 1 that is already assigned cannot be added
					if(v.volumeType().typeId()==1 && ((v.numberOfVolumeSets()> 0 && h.isScsiAttached()) ||
									v.numberOfLuns() > 0)) {
										// A typeId 1 volume that already has any LUN cannot be
										// added again and aborts with 533.
										rsSeaUtility.printError(533,(String)strAllVolNames.elementAt(i_Vol_ID));
										return 533;
								}


								// A volume already in the host's set is reported with message 1
								// and skipped rather than failing. If every volume is skipped this
								// way, the method returns 0 without submitting anything.
								if(h.volumeSet().contains(v)) {
									rsSeaUtility.printError(1,(String)strAllVolNames.elementAt(i_Vol_ID));
								}
								else
									vecVols.addElement(v);
			}

			if(vecVols.size() == 0)
				return 0;

			// The action list is cleared so that only this request's changes are sent. modifyHost
			// re-applies the host's current attributes together with the collected port list.
			this.info.clearActionList();
			this.info.extendVolumeSet(h.volumeSet(),-1,this.vecVols,null);
			this.info.modifyHost(h,h.displayName(),h.hostType(),h.wwpn(),h.hostname(),h.description(),
				vecLocalPortInfo);

			// A nonzero setConfig result is returned as is. The server's response code is checked
			// separately and mapped to 610.
			iRC = this.sts.setConfig(65536,this.info.getActionList());
			if(iRC != 0)
				return iRC;

			iRC = this.sts.getResponse().responseCode();
			if(iRC != 0) {
				rsSeaUtility.printError(610, Integer.toString(iRC));
				return 610;
			}

			// After a successful change the configuration is read again so that this.info reflects
			// the new volume set.
			iRC = this.updateMachineConfiguration(this.sts);
			if(iRC != 0) {
				rsSeaUtility.printError(iRC, Integer.toString(iRC));
				return iRC;
			}
	return 0;
	}

	public Vector getVolumes()
	{
		return this.vecVols;
	}

	/**
	 * Performs action "remove volume access".
	 * @param strStorName Storage server.
	 * @param strAllVolNames Volume ids, or "all".
	 * @param strHostName Host name.
	 * @param strHostWWPN Host WWPN.
	 * @return The status code.
	 */
	private int unexposeLun(String strStorName, Vector strAllVolNames, String strHostName, String strHostWWPN)
	{
		rsHostData h;
		int x;
		rsVolumeSet vs;
		rsLogicalVolume v;
		int iRC;
		Vector<rsLogicalVolume> vVols;
        int i_Vol_ID;

		iRC = this.retrieveMachineConfiguration(this.sts);
		if(iRC != 0)
			return iRC;

		// look for host
		for(x=this.info.numberOfHosts()-1;x>=0;--x) {
			h = this.info.host(x);

			if((strHostName != null && strHostName.equals(h.displayName()))
				|| (strHostWWPN != null && info.host(x).isFibreAttached()
					&& strHostWWPN.equals(info.host(x).wwpn())))
			break;
		}

		// The host lookup works as in exposeLun: if no host matches, x ends at -1 and the method
		// returns 501 or 502.
		if(x<0) {
			iRC = (strHostWWPN != null)?
			501:502;
		rsSeaUtility.printError(iRC,(strHostWWPN != null)?
				strHostWWPN:strHostName);
		return iRC;
    }
    else {
		h = this.info.host(x);
		vs = h.volumeSet();
    }

	if(h.isScsiAttached()) {
		rsSeaUtility.printError(503,
			this.wwpn!=null?strHostWWPN:strHostName);
			return 503;
	}

	vVols = new Vector<rsLogicalVolume>(256,1024);
	// "all" takes every volume currently in the host's set. Otherwise each id is resolved: an
	// unknown id aborts with 506, and a volume not in the set is reported with message 2 and
	// skipped.
	if(((String)strAllVolNames.elementAt(0)).equals("all")) {
		for(x=0;x<vs.numberOfVolumes();++x) {
			vVols.addElement(vs.volume(x));
		}
	}
	else {
		for(i_Vol_ID=0;i_Vol_ID < strAllVolNames.size();++i_Vol_ID) {
			v = this.sts.mapIdToVolume((String)strAllVolNames.elementAt(i_Vol_ID));
			if(v==null) {
				rsSeaUtility.printError(506,
					(String)strAllVolNames.elementAt(i_Vol_ID));
				return 506;
			}

			if(vs.contains(v)){
					vVols.addElement(v);
			}
			else {
				rsSeaUtility.printError(2,
					(String)strAllVolNames.elementAt(i_Vol_ID));
			}
		}
	}
	// With nothing to remove, 0 is returned without calling setConfig.
	if(vVols.size()==0){
		return 0;
	}

	this.info.clearActionList();
	this.info.reduceVolumeSet(vs,vVols);

	  iRC = this.sts.setConfig(65536,this.info.getActionList());
	if(iRC != 0)
		return iRC;

	// Unlike exposeLun, a successful removal does not re-read the machine configuration.
	iRC = this.sts.getResponse().responseCode();
	if(iRC != 0) {
		rsSeaUtility.printError(610, Integer.toString(iRC));
		return 610;
	}
	return 0;

	}
}
