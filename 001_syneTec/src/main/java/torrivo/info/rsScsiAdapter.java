package torrivo.info;

/**
 *	This class represents a SCSI host adapter and its ports.
 ************************************************************************/

public class rsScsiAdapter extends rsAdapterCard
{
    //==================================== methods

    rsScsiAdapter()
    {
    }

    public int numberOfScsiPorts()
    {
        return numberOfPorts();
    }
    public final rsScsiPort scsiPort(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsScsiPort)port(i);
    }

    static final long serialVersionUID = 813677453075988063L;
}
