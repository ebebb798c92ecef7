package torrivo.info;

import java.io.Serializable;

/**
 *	This class holds what all hardware components of the storage
 *	server have in common. It is used later, in subclasses such as
 *	rsIOBay, rsAdapterCard, rsPort or rsDiskGroup.
 *
 *  status:  0 unknown, 1 available, 2 fenced, 4 service mode,
 *           6 service mode and fenced
 *           (a disk group keeps its group status here: 0 unknown,
 *           1 offline, 2 good, 3 degraded, 4 exposed, 5 rebuild)
 *  domain:  1 host interface, 2 cluster complex, 4 device adapter,
 *           8 storage (values can be combined)
 *  data access status: 0 normal, 1 marginal, 2 degraded, 3 none,
 *           4 data loss
 ************************************************************************/

public class rsHardwareComponent implements rsDeepCloneable, Serializable
{
    //================================== data members

    String strDescription = "";
    String strLocation = "";
    short sStatus = 0;
    short sDomain = 0;
    short sAccessStatus = 0;

    //==================================== methods

    rsHardwareComponent()
    {
    }

    public final String description()
    {
        return strDescription;
    }
    public final String location()
    {
        return strLocation;
    }
    public final short status()
    {
        return sStatus;
    }
    public final short domain()
    {
        return sDomain;
    }
    public final short dataAccessStatus()
    {
        return sAccessStatus;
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

    static final long serialVersionUID = -5495272667603278251L;
}
