/*
 * Holds the remote support flags and four phone numbers as read-only values for callers outside
 * the package. The fields are package-private and the constructor sets nothing, so they stay false
 * and null until package code fills them.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * Remote support settings: call home (outgoing) and remote access
 * (incoming), with the phone numbers used.
 * Changed through rsTorrivo.modifyRemoteService.
 */

public class rsCallHomeConfig implements rsDeepCloneable, Serializable
{
    boolean bIncoming;
    boolean bOutgoing;
    String strPrimaryRemotePhone;
    String strAlternateRemotePhone;
    String strCallBackPhone;
    String strCustomerPhone;

    rsCallHomeConfig()
    {
    }
    public final boolean enabledIncoming()
    {
        return bIncoming;
    }
    public final boolean enabledOutgoing()
    {
        return bOutgoing;
    }
    public final String primaryRemotePhone()
    {
        return strPrimaryRemotePhone;
    }
    public final String alternateRemotePhone()
    {
        return strAlternateRemotePhone;
    }
    public final String callBackPhone()
    {
        return strCallBackPhone;
    }
    public final String customerPhone()
    {
        return strCustomerPhone;
    }

    public synchronized Object clone()
    {
        rsCallHomeConfig rschcClone = null;

        try {
            // A shallow copy is complete here because every field is a boolean or an immutable
            // String, so the copy shares nothing that can change.
            rschcClone = (rsCallHomeConfig)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rschcClone;
    }
    static final long serialVersionUID = 4590918294016240934L;
}
