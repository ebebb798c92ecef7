// Stand-in for the licence framework's handler of the licence archive. The stand-in has no
// installer archive: the licence texts are the files <kit>/license/<locale>.txt, where <kit> is
// the wizard value InstallerDirectory. The offset and length into the archive are kept unused.
package com.ibm.lex.lap.archive;

import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public class IJARArchiveHandler {
    private WizardServices services;

    public IJARArchiveHandler(ArchiveIndexAccessor accessor, WizardServices services, Integer offset,
            Integer length) {
        this.services = services;
    }

    /** The licence text for the locale (or its language), or null when the kit has none. */
    public String readLicense(Locale locale) {
        Object kit = services.getValue("InstallerDirectory");
        if (kit == null)
            return null;
        String dir = FileUtils.createFileName(kit.toString(), "license");
        String[] names = { locale.toString(), locale.getLanguage() };
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i] + ".txt");
            if (names[i].length() > 0 && f.isFile()) {
                try {
                    String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    return text.trim().length() == 0 ? null : text;
                }
                catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
