package torrivo.info;

import java.io.Serializable;

/**
 *	This class represents a host known to the storage server.
 *
 *	hostType: 0..28 (see rsScsiBusConfig.hostType())
 *	fcCapability: 0 report LUNs, 1 walk the bus
 *	Interfaces are rsScsiId, rsEsconPort, rsFCPort or rsVolumeSet
 *	objects; the volume set of the host is the first rsVolumeSet
 *	among them.
 *	sResId >= 0 for a host defined by the user.
 ************************************************************************/

public class rsHostData implements rsDeepCloneable, Serializable
{
    //================================== data members

    public short sResId;
    String strHostname = "";
    String strDisplayName = "";
    boolean bValidated = false;
    short sHostType = 0;
    boolean bScsi = false;
    boolean bFibre = false;
    boolean bEscon = false;
    boolean bFicon = false;
    String strWwpn = "";
    short sFcCapability = 0;
    String strDescription = "";
    boolean bPortFilter = false;

    rsInfoVector ivFilteredPorts = new rsInfoVector(2, 4);   // rsFCPort
    rsInfoVector ivInterfaces = new rsInfoVector(2, 4);      // see above

    //==================================== methods

    rsHostData()
    {
    }

    public final boolean isHostnameValidated()
    {
        return bValidated;
    }
    public final String hostname()
    {
        return strHostname;
    }
    public final String displayName()
    {
        return strDisplayName;
    }
    public final short hostType()
    {
        return sHostType;
    }
    public final boolean isScsiAttached()
    {
        return bScsi;
    }
    public final boolean isFibreAttached()
    {
        return bFibre;
    }
    public final boolean isEsconAttached()
    {
        return bEscon;
    }
    public final boolean isFiconAttached()
    {
        return bFicon;
    }
    public final String wwpn()
    {
        return strWwpn;
    }
    public final short fcCapability()
    {
        return sFcCapability;
    }
    public final String description()
    {
        return strDescription;
    }
    public final boolean isPortFilterOn()
    {
        return bPortFilter;
    }

    public int numberOfFilteredPorts()
    {
        return ivFilteredPorts.size();
    }
    public final rsFCPort filteredPort(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsFCPort)ivFilteredPorts.elementAt(i);
    }
    public int numberOfInterfaces()
    {
        return ivInterfaces.size();
    }
    public final Object hostInterface(int i) throws ArrayIndexOutOfBoundsException
    {
        return ivInterfaces.elementAt(i);
    }

    /**
        get the volume set of this host, null if it has none
    **/

    public final rsVolumeSet volumeSet()
    {
        for (int ii = 0; ii < ivInterfaces.size(); ii++)
        {
            if (ivInterfaces.elementAt(ii) instanceof rsVolumeSet)
            {
                return (rsVolumeSet)ivInterfaces.elementAt(ii);
            }
        }
        return null;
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

    static final long serialVersionUID = -6225909454560134593L;
}
