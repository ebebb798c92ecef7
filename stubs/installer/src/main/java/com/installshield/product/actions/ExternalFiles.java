// Stand-in for the installer framework's ExternalFiles: copies files from outside the installer
// (the kit) into its install location.
package com.installshield.product.actions;

import com.installshield.product.Locatable;
import com.installshield.product.ProductAction;

public class ExternalFiles extends ProductAction implements Locatable {
    private SourceFile[] files = new SourceFile[0];
    private String installLocation;

    public SourceFile[] getFiles() { return files; }
    public void setFiles(SourceFile[] files) { this.files = files; }
    public String getInstallLocation() { return installLocation; }
    public void setInstallLocation(String installLocation) { this.installLocation = installLocation; }

    public int getFilesCount() {
        return files.length;
    }
}
