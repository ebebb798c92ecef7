// Stand-in for the installer framework's product texts; these are the stand-in's own wording.
package com.installshield.product.i18n;

import java.util.ListResourceBundle;

public class ProductResources extends ListResourceBundle {
    static final Object[][] contents = {
        {"installationError", "The installation failed."},
        {"installationSuccessful", "The installation was successful."},
        {"uninstallationError", "The uninstallation failed."},
        {"uninstallationSuccessful", "The uninstallation was successful."},
        {"previewSummary", "{0} will be installed in {1}."},
        {"uninstallPreviewSummary", "{0} will be uninstalled from {1}."},
        {"Files.installError", "The files of {0} could not be installed."},
        {"errorOccured", "An error occurred: "},
    };

    public Object[][] getContents() {
        return contents;
    }
}
