package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.ICAProfileParser;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.IOException;

/**
 * Writes the SLPRegistrationEnabled key into the provider configuration file with the value of
 * enableRegistration.
 */
public class SLPRegistrationProperty  extends WizardAction {
    //The path of Provideconfiguraiton file.
    private String   providerConfigurationPath;
    //The value for SLPRegistrationEnabled property    
    private String   enableRegistration;
       
    //Sets whether this server of types is registered with an SLP server
    
    public void execute(WizardBeanEvent evt) {
        ICAProfileParser icasp = new ICAProfileParser();
        
        String key     = "SLPRegistrationEnabled";
        try{  
	            // The file path is resolved so it may contain variables, but the value is written
	            // exactly as set, without resolving. An IO failure only shows a warning, so the
	            // wizard continues.
	            icasp.setProfileString(resolveString( getProviderConfigurationPath() ),
	                null, 
	                key, 
	                getEnableRegistration() );
	        } catch (IOException ex) {
	            ShowMessage.gi("Ins").dispWarning1(this,"","ICAInstall.IOExceptionOccured",ex.toString());
	        }
		
    }   // end execute
    
    /**
    * Gets the enableRegistration property (String) value.
    * The value for SLPRegistrationEnabled property

      @return The value for SLPRegistrationEnabled property
     */
      public String getEnableRegistration() {
    	        return enableRegistration;
    	    }

    /**
    * Sets the enableRegistration property (String) value.
    * The value for SLPRegistrationEnabled property
    *
    * @param enableRegistration the new value of the property
    * @see #getEnableRegistration
    */
     public void setEnableRegistration(String enableRegistration)
     {
    	 this.enableRegistration=enableRegistration;
     }
     
     /**
      * Gets the providerConfigurationPath property (String) value.
      * The path of provideconfiguration file.

        @return The path of provideconfiguration file.
       */
        public String getProviderConfigurationPath() {
      	        return providerConfigurationPath;
      	    }

      /**
      * Sets the providerConfigurationPath property (String) value.
      * The path of provideconfiguration file.
      *
      * @param providerConfigurationPath the new value of the property
      * @see #getProviderConfigurationPath
      */
       public void setProviderConfigurationPath(String providerConfigurationPath)
       {
      	 this.providerConfigurationPath=providerConfigurationPath;
       }
    
}
