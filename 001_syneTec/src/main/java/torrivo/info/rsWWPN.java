package torrivo.info;

import java.io.Serializable;

/**
 * A world wide port name logged in to the storage server and the ports
 * it is logged in to (rsFCPort or the port's name).
 */

public class rsWWPN implements rsDeepCloneable, Serializable
{
    String strWwpn;
    rsInfoVector ivLoggedPorts;

    rsWWPN()
    {
        ivLoggedPorts = new rsInfoVector();
    }
    public final String wwpn()
    {
        return strWwpn;
    }
    public final int numberOfLoggedPorts()
    {
        return ivLoggedPorts.size();
    }
    public final Object loggedPort(int i) throws ArrayIndexOutOfBoundsException
    {
        return ivLoggedPorts.elementAt(i);
    }

    /**
     * The list is copied, the ports are shared.
     */
    public synchronized Object clone()
    {
        rsWWPN rswwpnClone = null;

        try {
            rswwpnClone = (rsWWPN)super.clone();
            if (ivLoggedPorts != null) rswwpnClone.ivLoggedPorts = (rsInfoVector)ivLoggedPorts.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rswwpnClone;
    }
    static final long serialVersionUID = 3017375220482498139L;
}
