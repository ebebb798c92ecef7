// Stand-in for the installer framework's UninstallWelcomePanel.
package com.installshield.product.wizardbeans;

import com.installshield.wizard.WizardPanel;

public class UninstallWelcomePanel extends WizardPanel {
}
