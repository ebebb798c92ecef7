// Stand-in for the installer framework's AWT wizard UI. Only the console and silent runs exist
// here, so this UI is never created; the beans test for it.
package com.installshield.wizard.awt;

import com.installshield.wizard.NavigationController;
import com.installshield.wizard.WizardUI;

import java.awt.Frame;

public abstract class AWTWizardUI implements WizardUI {
    public abstract Frame getFrame();
    public abstract NavigationController getNavigationController();
}
