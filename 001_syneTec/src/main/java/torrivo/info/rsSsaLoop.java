package torrivo.info;

import java.io.Serializable;

/**
 *	This class represents an SSA loop ('A', 'B', or 'X') between the
 *	two adapters of a pair: owner(1) and owner(2).
 *	It holds the disk drawers and the disk groups (rank sites) of the
 *	loop; groups that are being formatted are kept in a list of their
 *	own. The counts of spares, free rank sites, arrays and JBOD disks
 *	are taken from these lists.
 ************************************************************************/

public class rsSsaLoop implements rsDeepCloneable, Serializable
{
    //================================== data members

    public String strLoopName = "";
    rsSsaAdapter ssaOwner1 = null;
    rsSsaAdapter ssaOwner2 = null;
    char cLoop = ' ';

    rsInfoVector ivDrawers = new rsInfoVector(4, 2);           // rsDiskDrawer
    rsInfoVector ivDiskGroups = new rsInfoVector(6, 2);        // rsDiskGroup
    rsInfoVector ivFormattingGroups = new rsInfoVector(2, 2);  // rsDiskGroup

    //==================================== methods

    rsSsaLoop()
    {
    }

    /**
        get one of the two adapters of the loop (1 or 2)
    **/

    public final rsSsaAdapter owner(short sOwner)
    {
        if (sOwner == 1)
        {
            return ssaOwner1;
        }
        if (sOwner == 2)
        {
            return ssaOwner2;
        }
        return null;
    }
    public final char loopIndicator()
    {
        return cLoop;
    }

    public int numberOfDiskDrawers()
    {
        return ivDrawers.size();
    }
    public final rsDiskDrawer diskDrawer(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsDiskDrawer)ivDrawers.elementAt(i);
    }
    public int numberOfDiskGroups()
    {
        return ivDiskGroups.size();
    }
    public final rsDiskGroup diskGroup(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsDiskGroup)ivDiskGroups.elementAt(i);
    }
    public int numberOfFormattingDiskGroups()
    {
        return ivFormattingGroups.size();
    }
    public final rsDiskGroup formattingDiskGroup(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsDiskGroup)ivFormattingGroups.elementAt(i);
    }

    /**
        get number of spare disks in the drawers of the loop
    **/

    public int numberOfSpareDisks()
    {
        int iCount = 0;
        for (int ii = ivDrawers.size()-1; ii >= 0; ii--)
        {
            rsDiskDrawer ddBuff = diskDrawer(ii);
            for (int iiDdm = ddBuff.numberOfDDMs()-1; iiDdm >= 0; iiDdm--)
            {
                if (ddBuff.diskDriveModule(iiDdm).isSpareDrive())
                {
                    iCount++;
                }
            }
        }
        return iCount;
    }

    /**
        get number of disk groups that are neither array nor JBOD group
    **/

    public int numberOfFreeRankSites()
    {
        return ivDiskGroups.size() - numberOfArrays() - numberOfJbodGroups();
    }

    public int numberOfArrays()
    {
        int iCount = 0;
        for (int ii = ivDiskGroups.size()-1; ii >= 0; ii--)
        {
            if (diskGroup(ii) instanceof rsDiskArray)
            {
                iCount++;
            }
        }
        return iCount;
    }

    public int numberOfJbodGroups()
    {
        int iCount = 0;
        for (int ii = ivDiskGroups.size()-1; ii >= 0; ii--)
        {
            if (diskGroup(ii) instanceof rsDiskJbodGroup)
            {
                iCount++;
            }
        }
        return iCount;
    }

    /**
        get number of disks of all JBOD groups
    **/

    public int numberOfJbodDisks()
    {
        int iCount = 0;
        for (int ii = ivDiskGroups.size()-1; ii >= 0; ii--)
        {
            if (diskGroup(ii) instanceof rsDiskJbodGroup)
            {
                iCount += ((rsDiskJbodGroup)diskGroup(ii)).numberOfItems();
            }
        }
        return iCount;
    }

    /**
        get number of JBOD disks without a logical rank
    **/

    public int numberOfFreeJbodDisks()
    {
        int iCount = 0;
        for (int ii = ivDiskGroups.size()-1; ii >= 0; ii--)
        {
            if (diskGroup(ii) instanceof rsDiskJbodGroup)
            {
                rsDiskJbodGroup jbgBuff = (rsDiskJbodGroup)diskGroup(ii);
                for (int iiItem = jbgBuff.numberOfItems()-1; iiItem >= 0; iiItem--)
                {
                    if (jbgBuff.item(iiItem).logicalRank() == null)
                    {
                        iCount++;
                    }
                }
            }
        }
        return iCount;
    }

    /*
     * support shallow clone - cloned object shares its lists and the
     * objects it is linked with with the original object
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

    static final long serialVersionUID = 9089165089250141709L;
}
