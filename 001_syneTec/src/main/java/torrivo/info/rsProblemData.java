/*
 * Holds one problem record of the storage server: identifiers, status and severity codes,
 * occurrence count and dates, failing cluster and the texts on cause and user action. Fields are
 * package-private and filled within the package, and the public methods only read them. The two
 * occurrence dates are kept as rsSimpleDate and handed out as a fresh Calendar on each call, so
 * callers cannot alter the stored times.
 */
package torrivo.info;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A problem logged by the storage server.
 */

public class rsProblemData implements rsDeepCloneable, Serializable
{
    String strProblemId;
    String strEsc;
    String strSerialNumber;
    short sStatus;
    short sSeverity;
    rsSimpleDate datFirstOccurrence;
    rsSimpleDate datLastOccurrence;
    int iNumberOfOccurrences;
    short sFailingCluster;
    String strProblemDescription;
    String strProbableCause;
    String strUserAction;
    String strAdditionalInfo;

    /**
     * Both dates start as the moment of construction until they are set otherwise, so they are
     * never null after this constructor.
     */
    rsProblemData()
    {
        datFirstOccurrence = new rsSimpleDate();
        datLastOccurrence = new rsSimpleDate();
    }
    public final Calendar firstOccurrence()
    {
        return datFirstOccurrence.asCalendar();
    }
    public final Calendar lastOccurrence()
    {
        return datLastOccurrence.asCalendar();
    }
    public final String problemId()
    {
        return strProblemId;
    }
    public final String esc()
    {
        return strEsc;
    }
    public final String serialNumber()
    {
        return strSerialNumber;
    }
    public final short status()
    {
        return sStatus;
    }
    public final short severity()
    {
        return sSeverity;
    }
    public final int numberOfOccurrences()
    {
        return iNumberOfOccurrences;
    }
    public final short failingCluster()
    {
        return sFailingCluster;
    }
    public final String problemDescription()
    {
        return strProblemDescription;
    }
    public final String probableCause()
    {
        return strProbableCause;
    }
    public final String userAction()
    {
        return strUserAction;
    }
    public final String additionalInfo()
    {
        return strAdditionalInfo;
    }

    /**
     * super.clone copies the primitives and shares the immutable Strings. Only the two
     * rsSimpleDate fields are cloned, so the copy owns its dates. If the exception is caught, the
     * trace goes to System.err and null is returned.
     */
    public synchronized Object clone()
    {
        rsProblemData rspdClone = null;

        try {
            rspdClone = (rsProblemData)super.clone();
            if (datFirstOccurrence != null) rspdClone.datFirstOccurrence = (rsSimpleDate)datFirstOccurrence.clone();
            if (datLastOccurrence != null) rspdClone.datLastOccurrence = (rsSimpleDate)datLastOccurrence.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rspdClone;
    }
    static final long serialVersionUID = -3196725921109904760L;
}
