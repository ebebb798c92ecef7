package com.ibm.itcins.ica1.utils;

import com.installshield.util.FileUtils;
import com.installshield.util.StringResolverException;
import com.installshield.util.StringResolverMethod;
import com.installshield.wizard.Wizard;

import java.io.File;

/**
 * <p><code>BackupFileResolverMethod</code> is a <code>StringResolverMethod</code> that returns a file name.
  * It accepts a single argument. This argument is a file name.
 * <p>If the file name is relative the full file name is made by appending it to: 
 * <blockquote>
 * <code>global 'BackupDirectory' property.</code>
 * </blockquote>
 * <p>If 'BackupDirectory' is empty or null the method returns empty string
 * <p>Possible call example:<br>
 * <code>- CODES OF REFERENCES -{BACKUPFILE,new.ld}<br></code>
 * <code>The returned value will be {BackupDirectory}/new.ld</code>
 */
public class BackupFileResolverMethod extends StringResolverMethod {
    
    private Wizard wizard = null;
	
    /**
     * Blocks build-time creation; the resolver needs a wizard that is only available at runtime.
     */
    public BackupFileResolverMethod() {
        throw new Error("This string resolver method cannot be added at buildtime. It must be added at runtime by the wizard." );
    }
	
    public BackupFileResolverMethod( Wizard wiz ) {
        super();
        wizard = wiz;
    }
	
    public String getName() {
        return "BACKUPFILE";
    }
	
    /**
     * Any validation failure yields an empty string instead of an exception.
     */
    public String invoke(String[] args ) {
        try {
            return invokeWithValidation( args );
        } catch ( StringResolverException e ) {
        }
        return "";
    }
	
    public String invokeWithValidation(String[] args )
    throws StringResolverException {
        // Exactly one argument is accepted, and it is the file name.
        if ( args.length != 1 )
            throw new StringResolverException( "ERROR: expected 1 argument for '" +
                    getName() + "' method" );
        String fileName = args[0];
        String backupDir = null;
        // Only relative names need BackupDirectory; absolute names are passed on with backupDir
        // left null.
        if(!(new File(fileName)).isAbsolute()) {
           // A failed lookup counts as a missing value, which throws below.
           try {backupDir = (String)wizard.getServices().getValue("BackupDirectory");}
           catch(Exception ex) {backupDir = null;}
           if (backupDir == null || backupDir.trim().length() == 0)
               throw new StringResolverException( "ERROR: Cannot resolve global variable 'BackupDirectory' for " +
                       "'" + getName() + "' method");
        }
        /*
         * The new file name (the return value)
         */
        return FileUtils.createFileName(backupDir, fileName);
    }
}
