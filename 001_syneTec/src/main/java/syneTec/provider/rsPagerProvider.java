package syneTec.provider;

import java.util.Vector;

import syneTec.exception.rsSeaException;
import syneTec.resource.rsPagerListEntry;
import syneTec.rsDeviceInfo;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsErrorPager;
import torrivo.info.rsPNConfig;
import torrivo.info.rsTorrivo;

/**
 * Handles pager records for one action code: 1 lists pagers, 2 creates one, 3 changes one and 4
 * deletes one. Callers set properties first, then call doAction().
 */
public class rsPagerProvider extends rsSeaProvider
{
	/**
	 * Length limits passed to checkName() for the matching properties. The phone limit also
	 * applies to newphone, the PIN limit to newpin, and so on.
	 */
	public static final int MAX_PAGER_USER_LENGTH = 256;
	public static final int MAX_PAGER_LENGTH = 64;
	public static final int MAX_PAGER_PIN_LENGTH = 32;
	public static final int MAX_PAGER_PASSWD_LENGTH = 12;

	/**
	 * Matches the five entries in aiColWidths and astrColTextFmt below.
	 */
	public static final int RS_PAGER_TOTAL_COLS = 5;

	/**
	 * Inclusive range accepted for the "max" property.
	 */
	public static final int MAX_PAGES_LOWEST = 1;
	public static final int MAX_PAGES_HIGHEST = 5;

	// Non-alphanumeric characters that shouldn't appear within a Pager User
	// or Pager IDNumber (PIN).
	//
	public static final String BAD_PAGER_CHARS = "\"\'`@*\\|()!&<>;:$";

	// Non-numeric characters that shouldn't appear within a Pager Phone
	// number.
	//
	public static final String BAD_PAGER_PHONE_CHARS = "\"\'`@\\|!&<>$*:";

	// Non-alphanumeric characters that shouldn't appear within a Pager
	// Password.
	//
	public static final String BAD_PAGER_PASSWD_CHARS = "\"\'`\\|()$<>:";

	// Describes the format and contents of the find_pager output.
	//
	public static short[] aiColWidths =
	{
				-1, -1, -1, -1, -1
	};

	public static String [] astrColTextFmt =
	{
				"", "", "", "", ""
	};

	// Specifies the service being requested.
	//
  	private int action;

	// The Storage Precise Server to perform the action on.
	//
	private String ssvr;

	private Vector vFormat;

	private rsStorServices sts;
  	private rsTorrivo cTorrivo;
  	private rsPNConfig cPNConfig;

	private rsErrorPager cPagerRec;
	private String strPhone;
	private String strPin;
	private String strUser;
	private String strAccFile;
	private String strPwd;
	private String strType;
	private String strStatus;
	private String strTest;
	private String strNewPhone;
	private String strNewPin;
	private String strNewUser;
	private String strNewPwd;
	private String strNewType;
	private String strNewStatus;
	/**
	 * -1 means "max" was not given. A valid value is always between 1 and 5.
	 */
	private int    iMax;
	/**
	 * Stays true until a pager field is set. "max" and "test" leave it unchanged, so a request
	 * carrying only those two skips the pager lookup in setPager().
	 */
	private boolean bMaxTestOnly;
	/**
	 * Set only by the new* properties. Action 3 needs it when pager fields are given.
	 */
	private boolean bHaveNewData;

	Vector	cVecEntry;   
	rsErrorPager pager;
 
	/**
	* Constructs an instance of a remote Pager provider, "rsPagerProvider", for
	* the input "rsDeviceInfo" object.
	*
	* @param devInfo - The device info.
	*/
	public rsPagerProvider(rsDeviceInfo devInfo) throws rsSeaException
	{
		super();

		this.devInfo = devInfo;
		this.action = this.devInfo.getAction();

		this.sts = null;
		this.ssvr = null;
		this.vFormat = null;
		this.cTorrivo = null;
  		this.cPNConfig = null;

		this.cPagerRec = null;
		this.strPhone = null;
		this.strPin = null;
		this.strUser = null;
		this.strPwd = null;
		this.strType = null;
		this.strStatus = null;
		this.strTest = null;
		this.strNewPhone = null;
		this.strNewPin = null;
		this.strNewUser = null;
		this.strNewPwd = null;
		this.strNewType = null;
		this.strNewStatus = null;

		this.iMax = -1;
		this.bMaxTestOnly = true;
		this.bHaveNewData = false;
		cVecEntry = new Vector();
	}

