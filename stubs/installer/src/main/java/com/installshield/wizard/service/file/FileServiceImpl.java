// Stand-in for the installer framework's file service on the local file system. FileAttributes
// hold the Unix mode's nine bits in reverse order (1 owner read, 2 owner write, 4 owner execute,
// 8 group read, ... 256 others execute); a umask (octal, as for umask(2)) set here applies to the
// files and folders this service creates (the process umask cannot be changed from Java).
package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Stream;

public class FileServiceImpl implements FileService {
    private static final PosixFilePermission[] BITS = {
            PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
            PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
            PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ };

    private int umask = -1;

    private static ServiceException fail(String what, String file, Exception e) {
        return new ServiceException(1, what + " " + file + ": " + e);
    }

    public FileAttributes getFileAttributes(String fileName) throws ServiceException {
        try {
            Set perms = Files.getPosixFilePermissions(new File(fileName).toPath());
            int mode = 0;
            for (int i = 0; i < BITS.length; i++)
                if (perms.contains(BITS[i]))
                    mode |= 1 << i;
            FileAttributes fa = new FileAttributes();
            fa.setAttributes(reverse(mode));
            return fa;
        }
        catch (IOException | UnsupportedOperationException e) {
            throw fail("cannot read attributes of", fileName, e);
        }
    }

    public void setFileAttributes(String fileName, FileAttributes attributes) throws ServiceException {
        setMode(new File(fileName).toPath(), reverse(attributes.getAttributes()));
    }

    /** The nine bits in reverse order: turns FileAttributes into a Unix mode and back. */
    private static int reverse(int bits) {
        return Integer.reverse(bits & 0777) >>> 23;
    }

    private static void setMode(Path p, int mode) throws ServiceException {
        Set perms = EnumSet.noneOf(PosixFilePermission.class);
        for (int i = 0; i < BITS.length; i++)
            if ((mode & (1 << i)) != 0)
                perms.add(BITS[i]);
        try {
            Files.setPosixFilePermissions(p, perms);
        }
        catch (IOException | UnsupportedOperationException e) {
            throw fail("cannot set attributes of", p.toString(), e);
        }
    }

    private void created(Path p, boolean dir) throws ServiceException {
        if (umask >= 0)
            setMode(p, (dir ? 0777 : 0666) & ~umask);
    }

    public void setFileExecutable(String fileName) throws ServiceException {
        if (!new File(fileName).setExecutable(true, false))
            throw new ServiceException(1, "cannot make executable: " + fileName);
    }

    public void setSystemUMask(int mask) throws ServiceException {
        umask = mask & 0777;
    }

    public String getParent(String fileName) throws ServiceException {
        return new File(fileName).getParent();
    }

    public boolean fileExists(String fileName) throws ServiceException {
        return new File(fileName).exists();
    }

    public boolean isDirectory(String fileName) throws ServiceException {
        return new File(fileName).isDirectory();
    }

    public String[] readAsciiFile(String fileName) throws ServiceException {
        try {
            List lines = Files.readAllLines(new File(fileName).toPath(), Charset.defaultCharset());
            return (String[]) lines.toArray(new String[lines.size()]);
        }
        catch (IOException e) {
            throw fail("cannot read", fileName, e);
        }
    }

    public void createAsciiFile(String fileName, String[] lines) throws ServiceException {
        write(fileName, lines, false);
    }

    public void appendToAsciiFile(String fileName, String[] lines) throws ServiceException {
        write(fileName, lines, true);
    }

