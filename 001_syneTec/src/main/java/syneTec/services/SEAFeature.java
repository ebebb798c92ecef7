package syneTec.services;

import syneTec.resource.rsFeatureCodeListEntry;
import syneTec.rsSeaUtility;

/**
 * Wrapper for feature codes.
 */
public class SEAFeature {
    private long fc;
    private String description;
    private String sn;
    private String capLimit; // in the form value+"TB"
    private String capUsed; // in the form value+"TB"
    private String capType;
    
    /**
    * Construct a <b>SEAFeature</b> object.
    *
    * @param fc -- rsFeatureCodeListEntry
    */
    public SEAFeature (rsFeatureCodeListEntry fc)
    {
    		// All fields are derived once from the feature code info of the entry.
    		this.fc = fc.getFeatureCodeInfo().licFCcode();
    	
    		// Each feature family has two code ranges, e.g. 1800-1808 and 8000-8015 for PAV. A
    		// code in no range, such as 1809 or 1849, leaves description null. The ranges do not
    		// overlap, so the order of the tests does not matter.
    		if (((this.fc >= 1800) && (this.fc <= 1808)) || ((this.fc >= 8000) && (this.fc <= 8015)))
    			this.description = rsSeaUtility.getMsg("FC_PAV");
    		else if (((this.fc >= 1810) && (this.fc <= 1818)) || ((this.fc >= 8100) && (this.fc <= 8115)))	
    			this.description = rsSeaUtility.getMsg("FC_XRC");
    		else if (((this.fc >= 1820) && (this.fc <= 1828)) || ((this.fc >= 8200) && (this.fc <= 8215)))	
    			this.description = rsSeaUtility.getMsg("FC_PPRC");
    		else if (((this.fc >= 1830) && (this.fc <= 1838)) || ((this.fc >= 8300) && (this.fc <= 8315)))	
    			this.description = rsSeaUtility.getMsg("FC_FLASHCP");
    		else if (((this.fc >= 1840) && (this.fc <= 1848)) || ((this.fc >= 8400) && (this.fc <= 8415)))	
				this.description = rsSeaUtility.getMsg("FC_REMOTEFLASHCP");
    		else if (((this.fc >= 1860) && (this.fc <= 1868)) || ((this.fc >= 8600) && (this.fc <= 8615)))	
				this.description = rsSeaUtility.getMsg("FC_FLASHCPV2");
    		else if (((this.fc >= 1850) && (this.fc <= 1858)) || ((this.fc >= 8500) && (this.fc <= 8515)))	
				this.description = rsSeaUtility.getMsg("FC_PPRCV2");


    		this.sn = fc.getFeatureCodeInfo().licFCserialNum();
    	
    		double dVal = fc.getFeatureCodeInfo().licFCcapacity();
        // Dividing by 1000 gives the TB figure, e.g. 2500 becomes "2.5TB" and 0 becomes "0.0TB".
        double mbByteToTb = 1000;
    		dVal = dVal/mbByteToTb; // convert to TB
    		this.capLimit = Double.toString(dVal) + "TB";

    		dVal = fc.getFeatureCodeInfo().licFCconfCapacity();
    		dVal = dVal/mbByteToTb; // convert to TB
    		this.capUsed = Double.toString(dVal) + "TB";
        
    		// The PAV and XRC ranges are typed S/390 and every other listed range is typed ESS.
    		// Codes outside all ranges leave capType null.
    		if (((this.fc >= 1800) && (this.fc <= 1808)) || ((this.fc >= 1810) && (this.fc <= 1818)) || 
    			((this.fc >= 8000) && (this.fc <= 8015)) || ((this.fc >= 8100) && (this.fc <= 8115))) {
    			this.capType = "S/390";
    		}else if (((this.fc >= 1820) && (this.fc <= 1828))  || ((this.fc >= 1850) && (this.fc <= 1858)) || 
    				  ((this.fc >= 1830) && (this.fc <= 1838)) || ((this.fc >= 1860) && (this.fc <= 1868)) || 
    				  ((this.fc >= 1840) && (this.fc <= 1848)) || ((this.fc >= 8200) && (this.fc <= 8215)) || 
    				  ((this.fc >= 8500) && (this.fc <= 8515)) || ((this.fc >= 8300) && (this.fc <= 8315)) || 
    				  ((this.fc >= 8600) && (this.fc <= 8615)) || ((this.fc >= 8400) && (this.fc <= 8415)))	
    				this.capType = "ESS";
    }
    
    /**
   	* Returns the feature code.
   	*
   	* @return long -- the fc.
   	*/
   	public long getFeatureCode()
 	{
 		return this.fc;
 	}
 	
 	/**
   	* Returns a description of the feature code.
   	*
   	* @return String -- the description.
   	*/
   	public String getDescription()
 	{
 		return this.description;
 	}
 	
 	/**
   	* Returns serial number assigned to this feature code.
   	*
   	* @return String -- the sn.
   	*/
   	public String getSerialNumber()
 	{
 		return this.sn;
 	}
 	
 	/**
   	* Returns capacity limit for the feature code.
   	*
   	* @return String -- the limit.
   	*/
   	public String getCapacityLimit()
 	{
 		return this.capLimit;
 	}
 	
 	/**
   	* Returns capacity used. 
   	*
   	* @return String -- the used capacity.
   	*/
   	public String getCapacityUsed()
 	{
 		return this.capUsed;
 	}
 	
 	/**
   	* Returns the type of feature code.
   	*
   	* @return String -- the type.
   	*/
   	public String getType()
 	{
 		return this.capType;
 	}
    
    
    /**
     * Get the contents of a <b>SEAFeature</b> for display purposes.
     *
     * @return The string representation of the <b>SEAFeature</b>.
     */
    public String toString ()
    {
	    	StringBuffer sb = new StringBuffer("Feature Code: ");
	
	    	sb.append(" FC =");
	    	sb.append(this.fc);
	    	sb.append(" Description =");
	    	sb.append(this.description);
	   	sb.append(" SN =");
	   	sb.append(this.sn);
	   	sb.append(" Cap Limit=");
	   	sb.append(this.capLimit);
	   	sb.append(" Cap Used =");
	   	sb.append(this.capUsed);
	    	sb.append(" Cap Type=");
	    	sb.append(this.capType);
    	
	   	return sb.toString();
    }
}
