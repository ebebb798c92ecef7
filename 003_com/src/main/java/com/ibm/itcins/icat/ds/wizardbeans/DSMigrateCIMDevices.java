package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.icat.ds.DSDeviceRecord;
import com.ibm.itcins.icat.ds.PEGASUSActions;
import com.installshield.wizard.CancelableWizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.SystemUtilService;
import com.installshield.wizardx.progress.StandardProgressRenderer;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * This action allows to restore the CIM devices from the previous version
 * installation, extracted in the DSBackupFiles action.
 * <p>
 * This action is skipped in the following cases:<br>
 * - an error occured in a previous wizard action<br>
 * - the installation did not succeed<br>
 * - the previous CIM devices could not be retrieved in the DSBackupFiles action<br>
 * - the migrate configuration checkbox is not checked<br>
 * 
 */
public class DSMigrateCIMDevices extends CancelableWizardAction {
	
	// Executable to set the CIM devices
	private String setDevicesExecutable;
	/**
	 * The constructor replaces this null with an empty array, so the length checks in execute see
	 * an array.
	 */
	private String[] environmentVars= null;

    /**
     * Constructor.
     */
    public DSMigrateCIMDevices() {
        // set the progress bar
        setProgressRenderer(new StandardProgressRenderer());

        // Device restoration runs to the end once started.
        setCancelable(false);
        
        environmentVars = new String[0];
    }

    /**
     * In case of a migration, this method retrieves the list of previous CIM
     * devices read by the DSBackupFiles action, and restores them by executing
     * the setDevice executable.
     * If the migrate configuration checkbox is not checked this step is skipped.
     * 
     * @param event
     *            Bean event.
     */
    public void execute(WizardBeanEvent event) {

        // queries the reboot state (result is not used)
        try {
            SystemUtilService serv = (SystemUtilService) getService("systemUtilService");
            serv.isRebootRequired();
        } catch (ServiceException e) {
        }
        
        //migrate configuration checkbox indicator
        Boolean migrateConfiguration = false;
        String migrateConfig = resolveString("$W(checkPreviousVersion.migrateConfiguration)");
        if(migrateConfig!=null) migrateConfiguration = Boolean.valueOf(migrateConfig);

        // skip on a previous error, a failed install or when the configuration is not migrated
        if (ICAInstGlobals.getInt("WizardActionInstallationStatus", 0) != 0
                || ICASoftwareObjectUtils.successInstall() != true
                || (migrateConfiguration.booleanValue())!=true) {
            return;
        }
        // DSBackupFiles stores this global only when at least one device was read from the
        // previous installation.
        Object o = ICAInstGlobals.getValue("CIMPreviousDevices", null);

        DSDeviceRecord[] previousDevices = (DSDeviceRecord[]) null;
        if (o != null) {
            previousDevices = (DSDeviceRecord[]) o;
        }

        // do nothing if there are no previous devices
        if (previousDevices == null || previousDevices.length <= 0) {
            return;
        }

        // PEGASUS actions helper
        PEGASUSActions pa = PEGASUSActions.instantiate();
        
        // Entries are resolved in place. After the first run the bean's array holds the resolved
        // values.
        if (getEnvironmentVars().length>0){
        	for (int i=0;i<environmentVars.length;i++){
        		environmentVars[i]=resolveString(environmentVars[i]);
        	}
        }

        // Each device is restored on its own. A failure is logged as a warning and the loop
        // continues with the next device.
        for (int i = 0; i < previousDevices.length; i++) {

            // With no environment variables, setDevice is called through the overload that takes
            // none.
            try {
                // creating the setdevice command
                ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve(
                        "DSMigrateCIMDevices.SetDevice",
                        new String[] { previousDevices[i].getType(),
                                previousDevices[i].getIp(),
                                previousDevices[i].getUserName() }, null));

                // executes the command
                if (environmentVars.length > 0) pa.setDevice(resolveString(getSetDeviceExecutable()), previousDevices[i], environmentVars);
                else pa.setDevice(resolveString(getSetDeviceExecutable()), previousDevices[i]);
                
                ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("DSMigrateCIMDevices.SetDeviceDone", null, null));
                        
            } catch (CmdException e) {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured",
                        new String[] { e.getMessage() }, null));
                // Every failure type sets the same warning status 8. Later failures overwrite it
                // with the same value.
                ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
            } catch (UnknownHostException e) {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve(
                        "Install.UnknownHostException", new String[] { e.getMessage() }, null));
                ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
            } catch (IOException e) {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured",
                        new String[] { e.getMessage() }, null));
                ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
            }
        }
        return;
    }
    
    /* properties */

    /**
     * Gets the setDevice executable.
     * 
     * @return the setDevice executable
     */

    public String getSetDeviceExecutable() {
        return setDevicesExecutable;

    }

    /**
     * Sets the setDevice executable.
     * 
     * @param setDeviceExecutable
     *            the setDevice executable to set
     */
    public void setSetDeviceExecutable(String setDeviceExecutable) {
        this.setDevicesExecutable = setDeviceExecutable;
    }
    
    /**
     * Gets the environment variables
     * 
     * @return the environmentVars array 
     */
	public String[] getEnvironmentVars() {
		return environmentVars;
	}

	/**
	 * Sets an array of environment variables
	 * @param environmentVars
	 */
	public void setEnvironmentVars(String[] environmentVars) {
		this.environmentVars = environmentVars;
	}
}
