/*
 * Describes one host type profile: its capability and host type codes, volume size and LUN limits,
 * disk block size, a default volume type and the SCSI bus parameters such as sync period, offset
 * and bus width. Instances are reached through rsRules.busConfig(i) and through
 * rsScsiPort.busConfig(), which gives null for a port that is not configured. All fields are
 * package-private and only read from outside.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * Host type profile: the settings a host type of this name needs
 * (volume limits, SCSI bus parameters, default volume type).
 */

public class rsScsiBusConfig implements rsDeepCloneable, Serializable
{
    short sCapability;         // volume set type of its hosts
    String strName;
    boolean bCustomType;
    short sHostType;
    long lMaxVolumeSize;
    int iMaxLunsPerId;
    int iDiskBlockSize;
    rsVolumeType vtVolumeType;
    boolean bTargetInitBusNegotiation;
    boolean bRespondBeforeReady;
    int iSyncPeriod;
    int iSyncOffset;
    short sBusWidth;
    boolean bUninstalledLUN;

    rsScsiBusConfig()
    {
        // A default rsVolumeType is created so that volumeType() is not null for a profile whose
        // type was never set.
        vtVolumeType = new rsVolumeType();
    }
    public final short capability()
    {
        return sCapability;
    }
    public final String name()
    {
        return strName;
    }
    public final boolean isCustomType()
    {
        return bCustomType;
    }
    public final short hostType()
    {
        return sHostType;
    }
    public final long maxVolumeSize()
    {
        return lMaxVolumeSize;
    }
    public final int maxLunsPerId()
    {
        return iMaxLunsPerId;
    }
    public final int diskBlockSize()
    {
        return iDiskBlockSize;
    }
    public final rsVolumeType volumeType()
    {
        return vtVolumeType;
    }
    public final boolean isTargetInitBusNegotiation()
    {
        return bTargetInitBusNegotiation;
    }
    public final boolean isRespondBeforeReady()
    {
        return bRespondBeforeReady;
    }
    public final int syncPeriod()
    {
        return iSyncPeriod;
    }
    public final int syncOffset()
    {
        return iSyncOffset;
    }
    public final short busWidth()
    {
        return sBusWidth;
    }
    public final boolean uninstalledLUN()
    {
        return bUninstalledLUN;
    }

    public synchronized Object clone()
    {
        rsScsiBusConfig rssbcClone = null;

        try {
            rssbcClone = (rsScsiBusConfig)super.clone();
            // The volume type is the one mutable reference, so it is cloned to keep the copy's
            // volume type apart from the original's. The other fields are primitives or a String,
            // copied by super.clone.
            if (vtVolumeType != null) rssbcClone.vtVolumeType = (rsVolumeType)vtVolumeType.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rssbcClone;
    }
    static final long serialVersionUID = -3692030070762553288L;
}
