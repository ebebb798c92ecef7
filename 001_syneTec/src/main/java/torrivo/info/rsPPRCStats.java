/*
 * Holds one set of pair statistics: link and interface identifiers, increments, nine read/write
 * counters for ECKD, PPRC and SCSI traffic, a timestamp and an availability flag. getTimeStamp()
 * formats the timestamp either for file names or for display, and calls getName() for a short zone
 * label that follows daylight time. clone() copies every counter and the timestamp so the copy can
 * change on its own. rsPerfStats.syncTimeStamp writes datTimeStamp directly, giving several
 * objects one shared timestamp.
 */
package torrivo.info;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Class to create rsPPRCStats object (pair stats object type)
 * All pair stats data associated with this class
 */

public class rsPPRCStats implements rsDeepCloneable, Serializable
{

    // define class members

    int iLinkType;
    int iByteIncrement;
    int iTimeIncrement;
    short sInterfaceID = 0;
    rsReadWrite rwECKDByteCount;
    rsReadWrite rwECKDOps;
    rsReadWrite rwECKDTime;
    rsReadWrite rwPPRCByteCount;
    rsReadWrite rwPPRCOps;
    rsReadWrite rwPPRCTime;
    rsReadWrite rwSCSIByteCount;
    rsReadWrite rwSCSIOps;
    rsReadWrite rwSCSITime;
    rsSimpleDate datTimeStamp;
    boolean bAvailable;
    static final long serialVersionUID = -4329378463304637450L;

    // define statics

    public static final int SHORT = 0;
    /**
     * SHORT and LONG carry the same values as TimeZone.SHORT and TimeZone.LONG, which is what
     * getName() compares the style against.
     */
    public static final int LONG = 1;

    public rsPPRCStats()
    {
	iLinkType = 0;
	iByteIncrement = 0;
	iTimeIncrement = 0;
	rwECKDByteCount = new rsReadWrite();
	rwECKDOps = new rsReadWrite();
	rwECKDTime = new rsReadWrite();
	rwPPRCByteCount = new rsReadWrite();
	rwPPRCOps = new rsReadWrite();
	rwPPRCTime = new rsReadWrite();
	rwSCSIByteCount = new rsReadWrite();
	rwSCSIOps = new rsReadWrite();
	rwSCSITime = new rsReadWrite();
	datTimeStamp = new rsSimpleDate();
	// Stays false until other code sets bAvailable, and isInformationAvailable() reports it.
	bAvailable = false;
    }
    
    public final int linkType()
    {
        return iLinkType;
    }
    public final int byteIncrement()
    {
        return iByteIncrement;
    }
    public final int timeIncrement()
    {
        return iTimeIncrement;
    }
    public final short interfaceID()
    {
        return sInterfaceID;
    }
    public final rsReadWrite ECKDByteCount()
    {
        return rwECKDByteCount;
    }
    public final rsReadWrite ECKDOps()
    {
        return rwECKDOps;
    }
    public final rsReadWrite ECKDTime()
    {
        return rwECKDTime;
    }
    public final rsReadWrite PPRCByteCount()
    {
        return rwPPRCByteCount;
    }
    public final rsReadWrite PPRCOps()
    {
        return rwPPRCOps;
    }
    public final rsReadWrite PPRCTime()
    {
        return rwPPRCTime;
    }
    public final rsReadWrite SCSIByteCount()
    {
        return rwSCSIByteCount;
    }
    public final rsReadWrite SCSIOps()
    {
        return rwSCSIOps;
    }
    public final rsReadWrite SCSITime()
    {
        return rwSCSITime;
    }
    public boolean isInformationAvailable()
    {
        return bAvailable;
    }

    public final Date timeStamp()
    {
        return datTimeStamp.asDate();
    }

    /**
     * get timestamp
     * @param  bool filename requires scrubbed form
     */

