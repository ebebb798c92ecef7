/*
 * Runs volume operations against a storage server from command options: listing volumes, creating
 * volumes of one size, and setting a volume label. The constructor takes the action code from
 * rsDeviceInfo. Callers then pass each keyword and value to setProperty, which checks the keyword
 * against that action and stores the value in fields, and finally call doAction. doAction checks
 * for required and conflicting options, derives an rsVolumeSize for creation, opens an
 * rsStorServices connection, dispatches to listVolume, createVolume or setVolume, and shuts the
 * connection down. Creation and labelling submit an action list through setConfig and then refresh
 * the configuration, and results are read back through getInfoVector and getCreatedVolumes.
 */
package syneTec.provider;

import java.util.Vector;

import syneTec.exception.rsSeaException;
import syneTec.resource.rsVolumeListEntry;
import syneTec.rsDeviceInfo;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsInfoVector;
import torrivo.info.rsLogicalRank;
import torrivo.info.rsLogicalRankCkd;
import torrivo.info.rsLogicalSubSystem;
import torrivo.info.rsLogicalVolume;
import torrivo.info.rsVolumeSize;
import torrivo.info.rsVolumeType;
import torrivo.panels.rsAddVolCtrl;
import torrivo.panels.rsAddVolException;
import torrivo.tools.rsArray;

/**
 * Option state builds up across setProperty calls, so one instance serves one command: values
 * stored by earlier calls are read later by doAction and the private workers.
 */
public class rsVolumeProvider extends rsSeaProvider {
	
	/**
	 * Action code as dispatched in doAction: 1 lists, 2 creates, 3 sets a label; the constructor
	 * refuses 4 and 5.
	 */
	private int iAct;				// action type
	private int iVolCnt;			// number of volumes of same size
	private double dCap;			// volume capacity in GB
	private int iCyls;				// volume capacity in cylinder
	private boolean bSeq;			// sequential (true) or spread (false)
	private String strLabel;		// volume label
	private String strEssId;		// target ESS id / general parameter value
	private String strVolId;		// target volume id
	private int aiFormat[];
	private String strLssList;		// set when target LSS ids were given
	private Vector vecLssIds;		// list of selected LSS IDs
	private String strVsList;		// target volume space from command line
	private Vector vecVsIds;		// volume space IDs of the target volume spaces from command line
	private String strVolType;		// volume type
	private short sTrackForm;		// track format code
	private short sTypeCode;		// target volume type
	private boolean bProtect;		// volume protected or unprotected
	private boolean bCkdEnabled;	// CKD volume type requested
	private boolean bStatusEnabled;  // status output
	private boolean bRefresh;       // Refresh before execution flag
	private String strRedundancy;
	/**
	 * Rank type code compared with rankType() in createVolume; setProperty maps raid5 to 1,
	 * nonraid to 2 and raid10 to 3.
	 */
	private short sStorType;
	private rsStorServices sts;		// services
	private rsVolumeSize vsz;		// volume size
	/**
	 * Null until listVolume runs; each listing replaces it.
	 */
	private rsInfoVector vecVols = null;  // list volume out 
	/**
	 * Sorted volume ids from the last create response, with empty strings where an action returned
	 * no Integer; null until a response carries info.
	 */
	private String[] createdVols = null;


