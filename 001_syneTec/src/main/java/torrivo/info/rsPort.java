package torrivo.info;

/**
 *	This class represents a host port of an adapter card.
 *	It is used later, in subclasses such as rsScsiPort, rsEsconPort
 *	and rsFCPort.
 *
 *	The port id is the letter of the port on its card: the first
 *	port of the adapter's list is 'A', the second 'B'.
 ************************************************************************/

public class rsPort extends rsHardwareComponent
{
    //================================== data members

    public String strPortName = "";
    rsAdapterCard acOwner = null;
    short sPortNumber = 0;

    //==================================== methods

    rsPort()
    {
    }

    public final rsAdapterCard adapter()
    {
        return acOwner;
    }
    public final char portId()
    {
        return (char)('A' + acOwner.ivPorts.indexOf(this));
    }
    public final short portNumber()
    {
        return sPortNumber;
    }

    static final long serialVersionUID = 3940789734463014342L;
}
