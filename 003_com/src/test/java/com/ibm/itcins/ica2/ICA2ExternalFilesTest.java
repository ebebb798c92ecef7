/*
 * Builds a product tree in which one feature holds an ICA2ExternalFiles bean that copies a
 * temporary kit directory. It runs the install and uninstall actions against that tree and checks
 * the copied file, its permissions, the install-success flag, and the paths and versions the
 * file-backed registry records. setUp wires the file, registry and product services into fresh
 * WizardServices and publishes the Wizard through ICAInstGlobals. Each test hands its actions to
 * run.
 */
package com.ibm.itcins.ica2;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.ProductFeature;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectBean;
import com.installshield.product.actions.SourceFile;
import com.installshield.product.service.product.ProductServiceImpl;
import com.installshield.product.service.registry.RegistryServiceImpl;
import com.installshield.product.wizardbeans.InstallAction;
import com.installshield.product.wizardbeans.UninstallAction;
import com.installshield.util.FileAttributes;
import com.installshield.wizard.CancelableWizardAction;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileServiceImpl;

public class ICA2ExternalFilesTest {
    /**
     * tmp is the per-test root; kit is the copy source, dest the product's install location, and
     * registry the file the registry service keeps its records in.
     */
    private File tmp, kit, dest, registry;
    private WizardServices ws;
    private ProductServiceImpl ps;
    private SoftwareObjectBean product;
    private ICA2ExternalFiles files;

    @Before
    public void setUp() throws Exception {
        tmp = Files.createTempDirectory("inst").toFile();
        kit = new File(tmp, "kit/pegasus");
        new File(kit, "bin").mkdirs();
        Files.write(new File(kit, "bin/cimserver").toPath(), "x".getBytes());
        dest = new File(tmp, "opt/agent");
        registry = new File(tmp, "vpd.properties");
        ws = new WizardServices();
        ICAInstGlobals.setWizard(new Wizard(ws, null));
        ws.putService("fileService", new FileServiceImpl());
        // The registry file lives under the fresh tmp directory, so each test starts with no
        // recorded installs.
        ws.putService("registryService", new RegistryServiceImpl(registry.getPath()));
        ps = new ProductServiceImpl(ws);
        ws.putService("productService", ps);

        product = new SoftwareObjectBean();
        product.setBeanId("product");
        product.setKey(Utilities.createSoftwareObjectKey("testagent", new String[] { "1", "2" }, null, 1));
        product.setInstallLocation(dest.getPath());
        ProductFeature feature = new ProductFeature();
        feature.setBeanId("provider");
        feature.setKey(Utilities.createSoftwareObjectKey("testprovider", new String[] { "1", "2" }, null, 1));
        files = new ICA2ExternalFiles();
        files.setBeanId("pegasusFiles");
        // A relative location, so the files land under dest/pegasus, which is where the install
        // test looks for them.
        files.setInstallLocation("pegasus");
        SourceFile sf = new SourceFile(kit.getPath());
        sf.setEntryType(2);
        sf.setIncludeSubdirs(true);
        FileAttributes fa = new FileAttributes();
        // Octal 0750 gives the owner read, write and execute, the group read and execute, and
        // others nothing; the install test reads it back from the copied file.
        fa.setAttributes(0750);
        sf.setAttributes(fa);
        files.setFiles(new SourceFile[] { sf });
        product.add(feature);
        feature.add(files);
        ps.addProductTree("/product.xml", new ProductTree(product));
    }

    /**
     * Adds the action to the wizard tree before executing it, with an event that carries no user
     * interface object.
     */
    private void run(CancelableWizardAction action) {
        ICAInstGlobals.getWizard().getWizardTree().add(action);
        action.execute(new WizardBeanEvent(this, null));
    }

    @Test
    public void installsIntoTheTreeAndUninstallsAgain() throws Exception {
        run(new InstallAction());
        File copied = new File(dest, "pegasus/bin/cimserver");
        assertEquals("x", new String(Files.readAllBytes(copied.toPath())));
        assertEquals(0750, new FileServiceImpl().getFileAttributes(copied.getPath()).getAttributes());
        assertTrue(ICASoftwareObjectUtils.successInstall());

        // a later run reads the registry from its file
        ws.putService("registryService", new RegistryServiceImpl(registry.getPath()));
        // The registry service is replaced by a fresh one on the same file, so this shows the
        // install path was written to disk and not only kept in memory.
        assertEquals(dest.getPath(), ICASoftwareObjectUtils.getLastInstallPath("testagent"));
        assertEquals("1.2.0.0", ICASoftwareObjectUtils.getProductVersion("testprovider", "1.2.0.0"));

        // Uninstalling removes the copied directory and sets the product's install status to 4,
        // and a registry reloaded from the file then has no path for testagent.
        run(new UninstallAction());
        assertFalse(new File(dest, "pegasus").exists());
        assertEquals(4, product.getInstallStatus());
        ws.putService("registryService", new RegistryServiceImpl(registry.getPath()));
        assertEquals("", ICASoftwareObjectUtils.getLastInstallPath("testagent"));
    }

    @Test
    public void missingKitFilesFailTheInstall() throws Exception {
        // The only source points at a path that does not exist, so the install has nothing to
        // copy.
        files.setFiles(new SourceFile[] { new SourceFile(new File(tmp, "nothere").getPath()) });
        run(new InstallAction());
        // The missing source fails the install as a whole, and no install path is recorded for the
        // product.
        assertFalse(ICASoftwareObjectUtils.successInstall());
        assertEquals("", ICASoftwareObjectUtils.getLastInstallPath("testagent"));
    }
}
