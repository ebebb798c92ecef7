/*
 * Resource bundle whose own contents hold only the componentsUIDs list. Its parent is set to the
 * DSIConst bundle, so any key not found here is looked up in DSIConst.
 */
package com.ibm.itcins.icat.svc;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica2.ICAInstConst;
import com.ibm.itcins.icat.ds.DSIConst;

import java.util.ResourceBundle;

public class SVCIConst extends DSIConst {
	
	/**
	 * Each row pairs a key with its value: componentsUIDs maps to an array of six component
	 * identifiers.
	 */
	static final Object[][] contentsSVC = {
	    {"componentsUIDs", new String[] {  "svcopenapi", "svcopenapi.distributablefeature", 
	    	"svcopenapi.provider", "svcopenapi.pegasus","svcopenapi.remotefeature", 
	    	"svcopenapi.remotemanagement" } },
		}; 


	public SVCIConst()  {
		setParent( (ResourceBundle) BldUtil.instantiateWithoutReplace( DSIConst.class.getName() ) );
    }

  /**
   * Gets an instance of SVCIConst.
   */
    public static ICAInstConst instantiate()  {
    	return (SVCIConst) BldUtil.instantiate( SVCIConst.class.getName() );
    }

	public Object[][] getContents() {
		return contentsSVC;
	}


}
