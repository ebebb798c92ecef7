// Stand-in for the installer framework's Locatable: a product bean with its own install location.
package com.installshield.product;

public interface Locatable {
    String getInstallLocation();
    void setInstallLocation(String installLocation);
}