	/**
	* Set the value for a property of this Pager provider.
	*
	* @param property - The name of the property.
	* @param value - The new value for the property.
	*/
	public int setProperty(String property, String value)
	{
		// A null value is rejected with 126 before the property name is looked at. Otherwise the
		// result is 0 for accepted, 125 for an unknown property, 126 for a bad value and 127 for a
		// property the current action does not allow.
		if (value == null)
		{
    		rsSeaUtility.printError(126, "  ", property);
    		return 126;
		}

		if ( property.equalsIgnoreCase( "ess" ) )
		{
    		// checkServerValue() and checkName() return true when the value is rejected.
    		if (rsStorServices.checkServerValue(value))
    		{
			rsSeaUtility.printError(126, value, property);
			return 126;
		    }

		    ssvr = value;
		}		
		else
		if ( property.equalsIgnoreCase( "phone" ) )
		{
	    	// Phone and PIN are allowed for every action except the list action.
	    	if (action == 1)
	    	{
    			rsSeaUtility.printError(127, property);
    			return 127;
			}
		
			// Only phone rejects an empty string here. An empty PIN is left to checkName().
			if (value.length() == 0)
			{
   				rsSeaUtility.printError(126, value, property);
    			return 126;
			}
			
			if (rsStorServices.checkName(value, BAD_PAGER_PHONE_CHARS, MAX_PAGER_LENGTH))
			{
    			rsSeaUtility.printError(126, value, property);
    			return 126;
			}

			strPhone = value;
			bMaxTestOnly = false;
		}
		else
		if ( property.equalsIgnoreCase( "pin" ) )
		{
			if (action == 1)
			{
    			rsSeaUtility.printError(127, property);
    			return 127;
			}

			if (rsStorServices.checkName(value, BAD_PAGER_CHARS, MAX_PAGER_PIN_LENGTH))
			{
    			rsSeaUtility.printError(126, value, property);
    			return 126;
			}

			strPin = value;
			bMaxTestOnly = false;
		}
		else
		if ( property.equalsIgnoreCase( "user" ) )
		{
			if (action != 2)
			{
    			rsSeaUtility.printError(127, property);
		    	return 127;
			}

			if (rsStorServices.checkName(value, BAD_PAGER_CHARS, MAX_PAGER_USER_LENGTH))
			{
		    	rsSeaUtility.printError(126, value, property);
			    return 126;
			}

			strUser = value;
			bMaxTestOnly = false;
		}
		else
		if ( property.equalsIgnoreCase( "pwd" ) )
		{
			if (action != 2)
			{
    			rsSeaUtility.printError(127, property);
    			return 127;
			}

			if (rsStorServices.checkName(value, BAD_PAGER_PASSWD_CHARS, MAX_PAGER_PASSWD_LENGTH))
			{
    			rsSeaUtility.printError(126, value, property);
    			return 126;
			}

			strPwd = value;
			bMaxTestOnly = false;
		}
		else
		if ( property.equalsIgnoreCase( "type" ) )
		{
			if (action != 2)
			{
    			rsSeaUtility.printError(127, property);
    			return 127;
			}

			// Only "num" and "alphanum" are accepted, in any letter case. The value is stored
			// lowercased because setPager() and createPager() compare it with equals().
			if (!value.equalsIgnoreCase("num"))
			{
				if (!value.equalsIgnoreCase("alphanum"))
				{
    				rsSeaUtility.printError(126, value, property);
    				return 126;
				}
			}

			strType = value.toLowerCase();
			bMaxTestOnly = false;
		}
		else
		if ( property.equalsIgnoreCase( "status" ) )
		{
			if (action != 2)
			{
    			rsSeaUtility.printError(127, property);
    			return 127;
			}

			if (!value.equalsIgnoreCase("enabled"))
			{
				if (!value.equalsIgnoreCase("disabled"))
				{
    				rsSeaUtility.printError(126, value, property);
    				return 126;
				}
			}

			strStatus = value.toLowerCase();
			bMaxTestOnly = false;
		}
		else
		if ( property.equalsIgnoreCase( "newphone" ) )
		{
			if (action != 3)
			{
    			rsSeaUtility.printError(127, property);
    			return 127;
			}

			if (rsStorServices.checkName(value, BAD_PAGER_PHONE_CHARS, MAX_PAGER_LENGTH))
			{
    			rsSeaUtility.printError(126, value, property);
    			return 126;
			}

			strNewPhone = value;
			bMaxTestOnly = false;
			bHaveNewData = true;
		}
		else
		if ( property.equalsIgnoreCase( "newuser" ) )
		{
			if (action != 3)
			{
    			rsSeaUtility.printError(127, property);
    			return 127;
			}

			if (rsStorServices.checkName(value, BAD_PAGER_CHARS, MAX_PAGER_USER_LENGTH))
			{
    			rsSeaUtility.printError(126, value, property);
    			return 126;
			}

			strNewUser = value;
			bMaxTestOnly = false;
			bHaveNewData = true;
		}
		else
		if ( property.equalsIgnoreCase( "newpin" ) )
		{
			if (action != 3)
			{
    			rsSeaUtility.printError(127, property);
    			return 127;
			}

			if (rsStorServices.checkName(value, BAD_PAGER_CHARS, MAX_PAGER_PIN_LENGTH))
			{
		    	rsSeaUtility.printError(126, value, property);
			    return 126;
			}

			strNewPin = value;
			bMaxTestOnly = false;
			bHaveNewData = true;
		}
		else
		if ( property.equalsIgnoreCase( "newpwd" ) )
		{
			if (action != 3)
			{
    			rsSeaUtility.printError(127, property);
    			return 127;
			}

			if (rsStorServices.checkName(value, BAD_PAGER_PASSWD_CHARS, MAX_PAGER_PASSWD_LENGTH))
			{
		    	rsSeaUtility.printError(126, value, property);
			    return 126;
			}

			strNewPwd = value;
			bMaxTestOnly = false;
			bHaveNewData = true;
		}
		else
		if ( property.equalsIgnoreCase( "newtype" ) )
		{
			if (action != 3)
			{
    			rsSeaUtility.printError(127, property);
    			return 127;
			}

			if (!value.equalsIgnoreCase("num"))
			{
				if (!value.equalsIgnoreCase("alphanum"))
				{
    				rsSeaUtility.printError(126, value, property);
    				return 126;
				}
			}

			strNewType = value.toLowerCase();
			bMaxTestOnly = false;
			bHaveNewData = true;
		}
		else
		if ( property.equalsIgnoreCase( "newstatus" ) )
		{
			if (action != 3)
			{
    			rsSeaUtility.printError(127, property);
    			return 127;
			}

			if (!value.equalsIgnoreCase("enabled"))
			{
				if (!value.equalsIgnoreCase("disabled"))
				{
    				rsSeaUtility.printError(126, value, property);
    				return 126;
				}
			}

			strNewStatus = value.toLowerCase();
			bMaxTestOnly = false;
			bHaveNewData = true;
		}
		else
		if ( property.equalsIgnoreCase( "max" ) )
		{
			if (action != 3)
			{
    			rsSeaUtility.printError(127, property);
    			return 127;
			}

			// Out-of-range numbers are rejected with 126, so iMax can never keep the -1 sentinel
			// after a successful set.
			iMax = rsStorServices.convertStringToInt(value);
			if ((iMax < MAX_PAGES_LOWEST) || (iMax > MAX_PAGES_HIGHEST))
			{
			    rsSeaUtility.printError(126, value, property);
			    return 126;
			}
		}
		else
		if ( property.equalsIgnoreCase( "test" ) )
		{
		    // Test pages can be requested only with create or set.
		    if ((action != 3) && 
				(action != 2))
		    {
				rsSeaUtility.printError(127, property);
			    return 127;
			}

			if (!value.equalsIgnoreCase("yes"))
			{
				if (!value.equalsIgnoreCase("no"))
				{
    				rsSeaUtility.printError(126, value, property);
    				return 126;
				}
			}

			strTest = value.toLowerCase();
		}
		else
		{
    		rsSeaUtility.printError(125, property);
			return 125;
		}
	
		return 0;
	}

