package torrivo.info;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A point in time, kept as milliseconds so that copies never share
 * a mutable Date.
 */

public class rsSimpleDate implements rsDeepCloneable, Serializable
{
    long lTime;

    /**
        create a time stamp of the current time
    **/

    rsSimpleDate()
    {
        lTime = System.currentTimeMillis();
    }
    rsSimpleDate(Date dd)
    {
        lTime = dd.getTime();
    }

    public final Date asDate()
    {
        return new Date(lTime);
    }

    /**
     * A new Calendar in the default time zone on every call.
     */
    public final Calendar asCalendar()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(asDate());
        return cal;
    }

    public synchronized Object clone()
    {
        rsSimpleDate sdClone = null;

        try {
            sdClone = (rsSimpleDate)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return sdClone;
    }
    static final long serialVersionUID = -2237150987362581164L;
}
