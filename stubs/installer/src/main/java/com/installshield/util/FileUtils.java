// Stand-in for the installer framework's FileUtils: file name helpers and temporary files.
package com.installshield.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    /** dir and name joined by one separator; either alone when the other is empty. */
    public static String createFileName(String dir, String name) {
        if (dir == null || dir.length() == 0)
            return name;
        if (name == null || name.length() == 0)
            return dir;
        while (dir.length() > 1 && (dir.endsWith("/") || dir.endsWith(File.separator)))
            dir = dir.substring(0, dir.length() - 1);
        while (name.startsWith("/") || name.startsWith(File.separator))
            name = name.substring(1);
        if (dir.endsWith("/") || dir.endsWith(File.separator))
            return dir + name;
        return dir + File.separator + name;
    }

    /** The path with "." and ".." and doubled separators taken out. */
    public static String canonizePath(String path) {
        if (path == null)
            return null;
        try {
            return Paths.get(path).normalize().toString();
        }
        catch (RuntimeException e) {
            return path;
        }
    }

    public static String getName(String path) {
        return new File(path).getName();
    }

    public static String getTempDir() {
        return System.getProperty("java.io.tmpdir");
    }

    public static boolean compareFileNames(String a, String b) {
        if (a == null || b == null)
            return a == b;
        return canonizePath(a).equals(canonizePath(b));
    }

    public static boolean comparePaths(String a, String b) {
        return compareFileNames(a, b);
    }

    public static String createTempFile() throws IOException {
        return File.createTempFile("ismp", ".tmp").getPath();
    }

    public static String createTempFile(URL source) throws IOException {
        return createTempFile(source, new File(source.getPath()).getName());
    }

    /** Copies the resource to a file of that name in a new temporary folder. */
    public static String createTempFile(URL source, String name) throws IOException {
        File dir = Files.createTempDirectory("ismp").toFile();
        File f = new File(dir, name);
        try (InputStream in = source.openStream()) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f.getPath();
    }

    /** Deletes the file, and its folder when that is a temporary folder left empty. */
    public static void deleteTempFile(String path) throws IOException {
        File f = new File(path);
        Files.deleteIfExists(f.toPath());
        File dir = f.getParentFile();
        if (dir != null && dir.getName().startsWith("ismp")) {
            String[] left = dir.list();
            if (left != null && left.length == 0)
                dir.delete();
        }
    }
}
