package torrivo.info;

/**
 *	This class represents a SCSI port with its SCSI ids.
 *	busConfig() is null while the port is not configured.
 ************************************************************************/

public class rsScsiPort extends rsPort
{
    //================================== data members

    short sAffinity = 0;
    rsScsiBusConfig sbcConfig = null;

    rsInfoVector ivScsiIds = new rsInfoVector(4, 4);   // rsScsiId

    //==================================== methods

    rsScsiPort()
    {
    }

    public final rsScsiAdapter owner()
    {
        return (rsScsiAdapter)acOwner;
    }
    public final short clusterAffinity()
    {
        return sAffinity;
    }
    public final rsScsiBusConfig busConfig()
    {
        return sbcConfig;
    }

    public int numberOfScsiIds()
    {
        return ivScsiIds.size();
    }
    public final rsScsiId scsiId(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsScsiId)ivScsiIds.elementAt(i);
    }

    static final long serialVersionUID = 1759075975502004874L;
}
