/*
 * Lists, creates and deletes volume spaces (logical ranks built on disk groups) of a storage
 * server, working from the configuration that retrieveMachineConfiguration fetches through an
 * rsStorServices session. The constructor takes the action code from the device info, setProperty
 * validates and stores each option for that action, and doAction checks the required options,
 * opens the session, dispatches (1 list, 2 create, 4 delete) and always shuts the session down.
 * Creation finds the named disk group, lets checkFBStateChanged or checkCKDStateChanged adjust an
 * rsVolumeSpaceData to the requested storage type and track format, and perform turns that into
 * queued configuration actions sent in one setConfig call. The option fields set by setProperty
 * are the shared state every later check reads.
 */
package syneTec.provider;

import java.util.Vector;

import syneTec.exception.rsSeaException;
import syneTec.resource.rsVolumeSpaceListEntry;
import syneTec.rsDeviceInfo;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsControlUnit;
import torrivo.info.rsDiskArray;
import torrivo.info.rsDiskDrawer;
import torrivo.info.rsDiskDriveModule;
import torrivo.info.rsDiskGroup;
import torrivo.info.rsDiskJbodGroup;
import torrivo.info.rsInfoVector;
import torrivo.info.rsLogicalRank;
import torrivo.info.rsLogicalRankCkd;
import torrivo.info.rsLogicalSubSystem;
import torrivo.info.rsLogicalVolume;
import torrivo.info.rsTorrivo;
import torrivo.info.rsSsaAdapter;
import torrivo.info.rsSsaLoop;
import torrivo.info.rsVolumeSet;
import torrivo.info.rsVolumeSpaceData;
import torrivo.info.rsVolumeType;

public class rsVolumeSpaceProvider extends rsSeaProvider {
	private final int MAX_LCU_ID = 15;
	/**
	 * Full rank width in ddms; the spare rules compare a group's ddm count to it and to it minus
	 * 2.
	 */
	private final short iMAXRANKWIDTH = 8;
	/**
	 * Exclusive upper bound for the dg option, so "185" is accepted and "186" is rejected.
	 */
	private final short iMAXDISKGROUPID = 186;
	private final String LSS_NAME = "lss";
	private final String FB_VOLTYPE = "fb";

	/**
	 * Session created by doAction and released by shutdown; it is null before doAction and after
	 * it returns.
	 */
	private rsStorServices sts;
	/**
	 * Action code taken from the device info; doAction handles 1 (list), 2 (create) and 4
	 * (delete).
	 */
	private int action;
	/**
	 * Value of the ess option, required for actions 2 and 4.
	 */
	private String ssvr;
	private int[] aiFormat;
	/**
	 * Entries built by getVolumeSpace and handed out by getInfoVector; null until a listing
	 * succeeds.
	 */
	private rsInfoVector vecRanks;

	private String strRedundancy;
	private String strDg;
	private String strVsId;
	private String strInterleaved;
	private String strLssId;
	private String strVolType;
	/**
	 * Holds the id list parsed from the lss option at first, then populateLCUVector replaces it
	 * with rsControlUnit objects, so its element type depends on how far a create has got.
	 */
	private Vector vecLssIds;
	/**
	 * Ids parsed from the vs option; deleteVolumeSpace acts only on ranks whose id is in this
	 * list.
	 */
	private Vector vecVsIds;
	/**
	 * Requested track format: 0 for fb, as400 and as400u, 1 for 3380, 2 for 3390; doAction sets it
	 * to -1 for a delete without voltype. Zero sends a create down the FB path, anything else down
	 * the CKD path.
	 */
	private short sTrackForm;
	/**
	 * Requested storage type: 1 raid5 (the starting value), 3 raid10, 2 nonraid; doAction sets 0
	 * for a delete without redundancy.
	 */
	private short sStorType;

	/**
	 * Smallest capacity bucket (0 to 4) of the group's ddms, written by setInterleaved and used as
	 * the second index into rsVolumeType.asInterVols.
	 */
	private int iCapIndex1=0;
	/**
	 * Control unit chosen by createCKDVolumeSpace; the CKD rank definitions and the free-device
	 * check for interleaved volumes read it.
	 */
	private rsControlUnit cuLss;
	private boolean bLssExist;
	/**
	 * True only after intervol=enable, a create-only option.
	 */
	private boolean bInterleavedVol;
	/**
	 * Volume space data built for the disk group that a create found; the state checks and perform
	 * read it.
	 */
	private rsVolumeSpaceData vsCurr;
	private rsInfoVector newVSInfo;
	/**
	 * Set when a rank is removed or a nonraid rank is redefined; perform and deleteVolumeSpace
	 * then print TRC_9340 before sending.
	 */
	private boolean bLongMsg = false;

	private boolean bRefresh;

	/**
	 * Interleaved volume types that checkCKDStateChanged picks by track format.
	 */
	private static final rsVolumeType avt[]={
			new rsVolumeType((short)4), new rsVolumeType((short)3), new rsVolumeType((short)2)};

	/**
	 * Eleven column headings read from the message resources, in the same order as astrDefFmt.
	 */
	public static final String[] astrHeadTxt =
		{ rsSeaUtility.getMsg("VS_HEAD0"), rsSeaUtility.getMsg("VS_HEAD1"), rsSeaUtility.getMsg("VS_HEAD2"), rsSeaUtility.getMsg("VS_HEAD3"), 
				rsSeaUtility.getMsg("VS_HEAD4"), rsSeaUtility.getMsg("VS_HEAD5"), rsSeaUtility.getMsg("VS_HEAD6"), rsSeaUtility.getMsg("VS_HEAD7"),
				rsSeaUtility.getMsg("VS_HEAD8"), rsSeaUtility.getMsg("VS_HEAD9"), rsSeaUtility.getMsg("VS_HEAD10")	};

	/**
	 * Column widths per heading; where a width is computed it is the larger of a fixed minimum and
	 * the heading length, so column 2 is at least 6 characters, or wider when its heading is
	 * longer.
	 */
	public static final short[] asColWidth =
		{ -1, -1, (short) Math.max(6, astrHeadTxt[2].length()),
    (short) (Math.max(6, astrHeadTxt[3].length())),	-1,
    (short) Math.max(3, astrHeadTxt[5].length()), 3, -1,
    (short) (Math.max(4, astrHeadTxt[8].length())),
    (short)Math.max(10, astrHeadTxt[9].length()), -1 };
	
	/**
	 * Column keys, index-aligned with astrHeadTxt and asColWidth.
	 */
	public static final String[] astrDefFmt ={"vs","raid","cap","free","on","vols","lss","status","fmt","server","ssid"};
	public static final String[] astrAltFmt = null;
	/**
	 * Default columns as indexes into astrDefFmt: vs, raid, cap, free, fmt, on, vols, lss, status;
	 * server and ssid are left out.
	 */
	public static final int[] aiDefaultFormat ={ 0, 1, 2, 3, 8, 4, 5, 6, 7};	

	/**
	 * Resets every option to its unset value, so a create without redundancy starts from raid5
	 * (sStorType 1) and from the FB track format 0.
	 */
	public rsVolumeSpaceProvider(rsDeviceInfo devInfo) throws rsSeaException {
		this.devInfo = devInfo;
		action = this.devInfo.getAction();
		sts = null;
		ssvr = null;
		aiFormat = null;
		vecRanks = null;
		newVSInfo = null;
		vecLssIds = null;
		vecVsIds = null;
		strLssId = null;
		strDg = null;
		strVsId = null;
		strVolType = null;
		sTrackForm = 0;
		strRedundancy = null;
		sStorType = 1;
		cuLss = null;
		bLssExist = false;
		bInterleavedVol = false;
		bLongMsg = false;
		strInterleaved = null;
		bRefresh = this.devInfo.isRefreshOn();
		vsCurr = null;
		// actions 3 and 5 are not supported for volume spaces
		if (action == 5 || action == 3) {
			throw new rsSeaException(105, this.devInfo.getActionText());
		}
	}

	/**
	 * Releases the session and nulls the field, so a second call does nothing; doAction calls it
	 * after every dispatch.
	 */
	public void shutdown() {
		if (sts != null) {
			sts.shutdown();
			sts = null;
		}
	}

