package com.ibm.itcins.ica1.utils;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.FileUtils;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.platform.win32.win32service.NTServiceConfig;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ISMPProductUtils is helper class for cleaning up installshield multi-platform product
 * from the system
 *
 */
public class ISMPProductUtils
{
    /**
     * Uninstall ISMP Product.
     *
     * productuid is the uid of the product to be uninstalled
     * uninstaller is the name(uid) of the uninstaller to be provided (optional)
     * param is an array of String that serves as arguments for the uninstaller
     *
     */
    public static int uninstallISMPProduct(String productuid, String uninstaller, String[] param, WizardActionTimeBasedPercentEstimator estimator)
                                       throws ServiceException, IOException
    {
        String[] uninstNU;       // [0] holds the uninstaller; [1] holds the second token of the registered uninstaller command

        // Returns 0 both when there is nothing to uninstall and when the uninstaller exits with 0,
        // so the caller cannot tell the two apart.
        if (productuid == null || productuid.length() == 0)
            return 0;

        if (estimator != null) // unnecessary; but just in case
            estimator.updateOperationState();

        // null means productuid has no registry entry. The logged message names vpd.properties
        // under $D(os_main).
        uninstNU = getProductUninstallerInfo(productuid, uninstaller);
        if (uninstNU == null || uninstNU.length == 0)
        {
            ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.UninstallISMPProduct", new String[] {productuid, FileUtils.createFileName(ICAInstGlobals.getServices().resolveString("$D(os_main)"), "vpd.properties")}, null) );
            return 0;
        }

        // The next steps are used to execute the uninstaller:
        int j = 0;
        // A null is treated as no arguments, so the command array sizes below stay correct.
        if (param == null)
            param = new String[0];

        String cmd[] = null;
                                // check if the caller give its own uninstaller to be used or not
        if (uninstaller != null && uninstaller.trim().length() > 0 )
        {
            // the caller give its own uninstaller
            cmd = new String[2+param.length];
            cmd[j++] = ICAStringUtils.quoteOrUnquote(uninstNU[0]);
            cmd[j++] = "-silent";
            for (int i = 0; i < param.length; i++)
                cmd[j+i] = param[i];
        }
        else
        {
            // the caller have not give any uninstaller so we take the found one using product uid
            cmd = new String[5+param.length];
            // The java executable comes from the JVM running this code, located through java.home.
            String javaBinDir = FileUtils.createFileName(System.getProperty("java.home"), "bin");
            cmd[j++] = FileUtils.createFileName(javaBinDir, "java");        // absolute path of the java executable
            cmd[j++] = "-cp";
            cmd[j++] = FileUtils.createFileName(uninstNU[0], uninstNU[1]);  // class path built from the uninstaller location and its second token
            cmd[j++] = "run";
            cmd[j++] = "-silent";
            for (int i = 0; i < param.length; i++)
                cmd[j+i] = param[i];
        } //end of if - else

        ProcUtl pu = new ProcUtl();
        StringBuffer outb = new StringBuffer();
        StringBuffer errb = new StringBuffer();

        ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.CmdToBeExecuted", new String[] {ICAStringUtils.arrayToString(cmd, " ")}, null));
        // stdout and stderr are collected into outb and errb. Only stderr is logged below.
        pu.execcmd(cmd, false, null, outb, errb);

        // keep the progress estimator updated while the uninstaller runs
        if (estimator != null)
        {
            // The estimator is refreshed until the process ends. Without an estimator the code
            // goes straight to waitForProcess.
            while (pu.isProcessRunning())
            {
                estimator.updateOperationState();
                estimator.sleep();
            }
            estimator.updateOperationState();
        }

        // wait its completion
        int ierr;
        // Blocks until the uninstaller ends and returns its exit code, which this method passes
        // back.
        ierr = pu.waitForProcess();

        ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.CmdReturnCode", new String[] {new Integer(ierr).toString()}, null));
        String outerrstr = errb.toString().trim();
        if (outerrstr.length() > 0)
            ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.CmdReturnErrMsg", new String[] {outerrstr}, null));

        return ierr;
    }


    public static int cleanISMPProduct(String productuid, WizardActionTimeBasedPercentEstimator estimator)
    {
        return 0;
    }

