/*
 * Makes the three handler file paths in the client logging properties file absolute. For each key
 * it reads the value; a relative value is joined to the install location, its backslashes become
 * forward slashes on every platform, and it is written back to the same key. Absolute values,
 * missing keys and keys whose read fails are left untouched.
 */
package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.ICAProfileParser;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.io.IOException;

public class SetDSClientLoggingProperty extends WizardAction {
    //The path of NI client logging configuraiton file.
    private String niClientLoggingPropertyPath;

    public void execute(WizardBeanEvent evt) {
        ICAProfileParser icasc = new ICAProfileParser();
        
        String[] keys = { "ClientHandler.file",
                          "CAHandler.file",
                          "TransmissionHandler.file"
                        };
        String[] value = new String[ keys.length ];
        for ( int i = 0; i < keys.length; i++ ) {
            try {
                // The file path is resolved again for every read and write. On IOException a
                // warning is shown and value[i] stays null, so the key is skipped.
                value[ i ] = icasc.getProfileString(resolveString( getNiClientLoggingPropertyPath() ),
                    null,
                    keys[ i ],
                    null);
            } catch (IOException ex) {
                ShowMessage.gi("Ins").dispWarning1(this,"","ICAInstall.IOExceptionOccured",ex.toString());
            }            
            if ( value[i] != null ) {
                File f = new File( value[ i ] );

                if ( !f.isAbsolute() ) {
                    // For example, install location "/opt/p" and value "logs\client.log" give
                    // "/opt/p/logs/client.log" once the backslash is replaced.
                    value[ i ] = FileUtils.createFileName( resolveString("$P(absoluteInstallLocation)"), value[ i ] );
                    if ( ICAStringUtils.isWindows() ) {
                       value[ i ] = value[ i ].replace( '\\', '/' );
                    } else {
                       value[ i ] = value[ i ].replace( '\\', '/' );
                    }
                    try {
                        // A failed write only shows a warning; the loop goes on with the next key.
                        icasc.setProfileString(resolveString( getNiClientLoggingPropertyPath() ),
                            null, 
                            keys[ i ], 
                            value[ i ] );
                    } catch (IOException ex) {
                        ShowMessage.gi("Ins").dispWarning1(this,"","ICAInstall.IOExceptionOccured",ex.toString());
                    }
                }
            }
        }
    }   // end execute
    
    /**
     * Gets the niClientLoggingPropertyPath property (String) value.
     * 
     * @return The niClientLoggingPropertyPath property value.
     * @see #setNiClientLoggingPropertyPath
     */
    public String getNiClientLoggingPropertyPath() {
    	return niClientLoggingPropertyPath;
    }
    
    /**
     * Sets the niClientLoggingPropertyPath property (String) value.
     * 
     * @param niClientLoggingPropertyPath The new value for the property.
     * @see #getNiClientLoggingPropertyPath
     */
    public void setNiClientLoggingPropertyPath(String niClientLoggingPropertyPath) {
    	this.niClientLoggingPropertyPath = niClientLoggingPropertyPath;
    }
}