	/**
	 * Returns 0 when the option is accepted, 125 for an unknown name, 126 for a bad value and 127
	 * for an option the current action does not take; the error is printed before each nonzero
	 * return. A null value is rejected with 126 and a blank value in the message.
	 */
	public int setProperty(String prop, String val) {
		if (val == null) {
			rsSeaUtility.printError(126, "  ", prop);
			return 126;
		}
		if (prop.equalsIgnoreCase("ess")) {
			// A true result from checkServerValue rejects the server value.
			if(rsStorServices.checkServerValue(val.trim())){
				rsSeaUtility.printError(126, val, prop);
				return 126;
			}
			
			ssvr = val;
		} else if (prop.equalsIgnoreCase(LSS_NAME)) {
			// The lss option is accepted only for create.
			if(action != 2) {
				rsSeaUtility.printError(127, prop);
				return 127;
			}
			vecLssIds = rsStorServices.getLssIdList(val);
			if (vecLssIds  == null) {
				rsSeaUtility.printError(126, val, prop);
				return 126;
			}else if(vecLssIds.size()!=1 //should only have one lss
					&& action != 2
					&& strVolType.equalsIgnoreCase(FB_VOLTYPE)){
				rsSeaUtility.printError(126, val, prop);
				return 126;
			}
			strLssId = val;

		} else if (prop.equalsIgnoreCase("voltype")) {
			if (action != 2) {
				rsSeaUtility.printError(127, prop);
				return 127;
			}
			// The value is stored lowercased; fb, as400 and as400u leave sTrackForm as it is, 3380
			// and 3390 set 1 and 2, and anything else is rejected.
			strVolType = val.toLowerCase();
			if( !(strVolType.equalsIgnoreCase(FB_VOLTYPE))
					&& !(strVolType.equalsIgnoreCase("as400"))
					&& !(strVolType.equalsIgnoreCase("as400u"))){
				if(strVolType.equalsIgnoreCase("3380")){
					sTrackForm=1;
				}else if(strVolType.equalsIgnoreCase("3390")){
					sTrackForm=2;
				}else{
					rsSeaUtility.printError(126, val, prop);
					return 126;
				}
			}
			
		} else if (prop.equalsIgnoreCase("redundancy")) {
			if (action != 2) {
				rsSeaUtility.printError(127, prop);
				return 127;
			}
			// raid5 maps to 1, raid10 to 3 and nonraid to 2; other values return 126 and keep the
			// earlier setting.
			strRedundancy = val.toLowerCase();
			if(strRedundancy.equals("raid5")){
				sStorType=1;
			}else if(strRedundancy.equals("raid10")){
				sStorType=3;
			}else if(strRedundancy.equals("nonraid")){
				sStorType=2;
			} else {
				rsSeaUtility.printError(126, val, prop);
				return 126;
			}
		} else if (prop.equalsIgnoreCase("dg")) {
			if (action != 2) {
				rsSeaUtility.printError(127, prop);
				return 127;
			}
			// The value must parse as a short in 0..185; "abc" or "40000" fail the parse and "-1"
			// fails the range, each giving 126.
			boolean bReject = false;
			try {
				if (Short.parseShort(val) < 0
						|| Short.parseShort(val) >= iMAXDISKGROUPID) {
					bReject = true;
				}
			} catch (Exception exc) {
				bReject = true;
			}
			if (bReject) {
				rsSeaUtility.printError(126, val, prop);
				return 126;
			}
			strDg = val;
		} else if (prop.equalsIgnoreCase("vs")) {
			// The vs option is accepted only for delete, where it selects the ranks to remove.
			if (action != 4) {
				rsSeaUtility.printError(127, prop);
				return 127;
			}
			vecVsIds = rsStorServices.getVolSpaceIdList(val);
			if (vecVsIds == null) {
				rsSeaUtility.printError(126, val, prop);
				return 126;
			}
			strVsId = val;

		} else if (prop.equalsIgnoreCase("intervol")) {
			if (action != 2) {
				rsSeaUtility.printError(127, prop);
				return 127;
			}
			// Only enable and disable are valid; disable leaves bInterleavedVol false.
			strInterleaved = val.toLowerCase();
			if (strInterleaved.equals("enable")) {
				bInterleavedVol = true;
			} else if (!strInterleaved.equals("disable")) {
				rsSeaUtility.printError(126, val, prop);
				return 126;
			}

		} else {
			rsSeaUtility.printError(125, prop);
			return 125;
		}

		return 0;
	}

	public int doAction() {
		// Every failed requirement prints its error, but only the last code set is returned: a
		// create with neither ess nor dg prints two messages and returns 124.
		int iRc = 0;
		if ((action == 2 || action == 4)
				&& ssvr == null) {
			rsSeaUtility.printError(124, "ess");
			iRc = 124;
		}

		if (action == 2) {
			// The default "FB" matches FB_VOLTYPE because every comparison ignores case.
			if(strVolType==null){    //set it to default
				strVolType="FB";
			}
			
			if(strRedundancy==null){
				strRedundancy="raid5";
			}
			
			// Interleaved volumes are for CKD only, so intervol together with an fb volume type is
			// refused with 112.
			if (strInterleaved != null && strVolType.equalsIgnoreCase(FB_VOLTYPE)) {
				rsSeaUtility.printError(112, "interleavedvol", "voltype");
				iRc = 112;
			}
			if (strDg == null) {
				rsSeaUtility.printError(124, "dg");
				iRc = 124;
			}
		}
		if (action == 4) {
			// For a delete, the unset markers -1 and 0 make the state checks compare against
			// values no rank holds, so they treat the format or storage type as changed.
			if(strVolType==null){
				sTrackForm=-1;
			}
			
			if(strRedundancy==null){
				sStorType=0;
			}
				
			if (vecVsIds == null) {
				rsSeaUtility.printError(124, "vs");
				iRc = 124;
			}
		}

		if (iRc != 0) {
			return iRc;
		}

		// If the session cannot be created, the exception's code is returned and sts stays null,
		// so shutdown has nothing to release.
		try {
			sts = new rsStorServices(devInfo);
		} catch (rsSeaException exc) {
			SeaLog.writeLog(1, "Instatiate a rsStorServices object FAILED");
			return exc.getErrCode();
		}

		switch (action) {
		case 1:
			iRc = getVolumeSpace();
			break;
		case 2:
		    //create fb or ckd volume space depending on the track format set by voltype
			if(sTrackForm==0){
				iRc = createFBVolumeSpace();
			}else{
				iRc = createCKDVolumeSpace();				
			}
			break;
		case 4:
			iRc = deleteVolumeSpace();
			break;
		case 3:
			iRc = redefineVolumeSpace();
			break;
		default:
			rsSeaUtility.printError(105, devInfo.getActionText());
			iRc = 105;
			break;
		}
		// Runs after every branch, including errors returned by the called method.
		shutdown();
		return iRc;
	}// end doAction

	// Listing volume space
	public int getVolumeSpace()
	{
		// Adds one rsVolumeSpaceListEntry for each logical rank of each LSS, walking both lists
		// from the last element to the first; entries keep a reference to the session and the
		// configuration's vpd. The count is traced, and getInfoVector returns the result.
		int iRc= retrieveMachineConfiguration(sts); 
		if (iRc!=0) return(iRc);
		
		vecRanks=new rsInfoVector(16,16);
		rsLogicalSubSystem lss=null;
		rsLogicalRank rank=null;
		
		for(int i=info.numberOfLSSs()-1; i>=0; i--){
			lss=info.lss(i);
			for(int z=lss.numberOfLogicalRanks()-1; z>=0; z--){
				rank=lss.logicalRank(z);
				vecRanks.addElement(new rsVolumeSpaceListEntry(info.vpd(), rank, sts));
			}
		}
		
		rsSeaUtility.printTrace("TRC_9310",new String[]{""+vecRanks.size()});
		return 0;
	}
	
	public rsInfoVector getInfoVector(){
		return vecRanks;
	}

