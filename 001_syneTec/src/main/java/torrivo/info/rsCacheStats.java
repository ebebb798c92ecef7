/*
 * Carries the cache counters of one volume, named by LSS address, volume number and rank. The
 * accessors return the contained objects themselves, not copies. Three rsCacheHits groups split
 * I/O into normal, sequential and cache fast write, next to an XRC read/write pair and many plain
 * long counters. clone() replaces every contained mutable object, so a copy can change apart from
 * the original.
 */
package torrivo.info;

import java.io.Serializable;
import java.util.Date;

/**
 * Cache performance counters of one volume.
 */

public class rsCacheStats implements rsDeepCloneable, Serializable
{
    int iLssAddress;
    int iVolumeNumber;
    String strRankName;
    int iRankId;
    rsSimpleDate datTimeStamp;
    boolean bCacheAvailable;
    rsCacheHits chNormalIO;
    rsCacheHits chSequentialIO;
    rsCacheHits chCfwIO;          // cache fast write
    rsReadWrite rwXrcOps;
    long lDtcOps;
    long lDtcSequentialOps;
    long lCtdOps;
    long lDfwOps;
    long lDfwSequentialOps;
    long lDfwDelayedOps;
    long lRcrMisses;
    long lTpfOps;
    long lRmrOps;
    long lNvsAllocations;
    long lPprcTransfers;
    long lCscDelayedOps;
    long lQuickWritePromotes;
    long lIncrementValue;
    long lIrregularTrackAccesses;
    long lIrregularTrackAccessHits;
    long lIncrementBytesRead;
    long lIncrementBytesWritten;
    long lReadAccumulatedTime;
    long lWriteAccumulatedTime;

    rsCacheStats()
    {
        // Every object field except strRankName starts non-null, so timeStamp(), the group
        // accessors and clone() can dereference them without checks; the long counters start at
        // zero.
        datTimeStamp = new rsSimpleDate();
        bCacheAvailable = false;
        chNormalIO = new rsCacheHits();
        chSequentialIO = new rsCacheHits();
        chCfwIO = new rsCacheHits();
        rwXrcOps = new rsReadWrite();
    }
    public final int lssAddress()
    {
        return iLssAddress;
    }
    public final int volumeNumber()
    {
        return iVolumeNumber;
    }
    public final String rankName()
    {
        return strRankName;
    }
    public final int rankId()
    {
        return iRankId;
    }
    public final Date timeStamp()
    {
        // Converts the stored rsSimpleDate through asDate on each call instead of keeping a Date
        // field.
        return datTimeStamp.asDate();
    }

    /**
     * the time stamp as rsPPRCStats.getTimeStamp formats it
     * @param  bool filename requires scrubbed form
     */
    public final String getTimeStamp(boolean bool)
    {
        // Reuses the formatting of rsPPRCStats: a temporary instance is given this object's
        // timestamp reference, and the flag is passed on unchanged.
        rsPPRCStats ppsFormat = new rsPPRCStats();
        ppsFormat.datTimeStamp = datTimeStamp;
        return ppsFormat.getTimeStamp(bool);
    }
    public boolean isCacheAvailable()
    {
        return bCacheAvailable;
    }
    public final rsCacheHits normalIO()
    {
        return chNormalIO;
    }
    public final rsCacheHits sequentialIO()
    {
        return chSequentialIO;
    }
    public final rsCacheHits cfwIO()
    {
        return chCfwIO;
    }
    public final rsReadWrite xrcOps()
    {
        return rwXrcOps;
    }
    public final long dtcOps()
    {
        return lDtcOps;
    }
    public final long dtcSequentialOps()
    {
        return lDtcSequentialOps;
    }
    public final long ctdOps()
    {
        return lCtdOps;
    }
    public final long dfwOps()
    {
        return lDfwOps;
    }
    public final long dfwSequentialOps()
    {
        return lDfwSequentialOps;
    }
    public final long dfwDelayedOps()
    {
        return lDfwDelayedOps;
    }
    public final long rcrMisses()
    {
        return lRcrMisses;
    }
    public final long tpfOps()
    {
        return lTpfOps;
    }
    public final long rmrOps()
    {
        return lRmrOps;
    }
    public final long nvsAllocations()
    {
        return lNvsAllocations;
    }
    public final long pprcTransfers()
    {
        return lPprcTransfers;
    }
    public final long cscDelayedOps()
    {
        return lCscDelayedOps;
    }
    public final long quickWritePromotes()
    {
        return lQuickWritePromotes;
    }
    public final long incrementValue()
    {
        return lIncrementValue;
    }
    public final long irregularTrackAccesses()
    {
        return lIrregularTrackAccesses;
    }
    public final long irregularTrackAccessHits()
    {
        return lIrregularTrackAccessHits;
    }
    public final long incrementBytesRead()
    {
        return lIncrementBytesRead;
    }
    public final long incrementBytesWritten()
    {
        return lIncrementBytesWritten;
    }
    public final long readAccumulatedTime()
    {
        return lReadAccumulatedTime;
    }
    public final long writeAccumulatedTime()
    {
        return lWriteAccumulatedTime;
    }

    /**
     * Every counter group and the timestamp are cloned.
     */
    public synchronized Object clone()
    {
        rsCacheStats csClone = null;

        try {
            // super.clone already copies the long counters, the ints and the boolean, but it
            // shares the object fields. So the timestamp, the three hit groups and the XRC pair
            // are each replaced by a clone. strRankName stays shared, as a String cannot change.
            csClone = (rsCacheStats)super.clone();
            csClone.datTimeStamp = (rsSimpleDate)datTimeStamp.clone();
            csClone.chNormalIO = (rsCacheHits)chNormalIO.clone();
            csClone.chSequentialIO = (rsCacheHits)chSequentialIO.clone();
            csClone.chCfwIO = (rsCacheHits)chCfwIO.clone();
            csClone.rwXrcOps = (rsReadWrite)rwXrcOps.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return csClone;
    }
    static final long serialVersionUID = 8850471732260154169L;
}