	/**
	* Performs the requested pager action.
	*/
	public int doAction()
	{
		int		   ret = 0;
	  	int        fileRC = 0;

		// Every missing parameter is reported before returning. If several are missing, ret holds
		// the code of the last check that failed.
		if (ssvr == null)
		{
      		rsSeaUtility.printError(124, "ess");
      		ret = 124;
		}

		// When only max/test were given, action 1 needs nothing more. Other actions need at least
		// one of the two, and create also needs a phone.
		if (bMaxTestOnly)
		{
			if (action != 1)
			{

				if ((action == 2) && (strPhone == null))
				{
					rsSeaUtility.printError(124, "phone");
					ret = 124;
				}

				if ((iMax == -1) && (strTest == null))
				{
					rsSeaUtility.printError(124, "(max|test)*");
					ret = 124;
				}
			}
		}
		else
		{
			if ((action == 4)   ||
				(action == 3)   ||
			    (action == 2))
			{
				if (strPhone == null)
				{
					rsSeaUtility.printError(124, "phone");
					ret = 124;
				}
			}

			// A set action that names a pager must also change at least one field.
			if (action == 3)
			{
				if (!bHaveNewData)
				{
					rsSeaUtility.printError(124, "(newphone|newpin|newuser|newpwd|newtype|newstatus)*");
					ret = 124;
				}
			}
		}
		
		if (strPin == null)
		{
			// For now, this parameter is needed by the rsErrorPager
			// constructor.  We need to define it as an empty string
			// if it was not specified, so a NULLPTR exception won't
			// occur.
			//
			strPin = new String("");
		}

		////////////////////////////////////////////////////////////////////
		//                                                                //
		// Did the "ess" parameter or any of the various testing
		// parameters get specified?  If not, then we can't really do
		// anything more, so stop right here.                             //
		//                                                                //
		////////////////////////////////////////////////////////////////////
		//
		if (ret != 0) 
		{
			// Returns before any server connection is made, so shutdown() has nothing to release.
			return ret;
		}

		// Establish communications with the Storage Enterprise
		// Server and retrieve its current machine configuration.
		//
		try
		{
      		sts = new rsStorServices(devInfo);
    	}
    	catch (rsSeaException e)
    	{
      		SeaLog.writeLog(1, "Instatiate a rsStorServices object FAILED");
      		return e.getErrCode();
    	}

    	// Get the machine configuration information.
    	//
    	if ((ret = retrieveMachineConfiguration(sts)) != 0)
    	{
      		return ret;
    	}

	  	// Must follow retrieveMachineConfiguration(), which is what makes info ready to read.
	  	// cPNConfig is then the snapshot that verifyPager() and listPagerConfig() search.
	  	cPNConfig = info.pnConfig();

	  	switch(action)
	  	{
	    	case 1:
	    		ret = listPagerConfig();
	    		break;

	    	case 2:
	    		ret = createPager();
	    		break;

	    	case 3:
	    		ret = setPager();
	    		break;

	    	case 4:
	    		ret = deletePager();
	    		break;

	    	default:
      			rsSeaUtility.printError(105, devInfo.getActionText());
      			ret = 105;
      			break;
	  	}

    	// Cleanup everything that's been allocated and get outta here.
    	//
    	shutdown();

	  	return ret;
	}

