/*
 * Runs on Unix only, once the global "WizardActionInstallationStatus" is 0 and the product counts
 * as installed. It stops processes that CIMActions reports as running from the install location.
 * The names to ignore and the binary and library tokens are resolved in place, so both property
 * arrays hold resolved values afterward. The tokens become a list of existing file paths, either
 * as given or under the install location, and both lists go to getExtraRunningProcesses. The first
 * entry of each returned row is taken as a process id and killed through a new Utl, with the
 * command and its output logged when not blank.
 */
package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utl;
import com.ibm.itcins.icat.ds.CIMActions;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class KillInstallLocationRunningProcesses extends WizardAction {

	// Let us selectively kill process, if certian special processes are required to be ignored set this property (Default: none)
	private String[] processesToBeIgnored = {};

	private String[] aixBinariesAndLibrariesTokens = {};

	public void execute( WizardBeanEvent evt ) {
		// On any other platform the action does nothing.
		if ( !ICAStringUtils.isUnix() )
			return;
		// kill all kinds of processes, ignoring certain process(es) if necessary.
		if ( ICAInstGlobals.getInt( "WizardActionInstallationStatus", 0 ) == 0 && ICASoftwareObjectUtils.isProductInstalled() ) {
			CIMActions ca = CIMActions.instantiate();
			if ( processesToBeIgnored != null ) {
				for ( int i = 0; i < processesToBeIgnored.length; i++ ) {
					processesToBeIgnored[i] = resolveString( processesToBeIgnored[i] );
				}
			}
			Vector v = new Vector();
			if ( aixBinariesAndLibrariesTokens != null ) {
				for ( int i = 0; i < aixBinariesAndLibrariesTokens.length; i++ ) {
					aixBinariesAndLibrariesTokens[i] = resolveString( aixBinariesAndLibrariesTokens[i] );
					// A token that is not an existing path is joined to the install location; for
					// example "lib/x.so" under "/opt/p" becomes "/opt/p/lib/x.so" if that file
					// exists, and is dropped otherwise.
					if ( !(new File( aixBinariesAndLibrariesTokens[i] )).exists() ) {
						File f = new File( FileUtils.createFileName( resolveString("$P(absoluteInstallLocation)"), aixBinariesAndLibrariesTokens[i] ) );
						if ( f.exists() ) {
							v.add( f.getAbsolutePath() );
						}
					} else
						v.add( aixBinariesAndLibrariesTokens[i] );
				}
			}
			String[] aixBinariesAndLibrariesTokensFinal = ( String[] ) v.toArray( new String[ v.size() ] );
			// Stays null when the lookup throws IOException, so nothing is stopped and only the
			// error is logged.
			String[][] processes = ( String[][] ) null;
			try {
        String installLocation = resolveString("$P(absoluteInstallLocation)"); 
				processes = ca.getExtraRunningProcesses( installLocation, processesToBeIgnored, aixBinariesAndLibrariesTokensFinal );
			} catch ( IOException ex ) {
				ShowMessage.writeLogOutput("err",ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured",new String[]{ex.getMessage()},null));
			}
			if ( processes != null && processes.length > 0 ) {
				ShowMessage.writeLogOutput( ShowMessage.gi("Ins").resolve("KillInstallLocationRunningProcesses.StoppingProcesses",null,null) );
				for ( int i = 0; i < processes.length; i++ ) {
					Utl ut = Utl.instantiate( this );
					int ret = -1234;
					try {
						// A bad id or an IOException for one row is caught, and the loop moves on
						// to the next row.
						ut.killProc( Integer.parseInt( processes[ i ][ 0 ] ) );
						if ( !ut.getCommand().trim().equals("") ) 
							ShowMessage.writeLogOutput( ShowMessage.gi("Ins").resolve("Install.LINUX.ExecCmd",new String[]{ut.getCommand()},null) );
						if ( !ut.getMessage().trim().equals("") )
							ShowMessage.writeLogOutput( ShowMessage.gi("Ins").resolve("Install.LINUX.CmdOut",new String[]{ut.getMessage()},null) );
					} catch ( java.lang.NumberFormatException nfex ) { // we will hardly meet this exception, since the tokens are already formated in String[][], this is just for security
						ret = -1234;
					} catch ( IOException ioe ) {
						ret = -1234;
					}
				}
			}
		}
	}

	public String[] getAixBinariesAndLibrariesTokens() {
		return aixBinariesAndLibrariesTokens;
	}

	public void setAixBinariesAndLibrariesTokens( String[] aixBinariesAndLibrariesTokens ) {
		this.aixBinariesAndLibrariesTokens = aixBinariesAndLibrariesTokens;
	}

	public String[] getProcessesToBeIgnored() {
		return processesToBeIgnored;
	}

	public void setProcessesToBeIgnored( String[] processesToBeIgnored ) {
		this.processesToBeIgnored = processesToBeIgnored;
	}
}
