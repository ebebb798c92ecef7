// Stand-in for the installer framework's UserInputPanel: a panel of input fields.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

public class UserInputPanel extends WizardPanel {
    private UserInputField[] fields = new UserInputField[0];

    public UserInputField[] getFields() { return fields; }
    public void setFields(UserInputField[] fields) { this.fields = fields; }

    /** The field with this name, or null. */
    public UserInputField findField(String name) {
        for (int i = 0; i < fields.length; i++)
            if (name.equals(fields[i].getName()))
                return fields[i];
        return null;
    }

    /** A field's value as $W(bean.field) gives it: the text, or the value of the selected choice. */
    public String getFieldValue(String name) {
        UserInputField f = findField(name);
        for (int i = 0; i < f.getChoices().length; i++)
            if (f.isChoiceSelected(i))
                return f.getChoices()[i].getValue();
        return f.getValue();
    }
}
