// Stand-in for the installer framework's LogoutPanel: tells the user to log out.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

public class LogoutPanel extends WizardPanel {
}
