// Stand-in for the installer framework's ClassLocator: finds the class path entry holding a class.
package com.installshield.util;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.zip.ZipFile;

public class ClassLocator {
    private String classPath;

    public ClassLocator(String classPath) {
        this.classPath = classPath;
    }

    /** "entry!path/of/Class.class" for the first class path entry holding the class, or null. */
    public String findClass(String className) {
        String res = className.replace('.', '/') + ".class";
        StringTokenizer tok = new StringTokenizer(classPath == null ? "" : classPath, File.pathSeparator);
        while (tok.hasMoreTokens()) {
            String entry = tok.nextToken();
            File f = new File(entry);
            if (f.isDirectory()) {
                if (new File(f, res).isFile())
                    return entry + "!" + res;
            }
            else if (f.isFile()) {
                try (ZipFile z = new ZipFile(f)) {
                    if (z.getEntry(res) != null)
                        return entry + "!" + res;
                }
                catch (IOException e) {
                }
            }
        }
        return null;
    }
}
