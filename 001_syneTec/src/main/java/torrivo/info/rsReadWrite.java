/*
 * Pairs a read counter and a write counter as longs, both zero at construction and readable only
 * through read() and write().
 */
package torrivo.info;

import java.io.Serializable;

/**
 * A pair of counters, one for reads and one for writes.
 */

public class rsReadWrite implements rsDeepCloneable, Serializable
{
    long lRead;
    long lWrite;

    rsReadWrite()
    {
        lRead = 0;
        lWrite = 0;
    }
    public final long read()
    {
        return lRead;
    }
    public final long write()
    {
        return lWrite;
    }

    public synchronized Object clone()
    {
        rsReadWrite rwClone = null;

        try {
            // With only two long fields, the field copy from super.clone is already a full,
            // independent copy.
            rwClone = (rsReadWrite)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rwClone;
    }
    static final long serialVersionUID = 6214806527351429761L;
}