	//  create fixedblock  volume space
	public int createFBVolumeSpace() {
		rsSsaAdapter adapter = null;
		rsSsaLoop loop = null;
		rsDiskGroup group = null;
		boolean found = false;
	
		rsDiskJbodGroup disjbod = null;
		

		// Searches all SSA adapters and their loops for the disk group named by dg on the
		// adapter's own cluster, builds the volume space data for it, runs the FB state checks and
		// sends the actions. Returns 534 when no group matched and 547 when the group has no
		// FB-usable rank site.
		int iRc = retrieveMachineConfiguration(sts);

		if (iRc != 0) {
			return iRc;
		}
		
		//find disk group 
		for(int i=0;i<info.numberOfDeviceAdapters();i++){
			// Only SSA adapters own loops with disk groups; other adapter types are skipped.
			if(!(info.deviceAdapter(i) instanceof rsSsaAdapter)){
				continue;
			}
			
			adapter=(rsSsaAdapter)info.deviceAdapter(i);
			for(int j=0;j<adapter.numberOfSsaLoops();j++){
				loop=adapter.ssaLoop(j);
				// Once found is set, this loop ends at once for every later loop and adapter, so
				// only the first match is processed.
				for(int k=0;k<loop.numberOfDiskGroups() && found !=true;k++){
					group=loop.diskGroup(k);
					// The option value is compared with the group's id after the "dg" prefix is
					// added, so dg=5 matches "dg5".
					if(("dg" + strDg)
							.equals(rsStorServices.mapDiskGroupToId(group))){
						// A group that matches by id but is seen through an adapter of the other
						// cluster is ignored, and found stays false.
						if(adapter.clusterAffinity() == group.affinity()){
							found=true;
							// For a nonraid group, each item with no rank or an FB rank (track
							// format 0) overwrites vsCurr, so the last qualifying item wins: if
							// items 0 and 3 qualify, index 3 is used.
							if(group instanceof rsDiskJbodGroup){    // jbod
								disjbod = (rsDiskJbodGroup) group;
								for(short m=0;m<disjbod.numberOfItems();m++){
									rsLogicalRank rankjbod = disjbod.item(m).logicalRank();
									if(rankjbod == null || rankjbod.trackFormat()==0){
										vsCurr = new rsVolumeSpaceData(group, m);
									}
								}
							}else if(!(group instanceof rsDiskArray)
									|| ((rsDiskArray)group).logicalRank().trackFormat() == 0){  // non-jbod
								vsCurr = new rsVolumeSpaceData(group, (short)0);
							}
							if(vsCurr != null){
								iRc=checkFBStateChanged(vsCurr);                   	
								if(iRc!=0) return iRc;
								iRc=perform(info, vsCurr);
								if (iRc != 0) {
						    		  return iRc;
						      }
							}else{
								rsSeaUtility.printError(547, "dg"+strDg);
						        iRc=547;
							}
							
						}
						
					}
					
				}
				
			}

			
		}
		
		if(found !=true){
			rsSeaUtility.printError(534, "dg"+strDg);  //disk group is not found
	        iRc=534;
		}
	
		return iRc;
	}
	
	//populate the LCU vector from the Info. This is used for creating the CKD volume space
	private void populateLCUVector(){
		if(info != null){
			// Replaces the list parsed from the lss property with the control units it names, or
			// with every control unit in the configuration when it was not given.
			Vector vecNamed = strLssId == null ? null : rsStorServices.getLssIdList(strLssId.toLowerCase());
			vecLssIds=new Vector<rsControlUnit>(info.numberOfLSSs());
			for(int i=0;i<info.numberOfLSSs();i++){
				if(info.lss(i) instanceof rsControlUnit && (vecNamed == null
						|| vecNamed.contains(rsStorServices.mapLssToId(info.lss(i))))){
					vecLssIds.addElement(info.lss(i));
				}
			}
		}
	}
	
	// Creating ckd volume space	
	public int createCKDVolumeSpace() {
		rsSsaAdapter adapter = null;
		rsDiskGroup group = null;
		boolean found = false;
		rsDiskJbodGroup disjbod = null;
		
		// Looks up the candidate control units, picks each one on the same cluster and adapter
		// slot as the dg group, runs the CKD state checks and sends the actions. Returns 513 when
		// no control unit qualifies, 534 when none matched the group and 547 when the group has no
		// usable rank site.
		int iRc = retrieveMachineConfiguration(sts);

		if (iRc != 0) {
			return iRc;
		}
		
		// Reads the configuration fetched just above, so it cannot move before the retrieve call.
		populateLCUVector();
		
		//if you do not find the LCU return with error
		if(vecLssIds.size()==0){
			// strLssId is null here when the lss option was not given, and every control unit was
			// then a candidate.
			rsSeaUtility.printError(513, strLssId);
			return 513;
		}
		
		//Note we loop through the LCU that we are creating volume space into
		for(int i=0;i<vecLssIds.size();i++){
			// The disk group is looked up again for each candidate control unit, with the same id
			// each time.
			adapter=((rsControlUnit)vecLssIds.elementAt(i)).ssaAdapter();
			group=sts.mapIdToDiskGroup("dg"+strDg);  //get this disk group
			//make sure this cluster is the same as the cluster of the disk group
			if(adapter.clusterAffinity()== group.affinity() && 
					adapter.slot() ==
						group.owner().owner(group.affinity()).slot()){
				// Nothing stops this loop after a match, so every control unit that passes the
				// cluster and slot test runs the checks and perform in turn, and cuLss ends as the
				// last one that matched.
				cuLss=((rsControlUnit)vecLssIds.elementAt(i));//selected LSS
				found=true;
				// For a nonraid group, the last item with no rank or a rank owned by the chosen
				// control unit's logical address is used.
				if(group instanceof rsDiskJbodGroup){    // jbod
					disjbod = (rsDiskJbodGroup) group;
					for(short m=0;m<disjbod.numberOfItems();m++){
						rsLogicalRank rankjbod = disjbod.item(m).logicalRank();
						if(rankjbod == null ||
								(cuLss.logicalAddress() == rankjbod.owner().logicalAddress())){
							vsCurr = new rsVolumeSpaceData(group, m);
						}
					}
				}else if(!(group instanceof rsDiskArray)
						|| (cuLss.logicalAddress() == ((rsDiskArray)group).logicalRank().owner().logicalAddress())){  // non-jbod
					vsCurr = new rsVolumeSpaceData(group, (short)0);
				}
				if(vsCurr != null){
					iRc=checkCKDStateChanged(vsCurr);                   	
					if(iRc!=0) return iRc;
					iRc=perform(info, vsCurr);
					if (iRc != 0) {
			    		  return iRc;
			      	}
				}else{
					rsSeaUtility.printError(547, "dg"+strDg);
			        iRc=547;
				}
				
			}
		}// for each lcu
			
		if(found ==false){
			rsSeaUtility.printError(534, "dg"+strDg);  //disk group is not found
		    iRc=534;
		}
	
		return iRc;
	}

	
	// Deleting volume space, this can apply to fb rank or ckd rank:
	// each rank whose id was requested is checked, its actions are collected
	// and then sent to the server in one request
	public int deleteVolumeSpace() {
		// Each matching rank is checked and its actions are added to the configuration's action
		// list without being sent; the whole list then goes out in one request. Any failed check
		// returns at once, before anything is sent.
		int iRc=0;
		rsVolumeSpaceData data = null;		
		iRc=retrieveMachineConfiguration(sts);
		if(iRc!=0) return iRc;
		
		// Loop through volume spaces 
		for(int i = info.numberOfLSSs()-1; i >= 0; i--){
			rsLogicalSubSystem lss=info.lss(i);
			for(int j=lss.numberOfLogicalRanks()-1;j >= 0; j--){
				rsLogicalRank rank=lss.logicalRank(j);
				//only ranks in the list of ranks to get rid of
				if(!vecVsIds.contains(rsStorServices.mapVolSpaceToId(rank)))
				continue;
				
				// The data always uses index 0 of the rank's disk group, not the rank's own item
				// index.
				data=new rsVolumeSpaceData(rank.diskGroup(), (short)0);  //removing	
				
				// Track format 0 marks an FB rank; any other value is checked by the CKD rules.
				if(rank.trackFormat()==0){
			          // FB volume space
				     iRc=checkFBStateChanged(data);
					  if(iRc!=0) return iRc;
				}else
				{
					  // CKD volume space
				     iRc=checkCKDStateChanged(data);
					  if(iRc!=0) return iRc;
				}
				if(data!=null){
					// performCheck does not clear the action list, so the actions of all matched
					// ranks add up in it.
					performCheck(info, data); //info collects all the actions
				}else{
					rsSeaUtility.printError(514, rsStorServices.mapVolSpaceToId(rank));
				    iRc=514;
				}
			}
		}
			
		// Ids that match no rank leave the list empty, which is reported as 539.
		if (info.getActionList().size() <= 0) {
			// no actions to process
			rsSeaUtility.printError(539);
			return 539;
		} else {
			if (bLongMsg) {
				rsSeaUtility.printTrace("TRC_9340");
			}
			// Sends all queued actions in one setConfig call.
			iRc = sts.setConfig(65536,
					info.getActionList());
			if (iRc != 0) {
				return iRc;
			}

			// A nonzero response code from the server is printed and reported as 610.
			if ((iRc = sts.getResponse().responseCode()) != 0) {
				rsSeaUtility.printError(610, Integer.toString(iRc));
				return 610;
			}
		}
		  // A refresh failure is printed with its own code.
		  iRc = updateMachineConfiguration(sts);//refresh
		  SeaLog.writeTrace(8, "in VolumeSpaceProvider updateMachineconfig ");
		  if ( iRc != 0 ){
			  rsSeaUtility.printError(iRc, Integer.toString(iRc));		  
		  }
		return iRc; 
		 
	}


