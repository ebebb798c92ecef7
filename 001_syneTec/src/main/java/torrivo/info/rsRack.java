/*
 * Read-only record of one rack: its number, machine type, serial number and whether it is an
 * expansion rack.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * A rack of the storage server.
 */

public class rsRack implements rsDeepCloneable, Serializable
{
    short sRackNumber;
    String strMachineType;
    String strSerialNumber;
    boolean bExpansionRack;

    rsRack()
    {
    }
    public final short rackNumber()
    {
        return sRackNumber;
    }
    public final String machineType()
    {
        return strMachineType;
    }
    public final String serialNumber()
    {
        return strSerialNumber;
    }
    public final boolean isExpansionRack()
    {
        return bExpansionRack;
    }

    /**
     * All fields are primitives or Strings, so the field copy from super.clone already gives an
     * independent rack. On CloneNotSupportedException it prints the trace and returns null.
     */
    public synchronized Object clone()
    {
        rsRack rsrClone = null;

        try {
            rsrClone = (rsRack)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rsrClone;
    }
    static final long serialVersionUID = -8907186339906318643L;
}
