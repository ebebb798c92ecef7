// Stand-in for the installer framework's FileAttributes. The low nine bits are the permissions:
// 1 owner read, 2 owner write, 4 owner execute, 8 group read, 16 group write, 32 group execute,
// 64 others read, 128 others write, 256 others execute; the file service applies them.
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
