/*
 * Resolves the KITFILE string method, which takes exactly one file name and turns it into a full
 * path. An absolute name goes straight to FileUtils.createFileName. A relative name is looked up
 * first under the wizard value InstallerAltDirectory, but only when that file exists there.
 * Otherwise it is joined to InstallerDirectory. The wizard given to the constructor supplies both
 * values, so instances must be built with that constructor.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.util.FileUtils;
import com.installshield.util.StringResolverException;
import com.installshield.util.StringResolverMethod;
import com.installshield.wizard.Wizard;

import java.io.File;

public class KitFileResolverMethod
    extends StringResolverMethod
    {
    private Wizard wizard = null;
    
    /**
     * The no-argument form always throws, so the resolver can only be built at runtime with a
     * Wizard.
     */
    public KitFileResolverMethod()
        {
        super();
        throw new Error( "This string resolver method cannot be added at buildtime. It must be added at runtime by the wizard." );                
        }

    public KitFileResolverMethod( Wizard wizard )
        {
        this.wizard = wizard;
        }
    
    public String getName()
        {
        return( "KITFILE" ); 
        }

    /**
     * Any validation or lookup failure becomes an empty string here; callers needing the error
     * should use invokeWithValidation.
     */
    public String invoke( String[] args )
        {
        try 
            {
            return invokeWithValidation( args );            
            }
        catch ( StringResolverException e ) 
            {
            return( "" );
            }
        }
    
    public String invokeWithValidation( String[] args )
        throws StringResolverException
        {
        // Zero or two or more arguments are rejected before any lookup, e.g. KITFILE(a,b) fails
        // here.
        if ( args.length != 1 )
            throw new StringResolverException( "ERROR: expected 1 argument for '" + getName() + "' method" );

        String fileName = args[0];
        String filePath = null;
                        
        boolean absolute = false;
        
        File f = new File(fileName);
        if (f.isAbsolute()) {
            absolute = true;
        }
        if (!absolute) {
            // check the possibility of an alternative directory
            filePath = null;
			try {
			    // A failure reading the alternative directory is swallowed and leaves filePath
			    // null, so resolution falls back to InstallerDirectory rather than failing.
			    String alternative = (String)wizard.getServices().getValue("InstallerAltDirectory");
			    if (alternative != null && alternative.trim().length() > 0) {
		    	    filePath = FileUtils.createFileName( alternative, fileName );
			        // verify existence
			        if (!(new File(filePath)).exists()) {
			            filePath = null;	// fall back to the installer directory
			        }
			    }
			} catch (Exception eignore) {
				filePath = null;
			}
			
			if (filePath != null && filePath.trim().length() > 0) {
				// full filename from alternative directory
				return filePath;
			} else {
				// use standard directory
				filePath = null;
				try {
					filePath = (String)wizard.getServices().getValue( "InstallerDirectory" );
				} catch ( Exception ignore ) {
				}
				// A missing or blank InstallerDirectory is an error, because a relative name would
				// otherwise have no base directory.
				if ( filePath == null || filePath.trim().length() == 0)
					throw new StringResolverException( "ERROR: Cannot resolve global variable 'InstallerDirectory' for '" + getName() + "' method" );
				return( FileUtils.createFileName( filePath, fileName ) );
			}
		} else {
            return( FileUtils.createFileName( filePath, fileName ) );
        }
    }
}