    private void write(String fileName, String[] lines, boolean append) throws ServiceException {
        File f = new File(fileName);
        boolean isNew = !f.exists();
        try {
            parents(f);
            Files.write(f.toPath(), Arrays.asList(lines), Charset.defaultCharset(), StandardOpenOption.CREATE,
                    append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
        }
        catch (IOException e) {
            throw fail("cannot write", fileName, e);
        }
        if (isNew)
            created(f.toPath(), false);
    }

    public void createBinaryFile(String fileName, byte[] data) throws ServiceException {
        File f = new File(fileName);
        boolean isNew = !f.exists();
        try {
            parents(f);
            Files.write(f.toPath(), data);
        }
        catch (IOException e) {
            throw fail("cannot write", fileName, e);
        }
        if (isNew)
            created(f.toPath(), false);
    }

    private void parents(File f) throws ServiceException {
        if (f.getAbsoluteFile().getParentFile() != null)
            createDirectory(f.getAbsoluteFile().getParent());
    }

    /** Copies a file; a missing folder of the copy is created. overwrite=false keeps an existing copy. */
    public void copyFile(String source, String dest, boolean overwrite) throws ServiceException {
        File d = new File(dest);
        if (d.exists() && !overwrite)
            throw new ServiceException(1, "file exists: " + dest);
        boolean isNew = !d.exists();
        try {
            parents(d);
            Files.copy(new File(source).toPath(), d.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.COPY_ATTRIBUTES);
        }
        catch (IOException e) {
            throw fail("cannot copy " + source + " to", dest, e);
        }
        if (isNew && umask >= 0)
            setMode(d.toPath(), reverse(getFileAttributes(dest).getAttributes()) & ~umask);
    }

    public void createDirectory(String dir) throws ServiceException {
        createDirectoryReturnNew(dir);
    }

    /** Creates the folder and its missing parents, and returns those it created, outermost first. */
    public String[] createDirectoryReturnNew(String dir) throws ServiceException {
        Vector made = new Vector();
        for (File f = new File(dir).getAbsoluteFile(); f != null && !f.exists(); f = f.getParentFile())
            made.insertElementAt(f, 0);
        String[] ret = new String[made.size()];
        for (int i = 0; i < ret.length; i++) {
            File f = (File) made.elementAt(i);
            if (!f.mkdir() && !f.isDirectory())
                throw new ServiceException(1, "cannot create folder " + f);
            created(f.toPath(), true);
            ret[i] = f.getPath();
        }
        return ret;
    }

    /** Deletes a folder: only when empty, or with all it holds when recursive. */
    public void deleteDirectory(String dir, boolean onlyIfEmpty, boolean recursive) throws ServiceException {
        Path p = new File(dir).toPath();
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS))
            return;
        String[] kids = new File(dir).list();
        if (kids != null && kids.length > 0 && (onlyIfEmpty || !recursive))
            throw new ServiceException(1, "folder not empty: " + dir);
        try (Stream s = Files.walk(p)) {
            Object[] all = s.sorted(Comparator.reverseOrder()).toArray();
            for (int i = 0; i < all.length; i++)
                Files.delete((Path) all[i]);
        }
        catch (IOException e) {
            throw fail("cannot delete", dir, e);
        }
    }

    public void deleteFile(String fileName) throws ServiceException {
        try {
            Files.deleteIfExists(new File(fileName).toPath());
        }
        catch (IOException e) {
            throw fail("cannot delete", fileName, e);
        }
    }

    /** The mount points (from /proc/mounts where there is one), else the file system roots. */
    public String[] getPartitionNames() throws ServiceException {
        File mounts = new File("/proc/mounts");
        if (mounts.canRead()) {
            String[] lines = readAsciiFile(mounts.getPath());
            Vector v = new Vector();
            for (int i = 0; i < lines.length; i++) {
                String[] f = lines[i].split(" ");
                if (f.length > 1 && !v.contains(f[1]))
                    v.addElement(f[1].replace("\\040", " "));
            }
            return (String[]) v.toArray(new String[v.size()]);
        }
        File[] roots = File.listRoots();
        String[] ret = new String[roots.length];
        for (int i = 0; i < roots.length; i++)
            ret[i] = roots[i].getPath();
        return ret;
    }

    /** The partition holding the file: the longest of the names that is a parent of it. */
    public String getPartitionName(String fileName, String[] partitions) throws ServiceException {
        Path f = new File(fileName).getAbsoluteFile().toPath().normalize();
        String best = null;
        for (int i = 0; i < partitions.length; i++)
            if (f.startsWith(new File(partitions[i]).toPath())
                    && (best == null || partitions[i].length() > best.length()))
                best = partitions[i];
        return best;
    }

    public long getPartitionFreeSpace(String partition) throws ServiceException {
        return new File(partition).getUsableSpace();
    }
}
