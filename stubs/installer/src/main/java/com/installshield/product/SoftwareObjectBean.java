// Stand-in: the installer framework's common part of the product tree's software objects (product,
// feature, component) and of the registry's entries.
package com.installshield.product;

public class SoftwareObjectBean extends ProductBean implements SoftwareObject, Locatable {
    private SoftwareObjectKey key = new SoftwareObjectKey();
    private SoftwareObjectKey[] parents = new SoftwareObjectKey[0];
    private String displayName;
    private String description;
    private String installLocation;
    private String uninstaller;
    private int installStatus;

    public SoftwareObjectKey getKey() { return key; }
    public void setKey(SoftwareObjectKey key) { this.key = key; }
    public SoftwareObjectKey[] getParents() { return parents; }
    public void setParents(SoftwareObjectKey[] parents) { this.parents = parents; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getLocalizedDisplayName() { return resolveString(displayName); }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getInstallLocation() { return installLocation; }
    public void setInstallLocation(String installLocation) { this.installLocation = installLocation; }
    public String getUninstaller() { return uninstaller; }
    public void setUninstaller(String uninstaller) { this.uninstaller = uninstaller; }
    public int getInstallStatus() { return installStatus; }
    public void setInstallStatus(int installStatus) { this.installStatus = installStatus; }
}
