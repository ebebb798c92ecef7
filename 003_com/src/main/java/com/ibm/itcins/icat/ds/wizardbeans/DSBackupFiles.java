package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.BackupFile;
import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.FileExtensionFilter;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.MultipleInstancesSoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.ICAInstConst;
import com.ibm.itcins.icat.ds.CIMActions;
import com.ibm.itcins.icat.ds.DSDeviceRecord;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;

/**
 * This action backs up configuration data of a previous installation or of
 * the installed product.
 * 
 * Here are the different steps:<br>
 * - creates a directory to store the backup files<br>
 * - when a previous version is installed and the configuration is migrated,
 * backs up the accounts file and reads the CIM accounts<br>
 * - when a previous version is installed and the configuration is migrated,
 * backs up the provider configuration file and reads the CIM devices<br>
 * - when the product is installed, backs up the files listed in the
 * '<code>backupFiles</code>' configuration object into the backup directory
 * 
 * <p>
 * The backup location is read from the '<code>backupLocation</code>'
 * property of the configuration.
 * 
 */
public class DSBackupFiles extends WizardAction {
    /**
     * Constructor.
     */
    public DSBackupFiles() {
    }

    /**
     * Builder support declaration.
     * 
     * @param support
     *            The builder support object
     */
    public void build(WizardBuilderSupport support) {
        // The readaccounts and readdevices resources are each bundled as a Windows batch script, a
        // jar and a Unix script, under the keys given here.
        try {
            new BldUtil();
            support.putClass(FileExtensionFilter.class.getName());
            BldUtil.putClass(support, BackupFile.class.getName());
            support.putResource(getClass().getResource("readaccounts.bat"), "readAccountsScript");
            support.putResource(getClass().getResource("readaccounts.jar"), "readAccountsJarFile");
            support.putResource(getClass().getResource("readaccounts"), "readAccountsUnixScript");
            support.putResource(getClass().getResource("readdevices.bat"), "readDevicesScript");
            support.putResource(getClass().getResource("readdevices.jar"), "readDevicesJarFile");
            support.putResource(getClass().getResource("readdevices"), "readDevicesUnixScript");
            
        } catch (Exception e) {
            // Any failure is only logged and the build goes on, but the resources after the
            // failing call are not registered.
            support.logEvent(this, "err", e.toString());
        }
    }

    /**
     * Main method which is called when the beans of the Wizard are executed. It
     * creates the backup directory, backs up the accounts and devices of a
     * previous version when the configuration is migrated, and then copies the
     * configured files of the installation directory into the backup directory.
     * 
     * @param event
     *            Bean event.
     */
    public void execute(WizardBeanEvent event) {

        // do nothing if the install is in error state
        if (ICAInstGlobals.getInt("WizardActionInstallationStatus", 0) != 0) {
            return;
        }

        // creates an instance of the MultipleInstancesSoftwareObjectUtils
        MultipleInstancesSoftwareObjectUtils multipleInstUtils = new MultipleInstancesSoftwareObjectUtils();

        // reads the configuration file
        ICAInstConst icaInstConst = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());

        // previous version installed flag (1 if installed, 0 otherwise) and product installed flag
        int isPreviousVersionInstalled = 0;
        // If the lookups below throw, these defaults stay in place, so the action can end at the
        // "nothing to back up" check.
        boolean isProductInstalled = false;

        // variables
        String lastInstallPath = null;

        // A ServiceException here is only logged. A flag that was already computed keeps its
        // value.
        try {
            // retrieve the install path of the previous version (NULL if none)
            lastInstallPath = ICASoftwareObjectUtils.getLastInstallPath(icaInstConst.getString("icatPreviousKey"));

            // check if the LastInstallPath is not Null, => exists
            isPreviousVersionInstalled = (lastInstallPath != null && lastInstallPath.length() > 0) ? 1 : 0;

            // check if the product is installed
            isProductInstalled = multipleInstUtils.isProductInstalled(ICASoftwareObjectUtils
                    .getInstallingProductUID(), resolveString("$P(absoluteInstallLocation)"));
        } catch (ServiceException e) {
            ShowMessage.writeLogOutput(e.getMessage());
            logEvent(this, "err", e.toString());
        }

