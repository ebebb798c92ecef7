// Stand-in for the installer framework's registry of installed software objects, kept in a file in
// the vpd.properties layout the project's VPDUtil reads: one line per object,
// uid|major|minor|maintenance|update|instance=displayName|description|status|uninstaller|parents|
// instance|installLocation ("-" for an empty field, parents as uid:version:instance joined by ",").
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectBean;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

public class RegistryServiceImpl implements RegistryService {
    private String file;
    private Vector objects;

    public RegistryServiceImpl(String file) {
        this.file = file;
    }

    public void initializeRegistry() throws ServiceException {
        objects = new Vector();
        File f = new File(file);
        if (!f.exists())
            return;
        try {
            List lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
            for (int i = 0; i < lines.size(); i++) {
                String line = ((String) lines.get(i)).trim();
                int eq = line.indexOf('=');
                if (line.length() > 0 && line.charAt(0) != '#' && eq > 0)
                    objects.addElement(parse(line.substring(0, eq), line.substring(eq + 1)));
            }
        }
        catch (IOException | RuntimeException e) {
            throw new ServiceException(1, "cannot read the registry " + file + ": " + e);
        }
    }

    public void finalizeRegistry() throws ServiceException {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < all().size(); i++) {
            SoftwareObject so = (SoftwareObject) objects.elementAt(i);
            SoftwareObjectKey k = so.getKey();
            sb.append(keyString(k, '|')).append('=').append(field(so.getDisplayName())).append('|')
                    .append(field(so.getDescription())).append('|').append(so.getInstallStatus()).append('|')
                    .append(field(so.getUninstaller())).append('|').append(field(parents(so.getParents())))
                    .append('|').append(k.getInstance()).append('|').append(so.getInstallLocation()).append('\n');
        }
        try {
            File f = new File(file);
            if (f.getAbsoluteFile().getParentFile() != null)
                f.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(f.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e) {
            throw new ServiceException(1, "cannot write the registry " + file + ": " + e);
        }
    }

    private Vector all() throws ServiceException {
        if (objects == null)
            initializeRegistry();
        return objects;
    }

    /** Records an installed object (a copy), replacing one with the same key and location. */
    public void register(SoftwareObject so) throws ServiceException {
        Vector all = all();
        for (int i = all.size() - 1; i >= 0; i--) {
            SoftwareObject o = (SoftwareObject) all.elementAt(i);
            if (o.getKey().equals(so.getKey()) && FileUtils.comparePaths(o.getInstallLocation(), so.getInstallLocation()))
                all.removeElementAt(i);
        }
        SoftwareObjectBean c = new SoftwareObjectBean();
        c.setKey(so.getKey());
        c.setParents(so.getParents());
        c.setDisplayName(so.getDisplayName());
        c.setDescription(so.getDescription());
        c.setInstallLocation(so.getInstallLocation());
        c.setUninstaller(so.getUninstaller());
        c.setInstallStatus(so.getInstallStatus());
        all.addElement(c);
        finalizeRegistry();
    }

    public void removeSoftwareObject(SoftwareObjectKey key) throws ServiceException {
        Vector all = all();
        for (int i = all.size() - 1; i >= 0; i--)
            if (((SoftwareObject) all.elementAt(i)).getKey().equals(key))
                all.removeElementAt(i);
        finalizeRegistry();
    }

    public SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException {
        Vector v = new Vector();
        for (int i = 0; i < all().size(); i++)
            if (((SoftwareObject) objects.elementAt(i)).getKey().getUID().equals(uid))
                v.addElement(objects.elementAt(i));
        return (SoftwareObject[]) v.toArray(new SoftwareObject[v.size()]);
    }

    public SoftwareObject getNewestSoftwareObject(String uid) throws ServiceException {
        return newest(getSoftwareObjects(uid), null);
    }

