/*
 * Wraps the installer's registry service to look up installed software objects by product id and
 * version, and reads their version, install location, display name and uninstaller. The wizard
 * services are taken from ICAInstGlobals when the object is built, and every registry lookup
 * fetches the service by name through them. The accessors that take a SoftwareObject return null
 * for a null object, so a failed lookup can be passed straight through. getUninstallerPath and
 * isProductInstalled build on the same lookup, and versionToString formats a version for display.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.util.StringTokenizer;

public class MultipleInstancesSoftwareObjectUtils {
    /**
     * Set once in the constructor, so getServices must already return usable services when this
     * class is created.
     */
    private WizardServices wizardServices = null;

    public MultipleInstancesSoftwareObjectUtils() {
        wizardServices = ICAInstGlobals.getServices();
    }

    /**
     * Returns every registered object for one product id, for example several installed instances
     * of that product.
     */
    public SoftwareObject[] getSoftwareObjects (String productId) throws ServiceException {
        return getRegistryService().getSoftwareObjects(productId);
    }

    public SoftwareObject getSoftwareObject(String softProdId, String softVersion) throws ServiceException {
        return getRegistryService().getSoftwareObject(softProdId, softVersion);
    }

    /**
     * A null object yields null rather than an exception, so the result of getSoftwareObject can
     * be passed in directly.
     */
    public SoftwareVersion getSoftwareObjectVersion(SoftwareObject softObject) {
        if (softObject == null) {
            return null;
        }

        return softObject.getKey().getVersion();
    }

    /**
     * maxDigits is clamped to 1..4 before use: 0 becomes 1 and gives the major part only, and 7
     * becomes 4 and gives major.minor.maintenance.update.
     */
    public String versionToString(SoftwareVersion version, int maxDigits) {
        String versionStr = "";

        if (maxDigits < 1) { maxDigits = 1; }
        if (maxDigits > 4) { maxDigits = 4; }

        // A null version gives the empty string, not null, and this check comes after the clamp.
        if (version == null) { return versionStr; }

        switch (maxDigits) {
            case 1: { versionStr = version.getMajor(); break; }
            case 2: { versionStr = version.getMajor() + "." + version.getMinor(); break; }
            case 3: { versionStr = version.getMajor() + "." + version.getMinor() + "."  + version.getMaintenance(); break; }
            case 4: { versionStr = version.getMajor() + "." + version.getMinor() + "."  + version.getMaintenance() + "." +  version.getUpdate(); break;}
        }

        return versionStr;
    }

    public String getSoftwareObjectInstallLocation(SoftwareObject softObject) {
        if (softObject == null) {
            return null;
        }

        return softObject.getInstallLocation();
    }

    public String getSoftwareObjectDisplayName(SoftwareObject softObject) {
        if (softObject == null) {
            return null;
        }

        return softObject.getDisplayName();
    }

    /**
     * The service is looked up again on every call rather than cached, and a lookup failure
     * surfaces as the ServiceException that the public methods declare.
     */
    private RegistryService getRegistryService() throws ServiceException {
        return (RegistryService) wizardServices.getService("registryService");
    }

    public String getUninstallerPath(String softProdId, String softVersion) throws ServiceException {
        String uninstPath = null;
        SoftwareObject softObj = getRegistryService().getSoftwareObject(softProdId, softVersion);

        if (softObj != null) {
            String uninstStr = softObj.getUninstaller();
            if (uninstStr != null && new StringTokenizer(uninstStr, " ").countTokens() >= 2) {
                StringTokenizer tok = new StringTokenizer(uninstStr, " ");
                String uninstExec = ICAStringUtils.unquote(((String) tok.nextElement()).trim());
                String uninstCmd  = ICAStringUtils.unquote(((String) tok.nextElement()).trim());

                // The uninstaller string is split on spaces: the first token is the executable and
                // the second the command, both unquoted. The result is the install location joined with the
                // first token, then with the second. With fewer than two tokens the path stays null.
                uninstPath = FileUtils.createFileName(FileUtils.createFileName(softObj.getInstallLocation(), uninstExec), uninstCmd);
            }
        }

        return uninstPath;
    }

    /**
     * Only the existence of a registry entry for this id and version is checked; the install
     * location is not inspected.
     */
    public boolean isProductInstalled(String softProdId, String softVersion) throws ServiceException {
        return ((getSoftwareObject(softProdId, softVersion)) != null);
    }
}