	// Free up any storage or objects used within this instance.
	//
	public void shutdown()
	{
	  	// Safe to call more than once, because sts is cleared after the first call.
	  	if (sts != null)
	  	{
	    	sts.shutdown();
	    	sts = null;
	  	}
	}


	////////////////////////////////////////////////////////////////////////////
	//   PRIVATE METHODS
	////////////////////////////////////////////////////////////////////////////

	// This collects the pager configuration entries.
	//
	private int listPagerConfig()
	{
		rsPagerListEntry cPagerEntry;
	  	int                 	numPagers;
	  	int                 	rec_idx;
    	int                 	ret = 0;

	  	cVecEntry = new Vector();
	  	numPagers = cPNConfig.numberOfPagers();

		for (rec_idx = 0; rec_idx < numPagers; rec_idx++)
		{
		    cPagerRec = cPNConfig.pager(rec_idx);
		    cPagerEntry = new rsPagerListEntry(cPagerRec, sts);
			cVecEntry.addElement(cPagerEntry);
		}

	  	return ret;
	}
	/**
	 * Returns the live vector filled by the list action. It is empty for any other action.
	 */
	public Vector getPagerConfig()
	{
		return cVecEntry;
	}

	// This is driven from initialization parsing and acts on the data there.
	//
	private int setPager()
	{
    	rsErrorPager cPagerData;
    	rsErrorPager cExistingPager;
    	boolean enabled;
    	short  type;
    	int type_idx = 0;

		int ret = 0;
    	int retry_remain = 1;
    	int retry_index = 0;

		// All changes are queued in the action list and sent in one setConfig() call. An early
		// return before that call leaves the server unchanged.
		cTorrivo = info;
		cTorrivo.clearActionList();
    
		if (bMaxTestOnly == false)
		{
			// Phone and PIN identify the record being changed. A missing match returns 543.
			cExistingPager = verifyPager( strPhone, strPin );

	    	if (cExistingPager == null)
	    	{
      			rsSeaUtility.printError(543, strPhone, strPin);
	    		return 543;
	    	}

			// Delete the old pager record from the torrivo view.
			//
			cTorrivo.removePager(cExistingPager);

	    	// Any field not given keeps the existing record's value, so the new record is always
	    	// fully populated.
	    	if (strNewPin == null)
	    	{
	      		strNewPin = cExistingPager.idNumber();
	    	}

	    	if (strNewUser == null)
	    	{
	      		strNewUser = cExistingPager.name();
	    	}

	    	if (strNewPwd == null)
	    	{
	      		strNewPwd = cExistingPager.password();
	    	}

	    	// Type code 0 means "num" and 1 means "alphanum", the same mapping createPager() uses.
	    	if (strNewType != null)
	    	{
	      		if (strNewType.equals("num"))
	      		{
			 		type = 0;
				}
	      		else
	      		{
		    		type = 1;
		    	}
	    	}
	    	else
	    	{
	      		type = cExistingPager.type();
	    	}

	    	if (strNewStatus != null)
	    	{
	      		if (strNewStatus.equals("enabled"))
	      		{
					enabled = true;
	    		}
	      		else
	      		{
		    		enabled = false;;
		    	}
	    	}
        	else
        	{
        	    enabled = cExistingPager.isEnabled();
        	}

	    	if (strNewPhone == null)
	    	{
	      		strNewPhone = strPhone;
	    	}
	     	else
	     	{
	       		// Make sure there isn't already a pager with the new phone number.
	       		//
	       		cExistingPager = verifyPager( strNewPhone, strNewPin );

		   		// The clash check uses strNewPin, which by now may hold the existing PIN. A new
		   		// phone therefore collides only with a record that has the same phone and that
		   		// PIN.
		   		if (cExistingPager != null)
		   		{
        	 		rsSeaUtility.printError(542, strNewPhone, strPin);
		     		return 542;
		   		}
	     	}

			// Create the pager record in the torrivo view.
			//
	    	cPagerData = new rsErrorPager(type,
				     				   strNewPhone,
				     				   strNewPwd,
				     				   strNewPin,
				     				   strNewUser,
				     				   enabled);

			cTorrivo.addPager(cPagerData);
    	}

    	// Send the "test" page if requested to do that.
    	//
	    if ((strTest != null) && strTest.equals("yes"))
	    {
			// Send a Test Page.
			//
			cTorrivo.sendTestPages();
	    }

		// Set the "max" number of pages if that has been requested.
		//
		if (iMax != -1)
		{
	    	cTorrivo.modifyPager(iMax);
		}

		// A nonzero setRet is passed back unchanged. A server response code that is not zero is
		// reported as 610, with that code printed.
		int setRet = sts.setConfig(65536,
				cTorrivo.getActionList());

		if (setRet != 0)
		{
			return setRet;
		}
		int errCode = sts.getResponse().responseCode();
		if (errCode != 0)
		{
			rsSeaUtility.printError(610, Integer.toString(errCode));
			return 610;
		}


    	return ret;
	}

