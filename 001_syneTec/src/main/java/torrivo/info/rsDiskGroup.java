package torrivo.info;

/**
 *	This class represents a disk group (rank site, number 1..6) on an
 *	SSA loop. A plain rsDiskGroup is a free rank site; defined groups
 *	are rsDiskArray or rsDiskJbodGroup objects.
 *
 *	affinity() is the cluster of the group, 1 or 2, which is also the
 *	index of its adapter on the loop (owner().owner(affinity())).
 *	The group status (0 unknown, 1 offline, 2 good, 3 degraded,
 *	4 exposed, 5 rebuild) is status().
 ************************************************************************/

public class rsDiskGroup extends rsHardwareComponent
{
    //================================== data members

    rsSsaLoop loopOwner = null;
    short sAffinity = 0;
    short sGroupNumber = 0;
    boolean bDoubleWide = false;

    rsInfoVector ivDdms = new rsInfoVector(8, 8);   // rsDiskDriveModule

    //==================================== methods

    rsDiskGroup()
    {
    }

    public final rsSsaLoop owner()
    {
        return loopOwner;
    }
    public final short affinity()
    {
        return sAffinity;
    }
    public final short groupNumber()
    {
        return sGroupNumber;
    }
    public final boolean isDoubleWide()
    {
        return bDoubleWide;
    }

    public int numberOfDdms()
    {
        return ivDdms.size();
    }
    public final rsDiskDriveModule ddm(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsDiskDriveModule)ivDdms.elementAt(i);
    }

    /**
        get the raw capacity of the group in GB: the sum of its DDMs
    **/

    public final double capacity()
    {
        double dCap = 0;
        for (int ii = ivDdms.size()-1; ii >= 0; ii--)
        {
            dCap += ddm(ii).capacity();
        }
        return dCap;
    }

    /**
        true if a DDM of the group has failed
    **/

    public final boolean unavailableDiskExists()
    {
        for (int ii = ivDdms.size()-1; ii >= 0; ii--)
        {
            if (ddm(ii).hasFailed())
            {
                return true;
            }
        }
        return false;
    }

    /**
        true if a DDM of the group is being formatted
    **/

    public final boolean isFormatting()
    {
        for (int ii = ivDdms.size()-1; ii >= 0; ii--)
        {
            if (ddm(ii).isFormatting())
            {
                return true;
            }
        }
        return false;
    }

    static final long serialVersionUID = 5406508798808036744L;
}
