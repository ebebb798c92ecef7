/*
 * Runs the full installer silently through ConsoleRunner, first without and then with license
 * acceptance, then uninstalls. It checks the installed files, the planned server configuration,
 * the registry file and the removed service entry. user.home points at a temporary directory
 * during the run, so the registry file is written there, and the finally block restores it.
 */
package com.ibm.itcins.icat.ds;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import com.installshield.wizard.console.ConsoleRunner;

public class InstallWizardTest {

    /**
     * Gives the runner empty input and discards its output; the returned value is checked as the
     * run's exit code.
     */
    private int run(String... args) throws Exception {
        return ConsoleRunner.run(args, new ByteArrayInputStream(new byte[0]), new PrintStream(new ByteArrayOutputStream()));
    }

    // The install writes /etc/init.d entries through /sbin/chkconfig, so it runs only as root
    // where chkconfig (or its stand-in) is in place.
    @Test
    public void silentInstallRunsTheLinuxSequenceAndUninstallRemovesIt() throws Exception {
        // Skips the test instead of failing it when the user is not root or /sbin/chkconfig is
        // absent; UnixSystem is a JDK-specific class.
        assumeTrue(new com.sun.security.auth.module.UnixSystem().getUid() == 0 && new File("/sbin/chkconfig").exists());
        File tmp = Files.createTempDirectory("wizard").toFile();
        File dest = new File(tmp, "agent");
        String home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getPath());
        try {
            String[] install = { "-install", "-silent", "-kit", "../stubs/installer/kit", "-P", "installLocation=" + dest,
                    "-W", "linuxCheck.active=false" };
            // Without license acceptance, the install returns 2 and creates no pegasus directory.
            assertEquals(2, run(install));
            assertFalse(new File(dest, "pegasus").exists());

            // Copies the same arguments and appends "-G licenseAccepted=true", which is the only
            // difference in the second run.
            String[] accepted = new String[install.length + 2];
            System.arraycopy(install, 0, accepted, 0, install.length);
            accepted[install.length] = "-G";
            accepted[install.length + 1] = "licenseAccepted=true";
            assertEquals(0, run(accepted));
            assertTrue(new File(dest, "pegasus/bin/cimconfig").exists());
            assertTrue(new String(Files.readAllBytes(new File(dest, "pegasus/cimserver_planned.conf").toPath()))
                    .contains("startupClass=root/ibm:ibmtsds_storagesystem"));
            assertTrue(new String(Files.readAllBytes(new File(tmp, "vpd.properties").toPath())).contains("ibmcimagentds|5.2|1|0|0|1="));

            // Uninstall needs only the install location, and afterwards the registry file is left
            // empty.
            assertEquals(0, run("-uninstall", "-silent", "-P", "installLocation=" + dest));
            assertFalse(new File("/etc/init.d/cimagent").exists());
            assertFalse(new File(dest, "pegasus/bin").exists());
            assertEquals("", new String(Files.readAllBytes(new File(tmp, "vpd.properties").toPath())));
        }
        finally {
            System.setProperty("user.home", home);
        }
    }
}
