package torrivo.info;

import java.io.Serializable;

/**
 *	This class holds a requested change of the volume space of one
 *	disk group, or of one disk of a JBOD group (sDiskIndex).
 *	It is created with the current state of the group; original(0)
 *	keeps that state while the public fields are changed.
 *
 *	sStorType:   storage type, coded as rsLogicalRank.rankType()
 *	             (0 none, 1 RAID 5, 2 JBOD, 3 RAID 10, 4 RAID 1)
 *	sTrackFormat: track format of the logical rank, rsLogicalRank.track_*
 *	             (-1 when there is no logical rank)
 *	bRaidType:   the group is a RAID array
 *
 *	modification():
 *	  0 nothing changed
 *	  1 define a logical rank where there was none
 *	  2 undefine: the logical rank or the storage type is removed
 *	  3 redefine: a defined logical rank is changed
 *	  4 the storage type changes with no logical rank before or after
 ************************************************************************/

public class rsVolumeSpaceData implements Serializable
{
    //================================== data members

    public short sStorType;
    public short sTrackFormat;
    public short sDiskIndex;
    public boolean bRaidType;
    public rsVolumeType vtInterleaved = null;

    rsDiskGroup dgGroup;
    rsInfoVector ivOriginals = new rsInfoVector(1, 1);   // rsVolumeSpaceData, 0 = state at creation

    //==================================== methods

    /**
        create the data of a disk group (disk index used for JBOD groups)
    **/

    public rsVolumeSpaceData(rsDiskGroup dgElement, short sIndex)
    {
        readGroup(dgElement, sIndex);

        rsVolumeSpaceData vsdOrg = new rsVolumeSpaceData();
        vsdOrg.readGroup(dgElement, sIndex);
        ivOriginals.addElement(vsdOrg);
    }

    private rsVolumeSpaceData()
    {
    }

    private void readGroup(rsDiskGroup dgElement, short sIndex)
    {
        dgGroup = dgElement;
        sDiskIndex = sIndex;
        bRaidType = (dgGroup instanceof rsDiskArray);

        if (bRaidType)
        {
            sStorType = ((rsDiskArray)dgGroup).rankType();
        }
        else if (dgGroup instanceof rsDiskJbodGroup)
        {
            sStorType = rsLogicalRank.raid_jbod;
        }
        else
        {
            sStorType = rsLogicalRank.raid_undefined;
        }

        rsLogicalRank lrBuff = logicalRank();
        sTrackFormat = (lrBuff == null ? rsLogicalRank.track_none : lrBuff.trackFormat());
    }

    public final rsDiskGroup groupElement()
    {
        return dgGroup;
    }

    public final rsVolumeSpaceData original(int iIndex) throws ArrayIndexOutOfBoundsException
    {
        return (rsVolumeSpaceData)ivOriginals.elementAt(iIndex);
    }

    /**
        get the logical rank of the group, or of the disk sDiskIndex of
        a JBOD group; null if there is none
    **/

    public final rsLogicalRank logicalRank()
    {
        if (dgGroup instanceof rsDiskArray)
        {
            return ((rsDiskArray)dgGroup).logicalRank();
        }
        if (dgGroup instanceof rsDiskJbodGroup &&
            sDiskIndex >= 0 && sDiskIndex < ((rsDiskJbodGroup)dgGroup).numberOfItems())
        {
            return ((rsDiskJbodGroup)dgGroup).item(sDiskIndex).logicalRank();
        }
        return null;
    }

    public short modification()
    {
        rsVolumeSpaceData vsdOrg = original(0);

        if (sStorType == vsdOrg.sStorType &&
            sTrackFormat == vsdOrg.sTrackFormat &&
            sDiskIndex == vsdOrg.sDiskIndex)
        {
            return 0;
        }
        if (sStorType == rsLogicalRank.raid_undefined)
        {
            return (short)(vsdOrg.sStorType == rsLogicalRank.raid_undefined ? 0 : 2);
        }
        if (vsdOrg.sTrackFormat == rsLogicalRank.track_none)
        {
            return (short)(sTrackFormat == rsLogicalRank.track_none ? 4 : 1);
        }
        if (sTrackFormat == rsLogicalRank.track_none)
        {
            return 2;
        }
        return 3;
    }

    static final long serialVersionUID = 3771998262768076422L;
}
