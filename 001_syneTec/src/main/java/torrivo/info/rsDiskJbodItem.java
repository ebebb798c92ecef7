package torrivo.info;

import java.io.Serializable;

/**
 *	This class represents one disk of a JBOD group. The disk number is
 *	its index in the group; the raw capacity is that of its DDM.
 *
 *	status: 0 unknown, 1 offline, 2 good, 3 degraded, 4 exposed, 5 rebuild
 ************************************************************************/

public class rsDiskJbodItem implements rsDeepCloneable, Serializable
{
    //================================== data members

    public String strRankName = "";
    rsDiskJbodGroup jbgOwner = null;
    short sStatus = 0;
    int iRebuildPercent = 0;
    rsLogicalRank lrRank = null;
    rsDiskDriveModule ddmDisk = null;

    //==================================== methods

    rsDiskJbodItem()
    {
    }

    public final rsDiskJbodGroup owner()
    {
        return jbgOwner;
    }
    public final short diskNumber()
    {
        return (short)jbgOwner.ivItems.indexOf(this);
    }
    public final short status()
    {
        return sStatus;
    }
    public final int rebuildPercent()
    {
        return iRebuildPercent;
    }
    public final double capacity()
    {
        return (ddmDisk == null ? 0 : ddmDisk.capacity());
    }
    public final rsLogicalRank logicalRank()
    {
        return lrRank;
    }
    public final rsDiskDriveModule ddm()
    {
        return ddmDisk;
    }

    /*
     * support shallow clone - cloned object shares the objects it is
     * linked with with the original object
     */

    public synchronized Object clone()
    {
        Object objClone = null;

        try
        {
            objClone = super.clone();
        }
        catch (CloneNotSupportedException timtom)
        {
            timtom.printStackTrace(System.err);
        }
        return objClone;
    }

    static final long serialVersionUID = 9183908864465215513L;
}
