package com.ibm.itcins.ica2;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.product.actions.ExternalFiles;
import com.installshield.util.LocalizedStringResolver;

import java.lang.reflect.Method;

/**
 * This class is based on InstallShield class and was implemented in order to deny partial installation
 * and to check upon an error thrown out of install method.
 * In such case a ProductException is thrown.
*/
public class ICA2ExternalFiles extends ExternalFiles
{
	/**
	* Installs files to the target.
	* 
	* @param	ps				service
	* @exception ProductException - if there are problems while installing the items
	* determined by the descriptions of installing elements
	*/
	public void install(ProductActionSupport ps) throws ProductException 
	{
		// Take the error count before delegating, so only errors logged during this bean's own
		// install are counted. Errors already recorded by earlier actions do not cause an abort.
		int errorsBefore = getNrOfErrors();
		super.install(ps);
		// we cannot allow to continue installation after external files installation fail:
		if(getNrOfErrors()>errorsBefore) {
			// A rise of even one error stops the whole installation with code 601 instead of
			// letting it go on with a partial set of files. The message carries this bean's id.
			String errorMessage = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "Files.installError", new String[] {getBeanId()});
			throw new ProductException(601, errorMessage);
		}
	}
		
	/**
	* Replaces the files.
	* 
	* @param	action			action
	* @param	ps				service
	* @exception ProductException - if there are problems while installing the items
	* determined by the descriptions of installing elements
	*/
	public void replace(ProductAction action, ProductActionSupport ps) throws ProductException
	{
		// A replace runs a full install, so it gets the same error check and abort.
		install(ps);
	}
	
	/**
	* Returns the required bytes.
	* 
	* @return	required byte table
	* @exception ProductException - if there are problems while determining the required bytes
	*/
	public RequiredBytesTable getRequiredBytesForReplace() throws ProductException 
	{
		// Space for a replace equals space for an install, since replace delegates to install.
		return getRequiredBytes();
	}

	/**
	* Returns the estimated time to replace.
	* 
	* @return			estimated time
	*/
	public int getEstimatedTimeToReplace() 
	{
		return getEstimatedTimeToInstall();
	}

    /**
     * Reads the error count from the product service's log summary.
     */
    protected int getNrOfErrors() {
        // Any failed step in the lookup gives 0: no logged value, no errorCount method, or a
        // non-Integer result. Install then sees no rise and does not abort.
        int nrOfErr = 0;        
        String accessorLogService = "productService.logSummary(2, " + "/product.xml";    
        Object arg = getServices().getValue(accessorLogService);

        if (arg != null) {
            Class parameterClass = arg.getClass();
            Method m = null;
            try {
                // getDeclaredMethod only finds errorCount when it is declared on the runtime class
                // itself, not when it is inherited.
                m = parameterClass.getDeclaredMethod("errorCount", null);
            }
            catch (Exception e) {
            }
            
            if(m !=null) {            
                try {
                    nrOfErr = ((Integer)m.invoke(arg, null)).intValue();
                }
                catch (Exception e) {
                }  
            }
        }                
        return nrOfErr;
    }    
    
}
