/*
 * Holds one logical rank's layout data and space totals in sectors, and derives host, assigned,
 * unassigned, free and capacity figures from its volume list. Each volume entry is either a volume
 * object or an Integer index that volume() resolves through the owning logical subsystem, so index
 * entries need lssOwner set first. assignedSpace() and unassignedSpace() keep their totals in
 * fields after the first non-zero result, while hostSpace() recomputes on every call and
 * capacity() builds on freeSpace(). clone() copies the volume list and track format but clears the
 * owner and disk group.
 */
package torrivo.info;

import java.io.Serializable;

/**
 *	This class represent logical information about the logical rank.
 *	It is used later, in subclasses such as rsLogicalRankCkd.
 *
 *  rsLogicalRank = physical array + track format.
 *
 *  Methods: owner(), numberOfVolumes(), volume(int index),
 *  getArrayWidth(), freeSpace(), capacity(),...
 ************************************************************************/

public class rsLogicalRank implements rsDeepCloneable, Serializable

{
    //================================== data members 

    rsLogicalSubSystem lssOwner = null;
    public String strRankName;
    char cLoop = ' ';
    /**
     * Starts at -1 and is only read back through groupNumber().
     */
    short sGroupNumber = -1;
    short sDiskNumber = 0;


//  ---- rsVolumeType- encapsulate information about the logical

    rsVolumeType vtTrackFormat = new rsVolumeType();

//  ---- cached information ----------------------------------------
//  ---- list of volumes (rsLogicalVolume or Integer index into the owner's volumes)

    rsInfoVector ivVolumes = new rsInfoVector(20, 10);

    /**
     * Reported by isJbod() on its own; rankType() derives JBOD from sArrayWidth instead, so the
     * two can disagree.
     */
    boolean bJbodRank = false;

    /**
     * Doubles as the RAID selector read by rankType(); the constructor's value 1 maps to raid_5.
     */
    short sArrayWidth;
    /**
     * freeSpace() reports this only when it reaches the smallest entry of rsVolumeType.alMinSizes,
     * and capacity() depends on that rule.
     */
    long lFreeSpace = 0;        // in sectors
    long lCapacity;             // in sectors
    /**
     * Acts as a cache where zero means not yet computed, so a rank whose real assigned total is
     * zero is summed again on every call.
     */
    long lAssignedSpace;        // in sectors
    /**
     * Same zero-means-uncomputed caching as lAssignedSpace, used by unassignedSpace().
     */
    long lUnassignedSpc = 0;    // in sectors
    rsDiskGroup dgObject;
    Object objUser;
    short sSeverity,sStatus, sDomain;
    int iPercent;



    //==================================== methods

    /**
        create an empty rsLogicalRank
    **/

    rsLogicalRank()
    {
        lAssignedSpace = 0;
        lCapacity = 0;
        dgObject = null;
        strRankName = "";
        objUser  = null;
        sArrayWidth = 1;
        sSeverity =0;
        sDomain = 0;
        sStatus=0;
        iPercent = 0;
    }

    
    //================================== member access 

 
    public final rsLogicalSubSystem owner()
    {
        return lssOwner;
    }
    public final char loopIndicator()
    {
        return cLoop;
    }
    public final short groupNumber()
    {
        return sGroupNumber;
    }
    public final short diskNumber()
    {
        return sDiskNumber;
    }
    public final short trackFormat()
    {
        return vtTrackFormat.sTrackFormat;
    }

    public final static short track_none = -1;
    public final static short track_fb   = 0;
    public final static short track_3380 = 1;
    public final static short track_3390 = 2;

    public final static short raid_undefined = 0;
    public final static short raid_5   = 1;
    public final static short raid_jbod = 2;
    public final static short raid_10 = 3;
    public final static short raid_1 = 4;



    public final boolean isJbod()
    {
       return bJbodRank;
    }    
    /**
     * Widths 1 and 2 give raid_5, 3 and 4 give raid_10, 5 gives raid_1 and 0 gives raid_jbod; any
     * other value, negative ones included, gives raid_undefined. For example, width 4 returns 3.
     */
    public final short rankType()
    {
        if (sArrayWidth == 1 || sArrayWidth == 2)
        {
            return raid_5;
        }
        if (sArrayWidth == 3 || sArrayWidth == 4)
        {
            return raid_10;
        }
        if (sArrayWidth == 5)
        {
            return raid_1;
        }
        if (sArrayWidth == 0)
        {
            return raid_jbod;
        }
        return raid_undefined;
    }

