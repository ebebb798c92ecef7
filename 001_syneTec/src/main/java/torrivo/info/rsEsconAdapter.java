package torrivo.info;

/**
 *	This class represents a ESCON host adapter and its ports.
 ************************************************************************/

public class rsEsconAdapter extends rsAdapterCard
{
    //==================================== methods

    rsEsconAdapter()
    {
    }

    public int numberOfEsconPorts()
    {
        return numberOfPorts();
    }
    public final rsEsconPort esconPort(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsEsconPort)port(i);
    }

    static final long serialVersionUID = 8291379671691532008L;
}
