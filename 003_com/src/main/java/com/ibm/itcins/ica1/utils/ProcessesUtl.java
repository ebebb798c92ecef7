/*
 * Declares the service and process control operations the installer calls: querying, starting,
 * stopping and installing services, including application server services. In this class each
 * operation returns a fixed default: false, null, 0, "" or -1. The static instantiate methods
 * create the object through BldUtil by class name and can attach the wizard services of a
 * component or panel bean. The Class objects used for those names are loaded lazily and kept in
 * static fields.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class ProcessesUtl {
    /**
     * Process status codes for callers to compare results against.
     */
    public static final int PROCESS_STARTED = 0;
    public static final int PROCESS_STOPPED = 1;
    public static final int PROCESS_FAILED_STARTING = 2;
    public static final int PROCESS_ALREADY_RUNNING = 3;

    /**
     * Protected so code in the same package or subclasses can use it; it is set only by
     * instantiate(Object) and stays null after the no-argument instantiate.
     */
    protected WizardServices wizardServices = null;

    //
    //  ========================================================
    //
    //  Interfaces:
    //
    //		isServiceInstalled 	: IN String srvName, OUT boolean (throws ServiceException)
    //		isServiceRunning 		: IN String srvName, OUT boolean (throws ServiceException)
    //		stopService						: IN String srvName, OUT boolean (throws ServiceException)
    //
    public boolean isServiceInstalled(String srvName) throws ServiceException {
        // Reports false here, so srvExistsAndRuns is false unless this method is overridden.
        return false;
    }

    public boolean isServiceRunning(String srvName) throws ServiceException {
        return false;
    }

    public boolean isServiceRunning(String srvName, String[]args) throws ServiceException {
        return false;
    }

    public boolean stopService(String srvName) throws ServiceException {
        return false;
    }

    public boolean stopService(String srvName, String args, int timeOut, ActionTimeBasedPercentEstimator estimator) throws java.io.IOException, ServiceException {
        return false;
    }

    /*
     * utility methods
     */

    public String getServiceDescription(String srvName) throws ServiceException { return null; }

    /**
     * The && stops early, so isServiceRunning is only called for a service reported as installed.
     * Both calls are virtual and reach any overriding implementation.
     */
    public boolean srvExistsAndRuns(String srvName) throws ServiceException {
        if (isServiceInstalled(srvName) &&
                isServiceRunning(srvName)) { return true; }

        return false;
    }

    public void changeNTSrvStartType(String srvName, int iMode) throws ServiceException { }

    public int getNTSrvStartType(String srvName) throws ServiceException { return 0; }

    /**
     * The install, uninstall and start methods here return -1, which callers should treat as
     * failure rather than as a process exit code.
     */
    public int installWASService(String srvName, String cmdLocation, String wasHome, String profileName, String nodeName, String serverName, String sysUsrId, String sysUsrPwd, boolean autoStart, int timeout) throws ServiceException, java.io.IOException { return -1; }

    public int installWASService(String srvName, String cmdLocation, String wasHome, String profileName, String nodeName, String serverName, String sysUsrId, String sysUsrPwd, boolean manualMode, boolean backup, int timeout) throws ServiceException, java.io.IOException { return -1; }

    public java.util.Hashtable getWASInstalledServices(String wasHome) throws ServiceException { return null; }

    public int uninstallService(WizardServices srvs, String srvName, boolean manualMode) throws ServiceException { return -1; }

    public int startService(String uninstallFolder, String installFolder, int waitTime, ActionTimeBasedPercentEstimator actionMonitor, String[] auxCommands) throws CmdException, java.io.IOException, ServiceException { return -1; }

    public int startService(String installCmd, String cmdOptions, int waitTime, ActionTimeBasedPercentEstimator actionMonitor) throws CmdException, java.io.IOException, ServiceException { return -1; }

    public int startService(String srvName, int waitTime, ActionTimeBasedPercentEstimator actionMonitor) throws CmdException, java.io.IOException, ServiceException { return -1; }

    public String getServiceInstallCommand(String srvName) throws ServiceException { return ""; }

    public int installService(String srvName, String cmdServer, String cmdOptions, int waitTime) throws java.io.IOException, CmdException { return -1; }

    public int installService(String srvName, String cmdServer, String cmdOptions, int waitTime, boolean redirectStdErr) throws java.io.IOException, CmdException { return -1; }

    public int installService(String srvName, String cmdServer, String srvDisplayName, String[] jvmArgs, int waitTime, boolean redirectStdErr) throws java.io.IOException, CmdException { return -1; }

    public String getNTSrvUser(String srvName) throws ServiceException { return null; }

    public int installWAS6Service(String srvName, String cmdLocation, String wasHome, String profileName, String cellName, String nodeName, String serverName, String sysUsrId, String sysUsrPwd, String cmdNameWin, String logsLocation, String jvmArgs, boolean manualMode, String appName, int timeout) throws ServiceException, java.io.IOException { return -1; }

    /**
     * Filled in on first use by involvedClasses and the instantiate methods. Unsynchronized, so
     * two threads may each load the same class; both get the same Class object from Class.forName.
     */
    static Class bldUtilClass;


    static Class icaInstGlobalsClass;


    static Class processesUtlClass;

    /**
     * Returns the fully qualified names of BldUtil and ICAInstGlobals by loading those classes, so
     * a missing class surfaces here as NoClassDefFoundError.
     */
    public static String[] involvedClasses() {
        return new String[]{
                (bldUtilClass == null ? (bldUtilClass = classForName("com.ibm.itcins.ica1.utils.BldUtil")) : bldUtilClass).getName(),
                (icaInstGlobalsClass == null ? (icaInstGlobalsClass = classForName("com.ibm.itcins.ica1.utils.ICAInstGlobals")) : icaInstGlobalsClass).getName()
        };
    }

    /**
     * The object is created by class name through BldUtil and cast back, so whatever
     * BldUtil.instantiate returns for this name must be a ProcessesUtl.
     */
    public static ProcessesUtl instantiate() {
        return ((ProcessesUtl)(BldUtil.instantiate((processesUtlClass == null ? (processesUtlClass = classForName("com.ibm.itcins.ica1.utils.ProcessesUtl")) : processesUtlClass).getName())));
    }

    /**
     * Same creation as above, then the wizard services are taken from the given bean so later
     * service calls can use them.
     */
    public static ProcessesUtl instantiate(Object componentOrPanelBean) {
        ProcessesUtl result = (ProcessesUtl)(BldUtil.instantiate((processesUtlClass == null ? (processesUtlClass = classForName("com.ibm.itcins.ica1.utils.ProcessesUtl")) : processesUtlClass).getName()));
        result.wizardServices = BldUtil.getServices(componentOrPanelBean);
        return result;
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError so the lazy
     * loads above can be used inside expressions.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