    /**
        get number of volumes
    **/

    public int numberOfVolumes()
    {
        return ivVolumes.size();
    }

    /**
        get rsLogicalVolume
        the stored entry may be an Integer index, which is resolved
        through the owning logical subsystem
    **/

    public final rsLogicalVolume volume(int iVolume) throws ArrayIndexOutOfBoundsException
    {
        Object objInfo = ivVolumes.elementAt(iVolume);
        // An Integer entry is a position in the owner's volume list, so resolving it needs
        // lssOwner to be non-null, which is not the case on a fresh clone.
        if (objInfo instanceof Integer)
        {
            return lssOwner.volume(((Integer)objInfo).intValue());
        }
        return (rsLogicalVolume)objInfo;
    }

    public rsVolumeSize capacity()
    {
       rsVolumeSize vsBuff = freeSpace();
       // freeSpace() returns either lFreeSpace or 0, so capacity stays lCapacity when free space
       // is reported and drops by unusably small free space otherwise. With lCapacity 1000,
       // lFreeSpace 10 and a minimum above 10, freeSpace() gives 0 and capacity becomes 1000 - (10
       // - 0) = 990.
       vsBuff.lSectors = lCapacity  - (lFreeSpace - vsBuff.lSectors);
       return vsBuff;
    }

    /**
        get host space
    **/

    public rsVolumeSize hostSpace(String strHost)
    {
        // find the volumes this has space on host
        boolean bResult = false;
        rsScsiLun rssBuff = null;
        rsScsiId rssIdBuff = null;
        rsVolumeSet rvgBuff = null;

        long lBuffSec = 0;

        // go through all volumes, check if volume is assigned to this host
        int iNumOfVols = ivVolumes.size()-1;
        for (int ii = iNumOfVols; ii >= 0; ii--)
        {
            // resolve index to rsLogicalVolume
            rsLogicalVolume rlvBuff = volume(ii);

            // Reset for each volume so that a volume matching through several LUNs or volume sets
            // is still counted only once.
            bResult = false;

            // go through all LUNs of this volume
            for (int iiLUN=(rlvBuff.ivLUNs == null ? -1 : rlvBuff.ivLUNs.size()-1);
                     iiLUN >= 0 && !bResult; iiLUN--)
            {
                rssBuff = rlvBuff.lun(iiLUN);

                // Matches against every initiator SCSI ID listed on the port that owns the LUN,
                // reached through rssBuff.sciOwner.scpOwner.
                for (int iiSiId = rssBuff.sciOwner.scpOwner.ivScsiIds.size()-1;
                         iiSiId >= 0 && !bResult; iiSiId--)
                {
                    rssIdBuff = rssBuff.sciOwner.scpOwner.scsiId(iiSiId);

                    // if SCSI ID is an initiator
                    if (rssIdBuff.isInitiatorId())
                    {
                        if (rssIdBuff.hostInit.displayName().equals(strHost))
                        {
                            bResult = true;
                            lBuffSec += rlvBuff.volumeSize().sectors();
                        }
                    }
                }
            }

            // go through all volume sets of this volume
            for (int iiVS=rlvBuff.numberOfVolumeSets()-1; iiVS >= 0 && !bResult; iiVS--)
            {
                rvgBuff = rlvBuff.volumeSet(iiVS);

                for (int iiHost = rvgBuff.numberOfHosts()-1; iiHost >= 0 && !bResult; iiHost--)
                {
                    if (rvgBuff.host(iiHost).displayName().equals(strHost))
                    {
                        bResult = true;
                        lBuffSec += rlvBuff.volumeSize().sectors();
                    }
                }
            }
        }

        return new rsVolumeSize(lBuffSec,vtTrackFormat);
    }

