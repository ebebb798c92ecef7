/*
 * Supplies the installer's and uninstaller's user-facing English texts as a Java
 * ListResourceBundle, keyed by strings such as panel titles, button labels, status messages and
 * error reports. The whole table sits in one static two-column array, and getContents hands that
 * array to the ListResourceBundle machinery, which turns it into a lookup map on the first key
 * request. With no locale suffix in its class name, the class acts as the base bundle that
 * ResourceBundle.getBundle falls back to for this base name. Callers look texts up by key and fill
 * in any numbered placeholders themselves.
 */
package com.ibm.itcins.icat.ds;

import java.util.ListResourceBundle;

/**
 * Resource bundle with the installer messages.
 *
 */
public class DSInstallResources extends ListResourceBundle {

    /**
     * Each row is a key then its text, and ListResourceBundle reads column 0 as the key and column
     * 1 as the value. Row order does not matter for lookup. A key listed more than once resolves
     * to its last row, because the rows are put into a map one after another. For example,
     * "Install.ExceptionOccured" appears twice with the same text, so lookups return that text.
     * Patterns such as {0} and {1} are MessageFormat-style argument slots, and tokens such as
     * $J(os.name) and $GLOBAL(...) are kept verbatim, since this class performs no substitution. A
     * null key or value in any row would make the first lookup throw NullPointerException.
     */
    final static Object[][] contents = {
		{"ICAInstall.Installer", "Installer"},
		{"ICAInstall.Uninstaller", "Uninstaller"},

		{"Install.WrongOS", "Wrong operating system.\nOperating system required: {0}.\nOperating system found: $J(os.name)"},
		{"ICAInstall.notAdmin", "You must have local administrator privileges in order to install products on Windows."},
		{"ICAInstall.notRoot", "You must be \"root\" in order to install products on UNIX. Contact your system administrator."},
		{"ICAInstall.CannotFindOutAvailTempSpace", "Cannot find out available temporary disk space. Probably you have not enough."},
		{"ICAInstall.drive", "drive {0}"},
		{"ICAInstall.NoEnoughAvailTempSpace", "Not enough temporary disk space on {0}. Please make more free space on {1}, or try using -is:tempdir to use a temporary directory on a partition with more disk space"},

		{"ESSCimAgent.DisplayName", "CIM agent for the IBM Total Storage DS Open API"},
		// Parameter exception messages

		{"RequiredArgumentException.msg", "The '{2}' '{1}' method parameter from '{0}' is required. It cannot be null or empty.'"},

//		Status texts displayed on panels and message boxes
		{"Install.ClickNext", "Click Next to continue"},
		{"Install.ClickCancel", "Click Cancel to cancel the installation"},
		{"Install.CmdToBeExecuted", "Command to be executed : {0}"},
		{"Install.CmdReturnCode", "Command return code: {0}"},
		{"Install.CmdReturnErrMsg", "Command out: {0}"},
		{"Install.ExceptionOccured", "Following exception occurred : \n {0}"},

		{"ICAInstall.Errors", "Errors detected. Please see the log file \"{0}\" for detailes."},
		{"ICAInstall.IOExceptionOccured", "Following input/output exception occurred : \n {0}"},
		{"ICAInstall.ServiceExceptionOccured", "Following service exception occurred : \n {0}"},
		{"Install.ServiceExceptionOccured", "Following service exception occurred : \n {0}"},
		{"Install.IOExceptionOccured", "Following I/O exception occurred : \n {0}"},
		{"Install.UnknownHostException", "Following unknown host exception occurred : \n {0}"},
		{"Install.ExceptionOccured", "Following exception occurred : \n {0}"},

		{"Install.ErrExecutingCmd", "Error executing command:\n{0}"},
		{"Install.CmdExceptionOccured", "Following command exception occurred : \n {0}"},

		{"Install.LINUX.ExecCmd", "Command to be executed:\n{0}"},
		{"Install.LINUX.CmdOut", "Command Output:\n{0} ."},
		{"Install.LINUX.KillProcess", "Killing the process {0} ..."},
		{"Install.LINUX.ErrExecutingCmd", "Error executing command:\n{0}\n{1}"},
		{"Install.LINUX.CantExecCmd", "Can not execute command:\n{0}"},
		{"Install.LINUX.CantStopProcess", "Can not stop the process:\n{0}"},
		{"Install.LINUX.CantDelFile", "Can not delete file {0} ."},
		{"Install.LINUX.DelFile", "Deleting file {0} ..."},
		{"ICAInstall.CmdRc", "Return code (rc) = {0}"},

		{"Install.NoSuchFile", "No such file : {0} "},
		{"Install.FileFound", "The following file exists : {0} "},

//		button labels
		{"OK", "OK"},
		{"YES", "Yes"},
		{"NO", "No"},
		{"CANCEL", "Cancel"},
		{"INSTALL", "Install"},
		{"ERROR !", "ERROR !"},
		{"WARNING !", "WARNING !"},
		{"UPGRADE", "Upgrade"},
		{"EXPORT", "Export"},
		{"EXIT", "Exit"},
		{"CONTINUE", "Continue"},
		{"REMOVE", "Remove"},
		{"IGNORE", "Ignore"},

		{"UninstallISMPProduct.notVPDInfo", "The product cannot be uninstalled beacause of the missing VPD information."},
		{"UninstallISMPProduct.notUninstallLauncher", "The product uninstallation cannot be started because of the missing launcher :{0}"},

		{"ICAInstall.ExecCmd", "Command to be executed:\n{0}"},
		{"ICAInstall.CmdOut", "Command Output:\n{0} ."},

		// Uninstall previous version
		{"UninstallPreviousCIM.InstallWillBeAborted", "The installation will be aborted after this action. Please wait ... "},
		{"UninstallPreviousCIM.VPDInfoNotAvailable", "{0} not installed."},
		{"UninstallPreviousCIM.Uninstalling", "Uninstalling previous version of the {0} ..."},
		{"UninstallPreviousCIM.Uninstalled", "{0} successfully uninstalled"},
		{"UninstallPreviousCIM.UninstallFailed", "Failed uninstalling the {0}."},
		{"UninstallPreviousCIM.StartClean", "Start cleaning the {0} installation ..."},
		{"UninstallPreviousCIM.CleanFailed", "Cleaning the {0} installation failed."},
		{"UninstallPreviousCIM.CleanDone", "Cleaning the {0} installation was successful."},

		//Install strings
		{"ICAInstall.FileFoundOnSearchedDirs", "Found {0}."},
		{"ICAInstall.ComponentVersionFoundOnFileWrongFormat", "Read {0}={1} from {3}. Version {1} has been converted to {2}."},
		{"ICAInstall.ComponentVersionFoundOnFile", "Read {0}={1} from {3}. Version {1} converted to {2}."},
		{"ICAInstall.ErrorReadingComponentVersionFromFile", "Cannot read version {0} from {1}"},
		{"ICAInstall.FileNotFoundOnSearchedDirs", "File {0} not found. The search was performed in following directories: {1}."},
		{"ICAInstall.VersionFileNotExists", "Unable to establish the installing product version. Probably the file \"{0}\" does not exists, or the product version does not have the right format."},
		{"ICAInstall.CimomDestDescription", "Click Next to accept the default destination directory, or click Browse to select a different destination directory and then click Next."},

		//Panel titles
		{"ICA2WelcomePanel.title", "Welcome"},
		{"ICALapPanel.title", "License Agreement"},
		{"DSDestinationPanel.title", "Destination Directory"},
		{"ICA2InstallCheckPanel.title", "Product Space Check"},
		{"DSInstall.title", "Installation Progress"},

		{"ICA2UninstallWelcomePanel.title", "Welcome"},
		{"DSUninstallPreviewPanel.title", "Uninstall Preview"},

		{"DSInstallPreviewPanel.title", "Install Preview"},

		{"DSUninstall.title", "Uninstall Progress"},

		{"ICA2UninstallSummary.title", "Finish"},
		{"ModLogoutPanel.title", "Logout"},
		{"ModRebootPanel.title", "Reboot"},
		{"StopNTService.title", "Stop Service"},
		{"StopAixService.title", "Stop Service"},
		{"UninstallPreviousCIM.title", "Uninstall Previous Version"},
		{"DSStartCIMAgent.title", "Start CIM Server"},
		{"DSStartSLPAgent.title", "Start SLP Agent"},

		// LINUX System Check

		{"LINUXSystemCheck.SystemName.SLES9", "SuSE Linux Enterprise Server 9"},
		{"LINUXSystemCheck.SystemDetected", "Linux system detected: {0}"},
		{"LINUXSystemCheck.DistributionVersionRelease", "{0} Version {1} Release {2}"},
		{"LINUXSystemCheck.SystemDetected.ReleaseMismatch", "The Linux system detected: \"{0}\" does not have the required update level.\n ATTENTION The Update level is not allways the same with the Release level."},
		{"LINUXSystemCheck.SystemName.RedHatEnterpriseAS21", "Red Hat Enterprise AS 2.1"},
		{"LINUXSystemCheck.SystemName.RedHatEnterpriseAS21Update3OrHigher", "Red Hat Enterprise AS 2.1 Update 3 or higher"},
		{"LINUXSystemCheck.SystemName.RedHatEnterpriseAS3Update3OrHigher", "Red Hat Enterprise AS 3 Update 3 or higher"},
		{"LINUXSystemCheck.SystemName.RedHatEnterpriseAS3", "Red Hat Enterprise AS 3"},
		{"LINUXSystemCheck.SystemName.RedHatEnterpriseAS4", "Red Hat Enterprise AS 4"},
		{"LINUXSystemCheck.ContinueCancelExplanation", "Select Continue to proceed with the installation in spite of this warning, or select Exit to cancel the installation."},
		{"LINUXSystemCheck.Failed", "Linux System Prerequisite Check Failed"},
		{"LINUXSystemCheck.title", "Linux System Prerequisite Check"},
		{"LINUXSystemCheck.PckgNotInstalled", "The package {0} was not found on your LINUX system."},
		{"LINUXSystemCheck.WhatHappensWithoutRPM", "The install will not be able to add information in RPM database regarding $GLOBAL(Product_ShortDisplayName). Since this is not critical you can continue the installation but afterward you will not be able to use rpm command to see information about the product."},
		{"LINUXSystemCheck.ContinueWithoutRPM", "Select Continue to proceed with the installation or select Exit, install rpm-build package and restart the installation."},
		{"LINUXSystemCheck.WrongOS", "Wrong operating system.\nOperating system required: {0}.\nOperating system found: $J(os.name)"},
		{"LINUXSystemCheck.SuppressChecking", "To suppress this checking add to the end of the response file following option {0}"},
                {"LINUXSystemCheck.SupportedOSFlavour", "$J(os.name) system supported: {0}."},
                {"LINUXSystemCheck.SupportedOSFlavours", "$J(os.name) systems supported:\n{0}."},
                {"LINUXSystemCheck.NotSupportedOSFlavour", "$J(os.name) {0} not supported."},
                {"LINUXSystemCheck.WRNInstallingOnNotSupportedOSFlavour", "WARNING: Installation of the application on a not supported system may not be successful."},

		//Product check panel
		{"DSProductCheckPanel.title", "Product Version Check"},
		{"Install.CannotDetermineVrsInstalled", "Unable to determine the $GLOBAL(Product_DisplayName) installed version."},
		{"Install.SameVrsInstalled", "The installer has detected the same version of the product installed on your system: {0}\n\n\nClick Next to continue.\nClick Cancel to exit the installation."},
		{"Install.OldVrsInstalled", "The installer has detected an older version of the product installed on your system : {0}. The $GLOBAL(Product_DisplayName) will be upgraded to {1} level.\n\n\nClick Next to continue.\nClick Cancel to exit the installation."},
		{"Install.HigherVrsInstalled", "The installer has detected an higher version of the product installed on your system : {0}. The $GLOBAL(Product_DisplayName) cannot be downgraded to {1} level."},


		// DSPortsConfigPanel
		{"DSPortsConfigPanel.title", "Server Communication Configuration"},
		{"DSPortsConfigPanel.CommunicationProtocol.Both", "Both"},
		{"DSPortsConfigPanel.HTTPSPortCaption", "HTTPS Port value:"},
		{"DSPortsConfigPanel.HTTPPortCaption", "HTTP Port value:"},
		{"DSPortsConfigPanel.CommunicationProtocolCaption", "Communication Protocol:"},
		{"DSPortsConfigPanel.BothCommProtocols", "HTTPS and HTTP"},
		{"DSPortsConfigPanel.description", "The CIM server uses the following default communication protocols and ports. Accept the defaults or modify them to avoid conflicting with the ports already in use on your system. If you are unsure of which values to use, ask your system administrator. To check ports in use, use the \"netstat -an\" command."},
		{"DSPortsConfigPanel.invalidPortValue", "\"{2}\" is an invalid port value for CIM server. Enter a number between {0} and {1}."},
		{"DSPortsConfigPanel.DuplicatePort", "There are duplicated ports values. Please, select distinct values for ports."},
		{"DSPortsConfigPanel.PortsInUse", "There is an indication that the following ports are in use: {0}."},
		{"DSPortsConfigPanel.silent.PortsInUse", "There is an indication that the following ports are in use: {0}. \nPlease specify an available port value. If you are unsure of which values to use, ask your system administrator. To check ports in use, use the \"netstat -an\" command."},
		{"DSPortsConfigPanel.NotValidProtocol", "The specified \"{0}\" protocol value is not supported. Please check the value specified into the response file or the install command line."},

		{"DsInstallPreviewPanel.title", "Install Preview"},
		{"DsInstallPreviewPanel.MMCActiveQuestion", "There is an indication that you have an open \"Services\" or \"Computer Management\" window. You should close it before continuing with the installation, otherwise the installation could fail.\n \nClick OK to return to the panel, close the \"Services\" or \"Computer Management\" window and click Install to continue with the installation.\n \nClick Ignore to ignore this warning and to continue with the installation anyway, but in this case there is the risk that the installation can fail."},
		{"DsInstallPreviewPanel.MMCActiveWarning", "WARNING: There is an indication that you have an open \"Services\" or \"Computer Management\" window, that can make the installation fail."},
		{"DsInstallPreviewPanel.ProductLocationMsg", "$GLOBAL(Product_DisplayName) will be installed in the following location:"},
		{"DsInstallPreviewPanel.ParametersList", "with the following parameters:"},
		{"DsInstallPreviewPanel.noteUseInstalledSLP", "Note: The $GLOBAL(Product_DisplayName) will copy the \"{0}\" files to the target machine but will not  install it as a operating system service."},

		{"DSUninstallPreviewPanel.MMCActiveQuestion", "There is an indication that you have an open \"Services\" or \"Computer Management\" window. You should close it before continuing with the uninstallation, otherwise the uninstallation could fail.\n \nClick OK to return to the panel, close the \"Services\" or \"Computer Management\" window and click Remove to continue with the uninstallation.\n \nClick Ignore to ignore this warning and to continue with the uninstallation anyway, but in this case there is the risk that the uninstallation can fail."},
		{"DSUninstallPreviewPanel.MMCActiveWarning", "WARNING: There is an indication that you have an open \"Services\" or \"Computer Management\" window, that can make the uninstallation fail."},
		
		{"BackupFiles.successBackup", "{0} file successfully backed up in {1} directory"},
		{"BackupFiles.cantCreateBackupDir", "Can't create the backup directory {0}"},
		{"BackupFiles.createBackupDir", "Backup directory \"{0}\" created."},
                {"ICAInstall.CantCopyFile", "Cannot copy file {0} into file {1}"},
                {"DSBackupFiles.noConfFiles", "No configuration files to save/restore"},

		{"RestoreCimomFiles.successRestored", "{0} file successfully restored to {1} directory."},
		{"RestoreCimomFiles.FileNotFound", "Cannot restore the {0} file. The file could not be found."},

		{"Install.ServiceInstallationSkipped", "Skipping \"{0}\" service installation ..."},
		{"Install.RemovingServiceSkipped", "Skipping \"{0}\" service uninstallation since is not owned by the $GLOBAL(Product_DisplayName)."},
		{"Install.InstallingService", "Installing \"{0}\" service ..."},
		{"Install.StartingService", "Starting the \"{0}\" service ..."},
		{"Install.StartingServiceFailed", "Failed starting the \"{0}\" service."},
		{"Install.ServiceStarted", "The \"{0}\" service successfully started."},
		{"Install.ServiceAlreadyRunning", "The \"{0}\" service is running."},
		{"Install.ServiceInstalled", "The \"{0}\" service successfully installed."},
		{"Install.InstalledServiceFailed", "The \"{0}\" service installation failed."},
		{"Install.StoppingService", "Stopping the \"{0}\" service ..."},
		{"Install.StoppingServiceFailed", "Failed stopping the \"{0}\" service."},
		{"Install.ServiceStopped", "The \"{0}\" service successfully stopped."},
		{"Install.RemovingService", "Removing \"{0}\" service ..."},
		{"Install.ServiceRemoved", "The \"{0}\" service successfully removed."},
		{"Install.RemovingServiceFailed", "Failed removing the \"{0}\" service."},

		{"Install.StartingServerFailed", "The \"{0}\" service failed to start."},
		{"Install.ServerStarted", "The \"{0}\" service was successfully started."},
		{"Install.ServerAlreadyRunning", "The \"{0}\" service is running."},
		{"Install.ServiceAlrdInstalled", "The \"{0}\" service found already installed."},

		{"DSInstallSummaryPanel.title", "Finish"},
		{"Install.RebootRequired.StartServers", "You need to reboot your computer.\nThe following servers will be automatically started after reboot: \n {0}"},
		{"InstallSummaryPanel.ViewPostInstallTask", "Please see post installation tasks."},
		{"InstallSummaryPanel.InstallationWithWRN", "$GLOBAL(Product_DisplayName) has been installed with warnings."},
		{"InstallSummaryPanel.PatchFailedInstallation", "$GLOBAL(Product_DisplayName) fix installation failed."},
		{"InstallSummaryPanel.LookAtTheLog", "Look at the log file {0} for details."},
		{"InstallSummaryPanel.FailedInstallation", "$GLOBAL(Product_DisplayName) installation failed."},
		{"InstallSummaryPanel.PatchCanceledInstallation", "$GLOBAL(Product_DisplayName) fix installation canceled by the user."},
		{"InstallSummaryPanel.CanceledInstallation", "$GLOBAL(Product_DisplayName) installation canceled by the user."},
		{"InstallSummaryPanel.PatchSuccessfulInstallation", "$GLOBAL(Product_DisplayName) fix has been successfully installed."},
		{"InstallSummaryPanel.SuccessfulInstallation", "$GLOBAL(Product_DisplayName) has been successfully installed."},
		{"InstallSummaryPanel.PatchInstallLogCanBeFound", "The fix installation log file can be found in {0}."},
		{"InstallSummaryPanel.InstallLogCanBeFound", "The installation log file can be found in {0}."},
		{"InstallSummaryPanel.ChooseFinishMessage", "Click Finish to exit the installer."},
		{"InstallSummaryPanel.ClickNext", "Click Next to continue."},

		{"InstallSummaryPanel.ErrorOpenFile", "Cannot open file {0}. {1}"},
		{"ICAInstall.CIMFiles", "Installing CIM Agent files ..."},

		{"BackupCimomFiles.FileSuccessBackup", "\"{0}\" configuration file successfully backed up as \"{1}\"."},
		{"BackupCimomFiles.FileSuccessRestored", "\"{0}\" configuration file successfully restored from \"{1}\" file."},

		{"Install.CantFindFile", "The file {0} does not exist"},
		{"Install.CantRestoreFile", "Cannot restore file {0} from file {1}. You should do it manually after the installation"},

		{"DSDestinationPanel.description", "Click Next to accept the default destination directory or click Browse to select a different destination  directory and then click Next."},
		{"DSDestinationCheckPanel.title", "Install Location Check"},
		{"DSDestinationCheckPanel.anotherProductInstalled", "Another instance of the $GLOBAL(Product_DisplayName) is installed in the selected install location. In order to install a new instance of the product, you must choose a different installation path."},
		{"DSDestinationCheckPanel.invalidProductInstallationPath", "The installation path of the $GLOBAL(Product_DisplayName) is invalid"},
		{"GenerateCertificates.startGeneration", "Generating certificates ..."},
		{"GenerateCertificates.startGenerationSucc", "The certificates were successfully generated."},
		{"DisplayInstalledInstancesPanel.description", "Please select the product installation option. You can install a new instance of the $GLOBAL(Product_DisplayName) or you can reinstall/upgrade one of the listed product instances."},
		{"DisplayInstalledInstancesPanel.itemNewInstance", "Install new instance of the product"},
		{"DisplayInstalledInstancesPanel.itemInstanceDisplayName", "Migrate {1} version installed in \n {2}"},

		{"Install.UninstJREFiles", "Setting Java Runtime Environment for the uninstaller ..."},
		{"StopLinuxService.title", "Stop Service"},
		{"Install.DirectoryNotFound", "Directory \"{0}\" not found."},
		{"CreateSymbolicLinks.createSymLinks", "Creating CIM Agent symbolic links ..."},
		{"CreateSymbolicLinks.symLinksCreated", "CIM Agent symbolic links successfully created."},
		{"CreateSymbolicLinks.description", "Creating symbolic links ..."},

		{"BatReplace.EndReplace", "The file {0} successfully updated."},

//              AIX system
                {"AIXSystemCheck.ContinueCancelExplanation", "Select Continue to proceed with the installation in spite of this warning, or select Exit to cancel the installation."},
                {"AIXSystemCheck.Failed", "AIX System Prerequisite Check Failed"},
                {"AIXSystemCheck.WRNInstallingOnNotSupportedOSFlavour", "WARNING: Installation of the application on a not supported system may not be successful."},
                {"AIXSystemCheck.SuppressChecking", "To suppress this checking add to the end of the response file following option: {0}"},
                {"AIXSystemCheck.NotSupportedOSFlavour", "$J(os.name) {0} not supported."},
                {"AIXSystemCheck.SupportedOSFlavour", "$J(os.name) system supported: {0}."},
                {"AIXSystemCheck.CheckAIXLevel", "Checking AIX operating system level."},
                {"AIXSystemCheck.WrongOSLevel", "Wrong operating system level!"},
                {"AIXSystemCheck.AIXLevelDetected", "AIX level required:{0}; AIX level detected:{1}."},


		{"Install.UnsupportedOS", "Unsupported operating system"},
		{"Install.ReqOSName", "Windows 2003 Enterprise Edition or Standard Edition"},
		{"Install.OSEdition", "Windows edition required: {0};  Windows edition detected: {1}."},
		{"Install.WrongOSLevel", "Wrong operating system level!"},
		{"Install.OSLevel", "Windows level required:{0};  Windows level detected:{1}."},
		{"Install.OSLevelDetected", "Operating system level detected: {0}."},

		{"InstallPrereq.MustUseAddRemovePrograms", "A terminal server must be in install mode before you can install a program. \nIn order to perform the installation, you must start it using Settings -> Control Panel -> Add/Remove Programs, that automatically puts the terminal server in install mode.\n \nNOTE: Do not close the \"Add/Remove Programs\" window until the end of the installation."},
		{"Install.ServiceExceptionOccured", "Following service exception occurred : \n {0}"},

		// Windows OS level message
		{"ICAInstall.UnableToDetermineOSSystemLevel", "Unable to determine the Windows Service Pack level !"},
		{"ICAInstall.NoServicePackApplied", "No Windows Service Pack applied. To install $GLOBAL(Product_DisplayName), you need to apply Windows Service Pack {0}."},
		{"ICAInstall.WrongServicePackOSLevel", "Current Windows Service Pack level is {0}. To install $GLOBAL(Product_DisplayName), you need to apply Windows Service Pack {1}."},
		{"ICAInstall.RequiredOSFixesNotInstalled", "The following operating system required fixes are not installed:\n {0}Please install these fixes before continuing with the $GLOBAL(Product_DisplayName) installation."},
		{"ICAInstall.RecommendedOSFixesNotInstalled", "The following operating system fixes are not installed:\n {0}It is recommended to install these fixes before continuing with the $GLOBAL(Product_DisplayName) installation."},

		{"UpdateKey.InitialMessage", "Updating software object keys for $GLOBAL(Product_DisplayName) features and components."},
		{"UpdateKey.KeyUpdatedSuccessfully", "The product bean {0} has been successfully updated with {1} UID and {2} version"},
		{"UpdateKey.UpdateSOKFailed", "Updating Software Object Keys for $GLOBAL(Product_DisplayName) failed."},
		{"UpdateSoftwareObjectKeys.ProductComment", "$GLOBAL(Product_DisplayName)"},
		{"UpdateSoftwareObjectKeys.DistributableFeatureComment", "$GLOBAL(Product_DisplayName) distributable feature"},
		{"UpdateSoftwareObjectKeys.ProviderComponentComment", "$GLOBAL(Product_DisplayName) provider component"},
		{"UpdateSoftwareObjectKeys.PegasusComponentComment", "$GLOBAL(Product_DisplayName) Pegasus component"},
		{"UpdateSoftwareObjectKeys.RemoteManagementFeatureComment", "$GLOBAL(Product_DisplayName)  remote management feature"},
		{"UpdateSoftwareObjectKeys.RemoteManagementComponentComment", "$GLOBAL(Product_DisplayName)  remote management component"},

		// Registry update
		{"Install.RegistryUpdate.initialMsg", "Creating Windows registry entries ..."},
		{"Install.RegistryUpdate.failToCreateMsg", "Creating Windows registry entries failed."},
		{"Install.RegistryUpdate.succCreatedMsg", "Windows registry entries successfully created."},
		{"Install.RegistryUpdate.failToUpdateUninstRegKeyMsg", "Updating the uninstaller Windows registry key failed."},

		{"Install.UninstallISMPProduct", "No available information found for the {0} key in {1} files"},

		{"Install.RebootRequired", "You need to reboot your system"},
		{"Install.RebootPreviouslyRequested", "A previous requested system reboot was not performed.\n Before installing the product, please reboot your system."},

		{"Install.VerifyLockedFiles", "Verifying locked files. Please wait..."},
		{"Install.CheckLockedFiles", "Checking for locked files ..."},
		{"Install.LockedFilesDetectedMsg", "The following locked files were detected: \n {0}"},
		{"Install.NoLockedFilesDetectedMsg", "No locked files were detected."},
		{"Install.DetectedLockedFiles_inst", "The installation program detected locked files. You should stop all the processes that are using these files, or reboot your system before continue with the installation."},
		{"Install.DetectedLockedFiles_uninst", "The uninstallation program detected locked files. You should stop all the processes that are using these files, or reboot your system before continue with the uninstallation."},
		{"CheckLockedFilesPanel.title", "Locked Files"},


//              AIX inittab file

                {"Install.AIX.removeExistingEntry", "Removing  {0} entry from the /etc/inittab file ..." },
                {"Install.AIX.rcFileNotFound", "{0} file not found."},
                {"Install.AIX.alreayExistingEntry", "{0} entry already exists in the /etc/inittab file."},
                {"Install.AIX.creatingEntry", "Creating {0} entry iin the /etc/inittab file ... "},


		// Command execution

		{"ICAInstall.LINUX.CantExecCmd", "Can not execute command:\n{0}"},
		{"ICAInstall.LINUX.ErrExecutingCmd", "Error executing command:\n{0}\n{1}"},
		{"ICAInstall.htmlHeadCommand", "Command"},
		{"ICAInstall.htmlHeadArgs", "Arguments"},
		{"ICAInstall.htmlHeadPid", "Process ID"},


		{"Install.UNIX.ServicesRunningMessage", "The following {0} daemons are running. Please stop them along with all dependent applications. Otherwise, the installer will stop these daemons automatically, <b>but it is recommended that you stop them manually.</b> "},
		{"Install.ServicesRunningMessage", "The following {0} services are running. Please stop them along with all dependent applications. Otherwise, the installer will stop these services automatically, <b>but it is recommended that you stop them manually.</b> <br> Note: After stopping the services, close all \"Services\" or \"Computer Management\" windows that are still opened."},
		{"Install.ProcessesRunningMessage", "The following processes are running : "},

		{"DSDisplayCIMPreviousVersionInfoPanel.title", "Previous Version Check"},
		{"DSDisplayCIMPreviousVersionInfoPanel.description", "The installer has detected the {0} {1} which is a previous version of the $GLOBAL(Product_DisplayName). Please note, this instance of the {0} will be uninstalled."},
		{"DSDisplayCIMPreviousVersionInfoPanel.description.badInstall", "The installer has detected the {0} {1} incomplete installation. Please note, this instance of the {0} will be cleaned from the current operating system."},
		{"DSDisplayCIMPreviousVersionInfoPanel.silent.StopServices", "The following {0} services are running: \n{1}\nPlease stop them along with all dependent applications. After stopping the services, restart the installation program."},
		{"DSDisplayCIMPreviousVersionInfoPanel.UNIX.silent.StopServices", "The following {0} processes are running: \n{1}\nPlease stop them along with all dependent applications. After stopping the processes, restart the installation program."},

		{"StopServiceDispMessagePanel.StopServiceError", "The installer has encountered an error while stopping the following processes:\n {0} \nTry to stop them manually, or retry using the installation program."},
		{"StopServiceDispMessagePanel.Silent.StopServiceError", "The installer has encountered an error while stopping the following processes:\n {0} \nPlease stop them manually before starting the installation program."},
		{"StopServiceDispMessagePanel.title", "Stopping Servers Error"},

		{"DSDisplayCIMPreviousVersionInfoPanel.checkMigrateConfig", "Check 'Migrate Configuration' check box to have the installer automatically migrate the configured CIM server user names and devices."},
		{"Install.StopCimomError", "Failed stopping the CIM Object Manager server: {0}"},

		{"Install.ServiceSuccStoped", "\"{0}\" service successfully stopped."},

		{"UNIXStopPreviousCIMVersionProcesses.InstallWillBeAborted", "The installation will be aborted after this action. Please wait ..."},
		{"UNIXStopPreviousCIMVersionProcesses.title", "Stop Processes"},

		{"UNIXStopPreviousCIMVersionProcesses.StoppingProcesses", "Stopping {0} processes ..."},
		{"UNIXStopPreviousCIMVersionProcesses.StoppinpProcessesFailed", "Failed stopping the following processes: \n{0}"},

		{"DSCIMProviderConfigurationParams.title", "Configuration Parameters"},
		{"DSCIMProviderConfigurationParams.description", "You can optionally set an CIM Server user name and password. "},
		{"DSCIMProviderConfigurationParams.configDevicesMsg", "Also, as part of the installation you can optionally configure one or more managed devices by adding the necessary information into the table below:"},
		{"DSCIMProviderConfigurationParams.userNameLabel", "User Name :"},
		{"DSCIMProviderConfigurationParams.passwordLabel", "Password :"},

		{"DSCIMProviderConfigurationParams.addButtonLabel", "Add"},
		{"DSCIMProviderConfigurationParams.modifyButtonLabel", "Modify"},
		{"DSCIMProviderConfigurationParams.removeButtonLabel", "Remove"},

		{"DSCIMProviderConfigurationParams.noUserName", "No user name specified!"},
		{"DSCIMProviderConfigurationParams.noPassword", "No password specified!"},

		{"DSCIMProviderConfigurationParams.deviceTypeColumnName", "Device Type"},
		{"DSCIMProviderConfigurationParams.ipColumnName", "IP Address"},
		{"DSCIMProviderConfigurationParams.alternateIPColumnName", "Alternate IP"},

		{"DSCIMProviderConfigurationParams.userNameColumnName", "User Name"},
		{"DSCIMProviderConfigurationParams.paswordColumnName", "Password"},

		{"DSCIMProviderConfigurationParams.serverUserNameLabel", "Server User Name:"},
		{"DSCIMProviderConfigurationParams,consoleAddDevicesDescription", "Add one or more managed devices to be configured after installation:"},

		{"DSCIMProviderConfigurationParams,consoleAddDevice", "Add new device"},
		{"DSCIMProviderConfigurationParams.consoleListDevices", "List devices"},
		{"DSCIMProviderConfigurationParams.consoleRemoveDevice", "Remove device from the list"},
		{"DSCIMProviderConfigurationParams.consoleContinue", "Continue with the installation"},
		{"DSCIMProviderConfigurationParams.consoleChooseOption", "Enter one of the options above:"},
		{"DSCIMProviderConfigurationParams.consoleChooseDeviceType", "Device type ({0}, {1} or {2}) [{0}]:"},
		{"DSCIMProviderConfigurationParams.consoleInvalidDeviceType", "Invalid device type! Valid options are {0}, {1} or {2}."},
		{"DSCIMProviderConfigurationParams.consoleIPAddress", "IP Address [required]: "},
		{"DSCIMProviderConfigurationParams.consoleIPAddressInvalid", "Invalid IP address format!"},
		{"DSCIMProviderConfigurationParams.consoleAlternateIPAddress", "Alternate IP Address [optional]:"},
		{"DSCIMProviderConfigurationParams.consoleUserName", "User Name:"},
		{"DSCIMProviderConfigurationParams.consoleUserNameInvalid", "Please specify an user name!"},
		{"DSCIMProviderConfigurationParams.consolePassword", "Password:"},
		{"DSCIMProviderConfigurationParams.consolePasswordInvalid", "Please specify a password!"},
		{"DSCIMProviderConfigurationParams.consoleDeviceAdded", "Device added to the list!"},
		{"DSCIMProviderConfigurationParams.consoleRemoveDescription", "Enter the device number to be deleted: "},
                {"DSCIMProviderConfigurationParams.consoleRemoved", "Device removed!"},
                {"DSCIMProviderConfigurationParams.consoleNoDevicesConfig", "No configured devices!"},
		{"DSCIMProviderConfigurationParams.silentNoDevicesConfigured", "No devices information defined into the response file."},
		{"DSCIMProviderConfigurationParams.silentDeviceConfigParamsTemplate", "DeviceType; IP Address; Alternate IP Address; User Name; Password"},
		{"DSCIMProviderConfigurationParams.silentWrongDeviceConfigParams", "The device parameters defined by the -G {0} variable does not respect the following template: {1}"},
		{"DSCIMProviderConfigurationParams.silentWrongDeviceType", "The device type \"{0}\" defined by the -G {1} response file variable is unknown. Please use {2}, {3} or {4}."},
                {"DSCIMProviderConfigurationParams.silentWrongIPAddress", "The IP Address \"{0}\" defined by the -G {1} response file variable is invalid.\n Please update the response file with a valid IP address and restart the installation."},
		{"DSCIMProviderConfigurationParams.silentWrongAlternateIPAddress", "The alternate IP Address \"{0}\" defined by the -G {1} response file variable is invalid.\nPlease update the response file with a valid alternate IP address and restart the installation."},
		{"DSCIMProviderConfigurationParams.silentNoUserName", "No user name specified by the -G {0} response file  variable."},
		{"DSCIMProviderConfigurationParams.silentNoPassword", "No password specified by the -G {0} response file variable."},
		{"DSDeviceInteractivePopup.TestConnection", "Test Connection"},

		{"DSDeviceInteractivePopup.invalidIPAddress", "Invalid {0}!"},
                {"DSDeviceInteractivePopup.noParameter", "No {0} specified"},
                
                {"DSDeviceInteractiveForm.noSelectedDevice", "No selected devices. Please select a device before modify/remove it."},
                {"DSDeviceInteractiveForm.noConfigDevices", "No devices available for this action!"},

		{"SLP.description", "Service Location Protocol"},
		{"DSCheckServiceLocationProtocol.noSLP", "No {0} active on the system."},
		{"DSCheckServiceLocationProtocol.SLPinstalledByCurrentApp", "Found \"{0}\" active installed by the $GLOBAL(Product_DisplayName)"},
		{"DSCheckServiceLocationProtocol.SLPinstalledBySVCC", "<b>WARNING:</b> The installation program has detected the \"{0}\" was previously installed by the \"{1}\". You can only have one \"{0}\" Windows Service running on your system. The $GLOBAL(Product_DisplayName) will not install another \"{0}\". If you later uninstall \"{1}\", you will no longer have a \"{0}\". You will have to manually install the $GLOBAL(Product_DisplayName) -  \"{0}\" to reestablish a \"{0}\" service on your system."},
		{"DSCheckServiceLocationProtocol.SLPinstalledBySVCC.interactive.log", "WARNING: The installation program has detected the \"{0}\" was previously installed by the \"{1}\". You can only have one \"{0}\" Windows Service running on your system. The $GLOBAL(Product_DisplayName) will not install another \"{0}\". If you later uninstall \"{1}\", you will no longer have a \"{0}\". You will have to manually install the $GLOBAL(Product_DisplayName) -  \"{0}\" to reestablish a \"{0}\" service on your system."},
		{"DSCheckServiceLocationProtocol.SLPinstalledByESS", "Found \"{0}\" active installed by the \"{1}\". The installation continues since the \"{1}\" will be uninstalled."},
		{"DSCheckServiceLocationProtocol.SLPinstalledByUnknownApp", "<b>WARNING:</b> The installation program has detected the \"{0}\" was previously installed into the system. <br><br>Since you can only have one \"{0}\" running on your system, either cancel the installation, uninstall the existing  \"{0}\" and let the $GLOBAL(Product_DisplayName) install its own instance of \"{0}\" or continue the installation having the $GLOBAL(Product_DisplayName) use the current instance."},
		{"DSCheckServiceLocationProtocol.SLPinstalledByUnknownApp.interactive.log", "WARNING: The installation program has detected the \"{0}\" was previously installed into the system. Since you can only have one \"{0}\" running on your system, either cancel the installation, uninstall the existing  \"{0}\" and let the $GLOBAL(Product_DisplayName) install its own instance of \"{0}\" or continue the installation having the $GLOBAL(Product_DisplayName) use the current instance."},

		{"DSCheckServiceLocationProtocol.title", "Service Location Protocol Detection"},

		{"DSCheckServiceLocationProtocol.silent.SLPinstalledBySVCC", "WARNING: The installation program has detected the \"{0}\" was previously installed by the \"{1}\". You can only have one \"{0}\" running on your system. The $GLOBAL(Product_DisplayName) will not install another \"{0}\". If you later uninstall \"{1}\", you will no longer have a \"{0}\". You will have to manually install the $GLOBAL(Product_DisplayName) -  \"{0}\" to reestablish a \"{0}\" on your system. If you want the $GLOBAL(Product_DisplayName) use the existing \"{0}\", set the response file variable \"useExistingSlp\" to \"yes\" value and restart the installation using \"-options <response_file_path>\" launcher arguments."},
		{"DSCheckServiceLocationProtocol.useExistingSlp", "Use existing \"{0}\" own by the \"{1}\"."},
		{"DSCheckServiceLocationProtocol.silent.SLPinstalledByUnknownApp", "WARNING: The installation program has detected the \"{0}\" was previously installed into the system. Since you can only have one \"{0}\" running on your system and you want the $GLOBAL(Product_DisplayName) use the existing \"{0}\", set the response file variable \"useExistingSlp\" to \"yes\" value and restart the installation using \"-options <response_file_path>\" launcher arguments."},
		{"DSCheckServiceLocationProtocol.useExistingForeignSlp", "Use existing foreign \"{0}\"."},

		{"DSSetCIMConfiguration.NoCimUser", "No CIM user to configure."},
		{"DSSetCIMConfiguration.SetCimUser", "Setting \"{0}\" CIM user name ..."},
		{"DSSetCIMConfiguration.SetCimUserDone", "The \"{0}\" CIM user name successfully set."},
                {"DSSetCIMConfiguration.SetCimUserSkipped", "Setting \"{0}\" CIM user name skipped because a reboot was required and the CIM server was not started. This action works with the CIM server running. After the reboot, you can continue with the $GLOBAL(Product_DisplayName)  configuration steps described by the installation/configuration manual."},
		{"DSSetCIMConfiguration.SetDevice", "Adding the device : {0} : {1} "},
                {"DSSetCIMConfiguration.SetDeviceDone", "Device sucessfully added."},
                {"DSSetCIMConfiguration.title", "Set Configuration"},

                {"DSPortsConfigAction.setConfig", "Setting CIM Server configuration ... "},
                {"DSPortsConfigAction.setConfigDone", "The CIM Server configuration successfully set."},
                {"DSPortsConfigAction.statusDetail", "Setting CIM Server configuration ..."},

                {"DSDisplayPreviousCIMInfoPanel.description", "The installer has detected in the system, {0} {1} which is a previous version of the $GLOBAL(Product_DisplayName). Please note, this instance of the {0} will be uninstalled."},
                {"DSDisplayPreviousCIMInfoPanel.migrateConfig", "Migrate Configuration"},
                {"DSDisplayPreviousCIMInfoPanel.title", "Previous Version Check"},
		{"DSDisplayPreviousCIMInfoPanel.setDefaultCommProtocol", "Unable to determine the communication protocol for the previously installed CIM server! \n\nPlease deselect the \"Migrate Configuration\" check box since the action cannot be completed."},
		{"DSDisplayPreviousCIMInfoPanel.setDefaultPorts", "Unable to determine the communication port for the previously installed CIM server! \n\nPlease deselect the \"Migrate Configuration\" check box since the action cannot be completed."},
		{"DSDisplayPreviousCIMInfoPanel.setDefaultCommProtocolSilent", "Unable to determine the communication protocol for the previously installed CIM server. \n\nPlease set the -W checkPreviousVersion.migrateConfiguration response file option to \"false\" value and restart the installation."},
		{"DSDisplayPreviousCIMInfoPanel.setDefaultPortsSilent", "Unable to determine the communication port for the previously installed CIM server. \n\nPlease set the -W checkPreviousVersion.migrateConfiguration response file option to \"false\" value and restart the installation."},

		{"Install.FileNotFound", "File not found: \"{0}\" ."},
		{"BackupFiles.backupAccounts", "Extracting CIM accounts from the CIM agent previous version ... "},
		{"BackupFiles.backupAccountsNone", "No configured CIM accounts found for the CIM agent previous version."},
		{"BackupFiles.backupAccountsDone", "Successfully extracted {0} CIM accounts which will be re-configured for the currently installing CIM agent and will be available when the $GLOBAL(Product_DisplayName) installation finishes."},
		{"BackupFiles.backupDevices", "Extracting CIM devices from the CIM agent previous version ..."},
		{"BackupFiles.backupDevicesDone", "Successfully extracted {0} CIM devices which will be re-configured for the currently installing CIM agent."},
		{"BackupFiles.backupDevicesNone", "No configured devices found for the CIM agent previous version."},

		{"DSMigrateCIMConfiguration.SetCimUsersSkipped", "CIM accounts migrate procedure from previous version was skipped since a reboot was required and the CIM server has not been started.Adding CIM users works only with the CIM server running."},
		{"DSMigrateCIMConfiguration.SetCimUser", "Migrating \"{0}\" CIM account ... "},
		{"DSMigrateCIMConfiguration.SetCimUserDone", "The \"{0}\" CIM account has been successfully migrated into the current CIM server instance."},
		{"DSMigrateCIMConfiguration.ServerFailedStarting", "Migrating CIM accounts has been skipped since the CIM Server failed to start.Adding CIM users works only with the CIM server running."},

		{"DSMigrateCIMDevices.SetDevice", "Migrating device configuration : {0} : {1} : {2}"},
		{"DSMigrateCIMDevices.SetDeviceDone", "Device configuration migrated."},

		{"InstallSharedNTService.SkipInstall", "Skipping {0} installation ..."},
		{"InstallSharedNTService.SkipUninstall", "Skipping {0} uninstallation ..."},

		{"InstallSLPAction.installationFailed", "{0} installation failed."},
		{"InstallSLPAction.uninstallationFailed", "{0} uninstallation failed."},
		{"InstallSLPAction.NoSuchConfFile", "No such {0} configuration file: {1}"},
		{"InstallSLPAction.NoSuchRegFile", "No such {0} registration file: {1}"},

		{"DSSetPegasusCerts.statusDetail", "Enabling SSL communication ... "},
		{"DSSetPegasusCerts.setConfig", "Enabling SSL communication ... "},
		{"DSSetPegasusCerts.setConfigDone", "SSL communication enabled."},

		{"KillInstallLocationRunningProcesses.StoppingProcesses", "Stopping remaining running processes ..."},
		{"KillInstallLocationRunningProcesses.StoppinpProcessesFailed", "Failed stopping the following processes: \n{0}"},

		{"SSLExternalFiles.description", "Installing OpenSSL files ..."},
		{"JREExternalFiles.description", "Installing Java files ..."},
		{"SLPExternalFiles.description", "Installing OpenSLP files ..."},
		{"LibExternalFiles.description", "Installing provider libraries ..."},
		{"MofExternalFiles.description", "Installing MOF files ..."},

		{"ICALapPanel.licenseNotAccepted", "License not accepted. After you read and accept the license, please set \"-G licenseAccepted=true\" variable into the response file and restart the installation."},

		{"DSCIMProviderConfigurationParams.deviceTitle", "Add new device"},
		{"DSCIMProviderConfigurationParams.modifyTitle", "Modify device"},

		{"DSCIMProviderConfigurationParams.TitleRemove", "Confirm item remove"},
		{"DSCIMProviderConfigurationParams.ConfirmRemove", "Are you sure you want to remove the item?"},

		{"PackageLPP.Found", "The following prerequisite installp packages were found installed on the system: \n {0} "},
		{"PackageLPP.LowerVersion", "The following installp packages were found installed at a lower version then required:  \n {0} "},
		{"PackageLPP.MissingPackages", "The following required installp packages are missing.: \n  {0}"},

		{"EnablePegasusAuthentication.statusDetail", "Enabling CIM server authentication ..."},
		{"EnablePegasusAuthentication.setConfigDone", "CIM server authentication enabled."},

		{"CreateCIMUsers.skippingUserCreation", "Skipping {0} CIM user creation since already exists."},
		{"CreateCIMUsers.createPasswdFile", "Creating {0} file ..."},
		{"ICAInstall.Wrn", "Please see the log file \"{0}\" for detailes."},
		{"DsIInit.ProductVersion", "This summary log is an overview of the sequence of the installation of the {0}"},

		{"ICAInstallPuttyConfigSvc.ConfigIntructions", "The $P(localizedDisplayName) will connect to the {0} using the Secure Shell (ssh) protocol. You need to supply a file containing the SSH2 RSA private key for the ssh client connection now. This file will be copied on the system by the installation program.<br> <br>If you have not generated the private key file yet, you can do it now using the PuTTYgen utility: <br><br>1. Start->Programs->PuTTY->PuTTYgen <br>2. Select type of key: <b>SSH2 RSA</b> <br>3. Click <b>Generate</b> button<br>4. Move cursor around the blank area of Key section to generate random number<br>5. Click <b>Save public key</b> button<br>&nbsp&nbsp - you will provide this key to the {0} later<br>6. Click <b>Save private key</b> button<br>&nbsp&nbsp - you will provide this key to the installation wizard now<br>7. Click <b>Yes</b> on the PuTTYgen warning<br>&nbsp&nbsp - you do not need a passphrase<br>8. Type the filename below or browse for the .ppk file for the PuTTY private key<br> "},
		{"SVCShortName", "SVC"}

	};


	/**
	 * ListResourceBundle calls this method when the bundle is first asked for a key or for its key
	 * set, and copies the rows into its own map at that point. Lookups then read the map, not this
	 * method. A key absent from the table makes getString fall through to any parent bundle, and
	 * then throw MissingResourceException.
	 */
	public Object[][] getContents(){
		// Returns the shared static array itself, not a copy. The final modifier only fixes the
		// reference, so rows could still be changed in place, but such changes made after the
		// first lookup would not appear in results, because the bundle has already built its map.
		return contents;
	}
}
