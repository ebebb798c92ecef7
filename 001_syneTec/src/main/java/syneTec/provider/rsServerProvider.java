/*
 * Lists the storage server found in the device's machine configuration, optionally filtered by an
 * "ess" property. The constructor accepts only action 1. setProperty records the server value.
 * doAction opens an rsStorServices session, runs getServer and then shuts the session down.
 * getServerInfo then hands out the vector that getServer filled, which holds zero or one entry.
 */
package syneTec.provider;

import syneTec.exception.rsSeaException;
import syneTec.resource.rsServerListEntry;
import syneTec.rsDeviceInfo;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsInfoVector;

public class rsServerProvider extends rsSeaProvider
{
	private int action;

	private String ssvr;
	private int[] aiFormat;
	private rsStorServices sts;
	private rsInfoVector vecSrvrs;

	/**				Default format string array */
    public static final String[] astrDefFmt = new String[] {"server","model",
    	"mfg","wwn","codeec","cache","nvs","racks"};
    /**				Alternate format string array */
    public static final String[] astrAltFmt = null;

	public rsServerProvider(rsDeviceInfo devInfo) throws rsSeaException
	{
		this.devInfo = devInfo;
		this.action = this.devInfo.getAction();
		this.ssvr=null;
		this.aiFormat=null;
		this.sts=null;
		this.vecSrvrs=null;

		// Action 1 is the only supported action; any other action fails construction with code 105
		// and the action's text.
		if(this.action != 1) {
            throw new rsSeaException(
                105,this.devInfo.getActionText());
        }
	}

    public void shutdown()
    {
		// The null check lets shutdown run more than once; clearing sts after the call keeps a
		// later call from shutting the same session down twice.
		if(this.sts != null) {
			this.sts.shutdown();
			this.sts=null;
		}
    }

    /**
     * Sets the properties of the resource to be managed
     * @param property The name of the property
     * @param value The value of the property
     * @return The status code
     */
    public int setProperty(String property, String value)
    {
		if(value == null){	// then value expected in next argument.
			rsSeaUtility.printError(126,"  ",property);
			return(126);
		}

        if(property.equalsIgnoreCase("ess")) {
			// A true result from checkServerValue means the value is rejected, so the method
			// returns 126 without storing it.
			if(rsStorServices.checkServerValue(value)) {
				rsSeaUtility.printError(126,
					value,property);
				return(126);
			}
			this.ssvr = value;
        }
		else {
            rsSeaUtility.printError(125,property);
			return(125);
		}
        return 0;
    }

    /**
     * Execute the action specified
     * @return The status code
     */
    public int doAction()
    {
 		int iRC=0;

		try {
			// Each doAction call creates a new session; if that fails, the exception's error code
			// is returned and no action runs.
			this.sts = new rsStorServices(this.devInfo);
		}
		catch(rsSeaException e)
		{
			SeaLog.writeLog(1,"Instatiate a rsStorServices object FAILED");
			return(e.getErrCode());
		}

        switch (this.action)
        {
			default:
				rsSeaUtility.printError(105,
					this.devInfo.getActionText());
				iRC = 105;
				break;
			case 1: iRC=this.getServer(); break;
        }

		this.shutdown();
        return iRC;
    }

	public int getServer()
	{
		int iRC=0;


		iRC = this.retrieveMachineConfiguration(this.sts);
		if(iRC != 0)
			return iRC;

		this.vecSrvrs = new rsInfoVector(8);
		// Without an ess value the server is always listed. Otherwise the first four characters of
		// ssvr must equal the machine type, and ssvr from index 5 must equal the serial number
		// from index 4. The character at index 4 of ssvr is never compared.
		if(this.ssvr==null ||
				(this.info.vpd().machineType().equals(this.ssvr.substring(0,4))
				&& this.info.vpd().serialNumber().substring(4).equals(this.ssvr.substring(5))))
			this.vecSrvrs.addElement(new rsServerListEntry(this.info, this.sts));

		rsSeaUtility.printTrace("TRC_9306",
			new String[] {this.vecSrvrs.size()+""});

		return iRC;
	}


	/**
	 * Returns null until getServer has run.
	 */
	public rsInfoVector getServerInfo()
	{
		return this.vecSrvrs;
	}


}
