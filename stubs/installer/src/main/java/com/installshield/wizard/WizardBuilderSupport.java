// Stand-in for the installer framework's wizard builder, used only when an installer is packaged.
package com.installshield.wizard;

import com.installshield.archive.ArchiveBuilderSupport;

public interface WizardBuilderSupport extends ArchiveBuilderSupport {
    void putRequiredService(String serviceName);
}
