/*
 * Holds two read/write counter pairs for one kind of I/O of a volume: I/O requests and cache hits.
 * clone() gives the copy its own counter objects.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * I/O requests and cache hits of one kind of I/O of a volume.
 */

public class rsCacheHits implements rsDeepCloneable, Serializable
{
    rsReadWrite rwIORequests;
    rsReadWrite rwCacheHits;

    rsCacheHits()
    {
        rwIORequests = new rsReadWrite();
        rwCacheHits = new rsReadWrite();
    }
    public final rsReadWrite ioRequests()
    {
        return rwIORequests;
    }
    public final rsReadWrite cacheHits()
    {
        return rwCacheHits;
    }

    /**
     * Both counter pairs are cloned.
     */
    public synchronized Object clone()
    {
        rsCacheHits chClone = null;

        try {
            // super.clone copies only the references, so both rsReadWrite pairs are cloned next;
            // otherwise the copy and the original would share and update the same counters.
            chClone = (rsCacheHits)super.clone();
            chClone.rwIORequests = (rsReadWrite)rwIORequests.clone();
            chClone.rwCacheHits = (rsReadWrite)rwCacheHits.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return chClone;
    }
    static final long serialVersionUID = -7519660128468305531L;
}
