package torrivo.info;

/**
 *	This class represents an adapter card in a slot (1..4).
 *	It is used later, in subclasses such as rsScsiAdapter or
 *	rsSsaAdapter. A host adapter belongs to an I/O bay, a device
 *	adapter may have no bay (owner() is null).
 ************************************************************************/

public class rsAdapterCard extends rsHardwareComponent
{
    //================================== data members

    rsIOBay bayOwner = null;
    short sSlot = 0;
    short sAffinity = 0;

    rsInfoVector ivPorts = new rsInfoVector(2, 2);   // rsPort, port 'A' first

    //==================================== methods

    rsAdapterCard()
    {
    }

    public final rsIOBay owner()
    {
        return bayOwner;
    }
    public final short slot()
    {
        return sSlot;
    }
    public final short clusterAffinity()
    {
        return sAffinity;
    }

    public int numberOfPorts()
    {
        return ivPorts.size();
    }
    public final rsPort port(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsPort)ivPorts.elementAt(i);
    }

    static final long serialVersionUID = 7999627144865826835L;
}
