// Stand-in for the installer framework's archive builder, used only when an installer is packaged.
package com.installshield.archive;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

public interface ArchiveBuilderSupport {
    void logEvent(Object source, String type, Object event);
    void putClass(String className) throws IOException;
    void putPackage(String packageName) throws IOException;
    void putPackage(String packageName, boolean recursive) throws IOException;
    void putResource(String resource, String name) throws IOException;
    void putResource(URL resource, String name) throws IOException;
    void putResourceBundles(String baseName) throws IOException;
    void putResourceBundles(String baseName, Locale[] locales) throws IOException;
}
