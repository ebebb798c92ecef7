// Stand-in for the installer framework's TextDisplayPanel: a panel showing a text. The console
// shows it as plain text, whatever its content type (1 plain, 2 HTML) and border.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

public class TextDisplayPanel extends WizardPanel {
    private String text = "";

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public void setContentType(int contentType) {
    }

    public void setShowBorder(boolean showBorder) {
    }
}
