// Stand-in for the installer framework's ProductAction: a product bean that does work when the
// product is installed, replaced (upgrade) or uninstalled.
package com.installshield.product;

public class ProductAction extends ProductBean {

    public void install(ProductActionSupport support) throws ProductException {
    }

    public void replace(ProductAction oldAction, ProductActionSupport support) throws ProductException {
        install(support);
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }

    public RequiredBytesTable getRequiredBytes() throws ProductException {
        return new RequiredBytesTable();
    }

    public RequiredBytesTable getRequiredBytesForReplace() throws ProductException {
        return getRequiredBytes();
    }

    public int getEstimatedTimeToInstall() {
        return 0;
    }

    public int getEstimatedTimeToReplace() {
        return getEstimatedTimeToInstall();
    }
}
