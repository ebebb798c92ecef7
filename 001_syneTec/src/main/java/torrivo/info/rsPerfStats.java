/*
 * Gathers one performance snapshot for a host, machine serial and cluster: a stats configuration
 * plus vectors of rank, volume and pair statistics. The vector getters create empty vectors on
 * first use, so they never return null, while the setters replace whole vectors. syncTimeStamp
 * gives every element of the three vectors one shared timestamp. clone() copies the configuration
 * and each non-null vector.
 */
package torrivo.info;

import java.io.Serializable;
import java.util.Date;

/**
 * This class represent a different type of stats that are exposed to 
 * Torrivo interfaces
 * All stats that are part of performance information will be in this class
 * currently these are the following:
 * 1. rsStatsConfig
 * 2. rsRankStats
 * 3. rsCacheStats
 * 4. rsPPRCStats
 */

public class rsPerfStats implements rsDeepCloneable,Serializable
{
    // define class members
    String strHostname;
    String strSerial;
    short sCluster;
    rsStatsConfig scConfig;
    
    // current system configuration
    rsInfoVector ivConfig;
    

    /**
     * syncTimeStamp casts elements to rsRankStats, rsCacheStats and rsPPRCStats respectively, so
     * any other element type fails with a ClassCastException there.
     */
    rsInfoVector ivRankStats;
    rsInfoVector ivVolStats;
    rsInfoVector ivPPRCStats;
    /**
     * interface version
     */
    String strVersion;

    public rsPerfStats()
    {
        strVersion = null;
        strSerial = null;
        strHostname = null;
        sCluster = 0;
        scConfig = null;
        ivConfig = null;
        ivRankStats = null;
        ivVolStats = null;
        ivPPRCStats = null;
    }
    public final String hostname()
    {
        return strHostname;
    }
    public final String machineSerial()
    {
        return strSerial;
    }
    public final short clusterNumber()
    {
        return sCluster;
    }
    public final String interfaceVersion()
    {
        return strVersion;
    }
    public final rsStatsConfig getConfigChanges()
    {
        return scConfig;
    }
    
    /**
     * get the stats configuration wrapped in a vector;
     * the current configuration is added when the vector is empty
    **/
    
    public final rsInfoVector getStatsConfig()
    {
        // Creates a vector sized 8 on first call and seeds it with scConfig when empty, which adds
        // null if no configuration has been set yet.
        if (ivConfig == null)
        {
            ivConfig = new rsInfoVector(1<<3);
        }
        if (ivConfig.size() == 0)
        {
            ivConfig.addElement(scConfig);
        }
        
        return ivConfig;
    }
    public final rsInfoVector getRankStats()
    {
        if (ivRankStats == null)
        {
            ivRankStats = new rsInfoVector(16,16);
        }
        
        return ivRankStats;
    }
    public final rsInfoVector getVolStats()
    {
        if (ivVolStats == null)
        {
            ivVolStats = new rsInfoVector(64,64);
        }
        
        return ivVolStats;
    }
    public final rsInfoVector getPPRCStats()
    {
        if (ivPPRCStats == null)
        {
            ivPPRCStats = new rsInfoVector(64,64);
        }
        
        return ivPPRCStats;
    }
    // setters
    public final synchronized void setConfig(rsStatsConfig scNewConfig)
    {
        scConfig = scNewConfig;
        // Keeps element 0 in step with the new configuration only once the vector holds an entry;
        // otherwise the next getStatsConfig() call adds it.
        if (ivConfig != null && ivConfig.size() > 0)
        {
            ivConfig.setElementAt(scConfig,0);
        }
        
    }
    public final synchronized void setRankStats(rsInfoVector ivNewStats)
    {
        ivRankStats = ivNewStats;
    }
    public final synchronized void setVolStats(rsInfoVector ivNewStats)
    {
        ivVolStats = ivNewStats;
    }
    public final synchronized void setPPRCStats(rsInfoVector ivNewStats)
    {
        ivPPRCStats = ivNewStats;
    }
    
    public synchronized void syncTimeStamp(Date dd)
    {
        rsInfoVector vvv = null;
        rsSimpleDate sdd = null;        
        // One rsSimpleDate instance is shared by every element, so later changes to it show in all
        // of them.
        sdd = new rsSimpleDate(dd);
        // The getters create empty vectors as a side effect, so after this call none of the three
        // fields is null.
        vvv = getRankStats();
        if (vvv != null)
        {
            for (int iiRank = vvv.size()-1; iiRank >= 0; --iiRank)
            {
                ((rsRankStats)vvv.elementAt(iiRank)).datTimeStamp = sdd;
            }
        }
        vvv = getVolStats();
        if (vvv != null)
        {
            for (int iiRank = vvv.size()-1; iiRank >= 0; --iiRank)
            {
                ((rsCacheStats)vvv.elementAt(iiRank)).datTimeStamp = sdd;
            }
        }
        vvv = getPPRCStats();
        if (vvv != null)
        {
            for (int iiRank = vvv.size()-1; iiRank >= 0; --iiRank)
            {
                ((rsPPRCStats)vvv.elementAt(iiRank)).datTimeStamp = sdd;
            }
        }
    }
    
    public synchronized Object clone()
    {
        rsPerfStats rspsClone = null;

        try {
            // Fields that are null stay null in the copy; each non-null configuration and vector
            // is cloned so replacing or adding entries does not affect this object.
            rspsClone = (rsPerfStats)super.clone();

            if (scConfig != null)rspsClone.scConfig = (rsStatsConfig)scConfig.clone();
            if (ivConfig != null)rspsClone.ivConfig = (rsInfoVector)ivConfig.clone();
            if (ivRankStats != null)rspsClone.ivRankStats = (rsInfoVector)ivRankStats.clone();
            if (ivVolStats != null)rspsClone.ivVolStats = (rsInfoVector)ivVolStats.clone();
            if (ivPPRCStats != null)rspsClone.ivPPRCStats = (rsInfoVector)ivPPRCStats.clone();
        } catch (CloneNotSupportedException timtom)  {
            // A refused clone prints its stack trace and returns null.
            timtom.printStackTrace(System.err);
        }
        return rspsClone;
    }
    static final long serialVersionUID = -5107498200894554834L;
}
