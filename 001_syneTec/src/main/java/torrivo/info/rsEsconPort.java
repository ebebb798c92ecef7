package torrivo.info;

/**
 *	This class represents an ESCON port, the hosts attached to it
 *	and the control unit images that can be reached through it.
 *	The ports of a CKD logical subsystem (rsControlUnit) are
 *	rsEsconPort objects.
 ************************************************************************/

public class rsEsconPort extends rsPort
{
    //================================== data members

    boolean bTarget = false;

    rsInfoVector ivHosts = new rsInfoVector(4, 4);      // rsHostData
    rsInfoVector ivCuImages = new rsInfoVector(4, 4);   // rsControlUnit

    //==================================== methods

    rsEsconPort()
    {
    }

    public final rsEsconAdapter owner()
    {
        return (rsEsconAdapter)acOwner;
    }
    public final boolean isTarget()
    {
        return bTarget;
    }

    public int numberOfHosts()
    {
        return ivHosts.size();
    }
    public final rsHostData host(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsHostData)ivHosts.elementAt(i);
    }
    public int numberOfCuImages()
    {
        return ivCuImages.size();
    }
    public final rsControlUnit cuImage(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsControlUnit)ivCuImages.elementAt(i);
    }

    static final long serialVersionUID = 8612919107469749242L;
}
