/*
 * Finds processes that hold files under an installed CIM base directory and decides which of them
 * must be stopped before a UNIX install or uninstall goes on. The lookup of process IDs depends on
 * the platform. AIX checks a named list of files, and other UNIX systems check the whole
 * directory; both then turn the process IDs into command records through the UNIX utility class.
 * arePreviousCIMVersionProcessesRunning builds five-field records and puts them in stop order.
 * stopProcesses then walks those records in that order, killing numeric IDs and handing service
 * IDs to stopService. stopService always reports failure on UNIX.
 */
package com.ibm.itcins.icat.ds;

import com.ibm.itcins.ica1.utils.AIXUtl;
import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.UNIXUtl;
import com.ibm.itcins.ica1.utils.Utl;

import java.io.IOException;
import java.util.Vector;

/**
* class UNIXCIMActions for DS
*
* Functions for installation CIM.
* The functions specific to operating systems
* 
*/
public class UNIXCIMActions extends CIMActions
{

	/**
	 * Check is other version application running. 
	 * These processes have to be stopped before installation.
	 * @return String[][]
	 */
	public String[][] arePreviousCIMVersionProcessesRunning()
	{
		// Operating system specific utilities
		UNIXUtl unixUtl = (UNIXUtl)Utl.instantiate();

		// Previous CIM processes (SLP and CIMOM daemons)
		String[] processes = { bundle.getString("Processes.SLPDaemon"), bundle.getString("Processes.CIMOMDaemon") };

			// Display names of previous CIM processes
		String[] displayProcessNames = new String[]{ bundle.getString("ICAInstall.SLPDisplayName"), bundle.getString("ICAInstall.CimomDisplayName") };
		
		// The default list is used only when the bundle has no entry for this key. By the match
		// rule below, a one-character entry such as "X" can only match the executable's base name,
		// never a substring of the arguments.
		String[] procsToBeIgnored = bundle.getStringArray("procsToBeIgnored", new String[]{ "uninstall.jar", "uninstaller", "setup.jar", "X" });
		
		// These arrays are indexed in parallel with processes: index 0 is SLP and index 1 is
		// CIMOM. A daemon's service ID is recorded once, and its flag then marks it as already
		// listed.
		String[] daemonsToBeStopped = { bundle.getString("Files.SLPServiceID"), bundle.getString("Files.CIMOMServiceID") };
		boolean[] daemonsToBeStopFlags = { false, false };
		int numSlpDaemons = 0, numExtraRunningProcs = 0;
		String[][] extraRunningProcs = null;
		
		String cimBasePath = ICASoftwareObjectUtils.getLastInstallPath("ibmcimagent");
		
		// If no previous CIM agent install path is known, there is nothing to inspect, and the
		// method returns null.
		if (cimBasePath == null || cimBasePath.length() == 0)
			return null;

		try
		{
			int[] procsUsingFiles;
				
			if (System.getProperty("os.name").toUpperCase().startsWith("AIX"))
				procsUsingFiles = ((AIXUtl)unixUtl).procsUsingFiles(cimBasePath, bundle.getStringArray("prevCIMFileNamesDeterminingProcs"));
			else
				procsUsingFiles = unixUtl.procsUsingFilesInDir(cimBasePath);
			
			// Each row from getCommands is read as {pid, full command path, arguments}. The pid is
			// turned into text with + "" further down.
			String[][] procsCommands = unixUtl.getCommands(procsUsingFiles);
			
			if (procsCommands != null && procsCommands.length > 0)
			{
				String[][] tmpExtraRunningProcs = new String[procsCommands.length][];
				// Checking commands - identifying previous CIM processes
				for (int i = 0; i < procsCommands.length; i++)
				{
			    	String cmdFullPath = procsCommands[i][1];
			    	String cmdArguments = procsCommands[i][2];
			    		
			    	String cmdText = "";
	    			int cmdIndex = 0;
	    			
	    			if (cmdFullPath != null && cmdArguments != null)
	    			{
			    		// Take the base name after the last "/", so "/usr/sbin/slpd" gives "slpd".
			    		// A path with no slash is used whole.
			    		int index = cmdFullPath.lastIndexOf("/");
			    		if (index >= 0)
			    			cmdText = cmdFullPath.substring(index + 1, cmdFullPath.length()).trim();
			    		else
			    			cmdText = cmdFullPath.trim();
			    		
			    		
						boolean procToBeIgnored = false;
						for (int j = 0; j < procsToBeIgnored.length; j++)
						{
							if (cmdText.equals(procsToBeIgnored[j]) ||
									((procsToBeIgnored[j].length() > 1) && (cmdArguments.indexOf(procsToBeIgnored[j]) >= 0)))
							{
								procToBeIgnored = true;
								break;
							}
						}
						
						if (procToBeIgnored)
							continue;
						
						// The record layout is {path, arguments, pid, service ID or pid to kill,
						// display name}. The slot at numExtraRunningProcs is filled in place, and
						// the count only moves forward once the record is kept.
						tmpExtraRunningProcs[numExtraRunningProcs] = new String[5];
						tmpExtraRunningProcs[numExtraRunningProcs][0] = cmdFullPath;
						tmpExtraRunningProcs[numExtraRunningProcs][1] = cmdArguments;
						tmpExtraRunningProcs[numExtraRunningProcs][2] = procsCommands[i][0] + "";
						
						boolean procIdentified = false;
						for (int j = 0; j < processes.length; j++)
						{
							if (cmdText.equals(processes[j]) || cmdArguments.indexOf(processes[j]) >= 0)
							{
								procIdentified = true;
								// Only the first process that matches each daemon gets the service
								// ID. A later duplicate has its slot cleared and the count is not
								// raised, so the next candidate overwrites it.
								if (!daemonsToBeStopFlags[j])
								{
									tmpExtraRunningProcs[numExtraRunningProcs][3] = daemonsToBeStopped[j];
									tmpExtraRunningProcs[numExtraRunningProcs][4] = displayProcessNames[j];
									daemonsToBeStopFlags[j] = true;
									numExtraRunningProcs++;
									break;
								}
								else
									tmpExtraRunningProcs[numExtraRunningProcs] = null;
							}
						}

						// A process that is not a known daemon is killed by pid, so field 3 holds
						// the pid text and field 4 stays null.
						if (!procIdentified)
						{
							tmpExtraRunningProcs[numExtraRunningProcs][3] = procsCommands[i][0] + "";
							numExtraRunningProcs++;
						}
	    			}
				}
				
				if (numExtraRunningProcs == 0)
				{
			    	extraRunningProcs = null;
				}
				else
				{
					// The records are reordered: plain processes first, in the order found, then
					// SLP, then CIMOM last. For example, found order [slpd, pid 123, CIMOM] gives
					// count 3. slpd goes to index 1 because CIMOM was flagged, 123 goes to index
					// 0, and CIMOM goes to index 2. The result is [123, slpd, CIMOM].
					extraRunningProcs = new String[numExtraRunningProcs][];
					
					int indexSlp = 0;
					for (int i = 0; i < numExtraRunningProcs; i++)
					{
						int index;
						
						if (tmpExtraRunningProcs[i][3].equals(daemonsToBeStopped[1]))		// CIMOM
							index = numExtraRunningProcs - 1;
						else if (tmpExtraRunningProcs[i][3].equals(daemonsToBeStopped[0]))	// SLP
						{
							if (daemonsToBeStopFlags[1]) // CIMOM
								index = numExtraRunningProcs - 2;
							else
								index = numExtraRunningProcs - 1;
						}
						else
						{
							index = indexSlp;
							indexSlp++;
						}
						
						extraRunningProcs[index] = new String[5];
						
						extraRunningProcs[index][0] = tmpExtraRunningProcs[i][0];
						extraRunningProcs[index][1] = tmpExtraRunningProcs[i][1];
						extraRunningProcs[index][2] = tmpExtraRunningProcs[i][2];
						extraRunningProcs[index][3] = tmpExtraRunningProcs[i][3];
						extraRunningProcs[index][4] = tmpExtraRunningProcs[i][4];
					}
				}
			}
		}
		catch (CmdException e) 
		{
			// A failing command is logged and the method returns null, the same result as "nothing
			// running".
			ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("ICAInstall.LINUX.ErrExecutingCmd", new String[]{e.getCommand(), e.getMessage()}, null));
    		return null;
		}
		catch (IOException e) 
		{
			ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("ICAInstall.LINUX.CantExecCmd", new String[]{e.toString()}, null));
    		return null;
		}

		return extraRunningProcs;
	}	
	
	/**
	 * Check is other application running that would have impact on uninstalling components.
	 * @param directory
	 * @param procsToBeIgnored
	 * @param fileNames
	 * @return String [][]
	 */
	public String[][] getExtraRunningProcesses(
		String directory,
		String[] procsToBeIgnored,
		String[] fileNames)
		throws IOException
	{
		// Returns null for an empty directory or when no process uses the files. Returns an empty
		// array when every process is filtered out. procsToBeIgnored must not be null, because it
		// is read without a check.
		if (directory == null || directory.length() == 0)
			return null;

		int procsUsingFiles[] = null;
		UNIXUtl unixUtl = (UNIXUtl)Utl.instantiate();
		if (System.getProperty("os.name").toUpperCase().startsWith("AIX"))
		{
			if (fileNames == null || fileNames.length <= 0)
				return null;
			// On AIX, the caller's fileNames array is overwritten in place with the resolved
			// names.
			for (int i = 0; i < fileNames.length; i++)
				fileNames[i] = ICAInstGlobals.getServices().resolveString(fileNames[i]);
			procsUsingFiles = ((AIXUtl)unixUtl).procsUsingFiles(directory, fileNames);
		}
		else
			procsUsingFiles = unixUtl.procsUsingFilesInDir(directory);

		if (procsUsingFiles == null || procsUsingFiles.length == 0)
			return null;

		String[][] allRunningProcs = unixUtl.getCommands(procsUsingFiles);

		Vector filteredExtraRunningProcs = new Vector();

		if (allRunningProcs != null && allRunningProcs.length > 0)
		{
			for (int i = 0; i < allRunningProcs.length; i++)
			{
			   	String cmdFullPath = allRunningProcs[i][1];
			   	String cmdArguments = allRunningProcs[i][2];
			   		
			   	String cmdText = "";
			   	int cmdIndex = 0;
		    		
			   	if (cmdFullPath != null && cmdArguments != null)
			   	{
			   		int index = cmdFullPath.lastIndexOf("/");
			   		if (index >= 0)
			   			cmdText = cmdFullPath.substring(index + 1, cmdFullPath.length()).trim();
			   		else
			   			cmdText = cmdFullPath.trim();
			   		
			   		boolean procToBeIgnored = false;
					for (int j = 0; j < procsToBeIgnored.length; j++)
					{
						if (cmdText.equals(procsToBeIgnored[j]) ||
							((procsToBeIgnored[j].length() > 1) && (cmdArguments.indexOf(procsToBeIgnored[j]) >= 0)))
						{
							procToBeIgnored = true;
							break;
						}
					}
						
					if (procToBeIgnored)
						continue;

					// Unlike the CIM check, these records keep only {pid, path, arguments}, with
					// no stop target or display name.
					filteredExtraRunningProcs.add(new String[]{ allRunningProcs[i][0], allRunningProcs[i][1], allRunningProcs[i][2] });
			   	}
			}
		}
		
		return (String[][])filteredExtraRunningProcs.toArray(new String[filteredExtraRunningProcs.size()][]);
	}
	
	/**
	 * Stop running application that would have impact on the installing process.
	 * @param pidsList
	 * @return String
	 */
	public String stopProcesses(
		String[][] pidsList)
		throws CmdException, IOException
	{
		Utl tmpUtl = Utl.instantiate(this);
		
		StringBuffer unStoped = new StringBuffer();
		
		// pidsList must not be null. Field 3 of each record decides the action: numeric text kills
		// that pid, and any other text is treated as a service ID.
		int numPids = pidsList.length;
		
		if (numPids == 0)
			return "";
		
		for (int i = 0; i < numPids; i++)
		{
			if (pidsList[i][3] != null)
			{
				int pid;
				try
				{
					// Processes to be stopped
					pid = Integer.parseInt(pidsList[i][3]);
					try
					{
						// The log entries for the command and its output are written only when the
						// utility reports non-blank text.
						tmpUtl.killProc(pid);
						if (!tmpUtl.getCommand().trim().equals(""))
				    		ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.LINUX.ExecCmd", new String[]{tmpUtl.getCommand()}, null));
						if (!tmpUtl.getMessage().trim().equals(""))
				    		ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.LINUX.CmdOut", new String[]{tmpUtl.getMessage()}, null));
					}
					catch(IOException e)
					{
						// The record is added to unStoped and the IOException is then rethrown.
						// This stops the loop, so the caller gets the exception instead of the
						// returned text.
						unStoped.append(pidsList[i][0] + " " + pidsList[i][2] + "\n");
						throw e;
					}
				}
				catch (NumberFormatException e)
				{
					// Integer.parseInt failed, so field 3 is a service ID such as the SLP or CIMOM
					// IDs set by arePreviousCIMVersionProcessesRunning. stopService on UNIX always
					// returns false, so every such entry is listed as "- <display name>".
					String nl = "\n";
					// Services to be stopped
					if (!stopService(pidsList[i][3]))
					{
						unStoped.append(nl);
						unStoped.append("- ");
						unStoped.append(pidsList[i][4]);
		    			unStoped.append(nl);
					}
					else
		    			ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.ServiceSuccStoped", new String[]{pidsList[i][4]}, null));
				}
			}
		}
			
		// An empty result means every targeted process was killed.
		return unStoped.toString().trim();
	}
	
	/**
	 * Stop services.
	 * @param serviceName
	 * @return true or false
	 * @throws CmdException
	 * @throws IOException
	 */
	public boolean stopService(String serviceName)
		throws CmdException, IOException
	{		
		// No service to stop for the moment on Unix platforms
		return false;
	}
}
