package torrivo.info;

/**
 *	This class represents a JBOD group: a disk group whose disks are
 *	used one by one (rsDiskJbodItem), each with its own logical rank.
 ************************************************************************/

public class rsDiskJbodGroup extends rsDiskGroup
{
    //================================== data members

    rsInfoVector ivItems = new rsInfoVector(8, 8);   // rsDiskJbodItem, by disk number

    //==================================== methods

    rsDiskJbodGroup()
    {
    }

    public int numberOfItems()
    {
        return ivItems.size();
    }
    public final rsDiskJbodItem item(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsDiskJbodItem)ivItems.elementAt(i);
    }

    static final long serialVersionUID = -3560685154067262622L;
}
