/*
 * Drives LAPanel through LAConsolePresenter with scripted console input. The wizard's
 * InstallerDirectory is a temporary kit, and its tree holds an LAFilesWA bean followed by the
 * panel. Each answer call also checks that the presenter's result matches queryExit. The test
 * covers refusals, the exit code set when the panel executes without acceptance, and acceptance
 * with "1".
 */
package com.ibm.lex.lap.isje;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import com.installshield.util.FileUtils;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.WizardServices;

public class LAPanelTest {
    private File kit;
    private WizardServices ws;
    private Wizard wizard;
    private LAPanel panel;

    @Before
    public void setUp() throws Exception {
        kit = Files.createTempDirectory("kit").toFile();
        ws = new WizardServices();
        ws.setValue("InstallerDirectory", kit.getPath());
        wizard = new Wizard(ws, null);
        panel = new LAPanel();
        wizard.getWizardTree().add(new LAFilesWA() {{ setBeanId("lafiles"); }});
        wizard.getWizardTree().add(panel);
    }

    private boolean answer(String input) throws Exception {
        ConsoleWizardUI ui = new ConsoleWizardUI(new ByteArrayInputStream(input.getBytes()),
                new PrintStream(new java.io.ByteArrayOutputStream()));
        WizardBeanEvent evt = new WizardBeanEvent(panel, ui);
        boolean accepted = LAConsolePresenter.present(panel, evt, ui);
        assertEquals(accepted, panel.queryExit(evt));
        return accepted;
    }

    @Test
    public void refusesWithoutTheUsersAcceptance() throws Exception {
        // Even "1" is refused while the kit has no license directory.
        assertFalse(answer("1\n"));
        new File(kit, "license").mkdir();
        Files.write(new File(FileUtils.createFileName(kit.getPath(), "license/en.txt")).toPath(), "Terms".getBytes());
        // With license/en.txt in place, an empty reply and "2" are still refusals, and
        // licenseAccepted stays unset.
        assertFalse(answer("\n"));
        assertFalse(answer("2\n"));
        assertNull(ws.getValue("licenseAccepted"));

        // Executing the panel while nothing has been accepted sets the wizard's exit code to 1245.
        panel.execute(new WizardBeanEvent(panel, null));
        assertEquals(1245, wizard.getExitCode());

        // After the refusals, "1" accepts and stores "true" as licenseAccepted.
        assertTrue(answer("1\n"));
        assertEquals("true", ws.getValue("licenseAccepted"));
    }
}
