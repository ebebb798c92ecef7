/*
 * Describes one cluster of the storage server: identification, memory sizes, TCP/IP settings and
 * three lists of processor cards, code levels and feature codes. Each list is exposed as a count
 * plus an indexed getter that casts the element. The getters declare
 * ArrayIndexOutOfBoundsException for an index outside 0 to count-1.
 */
package torrivo.info;

/**
 *	This class represents one cluster of the storage server:
 *	memory, TCP/IP configuration, processor cards, licensed
 *	internal code levels and license feature codes.
 ************************************************************************/

public class rsClusterProcessor extends rsHardwareComponent
{
    //================================== data members

    short sCluster = 0;
    /**
     * Model and serial number start as empty strings, not null, so callers can print them before
     * they are filled.
     */
    String strModelNumber = "";
    String strSerialNumber = "";
    int iRAM = 0;
    int iNVS = 0;
    int iPS = 0;
    /**
     * Stays null until package code sets it, so tcpipConfig() may return null.
     */
    rsIPConfig ipcTcpip = null;

    rsInfoVector ivProcCards = new rsInfoVector(4, 2);   // rsProcessorCard
    rsInfoVector ivLICs = new rsInfoVector(5, 2);        // rsLIC
    rsInfoVector ivLICFCs = new rsInfoVector(5, 5);      // rsLICFC

    //==================================== methods

    rsClusterProcessor()
    {
    }

    public final short cluster()
    {
        return sCluster;
    }
    public final String modelNumber()
    {
        return strModelNumber;
    }
    public final String serialNumber()
    {
        return strSerialNumber;
    }
    public final int amountOfRAM()
    {
        return iRAM;
    }
    public final int amountOfNVS()
    {
        return iNVS;
    }
    public final int amountOfPS()
    {
        return iPS;
    }
    public final rsIPConfig tcpipConfig()
    {
        return ipcTcpip;
    }

    public int numberOfProcCards()
    {
        return ivProcCards.size();
    }
    public final rsProcessorCard processorCard(int i) throws ArrayIndexOutOfBoundsException
    {
        // The cast assumes only rsProcessorCard objects were added; any other element type makes
        // this throw ClassCastException, and the same holds for the two getters below.
        return (rsProcessorCard)ivProcCards.elementAt(i);
    }
    public int numberOfLICs()
    {
        return ivLICs.size();
    }
    public final rsLIC licLevel(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsLIC)ivLICs.elementAt(i);
    }
    public int numberOfLICFCs()
    {
        return ivLICFCs.size();
    }
    public final rsLICFC licFeatureCode(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsLICFC)ivLICFCs.elementAt(i);
    }

    static final long serialVersionUID = 5677475263893078180L;
}