	// This is driven from initialization parsing and acts on the data there.
	//
	private int createPager()
	{
	    boolean enabled = true;

		int ret = 0;
    	// Defaults when type and status are not given: numeric (0) and enabled.
    	int typeCode = 0;
    	int retry_index = 0;

		// Because "strPin" is initialized to "" if
		// it hasn't been set, we don't have to
		// worry about checking for NULL pointers.
		//
    	pager = verifyPager( strPhone, strPin );

		if (pager != null)
		{
	    	rsSeaUtility.printError(542, strPhone, strPin);
	    	return 542;
		}

    	// User and password default to empty strings because the rsErrorPager constructor receives
    	// them directly.
    	if (strUser == null)
    	{
      		strUser = new String("");
    	}

    	if (strPwd == null)
    	{
      		strPwd = new String("");
    	}

    	// If any of the optional parameters were NOT set, supply
    	// them with reasonable default values.
    	//
    	if (strType != null)
    	{
      		if (strType.equals("num"))
      		{
				typeCode = 0;
	    	}
      		else
      		{
	    		typeCode = 1;
	    	}
    	}

    	if (strStatus != null)
    	{
      		if (strStatus.equals("enabled"))
      		{
				enabled = true;
	    	}
      		else
      		{
	    		enabled = false;;
	    	}
    	}

		// Create the pager record in the torrivo view.
    	//
		pager = new rsErrorPager(	(short)typeCode,
				     				strPhone,
				     				strPwd,
				     				strPin,
				     				strUser,
				     				enabled);

		// Clearing the list first means only this pager's add and the optional test page are sent.
		info.clearActionList();
		info.addPager(pager);


    	// Send the "test" page if requested to do that.
    	//
	    if ((strTest != null) && strTest.equals("yes"))
	    {
			// Send a Test Page.
			//
			info.sendTestPages();
	    }

		int setRet = sts.setConfig(65536,
				info.getActionList());

		if (setRet != 0)
		{
			return setRet;
		}
		int errCode = sts.getResponse().responseCode();
		if (errCode != 0)
		{
			rsSeaUtility.printError(610, Integer.toString(errCode));
			return 610;
		}

    	return ret;
	}
	public rsErrorPager getCreatedPager()
	{
		return pager;
	}

