/*
 * Installer action that installs a Linux init script as a service and removes it again. install
 * copies the script named by serviceAbsolutePath to /etc/init.d/<serviceName> and makes it
 * executable. It registers the script when the startup type is 1 and optionally starts it.
 * uninstall works from that copied file: it deregisters it, optionally stops it and deletes it.
 * Both methods do nothing when os.name does not start with LINUX. install failures abort with code
 * 601, uninstall failures are only logged, and replace simply installs again.
 */
package com.ibm.itcins.ica1.utils.product.actions;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.LINUXUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

public class InstallLinuxService extends ProductAction {

    /**
     * Service absolute path name
     */
    protected String serviceAbsolutePath = null;

    /**
     * Linux service name
     */
    protected String serviceName = null;

    /**
     * Service display name
     */
    protected int serviceStartupType = 1;

    /**
     * If true, the service will be started immediately after installing
     */
    protected boolean startService = false;

    /**
     * If true, the service will be stopped while removing it
     */
    protected boolean stopService = false;

    /**
     * Service display name
     */
    protected String serviceDisplayName;

    /**
     * Class put into the built installer, cached after the first lookup.
     */
    static Class linuxUtlClass;

    public void build(ProductBuilderSupport aFact) {
        try {
            // LINUXUtl is looked up once and cached in the static field before the build is handed
            // on to the superclass.
            BldUtil.putClass(aFact, (linuxUtlClass = linuxUtlClass == null ? loadClass("com.ibm.itcins.ica1.utils.LINUXUtl") : linuxUtlClass).getName());
            super.build(aFact);
        } catch (Exception e) {
            // Any Exception is logged as an error event and the build goes on; a
            // NoClassDefFoundError from loadClass is an Error and passes through.
            aFact.logEvent(this, "err", e.toString());
        }
    }

    /**
     * The <code>install</code> method performs the work of installing a Linux service.
     * When the startup type is 1 the service is also registered through installService.
     *
     * @param ps The product action support object.
     * @exception ProductException
     */
    public void install(ProductActionSupport ps) throws ProductException {
        LINUXUtl aixUtl = new LINUXUtl();

        // The os.name test ignores case; other platforms return without copying or logging
        // anything.
        if (!System.getProperty("os.name").toUpperCase().startsWith("LINUX"))
            return;


        // A path that is missing or names a directory only logs a warning, and install still
        // succeeds.
        File f = new File(resolveString(getServiceAbsolutePath()));
        if (f.isFile()) {
            try {
                ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("Install.InstallingService", new String[]{getServiceDisplayName()}, null));
                FileService fileService = (FileService) ICAInstGlobals.getService("fileService");
                // The target name in /etc/init.d uses serviceName as set, whereas the source path
                // goes through resolveString.
                fileService.copyFile(resolveString(getServiceAbsolutePath()), "/etc/init.d/" + getServiceName(), true);
                // The copied script gets execute permission before it is registered or started.
                aixUtl.setExecutePermisions("/etc/init.d/" + getServiceName());

                // Only startup type 1, the default, registers the script; any other value leaves
                // it copied but unregistered.
                if (serviceStartupType == 1)
                    aixUtl.installService(getServiceName());

                // Starting happens after registration, and only when startService is true.
                if (startService) {
                    ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("Install.StartingService", new String[]{getServiceDisplayName()}, null));
                    aixUtl.startService(serviceName);
                    ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("Install.ServiceStarted", new String[]{getServiceDisplayName()}, null));
                }

                ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("Install.ServiceInstalled", new String[]{getServiceDisplayName()}, null));
            }
            catch (Exception e) {

                // The failure is logged under the display name and then rethrown, so the install
                // fails with code 601.
                ShowMessage.writeLogOutput("err", ShowMessage.gi("ICAIns").resolve("Install.InstalledServiceFailed", new String[]{getServiceDisplayName()}, null));
                throw new ProductException(601, e.toString());
            }
        } else
            ShowMessage.writeLogOutput("wrn", "No such file:" + resolveString(getServiceAbsolutePath()));

    }

    public void uninstall(ProductActionSupport ps) throws ProductException {

        LINUXUtl aixUtl = new LINUXUtl();

        if (!System.getProperty("os.name").toUpperCase().startsWith("LINUX"))
            return;

        // Uninstall checks the copied script, not serviceAbsolutePath; if it is absent, nothing is
        // done and nothing is logged.
        File f = new File("/etc/init.d/" + serviceName);
        if (f.isFile()) {
            try {
                ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("Install.RemovingService", new String[]{getServiceDisplayName()}, null));
                FileService fileService = (FileService) ICAInstGlobals.getService("fileService");
                // Deregistration comes first, then the optional stop, and the script is deleted
                // last; an exception in either earlier step leaves the file in place.
                aixUtl.uninstallService(serviceName);

                if (stopService) {
                    ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("Install.StoppingService", new String[]{getServiceDisplayName()}, null));
                    aixUtl.stopService(serviceName);
                    ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("Install.ServiceStopped", new String[]{getServiceDisplayName()}, null));
                }

                fileService.deleteFile("/etc/init.d/" + serviceName);

                ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("Install.ServiceRemoved", new String[]{getServiceDisplayName()}, null));
            }
            catch (Exception e) {

                // The error is logged and not rethrown, so uninstall does not fail because of
                // these steps.
                ShowMessage.writeLogOutput("err", ShowMessage.gi("ICAIns").resolve("Install.RemovingServiceFailed", new String[]{getServiceDisplayName()}, null));

            }
        }
    }

    /**
     * Replaces the service by installing it again.
     *
     * @param aAct The action to be replaced.
     * @param aFact The product action support object.
     * @exception ProductException Thrown if installing the service fails.
     */
    public void replace(ProductAction aAct, ProductActionSupport aFact) throws ProductException {
        // The replaced action is not uninstalled first; install copies the script again and
        // repeats registration and the optional start.
        install(aFact);
    }

    public String getServiceAbsolutePath() {
        return serviceAbsolutePath;
    }

    public int getServiceStartupType() {
        return serviceStartupType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceDisplayName() {
        return serviceDisplayName;
    }

    public boolean getStartService() {
        return startService;
    }

    public boolean getStopService() {
        return stopService;
    }

    public void setServiceAbsolutePath(String serviceAbsolutePath) {
        this.serviceAbsolutePath = serviceAbsolutePath;
    }

    public void setServiceStartupType(int serviceStartupType) {
        this.serviceStartupType = serviceStartupType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceDisplayName(String serviceDisplayName) {
        this.serviceDisplayName = serviceDisplayName;
    }

    public void setStartService(boolean startService) {
        this.startService = startService;
    }

    public void setStopService(boolean stopService) {
        this.stopService = stopService;
    }

    static Class loadClass(String name) {
        try {
            // ClassNotFoundException is turned into NoClassDefFoundError, which the Exception
            // handler in build does not catch.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
