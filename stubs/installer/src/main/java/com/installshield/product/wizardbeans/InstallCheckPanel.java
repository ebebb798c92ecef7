// Stand-in for the installer framework's InstallCheckPanel: runs the product's install checks.
// operation 1 runs only the named checks, any other value all but them.
package com.installshield.product.wizardbeans;

import com.installshield.wizard.WizardPanel;

public class InstallCheckPanel extends WizardPanel {
    private String[] checkNames = new String[0];
    private int operation = 1;
    private String busyMessage = "";

    public String[] getCheckNames() { return checkNames; }
    public void setCheckNames(String[] checkNames) { this.checkNames = checkNames; }
    public int getOperation() { return operation; }
    public void setOperation(int operation) { this.operation = operation; }
    public String getBusyMessage() { return busyMessage; }
    public void setBusyMessage(String busyMessage) { this.busyMessage = busyMessage; }
}
