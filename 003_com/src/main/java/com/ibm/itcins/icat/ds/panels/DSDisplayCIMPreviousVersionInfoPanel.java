package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ISMPProductUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.ICAInstConst;
import com.ibm.itcins.icat.ds.CIMActions;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.panels.TextDisplayPanel;

/**
 * This panel will check to see if there is a previous version of CIM running on
 * the box.  If it finds a previous version of CIM, then the panel should prevent 
 * installation and advice the user to exit the installation, stop the previous version
 * of CIM, restart the installation.
 */
public class DSDisplayCIMPreviousVersionInfoPanel extends TextDisplayPanel {

	/* Cached class object of ICAInstConst, loaded lazily. */
	static java.lang.Class icaInstConstClass;
		
    
	/**
	 * This method first checks for a previous version of CIM on the box.  If
	 * it does not find previous version, it returns false and goes to the next
	 * panel.  Otherwise it paints a panel describing what the user should do
	 * and returns true.
	 */
	public boolean queryEnter(WizardBeanEvent e) {

		// Cleared first so that queryExit refuses to leave unless entered() later runs and reports
		// success.
		setEntered(false);
		if (!super.queryEnter(e)) {
			return false;
		}

		setContentType(2);
		
		String cimPreviousVersion = null;
		String through = "";
		try {
			// First step is to check whether there are any previous versions
			// of CIM on the box.
			cimPreviousVersion = getCIMPreviousVersion();			 
			// The panel is shown only when a non-blank previous version is found. Otherwise it
			// returns false and the wizard skips to the next panel.
			if (cimPreviousVersion != null && cimPreviousVersion.trim().length() > 0) {
				String productDisplayName = getProductDisplayName();

				if (productDisplayName == null || productDisplayName.trim().length() == 0) {
					productDisplayName = ShowMessage.gi("Ins").resolve("ESSCimAgent.DisplayName",null,null);
				}

				String description = ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.description",
											   new String[] {productDisplayName, cimPreviousVersion},
											   null);

				ShowMessage.writeLogOutputOnce("DSDisplayCIMPreviousVersionInfoPanel.description",description);
									
				// The message goes into the body text instead, so the description line is left
				// empty.
				setDescription("");

				through = through + description;
				
				through = through + "<br><br>";	
				
				String[][] runningProcess = getRunningProcess();
				// The body text is set only when processes are reported running. A null or empty
				// result leaves the text as it was.
				if (runningProcess != null && runningProcess.length > 0) {
					through = through + formatForDisplay(runningProcess,productDisplayName);
					through = through + "<br>";
					through = through +
					          ShowMessage.gi("Ins").resolve("Install.ClickNext",null,null);
					through = through + "<br>";
					through = through +
				          ShowMessage.gi("Ins").resolve("Install.ClickCancel",null,null);
					setText( through );
				}				
			} else {				
				return false;
			}
		}catch (ServiceException se){
			ShowMessage.writeLogOutput("err",ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured",new String[]{se.toString()},null));
		}

		// True whenever a non-blank version was read, even if a ServiceException came from a later
		// call. A failure inside getCIMPreviousVersion leaves the version null and returns false.
		return cimPreviousVersion != null && cimPreviousVersion.trim().length() > 0;
	}



    /**
     * Only lets the panel exit if it was entered before.
     */
	public boolean queryExit( WizardBeanEvent evt ) {
		// The flag is set by entered() and reset at the start of queryEnter.
		if( ! isEntered() ) {			
			return false;
		}

		return super.queryExit( evt );

	}



	/**
	 * Logs that a previous version of CIM is installed and stops the
	 * installation if any of its processes are still running.
	 *
	 * @see TextDisplayPanel#execute(WizardBeanEvent)
	 */
	public void execute( WizardBeanEvent evt ) {

		// Detection is repeated here rather than relying on queryEnter, so this check does not
		// depend on the panel having been displayed.
		super.execute( evt );

		String cimPreviousVersion = null;

		try {
			// First step is to check whether there are any previous versions
			// of CIM on the box.
			cimPreviousVersion = getCIMPreviousVersion();
			if (cimPreviousVersion == null || cimPreviousVersion.trim().length() <= 0) {
				return;
			}

			String productDisplayName = getProductDisplayName();

			if (productDisplayName == null || productDisplayName.trim().length() == 0) {
				productDisplayName = ShowMessage.gi("Ins").resolve("ESSCimAgent.DisplayName",null,null);
			}

			ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.description",
											  new String[] {productDisplayName, cimPreviousVersion},
											  null));

			// Second step is to check whether there are any running services of CIM.
			String[][] runningProcess = getRunningProcess();
			if (runningProcess == null || runningProcess.length <= 0) {
				// There is no running process and so no problem.
				return;
			}

			// Third step is to raise an exception since CIM is still running in the system
			// and needs to be stopped before the installation moves forward.
			String message = null;			
			
