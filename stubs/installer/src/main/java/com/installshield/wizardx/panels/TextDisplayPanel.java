// Stand-in for the installer framework's TextDisplayPanel: a panel showing a text (content type 1
// plain, 2 HTML).
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

public class TextDisplayPanel extends WizardPanel {
    private String text = "";
    private int contentType = 1;
    private boolean showBorder = true;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getContentType() { return contentType; }
    public void setContentType(int contentType) { this.contentType = contentType; }
    public boolean isShowBorder() { return showBorder; }
    public void setShowBorder(boolean showBorder) { this.showBorder = showBorder; }
}
