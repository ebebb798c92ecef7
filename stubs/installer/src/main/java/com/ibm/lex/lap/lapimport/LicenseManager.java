// Stand-in for the licence framework's LicenseManager: the licence texts of the kit. With no text
// there is no licence to accept, and nothing is accepted.
package com.ibm.lex.lap.lapimport;

import com.ibm.lex.lap.archive.IJARArchiveHandler;

import java.util.Locale;

public class LicenseManager {
    private IJARArchiveHandler handler;

    private LicenseManager(IJARArchiveHandler handler) {
        this.handler = handler;
    }

    public static LicenseManager createInstance(IJARArchiveHandler handler, boolean hasExternalFiles) {
        return new LicenseManager(handler);
    }

    public boolean isLicenseAvailable(Locale locale) {
        return getLicenseText(locale) != null;
    }

    public String getLicenseText(Locale locale) {
        return handler.readLicense(locale);
    }
}