			// Different message keys for Windows and other systems. Both take the product name and
			// the formatted process list.
			if (ICAStringUtils.isWindows()){
				message = ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.silent.StopServices",
													new String[] {productDisplayName, this.formatForDisplay(runningProcess,productDisplayName)},
													null);
			}else{
				message = ShowMessage.gi("Ins").resolve("DSDisplayCIMPreviousVersionInfoPanel.UNIX.silent.StopServices",
													new String[] {productDisplayName, this.formatForDisplay(runningProcess,productDisplayName)},
													null);
			}
			
			// Reached only when a previous version exists and at least one of its processes is
			// reported running.
			ShowMessage.gi("Ins").fatalError0( this, "", message);
		
		}catch (ServiceException se){
			// Service failures are only logged. Execution then returns normally without raising
			// the fatal error.
			ShowMessage.writeLogOutput("err",ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured",new String[]{se.toString()},null));
		}


	}



	/**
	 * @see TextDisplayPanel#entered(WizardBeanEvent)
	 */
	public boolean entered( WizardBeanEvent e ) {
		boolean success = super.entered( e );

 		// Pairs with exited(), which passes null to restore the earlier title.
 		ShowMessage.gi("ICAIns").setWizardTitle(this);

		setEntered(success);

		return success;
	}




 	/**
 	 * @see TextDisplayPanel#exited(WizardBeanEvent)
 	 */
 	public void exited( WizardBeanEvent e ) {
 		super.exited( e );

        /* Pop old title */
 		ShowMessage.gi("ICAIns").setWizardTitle(null);

 	}
 
	
    /**
     * Check if there is a previous version of ICA on the box or not.  If it finds one on the box,
     * then it returns its version.  If it does not find a previous version on the box, it returns
     * null.  This also tests whether the previous version of ICA is actually installed or not.
     * @throws ServiceException
     */
    private String getCIMPreviousVersion() throws ServiceException{
		// The Class is looked up once and cached, but only its name is used. A new ICAInstConst is
		// instantiated on every call.
		String previousInstallDirectory = ((ICAInstConst) Utilities.instantiate(((icaInstConstClass==null)?(icaInstConstClass=loadClass("com.ibm.itcins.ica2.ICAInstConst")):icaInstConstClass).getName())).getString("icatPreviousKey");
        String softwarelocation = ICASoftwareObjectUtils.getLastInstallPath(previousInstallDirectory);
		String previousVersion = null;
        // The version is read only when a last install path exists. A key with no install path
        // counts as not installed and yields null.
        if (softwarelocation != null && softwarelocation.trim().length() > 0){
        	previousVersion = ICASoftwareObjectUtils.getComponentVRMF(previousInstallDirectory,3);
        }

        return previousVersion;
    }

	/**
	 * Check CIM services that are running in the system.  If there are any services, then the
	 * installation has to be stopped and the user has to stop this service before continuing.
	 * @throws ServiceException
	 */
    private String[][] getRunningProcess() throws ServiceException{

        // Callers treat both null and an empty array as no running processes.
        return CIMActions.instantiate().arePreviousCIMVersionProcessesRunning();

    }    
    
    
    /**
     * Display the running process in a nicer format for users to understand.
     * @param processInfo
     */
	private String formatForDisplay(String[][] processInfo, String productDisplayName) {
		StringBuffer sb = new StringBuffer();
		StringBuffer sb_full = new StringBuffer();
		WizardUI ui = getWizard().getUI();
														
		if (processInfo != null && processInfo.length > 0) {
			CIMActions ca = CIMActions.instantiate();
			// Try one attempt to remove any duplicate processes.
			processInfo = ca.rmDuplicateProcesses(processInfo);
			
			if (ui != null) {
				int isConsole = 0;
				try {
					// If the console UI classes cannot be loaded, the NoClassDefFoundError is
					// swallowed and the flag stays 0, meaning not a console.
					isConsole = (ui instanceof ConsoleWizardUI) ? 1 : 0;
				} catch (java.lang.NoClassDefFoundError ncdfe) {
				}
				
				String runningProcessPart = ca.displayRunningProcesses(processInfo,isConsole,productDisplayName);
				if (runningProcessPart != null && runningProcessPart.trim().length() > 0) {
					sb.append(runningProcessPart.toString().trim());
				}
			} else {
				// Without a UI, rows are formatted here. Each row needs at least five entries: [4]
				// full command line, [2] pid, [0] command, [1] arguments.
				for (int i = 0; i < processInfo.length; i++) {
					
					// Have to display the full command line in case of UNIX systems.
					if (processInfo[i][4] != null) { 
						sb.append("\n" + processInfo[i][4]);
					} else {		
					
						String pidDesc = ShowMessage.gi("Ins").resolve("ICAInstall.htmlHeadPid",null,null);
						String commandDesc = ShowMessage.gi("Ins").resolve("ICAInstall.htmlHeadCommand",null,null);
						String argsDesc = ShowMessage.gi("Ins").resolve("ICAInstall.htmlHeadArgs",null,null);
						
						sb_full.append("\n" + pidDesc + ": " + processInfo[i][2]);
						sb_full.append("\n" + commandDesc + ": " + processInfo[i][0]);
						sb_full.append("\n" + argsDesc + ": " + processInfo[i][1]);
					}
					
				}
			}
		}
	
		
		// Rows without a full command line are appended after all rows that have one, whatever
		// their original order.
		if(!sb_full.toString().trim().equals("")){
		    sb.append(sb_full.toString());
		}

		// The trim drops the leading newline, for example "\ncmdA\ncmdB" becomes "cmdA\ncmdB".
		return sb.toString().trim();
	}
	
    
	
    /**
     * Returns the display name of the previously installed product.
     */
    private String getProductDisplayName() throws ServiceException{
        String previousInstallDirectory = ((ICAInstConst) Utilities.instantiate(((icaInstConstClass==null)?(icaInstConstClass=loadClass("com.ibm.itcins.ica2.ICAInstConst")):icaInstConstClass).getName())).getString("icatPreviousKey");
    	return ISMPProductUtils.getProductDisplayName(previousInstallDirectory);
    }
    

	static Class loadClass(String className){
       try {
            return Class.forName(className);
        } catch ( ClassNotFoundException cnfe ) {
      		// Rethrown as an Error so callers need no checked-exception handling.
      		throw new java.lang.NoClassDefFoundError( cnfe.getMessage() );
        }
	}	

}