    public final String getTimeStamp(boolean bool)
    {
        // Despite their names, strUS ends up holding the hour of day, strSecs the minute and
        // strHrs the second.
        String strResult = null;
        SimpleDateFormat formatter = null;
        String strUS = null;
        String strSecs = null;
        String strHrs = null;
        String strMonth = null;
        String strDate = null;

        Calendar cal = datTimeStamp.asCalendar();
        TimeZone tz = cal.getTimeZone();
        // Calendar.MONTH counts from zero, so 1 is added; each field is then padded with a leading
        // zero to two digits, turning month 3 into "03".
        strMonth = Integer.toString(cal.get(cal.MONTH)+1);

        if (strMonth.length() < 2) strMonth = "0" + strMonth;
        strDate = Integer.toString(cal.get(cal.DATE));
        if (strDate.length() < 2) strDate = "0" + strDate;
        strUS = Integer.toString(cal.get(cal.HOUR_OF_DAY));
        if (strUS.length() < 2) strUS = "0" + strUS;
        strSecs = Integer.toString(cal.get(cal.MINUTE));
        if (strSecs.length() < 2) strSecs = "0" + strSecs;
        strHrs = Integer.toString(cal.get(cal.SECOND));
        if (strHrs.length() < 2) strHrs = "0" + strHrs;

        // The file name form is "_YYYY-MM-DD_HH-mm-zone_" with no seconds; the other form is the
        // locale's month abbreviation, then "DD HH:mm:ss zone YYYY".
        if (bool)
        {
            // filename ready
            strResult = new String("_" + cal.get(cal.YEAR) + "-" +
                                   strMonth + "-" +
                                   strDate + "_" +
                                   strUS + "-" +
                                   strSecs + "-" +
                                   getName(tz, TimeZone.SHORT, tz.inDaylightTime(cal.getTime())) + "_");
        }
        else
        {
            // archive ready
            formatter = new SimpleDateFormat("MMM ", Locale.getDefault());
            strResult = new String(formatter.format(cal.getTime()) +
                                   strDate + " " +
                                   strUS + ":" +
                                   strSecs + ":" +
                                   strHrs + " " +
                                   getName(tz, TimeZone.SHORT, tz.inDaylightTime(cal.getTime())) + " " +
                                   cal.get(cal.YEAR));
        }
        return strResult;

    }

    /* get the display name of the time zone in the given style */
       
    public String getName(TimeZone tz, int style, boolean daylight) {
        // Builds a SimpleTimeZone with the same offset and ID and formats a fixed instant ten days
        // after the epoch. When daylight applies, the rule runs from January 1 to February 1, so
        // that instant falls inside daylight time and "z" or "zzzz" yields the daylight name;
        // otherwise the standard name comes out.
        if (style == SHORT || style == LONG) {
            SimpleDateFormat sdf = new SimpleDateFormat();
            TimeZone tzi;
            // A zone that never uses daylight time gets its standard name even when daylight is
            // true.
            if (daylight && tz.useDaylightTime()) {
                tzi = new SimpleTimeZone(tz.getRawOffset(), tz.getID(),
                                         Calendar.JANUARY, 1, 0, 0,
                                         Calendar.FEBRUARY, 1, 0, 0);
            } else {
                tzi = new SimpleTimeZone(tz.getRawOffset(), tz.getID());
            }
            sdf.applyPattern(style == LONG ? "zzzz" : "z");
            sdf.setTimeZone(tzi);

            return sdf.format(new Date(10 * 24 * 60 * 60 * 1000));
        } else {
            // Any style other than SHORT or LONG is rejected.
            throw new java.lang.IllegalArgumentException("Illegal style: " + style);
        }
    }


    public synchronized Object clone()
    {

        rsPPRCStats rsppsClone = null;

        try {
            // Primitive fields come over with the shallow copy; each counter and the timestamp are
            // then cloned. A refused clone is swallowed silently and null is returned.
            rsppsClone = (rsPPRCStats)super.clone();
            rsppsClone.rwECKDByteCount = (rsReadWrite)rwECKDByteCount.clone();
            rsppsClone.rwECKDOps = (rsReadWrite)rwECKDOps.clone();
            rsppsClone.rwECKDTime = (rsReadWrite)rwECKDTime.clone();
            rsppsClone.rwPPRCByteCount = (rsReadWrite)rwPPRCByteCount.clone();
            rsppsClone.rwPPRCOps = (rsReadWrite)rwPPRCOps.clone();
            rsppsClone.rwPPRCTime = (rsReadWrite)rwPPRCTime.clone();
            rsppsClone.rwSCSIByteCount = (rsReadWrite)rwSCSIByteCount.clone();
            rsppsClone.rwSCSIOps = (rsReadWrite)rwSCSIOps.clone();
            rsppsClone.rwSCSITime = (rsReadWrite)rwSCSITime.clone();
            rsppsClone.datTimeStamp = (rsSimpleDate)datTimeStamp.clone();
        } catch (CloneNotSupportedException timtom) {}

        return rsppsClone;
    }
}
