package torrivo.info;

/**
 *	This class represents a CKD volume: its device address, its
 *	volume serial, its PAV alias addresses and the volume group that
 *	gives hosts access to it (parentVG, null if none).
 ************************************************************************/

public class rsLogicalVolumeCkd extends rsLogicalVolume
{
    //================================== data members

    rsVolumeGroup parentVG = null;
    int iVolumeAddress = 0;
    boolean bInterleaved = false;
    boolean bStandard = false;
    String strVolser = "";
    int iMaxPavs = 0;

    rsInfoVector ivPavs = new rsInfoVector(2, 4);   // Integer alias addresses

    //==================================== methods

    rsLogicalVolumeCkd()
    {
    }

    public final int volumeAddress()
    {
        return iVolumeAddress;
    }
    public final boolean isInterleaved()
    {
        return bInterleaved;
    }
    public final boolean isStandard()
    {
        return bStandard;
    }
    public final String ckdVolsn()
    {
        return strVolser;
    }
    public final int maximumPavs()
    {
        return iMaxPavs;
    }

    public int numberOfPavs()
    {
        return ivPavs.size();
    }
    public final int pavAddress(int i) throws ArrayIndexOutOfBoundsException
    {
        return ((Integer)ivPavs.elementAt(i)).intValue();
    }

    static final long serialVersionUID = 6635910524910283907L;
}
