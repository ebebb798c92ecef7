package syneTec.services;

import syneTec.resource.rsPagerListEntry;

/**
 * Wrapper for pagers.
 */
public class SEAPager {
    private String userName;
    private String phone;
    private String pin;
    private String status;
    private String type;
    
    
    /**
    * Construct a <b>SEAPager</b> object.
    *
    * @param pager -- rsPagerListEntry
    */
    public SEAPager (rsPagerListEntry pager)
    {
    		// The pager values are copied once. Status and type become fixed English words rather
    		// than messages from rsSeaUtility: type 0 maps to "num" and any other value to
    		// "alphanum".
    		this.userName = pager.getPager().name();
    		this.phone = pager.getPager().phoneNumber();
    		this.pin = pager.getPager().idNumber();

    		// Set enabled/disabled status.
    		if (pager.getPager().isEnabled() == true)
    			this.status = "enabled";
    		else
    			this.status = "disabled"; 
    		
    		// Set type.
    		if (pager.getPager().type() == 0)
    			this.type = "num";
    		else
    			this.type = "alphanum";
    }
    
      	
   	/**
   	* Returns the user name.
   	*
   	* @return String -- the name.
   	*/
   	public String getUserName()
 	{
 		return this.userName;
 	}
   	
    
   	/**
   	* Returns the phone number of the pager.
   	*
   	* @return String -- the phone number.
   	*/
   	public String getPhone()
 	{
 		return this.phone;
 	}
 	
 	
 	/**
   	* Returns the pin for the pager.
   	*
   	* @return String -- the pin.
   	*/
   	public String getPin()
 	{
 		return this.pin;
 	}
 	
 	
 	/**
   	* Returns enabled/disabled status.
   	*
   	* @return String -- the status.
   	*/
   	public String getStatus()
 	{
 		// Always "enabled" or "disabled", set in the constructor.
 		return this.status;
 	}
 	
 	
 	/**
   	* Returns the type.
   	*
   	* @return String -- the type.
   	*/
   	public String getType()
 	{
 		// Always "num" or "alphanum".
 		return this.type;
 	}
    
    
    /**
     * Get the contents of a <b>SEAPager</b> for display purposes.
     *
     * @return The string representation of the <b>SEAPager</b>.
     */
    public String toString ()
    {
	    	StringBuffer sb = new StringBuffer("Pager: ");
	
	    	sb.append(" Username=");
	    	sb.append(this.userName);
	    	sb.append(" Phone =");
	    	sb.append(this.phone);
	   	sb.append(" Pin =");
	   	sb.append(this.pin);
	   	sb.append(" Status =");
	   	sb.append(this.status);
	    	sb.append(" Type =");
	    	sb.append(this.type);
    	
	   	return sb.toString();
    }
 	
}
