package torrivo.info;

/**
 *	This class represents a fibre channel port.
 *
 *  topology: 0 not configured, 1 and 2 configured topologies
 *  protocol: 0 not configured, 1 FCP, 2 FICON, 3 FCP and FICON
 ************************************************************************/

public class rsFCPort extends rsPort
{
    //================================== data members

    String strWwpn = "";
    short sTopology = 0;
    short sProtocol = 0;

    rsInfoVector ivHosts = new rsInfoVector(4, 4);   // rsHostData

    //==================================== methods

    rsFCPort()
    {
    }

    public final rsFCAdapter owner()
    {
        return (rsFCAdapter)acOwner;
    }
    public final String wwpn()
    {
        return strWwpn;
    }
    public final short topology()
    {
        return sTopology;
    }
    public final short protocol()
    {
        return sProtocol;
    }

    public int numberOfHosts()
    {
        return ivHosts.size();
    }
    public final rsHostData host(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsHostData)ivHosts.elementAt(i);
    }

    static final long serialVersionUID = -9075196088746696450L;
}
