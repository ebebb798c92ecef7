/*
 * Checks, starts, stops and uninstalls Linux services, either by delegating to LINUXUtl or by
 * running the service's init script with ProcUtl. Running status and start both use the init
 * script: a plain name is placed under LINUXSystem's init scripts directory, while a name
 * beginning with the file separator is used as the script path itself. When environment variables
 * are given, the command is prefixed with an export so the script sees them. IOExceptions are
 * mostly rewrapped as ServiceException, while a CmdException from stop or uninstall becomes a
 * false result or exit code 1.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.IOException;

/**
 * LINUXProcessesUtil provides methods for accessing processes on Linux family platforms
 */
public class LINUXProcessesUtl
	extends ProcessesUtl
	{
    /**
     * These cache the loaded Class objects and stay null until involvedClasses first runs.
     */
    static Class bldUtilClass;
    static Class icaInstGlobalsClass;
    static Class linuxUtilClass;
    
	/*
	 * necessary for involved classes
	 */
	public static String[] involvedClasses()
		{
		// On the first call each ternary loads and stores its class, and later calls reuse the
		// cached Class. A missing class surfaces as NoClassDefFoundError through classForName.
		return( new String[] { (bldUtilClass == null )          ? (bldUtilClass        = classForName("com.ibm.itcins.ica1.utils.BldUtil"))      .getName() : bldUtilClass.getName()
		                     , (icaInstGlobalsClass == null)    ? (icaInstGlobalsClass = classForName("com.ibm.itcins.ica1.utils.ICAInstGlobals")).getName() : icaInstGlobalsClass.getName()
		                     , (linuxUtilClass == null)         ? (linuxUtilClass      = classForName("com.ibm.itcins.ica1.utils.LINUXUtl"))     .getName() : linuxUtilClass.getName()
		                     } );
		}

	/*
	 * Methods used to manage Linux services
	 */

	/**
	 * Checks to see if a service is installed
	 */
	public boolean isServiceInstalled( String srvName )
		throws ServiceException
		{
		boolean result = false;
		
        try 
	        {
        
	        LINUXUtl util = new LINUXUtl();
	        
	        // An IOException from the check is rethrown wrapped in ServiceException, so callers
	        // see a single exception type.
	        result = util.isServiceInstalled( srvName );
	        }
        catch ( java.io.IOException e )
			{
			throw new ServiceException( e );
			}
        
        return( result );
        }
	
	/**
	 * Checks to see if a service is running
	 */
	public boolean isServiceRunning( String srvName, String[] envVars )
		throws ServiceException
		{
		int exitCode = -1;
			
		// find the init script into services directory

		LINUXSystem linuxSystem = null;
		
		String initScript = null;
        String cmd = null;
        
        ProcUtl procUtl = new ProcUtl();
    						
		try 
			{
            // A relative name such as "httpd" becomes the init scripts directory joined with
            // "httpd", and then " status" is appended. An absolute path such as
            // "/etc/init.d/httpd" is used as it stands.
            if ( !srvName.startsWith(File.separator) )
                {
                linuxSystem = new LINUXSystem();
                
                String initScriptsDir = linuxSystem.getInitScriptsDir();
                
                initScript = Utilities.concatenateDirFile (initScriptsDir, srvName);
                
                cmd = initScript + " status";
                }
            else 
                cmd = srvName + " status";

			if ( envVars != null && envVars.length > 0 )
				{
				// exports environment variables for this specific execution
				String exports = ICAStringUtils.arrayToString( envVars );
								
				// The export prefix plus the status command go to procUtl.system as one shell
				// line, with envVars also passed to the call; true means it waits for the exit
				// code.
				exitCode = procUtl.system (new StringBuffer( "export `echo " + exports + "`" ).append( ";" ).append( cmd ).toString(), envVars, true, null /* out */, null /* err */, null /* pipe */);
				}
			else
			    
				exitCode = procUtl.system ( cmd, true, null /* out */, null /* err */, null /* pipe */);
			}
		catch ( java.io.IOException e )
			{
			throw new ServiceException( e );
			}
		
		// Only exit code 0 from the status command counts as running, and any other code means not
		// running.
		return( exitCode == 0 );
		}
	
	/**
	 * Checks to see if a service is running in the environment the wizard is installing in
	 */
	public boolean isServiceRunning( String srvName )
		throws ServiceException
		{
		return( isServiceRunning( srvName, null ) );
		}
	
	/**
	 * Stops a specific service
	 */
	public boolean stopService( String srvName )
		throws ServiceException
		{
        boolean result = false;
        
        try 
	        {
        
	        LINUXUtl util = new LINUXUtl();
	        
	        util.stopService( srvName );
	        
			// This is reached only when stopService throws nothing. A CmdException leaves result
			// false, while an IOException is rethrown as ServiceException.
			result = true;
	        }
		catch ( com.ibm.itcins.ica1.utils.CmdException e )
			{
			}
        catch ( java.io.IOException e )
			{
			throw new ServiceException( e );
			}
        
        return( result );		
		}
	
	/**
	 * Gets the description for a specific service
	 */
	public String getServiceDescription( String srvName )
		throws ServiceException
		{
		// This always returns an empty string whatever the service name.
		return( "" );
		}
	
	/**
	 * If the specified service exists and runs returns true, otherwise false
	 */
	public boolean srvExistsAndRuns( String srvName )
		throws ServiceException
		{
		// Because && short-circuits, the status command is run only after the service is found to
		// be installed.
		return( isServiceInstalled( srvName ) && isServiceRunning( srvName ) );
		}
		
	/**
	 * Uninstall the specified service
	 */
	public int uninstallService( WizardServices services, String srvName, boolean forceUninst )
		throws ServiceException
		{
		int exitCode = 0;
		
	    try 
	        {
    	    
	        LINUXUtl util = new LINUXUtl();
	        
	        util.uninstallService( srvName );
	        
			exitCode = 0;
	        }
	    catch ( com.ibm.itcins.ica1.utils.CmdException e )
			{
	    	// A failed uninstall command is reported as exit code 1 instead of an exception;
	    	// success gives 0.
	    	exitCode = 1;
			}
	    catch ( java.io.IOException e )
			{
			throw new ServiceException( e );
			}
	    
        return( exitCode );
		}
	
	public int startService( String srvName, String servicestart, int servicestartmode, ActionTimeBasedPercentEstimator proc )
		throws CmdException, IOException, ServiceException
		{
		return( startService( srvName, servicestart, servicestartmode, proc, null ) );	
		}

	public int startService( String srvName, String servicestart, int startMode, ActionTimeBasedPercentEstimator proc, String[] envVars )
		throws CmdException, IOException, ServiceException
		{
		int exitCode = 0;
		// The same buffer is passed as both the err and pipe arguments, so it collects the
		// command's error output for the CmdException message.
		StringBuffer outMsgOfCmd = new StringBuffer( "" );
		
		ProcUtl procUtl = new ProcUtl();
		
        String command = null;
        	
		if ( !srvName.startsWith(File.separator) )		    
            command = Utilities.concatenateDirFile (new LINUXSystem().getInitScriptsDir(), srvName);
        else
            command = srvName;
        
		if ( envVars != null && envVars.length > 0 )
			{
			// exports environment variables for this specific execution
			String exports = ICAStringUtils.arrayToString( envVars );
							
            
			ShowMessage.writeLogOutput( ShowMessage.gi("Ins").resolve( "ICAInstall.ExecCmd", new String[] {new StringBuffer( "export `echo " + exports + "`" ).append( ";" ).append( command ).append( " start" ).toString()}, null ) );

			// Wait is false so the progress loop below can poll isProcessRunning while the script
			// runs.
			procUtl.system( new StringBuffer( "export `echo " + exports + "`" ).append( ";" ).append( command ).append( " start" ).toString() /* cmd */, false /* wait */, null /* out */, outMsgOfCmd /* err */, outMsgOfCmd /* pipe */);
			}
		else
			{
			ShowMessage.writeLogOutput( ShowMessage.gi("Ins").resolve( "ICAInstall.ExecCmd", new String[] {new StringBuffer( command ).append( " start" ).toString()}, null ) );

			procUtl.execcmd( new String[] { command, "start" } /* command line */, false /* wait */, null /* out */, outMsgOfCmd /* err */, outMsgOfCmd /* pipe */);
			}
		
		// wait for process to terminate

		if ( proc != null )
			{
			// Progress is updated only when an estimator is given. The final update after the loop
			// drives the bar to completion, and waitForProcess still collects the exit code either
			// way.
			while ( procUtl.isProcessRunning() )
				{
				proc.updateOperationState();
				proc.sleep();
				}
			
			proc.updateOperationState();  // for 100% progress bar  
			}

        exitCode = procUtl.waitForProcess();
			
		// A non-zero exit throws CmdException carrying the command and the captured output, so a
		// normal return always yields 0.
		if ( exitCode != 0 )
			throw new CmdException( exitCode, new String[] { command, "start" }, outMsgOfCmd == null ? null : outMsgOfCmd.toString() );

		return( exitCode );		
		}

	public int startService( String srvName, int startMode, ActionTimeBasedPercentEstimator proc )
	    throws CmdException, IOException, ServiceException
		{
		return( startService( srvName, null, startMode, proc, null ) );
		}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so
	 * involvedClasses needs no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	} // class LINUXProcessesUtl