	public rsVolumeProvider(rsDeviceInfo devInfo) throws rsSeaException {
		iAct = devInfo.getAction();
		iVolCnt = 1;
		// -1 marks capacity and cylinders as unset; doAction treats any value <= 0 as not given
		// and needs exactly one of the two for creation.
		dCap = -1.0;
		iCyls = -1;
		bSeq = false;
		strLabel = null;
		strEssId = null;
		strVolId = null;
		aiFormat = null;
		strLssList = null;
		vecLssIds = null;
		strVsList = null;
		vecVsIds = null;
		strVolType = null;
		sTrackForm = 0;
		sTypeCode = 0;
		// Only voltype as400u clears this; it is passed to creation and compared when listing
		// volumes of type code 1.
		bProtect = true;
		bCkdEnabled = false;
		bStatusEnabled = false;
		strRedundancy = null;
		// 1 matches raid5, the redundancy doAction fills in when none is given.
		sStorType = 1;
		bRefresh = devInfo.isRefreshOn();

		this.devInfo = devInfo;
		vsz = null;

		sts = null;
        // Actions 4 and 5 fail here with 105, so no provider exists for them.
        if (iAct != 5 && iAct != 4 ){
        } else {
            throw new rsSeaException(105, this.devInfo.getActionText());
        }

		return;
	}
	//-----------------------------------------------------------------------
	public void shutdown() {
		// Setting sts to null makes a second call harmless, so doAction can call this after any
		// worker.
		if (sts != null) {
			sts.shutdown();
			sts = null;
		}
		return;
	}
	//-----------------------------------------------------------------------
	public int setProperty(String strLssList, String strEssId) {
		// The first parameter is the keyword and the second its value. Returns 0 after storing a
		// valid value, 127 when the keyword is not allowed for iAct, 126 for a missing or invalid
		// value and 125 for an unknown keyword, printing the error in each failing case.
		int iRC = 0;
		if ( strEssId == null) {
			rsSeaUtility.printError(126, "  ", strLssList);
			return 126;
		}
		if ( strLssList.equalsIgnoreCase("ess")) {
			// A true result from checkServerValue counts as an invalid server value.
			if (rsStorServices.checkServerValue(strEssId)) {
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
			this.strEssId = strEssId;
		} else if ( strLssList.equalsIgnoreCase("lss")) {
			if ((iAct != 1) && (iAct != 2)) {
				rsSeaUtility.printError(127, strLssList);
				return 127;
			}
			// The keyword itself lands in strLssList; doAction only checks it for null, as a
			// marker that an LSS filter was given.
			vecLssIds = rsStorServices.getLssIdList(strEssId);
			if (vecLssIds == null) {
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
			this.strLssList = strLssList;
		} else if ( strLssList.equalsIgnoreCase("qty")) {
			if (iAct != 2) {
				rsSeaUtility.printError(127, strLssList);
				return 127;
			}
			// Unparsable text and counts of zero or less both give 126; "0" parses but fails the
			// check below.
			try { iVolCnt = Integer.parseInt( strEssId); }
			catch (Exception e) { 
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
			if ( iVolCnt <= 0) {
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
		} else if ( strLssList.equalsIgnoreCase("voltype")) {
			if ((iAct != 1) && (iAct != 2)) { 
				rsSeaUtility.printError(127, strLssList);
				return 127;
			}
			// Lower-casing lets FB and fb both match. fb leaves sTypeCode and sTrackForm as they
			// already are (0 by default), and as400u differs from as400 only by clearing bProtect.
			strVolType = strEssId.toLowerCase();
			if (strVolType.equals("fb")) {
				// fixed block volumes keep the default type settings
			} else if (strVolType.equals("as400")) {
				sTypeCode = 1;
			} else if (strVolType.equals("as400u")) {
				sTypeCode = 1;
				bProtect = false;
			} else if (strVolType.equals("3380")) {
				sTypeCode = 3;
				sTrackForm = 1;
			} else if (strVolType.equals("3390")) {
				sTypeCode = 3;
				sTrackForm = 2;
			} else {
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
		} else if ( strLssList.equalsIgnoreCase("cap")) {
			if (iAct != 2) {
				rsSeaUtility.printError(127, strLssList);
				return 127;
			}
			try { dCap = Double.valueOf( strEssId); }
			catch (Exception e) { 
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
			if ( dCap <= 0) {
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
		} else if ( strLssList.equalsIgnoreCase("cyls")) {
			if (iAct != 2) {
				rsSeaUtility.printError(127, strLssList);
				return 127;
			}
			try { iCyls = Integer.parseInt( strEssId); }
			catch (Exception e) { 
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
			if ( iCyls <= 0) {
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
		} else if ( strLssList.equalsIgnoreCase("vs")) {
			if (iAct != 2) {
				rsSeaUtility.printError(127, strLssList);
				return 127;
			}
			vecVsIds = rsStorServices.getVolSpaceIdList( strEssId);
			if (vecVsIds == null) {
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
			strVsList = strEssId;
		} else if ( strLssList.equalsIgnoreCase("volume")) {
			if (iAct != 3) {
				rsSeaUtility.printError(127, strLssList);
				return 127;
			}
			int[] aiID;
			aiID = rsStorServices.convertVolId( strEssId); 
			// A null from convertVolId, or a first element above 0x1f (31), rejects the id.
			if (( aiID == null) || (aiID[0] > 0x1f)) {
				rsSeaUtility.printError( 126, strEssId, strLssList);
				return 126;
			}
			strVolId = strEssId;
		} else if ( strLssList.equalsIgnoreCase("label")) {
			if (iAct != 3) {
				rsSeaUtility.printError(127, strLssList);
				return 127;
			}
			// label: at most 8 characters, not a negative number, no special characters
			float flVolLabel;
			// Text that is not a number counts as 0 and passes the sign test, so "ABC" passes
			// while "-5" is refused.
			try { flVolLabel = Float.valueOf( strEssId); }
			catch (Exception e) { flVolLabel = 0; }
			if ((flVolLabel < 0) ||
			    strEssId.length() > 8 ||
				strEssId.indexOf( '\'') > -1 ||
				strEssId.indexOf( '\\') > -1 ||
				strEssId.indexOf( '/') > -1 ||
				strEssId.indexOf( '\t') > -1 ||
				strEssId.indexOf( '&') > -1 ||
				strEssId.indexOf( '$') > -1 ||
				strEssId.indexOf( '"') > -1 ||
				strEssId.indexOf( '~') > -1 ||
				strEssId.indexOf( '|') > -1 ||
				strEssId.indexOf( '<') > -1 ||
				strEssId.indexOf( '>') > -1 ||
				strEssId.indexOf( ',') > -1 ) {
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
			strLabel = strEssId;
		} else if ( strLssList.equalsIgnoreCase("redundancy")) {
			if (iAct != 2) {
				rsSeaUtility.printError(127, strLssList);
				return 127;
			}
			strRedundancy = strEssId.toLowerCase();
			if (strRedundancy.equals("raid5")) {
				sStorType = 1;
			} else if (strRedundancy.equals("raid10")) {
				sStorType = 3;
			} else if (strRedundancy.equals("nonraid")) {
				sStorType = 2;
			} else {
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
		} else if ( strLssList.equalsIgnoreCase("placement")) {
			if (iAct != 2) {
				rsSeaUtility.printError(127, strLssList);
				return 127;
			}
			// bSeq later becomes rsAddVolCtrl placement code 0 for seq and 1 for spread.
			if ( strEssId.equalsIgnoreCase("seq")) {
				bSeq = true;
			} else if ( strEssId.equalsIgnoreCase("spread")) {
				bSeq = false;
			} else {
				rsSeaUtility.printError(126, strEssId, strLssList);
				return 126;
			}
		} else {
			rsSeaUtility.printError( 125, strLssList);
			return 125;
		}
		return iRC;
	}
	//-----------------------------------------------------------------------
	public int doAction() {
		// Validation does not stop at the first problem. Each failed check prints its error and
		// overwrites iRC, so the code returned is that of the last failed check.
		int iRC = 0;
		// general requirements 
		if (iAct == 1) {
			// listing by LSS needs the ESS
			if (strEssId == null && strLssList != null) {
                rsSeaUtility.printError(124, "ess");
				iRC = 124;
			}
		} else if (iAct == 3 || iAct == 2 ) {
			if (strEssId == null) {
                rsSeaUtility.printError(124, "ess");
				iRC = 124;
			}
		} 
		
		// determine required but missing qualifiers
		if (iAct == 2) {
			// defaults
			if (strVolType == null) {
				// The default "FB" is upper case, so it matches neither "3380" nor "3390" at
				// dispatch and bCkdEnabled stays false.
				strVolType = "FB";
			}
			if (strRedundancy == null) {
				strRedundancy = "raid5";
			}
			// Exactly one of cap and cyls is required; when neither is given, the message names
			// cyls.
			if ( dCap <= 0 && iCyls <= 0) {
                rsSeaUtility.printError(124, "cyls");
				iRC = 124;
			} else if ( dCap > 0 && iCyls > 0) {
                rsSeaUtility.printError(130, "cap", "cyls");
				iRC = 130;
			}
			if ( vecLssIds == null && vecVsIds == null) {
                rsSeaUtility.printError( 124, "lss|vs");
				iRC = 124;
			} else if ( vecLssIds != null && vecVsIds != null) {
                rsSeaUtility.printError( 130, "lss", "vs");
				iRC = 130;
			}
			// CKD types (non-zero track form) must be sized in cylinders and the others in
			// capacity; voltype=3390 with cap=5 fails with 130.
			if ((sTrackForm != 0) && ( dCap > 0)) {
                rsSeaUtility.printError(130, "cap", "voltype=" + strVolType);
				iRC = 130;
			} else if ((sTrackForm == 0) && ( iCyls > 0)) {
                rsSeaUtility.printError(130, "cyls", "voltype=" + strVolType);
				iRC = 130;
			}
		} else if ( iAct == 3 ) {
			if ( strVolId == null) {
				rsSeaUtility.printError(124, "volume");
				iRC = 124;
			}
			if ( strLabel == null) {
				rsSeaUtility.printError(124, "label");
				iRC = 124;
			}
		}
		
		// Sizes are derived only when every earlier check passed, so exactly one of dCap and iCyls
		// is positive here.
		if (iAct == 2 && iRC == 0){
			// this is to verify the volume type and volume size entered
			// is valid for an AS400 volume type
			if (sTypeCode == 1) {
				int iID = -1;
				// as400 sizes come from a fixed list of capacities times 1000; cap=36 gives 36000
				// and size id 14, while any unlisted capacity reports 521.
				switch ((int) (dCap*1000)) {
				case 4200:
					iID = 4;
					break;
				case 8600:
					iID = 6;
					break;
				case 17500:
					iID = 9;
					break;
				case 35100:
					iID = 26;
					break;
				case 36000:
					iID = 14;
					break;
				case 70500:
					iID = 27;
					break;
				case 141120:
					iID = 28;
					break;
				case 282250:
					iID = 29;
					break;
				default:
					break;
				}
				if (iID != -1) {
					vsz = new rsVolumeSize((short)iID);
				} else {
					rsSeaUtility.printError(521,  Double.toString(dCap));
					iRC =521;
				}
			} else if ( sTrackForm == 0 ) {
				// Capacity must be a multiple of 0.1: cap=2.5 gives 2500 and is accepted, while
				// cap=2.55 rounds to 2550 and reports 520.
				long size = Math.round(dCap*1000);
				if ((size % 100) == 0) {
					vsz = new rsVolumeSize(size);
				} else {
					rsSeaUtility.printError( 520, Double.toString( dCap));
					iRC = 520;
				}
			} else if (sTrackForm != 0){
				// Cylinder limits depend on the track form: at most 3339 for 3380 and 32760 for
				// 3390, so cyls=40000 with 3390 reports 527.
				if (iCyls <= 0 || 
				    ( ((sTrackForm == 1) && 
				      (iCyls > 3339)) ||
				     ((sTrackForm == 2) && 
				      (iCyls > 32760)))) {
					rsSeaUtility.printError(527,  Integer.toString(iCyls), strVolType);
					iRC =527;
				} else {
					vsz = new rsVolumeSize(iCyls, sTrackForm, sTypeCode);
				}
				// pick the CKD volume type whose size range fits the requested cylinders
				if (iRC == 0 && ((sTrackForm == 1) 
			      || (sTrackForm == 2))){
					// Types 2, 3 and 4 are tried in that order, and vsz is rebuilt with the first
					// whose sector range for this track form contains the size. A size outside all
					// three ranges reports 527 with the cylinder count.
					if (vsz.sectors() >= rsVolumeSize.convertMbToSectors(rsVolumeType.getMinSize((short) 2, sTrackForm)) && 
					    vsz.sectors() <= rsVolumeSize.convertMbToSectors(rsVolumeType.getMaxSize((short) 2, sTrackForm))) {
						vsz = new rsVolumeSize(
							iCyls,
							sTrackForm,
							(short) 2);
					} else if (vsz.sectors() >= rsVolumeSize.convertMbToSectors(rsVolumeType.getMinSize((short) 3, sTrackForm)) &&
						       vsz.sectors() <= rsVolumeSize.convertMbToSectors(rsVolumeType.getMaxSize((short) 3, sTrackForm))) {
						vsz = new rsVolumeSize(iCyls, sTrackForm, (short) 3);
					} else if (vsz.sectors() >= rsVolumeSize.convertMbToSectors(rsVolumeType.getMinSize((short) 4, sTrackForm)) &&
						       vsz.sectors() <= rsVolumeSize.convertMbToSectors(rsVolumeType.getMaxSize((short) 4, sTrackForm))) {
						vsz = new rsVolumeSize(iCyls, sTrackForm, (short) 4);
					} else {
						rsSeaUtility.printError(527, Long.toString(vsz.cylinders()), strVolType);
						iRC =527;
					}
				}
			} 
		}

		// No connection is made until all checks pass; sts is created only below.
		if (iRC != 0) { return iRC; }

		try { sts = new rsStorServices( devInfo); }
		catch ( rsSeaException sex) {
			// If this fails, the exception's error code is returned and sts stays null.
			SeaLog.writeLog(1, "Instatiate a rsStorServices object FAILED"); 
			return sex.getErrCode();
		}
		switch (iAct) {
		case 1:
			iRC = listVolume();
			break;
		case 2:
			// When set through setProperty, strVolType is lower case here. bCkdEnabled makes
			// createVolume keep only CKD ranks of the requested track form from the listed LSSs.
			if(strVolType.equals("3380")||strVolType.equals("3390")){
				bCkdEnabled = true;
			} 
			iRC = createVolume(strEssId, vecLssIds, vecVsIds, vsz, iVolCnt, bProtect, bSeq, sStorType);
			break;	
		case 3:
			iRC = setVolume(strEssId, strVolId, strLabel);
			break;
		default:
			rsSeaUtility.printError( 105, devInfo.getActionText());
			iRC = 105;
		}
		// The connection is released whatever code the worker returned.
		shutdown();
		return iRC;
	}
	//-----------------------------------------------------------------------
	private int listVolume() {

		int iRC = 0;
		long startTime = System.currentTimeMillis();
		
		rsLogicalSubSystem lssPtr = null;
		rsLogicalVolume volPtr = null;
		
		SeaLog.writeTrace(4, "retrieve config in listVolumes ");
		// Each worker first loads the configuration into the inherited info; a non-zero result
		// ends the worker before anything else.
		iRC = retrieveMachineConfiguration(sts);
			// get volume list
		if (iRC != 0) { return iRC; }
		
		// A fresh vector replaces any earlier listing, so getInfoVector shows only the latest run.
		vecVols = new rsInfoVector(256,256);

		for (int l = info.numberOfLSSs()-1; l >=0; l--) {
			lssPtr = info.lss(l);
			
			// With an LSS filter, each LSS whose mapped id is not in vecLssIds is skipped.
			if (vecLssIds != null && !vecLssIds.contains(rsStorServices.mapLssToId( lssPtr))) {
				continue;
			}
			
			for (int v = lssPtr.numberOfVolumes()-1; v >=0; v--) {
				volPtr = lssPtr.volume(v);
				// Without a voltype every volume is listed. Otherwise the track form must match;
				// for track form 0 the type id must also match, and for type code 1 the protection
				// flag too, which separates as400 from as400u.
				if (strVolType == null || ( 
				    sTrackForm == volPtr.owner().trackFormat() &&
				    ( sTrackForm != 0 ||
				      sTypeCode == volPtr.volumeType().typeId()) &&
				    ( sTrackForm != 0 ||
				      sTypeCode != 1 ||
				      bProtect == volPtr.volumeProtected()))) {
					rsVolumeListEntry vle =
						 new rsVolumeListEntry(info.vpd(), volPtr, sts, lssPtr);
					vecVols.addElement(vle);
				}
			}
		}
		
		rsSeaUtility.printTrace("TRC_9309", new String[] { ""+vecVols.size()});
		long endTime = System.currentTimeMillis();
		SeaLog.writeTrace(8, "list volumes takes:: " 
								+ (endTime-startTime) + " ms");
		
		
		return iRC;
	}
	
	public rsInfoVector getInfoVector() {
		return vecVols;
	}
	public String[] getCreatedVolumes() {
		return createdVols;
	}
	
	//-----------------------------------------------------------------------
	private int createVolume(String essId, 
	                         Vector lssIds, 
							 Vector vsIds, 
							 rsVolumeSize size, 
							 int count, 
							 boolean protect, 
							 boolean seq, 
							 short storType) {

		SeaLog.writeTrace(1, "rsVolumeProvder.createVolume started");
		long startTime = System.currentTimeMillis();
						 	
		int iRC = 0;
		
		rsLogicalSubSystem lssPtr = null;
		rsLogicalRank rankPtr = null;
		rsVolumeSize maxSize = null;
		rsAddVolCtrl avCtrl = null;
		
		iRC = retrieveMachineConfiguration(sts);		
		// get volume list
		if (iRC != 0) { return iRC; }
	

		// resolve LSS ids into perspectives
		Vector vecRanks = new Vector(32,32);
		// Candidate ranks come either from every rank of the listed LSSs or from the named volume
		// spaces, never both, since doAction refuses that combination.
		if (lssIds != null) {
			for (int l = lssIds.size()-1; l >=0; l--) {
				lssPtr = sts.mapIdToLss((String)lssIds.elementAt( l));
				if (lssPtr == null) {
					rsSeaUtility.printError(513, lssIds.elementAt( l));
					return 513;
				}
				// An LSS that already holds more than 255 volumes stops creation with 530.
				if (lssPtr.numberOfVolumes() > 255) {
					rsSeaUtility.printError(530, lssIds.elementAt( l), lssPtr.numberOfVolumes()+"");
					return 530;
				}
				for (int r = lssPtr.numberOfLogicalRanks()-1; r >=0; r--) {
					if (!bCkdEnabled || 
							(bCkdEnabled && 
					     (lssPtr.logicalRank(r) instanceof rsLogicalRankCkd) && 
					     (lssPtr.logicalRank(r).trackFormat() == sTrackForm))){
						vecRanks.addElement(lssPtr.logicalRank(r));
					}
				}	
			}			
		} else if ( vsIds != null) {
			for (int v = vsIds.size()-1; v >=0; v--) {
				rankPtr = sts.mapIdToVolSpace( (String)vsIds.elementAt( v));
				if (rankPtr == null) {
					rsSeaUtility.printError(514, vsIds.elementAt( v));
					return 514;
				}
				if (!(bCkdEnabled) || (rankPtr instanceof rsLogicalRankCkd &&
				    ((rsLogicalRankCkd)rankPtr).trackFormat() == sTrackForm)) {
					vecRanks.addElement( rankPtr);
				} else {
					vecRanks.addElement( rankPtr);
				}
			}
		}

		// check if logical ranks have matching track format, not full and right type
		for (int r = vecRanks.size()-1; r >=0; r--)
		{
			// Walking backwards lets removeElementAt drop the current rank without skipping
			// unvisited ones. A rank from an LSS list is dropped quietly when its track format,
			// rank type or free space does not fit, while a named volume space that does not fit
			// ends creation with an error naming it.
			rsLogicalRank crnt = (rsLogicalRank)vecRanks.elementAt( r);
			if (crnt.trackFormat() != size.type().trackFormat()) {
				if (lssIds != null) {
					vecRanks.removeElementAt(r);
					continue;
				} else if (vsIds != null) {
					rsSeaUtility.printError(515, 
					                        strVolType,
					                        rsStorServices.mapVolSpaceToId( crnt));
					return 515;
				}
			}
			if (crnt.rankType()!=storType) {
				if (lssIds != null) {
					vecRanks.removeElementAt(r);
					continue;
				} else if (vsIds != null) {
					rsSeaUtility.printError(518, 
					                        strRedundancy,
					                        rsStorServices.mapVolSpaceToId( crnt));
					return 518;
				}
			}
			// Free space is counted in user-data sectors for the rank's array width and disk
			// group, then compared with size.sectors().
			long freespace = crnt.freeSpace().userdataSectors( crnt.getArrayWidth() , crnt.diskGroup().isDoubleWide());
			if ( freespace < size.sectors()) {
				if (lssIds != null) {
					vecRanks.removeElementAt(r);
				} else if (vsIds != null) {
					if (dCap > 0) {
						rsSeaUtility.printError(528, 
						                        (new rsVolumeSize( freespace, size.type())).gigaBytes() + "", 
						                        rsStorServices.mapVolSpaceToId( crnt));
						return 528;
					} else if (iCyls > 0) {
						rsSeaUtility.printError(529, 
						                        (new rsVolumeSize( freespace, size.type())).cylinders() + "", 
						                        rsStorServices.mapVolSpaceToId( crnt));
						return 529;
					}
				}
			}
		}
		// If pruning left no rank, 519 names the volume type and redundancy.
		if (vecRanks.size() == 0) {
			rsSeaUtility.printError(519, strVolType, strRedundancy);
			return 519;
		}
		try {
			avCtrl = new rsAddVolCtrl( 
				info, 
				null, 
				vecRanks, 
				seq ? (short) 0 : (short) 1,
				size.type(), 
				(short) 2);
			// rsAddVolCtrl uses different codes from storType: raid5 1 becomes 1, raid10 3 becomes
			// 2, nonraid 2 becomes 3.
			int iRanktype = storType == 1 ? 1 :
			                  storType == 3 ? 2 :
							  3;
			maxSize = avCtrl.getMaxVolSize( (short)iRanktype);
			// The traces report free space, how many volumes of the largest size fit and how many
			// of the requested size fit, in GB when capacity was given and in cylinders otherwise.
			if ( dCap > 0) {
	            rsSeaUtility.printTrace( "TRC_9332", new String[] { "" + 
	            				avCtrl.getFreeSpace( (short)iRanktype).gigaBytes()}); 
	            rsSeaUtility.printTrace( "TRC_9334", new String[] { "" + 
	            				avCtrl.getMaxVolNum( (short)iRanktype, maxSize), "" + maxSize.gigaBytes()}); 
	            rsSeaUtility.printTrace( "TRC_9336", new String[] { "" + 
	            				avCtrl.getMaxVolNum( (short)iRanktype, size), "" + size.gigaBytes()}); 
			} else if ( iCyls > 0) {
	            rsSeaUtility.printTrace( "TRC_9333", new String[] { "" + 
	            				avCtrl.getFreeSpace( (short)iRanktype).cylinders()}); 
	            rsSeaUtility.printTrace( "TRC_9335", new String[] { "" + 
	            				avCtrl.getMaxVolNum( (short)iRanktype, maxSize), "" + maxSize.cylinders()}); 
	            rsSeaUtility.printTrace( "TRC_9337", new String[] { "" + 
	            				avCtrl.getMaxVolNum( (short)iRanktype, size), "" + size.cylinders()}); 
			}
			avCtrl.addVolumes( (short)iRanktype, size, protect, count);
			avCtrl.clearActionList();
			avCtrl.generateActionList();
		} catch (rsAddVolException aex) {
			// A null avCtrl means the controller was never built (701). Otherwise reason code 5
			// maps to 522 and any other reason to 531, both naming the failed element index.
			if ( avCtrl == null) {
                rsSeaUtility.printTrace( "TRC_9330");
                rsSeaUtility.printError( 701);
				return 701;
			} else {
				if ( aex.getReasonCode() == 5) {
                    rsSeaUtility.printError( 522, aex.getFailedElementIndex() + "");
					return 522;
				} else {
                    rsSeaUtility.printError( 531, aex.getFailedElementIndex() + "");
					return 531;
				}
			}
		}

		/* try to do the real work */
		iRC = sts.setConfig(65536, info.getActionList());
		// A non-zero setConfig result is returned unchanged. With no response object, the method
		// returns that 0 without refreshing the configuration.
		if (iRC != 0) 
		{ 
			return iRC; 
		}
		else if (sts.getResponse() != null)
		{
			int iRespRC = sts.getResponse().responseCode();
			String[] strVols;
			// info is replaced by the response's info, which holds one return object per action.
			info = sts.getResponse().info();
			if (info != null) {
				strVols = new String[info.numberOfActions()];
				
				for (int i=0, j = info.numberOfActions(); i < j; i++) {
					Object obj = info.returnObject(i);
					if (obj != null && obj instanceof Integer) {
						// Each Integer is split into value / 256 and value % 256, each part
						// converted by convertHString, then joined; 4611 gives the parts 18 and 3.
						strVols[i] =  rsStorServices.convertHString( ((Integer)obj).intValue() / 256) +
									  rsStorServices.convertHString( ((Integer)obj).intValue() % 256);
					} else {
						strVols[i] = "";
					}
								
				}
				// sort strVols string array
				rsArray.sort( strVols); 
				for (int i=0; i < strVols.length; i++) {
					if (strVols[i].length() > 0) {
						SeaLog.writeTrace(4, rsSeaUtility.getMsg("9803", new String[]{ strVols[i] }));
					}
				}
				createdVols = strVols;
			}
			// Ids are stored before a non-zero response code returns 610, so getCreatedVolumes
			// still reports them.
			if (iRespRC != 0) {
				rsSeaUtility.printError(610, Integer.toString( iRespRC));
				return 610; 
			}
		}
		else
		{
			return iRC;
		}
		 long timeBeforeUpdate = System.currentTimeMillis();
		if (sts == null){
			SeaLog.writeTrace(4, "sts is NULL");
		} 
		// A refresh failure prints its code as the message number and returns it.
		iRC = updateMachineConfiguration(sts);
		SeaLog.writeTrace(8, "in VolumeProvider updateMachineconfig takes " 
					+ (System.currentTimeMillis()-timeBeforeUpdate) + " ms");
		
		if (iRC != 0) { 
			rsSeaUtility.printError( iRC, Integer.toString(iRC));
			return iRC;
		}
		long  timeAfterUpdate = System.currentTimeMillis();
		SeaLog.writeTrace(8,"Created volume lasted " + (timeAfterUpdate - startTime) + " ms"); 
		return iRC;
	}
	//-----------------------------------------------------------------------
	private int setVolume(String essId, String volId, String label) {
		SeaLog.writeTrace(4, "setting volume in provider ");
		int iRC = 0;
		
		rsLogicalVolume volPtr = null;
		
		// The current configuration must be loaded so mapIdToVolume can resolve the id; an unknown
		// id reports 506.
		iRC = retrieveMachineConfiguration(sts);
		// get volume list
		if (iRC != 0) { return iRC; }
		
		volPtr = sts.mapIdToVolume( volId);
		if (volPtr == null) {
			rsSeaUtility.printError(506, volId);
			return 506;
		}	
		
		// Clearing first means the list passed to setConfig holds only the modifyVolume entry
		// added next.
		info.clearActionList();
		info.modifyVolume(volPtr, label);
		iRC = sts.setConfig(65536, info.getActionList());
		if (iRC != 0) 
		{ 
			return iRC; 
		}
		int iRespRC;
		// The response code is read only when a response object was returned.
		if (sts.getResponse() != null && (iRespRC = sts.getResponse().responseCode()) != 0) {
			rsSeaUtility.printError(610, iRespRC +"");
			return 610; 
		}
		// The refresh runs only when both the submit and any response code were 0.
		iRC = updateMachineConfiguration(sts);
		if (iRC != 0) { 
			rsSeaUtility.printError( iRC, iRC + "");
			return iRC;
		}
		return iRC;
	} 
}
