/*
 * Supplies the UNIX key/value entries for the DS bundle: service IDs, process match strings,
 * display names and the default ignore list read by UNIXCIMActions. A plain DSIConst is set as its
 * parent.
 */
package com.ibm.itcins.icat.ds;

public class UNIXDSIConst extends DSIConst
{
	static final Object[][] contentsUNX = {
			{"Files.SLPServiceID", "slpd"},
			{"Files.CIMOMServiceID", "cimom"},
			{"Processes.SLPDaemon", "slpd"},
			{"Processes.CIMOMDaemon", "com.ibm.cimom.CIMOM"},
			{"ICAInstall.SLPDisplayName", "Service Location Protocol"},
			{"ICAInstall.CimomDisplayName", "IBM CIM Object Manager"},
			{"procsToBeIgnored", new String[] { "uninstall.jar", "uninstaller", "setup.jar", "X" } },
	};
	
	public UNIXDSIConst()
	{
		super();
		setParent(new DSIConst());
	}

	public Object[][] getContents() {
	    return contentsUNX;
	}
}
