// Stand-in for the installer framework's LibraryLoader: loads a native library shipped as a resource.
package com.installshield.util;

import java.io.IOException;
import java.net.URL;

public class LibraryLoader {

    /** Copies the library to a temporary file, loads it and returns the file's path. */
    public static String loadLibrary(URL library, String name) throws IOException {
        String file = FileUtils.createTempFile(library, System.mapLibraryName(name));
        System.load(file);
        return file;
    }
}
