// Stand-in for the installer framework's SoftwareObject: an installed (or installable) product,
// feature or component.
package com.installshield.product;

public interface SoftwareObject {
    SoftwareObjectKey getKey();
    SoftwareObjectKey[] getParents();
    String getDescription();
    String getDisplayName();
    String getInstallLocation();
    String getUninstaller();
    int getInstallStatus();
}
