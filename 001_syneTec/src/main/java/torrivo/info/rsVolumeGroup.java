package torrivo.info;

import java.io.Serializable;

/**
 *	This class represents the volume group of CKD volumes
 *	(rsLogicalVolumeCkd.parentVG): the hosts that can access them.
 ************************************************************************/

public class rsVolumeGroup implements rsDeepCloneable, Serializable
{
    //================================== data members

    rsInfoVector ivHosts = new rsInfoVector(2, 2);   // rsHostData

    //==================================== methods

    rsVolumeGroup()
    {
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
     * support shallow clone - cloned object shares its list of hosts
     * with the original object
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

    static final long serialVersionUID = 6760995365361154278L;
}
