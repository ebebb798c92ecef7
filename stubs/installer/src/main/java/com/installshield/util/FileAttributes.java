// Stand-in for the installer framework's FileAttributes. The low nine bits are the Unix mode
// (0777); the file service applies them.
package com.installshield.util;

public class FileAttributes {
    private int attributes;

    public int getAttributes() {
        return attributes;
    }

    public void setAttributes(int attributes) {
        this.attributes = attributes;
    }
}
