// Stand-in for the installer framework's base of a panel's Swing implementation (graphical panels
// only).
package com.installshield.wizard.swing;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.awt.Container;

import javax.swing.JPanel;

public class DefaultSwingWizardPanelImpl {
    private WizardPanel panel;
    private JPanel contentPane = new JPanel();

    public WizardPanel getPanel() { return panel; }
    public void setPanel(WizardPanel panel) { this.panel = panel; }
    public Container getContentPane() { return contentPane; }

    public void initialize(WizardBeanEvent event) {
    }

    public void exiting(WizardBeanEvent event) {
    }

    public void selectField(String field) {
    }
}
