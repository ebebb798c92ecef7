/*
 * Describes one licensed feature code of a cluster: its numeric code, its serial number, and its
 * licensed and configured capacities. Package code fills the fields, and the accessors only read
 * them.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * A licensed feature code of a cluster.
 */

public class rsLICFC implements rsDeepCloneable, Serializable
{
    long lCode;
    String strSerialNum;
    double dCapacity;         // TB
    double dConfCapacity;         // TB, configured

    /**
     * A new object has code 0, both capacities 0.0 and a null serial number until it is filled in.
     */
    rsLICFC()
    {
    }
    public final long licFCcode()
    {
        return lCode;
    }
    public final String licFCserialNum()
    {
        return strSerialNum;
    }
    public final double licFCcapacity()
    {
        return dCapacity;
    }
    public final double licFCconfCapacity()
    {
        return dConfCapacity;
    }

    public synchronized Object clone()
    {
        rsLICFC rslicfcClone = null;

        try {
            rslicfcClone = (rsLICFC)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rslicfcClone;
    }
    static final long serialVersionUID = -8302193421795284035L;
}