	//Redefining volume space
	public int redefineVolumeSpace() {
		
	    int iRc = 0;
	    
		iRc=retrieveMachineConfiguration(sts); 
		if (iRc!=0) return(iRc);

		return iRc;
	}

	// computes the minimum capacity index of the ddms in the group (raid 5 only)
	public void setInterleaved(rsVolumeSpaceData vsData) {
		// Starts at the highest bucket, 4, so the loop can only lower it.
		short sMinCapIndex = 4;
		short modi = vsData.modification();
		short sCapsGroup = 0;
		rsDiskGroup group = vsData.groupElement();
		// Modifications 0 and 2, or storage types other than raid5, only clear the interleaved
		// type and leave iCapIndex1 at its earlier value.
		if ((modi == 0)
				|| (modi == 2)
				|| (vsData.sStorType != 1))
								{
			vsData.vtInterleaved = null;
			return;
		}

		// Capacity buckets use strict limits: above 71 is 4, above 35 is 3, above 17 is 2, above 8
		// is 1, else 0. Ddms of 73, 36 and 18 give buckets 4, 3 and 2, so the minimum is 2; a 35
		// ddm falls into bucket 2.
		for (int i = group.numberOfDdms() - 1; i >= 0; i--) {
			if (vsData.groupElement().ddm(i).capacity() > 71) {
				sCapsGroup = 4;
			} else if (vsData.groupElement().ddm(i).capacity() > 35) {
				sCapsGroup = 3;
			} else if (vsData.groupElement().ddm(i).capacity() > 17) {
				sCapsGroup = 2;
			} else if (vsData.groupElement().ddm(i).capacity() > 8) {
				sCapsGroup = 1;
			} else {
				sCapsGroup = 0;
			}

			if (sCapsGroup < sMinCapIndex) {
				sMinCapIndex = (short) sCapsGroup;
			}
		}// check all ddms
		groupNeedsSpare(vsData);
		iCapIndex1 = sMinCapIndex;
	}

	/**
	 * Storage type 0 gets format -1. Raid types 1, 3 and 4 get 0 for fb; otherwise they keep an
	 * existing 3380 or 3390 format, take the original rank's format if it was raid, or default to
	 * 3390 (2). Nonraid (2) falls through to the fb adjustment, and unknown types are left
	 * unchanged.
	 */
	public void setTrackFormat(rsVolumeSpaceData vsData) {
		switch (vsData.sStorType) {
		case 0:

			vsData.sTrackFormat = -1;
		return;

		case 1:

		case 3:

		case 4:
			if (strVolType.equalsIgnoreCase(FB_VOLTYPE)) {
				vsData.sTrackFormat = 0;
				return;
			}
			//try to maintain the ckd type of the old rank if it was a raid type,
			//otherwise define a 3390
			if ( vsData.sTrackFormat != 1 &&
					vsData.sTrackFormat != 2){
				if ( vsData.original(0).bRaidType ){
					vsData.sTrackFormat = vsData.original(0).sTrackFormat;
				}else{
					vsData.sTrackFormat = 2;
				}
			}
			break;

		case 2:
			break;

		default:
			return;
		}

		// Only nonraid data reaches this block with an fb type: any format other than -1 becomes
		// the original's format when the original was nonraid, else -1. Nonraid data with format 0
		// and a raid5 original ends at -1, which defineAction treats as nothing to define.
		if (strVolType.equalsIgnoreCase(FB_VOLTYPE)) {
			if (vsData.sTrackFormat != 0 && vsData.sTrackFormat != -1) {
				if (vsData.original(0).sStorType == 2) {
					vsData.sTrackFormat = vsData.original(0).sTrackFormat;
				} else {
					vsData.sTrackFormat = -1;
				}
			} else if (vsData.sTrackFormat != -1
					&& vsData.sTrackFormat != 1
					&& vsData.sTrackFormat != 2) {
				if (vsData.original(0).sStorType == 2) {
					vsData.sTrackFormat = vsData.original(0).sTrackFormat;
				} else {
					vsData.sTrackFormat = -1;
				}
			}
		}// if fixedblock
	}
	
	// switches the volume space between non-raid and raid storage
	private rsVolumeSpaceData switchStorageType(rsVolumeSpaceData vsData) {
		// Changes and returns the object it was given. Nonraid data takes the requested type at
		// index 0, with the original's format when the original already had that type, else 0;
		// data whose original was nonraid returns to the original's type, format and index; any
		// other data becomes nonraid with format -1 at index 0.
		rsVolumeSpaceData vsSwitched = vsData;
		short org = this.sStorType;
		if (vsSwitched.sStorType == 2) {// jbod group
			vsSwitched.sStorType = org;
			vsSwitched.sDiskIndex = 0;
			if (vsSwitched.original(0).sStorType == org) {
				vsSwitched.sTrackFormat = vsSwitched.original(0).sTrackFormat;
			} else {
				vsSwitched.sTrackFormat = 0;
			}

		} else if (vsData.original(0).sStorType == 2) {
			vsSwitched.sStorType = vsData.original(0).sStorType;
			vsSwitched.sTrackFormat = vsData.original(0).sTrackFormat;
			vsSwitched.sDiskIndex = vsData.original(0).sDiskIndex;
			
		} else {
			vsSwitched.sStorType = 2;
			vsSwitched.sTrackFormat = -1;
			vsSwitched.sDiskIndex = 0;
		}
		return vsSwitched;
	}