    /** The newest object of the UID whose version (major.minor.maintenance.update) or install location is the given one. */
    public SoftwareObject getSoftwareObject(String uid, String versionOrLocation) throws ServiceException {
        return newest(getSoftwareObjects(uid), versionOrLocation);
    }

    private static SoftwareObject newest(SoftwareObject[] sos, String versionOrLocation) {
        SoftwareObject best = null;
        for (int i = 0; i < sos.length; i++) {
            if (versionOrLocation != null && !sos[i].getKey().getVersion().toString().equals(versionOrLocation)
                    && !FileUtils.comparePaths(sos[i].getInstallLocation(), versionOrLocation))
                continue;
            if (best == null || sos[i].getKey().compareTo(best.getKey()) > 0)
                best = sos[i];
        }
        return best;
    }

    public SoftwareObject getSoftwareObject(SoftwareObjectKey key) throws ServiceException {
        for (int i = 0; i < all().size(); i++)
            if (((SoftwareObject) objects.elementAt(i)).getKey().equals(key))
                return (SoftwareObject) objects.elementAt(i);
        return null;
    }

    public SoftwareObjectKey[] getSoftwareObjectKeysWithParent(SoftwareObjectKey parent) throws ServiceException {
        Vector v = new Vector();
        for (int i = 0; i < all().size(); i++) {
            SoftwareObject so = (SoftwareObject) objects.elementAt(i);
            for (int j = 0; j < so.getParents().length; j++)
                if (so.getParents()[j].equals(parent))
                    v.addElement(so.getKey());
        }
        return (SoftwareObjectKey[]) v.toArray(new SoftwareObjectKey[v.size()]);
    }

    public String[] getAllSoftwareObjectUIDs() throws ServiceException {
        Vector v = new Vector();
        for (int i = 0; i < all().size(); i++) {
            String uid = ((SoftwareObject) objects.elementAt(i)).getKey().getUID();
            if (!v.contains(uid))
                v.addElement(uid);
        }
        return (String[]) v.toArray(new String[v.size()]);
    }

    private static String field(String s) {
        return s == null || s.length() == 0 ? "-" : s.replace('|', '/').replace('\n', ' ');
    }

    private static String unfield(String s) {
        return s.equals("-") ? "" : s;
    }

    private static String keyString(SoftwareObjectKey k, char sep) {
        SoftwareVersion v = k.getVersion();
        return k.getUID() + sep + v.getMajor() + sep + v.getMinor() + sep + v.getMaintenance() + sep
                + v.getUpdate() + sep + k.getInstance();
    }

    private static SoftwareObjectKey key(String[] f) {
        SoftwareObjectKey k = new SoftwareObjectKey();
        SoftwareVersion v = new SoftwareVersion();
        k.setUID(f[0]);
        v.setMajor(f[1]);
        v.setMinor(f[2]);
        v.setMaintenance(f[3]);
        v.setUpdate(f[4]);
        k.setVersion(v);
        k.setInstance(Integer.parseInt(f[5]));
        return k;
    }

    private static String parents(SoftwareObjectKey[] ps) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; ps != null && i < ps.length; i++)
            sb.append(i > 0 ? "," : "").append(keyString(ps[i], ':'));
        return sb.toString();
    }

    private static SoftwareObjectBean parse(String key, String value) {
        String[] k = key.split("\\|", -1);
        String[] f = value.split("\\|", 7);
        SoftwareObjectBean so = new SoftwareObjectBean();
        so.setKey(key(k));
        so.setDisplayName(unfield(f[0]));
        so.setDescription(unfield(f[1]));
        so.setInstallStatus(Integer.parseInt(f[2]));
        so.setUninstaller(unfield(f[3]));
        String[] ps = unfield(f[4]).length() == 0 ? new String[0] : f[4].split(",");
        SoftwareObjectKey[] parents = new SoftwareObjectKey[ps.length];
        for (int i = 0; i < ps.length; i++)
            parents[i] = key(ps[i].split(":", -1));
        so.setParents(parents);
        so.setInstallLocation(f[6]);
        return so;
    }
}
