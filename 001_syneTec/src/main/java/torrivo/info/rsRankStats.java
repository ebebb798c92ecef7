/*
 * Carries one timestamped sample of a rank's counters, along with the rank's identity and layout.
 * I/O requests, FBS operations and response time are each kept as a read/write pair. Timestamp
 * text and time-zone name come from a temporary rsPPRCStats, so both follow that class's
 * formatting. bAvailable starts false, so isInformationAvailable reports no data until it is set.
 */
package torrivo.info;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Performance counters of one rank.
 */

public class rsRankStats implements rsDeepCloneable, Serializable
{
    String strRankName;
    rsSimpleDate datTimeStamp;
    boolean bAvailable;
    int iLssAddress;
    int iRankId;
    int iNumberOfDDMs;
    int iSectorSize;
    short sRankType;
    rsReadWrite rwIORequests;
    rsReadWrite rwFbsOps;
    rsReadWrite rwResponseTime;

    rsRankStats()
    {
        datTimeStamp = new rsSimpleDate();
        bAvailable = false;
        rwIORequests = new rsReadWrite();
        rwFbsOps = new rsReadWrite();
        rwResponseTime = new rsReadWrite();
    }
    public final String rankName()
    {
        return strRankName;
    }
    public final Date timeStamp()
    {
        return datTimeStamp.asDate();
    }

    /**
     * the time stamp as rsPPRCStats.getTimeStamp formats it
     * @param  bool filename requires scrubbed form
     */
    public final String getTimeStamp(boolean bool)
    {
        // The throwaway formatter gets a reference to this rank's rsSimpleDate, not a copy, and is
        // used only for this one call.
        rsPPRCStats ppsFormat = new rsPPRCStats();
        ppsFormat.datTimeStamp = datTimeStamp;
        return ppsFormat.getTimeStamp(bool);
    }

    /**
     * short name of the time zone of the time stamp, as in getTimeStamp
     */
    public final String getStimeZone()
    {
        // asCalendar builds a Calendar in the default time zone, so the zone named is the local
        // one. inDaylightTime at the stamp's instant selects the daylight or the standard short
        // name for that moment.
        Calendar cal = datTimeStamp.asCalendar();
        TimeZone tz = cal.getTimeZone();
        return new rsPPRCStats().getName(tz, TimeZone.SHORT, tz.inDaylightTime(cal.getTime()));
    }
    public boolean isInformationAvailable()
    {
        return bAvailable;
    }
    public final int lssAddress()
    {
        return iLssAddress;
    }
    public final int rankId()
    {
        return iRankId;
    }
    public final int numberOfDDMs()
    {
        return iNumberOfDDMs;
    }
    public final int sectorSize()
    {
        return iSectorSize;
    }
    public final short rankType()
    {
        return sRankType;
    }
    public final rsReadWrite ioRequests()
    {
        return rwIORequests;
    }
    public final rsReadWrite fbsOps()
    {
        return rwFbsOps;
    }
    public final rsReadWrite responseTime()
    {
        return rwResponseTime;
    }

    /**
     * Every counter and the timestamp are cloned.
     */
    public synchronized Object clone()
    {
        rsRankStats rsClone = null;

        try {
            rsClone = (rsRankStats)super.clone();
            // There are no null checks here. The constructor always creates the timestamp and the
            // three counter pairs, and clone relies on them staying non-null, or it throws
            // NullPointerException.
            rsClone.datTimeStamp = (rsSimpleDate)datTimeStamp.clone();
            rsClone.rwIORequests = (rsReadWrite)rwIORequests.clone();
            rsClone.rwFbsOps = (rsReadWrite)rwFbsOps.clone();
            rsClone.rwResponseTime = (rsReadWrite)rwResponseTime.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rsClone;
    }
    static final long serialVersionUID = -3316409125837296682L;
}