	// checks whether the requested storage type can be applied to the disk group
	// and adjusts the volume space data accordingly
	public int checkFBStateChanged(rsVolumeSpaceData vsData) {
		// Returns an error code before changing anything, or returns 0 after it has set vsData to
		// the requested storage type and track format. The spare rules for a storage type run only
		// when neither the original nor the current data already has that type.
		int iRc = 0;
		boolean hasLuns = false;
		rsDiskJbodGroup original = null;
		// Leaving nonraid for raid is refused with 535 when any item of the nonraid group carries
		// a CKD rank; the scan stops at the first one.
		if (sStorType != 2
				&& vsData.original(0).sStorType == 2
				&& vsData.sStorType == 2) {
			original = (rsDiskJbodGroup) vsData.groupElement();
			for (int i = original.numberOfItems() - 1; i >= 0 && hasLuns != true; i--) {

				if (original.item(i).logicalRank() != null
						&& original.item(i).logicalRank() instanceof rsLogicalRankCkd) {
							hasLuns = true;
						}
			}
			if (hasLuns) {
				rsSeaUtility.printError(535);
				return 535;
			}
		}

		// Raid5 needs a spare: 8 ddms, or 7 with none unavailable, are enough. 7 with an
		// unavailable disk while the loop has spares gives 536; two spares in the group with
		// exactly two in the loop and no free rank site gives 537; 6 ddms with a free site and
		// none unavailable need a spare with a matching capacity elsewhere; anything else fails.
		if (sStorType == 1
				&& vsData.original(0).sStorType != 1 
				&& vsData.sStorType != 1) {
			boolean bSpareExists = false;
			rsDiskGroup group = vsData.groupElement();
			if (group.numberOfDdms() == iMAXRANKWIDTH) {
				bSpareExists = true;
			} else if (group.numberOfDdms() == 7 
					&& !group.unavailableDiskExists()) {
				bSpareExists = true;
			} else if (group.numberOfDdms() == 7
					&& (group.unavailableDiskExists())
					&& group.owner().numberOfSpareDisks() > 0) {
				rsSeaUtility.printError(536,rsStorServices.mapDiskGroupToId(group));
				return 536;

			} else if (numberOfSparesInDiskGroup(group) == 2
					&& group.owner().numberOfSpareDisks() == 2
					&& group.owner().numberOfFreeRankSites() == 0) {
				rsSeaUtility.printError(537,rsStorServices.mapDiskGroupToId(group));
				return 537;
			// 6 ddms: a ddm with the capacity of the spare must be found
			} else if (group.owner().numberOfFreeRankSites() != 0
					&& group.numberOfDdms() == 6
					&& !(group.unavailableDiskExists())) {
				if (!equalsCapacityToSpare(group)) {
					rsSeaUtility.printError(537,rsStorServices.mapDiskGroupToId(group)); 
					return 537;
				}
				bSpareExists = true;
								
			} else {
				rsSeaUtility.printError(538,rsStorServices.mapDiskGroupToId(group)); // Not enough functional drives available in group
				return 537;
			}

			if (bSpareExists == false) {
				rsSeaUtility.printError(539);
				return 539;
			}
		} // RAID5 end

		// Raid10 accepts 6 or more ddms when none are unavailable: 6 healthy ddms pass and 5 fail.
		// With an unavailable disk and spares in the loop it returns 536.
		if (sStorType == 3
				&& vsData.original(0).sStorType != 3
				&& vsData.sStorType != 3) {
			boolean bSpareExists = false;
			rsDiskGroup group = vsData.groupElement();
			if (group.numberOfDdms() == iMAXRANKWIDTH) {
				bSpareExists = true;
			} else if (group.numberOfDdms() >= (iMAXRANKWIDTH - 2)
					&& !group.unavailableDiskExists()) {
				bSpareExists = true;
			} else if (group.numberOfDdms() >= (iMAXRANKWIDTH - 2)
					&& (group.unavailableDiskExists())
					&& group.owner().numberOfSpareDisks() > 0) {
				rsSeaUtility.printError(536,rsStorServices.mapDiskGroupToId(group));
				return 536;

			}  else {
				rsSeaUtility.printError(538,rsStorServices.mapDiskGroupToId(group)); // Unable to find enough drives
				return 537;
			}

			if (bSpareExists == false) {
				rsSeaUtility.printError(539);
				return 539;
			}
		} // RAID10 end

		// Switching to nonraid is refused with 536 while the group has any unavailable disk.
		if (sStorType == 2
				&& vsData.original(0).sStorType != 2 
				&& vsData.sStorType != 2) {
			rsDiskGroup group = vsData.groupElement();
			if (group.unavailableDiskExists()) {
				rsSeaUtility.printError(536,rsStorServices.mapDiskGroupToId(group)); // unavailable drives exist
				return 536;
			}
		}

		// warn when a rank that still holds volumes is changed
		if (vsData.original(0).sStorType != 0
				&& vsData.original(0).sStorType == vsData.sStorType
				&& vsData.original(0).sTrackFormat == vsData.sTrackFormat
				&& (sStorType != vsData.sStorType || sTrackForm != vsData.sTrackFormat)) {
			// Only a trace is printed when a rank that still holds volumes is about to change; the
			// change still goes ahead.
			rsLogicalRank rank = vsData.logicalRank();
			if (rank != null && rank.numberOfVolumes() > 0) {
				rsSeaUtility.printTrace("TRC_9339", new String[] { rsStorServices
								.mapDiskGroupToId(vsData.groupElement()) });
			}
		}

		// A change between two raid types only sets the type and recomputes the format, while any
		// change into or out of nonraid goes through switchStorageType. Requesting raid10 on raid5
		// data with fb sets sStorType 3 and format 0. If the storage type already matches, an
		// explicit voltype alone changes the format.
		if (sStorType != vsData.sStorType) {
			if (vsData.sStorType != 2 && sStorType != 2) {
				vsData.sStorType = sStorType;
				setTrackFormat(vsData);
			} else {
				setTrackFormat(switchStorageType(vsData));
			}
		} else if (strVolType != null && sTrackForm != vsData.sTrackFormat) {
			vsData.sTrackFormat = sTrackForm;
		}

		return iRc;
	}// check state changed fb

