package torrivo.info;

import java.io.Serializable;

/**
 *	This class represents a disk drive module (DDM) in a slot of a
 *	disk drawer. rankSite() is the number of the disk group the DDM
 *	belongs to. getState() reports the state bits (state_*) that the
 *	is...() methods test.
 ************************************************************************/

public class rsDiskDriveModule implements rsDeepCloneable, Serializable
{
    //================================== data members

    public String strDdmName = "";
    rsDiskDrawer drawerOwner = null;
    rsDiskGroup dgOwner = null;
    short sDrawerSlot = 0;
    String strSerialNumber = "";
    short sRankSite = 0;
    short sState = 0;
    short sStatus = 0;
    double dCapacity = 0;       // in GB
    int iRpm = 0;
    int iDataRate = 0;
    int iFormatPercent = 0;

    public final static short state_formatted  = 1;
    public final static short state_configured = 2;
    public final static short state_assigned   = 4;
    public final static short state_spare      = 8;
    public final static short state_failed     = 16;
    public final static short state_formatting = 32;

    //==================================== methods

    rsDiskDriveModule()
    {
    }

    public final rsDiskDrawer owningDrawer()
    {
        return drawerOwner;
    }
    public final rsDiskGroup owningGroup()
    {
        return dgOwner;
    }
    public final short drawerSlot()
    {
        return sDrawerSlot;
    }
    public final String serialNumber()
    {
        return strSerialNumber;
    }
    public final short rankSite()
    {
        return sRankSite;
    }
    public final short getState()
    {
        return sState;
    }
    public final boolean isFormatted()
    {
        return (sState & state_formatted) != 0;
    }
    public final boolean isConfigured()
    {
        return (sState & state_configured) != 0;
    }
    public final boolean isAssigned()
    {
        return (sState & state_assigned) != 0;
    }
    public final boolean isSpareDrive()
    {
        return (sState & state_spare) != 0;
    }
    public final boolean hasFailed()
    {
        return (sState & state_failed) != 0;
    }
    public final boolean isFormatting()
    {
        return (sState & state_formatting) != 0;
    }
    public final short status()
    {
        return sStatus;
    }
    public final double capacity()
    {
        return dCapacity;
    }
    public final int rpm()
    {
        return iRpm;
    }
    public final int dataRate()
    {
        return iDataRate;
    }
    public final int formatPercent()
    {
        return iFormatPercent;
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

    static final long serialVersionUID = 5055749467450733261L;
}
