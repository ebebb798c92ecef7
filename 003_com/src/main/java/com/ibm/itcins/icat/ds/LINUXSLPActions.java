package com.ibm.itcins.icat.ds;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.LINUXUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.exceptions.RequiredArgumentException;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** Implement LINUX slp specific actions
 *
 */
public class LINUXSLPActions extends UNIXSLPActions {


    /** Check if SLP is installed
     *  1. check if is running through ps
     *  2. check if slp.conf exists
     */
    @Override
    public boolean isSLPInstalled() throws ServiceException, IOException {

        // Either a running slpd or an existing /etc/slp.conf counts as installed, so a leftover
        // conf file with no daemon still returns true.
        LINUXUtl utils = new LINUXUtl();
        String moduleName = "slpd";
        String moduleFile = "/etc/slp.conf";

        //1. check if is running through ps
        String[][] slpdRunning = utils.getProcessesStartedWithExecutable(moduleName, false);

        //2. check if slp.conf exists
        File slpConfFile = new File(moduleFile);
        boolean slpConfFileExists = slpConfFile.exists();
        if (slpConfFileExists) {
            //logged only once
            ShowMessage.writeLogOutputOnce("linux_slpConf_file_exists", ShowMessage.gi("Ins").resolve("Install.FileFound", new String[]{moduleFile}, null));
        }

        return (((slpdRunning != null) && (slpdRunning.length > 0)) || slpConfFileExists);
    }

    /** Get SLP install path -- only if was found by checking a running process
     */
    @Override
    public String getSLPInstallPath() throws ServiceException, IOException {

        // Returns "" when no slpd process is found. With several processes, column 1 of the first
        // row is used.
        LINUXUtl utils = new LINUXUtl();
        String moduleName = "slpd";

        //1. check if is running through ps
        String slpInstallPath = "";
        String[][] slpdRunning = utils.getProcessesStartedWithExecutable(moduleName, false);
        if ((slpdRunning != null) && (slpdRunning.length > 0)) {
            slpInstallPath = slpdRunning[0][1];
        }

        return slpInstallPath;
    }

    /** Install SLP
     *  Copy script file to /etc/init.d directory
     *  Copy slp.conf file to /etc directory
     *  Install slp as service - may be optional
     *
     *  @param serviceAbsolutePath - the absolute path of the service file to be installed
     *  @param serviceName - the name of the service file in /etc/init.d
     *  @param installAsService - 1 install the file as service, any other number only copy it to /etc/init.d
     *  @param librariesSourceDirectory - the source directory of the libraries; must not be empty
     *  @param configFilePath - the slp.conf absolute file path
     *  @param regFilePath - the slp.reg absolute file path
     *  @param regFileName - name shown in the messages about missing configuration files
     *  @return true if the service file was installed
     *  @throws ServiceException, CmdException, IOException
     */
    @Override
    public boolean installSLP(String serviceAbsolutePath, String serviceName, int installAsService,
            String librariesSourceDirectory, String configFilePath, String regFilePath, String regFileName) throws ServiceException, CmdException, IOException {

        boolean installed = false;

        // Null or blank serviceAbsolutePath or librariesSourceDirectory throws before any file is
        // touched.
        if ((serviceAbsolutePath == null) || (serviceAbsolutePath.trim().length() == 0)) {
            throw new RequiredArgumentException(getClass().getName(), "installSLP", "serviceAbsolutePath");
        }

        if ((librariesSourceDirectory == null) || (librariesSourceDirectory.trim().length() == 0)) {
            throw new RequiredArgumentException(getClass().getName(), "installSLP", "librariesSourceDirectory");
        }
        FileService fileService = (FileService) wizardServices.getService("fileService");

        //copy configuration files
        if ((configFilePath.length() > 0) && (new File(configFilePath).exists())) {
            String tempFile1 = FileUtils.createFileName("/etc", new File(configFilePath).getName());
            fileService.copyFile(configFilePath, tempFile1, true);
            //set permisions
            Utilities.setConfigFilePermission(tempFile1);
        } else {
            String errorMsg = ShowMessage.gi("Ins").resolve("InstallSLPAction.NoSuchConfFile", new String[]{regFileName, configFilePath}, null);
            // Thrown before the reg file or the service script is copied, so /etc/init.d is left
            // unchanged.
            throw new FileNotFoundException(errorMsg);
        }

        //a missing reg file is only logged
        if ((regFilePath.length() > 0) && (new File(regFilePath).exists())) {
            String tempFile2 = FileUtils.createFileName("/etc", new File(regFilePath).getName());
            fileService.copyFile(regFilePath, tempFile2, true);
            //set permisions
            Utilities.setConfigFilePermission(tempFile2);
        } else {
            ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("InstallSLPAction.NoSuchRegFile", new String[]{regFileName, regFilePath}, null));
        }

