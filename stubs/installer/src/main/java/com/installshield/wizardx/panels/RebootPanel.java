// Stand-in for the installer framework's RebootPanel: tells the user to restart the system.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

public class RebootPanel extends WizardPanel {
}
