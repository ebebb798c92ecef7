package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.icat.ds.PEGASUSActions;
import com.installshield.wizard.CancelableWizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.SystemUtilService;
import com.installshield.wizardx.progress.StandardProgressRenderer;

import java.io.IOException;

/**
 * This action allows to restore the CIM agent User accounts from the previous version
 * installation, extracted in the DSBackupFiles action.
 * <p>
 * This action is skipped in the following cases:<br>
 * - an error occured in a previous wizard action<br>
 * - the installation did not succeed<br>
 * - the migrate configuration checkbox is not checked<br>
 * - a reboot is required and previous CIM accounts were retrieved<br>
 * - the CIM server is neither starting nor started<br>
 * - the previous CIM accounts could not be retrieved in the DSBackupFiles action<br>
 * 
 */
public class DSMigrateCIMUsers extends CancelableWizardAction {

    // Executable to set the CIM accounts
    private String setCimUserExecutable;
    /**
     * The constructor replaces this null with an empty array, so the length check in execute sees
     * an array.
     */
    private String[] environmentVars= null;
    /**
     * Returns the environmentVars.
     * @return String[]
     */
    public String[] getEnvironmentVars() {
        return environmentVars;
    }

    /**
     * Sets the environmentVars.
     * @param environmentVars The environmentVars to set
     */
    public void setEnvironmentVars(String[] environmentVars) {
        this.environmentVars = environmentVars;
    }

    // Are the executables managed as internal resources
    private boolean userExecutablesAsInternalResources;

    /**
     * Constructor.
     */
    public DSMigrateCIMUsers() {
        // set the progress bar
        setProgressRenderer(new StandardProgressRenderer());

        // Account restoration runs to the end once started.
        setCancelable(false);

        // the executables are managed as internal resources by default
        userExecutablesAsInternalResources = true;

        environmentVars = new String[0];   
    }

    /**
     * In case of a migration, this method retrieves the list of previous CIM
     * accounts read by the DSBackupFiles action, and restores them into CIM by
     * executing the setCimUser executable.
     * 
     * @param event
     *            Bean event.
     */
    public void execute(WizardBeanEvent event) {

        // If the service lookup fails, no reboot is assumed.
        boolean reboot = false;
        try {
            // checks whether a reboot is required
            SystemUtilService serv = (SystemUtilService) getService("systemUtilService");
            reboot = serv.isRebootRequired();

        } catch (ServiceException ignore) {
        }
        
        //migrate configuration checkbox indicator
        Boolean migrateConfiguration = false;
        String migrateConfig = resolveString("$W(checkPreviousVersion.migrateConfiguration)");
        if(migrateConfig!=null) migrateConfiguration = Boolean.valueOf(migrateConfig);        

        // skip on a previous error, a failed install or when the configuration is not migrated
        if (ICAInstGlobals.getInt("WizardActionInstallationStatus", 0) != 0
                || ICASoftwareObjectUtils.successInstall() != true
            	||(migrateConfiguration.booleanValue())!=true) {
            return;
        }

        // DSBackupFiles stores this global only when at least one account was read from the
        // previous installation.
        Object o = ICAInstGlobals.getValue("CIMPreviousAccounts", null);
        String[][] previousAccounts = (String[][]) null;

        if (o != null) {
            previousAccounts = (String[][]) o;
        }

        // if a reboot is required and some previous accounts were retrieved,
        // skip this step and set a warning message in the wizard log

        if (reboot && previousAccounts != null && previousAccounts.length > 0) {
            // With a pending reboot and accounts to restore, no account is restored, and warning
            // status 8 is set.
            ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("DSMigrateCIMConfiguration.SetCimUsersSkipped",
                    null, null));
            ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);