	// This is driven from initialization parsing and acts on the data there.
	//
	private int deletePager()
	{
    	rsErrorPager cDelPager;
    	int    ret = 0;

    	// Both phone and PIN must match an existing record. With no PIN given, only a record with
    	// an empty PIN can be deleted.
    	cDelPager = verifyPager(strPhone, strPin);

    	if (cDelPager == null)
    	{
      		rsSeaUtility.printError(543, strPhone, strPin);
      		return 543;
    	}

		info.clearActionList();
		info.removePager(cDelPager);

		int setRet = sts.setConfig(65536,
				info.getActionList());

		if (setRet != 0)
		{
			return setRet;
		}
		int errCode = sts.getResponse().responseCode();
		if (errCode != 0)
		{
			rsSeaUtility.printError(610, Integer.toString(errCode));
			return 610;
		}

    	return ret;
	}

	// This is used to verify that an entry with the following pager
	// phone number and pager identification number (PIN) exists.
	//
	private rsErrorPager verifyPager( 	String phone,
					   				String pinNumber)
	{
    	rsErrorPager pager;
    	int       rec_idx;

    	// Check the pager list.
    	//
    	int numPagers = cPNConfig.numberOfPagers();

    	for (rec_idx=0; rec_idx<numPagers; rec_idx++)
    	{
      		pager = cPNConfig.pager(rec_idx);

      		// The comparison is exact and case-sensitive against the configuration read in
      		// doAction(). The first record matching both phone and PIN is returned.
      		if (phone.equals(pager.phoneNumber()))
      		{
				// Several pagers may share the same number, so
				// the PIN has to match as well.
				//
				if (pinNumber.equals(pager.idNumber()) == true)
				{
			    	return pager;
			 	}
      		}
    	}

    	return null;
	}
}
