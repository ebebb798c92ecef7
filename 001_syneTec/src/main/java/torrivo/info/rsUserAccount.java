package torrivo.info;

import java.io.Serializable;

/**
 * A user account of the storage server; the password is not part of it.
 */

public class rsUserAccount implements rsDeepCloneable, Serializable
{
    short sUserType;         // 1 view, 2 configuration, 4 administration, 8 operation
    String strUserName;
    String strTCPIPRange;         // addresses the user may log in from
    String strDescription;

    rsUserAccount()
    {
    }
    public final short userType()
    {
        return sUserType;
    }
    public final String userName()
    {
        return strUserName;
    }
    public final String TCPIPrange()
    {
        return strTCPIPRange;
    }
    public final String description()
    {
        return strDescription;
    }

    public synchronized Object clone()
    {
        rsUserAccount rsuaClone = null;

        try {
            rsuaClone = (rsUserAccount)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rsuaClone;
    }
    static final long serialVersionUID = -6921692654056874783L;
}
