/*
 * Keeps the storage server's limits for LSSs and volumes, the FC access mode, the 64K-cylinder
 * switch and the list of host type profiles. rsTorrivo.linkLogicalObjects reads fcAccessMode() and
 * sets its static restricted-access flag when the mode is 0.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * Configuration limits of the storage server, its fibre channel access
 * mode and the host type profiles.
 */

public class rsRules implements rsDeepCloneable, Serializable
{
    int iMaxLSSs;
    int iMaxCkdLSSs;
    int iMaxVolsPerLSS;
    int iMaxVolsPerCkdLSS;
    int iMaxVolsPerRank;
    int iMaxVolsPerCkdRank;
    short sFcAccessMode;         // 0 access restricted, 1 access any
    boolean b64KCylVolEnable;         // 64K cylinder volumes switched on
    rsInfoVector ivBusConfigs;

    rsRules()
    {
        // Creating the list here lets numberOfBusConfigs return 0, rather than fail, for a
        // configuration without profiles.
        ivBusConfigs = new rsInfoVector();
    }
    public final int maxLSSs()
    {
        return iMaxLSSs;
    }
    public final int maxCkdLSSs()
    {
        return iMaxCkdLSSs;
    }
    public final int maxVolsPerLSS()
    {
        return iMaxVolsPerLSS;
    }
    public final int maxVolsPerCkdLSS()
    {
        return iMaxVolsPerCkdLSS;
    }
    public final int maxVolsPerRank()
    {
        return iMaxVolsPerRank;
    }
    public final int maxVolsPerCkdRank()
    {
        return iMaxVolsPerCkdRank;
    }
    public final short fcAccessMode()
    {
        return sFcAccessMode;
    }
    public final boolean is64KCylVolEnable()
    {
        return b64KCylVolEnable;
    }
    public final int numberOfBusConfigs()
    {
        return ivBusConfigs.size();
    }
    /**
     * The element is cast to rsScsiBusConfig, so any other object in the list raises
     * ClassCastException. An index outside 0..numberOfBusConfigs()-1 is declared to raise
     * ArrayIndexOutOfBoundsException.
     */
    public final rsScsiBusConfig busConfig(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsScsiBusConfig)ivBusConfigs.elementAt(i);
    }

    /**
     * The list is copied, the profiles are shared.
     */
    public synchronized Object clone()
    {
        rsRules rsrClone = null;

        try {
            rsrClone = (rsRules)super.clone();
            // A null list stays null in the clone rather than being replaced.
            if (ivBusConfigs != null) rsrClone.ivBusConfigs = (rsInfoVector)ivBusConfigs.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rsrClone;
    }
    static final long serialVersionUID = -1566622676683807415L;
}
