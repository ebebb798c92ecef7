package torrivo.panels;

import java.util.Vector;

import torrivo.info.rsLogicalRank;
import torrivo.info.rsTorrivo;
import torrivo.info.rsVolumeSize;
import torrivo.info.rsVolumeType;
import torrivo.tools.rsPool;
import torrivo.tools.rsPoolBestFitAlgorithm;
import torrivo.tools.rsPoolUseage;

/**
 * Places new volumes on the free space of a set of logical ranks.
 * The free space of each rank is one area of the pool of its rank type
 * (raid5, raid10, nonRaid). With sequential placement each new volume
 * takes the smallest area that is big enough, so the ranks are filled one
 * after the other; with spread placement it takes the largest area, so the
 * volumes spread over the ranks. generateActionList() records the placed
 * volumes as add-volume actions of the rsTorrivo object.
 */
public class rsAddVolCtrl {
    // placement
    public static final short seqPlacement = 0;
    public static final short spreadPlacement = 1;
    // rank types
    public static final short raid5 = 1;
    public static final short raid10 = 2;
    public static final short nonRaid = 3;

    rsTorrivo tvInfo;
    short sPlacement;
    rsVolumeType vtType;
    // free areas per rank type, index = rank type
    rsPool[] arpPools = new rsPool[nonRaid + 1];
    // placed volumes (rsNewVol)
    Vector vecVolumes = new Vector(10, 10);

    /**
     * Constructor.
     * @param tvInfo configuration that receives the actions
     * @param objOwner owning panel (null when there is none); not used for the placement
     * @param vecRanks the rsLogicalRank objects to place volumes on
     * @param sPlacement seqPlacement or spreadPlacement
     * @param vtType volume type of the new volumes
     * @param sMode panel mode; not used for the placement
     * @exception rsAddVolException invalidRequest when there is no configuration or rank
     */
    public rsAddVolCtrl(rsTorrivo tvInfo, Object objOwner, Vector vecRanks, short sPlacement,
			rsVolumeType vtType, short sMode) throws rsAddVolException {
	if (tvInfo == null || vecRanks == null || vecRanks.size() == 0)
	    throw new rsAddVolException(rsAddVolException.invalidRequest, 0);
	this.tvInfo = tvInfo;
	this.sPlacement = sPlacement;
	this.vtType = vtType;
	for (short s = raid5; s <= nonRaid; s++)
	    arpPools[s] = new rsPool();

	for (int i = 0; i < vecRanks.size(); i++) {
	    rsLogicalRank lrRank = (rsLogicalRank) vecRanks.elementAt(i);
	    // same mapping as the rank types of the callers
	    short sType = lrRank.rankType() == rsLogicalRank.raid_5 ? raid5 :
			  lrRank.rankType() == rsLogicalRank.raid_10 ? raid10 : nonRaid;
	    long lFree = lrRank.freeSpace().userdataSectors(lrRank.getArrayWidth(),
							     lrRank.diskGroup().isDoubleWide());
	    arpPools[sType].addAvailable(new rsFreeArea(lFree, sType, lrRank));
	}
    }

    /**
     * @return the largest free area of the rank type
     */
    public rsVolumeSize getMaxVolSize(short sRankType) {
	rsPoolUseage rpu = arpPools[sRankType].max();
	return new rsVolumeSize(rpu == null ? 0 : rpu.amount(), vtType);
    }

    /**
     * @return the sum of the free areas of the rank type
     */
    public rsVolumeSize getFreeSpace(short sRankType) {
	rsPoolUseage rpu = arpPools[sRankType].available();
	return new rsVolumeSize(rpu == null ? 0 : rpu.amount(), vtType);
    }

    /**
     * @return how many volumes of the given size fit into the free areas of the rank type
     */
    public int getMaxVolNum(short sRankType, rsVolumeSize vsSize) {
	long lNum = 0;
	rsPoolUseage rpu;
	for (int i = 0; (rpu = arpPools[sRankType].available(i)) != null; i++)
	    lNum += rpu.amount() / vsSize.sectors();
	return (int) lNum;
    }