    /**
     * Return info (uninstaller, uninstaller name and command) about the given product uid.
     * The info will be used to determine the uninstaller of the product.
     *
     * productuid is the uid of the product to be uninstalled
     * uninstaller is the name(uid) of the uninstaller to be provided (optional)
     *
     */
    public static String[] getProductUninstallerInfo(String productuid, String uninstaller) throws ServiceException
    {
        // Returns null for an empty uid or an unregistered product. Otherwise returns a 4-element
        // array in which unused entries are "" and never null.
        if (productuid == null || productuid.length() == 0)
            return null;

        String[] ret = null;

        RegistryService rgService = (RegistryService)ICAInstGlobals.getService("registryService");
        SoftwareObject softObj = rgService.getNewestSoftwareObject(productuid);
        if (softObj != null)
        {
            ret = new String[4];
            // st stays null when no uninstaller command is registered, which leaves [1] and [2] as
            // "".
            StringTokenizer st = null;

            String uninst = softObj.getUninstaller();
            if (uninst == null || uninst.length() <= 0)
            {
                ret[0] = "";
            }
            else
            {
                                 // when having the uninst string we can accuire the uninstaller
                st = new StringTokenizer(uninst);
                // The first whitespace-separated token of the uninstaller command is unquoted and
                // resolved against the install location.
                ret[0] = FileUtils.createFileName(softObj.getInstallLocation(), ICAStringUtils.unquote((String)st.nextElement()));
                // A given uninstaller name is appended as a child of that path, so [0] then names
                // an entry inside it.
                if (uninstaller != null && uninstaller.length() > 0 )
                            ret[0] = FileUtils.createFileName(ret[0], uninstaller);
            }

                                 // add two more return values so caller can use them at own will
            if (st != null && st.hasMoreElements())
                ret[1] = ICAStringUtils.unquote((String)st.nextElement());
            else
                ret[1] = "";

            if (st != null && st.hasMoreElements())
                ret[2] = ICAStringUtils.unquote((String)st.nextElement());
            else
                ret[2] = "";

                                 // add one more return value, so the uninstaller can be shown on the log
            ret[3] = softObj.getDisplayName();
        }

        return ret;
    }

    /**
     * Returns null for an unregistered product. Returns "" when the product is registered without
     * an uninstaller command.
     */
    public static String getProductUninstaller(String productuid, String uninstaller) throws ServiceException
    {
        String[] uninstNU = getProductUninstallerInfo(productuid, uninstaller);
        String uname = null;
        if (uninstNU != null && uninstNU.length > 0)
            uname = uninstNU[0];

        return uname;
    }

    /**
     * Returns "" when the product is not registered.
     */
    public static String getProductDisplayName(String productuid) throws ServiceException
    {
        String[] uninstNU = getProductUninstallerInfo(productuid, null);
        String pname = "";
        if (uninstNU != null && uninstNU.length > 0)
            pname = uninstNU[3];

        return pname;
    }

    /**
     * Removes all software object keys whose parent is the given product
     * (including anything under their children).
     *
     */

    public static boolean removeSoftwareObjectKeysWithParent(String productuid) throws ServiceException
    {
        // list is null only for an empty uid, and that case counts as success.
        Vector  list = getSoftwareObjectKeysWithParent(productuid);
        boolean retest = false;

        int printflag=0;

        if (list != null)
        {
            SoftwareObjectKey[] keysarray = (SoftwareObjectKey[]) list.toArray(new SoftwareObjectKey[list.size()]);
            RegistryService rgService = (RegistryService)ICAInstGlobals.getService("registryService");
            if (keysarray != null && keysarray.length > 0)
            {
                for (int i=0; i < keysarray.length; i++)
                {
                    if (printflag!=0)
                        System.out.println("removing - > " + keysarray[i].getUID() + " sok from vpd");
                    rgService.removeSoftwareObject(keysarray[i]);
                }
            }
            rgService.initializeRegistry();           // reinitialize the vpd.properties
            // The result is true only when the recheck against the reloaded registry finds no
            // descendant keys left.
            Vector remainingKeys = getSoftwareObjectKeysWithParent(productuid);
            if (remainingKeys == null || remainingKeys.size() == 0)
                retest = true;

        }
        else
        {
            retest = true;
        }
        return retest;

    }

    /**
     * Return a list of SoftwareObjectKey where SoftwareObject is a child of productuid
     *
     * productuid is the uid of the product whose SoftwareObject is used as the parent
     *
     */
    public static Vector getSoftwareObjectKeysWithParent(String productuid) throws ServiceException
    {
        return getSoftwareObjectKeysWithParent(productuid, null);
    }

    /**
     * Walks descendants depth first, passing the same list down and adding each child key before
     * its own descendants. Returns an empty list for a product that is not installed.
     */
    private static Vector getSoftwareObjectKeysWithParent(String productuid, Vector list) throws ServiceException
    {
        if (productuid == null || productuid.length() == 0)
            return null;

        if (list == null)
            list = new Vector();

                                                    // check if the product is installed
        if (ICASoftwareObjectUtils.isProductInstalled(productuid))
        {
                                                    // get product installed software objects
            RegistryService rgService = (RegistryService)ICAInstGlobals.getService("registryService");
            SoftwareObject[] softwareobj = rgService.getSoftwareObjects(productuid);
            if (softwareobj != null && softwareobj.length > 0)
            {
                for (int i=0; i < softwareobj.length; i++)
                {
                                                    // get children
                    SoftwareObjectKey[] children = rgService.getSoftwareObjectKeysWithParent(softwareobj[i].getKey());
                    if (children != null && children.length > 0)
                    {
                        for (int j=0; j < children.length; j++)
                        {
                            // A child equal to the object itself is skipped, and a key already in
                            // the list is not visited again. This ends the recursion on
                            // self-references and cycles and keeps keys unique.
                            if (children[j] != null && !children[j].equalsWithInstance(softwareobj[i]))
                            {
                                if (!list.contains(children[j]))
                                {
                                    list.add(children[j]);
                                    // The recursion goes by the child's UID, so every installed
                                    // object with that UID is searched, not just this instance.
                                    list = getSoftwareObjectKeysWithParent(children[j].getUID(), list);
                                }
                            }
                        }
                    }
                }
            }
        }

        return list;
    }