            return;
        }

        // An unset server state reads as -1, which takes the warning branch.
        int serverState = ICAInstGlobals.getInt("CIMServerState", -1);

        // Only states 0 and 3 allow accounts to be restored. Any other state sets the warning even
        // when there are no accounts.
        if (serverState != 0
                && serverState != 3) {
            
            ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("DSMigrateCIMConfiguration.ServerFailedStarting",
                    null, null));
            ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);

        }
        // do nothing if there are no previous accounts
        else if (previousAccounts != null && previousAccounts.length > 0) {


            // PEGASUS actions helper
            PEGASUSActions pa = PEGASUSActions.instantiate();

            // The command is resolved again for each account, because the internal-resource branch
            // replaces it with a temporary file that is deleted at the end of each pass.
            for (int i = 0; i < previousAccounts.length; i++) {

                // setCimUser executable property retrieval
                String command = resolveString(getSetCimUserExecutable());

                try {
                    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve(
                            "DSMigrateCIMConfiguration.SetCimUser",
                            new String[] { previousAccounts[i][0] }, null));

                    // checks if the setCimUser executable is an internal
                    // resource
                    if (isUserExecutablesAsInternalResources()) {
                        // The resource key depends on isWindows, while the branch below depends on
                        // isUnix.
                        String setCimUserRsrName = (Utilities.isWindows()) ? "cimUserScript" : "cimUserUnixScript"; 

                        // On Unix the temporary file gets no explicit name. Otherwise it is
                        // written as cimuser.bat.
                        if (Utilities.isUnix()) {
                            // create a temporary executable file on unix
                            command = Utilities.createTemporaryFile(setCimUserRsrName);
                        } else {
                            // create a temporary batch file
                            command = Utilities.createTemporaryFile(setCimUserRsrName, "cimuser.bat");

                        }
                    }


                    // Entries are resolved in place on every account. Values that are already
                    // resolved are passed through resolveString again.
                    if (environmentVars.length>0){
						for(int k=0;k<environmentVars.length;k++){
							environmentVars[k]=resolveString(environmentVars[k]);
						}
					}
                    
                    
                    // executes the command (user name, password)
                    pa.setCimUser(command, previousAccounts[i][0],
                            previousAccounts[i][1],environmentVars);

                    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve(
                            "DSMigrateCIMConfiguration.SetCimUserDone",
                            new String[] { previousAccounts[i][0] }, null));

                } catch (CmdException e) {
                    ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve(
                            "Install.CmdExceptionOccured", new String[] { e.getMessage() }, null));
                    // Every failure sets warning status 8, and the loop moves on to the next
                    // account. The temporary executable is still deleted after this try block.
                    ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
                } catch (IOException e) {
                    ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve(
                            "Install.IOExceptionOccured", new String[] { e.getMessage() }, null));
                    ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
                } catch (ServiceException e) {
                    ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve(
                            "Install.ServiceExceptionOccured", new String[] { e.getMessage() }, null));
                    ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
                }

                // if the executable is an internal resource
                if (isUserExecutablesAsInternalResources()) {
                    // delete the temporary executable
                    Utilities.deleteAllYouCan(command);
                }

            }
        }
    }

    /* properties */

    /**
     * Gets the setCimUser executable.
     * 
     * @return the setCimUser executable
     */
    public String getSetCimUserExecutable() {
        return setCimUserExecutable;
    }

    /**
     * Sets the setCimUser executable.
     * 
     * @param setCimUserExecutable
     *            the setCimUser executable to set
     */
    public void setSetCimUserExecutable(String setCimUserExecutable) {
        this.setCimUserExecutable = setCimUserExecutable;
    }

    /**
     * Returns if the user executables are managed as internal resources.
     * 
     * @return true if the user executables are managed as internal resources
     * 
     */
    public boolean isUserExecutablesAsInternalResources() {
        return userExecutablesAsInternalResources;
    }

    /**
     * Sets if the user executables are managed as internal resources.
     * 
     * @param userExecutablesAsInternalResources
     */
    public void setUserExecutablesAsInternalResources(boolean userExecutablesAsInternalResources) {
        this.userExecutablesAsInternalResources = userExecutablesAsInternalResources;
    }
}