    /**
     * Places iCount volumes of the given size on the ranks of the rank type.
     * @exception rsAddVolException noSpace with the index of the first volume that
     *  does not fit; invalidRequest for an unknown rank type, no size or no count
     */
    public void addVolumes(short sRankType, rsVolumeSize vsSize, boolean bProtect, int iCount)
			   throws rsAddVolException {
	if (sRankType < raid5 || sRankType > nonRaid || vsSize == null || iCount < 1)
	    throw new rsAddVolException(rsAddVolException.invalidRequest, 0);
	rsPool rpPool = arpPools[sRankType];
	rsPoolBestFitAlgorithm alg =
	    rsPoolBestFitAlgorithm.getInstance(rsPoolBestFitAlgorithm.smallestBigEnough);

	for (int i = 0; i < iCount; i++) {
	    rsPoolUseage rpuFit = null;
	    if (sPlacement == spreadPlacement) {
		rsPoolUseage rpuMax = rpPool.max();
		if (rpuMax != null && rpuMax.isAmountAvailable(vsSize.sectors())) {
		    rpuFit = rpuMax;
		    rpuMax.reduceAmountBy(vsSize.sectors());
		}
	    }
	    else
		rpuFit = alg.findFit(rpPool, new rsFreeArea(vsSize.sectors(), sRankType, null));
	    if (rpuFit == null)
		throw new rsAddVolException(rsAddVolException.noSpace, i);
	    vecVolumes.addElement(new rsNewVol((rsLogicalRank) rpuFit.reference(), vsSize, bProtect));
	}
    }

    /**
     * Clears the action list of the configuration.
     */
    public void clearActionList() {
	tvInfo.clearActionList();
    }

    /**
     * Adds one add-volume action per placed volume to the configuration's action list.
     */
    public void generateActionList() {
	for (int i = 0; i < vecVolumes.size(); i++) {
	    rsNewVol nv = (rsNewVol) vecVolumes.elementAt(i);
	    tvInfo.addVolume(nv.lrRank, nv.vsSize, nv.bProtect);
	}
    }

    /**
     * A placed volume.
     */
    static class rsNewVol {
	rsLogicalRank lrRank;
	rsVolumeSize vsSize;
	boolean bProtect;

	rsNewVol(rsLogicalRank lrRank, rsVolumeSize vsSize, boolean bProtect) {
	    this.lrRank = lrRank;
	    this.vsSize = vsSize;
	    this.bProtect = bProtect;
	}
    }

    /**
     * A free area of a rank, in sectors; category1 = rank type, reference = rank.
     */
    static class rsFreeArea implements rsPoolUseage {
	long lAmount;
	short sCat1, sCat2;
	Object objRef;

	rsFreeArea(long lAmount, short sCat1, Object objRef) {
	    this.lAmount = lAmount;
	    this.sCat1 = sCat1;
	    this.objRef = objRef;
	}

	public long amount() { return lAmount; }
	public short category1() { return sCat1; }
	public short category2() { return sCat2; }
	public Object reference() { return objRef; }
	public void setAmount(long l) { lAmount = l; }
	public void reduceAmountBy(long l) { lAmount -= l; }
	public void increaseAmountBy(long l) { lAmount += l; }
	public boolean isAmountAvailable(long l) { return lAmount >= l; }
	public void setCategory1(short s) { sCat1 = s; }
	public void setCategory2(short s) { sCat2 = s; }
	public void setReference(Object obj) { objRef = obj; }
	public rsPoolUseage poolUseageClone() {
	    rsFreeArea fa = new rsFreeArea(lAmount, sCat1, objRef);
	    fa.sCat2 = sCat2;
	    return fa;
	}
    }
}
