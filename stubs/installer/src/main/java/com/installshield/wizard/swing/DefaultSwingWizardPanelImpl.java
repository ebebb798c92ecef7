// Stand-in for the installer framework's base of a panel's Swing implementation (graphical panels
// only; the console runner creates none, so none is tied to a panel).
package com.installshield.wizard.swing;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.awt.Container;

import javax.swing.JPanel;

public class DefaultSwingWizardPanelImpl {
    private JPanel contentPane = new JPanel();

    public WizardPanel getPanel() { return null; }
    public Container getContentPane() { return contentPane; }

    public void initialize(WizardBeanEvent event) {
    }

    public void exiting(WizardBeanEvent event) {
    }

    public void selectField(String field) {
    }
}
