// Stand-in for the installer framework's product builder, used only when an installer is packaged.
package com.installshield.product;

import com.installshield.archive.ArchiveBuilderSupport;

public interface ProductBuilderSupport extends ArchiveBuilderSupport {
    void putRequiredService(String serviceName);
}
