package syneTec.services;

import syneTec.resource.rsPerfStatListEntry;

/**
 * Wrapper for performance statistics.
 */
public class SEAPerfStatistics {
    private String hostName;
    private int port;
    private int freq;
    private String status;
    
    /**
    * Construct a <b>SEAPerfStatistics</b> object.
    *
    * @param stats -- rsPerfStatListEntry
    */
    public SEAPerfStatistics (rsPerfStatListEntry stats)
    {
    		// The values are copied once. Status is the literal "enabled" when the statistics are
    		// active and "disabled" otherwise, not a message from rsSeaUtility.
    		this.hostName = stats.getStatistics().receiver();
    		this.port = stats.getStatistics().portNumber();
    		this.freq = stats.getStatistics().frequency();
    	
    		// Set enabled/disabled status.
    		if (stats.getStatistics().isActive() == true)
    			this.status = "enabled";
    		else
    			this.status = "disabled"; 
    }
    
      	
   	/**
   	* Returns the host name.
   	*
   	* @return String -- the name.
   	*/
   	public String getHostName()
 	{
 		return this.hostName;
 	}
   	
    
   	/**
   	* Returns the port.
   	*
   	* @return int -- the value.
   	*/
   	public int getPort()
 	{
 		return this.port;
 	}
 	
 	
 	/**
   	* Returns the frequency.
   	*
   	* @return int -- the value.
   	*/
   	public int getFrequency()
 	{
 		return this.freq;
 	}
 	
 	
 	/**
   	* Returns enabled/disabled status.
   	*
   	* @return String -- the status.
   	*/
   	public String getStatus()
 	{
 		// Always "enabled" or "disabled".
 		return this.status;
 	}
    
    
    /**
     * Get the contents of a <b>SEAPerfStatistics</b> for display purposes.
     *
     * @return The string representation of the <b>SEAPerfStatistics</b>.
     */
    public String toString ()
    {
	    	StringBuffer sb = new StringBuffer("Performance statistics: ");
	
	    	sb.append(" Hostname=");
	    	sb.append(this.hostName);
	    	sb.append(" Port =");
	    	sb.append(this.port);
	   	sb.append(" Frequency =");
	   	sb.append(this.freq);
	   	sb.append(" Status =");
	   	sb.append(this.status);
    	
	   	return sb.toString();
    }
 	
}
