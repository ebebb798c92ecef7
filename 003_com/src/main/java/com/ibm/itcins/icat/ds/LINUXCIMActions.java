/*
 * Clears what an earlier CIM agent left on a Linux host before the shared UNIX cleanup runs. It
 * first tries to stop each running earlier process as a service. If any stop fails, it kills every
 * process that uses files under the earlier install path. It then deletes the leftover init
 * scripts and /etc/slp.conf and uninstalls the listed services. Finally it hands over to the
 * superclass cleanup.
 */
package com.ibm.itcins.icat.ds;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.LINUXUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.UNIXUtl;
import com.ibm.itcins.ica1.utils.Utl;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

/** Implement specific installation actions for LINUX platforms
 * 
 */
public class LINUXCIMActions extends UNIXCIMActions {

    /**
     * Stops the service only when LINUXUtl reports it as installed, then logs the command it ran
     * and any output that is not blank.
     */
    @Override
    public boolean stopService(String serviceName) throws CmdException, IOException  {

	LINUXUtl lUUtl = new LINUXUtl();
	if (lUUtl.isServiceInstalled(serviceName)) {
	   lUUtl.stopService(serviceName);
	   ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.LINUX.ExecCmd", new String[]{lUUtl.getCommand()}, null));
	   if(lUUtl.getMessage() != null && lUUtl.getMessage().trim().length() > 0) {
	       ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.LINUX.CmdOut", new String[]{lUUtl.getMessage()}, null));
	   }		
	}
	// Every normal exit returns true, including when nothing was installed, so a failure reaches
	// the caller only as a thrown exception.
	return true;
    }

    @Override
    public boolean cleanPreviousInstallation() throws IOException, ServiceException {

	//previous cimom installations may still be running, stop them
	boolean stopped = true;
	
	// Column 0 of each row is passed to stopService as the service name, and column 4 is shown in
	// the log messages, so each row needs at least five columns.
	String[][] processesInfo = arePreviousCIMVersionProcessesRunning();
	if (processesInfo != null && processesInfo.length > 0) {
	    for(int i=0; i < processesInfo.length; i++) {
                ShowMessage.writeLogOutput(ShowMessage.gi(null).resolve("Install.StoppingService", new String[] {processesInfo[i][4]}, null));
		boolean rowStopped = false;
		try {
		    // On IOException, this row counts as not stopped. Any row that is not stopped
		    // makes the kill step below run.
		    rowStopped = stopService(processesInfo[i][0]);
		} catch (IOException e) {
		    ShowMessage.writeLogOutput("wrn", e.getMessage());
		}
		if (!rowStopped) {
                    ShowMessage.writeLogOutput("err", ShowMessage.gi(null).resolve("Install.StoppingServiceFailed", new String[] {processesInfo[i][4]} , null));
		    stopped = false;
		} else {
                    ShowMessage.writeLogOutput(ShowMessage.gi(null).resolve("Install.ServiceStopped", new String[]{processesInfo[i][4]}, null));
		}
	    }
	    
	    //in case the services running cannot be cancelled, then try to kill the process
	    if (!stopped) {
		//find the processes using files in the previous installation directory
		UNIXUtl utl = (UNIXUtl)Utl.instantiate();
		// The earlier install path is looked up under the value of icatPreviousKey, which DSIConst
		// sets to ibmcimagent. Every process that holds a file under that path is killed, not only
		// the ones whose stop failed.
		int[] pids = utl.procsUsingFilesInDir(ICASoftwareObjectUtils.getLastInstallPath(bundle.getString("icatPreviousKey")));
		if (pids != null && pids.length > 0) {
		    for (int i = 0; i < pids.length; i++) {
                        ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.LINUX.KillProcess", new String[]{Integer.toString(pids[i])}, null));
			utl.killProc(pids[i]);
             ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.CmdToBeExecuted", new String[]{utl.getCommand()}, null));
		    }		
		}
	    }
	}
	
	FileService fileService = (FileService)wizardServices.getService("fileService");

	// With the values in LINUXDSIConst, this path is /etc/init.d/cimom and the next one is
	// /etc/init.d/slpd. Each delete is guarded by an existence check, so missing files are
	// skipped.
	String previousCimomFile = FileUtils.createFileName("/etc/init.d", bundle.getString("previousRunLevelCimomFileName"));
	if (fileService.fileExists(previousCimomFile)) {
             ShowMessage.writeLogOutput(ShowMessage.gi(null).resolve("Install.LINUX.DelFile", new String[]{previousCimomFile}, null));
	     fileService.deleteFile(previousCimomFile);
	}
	
	String previousSlpFile = FileUtils.createFileName("/etc/init.d", bundle.getString("previousRevelSLPFileName"));
	if (fileService.fileExists(previousSlpFile)) {
             ShowMessage.writeLogOutput(ShowMessage.gi(null).resolve("Install.LINUX.DelFile", new String[]{previousSlpFile}, null));
	     fileService.deleteFile(previousSlpFile);
	}
	
	String previousCOnfFile = FileUtils.createFileName("/etc", "slp.conf");
	if (fileService.fileExists(previousCOnfFile)) {
             ShowMessage.writeLogOutput(ShowMessage.gi(null).resolve("Install.LINUX.DelFile", new String[]{previousCOnfFile}, null));
	     fileService.deleteFile(previousCOnfFile);
	}

	
	// Each name is uninstalled only if LINUXUtl reports it as installed, so a name with nothing
	// installed is skipped.
	String[] servicesToBeUnintalled = bundle.getStringArray("previousCimInittabEntries");
	LINUXUtl utl = new LINUXUtl();
	for (int i = 0; i < servicesToBeUnintalled.length; i++) {
	    if (utl.isServiceInstalled(servicesToBeUnintalled[i])) {
            utl.uninstallService(servicesToBeUnintalled[i]);
	    } 
	}
	
	// The superclass cleanup runs last, after the Linux-specific steps, and its result is what
	// this method returns.
	return super.cleanPreviousInstallation();
    }


}
