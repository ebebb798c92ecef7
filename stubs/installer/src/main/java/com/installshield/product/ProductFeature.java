// Stand-in for the installer framework's ProductFeature: a feature of the product tree, which the
// user may select for install or uninstall.
package com.installshield.product;

public class ProductFeature extends SoftwareObjectBean {
    private boolean activeForUninstall = true;

    public boolean isActiveForUninstall() { return activeForUninstall; }
    public void setActiveForUninstall(boolean activeForUninstall) { this.activeForUninstall = activeForUninstall; }
}