        LINUXUtl lUUtl = new LINUXUtl();
        // A missing service file only logs a warning and returns false. The conf and reg files
        // already copied stay in /etc.
        if ((new File(serviceAbsolutePath)).isFile()) {
            //copy the service file under the requested service name
            fileService.copyFile(serviceAbsolutePath, "/etc/init.d/" + serviceName, true);
            lUUtl.setExecutePermisions("/etc/init.d/" + serviceName);
            // Any value other than 1 leaves the script copied and executable but unregistered.
            if (installAsService == 1) {
                lUUtl.installService(serviceName);
            }
            installed = true;
        } else {
            ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.NoSuchFile", new String[]{serviceAbsolutePath}, null));
        }


        return installed;
    }

    /** Uninstall SLP
     *  Uninstall service identified by serviceName, stop the service first if stopFirst is true
     *  Delete the configuration files from /etc
     *  @param serviceName - the name of the service file in /etc/init.d
     *  @param libPath
     *  @param configFile1Name
     *  @param configFile2Name
     *  @param serviceDisplayName
     *  @param stopFirst - false - do not stop the service first, true - stop the service
     *  @param bundleName
     *  @return true, or false if the file service is not available
     */
    @Override
    public boolean uninstallSLP(String serviceName, String libPath, String configFile1Name,
            String configFile2Name, String serviceDisplayName, boolean stopFirst, String bundleName) {

        // The stop, uninstall and kill steps run only when /etc/init.d/serviceName is a file. The
        // /etc config files are deleted in either case.
        boolean uninstalled = false;
        LINUXUtl lUUtl = new LINUXUtl();
        if ((new File("/etc/init.d/" + serviceName)).isFile()) {
            FileService fileService = null;
            try {
                fileService = (FileService) ICAInstGlobals.getService("fileService");
            } catch (ServiceException se) {
                // Returning here also skips the config file deletion below. This is the only path
                // that returns false.
                ShowMessage.gi("Ins").fatalError1(this, "", "Install.ServiceExceptionOccured", se.getMessage());
                return uninstalled;
            }

            //1. stop the service
            if (stopFirst) {
                CmdException theCmdEx = null;
                IOException theIOEx = null;
                ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("Install.StoppingService", new String[]{serviceDisplayName}, null));
                boolean stopped = false;
                // stopped is true only when stopService returns without an exception. Failures are
                // logged as warnings and the uninstall continues.
                try {
                    lUUtl.stopService(serviceName);
                    stopped = true;
                } catch (CmdException e) {
                    theCmdEx = e;
                } catch (IOException e) {
                    theIOEx = e;
                }

                if (theCmdEx != null) {
                    ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured", new String[]{theCmdEx.getMessage()}, null));
                }
                if (theIOEx != null) {
                    ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[]{theIOEx.getMessage()}, null));
                }
                //2. check if was stopped
                if (stopped) {
                    ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("Install.ServiceStopped", new String[]{serviceDisplayName}, null));
                }
            }
            //3. uninstall the service
            try {
                lUUtl.uninstallService(serviceName);
            } catch (CmdException e) {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured", new String[]{e.getMessage()}, null));
            } catch (IOException e) {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[]{e.getMessage()}, null));
            }

            //4. get the process's ID
            int procID = 0;

            try {
                procID = lUUtl.getProcessID(serviceName);
            } catch (CmdException e) {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured", new String[]{e.getMessage()}, null));
            } catch (IOException e) {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[]{e.getMessage()}, null));
            }

            if (procID == -2) {	// -2 - no such service
                //5 and 6 - nothing to do -- service not running
            } else {
                //5. check if we got process ID > 1
                if (procID > 1) {
                    //6. kill the process
                    try {
                        lUUtl.killProc(procID);
                        ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.LINUX.ExecCmd", new String[]{lUUtl.getCommand()}, null));
                        if (lUUtl.getMessage() != null && lUUtl.getMessage().trim().length() > 0) {
                            ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.LINUX.CmdOut", new String[]{lUUtl.getMessage()}, null));
                        }
                    } catch (CmdException e) {
                        ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured", new String[]{e.getMessage()}, null));
                    } catch (IOException e) {
                        ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[]{e.getMessage()}, null));
                    }
                } else {
                    ShowMessage.writeLogOutput("err", ShowMessage.gi("Ins").resolve("Install.LINUX.CantStopProcess", new String[]{serviceName}, null));
                }
            }
            try {
                // The script is deleted even if stopping, uninstalling or killing failed.
                // ServiceRemoved is logged even if the deletion throws.
                fileService.deleteFile("/etc/init.d/" + serviceName);
            } catch (ServiceException se) {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured", new String[]{se.getMessage()}, null));
            }
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("Install.ServiceRemoved", new String[]{serviceDisplayName}, null));

        }
        
        //delete the configuration files from /etc
        String[] configFiles = new String[]{FileUtils.createFileName("/etc", new File(configFile1Name).getName()),
            FileUtils.createFileName("/etc", new File(configFile2Name).getName())};
        for (int i = 0; i < configFiles.length; i++) {
            if (new File(configFiles[i]).exists()) {
                ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.LINUX.DelFile", new String[]{configFiles[i]}, null));
                // Uses File.delete rather than the file service, so a failed deletion is logged,
                // not thrown.
                if (!(new File(configFiles[i])).delete()) {
                    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.LINUX.CantDelFile", new String[]{configFiles[i]}, null));
                }
            }
        }

        return true;
    }

    /** Check if the SLP service exists
     *  @param serviceName
     *  @param serviceFileName - the service checked for installation
     *  @return true if the service check wrote nothing to the error output
     */
    @Override
    public boolean isSLPActiveAsService(String serviceName, String serviceFileName) throws IOException {
        // serviceName is not used, and the return value of isServiceInstalled is ignored. The
        // result depends only on the check writing nothing to its error output.
        LINUXUtl lUUtl = new LINUXUtl();

        lUUtl.isServiceInstalled(serviceFileName);
        return (lUUtl.getCommandErr().trim().length() == 0 ? true : false);
    }

    /** Check if SLP is running
     *  @param serviceName
     *  @return true if the service is running
     */
    @Override
    public boolean isSLPRunning(String serviceName) throws IOException {
        LINUXUtl lUUtl = new LINUXUtl();
        return lUUtl.isServiceRunning(serviceName);
    }

    /** stop slp
     *  @param serviceName
     *  @return true if can be stoped Linux platform
     */
    @Override
    public boolean stopSLPService(String serviceName) throws IOException {

        // Stops only a running service and always returns true. The command and its output are
        // logged even when the output is empty.
        LINUXUtl lUUtl = new LINUXUtl();

        if (lUUtl.isServiceRunning(serviceName)) {
            lUUtl.stopService(serviceName);
            ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.CmdToBeExecuted", new String[]{lUUtl.getCommand()}, null));
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("Install.LINUX.CmdOut", new String[]{lUUtl.getMessage()}, null));
        }

        return true;
    }
}
