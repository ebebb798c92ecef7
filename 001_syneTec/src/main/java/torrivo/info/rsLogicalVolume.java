package torrivo.info;

import java.io.Serializable;

/**
 *	This class represents a logical volume in a logical rank.
 *	It is used later, in subclasses such as rsLogicalVolumeCkd.
 *
 *	volumeNumber() is the number of the volume in its logical
 *	subsystem (0..255). The volume is reached by hosts through SCSI
 *	LUNs (ivLUNs, null when there are none) and volume sets.
 ************************************************************************/

public class rsLogicalVolume implements rsDeepCloneable, Serializable
{
    //================================== data members

    rsLogicalRank rankOwner = null;
    int iVolumeNumber = 0;
    rsVolumeSize vsSize = null;          // size and volume type
    String strLunSerialNumber = "";
    String strLunSerialString = "";
    String strVolumeUdid = "";
    boolean bProtected = false;
    short sFormatStatus = 0;
    int iFormatPercent = 0;

    rsInfoVector ivLUNs = null;                              // rsScsiLun
    rsInfoVector ivVolumeSets = new rsInfoVector(2, 2);      // rsVolumeSet

    //==================================== methods

    rsLogicalVolume()
    {
    }

    public final rsLogicalRank owner()
    {
        return rankOwner;
    }
    public final int volumeNumber()
    {
        return iVolumeNumber;
    }
    public final rsVolumeSize volumeSize()
    {
        return vsSize;
    }
    public final rsVolumeType volumeType()
    {
        return vsSize.type();
    }
    public final String lunSerialNumber()
    {
        return strLunSerialNumber;
    }
    public final String lunSerialString()
    {
        return strLunSerialString;
    }
    public final String volumeUdid()
    {
        return strVolumeUdid;
    }
    public final boolean volumeProtected()
    {
        return bProtected;
    }
    public final short formatStatus()
    {
        return sFormatStatus;
    }
    public final int formatPercent()
    {
        return iFormatPercent;
    }

    public int numberOfLuns()
    {
        return (ivLUNs == null ? 0 : ivLUNs.size());
    }
    public final rsScsiLun lun(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsScsiLun)ivLUNs.elementAt(i);
    }
    public int numberOfVolumeSets()
    {
        return ivVolumeSets.size();
    }
    public final rsVolumeSet volumeSet(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsVolumeSet)ivVolumeSets.elementAt(i);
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

    static final long serialVersionUID = 2926562973818706535L;
}