	/**
	 * Follows the FB checks, with these additions: the raid5 and raid10 spare rules also run when
	 * only the track format of such a rank changes, the interleaved volume type is cleared and the
	 * capacity bucket recomputed after any change, and an interleaved 3390 is checked against the
	 * free devices of cuLss. cuLss is read only in that last step, which needs the create-only
	 * intervol option.
	 */
	public int checkCKDStateChanged(rsVolumeSpaceData vsData) {
		int iRc = 0;
		boolean bSpareExists = false;
		rsLogicalRank rank = null;
		rsDiskGroup group = null;
		int ii=0;
		boolean hasLuns = false;
		rsDiskJbodGroup original = null;
		rsVolumeType vt = null;

		// Leaving nonraid is blocked when an item has an FB rank, or has a CKD rank while strLssId
		// names an existing LSS. The scan stops at the blocking item, so rank holds that item's
		// rank for the two tests that follow.
		if (sStorType != 2
				&& vsData.original(0).sStorType == 2
				&& vsData.sStorType == 2) {
			original = (rsDiskJbodGroup) vsData.groupElement();
			for (int i = original.numberOfItems() - 1; i >= 0 && hasLuns != true; i--) {
				rank = original.item(i).logicalRank();
				if (rank != null
						&& (!(rank instanceof rsLogicalRankCkd) || (sts
								.mapIdToLss(strLssId) != null))) {
					hasLuns = true;

				}
			}
			if (hasLuns) {
				if (!(rank instanceof rsLogicalRankCkd)) {
					rsSeaUtility.printError(538,
							new String[] { rsStorServices
									.mapDiskGroupToId(vsData.groupElement()) });
					return 537;
				}
				if (sts.mapIdToLss(strLssId) != null) {
					rsSeaUtility.printError(538,
							new String[] { rsStorServices
									.mapDiskGroupToId(vsData.groupElement()) });
					return 537;
				}
			}
		}
		// Besides a real switch to raid5, a format change on a raid5 rank reruns the spare rules:
		// a 3380 rank (1) asked to become 3390 (2) differs from both the current and original
		// format.
		if (((sStorType == 1
				&& vsData.original(0).sStorType != 1
				&& vsData.sStorType != 1) || (sTrackForm != vsData
				.sTrackFormat
				&& sTrackForm != vsData.original(0).sTrackFormat
				&& vsData.original(0).sStorType == 1 && vsData.sStorType == 1))) {
			bSpareExists = false; // only for this particular rank group
			group = vsData.groupElement();
			if (group.numberOfDdms() == iMAXRANKWIDTH) {
				bSpareExists = true;
			} else if (group.numberOfDdms() == 7 && !group.unavailableDiskExists()) {
				bSpareExists = true;
			} else if (group.numberOfDdms() == 7
					&& (group.unavailableDiskExists())
					&& group.owner().numberOfSpareDisks() > 0) {
				rsSeaUtility.printError(536, rsStorServices
						.mapDiskGroupToId(group));
				return 536;

			} else if (numberOfSparesInDiskGroup(group) == 2
					&& group.owner().numberOfSpareDisks() == 2
					&& group.owner().numberOfFreeRankSites() == 0) {
				rsSeaUtility.printError(537, rsStorServices
						.mapDiskGroupToId(group));
				return 537;
			} else // 6 ddms: a ddm with the capacity of the spare must be found
			if (group.owner().numberOfFreeRankSites() != 0
					&& group.numberOfDdms() == 6
					&& !(group.unavailableDiskExists())) {
				if (!equalsCapacityToSpare(group)) {
					rsSeaUtility.printError(537,rsStorServices.mapDiskGroupToId(group)); 
					return 537;
				}
				bSpareExists = true;
				
			} else {
				rsSeaUtility.printError(538, rsStorServices
						.mapDiskGroupToId(group)); // Not enough functional
													// drives available in group
				return 537;
			}

			if (bSpareExists == false) {
				rsSeaUtility.printError(539);
				return 539;
			}
		} // RAID5 end

		// The raid10 rules also rerun when only the track format of a raid10 rank changes.
		if (((sStorType == 3
				&& vsData.original(0).sStorType != 3 && vsData.sStorType != 3) || (sTrackForm != vsData
				.sTrackFormat && sTrackForm != vsData.original(0).sTrackFormat
				&& vsData.original(0).sStorType == 3 && vsData.sStorType == 3))) {
			bSpareExists = false; // only for this particular rank group
			group = vsData.groupElement();
			if (group.numberOfDdms() == iMAXRANKWIDTH) {
				bSpareExists = true;
			} else if (group.numberOfDdms() >= (iMAXRANKWIDTH - 2)
					&& !group.unavailableDiskExists()) {
				bSpareExists = true;
			} else if (group.numberOfDdms() >= (iMAXRANKWIDTH - 2)
					&& (group.unavailableDiskExists())
					&& group.owner().numberOfSpareDisks() > 0) {
				rsSeaUtility.printError(536, rsStorServices
						.mapDiskGroupToId(group));
				return 536;

			}  else {
				rsSeaUtility.printError(538,rsStorServices.mapDiskGroupToId(group)); // Unable to find enough drives
				return 537;
			}

			if (bSpareExists == false) {
				rsSeaUtility.printError(539);
				return 539;
			}
		} // RAID10 end

		if (sStorType == 2
				&& vsData.original(0).sStorType != 2 
				&& vsData.sStorType != 2) {
			group = vsData.groupElement();
			if (group.unavailableDiskExists()) {
				rsSeaUtility.printError(536, rsStorServices
						.mapDiskGroupToId(group)); // unavailable drives exist
				return 536;
			}
		}

		// warn when a rank that still holds volumes is changed
		if (vsData.original(0).sStorType != 0
				&& vsData.original(0).sStorType == vsData.sStorType
				&& vsData.original(0).sTrackFormat == vsData.sTrackFormat
				&& (sStorType != vsData.sStorType || sTrackForm != vsData.sTrackFormat)) {
			rank = vsData.logicalRank();
			if (rank != null && rank.numberOfVolumes() > 0) {
				rsSeaUtility.printTrace("TRC_9339", new String[] { rsStorServices
								.mapDiskGroupToId(vsData.groupElement()) });
			}
		}

		// The interleaved type is cleared before the recompute, so a later interleaved request is
		// compared against null.
		if (sStorType != vsData.sStorType) {
			if (vsData.sStorType != 2 && sStorType != 2) {
				vsData.sStorType = sStorType;
				vsData.vtInterleaved = null;
				setTrackFormat(vsData);
				setInterleaved(vsData); // re-init the min cap index
			} else {
				vsData.vtInterleaved = null;
				vsData = switchStorageType(vsData);
				setTrackFormat(vsData);
				setInterleaved(vsData);
			}
		}

		// Unlike the FB path, the requested format is always applied; on a delete without voltype
		// this is -1.
		if (sTrackForm != vsData.sTrackFormat) {
			vsData.sTrackFormat = sTrackForm;
			setInterleaved(vsData); // compute new min index
		}

		// interleaved volume type only for raid 5
		if (bInterleavedVol && vsData.sStorType == 1) {
			if (sTrackForm > 0) {
		  		if (vsData.sTrackFormat == 2) {
		  			// The format was just set to sTrackForm, so both branches pick avt[1]:
		  			// sTrackForm 2 gives avt[2-1] and sTrackForm 1 gives avt[1-1+1].
		  			vt=avt[sTrackForm-1];
		  		}else if(vsData.sTrackFormat == 1) {
		  			vt=avt[sTrackForm -1 +1];
		  		}
				if (vsData.vtInterleaved != vt) {
					// Only 3390 needs the free-device check. The table is indexed by spare need (0
					// when a spare is needed, else 1), capacity bucket, track format minus one and
					// volume type id minus two; if cuLss has 10 unused devices and the table gives
					// 12, the result is -2 and the change fails with 537.
					if (sTrackForm > 1) {
						ii=groupNeedsSpare(vsData)?0:1;
						short sNumTrack=(short)(vsData.sTrackFormat-1);
						short sVolSize;
						int iNumDDMs;
						sVolSize=(short)(vt.typeId()-2);
						iNumDDMs=rsVolumeType.asInterVols[ii][iCapIndex1][sNumTrack][sVolSize];
						int iFreeDevices=cuLss.unusedDevices()-iNumDDMs;
						// a change of the interleaved volume type is rejected without enough free devices
						if (iFreeDevices < 0) {
							rsSeaUtility.printError(537,rsStorServices.mapDiskGroupToId(vsData.groupElement())); 
							return 537;
						}
					}
					vsData.vtInterleaved = vt;
				}
			}
			else {
				// An interleaved request without a positive CKD format clears the type.
				vsData.vtInterleaved = null;
			}
		}
		return iRc;
	}

	// collects the actions for the volume space without sending them
	public void performCheck(rsTorrivo info, rsVolumeSpaceData vsData) {
		// Runs the same steps as perform but neither clears nor sends the action list, so repeated
		// calls build up one combined list; deleteVolumeSpace relies on this.
		Vector removedRanks = new Vector(8, 8);
		short modi = -1;

		// LUNs are removed only for delete or redefine with modification 2 or 3, and the ranks
		// found there feed reduceVolSets; otherwise the vector stays empty and no volume set is
		// touched.
		if (action == 4 || action == 3) {
			modi = vsData.modification();
			if (modi == 2 || modi == 3) {
				removeLuns(info, vsData, removedRanks);
			}
		}

		reduceVolSets(info, removedRanks);
		info.numberOfActions();

		if (action == 4
				&& vsData.modification() == 2) {
			int numLsss = 0;
			numLsss = undefineAction(info, vsData, numLsss);
		}

		if (action == 3
				&& vsData.modification() == 3) {
			int numLsss = 0;
			numLsss = redefineAction(info, vsData, numLsss);
		}

		// Nonraid group bookkeeping runs for create and delete unless the modification is 0 or 3.
		if (action == 2 || action == 4) {
			modi = vsData.modification();
			if (modi != 0 && modi != 3) {
				int numLsss = 0;
				numLsss = jbodAction(info, vsData, numLsss);
			}
		}

		// A new rank is defined only on create, for modifications 1 and 4.
		if (action == 2) {
			modi = vsData.modification();
			if (modi == 1 || modi == 4) {
				defineAction(info, vsData, 0);
			}
		}// end action define
	}// end perform checks

