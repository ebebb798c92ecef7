package torrivo.info;

/**
 *	This class represents a disk drawer on an SSA loop and the disk
 *	drive modules in its slots.
 ************************************************************************/

public class rsDiskDrawer extends rsHardwareComponent
{
    //================================== data members

    public String strDrawerName = "";
    rsSsaLoop loopOwner = null;
    String strModelNumber = "";
    String strSerialNumber = "";

    rsInfoVector ivDdms = new rsInfoVector(16, 8);   // rsDiskDriveModule

    //==================================== methods

    rsDiskDrawer()
    {
    }

    public final rsSsaLoop owner()
    {
        return loopOwner;
    }
    public final String modelNumber()
    {
        return strModelNumber;
    }
    public final String serialNumber()
    {
        return strSerialNumber;
    }

    public int numberOfDDMs()
    {
        return ivDdms.size();
    }
    public final rsDiskDriveModule diskDriveModule(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsDiskDriveModule)ivDdms.elementAt(i);
    }

    static final long serialVersionUID = -2328604890578386757L;
}
