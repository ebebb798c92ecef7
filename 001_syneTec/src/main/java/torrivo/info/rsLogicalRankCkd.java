package torrivo.info;

import java.io.Serializable;
import java.util.Enumeration;

/**
 *	This class represent logical rank info
 *	for CKD ranks
 *
 *	 A) unassignedSpace     space of volumes that don't belong to a volume group
 *
 *	 B) assignedSpace       space of volumes whose volume group has hosts
 *
 *	 C) hostSpace           space of all volumes whose volume group
 *			        is connected to the selected host
 *
 *	 D) freeSpace()         free space of the rank
 *
 ************************************************************************/

public class rsLogicalRankCkd  extends rsLogicalRank
                        implements rsDeepCloneable,Serializable
{
    //==================================== methods

    /**
        create an empty rsLogicalRank
    **/

    rsLogicalRankCkd()
    {
        super();
        // Set after super() so that it replaces the track format of the base constructor's
        // rsVolumeType.
        vtTrackFormat.sType = 3;    // logical rank volume type
        vtTrackFormat.sTrackFormat =  rsLogicalRank.track_3390;
    }

    /*
     * supporting clone - make SHALLOW copy of underlying objects
     * associate same USER object with clone
     * clone does NOT belong to Owner object!
     */

   public synchronized Object clone()
   {
        return super.clone();
   }

    /**
        get the capacity of the rank
    **/

    public final rsVolumeSize capacity()
    {
       return new rsVolumeSize(lCapacity,vtTrackFormat);
    }

    /**
        get space visible to the given host
    **/

    public final rsVolumeSize hostSpace(String strHost)
    {
        long sectors = 0;
        rsEsconPort reiVolume = null;  // host adapter being searched
        rsHostData rhdObject = null;

        // traverse list of all host initiators, and find the one that has the
        // matching hostname

        for (Enumeration eHostAdapter = lssOwner.ivTargets.elements();rhdObject == null && eHostAdapter.hasMoreElements();)
        {
            reiVolume = (rsEsconPort) eHostAdapter.nextElement();

            for (Enumeration eHostInit = reiVolume.ivHosts.elements();eHostInit.hasMoreElements();)
            {
                rhdObject = (rsHostData) eHostInit.nextElement();
                if (rhdObject.displayName().equals(strHost))
                {
                    break;
                }
                else
                {
                    // Cleared so that a non-matching last host does not leave rhdObject set and
                    // end the outer loop.
                    rhdObject = null;
                }
            }
        }
        if (rsTorrivo.restrictedAcc() == false) {
            // Unrestricted access mode 
            if (rhdObject != null && rhdObject.hostType() == 15)  {
                sectors = lCapacity - lFreeSpace;
             }
        } else {
            // Restricted access mode: check off the CKD volumes this host has access to
            sectors = 0;
            rsVolumeGroup rvgBuff = null;
            for (int ii = ivVolumes.size()-1; ii >= 0; ii--)
            {
                // Every entry must be an rsLogicalVolumeCkd, or this cast throws
                // ClassCastException.
                rsLogicalVolumeCkd rlvBuff = (rsLogicalVolumeCkd)volume(ii);
                
                // check the volume group of this volume
                boolean bResult = false;
                // Runs at most once, and only when parentVG is non-null.
                for (int iiVS=rlvBuff.parentVG == null ? -1 : 0; iiVS >= 0 && !bResult; iiVS--)
                {
                    rvgBuff = rlvBuff.parentVG;

                    for (int iiHost = rvgBuff.numberOfHosts()-1; iiHost >= 0 && !bResult; iiHost--)
                    {
                        if (rvgBuff.host(iiHost).displayName().equals(strHost))
                        {
                            bResult = true;
                            sectors += rlvBuff.volumeSize().sectors();
                        }
                    }
                }
            }
        } 
        return new rsVolumeSize(sectors,vtTrackFormat);
    }
    
    public final rsVolumeSize assignedSpace()
    {
        if (lAssignedSpace != 0) {
            return new rsVolumeSize(lAssignedSpace, vtTrackFormat);
        }
        
        rsLogicalVolumeCkd rlvBuff = null;
        // Unrestricted mode counts all used space as assigned. Restricted mode counts volumes
        // whose volume group has hosts.
        if (rsTorrivo.restrictedAcc() == false) {
            lAssignedSpace = lCapacity - lFreeSpace;
        }
        else {
            for (int ii = ivVolumes.size()-1; ii >= 0; ii--) {
                rlvBuff = (rsLogicalVolumeCkd)volume(ii);
                if (rlvBuff.parentVG != null && rlvBuff.parentVG.numberOfHosts() > 0)  {
                        lAssignedSpace += rlvBuff.volumeSize().sectors();
                }
            }
        }
        return new rsVolumeSize(lAssignedSpace,vtTrackFormat);
    }

    public final rsVolumeSize unassignedSpace()
    {
         if (lUnassignedSpc != 0) {
             return new rsVolumeSize(lUnassignedSpc, vtTrackFormat);
         }
         
         rsLogicalVolumeCkd rlvBuff = null;
         // Unrestricted mode always reports 0. Since 0 also means "not cached", this branch runs
         // on every call.
         if (rsTorrivo.restrictedAcc() == false) {
            lUnassignedSpc = 0;
         }
         else {
            for (int ii = ivVolumes.size()-1; ii >= 0; ii--)  {
                rlvBuff = (rsLogicalVolumeCkd)volume(ii);
                if (rlvBuff.parentVG == null) {
                    lUnassignedSpc += rlvBuff.volumeSize().sectors();
                }
            }
         }

         return new rsVolumeSize(lUnassignedSpc,vtTrackFormat);
    }

    public final rsVolumeSize freeSpace()
    {
        // Unlike the base class, small free space is not reported as 0.
        return new rsVolumeSize(lFreeSpace,vtTrackFormat);
    }

   static final long serialVersionUID =  1131178994527075663L;

}
