// Stand-in for the installer framework's UserInputPanel: a panel of input fields.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

public class UserInputPanel extends WizardPanel {
    private UserInputField[] fields = new UserInputField[0];

    public UserInputField[] getFields() { return fields; }
    public void setFields(UserInputField[] fields) { this.fields = fields; }
}
