/*
 * Holds the TCP/IP settings of a cluster as six strings. The fields and constructor are
 * package-private, so only torrivo.info code sets them, and the accessors return them exactly as
 * stored.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * TCP/IP configuration of a cluster.
 */

public class rsIPConfig implements rsDeepCloneable, Serializable
{
    String strHostname;
    String strDomainName;
    String strIPAddress;
    String strNetworkMask;
    String strRouter;
    String strDns;

    /**
     * Leaves every field null, so callers of the accessors must allow for null until the package
     * fills them in.
     */
    rsIPConfig()
    {
    }
    public final String hostname()
    {
        return strHostname;
    }
    public final String domainName()
    {
        return strDomainName;
    }
    public final String ipAddress()
    {
        return strIPAddress;
    }
    public final String networkMask()
    {
        return strNetworkMask;
    }
    public final String router()
    {
        return strRouter;
    }
    public final String dns()
    {
        return strDns;
    }

    /**
     * A shallow copy is enough because all fields are immutable Strings.
     */
    public synchronized Object clone()
    {
        rsIPConfig rsipcClone = null;

        try {
            rsipcClone = (rsIPConfig)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rsipcClone;
    }
    static final long serialVersionUID = 3283504794315334565L;
}
