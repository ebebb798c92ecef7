package torrivo.info;

import java.io.Serializable;

/**
 *	This class represents a volume set: the fixed block volumes that
 *	its hosts can access, each with its LUN number.
 *
 *	type: 0 report LUNs, 1 walk the bus
 *	sResId >= 0 for a volume set defined by the user.
 ************************************************************************/

public class rsVolumeSet implements rsDeepCloneable, Serializable
{
    //================================== data members

    public short sResId;
    String strName = "";
    short sType = 0;
    boolean bPublic = false;

    rsInfoVector ivVolumes = new rsInfoVector(16, 16);     // rsLogicalVolume
    rsInfoVector ivLunNumbers = new rsInfoVector(16, 16);  // Short, LUN of the volume at the same index
    rsInfoVector ivHosts = new rsInfoVector(2, 2);         // rsHostData

    //==================================== methods

    rsVolumeSet()
    {
    }

    public final String name()
    {
        return strName;
    }
    public final short type()
    {
        return sType;
    }
    public final boolean isPublic()
    {
        return bPublic;
    }

    public int numberOfVolumes()
    {
        return ivVolumes.size();
    }
    public final rsLogicalVolume volume(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsLogicalVolume)ivVolumes.elementAt(i);
    }
    public final short lunNumber(int i) throws ArrayIndexOutOfBoundsException
    {
        return ((Short)ivLunNumbers.elementAt(i)).shortValue();
    }
    public final boolean contains(rsLogicalVolume lvVolume)
    {
        return ivVolumes.contains(lvVolume);
    }
    public int numberOfHosts()
    {
        return ivHosts.size();
    }
    public final rsHostData host(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsHostData)ivHosts.elementAt(i);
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

    static final long serialVersionUID = -8608414000371221035L;
}
