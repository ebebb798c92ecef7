/*
 * Swing view of the previous-CIM panel: it shows the panel's message and, unless the earlier
 * install was incomplete, a migrate-configuration checkbox that starts checked. On exiting it
 * writes the checkbox state back to the panel, and selectField("text") reloads the message after
 * queryEnter rebuilds it.
 */
package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.installshield.wizard.swing.SwingText;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;

public class DSDisplayPreviousCIMInfoPanelSwingImpl
               extends DefaultSwingWizardPanelImpl {

    private SwingText displayMessage = null;
    private JCheckBox migrateConfig = null;

    /**
     * Initializes the component
     */
    public void initialize(WizardBeanEvent evt) {
        super.initialize(evt);

        // lay out pieces of this implementation
        createGUIComponents();
    }

    private void createGUIComponents() {
	getContentPane().setLayout(new BorderLayout());
		
	// Built from the message current at initialization; later changes reach it only through
	// selectField("text").
	displayMessage = new SwingText
			(getBasePanel().getDisplayMessage(),
                         1, false);

    	getContentPane().add(displayMessage, BorderLayout.CENTER);
	
        // When the checkbox is omitted, migrateConfig stays null.
        if (!getBasePanel().isIncompleteInstallation()) {

            migrateConfig = new JCheckBox(ShowMessage.gi("Ins").resolve("DSDisplayPreviousCIMInfoPanel.migrateConfig", null, null), true);

            getContentPane().add(migrateConfig, BorderLayout.SOUTH);
        }
    }

    private DSDisplayPreviousCIMInfoPanel getBasePanel() {
        return (DSDisplayPreviousCIMInfoPanel) getPanel();
    }

    public void exiting(WizardBeanEvent evt) {

	// A missing checkbox yields false, so an incomplete installation never migrates its
	// configuration.
	getBasePanel().setMigrateConfiguration(((migrateConfig != null) && migrateConfig.isSelected()) ? true : false);
    }

    public void selectField(String fieldNameToDisplay) {

        super.selectField(fieldNameToDisplay);
        // Only the "text" field triggers a reload from the base panel.
        if (fieldNameToDisplay.equals("text")) {

            // refresh the displayed message text
            displayMessage.setText(getBasePanel().getDisplayMessage());
        }
    }
}
