package torrivo.info;

/**
 *	This class represents an I/O bay (bay number 1..4) with the
 *	host adapter cards plugged into its slots.
 ************************************************************************/

public class rsIOBay extends rsHardwareComponent
{
    //================================== data members

    public String strBayName = "";
    short sBayNumber = 0;
    short sCPIType = 0;
    short sSlots = 0;

    rsInfoVector ivAdapterCards = new rsInfoVector(4, 2);   // rsAdapterCard

    //==================================== methods

    rsIOBay()
    {
    }

    public final short bayNumber()
    {
        return sBayNumber;
    }
    public final short CPI_type()
    {
        return sCPIType;
    }
    public final short numberOfSlots()
    {
        return sSlots;
    }

    public int numberOfAdapterCards()
    {
        return ivAdapterCards.size();
    }
    public final rsAdapterCard adapterCard(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsAdapterCard)ivAdapterCards.elementAt(i);
    }

    static final long serialVersionUID = 520338505038282645L;
}
