package torrivo.info;

import java.io.Serializable;

import lorreVan.SeaLog;

/**
 * This class represents a single logical subsystem in a storage server
 *
 */

public class rsLogicalSubSystem implements rsDeepCloneable,Serializable
{
    //================================== logical subsystem data

    //=====================user address of this logical SubSystem
    int iAddrLSS ; // logical address of lss inside storage server

    //=====================SSA adapter of this lss
    rsSsaAdapter ssaaObject;
    rsInfoVector ivFavCacheExtents;
    rsInfoVector ivLogicalRanks;
    /**
     * The Integer entries in a rank's volume list index into this vector.
     */
    rsInfoVector ivVolumes;

    //=====================PHYSICAL connections to logical subsystem
    rsInfoVector ivTargets;

    //=====================user visible characteristics of system
    public String strLssName;

    //====================== Set Count
    public long lSetCount;
    
    Object objUser;
    
    //=====================Affinity of the current lss
    public short sAffinity;

    //================================== logical subsystem methods

    /**
        create an empty rsLogicalSubSystem
    **/

    rsLogicalSubSystem()
    {
        ivFavCacheExtents = new rsInfoVector(5,2);
        ivLogicalRanks = new rsInfoVector(2,2);
        ivVolumes = new rsInfoVector(20,59);
        ivTargets = null;
        strLssName = "";
        lSetCount = 0;
        objUser  = null;
        sAffinity = 0;
    }

    /**
     * get the logical address of this lss
    **/

    public final int logicalAddress()
    {
        return iAddrLSS;
    }

    /**
       get SSA adapter that handles SSA connections for this lss
    **/

    public final rsSsaAdapter ssaAdapter()
    {
        return ssaaObject;
    }

    /**
        get number of logical ranks
    **/

    public int numberOfLogicalRanks()
    {
        return ivLogicalRanks.size();
    }

    /**
        get logical rank
    **/

    public final rsLogicalRank logicalRank(int iVolume) throws ArrayIndexOutOfBoundsException
    {
        return (rsLogicalRank)(ivLogicalRanks.elementAt(iVolume));
    }

    /**
        get number of Fav_Cache extents
    **/

    public int numberOfExtents()
    {

        // Returns -1 rather than throwing, so a count-up loop over the extents simply does not
        // run.
        if (ivFavCacheExtents != null)
            return ivFavCacheExtents.size();
        else {
            SeaLog.writeTrace(4,
                "rsLogicalSubSystem.numberOfExtents, ivFavCacheExtents is NULL!");
            return -1;
        }
    }

    /**
        get Fav_Cache extent
    **/

    public final rsFavCacheExtent extent(int iExtent) throws ArrayIndexOutOfBoundsException
    {
        return (rsFavCacheExtent)(ivFavCacheExtents.elementAt(iExtent));
    }


    /**
        get number of volumes
    **/

    public int numberOfVolumes()
    {
        return ivVolumes.size();
    }

    /**
        get volume
    **/

    public final rsLogicalVolume volume(int iVolume) throws ArrayIndexOutOfBoundsException
    {
        return (rsLogicalVolume)(ivVolumes.elementAt(iVolume));
    }


    /**
        get number of physical connections
    **/

    public int numberOfTargets()
    {
       // ivTargets is null after construction and in clones, so this returns 0 there.
       return (ivTargets == null ? 0 : ivTargets.size());
    }


    /**
        get physical connection
    **/

    public final rsScsiId target(int iTarget) throws ArrayIndexOutOfBoundsException
    {
        // Returns null instead of throwing when no targets are attached.
        return (ivTargets == null ? null : (rsScsiId)(ivTargets.elementAt(iTarget)));
    }

//===========================================================================

    public Object getUserData()
    {
        return objUser;
    }

/**
     set Java object, associated with this lss
*/

    public synchronized void setUserData(Object obj)
    {
       objUser = obj;
    }
//===========================================================================

    /*
     * support shallow clone - cloned object shares underlying objects with the 
     * original object 
     * associate same USER object with clone
     * clone does NOT belong to Owner object or adapter!
     */

    public synchronized Object clone()
    {
	rsLogicalSubSystem rslrClone = null;

	try {
	    rslrClone = (rsLogicalSubSystem)super.clone();

	    rslrClone.ssaaObject = null;

            // With no targets, numberOfTargets() returns 0 on the clone and target() returns null.
            rslrClone.ivTargets = null;
	    
	    rslrClone.ivLogicalRanks = (rsInfoVector)ivLogicalRanks.clone();
	    rslrClone.ivVolumes = (rsInfoVector)ivVolumes.clone();
	    rslrClone.ivFavCacheExtents = (rsInfoVector)ivFavCacheExtents.clone();
	  
	} catch (CloneNotSupportedException timtom) {
	    timtom.printStackTrace(System.err);
	}
        return rslrClone;
    }
    
    static final long serialVersionUID = -1932226915988326609L;
}