	// collects the actions for the volume space and sends them to the server
	public int perform(rsTorrivo info, rsVolumeSpaceData vsData) {
		// Empties the action list first, so only this volume space's actions are sent; this
		// matters when createCKDVolumeSpace calls it once per matching control unit. It then
		// queues the same steps as performCheck, returns 539 if nothing was queued, sends the
		// list, and refreshes the configuration so the next lookup sees the result.
		Vector removedRanks = new Vector(8, 8);
		short modi = -1;
		int iRc=0;

		info.clearActionList();//clear the list of actions

		if (action == 4 || action == 3) {
			modi = vsData.modification();
			if (modi == 2 || modi == 3) {
				removeLuns(info, vsData, removedRanks);
			}
		}

		reduceVolSets(info, removedRanks);
		info.numberOfActions();

		if (action == 4
				&& vsData.modification() == 2) {
			int numLsss = 0;
			numLsss = undefineAction(info, vsData, numLsss);
		}

		if (action == 3
				&& vsData.modification() == 3) {
			int numLsss = 0;
			numLsss = redefineAction(info, vsData, numLsss);
		}

		if (action == 2 || action == 4) {
			modi = vsData.modification();
			if (modi != 0 && modi != 3) {
				int numLsss = 0;
				numLsss = jbodAction(info, vsData, numLsss);
			}
		}

		if (action == 2) {
			modi = vsData.modification();
			if (modi == 1 || modi == 4) {
				defineAction(info, vsData, 0);
			}
		}// end action define

		if (info.getActionList().size() <= 0) {
			// no actions to process
			rsSeaUtility.printError(539);
			return 539;
		}
		if (bLongMsg) {
			rsSeaUtility.printTrace("TRC_9340");
		}
		iRc = sts.setConfig(65536,
				info.getActionList());
		if (iRc != 0) {
			return iRc;
		}

		if ((iRc = sts.getResponse().responseCode()) != 0) {
			rsSeaUtility.printError(610, Integer.toString(iRc));
			return 610;
		}
		// The refresh result is returned as is; unlike the delete path, it is not printed here.
		iRc = updateMachineConfiguration(sts);
		
		return iRc;		
	} 

	
	/**
	 * A nonraid original becoming raid loses the LUNs of every item's rank; one staying nonraid
	 * loses only the item at sDiskIndex; a raid original loses its array rank unless it becomes
	 * nonraid at an index other than 0. Each rank handled is recorded for reduceVolSets. The casts
	 * depend on original type 2 always meaning an rsDiskJbodGroup.
	 */
	private void removeLuns(rsTorrivo info, rsVolumeSpaceData vsData, Vector removedRanks){
		rsDiskGroup dg = vsData.groupElement();
		if (vsData.original(0).sStorType == 2) {
			if (vsData.sStorType != 2) {
				for (int j = dg.numberOfDdms() - 1; j >= 0; j--) {
					if (((rsDiskJbodGroup) dg).item(j).logicalRank() != null) {
						removeScsiLuns(info, ((rsDiskJbodGroup) dg).item(j).logicalRank());
						removedRanks.addElement(((rsDiskJbodGroup) dg).item(j).logicalRank());
					}
				}// end for loop jbod

			} else {
				removeScsiLuns(info, ((rsDiskJbodGroup) dg).item(vsData.sDiskIndex).logicalRank());
				removedRanks.addElement(((rsDiskJbodGroup) dg).item(vsData.sDiskIndex).logicalRank());
			}
		} else {// else original sStorType not jbod
			if (vsData.sStorType != 2
					|| vsData.sDiskIndex == 0) {
				removeScsiLuns(info, ((rsDiskArray) dg).logicalRank());
				removedRanks.addElement(((rsDiskArray) dg).logicalRank());
			}
		}// else not jbod									
	}//end of remove luns

	
	/**
	 * Queues a rank removal for every affected rank, chosen by the same nonraid and raid cases as
	 * removeLuns, and marks the long message; it always returns 0.
	 */
	private int undefineAction(rsTorrivo info, rsVolumeSpaceData vsData, int numLsss){
		int iRc=0;

		rsDiskGroup dg = vsData.groupElement();
		if (vsData.original(0).sStorType == 2) {
			if (vsData.sStorType != 2) {
				for (int j = dg.numberOfDdms() - 1; j >= 0; j--) {
					if (((rsDiskJbodGroup) dg).item(j).logicalRank() != null) {
						info.removeRank(((rsDiskJbodGroup) dg).item(j).logicalRank());
						bLongMsg = true;
					}
				}// end for loop jbod
			} else {
				info.removeRank(((rsDiskJbodGroup) dg).item(vsData.sDiskIndex).logicalRank());
				bLongMsg = true;
			}
		} else {// nonjbod
			info.removeRank(((rsDiskArray) dg).logicalRank());
			bLongMsg = true;
		}
		return iRc;
	}
	
	/**
	 * Builds three lists for modifyRank: the old ranks to replace, the new disk index (-1 for
	 * raid) and the track format. A nonraid original at index 0 going raid contributes all its
	 * ranked items, with one -1 index and one format. Data turning nonraid from raid adds no index
	 * when its format is -1 or its index is not 0. The FB or CKD overload is chosen by voltype,
	 * and the CKD one also passes cuLss and the interleaved type.
	 */
	private int redefineAction(rsTorrivo info, rsVolumeSpaceData vsData, int numLsss){
	    int iRc=0;
	    rsDiskGroup dg = vsData.groupElement();
	
		rsInfoVector oldRanks = new rsInfoVector(iMAXRANKWIDTH, 0);
		rsInfoVector oldDiskIndex = new rsInfoVector(iMAXRANKWIDTH, 0);
		rsInfoVector oldTF = new rsInfoVector(iMAXRANKWIDTH, 0);
		
		if (vsData.original(0).sStorType != 2){
			if (vsData.sDiskIndex == 0) {
				oldRanks.addElement(((rsDiskArray) dg).logicalRank()); 
			}
		} else {//original storage type jbod
				if (vsData.sStorType == 2) {
					oldRanks.addElement(((rsDiskJbodGroup) dg).item(vsData.sDiskIndex).logicalRank());
				} else {// new type not jbod
					if (vsData.sDiskIndex == 0) {
						for (int j = 0; j < dg.numberOfDdms(); j++) {
							if (((rsDiskJbodGroup) dg).item(j).logicalRank() != null) {
								oldRanks.addElement(((rsDiskJbodGroup) dg).item(j).logicalRank());
							}
						}
					}
			}
		}
		
		if (vsData.sStorType != 2){
			oldDiskIndex.addElement(new Short((short) -1));
			oldTF.addElement(new Short(vsData.sTrackFormat));
		} else {
				if (vsData.original(0).sStorType == 2) {
					oldDiskIndex.addElement(new Short(vsData.sDiskIndex));
					oldTF.addElement(new Short(vsData.sTrackFormat));
				} else {
					if (vsData.sDiskIndex == 0 && vsData.sTrackFormat != -1) {
						oldDiskIndex.addElement(new Short(vsData.sDiskIndex));
						oldTF.addElement(new Short(vsData.sTrackFormat));
					}
				}
		}
			
		if (oldRanks.size() != 0 || oldDiskIndex.size() != 0) {
			if (strVolType.equalsIgnoreCase(FB_VOLTYPE)) {
				info.modifyRank(dg, oldRanks, oldDiskIndex, vsData.sStorType);
			} else {
				info.modifyRank(dg, oldRanks, oldDiskIndex, cuLss,
					oldTF, vsData.vtInterleaved, vsData.sStorType);
			}
			if ( vsData.sStorType == 2 && vsData.original(0).sStorType == 2){
			    bLongMsg = true;
			}
		} // if something to modify
		return iRc;
	}
	
    /**
     * A nonraid group that becomes raid is removed as a nonraid group, and a raid group that
     * becomes nonraid at index 0 is added as one; it always returns 0.
     */
    private int jbodAction(rsTorrivo info, rsVolumeSpaceData vsData, int numLsss){
    	int iRc=0;
        rsDiskGroup dg;
        dg = vsData.groupElement();
        
		if (vsData.original(0).sStorType == 2) {
			if (vsData.sStorType != 2) {
				 info.removeDiskGroup(dg);
			}
		} else if (vsData.sDiskIndex == 0 && vsData.sStorType == 2){
			info.addDiskGroup(dg);
		}
		
		return iRc;        
    }
	
	/**
	 * Nonraid data defines a rank on item sDiskIndex unless its format is -1; raid data defines
	 * one rank over the whole group with disk index -1. The FB overload is used for fb, and the
	 * CKD overload also takes cuLss, the track format and the interleaved type.
	 */
	private int defineAction(rsTorrivo info, rsVolumeSpaceData vsData, int numLsss){
	    rsDiskGroup dg = vsData.groupElement();
		int iRc=0;
	
		if (vsData.sStorType == 2) {
			if (vsData.sTrackFormat != -1) {
				if (strVolType.equalsIgnoreCase(FB_VOLTYPE)) {
					info.defineRank(dg, vsData.sDiskIndex, vsData.sStorType);
				} else {
					info.defineRank(dg, vsData.sDiskIndex, cuLss,
							vsData.sTrackFormat, vsData.vtInterleaved,
							vsData.sStorType);
				}
			} // if track format -1 don't define anything
		} else {// nonjbod
			if (strVolType.equalsIgnoreCase(FB_VOLTYPE)) {
				info.defineRank(dg, (short) -1, vsData.sStorType);
			} else {
				info.defineRank(dg, (short) -1, cuLss, vsData.sTrackFormat,
						vsData.vtInterleaved, vsData.sStorType);
			}
		}
		return iRc;
	}
	
