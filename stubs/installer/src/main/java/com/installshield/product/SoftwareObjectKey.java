// Stand-in for the installer framework's SoftwareObjectKey: UID, version and instance of an
// installed software object.
package com.installshield.product;

public class SoftwareObjectKey {
    private String uid;
    private SoftwareVersion version = new SoftwareVersion();
    private int instance;

    public String getUID() { return uid; }
    public void setUID(String uid) { this.uid = uid; }
    public SoftwareVersion getVersion() { return version; }
    public void setVersion(SoftwareVersion version) { this.version = version; }
    public int getInstance() { return instance; }
    public void setInstance(int instance) { this.instance = instance; }

    /** Orders by UID, then by the version parts compared numerically where they are numbers. */
    public int compareTo(SoftwareObjectKey other) {
        int c = String.valueOf(uid).compareTo(String.valueOf(other.uid));
        if (c != 0)
            return c;
        String[] a = version.toString().split("\\.", -1);
        String[] b = other.version.toString().split("\\.", -1);
        for (int i = 0; i < 4; i++) {
            try {
                c = Long.compare(Long.parseLong(a[i]), Long.parseLong(b[i]));
            }
            catch (NumberFormatException e) {
                c = a[i].compareTo(b[i]);
            }
            if (c != 0)
                return c;
        }
        return 0;
    }

    public boolean equals(Object o) {
        if (!(o instanceof SoftwareObjectKey))
            return false;
        SoftwareObjectKey k = (SoftwareObjectKey) o;
        return String.valueOf(uid).equals(String.valueOf(k.uid)) && version.equals(k.version);
    }

    public boolean equalsWithInstance(Object o) {
        return equals(o) && instance == ((SoftwareObjectKey) o).instance;
    }

    public int hashCode() {
        return String.valueOf(uid).hashCode() ^ version.hashCode();
    }

    public String toString() {
        return uid + " " + version + " " + instance;
    }
}
