/*
 * Builds a software object key for each component id from the product constants that is being
 * installed, using the matching UID and version array. It stores the key, with a resolved
 * description, as retained bean properties of /product.xml. The id, comment and UID arrays are
 * read in parallel by index, and the version list has six fixed slots, so componentIds must not
 * have more entries than that and the other two arrays need at least as many. After the loop the
 * install location is set to a changed value and back. A ServiceException stops the bean with a
 * fatal error.
 */
package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.VersionConvertor;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

/***************************************************************************
* Purpose : This bean updates the softwareobject key for each feature or    
*           component that is installed by this product.
*******************************************************************************
*/
public class DSUpdateSOKs extends WizardAction {

	private static final String PRODUCT_URL = "/product.xml";
	/**
	 * The debug log messages below are written only while this flag is true.
	 */
	private static boolean DEBUG = false;
	public void execute(WizardBeanEvent evt) {
	  ShowMessage.gi("Ins").setWizardTitle(this);
		ICAInstConst icaInstConst = (ICAInstConst) BldUtil.instantiate( ICAInstConst.class.getName() );
		String[] componentIds = icaInstConst.getStringArray( "componentsIDs" );
		String[] comments = icaInstConst.getStringArray( "commentsForFeaturesComponents" );
		String[] componentUids = icaInstConst.getStringArray( "componentsUIDs" );
		String[] productVRMF = (String[])getServices().getValue( "productVRMF" );
		String[] dmcmVRMF = (String[])getServices().getValue( "cimomVRMF" );
		// Slot 3 takes the "cimomVRMF" service value and every other slot takes "productVRMF"; a
		// service value that is not set leaves its slots null.
		Object[] vrmfs = new Object[] { productVRMF, productVRMF, productVRMF, dmcmVRMF, productVRMF, productVRMF };
		VersionConvertor vconv = new VersionConvertor(new String[]{ "V.R", "M", "F" });
		try {
			ProductService ps = (ProductService)getService("productService");
			SoftwareObjectKey sok = null;
			if ( DEBUG ) ShowMessage.writeLogOutput( ShowMessage.gi("Ins").resolve("UpdateKey.InitialMessage",null,null) );
			for ( int i = 0; i < componentIds.length; i++ ) {
				// create sok's according to the installation status of features and components
				if ( ICASoftwareObjectUtils.isFeatureOrComponentInstalling(componentIds[ i ]) ) {
					// A component with no UID or no version value is skipped entirely, description
					// included.
					if ( componentUids[ i ] != null && vrmfs[ i ] != null ) {
						//Creates softwareobjectkey for feature or product
						sok = Utilities.createSoftwareObjectKey( componentUids[ i ], vconv.formatVRMF( (String[])(vrmfs[ i ]) ), null, 1 );
						// If no key is built, the key is left unset but the description is still
						// written.
						if ( sok != null ) {
						  //Sets the softwareobjectkey to the current product or feature or component
						  ps.setRetainedProductBeanProperty( PRODUCT_URL, componentIds[ i ], "key", sok );
						}
						// The comment entry is used as a message key and resolved before being
						// stored.
						String comment = ShowMessage.gi("Ins").resolve(comments[ i ] ,null,null);
						ps.setRetainedProductBeanProperty( PRODUCT_URL, componentIds[ i ], "description", comment );
						if ( DEBUG ) {
							String[] replacements = new String[]{ componentIds[ i ], componentUids[ i ], ICAStringUtils.arrayToString( (String[])vrmfs[ i ], "." ) };
							ShowMessage.writeLogOutput( ShowMessage.gi("Ins").resolve( "UpdateKey.KeyUpdatedSuccessfully",replacements,null) );
						}
					}
				}
			}
			// Set the product install location to a dummy location and then back to the original one
			String absoluteInstallLocation = ( String ) ps.getProductBeanProperty( PRODUCT_URL, null, "absoluteInstallLocation" );
			//Sets the Dummy Install Location
			ps.setProductBeanProperty( PRODUCT_URL, null, "installLocation", absoluteInstallLocation + "1" );
			//Sets the original Install Location
			ps.setProductBeanProperty( PRODUCT_URL, null, "installLocation", absoluteInstallLocation );
		} catch ( ServiceException e ) {
			// The exception's message is logged, a fatal error is shown, and the method returns
			// without clearing the wizard title.
			String replacements[] = new String[] { e.getMessage() };
			String errMessage = ShowMessage.gi("Ins").resolve("ICAInstall.ServiceExceptionOccured",replacements,null);
			ShowMessage.writeLogOutput("err",errMessage);
			ShowMessage.gi("Ins").fatalError1(this,"","UpdateKey.UpdateSOKFailed",null,null);
			return;
		}
	  ShowMessage.gi("Ins").setWizardTitle(null);
	}
}
