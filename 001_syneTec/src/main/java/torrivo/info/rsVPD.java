/*
 * Holds the storage server's vital product data as strings, which code in the same package sets
 * through the package-private constructor and fields and others read through final accessors;
 * clone gives a field-by-field copy.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * Vital product data of the storage server.
 */

public class rsVPD implements rsDeepCloneable, Serializable
{
    String strMachineType;
    String strModelNumber;
    String strSerialNumber;
    String strDateOfManufacture;
    String strWwnn;         // world wide node name
    String strInterfaceVersion;         // e.g. "3.4"

    rsVPD()
    {
    }
    public final String machineType()
    {
        return strMachineType;
    }
    public final String modelNumber()
    {
        return strModelNumber;
    }
    public final String serialNumber()
    {
        return strSerialNumber;
    }
    public final String dateOfManufacture()
    {
        return strDateOfManufacture;
    }
    public final String wwnn()
    {
        return strWwnn;
    }
    public final String interfaceVersion()
    {
        return strInterfaceVersion;
    }

    /**
     * Object.clone copies every field reference, and since all fields are immutable Strings the
     * copy stays independent; on CloneNotSupportedException the trace is printed and null is
     * returned.
     */
    public synchronized Object clone()
    {
        rsVPD rsvpdClone = null;

        try {
            rsvpdClone = (rsVPD)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rsvpdClone;
    }
    static final long serialVersionUID = 6733131366023003391L;
}