	/**
	 * A null rank is skipped; otherwise a removal is queued for every LUN of every volume, walking
	 * both lists backward.
	 */
	private void removeScsiLuns(rsTorrivo info, rsLogicalRank rankCurr) {
		rsLogicalVolume volCurr = null;
		if (rankCurr != null) {
			for (int k = rankCurr.numberOfVolumes() - 1; k >= 0; k--) {
				volCurr = rankCurr.volume(k);
				for (int m = volCurr.numberOfLuns() - 1; m >= 0; m--) {
					info.removeScsiLun(volCurr.lun(m));
				}// for each lun
			}// for each volume
		}// if rank exists
	}

	/**
	 * Only volume sets with a resource id of 0 or more are examined. The same vector is emptied
	 * for each set, and reduceVolumeSet is queued only when the set holds volumes of a removed
	 * rank.
	 */
	private void reduceVolSets(rsTorrivo info, Vector removedRanks) {
		rsVolumeSet volSetCurr = null;
		rsLogicalVolume volCurr = null;
		Vector vecKillVols = new Vector(64, 256);
		for (int i = 0; i < info.numberOfVolumeSets(); i++) {
			if ((volSetCurr = info.volumeSet(i)).sResId >= 0) {
			vecKillVols.removeAllElements();
				for (int j = 0; j < volSetCurr.numberOfVolumes(); j++) {
					volCurr = volSetCurr.volume(j);
					if (removedRanks.contains(volCurr.owner())) {
						vecKillVols.addElement(volCurr);
					}// volume of a removed rank
				}// for each volume in the set

				if (vecKillVols.size() > 0) { // found removed ranks in this set
					info.reduceVolumeSet(volSetCurr, vecKillVols);
				}
			}
		}// for each volumeSet
	}

	// counts the spares of the loop against the raid groups that need them
	private boolean groupNeedsSpare(rsVolumeSpaceData vsData) {
		// Row n of the table holds group n's spare flag (column 0) and storage type (column 1),
		// while row 0 holds the totals: spares found and raid groups. Group numbers and rank sites
		// must be below 7 to fit the table.
		boolean needsSpare = false;
		short [][] group=new short[7][2]; //Init to 0
		
		rsSsaLoop loop = vsData.groupElement().owner();
		rsDiskGroup currentDG;
		rsDiskDrawer drawer;
		rsDiskDriveModule ddm;
		
		//Initalize the array for evaluating required and existing spares.
		for(int j=loop.numberOfDiskGroups()-1;j >= 0 ;j--){
			
			currentDG=loop.diskGroup(j);
			group[currentDG.groupNumber()][0]=0; //this disk group has spare not defined
			if ( currentDG instanceof rsDiskArray ){
				// Every array is recorded with the requested storage type of vsData, not its own
				// type.
				group[currentDG.groupNumber()][1] = vsData.sStorType;
				group[0][1]++;  // one more raid group has been found
			}else if ( currentDG instanceof rsDiskJbodGroup ){
				group[currentDG.groupNumber()][1] = 2;
			}else{
					group[currentDG.groupNumber()][1] = 0;
				}
		}

		//Now check all disk drawers for existing spares
		for ( int r=loop.numberOfDiskDrawers()-1; r>=0; r-- ){
			drawer=loop.diskDrawer(r);
		
			for ( int k=drawer.numberOfDDMs()-1; k>=0; k-- ){
				ddm=drawer.diskDriveModule(k);
				// Each spare flags the row of its rank site and adds to the total, so two spares
				// at one site count twice in the total but set one flag.
				if (ddm.isSpareDrive()){
					group[ddm.rankSite()][0]=1;//this disk group has spare defined	
					group[0][0]++; //one more spare has been found
				}
			}
		}
		
		adjustSpares(group, (short) 2,loop,null);
		adjustSpares(group, (short) 3,loop,vsData);

				
		// Modification 3 skips the final pass that counts this group as raid and may assign it a
		// spare.
		if ( vsData.modification() != 3 ){
			adjustSpares(group, (short) 1,loop,vsData);
		}
		
        // The group needs a spare if the loop has fewer spares than the smaller of 2 and the raid
        // group count, or if its own row is flagged: three raid groups and one spare give 1 < 2,
        // so true.
        if ( group[0][0] < Math.min(2,group[0][1]) ||       //NOT enough spares
					group[vsData.groupElement().groupNumber()][0] > 0 ){//Self needs spare	
			needsSpare = true;
		}
	    return needsSpare;
	}
	
	
	//adjust spares
	private void adjustSpares(short [][] group,short issueType,rsSsaLoop loop, rsVolumeSpaceData vsData){
		
		rsDiskGroup currentDG=null;

		if ( vsData != null ){
			short modi=vsData.modification();
			currentDG=vsData.groupElement();
			short groupNumber=currentDG.groupNumber();
		    if ( modi > 3 ){
		    	  modi=1;
		    	}
			
			if ( (modi==2 || modi==3) &&
					(group[currentDG.groupNumber()][1] == 1 ||
					 group[currentDG.groupNumber()][1] == 3 ||
					 group[currentDG.groupNumber()][1] == 4) ) {
				group[groupNumber][1] = 0;                          // no raid disk group after
				group[0][1]--;                                      //Subtract from number of raid groups
			}

			if ( modi==2 || modi==3 ){
				if ( group[groupNumber][0] > 0 &&                   //I am a spare 
						group[groupNumber][1] == 2 &&               //and I am a jbod
						group[0][0] > Math.min(2,group[0][1]) ){    //There are still spares left
					group[groupNumber][0]=0;
					group[0][0] --;
				}
				
				//Now do for all other groups
				for (int i=1; i < group.length &&
					         group[0][0] > Math.min(2,group[0][1]); i++ ){
					if ( group[i][0] > 0 && group[i][1] == 2 ){
						group[i][0] = 0;
						group[0][0]--;
					}
				}
			}

			if ( modi != 0 && modi != 2 &&
					(vsData.sStorType == 1 || vsData.sStorType == 3 || vsData.sStorType == 4) ){
				group[groupNumber][1] = vsData.sStorType;
				group[0][1]++;
				if ( group[groupNumber][0]==0 &&
						 group[0][0] < Math.min(2,group[0][1]) ){
					 group[groupNumber][0] = 1;//Disk group has spare or one is stolen for it  
					 group[0][0]++;                   
				}
			}
		}
		
	}
	
	/**
	 * Counts the group's ddms marked as spares; an empty group gives 0. The raid5 rules compare
	 * the result with 2.
	 */
	public int numberOfSparesInDiskGroup(rsDiskGroup dg)
	{
		int numberOfSpares = 0;
		rsDiskDriveModule ddm;
		for (int i = dg.numberOfDdms() - 1; i >= 0; i--) {
			ddm = dg.ddm(i);
			if (ddm.isSpareDrive()) {
				numberOfSpares++;
			}
		}
		return (numberOfSpares);
	}

	// true if a spare of the group has a matching ddm capacity in another group
	public boolean equalsCapacityToSpare(rsDiskGroup dg) 
	{
		// Stops at the first spare that has a match; a group without spares gives false.
		boolean good = false;

		for (int i = 0; i < dg.numberOfDdms() && !good; i++) {
			if (dg.ddm(i).isSpareDrive()) {
				if (checkMatchedDdmCap(dg, dg.ddm(i))) {
					good = true;
				}
			}
		}
		return (good);
	}

	/**
	 * Looks only at other groups of the same loop that are neither arrays nor nonraid groups, and
	 * needs an exact double equality of capacity; the search stops at the first match.
	 */
	public boolean checkMatchedDdmCap(rsDiskGroup dg, rsDiskDriveModule ddmc) {
		boolean good = false;
		rsDiskDriveModule ddm;
		rsDiskGroup dgCurr = null;
		short rs = dg.groupNumber();
		double cap = ddmc.capacity();

		for (int j = 0; j < dg.owner().numberOfDiskGroups() && !good; j++) {
			dgCurr = dg.owner().diskGroup(j);
			if (dgCurr.groupNumber() != rs
					&& !((dgCurr instanceof rsDiskArray) || (dgCurr instanceof rsDiskJbodGroup))) {
				good = false;
				for (int k = 0; k < dgCurr.numberOfDdms() && !good; k++) {
					ddm = dgCurr.ddm(k);
					if (ddm.capacity() == cap) {
						good = true;
					}
				}
			}
		}
		return (good);// this means it has an equal ddm
	}
}
