/*
 * Holds the SNMP settings: whether MIB reads and generic and CPSS traps are allowed, the community
 * name, system contact and location, the trap limit per problem and the trap type. It also holds
 * the list of trap destination strings. rsTorrivo.modifySnmpConfig queues such an object as an
 * action. addSnmpTrap and removedSnmpTrap queue single destination strings instead of editing this
 * list.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * SNMP settings and the trap destinations.
 */

public class rsSnmpConfig implements rsDeepCloneable, Serializable
{
    boolean bAllowMibRead;
    boolean bAllowGenericTraps;
    boolean bAllowCpssTraps;
    String strCommunityName;
    String strSystemContact;
    String strSystemLocation;
    int iMaxTrapsPerProblem;
    int iProblemTrapType;
    rsInfoVector ivTrapDestinations;

    rsSnmpConfig()
    {
        // The list is created here so that every instance, including one made by the public
        // constructor, starts with an empty, non-null destination list.
        ivTrapDestinations = new rsInfoVector();
    }
    public rsSnmpConfig(boolean bAllowMibRead, boolean bAllowGenericTraps, boolean bAllowCpssTraps,
                        String strCommunityName, String strSystemContact, String strSystemLocation,
                        int iMaxTrapsPerProblem, int iProblemTrapType)
    {
        // this() must come first so that the destination list exists. The constructor takes no
        // destinations, so a configuration built this way starts with none.
        this();
        this.bAllowMibRead = bAllowMibRead;
        this.bAllowGenericTraps = bAllowGenericTraps;
        this.bAllowCpssTraps = bAllowCpssTraps;
        this.strCommunityName = strCommunityName;
        this.strSystemContact = strSystemContact;
        this.strSystemLocation = strSystemLocation;
        this.iMaxTrapsPerProblem = iMaxTrapsPerProblem;
        this.iProblemTrapType = iProblemTrapType;
    }
    public final boolean allowMibRead()
    {
        return bAllowMibRead;
    }
    public final boolean allowGenericTraps()
    {
        return bAllowGenericTraps;
    }
    public final boolean allowCpssTraps()
    {
        return bAllowCpssTraps;
    }
    public final String communityName()
    {
        return strCommunityName;
    }
    public final String systemContact()
    {
        return strSystemContact;
    }
    public final String systemLocation()
    {
        return strSystemLocation;
    }
    public final int maxTrapsPerProblem()
    {
        return iMaxTrapsPerProblem;
    }
    public final int problemTrapType()
    {
        return iProblemTrapType;
    }
    public final int numberOfTrapDestinations()
    {
        return ivTrapDestinations.size();
    }
    public final String trapDestination(int i) throws ArrayIndexOutOfBoundsException
    {
        // Entries are cast to String, so a non-String element would raise ClassCastException.
        return (String)ivTrapDestinations.elementAt(i);
    }

    /**
     * The list of trap destinations is copied.
     */
    public synchronized Object clone()
    {
        rsSnmpConfig rsscClone = null;

        try {
            rsscClone = (rsSnmpConfig)super.clone();
            // When the list is null, the clone keeps the null.
            if (ivTrapDestinations != null) rsscClone.ivTrapDestinations = (rsInfoVector)ivTrapDestinations.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rsscClone;
    }
    static final long serialVersionUID = -2391255910322615627L;
}
