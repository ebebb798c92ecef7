/*
 * Holds one e-mail recipient for problem reports and the error type it receives. The fields and
 * constructor are package-private, so only torrivo.info code fills them; clone() returns a shallow
 * copy, or null if super.clone() fails.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * An e-mail address that problems are reported to.
 */

public class rsErrorEmail implements rsDeepCloneable, Serializable
{
    String strEmailAddr;
    short sErrorType;         // 0 none, 1 information, 2 errors, 3 all

    rsErrorEmail()
    {
    }
    public final String emailAddr()
    {
        return strEmailAddr;
    }
    public final short errorType()
    {
        return sErrorType;
    }

    public synchronized Object clone()
    {
        rsErrorEmail rseeClone = null;

        try {
            rseeClone = (rsErrorEmail)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rseeClone;
    }
    static final long serialVersionUID = 1876632572181650306L;
}
