// Stand-in for the installer framework's service builder, used only when an installer is packaged.
package com.installshield.wizard.service;

import com.installshield.archive.ArchiveBuilderSupport;

public interface ServiceBuilderSupport extends ArchiveBuilderSupport {
    void putRequiredService(String serviceName);
}
