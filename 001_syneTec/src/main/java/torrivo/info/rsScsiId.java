package torrivo.info;

import java.io.Serializable;

/**
 *	This class represents a SCSI id on a SCSI port.
 *	An id is either an initiator id, used by a host (host()), or a
 *	target id, that belongs to a logical subsystem (getLSS()) and
 *	carries its LUNs.
 ************************************************************************/

public class rsScsiId implements rsDeepCloneable, Serializable
{
    //================================== data members

    rsScsiPort scpOwner = null;
    short sIdNumber = 0;
    rsHostData hostInit = null;           // host of an initiator id
    rsLogicalSubSystem lssTarget = null;  // lss of a target id

    rsInfoVector ivLuns = new rsInfoVector(8, 8);   // rsScsiLun

    //==================================== methods

    rsScsiId()
    {
    }

    public final rsScsiPort owner()
    {
        return scpOwner;
    }
    public final short idNumber()
    {
        return sIdNumber;
    }
    public final boolean isTargetId()
    {
        return lssTarget != null;
    }
    public final boolean isInitiatorId()
    {
        return hostInit != null;
    }
    public final rsLogicalSubSystem getLSS()
    {
        return lssTarget;
    }
    public final rsHostData host()
    {
        return hostInit;
    }

    public int numberOfLuns()
    {
        return ivLuns.size();
    }
    public final rsScsiLun lun(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsScsiLun)ivLuns.elementAt(i);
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

    static final long serialVersionUID = -466284836041625694L;
}
