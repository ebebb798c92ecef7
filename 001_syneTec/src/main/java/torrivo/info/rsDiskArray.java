package torrivo.info;

/**
 *	This class represents a RAID array on a disk group. Its width and
 *	rank type are those of its logical rank (width 1 6+P+S, 2 7+P,
 *	3 and 4 RAID 10; rank type see rsLogicalRank.raid_*).
 ************************************************************************/

public class rsDiskArray extends rsDiskGroup
{
    //================================== data members

    public String strArrayName = "";
    int iRebuildPercent = 0;
    rsLogicalRank lrRank = null;

    //==================================== methods

    rsDiskArray()
    {
    }

    public final rsLogicalRank logicalRank()
    {
        return lrRank;
    }
    public final int rebuildPercent()
    {
        return iRebuildPercent;
    }

    /**
        get the array width, -1 if the array has no logical rank
    **/

    public final short width()
    {
        return (lrRank == null ? -1 : lrRank.getArrayWidth());
    }
    public final short rankType()
    {
        return (lrRank == null ? rsLogicalRank.raid_undefined : lrRank.rankType());
    }

    static final long serialVersionUID = 1892096655590891915L;
}