    /**
     * Remove VPD Components for the given product
     *
     */
    public static boolean removeVPDComponents(String productuid) throws ServiceException
    {
        // Returns false for an empty uid and true when the product is not installed.
        boolean ret = true;
        if (productuid == null || productuid.length() == 0)
            return false;

                                                    // check if the product is installed
        if (ICASoftwareObjectUtils.isProductInstalled(productuid))
        {
                                                    // get product installed software objects
            RegistryService rgService = (RegistryService)ICAInstGlobals.getService("registryService");
            SoftwareObject[] softwareobj = rgService.getSoftwareObjects(productuid);
            if (softwareobj != null && softwareobj.length > 0)
            {
                for (int i=0; i < softwareobj.length; i++)
                {
                                                    // get children
                    SoftwareObjectKey[] children = rgService.getSoftwareObjectKeysWithParent(softwareobj[i].getKey());
                    if (children != null && children.length > 0)
                    {
                        for (int j=0; j < children.length; j++)
                        {
                            // Only direct children are removed. The product's own objects and
                            // deeper descendants stay registered.
                            rgService.removeSoftwareObject(children[j]);
                        }
                    }
                }
                                                    // double check the vpd (remaining softwareobjects)
                rgService.initializeRegistry();     // re-init the vpd.properties
                String[] uids = rgService.getAllSoftwareObjectUIDs();
                if (uids != null && uids.length > 0)
                {
                    for (int i=0; i < uids.length; i++)
                    {
                        // This is a prefix match. Any remaining UID other than productuid itself
                        // that begins with productuid makes the result false.
                        if (!uids[i].equals(productuid) && uids[i].startsWith(productuid))
                            return false;
                    }
                }
            }
        }
        return ret;

    }


    /**
     * Remove System Product Entries for the given product.
     * Currently does nothing and always returns false.
     *
     */
    public static boolean removeSystemProductEntries(String productuid)
    {
        return false;
    }

    /**
     * Get Installed services by searching in registry for all windows services
     * whose command starts with one of the install locations of the product.
     *
     * productuid is the uid of the product whose install locations are used
     * running_services_only restricts the result to services that are not stopped
     */
    public static String[] getServicesInstalledByProduct(String productuid, boolean running_services_only) throws ServiceException
    {
        //check the given product uid
        if (productuid == null || productuid.length() == 0)
            return null;
                                                    // unquote them to make sure that there is no trouble
                                                    // when doing check against the win32servicenames
        String[] productDirs = ICASoftwareObjectUtils.getProductInstallLocations(productuid);
        // Returns null for an empty uid or when there are no install locations. Returns an empty
        // array when no service matches.
        if (productDirs == null || productDirs.length == 0)
            return null;
        for (int i=0;i<productDirs.length;i++)
            productDirs[i] = ICAStringUtils.unquote(productDirs[i]);

        Win32Service win32Service = (Win32Service)ICAInstGlobals.getService("win32Service");

        String[] names = win32Service.enumNTServiceKeys(48, 3);
        if (names == null || names.length == 0)
            return new String[]{};
        Vector list = new Vector();
        for (int i =0;i<names.length;i++)
        {
                                                    // check until a match is found for each product dir
            for (int j = 0; j < productDirs.length; j++)
            {
                NTServiceConfig scfg = win32Service.queryNTServiceConfig(names[i]);
                // The command is matched with a plain, case-sensitive string prefix test against
                // the unquoted install location.
                if (scfg != null && scfg.getCommand().startsWith(productDirs[j]))
                {
                    if (running_services_only)
                    {
                        // state 1 means the service is stopped
                        if (win32Service.queryNTServiceStatus(names[i]).getCurrentState() != 1 && !list.contains(names[i]))
                            list.add(names[i]);
                    }
                    else
                    {
                        // A service that matches several install locations is added only once.
                        if (!list.contains(names[i]))
                            list.add(names[i]);
                    }
                }
            }
        }
        String[] result;
        if (!list.isEmpty())
            result = (String[]) list.toArray(new String[list.size()]);
        else
            result = new String[]{};

        return result;
    }

    /**
     * Get the services installed by the product that are not stopped.
     * The boolean argument is ignored; only non-stopped services are returned.
     *
     * productuid is the uid of the product whose install locations are used
     */
    public static String[] getRunningServicesInstalledByProduct(String productuid, boolean running_services_only) throws ServiceException
    {
        return getServicesInstalledByProduct(productuid, true);
    }


}