    public synchronized rsVolumeSize assignedSpace()
    {

        // Returns the cached total; the sum below adds onto lAssignedSpace, which is zero here.
        if (lAssignedSpace != 0)
        {
            return new rsVolumeSize(lAssignedSpace, vtTrackFormat);
        }
        rsLogicalVolume rlvBuff = null;

        for (int ii = ivVolumes.size()-1; ii >= 0; ii--)
        {
            rlvBuff = volume(ii);

            // A volume without LUNs counts only if one of its volume sets has a host, and the
            // break keeps it from being added once per such set; a volume with any LUN always
            // counts.
            if (rlvBuff.numberOfLuns() <= 0)
            {
                for (int iiVg = rlvBuff.numberOfVolumeSets()-1; iiVg >= 0; iiVg--)
                {
                    if (rlvBuff.volumeSet(iiVg).numberOfHosts() > 0)
                    {
                        lAssignedSpace += rlvBuff.volumeSize().sectors();
                        break;
                    }
                }
            }
            else
            {
                lAssignedSpace += rlvBuff.volumeSize().sectors();
            }
        }

        return new rsVolumeSize(lAssignedSpace,vtTrackFormat);
    }

    public synchronized rsVolumeSize unassignedSpace()
    {
        if (lUnassignedSpc != 0)
        {
            return new rsVolumeSize(lUnassignedSpc, vtTrackFormat);
        }
        rsLogicalVolume rlvBuff = null;

        for (int ii = ivVolumes.size()-1; ii >= 0; ii--)
        {
            rlvBuff = volume(ii);

            int iiVg;
            // The empty loop only scans downward for a volume set that has hosts, so iiVg ends
            // below zero when none has any, or when the volume has no volume sets at all.
            for (iiVg = rlvBuff.numberOfVolumeSets()-1; iiVg >= 0 && rlvBuff.volumeSet(iiVg).numberOfHosts() <= 0; iiVg--)
            {
            }

            // Only volumes with neither a hosted volume set nor a LUN count. Together with
            // assignedSpace(), every volume with a LUN count of zero or more falls into exactly
            // one of the two totals.
            if (iiVg < 0 &&
                rlvBuff.numberOfLuns() == 0)
            {
                lUnassignedSpc += rlvBuff.volumeSize().sectors();
            }
        }

        return new rsVolumeSize(lUnassignedSpc,vtTrackFormat);
    }

    public rsVolumeSize freeSpace()
    {
       long lFreeSpc = 0;
       // Free space below the smallest configured volume size is reported as 0.
       if (lFreeSpace >= rsVolumeType.alMinSizes[0][0])
       {
           lFreeSpc = lFreeSpace;
       }
       return new rsVolumeSize(lFreeSpc,vtTrackFormat);
    }

    public final rsDiskGroup  diskGroup()
    {
        return dgObject;
    }


//===========================================================================

    public Object getUserData()
    {
       return objUser;
    }
    public short status()
    {
        return sStatus;
    }
    public short getArrayWidth()
    {
        return sArrayWidth;
    }

/**
     set Java object, associated with this rank
*/

    public synchronized void setUserData(Object obj)
    {
       objUser = obj;
    }
    
//===========================================================================


    /*
     * support shallow clone - cloned object shares underlying objects with the 
     * original object 
     * associate same USER object with clone
     * clone does NOT belong to Owner object or diskGroup !
     */

    public synchronized Object clone()
    {
        rsLogicalRank rslrClone = null;

	try 
	{
	    // The shallow copy also carries over the cached space totals, status fields and user
	    // object.
	    rslrClone = (rsLogicalRank)super.clone();
	    rslrClone.lssOwner = null;
	    rslrClone.dgObject = null;
	    // Copying the track format lets the clone's format change without touching this rank,
	    // while the new vector holds the same volume entries as the original.
	    rslrClone.vtTrackFormat = (rsVolumeType)vtTrackFormat.clone();

	    rslrClone.ivVolumes = new rsInfoVector(ivVolumes.size());
	    for (int ii = 0; ii < ivVolumes.size(); ii++)
	    {
	        rslrClone.ivVolumes.addElement(ivVolumes.elementAt(ii));
            }
	} 
        catch (CloneNotSupportedException timtom)
        {
            // If the copy is refused, the stack trace is printed and null is returned.
            timtom.printStackTrace(System.err);
	}
        return rslrClone;
   }

   static final long serialVersionUID = -6442180190599318241L;
}
