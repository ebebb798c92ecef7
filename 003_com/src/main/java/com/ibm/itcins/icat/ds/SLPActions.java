package com.ibm.itcins.icat.ds;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.IOException;

/**
 *  SLPActions - This class contains all methods concerning SLP.
 *
 */
public abstract class SLPActions {


    /**
     * Defines the command name of the SLP daemon.
     */
    public static final String SLP_DAEMON_NAME = "slpd";

    /**
     * Install mode flag: install a new SLP instance.
     */
    public static final int INSTALL_NEW_INSTANCE = 0;

    /**
     * Install mode flag: use an already installed SLP instance.
     */
    public static final int USE_INSTALLED_INSTANCE = 1;


    /**
     * Instance variable for ICAInstConst object.
     */
    protected ICAInstConst bundle = null;


    /**
     * Instance variable for WizardServices object.
     */
    protected WizardServices wizardServices = null;


    /**
     * Action Class Constructor.<br>
     * Instantiate ICAInstConst (bundle resources) for the Action Class
     */
    public SLPActions() {
        // The bundle is created reflectively from its class name, and that Class is cached in
        // icaInstConstClass. The wizard services are read from the globals once, at construction.
        super();
        bundle = (ICAInstConst) Utilities.instantiate((icaInstConstClass == null? (icaInstConstClass = classForName("com.ibm.itcins.ica2.ICAInstConst")): icaInstConstClass).getName());
        wizardServices = ICAInstGlobals.getServices();
    }


    /**
     * involvedClasses - returns a list with all classes which could be used by a class
     * @return String[]
     */
    public static String[] involvedClasses() {
        // BldUtil is looked up on first call and kept in bldUtilClass.
        return new String[] {
            (SLPActions.bldUtilClass == null? (SLPActions.bldUtilClass = classForName("com.ibm.itcins.ica1.utils.BldUtil")): SLPActions.bldUtilClass).getName()
        };
    }


    /**
     * Instantiates a SLPActions object.
     *
     * @return instance of SLPActions
     */
    public static SLPActions instantiate() {
        // SLPActions is abstract. The object returned is whatever BldUtil.instantiate yields for
        // this name, and it must be a subclass for the cast to succeed.
        return (SLPActions) BldUtil.instantiate((SLPActions.slpActionsClass == null? (SLPActions.slpActionsClass = classForName("com.ibm.itcins.icat.ds.SLPActions")): SLPActions.slpActionsClass).getName());
    }


    /**
     * isSLPInstalledByProduct - Check if the installed SLP overlaps with the last install path
     * of the given product.
     *
     * @param product -  name of the product whose last install path is checked
     * @return true if SLP is installed and its path overlaps with the product's install path
     */
    public boolean isSLPInstalledByProduct(String product)
    throws ServiceException, IOException {

        String lastInstallPath = ICASoftwareObjectUtils.getLastInstallPath(product);
        // An empty last install path means no SLP driver is recorded for the product, and the
        // result is then false.
        boolean foundASlpDrv = !(lastInstallPath.trim().equals(""));  // if last Install Path is not empty found a SLP driver

        boolean retCode = false;

        // isSLPInstalled() is evaluated first, so it runs even when the product has no install
        // path.
        if (this.isSLPInstalled() && foundASlpDrv) {

            String slpPath = this.getSLPInstallPath();

            // A blank SLP path also yields false.
            if (slpPath != null && slpPath.trim().length() > 0 && lastInstallPath != null) {


                // use the same path canonization for both
                slpPath = FileUtils.canonizePath(slpPath);
                // Both paths get the same canonization so they are compared in one form. Overlap
                // means one is a case-insensitive prefix of the other, ending at a path separator,
                // in either direction. For example, "C:/prod" and "C:/prod/slp" match, but "C:/prod"
                // and "C:/prod2" do not.
                lastInstallPath = FileUtils.canonizePath( lastInstallPath );

                // Check if the path of the found SLP instance and the path of the product overlap
                retCode = (isPathPrefix(lastInstallPath, slpPath) || isPathPrefix(slpPath, lastInstallPath));

            }  // end if

        }  // end if

        // The result is false unless SLP is installed, the product path is non-empty, and the two
        // paths overlap.
        return retCode;

    }  // end isSLPInstalledByProduct


    /**
     * Checks if prefix is a case-insensitive leading part of path that ends at a path separator.
     */
    private static boolean isPathPrefix(String path, String prefix) {
        if (!path.regionMatches(true, 0, prefix, 0, prefix.length())) {
            return false;
        }
        if (path.length() == prefix.length() || prefix.length() == 0
                || prefix.endsWith("/") || prefix.endsWith("\\")) {
            return true;
        }
        char next = path.charAt(prefix.length());
        return next == '/' || next == '\\';
    }