        // With neither a current nor a previous installation there is nothing to back up, so no
        // backup directory is created.
        if (!isProductInstalled && isPreviousVersionInstalled == 0) {
            ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("DSBackupFiles.noConfFiles", null, null));
            return;
        }

        // The title is set only after the early returns. Every later path resets it before
        // leaving the method.
        ShowMessage.gi("Ins").setWizardTitle(this);

        // backups location retrieval
        String backup_location = icaInstConst.getString("backupLocation");

        // installation directory location retrieval
        String inst_dir_location = resolveString("$P(absoluteInstallLocation)");

        // creation of the backup sub-directory name
        String backup_location_sub_dir = null;
        FileService fs = null;
        String[] ArrayFileSuccBF = null;

        
        try {
            // The sub-directory is created under backupLocation and is derived from the install
            // location. On IOException an error is logged and the action ends without backing
            // up anything.
            backup_location_sub_dir = BackupFile.createABackupDir(backup_location, inst_dir_location);
            ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("BackupFiles.createBackupDir",
                    new String[] { backup_location_sub_dir }, null));
		}
        catch (IOException e) {
			ShowMessage.writeLogOutput("err", ShowMessage
					.gi("Ins").resolve("BackupFiles.cantCreateBackupDir",
							new String[] { backup_location_sub_dir }, null));
			ShowMessage.gi("Ins").setWizardTitle(null);
			return;
        }
        
		// instanciating of the file service
		try {

			// This file service performs every existence check, directory creation and copy below.
			fs = (FileService) getService("fileService");

		} catch (ServiceException e) {
			ShowMessage.writeLogOutput("err", e.toString());
		}

		// migrate configuration checkbox indicator
		Boolean migrateConfiguration = false;
		// Boolean.valueOf is true only for "true" in any letter case. A null value or any other
		// text leaves migration off.
		String migrateConfig = resolveString("$W(checkPreviousVersion.migrateConfiguration)");
		if (migrateConfig != null)
			migrateConfiguration = Boolean.valueOf(migrateConfig);
        
        // ---------------------------------------------------
        // backup of the previous version configuration
        // ---------------------------------------------------
    	if (isPreviousVersionInstalled != 0 && (migrateConfiguration.booleanValue())){

    		// accounts file ------------------------------------------------------
            try {
                String source_file_path = null;
                String dest_file_name = null;

                // The previous version's accounts file is copied under the same name into the
                // backup sub-directory.
                source_file_path = FileUtils.createFileName(lastInstallPath, icaInstConst.getString("ibmts_accounts"));
                dest_file_name = FileUtils.createFileName(backup_location_sub_dir, icaInstConst.getString("ibmts_accounts"));

				// check if the source file exists
				File f = new File(source_file_path);

				// A missing source file only logs a warning. The accounts are still read below,
				// because the reader works from lastInstallPath and not from this copy.
				if (f.exists()) {
					// get the backup destination's directory
					String parent = fs.getParent(dest_file_name);

					// if the copy destination directory does not exists,
					// create it
					if (!fs.fileExists(parent)) {
						// The copy needs an existing target directory.
						fs.createDirectory(parent);
					}

					// BACKUP
	                fs.copyFile(source_file_path, dest_file_name, true);
	
					// This File is built only to report the parent directory of the copy.
					File backupFile = new File(dest_file_name);
					ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("BackupFiles.successBackup",
							new String[] { source_file_path, backupFile.getParent() }, null));
				} else {
					ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve(
							"Install.FileNotFound", new String[] { source_file_path }, null));
				}

                // reads and backups the accounts
                ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("BackupFiles.backupAccounts", null, null));

                // read the accounts
                String[][] cimAccounts = CIMActions.readCIMAccounts(lastInstallPath);
                // A null or empty result stores nothing. CIMPreviousAccounts then stays unset, and
                // DSMigrateCIMUsers finds no accounts to restore.
                if (cimAccounts != null && cimAccounts.length > 0) {
            		ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("BackupFiles.backupAccountsDone",
                            new String[] { Integer.toString(cimAccounts.length) }, null));
                
                    // saves the accounts
                    ICAInstGlobals.setValue("CIMPreviousAccounts", cimAccounts);
                }
                else {
                	ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("BackupFiles.backupAccountsNone", null, null));
                }
            } catch (ServiceException e) {
                // Failures in the accounts block only warn, so the provider configuration block
                // below still runs.
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured",
                        new String[] { e.getMessage() }, null));
            } catch (IOException e) {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured",
                        new String[] { e.getMessage() }, null));
            }            

            // provider configuration file ----------------------------------------------------
            try {
                String source_file_path = null;
                String dest_file_name = null;

                // This is the same copy-then-read sequence as for the accounts file, applied to
                // the providerCfg file.
                source_file_path = FileUtils.createFileName(lastInstallPath, icaInstConst.getString("providerCfg"));
                dest_file_name = FileUtils.createFileName(backup_location_sub_dir, icaInstConst.getString("providerCfg"));

				// check if the source file exists
				File f = new File(source_file_path);

				// A missing provider configuration file only warns. The devices are still read
				// from lastInstallPath.
				if (f.exists()) {
					// get the backup destination's directory
					String parent = fs.getParent(dest_file_name);

					// if the copy destination directory does not exists,
					// create it
					if (!fs.fileExists(parent)) {
						fs.createDirectory(parent);
					}

					// BACKUP
					fs.copyFile(source_file_path, dest_file_name, true);

					File backupFile = new File(dest_file_name);
					ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("BackupFiles.successBackup",
							new String[] { source_file_path, backupFile.getParent() }, null));
                   } else {
					ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve(
							"Install.FileNotFound", new String[] { source_file_path }, null));
				}

                // reads and backups the devices
                ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("BackupFiles.backupDevices", null, null));

                // read the devices
                DSDeviceRecord[] cimDevices = CIMActions.readCIMDevices(lastInstallPath);
                // CIMPreviousDevices is set only when at least one device was read.
                // DSMigrateCIMDevices returns early when it is absent or empty.
                if (cimDevices != null && cimDevices.length > 0) {
            		ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("BackupFiles.backupDevicesDone",
                            new String[] { Integer.toString(cimDevices.length) }, null));
                
                    // saves the devices
                    ICAInstGlobals.setValue("CIMPreviousDevices", cimDevices);
                }
                else {
                	ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("BackupFiles.backupDevicesNone", null, null));
                }
            } catch (ServiceException e) {
                // Failures here only warn. The backup of the configured files below still runs.
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured",
                        new String[] { e.getMessage() }, null));
            } catch (IOException e) {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured",
                        new String[] { e.getMessage() }, null));
            }
    	}
        
        // If the product is already installed, the configured files are copied in the backups dir.
        
        if (isProductInstalled){
            // retrieve the list of the files to backup
            String[][] filesToBackupAndDate = (String[][]) icaInstConst.getObject("backupFiles");

            // backups the files
            for (int i = 0; i < filesToBackupAndDate[0].length; i++) {
            	
            	// Row 0 of backupFiles holds paths relative to the install directory, and no other
            	// row is read here. The relative path is kept under the backup sub-directory, e.g.
            	// "conf/x.cfg" is copied from <install>/conf/x.cfg to <sub>/conf/x.cfg.
            	String source_file_path = FileUtils.createFileName(inst_dir_location, filesToBackupAndDate[0][i]);
                String dest_file_name = FileUtils.createFileName(backup_location_sub_dir,
                        filesToBackupAndDate[0][i]);
                        
                // A source file that does not exist is skipped without any log entry.
                try {
                	//Check if file exist
                	if (fs.fileExists(source_file_path)){
                		
                		// get the backup destination's directory
                        String parent = fs.getParent(dest_file_name);
                        
                        // if the copy destination directory does not exists, create it
                        if (!fs.fileExists(parent)) {
                            fs.createDirectory(parent);
                        }
                        // BACKUP
                        fs.copyFile(source_file_path, dest_file_name, true);
                        
                        // The list starts as null and grows only for copies that succeeded. SuccBF
                        // is therefore stored as null when no file was copied.
                        ArrayFileSuccBF = Utilities.addStringToStringArray(ArrayFileSuccBF, dest_file_name);
                        
                        ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("BackupFiles.successBackup",
                             new String[] { source_file_path, parent }, null));

                	}
                } catch (ServiceException e) {
                    // A failed copy is logged without a warning level, and the loop goes on with
                    // the next file.
                    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve(
								"ICAInstall.CantCopyFile", new String[] { source_file_path,
										dest_file_name }, null));
                }
            }
            //Save the successfully backed up files in the install globals
            ICAInstGlobals.setValue("SuccBF", ArrayFileSuccBF);
        }

        // Clears the title that was set once the early returns were passed.
        ShowMessage.gi("Ins").setWizardTitle(null);
    }
}
