/*
 * Builds the Swing view of a wizard panel that collects a user name, a password and a device
 * table, and hands what was entered back to the panel object when the wizard leaves it. initialize
 * runs the base setup first and then lays out the components. exiting copies the trimmed field
 * text and the table model into the panel returned by getPanel(). selectField focuses a field by
 * its component name and selects its text. The table's column names come from that panel, so
 * getPanel() must already return a DSCIMProviderConfigurationParams when initialize runs.
 */
package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.icat.ds.DSDeviceInteractiveForm;
import com.ibm.itcins.icat.ds.DSDeviceInteractiveTableModel;
import com.installshield.swing.ColumnConstraints;
import com.installshield.swing.ColumnLayout;
import com.installshield.swing.Spacing;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.installshield.wizard.swing.SwingText;

import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class  DSCIMProviderConfigurationParamsSwingImpl extends DefaultSwingWizardPanelImpl
{
	private JTextField userNameField;
	private JLabel userNameLabel;
	private JTextField passwordField;
	private JLabel passwordLabel;
	private DSDeviceInteractiveTableModel tableModel;

	public void initialize(WizardBeanEvent wizardbeanevent)
	{
		super.initialize(wizardbeanevent);
		createGUIComponents();
	}

	private void createGUIComponents()
	{
		Container c = getContentPane();
		c.setLayout(new ColumnLayout());
		c.add(Spacing.createVerticalSpacing(20));
		
		JPanel panel = new JPanel();
		c.add(panel, ColumnConstraints.createLeftAlign());
		// With rows set to 2, GridLayout works out the column count from the components: (4 + 2 -
		// 1) / 2 = 2. The four components added below therefore form two label/field rows, with
		// gaps of 5 px across and 3 px down.
		panel.setLayout(new GridLayout(2, 4, 5, 3));
		
		String displayText = ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.userNameLabel", null, null);
		userNameLabel = new JLabel(displayText);
		userNameLabel.setName("userNameLabel");
		panel.add(userNameLabel);
		
		userNameField = new JTextField(10);
		// The component names "userName" and "password" are the strings selectField compares
		// against, so renaming one means changing the other too.
		userNameField.setName("userName");
		panel.add(userNameField);
		
		displayText = ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.passwordLabel", null, null);
		passwordLabel = new JLabel(displayText);
		passwordLabel.setName("passwordLabel");
		panel.add(passwordLabel);
		
		// The field is declared as JTextField, so exiting and selectField read it through
		// getText() without a cast.
		passwordField = new JPasswordField(10);
		passwordField.setName("password");
		panel.add(passwordField);
		
		c.add(Spacing.createVerticalSpacing(20));
		
		// writing short description
		displayText = ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.configDevicesMsg", null, null);
		SwingText swingText = new SwingText(displayText);
		c.add(swingText, ColumnConstraints.createLeftAlign());
		
		// The column names are read through getBasePanel(), so the cast there has to succeed
		// during initialize.
		tableModel = new DSDeviceInteractiveTableModel(getBasePanel().getColumnNames());
		DSDeviceInteractiveForm deviceForm = new DSDeviceInteractiveForm(tableModel);
		c.add(Spacing.createVerticalSpacing(25));
		c.add(deviceForm, ColumnConstraints.createLeftAlign());    
	}

	private DSCIMProviderConfigurationParams getBasePanel()
	{
		return (DSCIMProviderConfigurationParams)getPanel();
	}

	public void exiting(WizardBeanEvent wizardbeanevent)
	{
		// Values are trimmed before they are stored: " admin " becomes "admin", and an empty field
		// gives "". The model the form edited is handed over as the same object.
		getBasePanel().setUserName(userNameField.getText().trim());
		getBasePanel().setPassword(passwordField.getText().trim());
		getBasePanel().setTableModel(tableModel);
	}

	public void selectField(String fieldName){
		super.selectField(fieldName);
		// The two checks are independent. Any other name gets only the super call. Selecting from
		// 0 to the text length highlights the whole value, so typing replaces it.
		if (fieldName.equals("userName")) {
			userNameField.requestFocus();
			userNameField.setSelectionStart(0);
			userNameField.setSelectionEnd(userNameField.getText().length());
		}
			
		if (fieldName.equals("password")) {
			passwordField.requestFocus();
			passwordField.setSelectionStart(0);
			passwordField.setSelectionEnd(passwordField.getText().length());
		}
	}
}