    /**
     * isSLPInstalled() - Check if SLP is installed.
     *
     * @return true if SLP installation exists
     */
    public abstract boolean isSLPInstalled() throws ServiceException, IOException;


    /**
     * getSLPInstallPath() - get directory where 'slpd' is located.
     *
     * @return directory where 'slpd' is located
     */
    public abstract String getSLPInstallPath() throws ServiceException, IOException;


    /**
     * installSLP - Install SLP using the given deployment options.
     *
     * @param   sDeployDirectory    Where to put the file
     * @param   sSLPScopes          Scopes that shall be supported by SLP for this component. Scopes are separated by commas.
     * @param   iInstallMode        integer flag (INSTALL_NEW_INSTANCE | USE_INSTALLED_INSTANCE)
     * @param   sDAAddrList         Comma separated list of ip addresses or host names used to find the SLP DA.
     * @param   sSLPAdminID         SLP administrator ID
     * @param   sExistingIdIfExistingUser    Existing ID if the user already exists
     * @param   sSLPAdminPasswd     Password for the SLP administrator
     * @return  boolean  true on success, false if an error occurs.
     * @throws  ServiceException
     * @throws  IOException
     */
    public abstract boolean installSLP(
        String sDeployDirectory,
        String sSLPScopes,
        int iInstallMode,
        String sDAAddrList,
        String sSLPAdminID,
        String sExistingIdIfExistingUser,
        String sSLPAdminPasswd)
    throws ServiceException, CmdException, IOException;


    /**
     * uninstallSLP - Uninstall SLP.<br>
     *
     * @param sDeployDirectory      Full SLP path
     * @param sSLPScopes            Scopes as comma separated list
     * @param sDAAddrList           Comma separated list of DA addresses
     * @param sSLPAdminID           SLP administrator ID
     * @param sExistingIdIfExistingUser  Existing ID if the user already exists
     * @param bKeepSLPData          Keep SLP data of this installation.
     * @param sSLPAdminPasswd       Password for the SLP administrator
     */
    public abstract boolean uninstallSLP(
        String sDeployDirectory,
        String sSLPScopes,
        String sDAAddrList,
        String sSLPAdminID,
        String sExistingIdIfExistingUser,
        boolean bKeepSLPData, // keep SLP Data
        String sSLPAdminPasswd)
    throws CmdException, ServiceException, IOException;


    /**
     * isSLPActiveAsService - Check if the given service is currently active.
     *
     * @param serviceName   Name of the SLP service
     * @param slpDriverDir  Full SLP path of the installation
     * @return boolean      true if SLP service is found, false otherwise
     */
    public abstract boolean isSLPActiveAsService(String serviceName, String slpDriverDir)
    throws ServiceException, IOException;


    /**
     * isSLPRunning - Check if SLP is running.
     *
     * @param slpDriverDir  Full SLP path
     * @return boolean      true if SLP is running, false otherwise.
     */
    public abstract boolean isSLPRunning(String slpDriverDir)
    throws IOException, ServiceException;


    /**
     * isSLPRunning () - Check if SLP is running.
     *
     * @return boolean      true if SLP is running, false otherwise.
     */
    public boolean isSLPRunning()
    throws IOException, ServiceException {
        // Null is passed as slpDriverDir, and the subclass decides what null means.
        return this.isSLPRunning(null);
    }


    /**
     * stopSLPService - Stops the SLP daemon.
     *
     * @param sServiceName     service name as appears in the property file.
     */
    public abstract boolean stopSLPService(String sServiceName)
    throws IOException, ServiceException;

    /**
     * stopSLPService () - Stops the SLP daemon.
     */
    public boolean stopSLPService()
    throws IOException, ServiceException {
        // Null is passed as the service name, and the subclass decides what null means.
        return this.stopSLPService(null);
    }


    /**
     * Looks up a class by name.
     */
    static Class classForName(String pClassName) {

        // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, so the
        // caching expressions in the constructor and static methods need no try/catch.
        try {
            return Class.forName(pClassName);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }

    }

    /**
     * Reference to an ICAInstConst bundle.
     */
    static Class icaInstConstClass;

    /**
     * Reference to BldUtil
     */
    static Class bldUtilClass;

    /**
     * Reference to the SLPActions class
     */
    static Class slpActionsClass;

}
