package syneTec.services;

import syneTec.provider.rsHostConnectionProvider;
import syneTec.resource.rsHostConnListEntry;
import syneTec.rsSeaUtility;

/**
 * Wrapper for host connections.
 */
public class SEAHost {
	private String hostName;
	private String profile;
	private String wwpn;
	private String ports; // comma separated entries of port ids; ALL = all ports, *** = none
	private String[] volIds;
	private boolean isPortFilterOn;
    
	/**
    * Construct a <b>SEAHost</b> object.
    *
    * @param host -- rsHostConnListEntry
    */
    public SEAHost (rsHostConnListEntry host)
    {
    	this.hostName = host.getHosts().displayName();

		
    	// Each row holds a profile name at [0] and a Short host type at [1]. The first row whose
    	// type matches wins.
    	Object[][] pairs = rsHostConnectionProvider.aobjProfiles;
		for(int i=0; i<pairs.length; i++) {
			if (host.getHosts ().hostType () == ((Short)pairs[i][1]).shortValue()) {
				this.profile = (String) pairs[i][0];
				break;
			}
			// This runs on every row that does not match, so the unknown message remains after a
			// full miss. An empty table leaves profile null.
			this.profile = rsSeaUtility.getMsg("HC_UNKNWN");
		}

		this.volIds = host.getVolumeIDs();
    	
		this.wwpn = host.getHosts().wwpn();
		this.ports = host.getStorServices().getPortIdList(host.getHosts());
		this.wwpn = host.getHosts().wwpn();
    	this.isPortFilterOn = host.getHosts ().isPortFilterOn ();
    }

      	
   	/**
   	* Returns the displayable name.
   	*
   	* @return String -- the name.
   	*/
   	public String getHostName()
 	{
 		return this.hostName;
 	}

	
 	/**
   	* Returns the host profile.
   	*
   	* @return String -- the profile.
   	*/
   	public String getProfile()
 	{
 		return this.profile;
 	}

     /**
    * Returns the WWPN of the host.
    *
    * @return String -- the wwpn.
    */
    public String getWwpn()
    {
        return wwpn;
    }

 	
 	
 	/**
   	* The host volume list (by value).
   	*
   	* @return String[] -- id's of volumes associated with the host.
   	*/
   	public String[] getVolumeIDs()
 	{
 		return this.volIds;
 	}
 	
 	
 	/**
   	* Returns whether the port filter is on.
   	*
   	* @return boolean -- true - if the filter is on
   	*/
   	public boolean isPortFilterOn()
 	{
 		return this.isPortFilterOn;
 	}
 	
 	/**
   	* The port filter list.
   	*
   	* @return String[] -- id's of ports.
   	*/
   	public String[] getPortFilter()
 	{
   		
   		// Parse the port list if not a special situation (***==none, all).
   		String[] ar;
 		// Both exactly "***" and "ALL" in any case give an empty array, so an empty result alone
 		// does not tell none from all.
 		if (this.ports.equals("***") || (this.ports.equalsIgnoreCase("ALL")))
 			ar = new String[0];
 		else
 		    ar = this.ports.split(",");
 		
 		return ar;
 	}
     /**
     * Get the contents of a <b>SEAHost</b> for display purposes.
     *
     * @return The string representation of the <b>SEAHost</b>.
     */
    public String toString ()
    {
	    	StringBuffer sb = new StringBuffer("Host: ");
	
	    	sb.append(" Host Name=");
	    	sb.append(this.hostName);
	    	sb.append(" Profile =");
	    	sb.append(this.profile);
	   	sb.append(" Wwpn =");
	   	sb.append(this.wwpn);
	   	sb.append(" Ports=");
	   	sb.append(this.ports);
	   	
	   	// Volume ids are appended with no separator between them. A null or empty list adds
	   	// nothing.
	   	if (this.volIds!=null && this.volIds.length>0) {
	   		sb.append(" Volumes ");
		   	for (int i=0; i<this.volIds.length; i++)
		    		sb.append(this.volIds[i]);
	   	}
    	
	   	return sb.toString();
    }
 	
}
