package torrivo.info;

import java.io.Serializable;

/**
 *	This class represents a CKD logical subsystem, a control unit
 *	image. Its ports are the ESCON ports in the targets of the
 *	logical subsystem.
 *
 *	emulation type: 0 3990-6, 1 3990-3, 2 3990-3 TPF
 *	PAV start:      0 PAV 64, 1 PAV 128, 2 PAV 256
 *	unusedDevices(): device addresses of the image not taken by a
 *	                 volume or a PAV alias of a volume
 ************************************************************************/

public class rsControlUnit extends rsLogicalSubSystem
                        implements rsDeepCloneable, Serializable
{
    //================================== data members

    short sImageNumber = 0;
    short sEmulationType = 0;
    String strSsid = "";
    boolean bPavEnabled = false;
    short sPavStart = 0;

    final static int iDeviceAddresses = 256;   // device addresses of an image

    //==================================== methods

    rsControlUnit()
    {
        super();
    }

    public final short imageNumber()
    {
        return sImageNumber;
    }
    public final short emulationType()
    {
        return sEmulationType;
    }
    public final String ssid()
    {
        return strSsid;
    }
    public final boolean isPavEnabled()
    {
        return bPavEnabled;
    }
    public final short pavStart()
    {
        return sPavStart;
    }

    public int numberOfPorts()
    {
        return numberOfTargets();
    }
    public final rsEsconPort port(int iPort) throws ArrayIndexOutOfBoundsException
    {
        return (ivTargets == null ? null : (rsEsconPort)(ivTargets.elementAt(iPort)));
    }

    public int unusedDevices()
    {
        int iUsed = 0;
        for (int ii = ivVolumes.size()-1; ii >= 0; ii--)
        {
            iUsed++;
            if (volume(ii) instanceof rsLogicalVolumeCkd)
            {
                iUsed += ((rsLogicalVolumeCkd)volume(ii)).numberOfPavs();
            }
        }
        return iDeviceAddresses - iUsed;
    }

    static final long serialVersionUID = 3263814073512650068L;
}
