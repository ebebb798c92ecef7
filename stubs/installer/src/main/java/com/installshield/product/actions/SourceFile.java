// Stand-in for the installer framework's SourceFile: a file or folder (entry type 1 or 2) that an
// ExternalFiles action copies.
package com.installshield.product.actions;

import com.installshield.util.FileAttributes;

public class SourceFile {
    private String fileName;
    private int entryType = 1;
    private boolean includeSubdirs;
    private FileAttributes attributes;

    public SourceFile(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() { return fileName; }
    public int getEntryType() { return entryType; }
    public void setEntryType(int entryType) { this.entryType = entryType; }
    public boolean isIncludeSubdirs() { return includeSubdirs; }
    public void setIncludeSubdirs(boolean includeSubdirs) { this.includeSubdirs = includeSubdirs; }
    public FileAttributes getAttributes() { return attributes; }
    public void setAttributes(FileAttributes attributes) { this.attributes = attributes; }
}
