// Stand-in for the installer framework's InstallCheckPanel: runs the product's install checks.
// operation 1 runs only the named checks, any other value all but them. The product defines no
// checks, so none are named.
package com.installshield.product.wizardbeans;

import com.installshield.wizard.WizardPanel;

public class InstallCheckPanel extends WizardPanel {
    public String[] getCheckNames() { return new String[0]; }
    public int getOperation() { return 1; }
    public String getBusyMessage() { return ""; }
}
