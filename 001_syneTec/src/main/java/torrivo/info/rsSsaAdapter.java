package torrivo.info;

/**
 *	This class represents an SSA device adapter: its device adapter
 *	number, the adapter it is paired with (strSsaName2 is the
 *	resource name of that adapter), the logical subsystems it serves
 *	and its SSA loops. A loop is shared by both adapters of a pair.
 ************************************************************************/

public class rsSsaAdapter extends rsAdapterCard
{
    //================================== data members

    public String strSsaName = "";
    public String strSsaName2 = "";
    short sDaNumber = 0;
    rsSsaAdapter ssaPaired = null;

    rsInfoVector ivLSSs = new rsInfoVector(4, 4);       // rsLogicalSubSystem
    rsInfoVector ivSsaLoops = new rsInfoVector(2, 2);   // rsSsaLoop

    //==================================== methods

    rsSsaAdapter()
    {
    }

    public final short daNumber()
    {
        return sDaNumber;
    }
    public final rsSsaAdapter pairedAdapter()
    {
        return ssaPaired;
    }

    public int numberOfLSSs()
    {
        return ivLSSs.size();
    }
    public final rsLogicalSubSystem lss(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsLogicalSubSystem)ivLSSs.elementAt(i);
    }
    public int numberOfSsaLoops()
    {
        return ivSsaLoops.size();
    }
    public final rsSsaLoop ssaLoop(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsSsaLoop)ivSsaLoops.elementAt(i);
    }

    static final long serialVersionUID = -730534107639704283L;
}
