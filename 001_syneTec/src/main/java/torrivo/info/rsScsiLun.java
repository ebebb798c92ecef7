package torrivo.info;

import java.io.Serializable;

/**
 *	This class represents a LUN under a SCSI target id. It maps the
 *	LUN number to a logical volume; its serial number is the LUN
 *	serial number of that volume.
 ************************************************************************/

public class rsScsiLun implements rsDeepCloneable, Serializable
{
    //================================== data members

    rsScsiId sciOwner = null;
    short sLunNumber = 0;
    rsLogicalVolume lvVolume = null;

    //==================================== methods

    rsScsiLun()
    {
    }

    public final rsScsiId owner()
    {
        return sciOwner;
    }
    public final short lunNumber()
    {
        return sLunNumber;
    }
    public final rsLogicalVolume logicalVolume()
    {
        return lvVolume;
    }
    public final String serialNumber()
    {
        return (lvVolume == null ? null : lvVolume.lunSerialNumber());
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

    static final long serialVersionUID = 7845181794518292237L;
}
