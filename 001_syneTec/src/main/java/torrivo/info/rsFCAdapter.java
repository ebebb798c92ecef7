package torrivo.info;

/**
 *	This class represents a fibre channel host adapter and its ports.
 ************************************************************************/

public class rsFCAdapter extends rsAdapterCard
{
    //==================================== methods

    rsFCAdapter()
    {
    }

    public int numberOfFCPorts()
    {
        return numberOfPorts();
    }
    public final rsFCPort fcPort(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsFCPort)port(i);
    }

    static final long serialVersionUID = -5431962979700633434L;
}
