/*
 * Holds one pager target for problem reports. The public constructor sets all six fields at once,
 * and the class itself has no setters: its accessors only read the values back.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * A pager that problems are sent to. A pager is known by its phone
 * number and id (PIN).
 */

public class rsErrorPager implements rsDeepCloneable, Serializable
{
    short sType;         // 0 numeric, 1 alphanumeric
    String strPhoneNumber;
    String strPassword;
    String strIdNumber;         // PIN
    String strName;
    boolean bEnabled;

    /**
     * Arguments are stored as given, with no checks, so a null string stays null and is returned
     * as null by its accessor.
     */
    public rsErrorPager(short sType, String strPhoneNumber, String strPassword,
                        String strIdNumber, String strName, boolean bEnabled)
    {
        this.sType = sType;
        this.strPhoneNumber = strPhoneNumber;
        this.strPassword = strPassword;
        this.strIdNumber = strIdNumber;
        this.strName = strName;
        this.bEnabled = bEnabled;
    }
    public final short type()
    {
        return sType;
    }
    public final String phoneNumber()
    {
        return strPhoneNumber;
    }
    public final String password()
    {
        return strPassword;
    }
    public final String idNumber()
    {
        return strIdNumber;
    }
    public final String name()
    {
        return strName;
    }
    public final boolean isEnabled()
    {
        return bEnabled;
    }

    /**
     * A shallow copy is enough here because every reference field is an immutable String. If
     * super.clone() fails, the trace goes to System.err and null is returned.
     */
    public synchronized Object clone()
    {
        rsErrorPager rsepClone = null;

        try {
            rsepClone = (rsErrorPager)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rsepClone;
    }
    static final long serialVersionUID = 3889521338961411446L;
}
