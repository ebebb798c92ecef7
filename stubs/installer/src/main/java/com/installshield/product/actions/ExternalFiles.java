// Stand-in for the installer framework's ExternalFiles: copies files from outside the installer
// (the kit) into its install location; a folder entry copies what the folder holds (with its
// subfolders when includeSubdirs). Copies that fail go into the product summary's errors.
// Uninstall deletes what the install created (installedFiles), last first.
package com.installshield.product.actions;

import com.installshield.product.Locatable;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductServiceImpl;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class ExternalFiles extends ProductAction implements Locatable {
    private SourceFile[] files = new SourceFile[0];
    private String installLocation;
    private String[] installedFiles = new String[0];

    public void setFiles(SourceFile[] files) { this.files = files; }
    public String getInstallLocation() { return installLocation; }
    public void setInstallLocation(String installLocation) { this.installLocation = installLocation; }
    public String[] getInstalledFiles() { return installedFiles; }
    public void setInstalledFiles(String[] installedFiles) { this.installedFiles = installedFiles; }

    public int getFilesCount() {
        return files.length;
    }

    public void install(ProductActionSupport support) throws ProductException {
        Vector done = new Vector(Arrays.asList(installedFiles));
        String dest = getAbsoluteInstallLocation();
        for (int i = 0; i < files.length; i++) {
            File src = new File(files[i].getFileName());
            if (files[i].getEntryType() == 2 || src.isDirectory())
                copyFolder(src, dest, files[i], done);
            else
                copy(src, FileUtils.createFileName(dest, src.getName()), files[i], done);
        }
        installedFiles = (String[]) done.toArray(new String[done.size()]);
    }

    private void copyFolder(File dir, String dest, SourceFile entry, Vector done) throws ProductException {
        File[] kids = dir.listFiles();
        if (kids == null) {
            error("cannot read " + dir);
            return;
        }
        Arrays.sort(kids);
        for (int i = 0; i < kids.length; i++) {
            String to = FileUtils.createFileName(dest, kids[i].getName());
            if (!kids[i].isDirectory())
                copy(kids[i], to, entry, done);
            else if (entry.isIncludeSubdirs()) {
                mkdirs(to, done);
                copyFolder(kids[i], to, entry, done);
            }
        }
    }

    private void copy(File src, String to, SourceFile entry, Vector done) throws ProductException {
        try {
            FileService fs = (FileService) getService("fileService");
            mkdirs(new File(to).getParent(), done);
            fs.copyFile(src.getPath(), to, true);
            if (!done.contains(to))
                done.addElement(to);
            if (entry.getAttributes() != null)
                fs.setFileAttributes(to, entry.getAttributes());
        }
        catch (ServiceException e) {
            error(e.getMessage());
        }
    }

    private void mkdirs(String dir, Vector done) throws ProductException {
        try {
            done.addAll(Arrays.asList(((FileService) getService("fileService")).createDirectoryReturnNew(dir)));
        }
        catch (ServiceException e) {
            error(e.getMessage());
        }
    }

    private void error(String message) throws ProductException {
        try {
            ((ProductServiceImpl) getService("productService")).addError(getBeanId() + ": " + message);
        }
        catch (ServiceException e) {
            throw new ProductException(601, message);
        }
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
        try {
            FileService fs = (FileService) getService("fileService");
            for (int i = installedFiles.length - 1; i >= 0; i--) {
                if (fs.isDirectory(installedFiles[i])) {
                    String[] left = new File(installedFiles[i]).list();
                    if (left != null && left.length == 0)
                        fs.deleteDirectory(installedFiles[i], true, false);
                }
                else
                    fs.deleteFile(installedFiles[i]);
            }
            installedFiles = new String[0];
        }
        catch (ServiceException e) {
            throw new ProductException(601, e.getMessage());
        }
    }
}
