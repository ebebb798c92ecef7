/*
 * Declares no fields, so an instance carries only its identity and type. clone() returns a new
 * object of the same class, or null with a stack trace on System.err when super.clone() fails.
 */
package torrivo.info;

import java.io.Serializable;

/**
 *	This class represents a cache extent of a logical subsystem
 *	(see rsLogicalSubSystem.extent()).
 ************************************************************************/

public class rsFavCacheExtent implements rsDeepCloneable, Serializable
{
    rsFavCacheExtent()
    {
    }

    public synchronized Object clone()
    {
        Object objClone = null;

        try
        {
            objClone = super.clone();
        }
        catch (CloneNotSupportedException timtom)
        {
            timtom.printStackTrace(System.err);
        }
        return objClone;
    }

    static final long serialVersionUID = 6883631164165601928L;
}
