/*
 * Edits one device record in a modal dialog with type, IP, alternate IP, user name and password
 * fields. A selected row of 0 or more puts the dialog in modify mode by loading that row's record
 * from the model. -1 leaves deviceRecord null, which puts it in add mode. The fields are filled
 * from the record when there is one. OK runs validateInputs and then either writes the fields back
 * and calls updateDeviceRow, or builds a new record and calls addDeviceRow, and finally disposes
 * the dialog. The checks in validateInputs run only when ICAInstGlobals.getWizard().getUI() is not
 * null; otherwise every input is accepted.
 */
package com.ibm.itcins.icat.ds;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.NetUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.awt.ColumnLayout;
import com.installshield.swing.ColumnConstraints;
import com.installshield.swing.Spacing;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DSDeviceInteractivePopup extends JDialog implements ActionListener {

	//- Members
	
	// Popup type
	protected int popup_type;
	
	// Model for table
	protected DSDeviceInteractiveTableModel tableModel;
	
	// Device record
	protected DSDeviceRecord deviceRecord;
	
	// Selected row when updating
	protected int selectedRow;
	
	// Labels
	private JLabel ipLabel;
	private JLabel alternateIpLabel;
	private JLabel userNameLabel;
	private JLabel passwordLabel;

	private JComboBox deviceTypes;
	private JTextField ipAddress;
	private JTextField alternateIpField;
	private JTextField userNameField;
	private JPasswordField passwordField;

	// Buttons
	private JButton ok;
	private JButton cancel;
	private JButton testConnection;
	
	
	/**
	 * Constructor
	 */
	public DSDeviceInteractivePopup(DSDeviceInteractiveTableModel tableModel, int selectedRow, String title) {
		this.tableModel = tableModel;
		this.selectedRow = selectedRow;
		// A null deviceRecord is what the OK handler later reads as add mode.
		deviceRecord =null;
		if (selectedRow>=0) 
			deviceRecord = (DSDeviceRecord)tableModel.getRowValue(selectedRow);
		// Modal, so the caller's setVisible(true) blocks until dispose() is called here.
		this.setModal(true);
		initializeComponents();
		setTitle(title);
	}		
	
	/**
	 * Initialize the components
	 */
	protected void initializeComponents() {
		
		// Layout
		getContentPane().setLayout( new ColumnLayout() );
		
		//**** Device panel ***
		JPanel deviceAddrPanel = new JPanel();
		getContentPane().add( deviceAddrPanel, ColumnConstraints.createLeftAlign() );
		// Five rows of two columns, with gaps of 5 pixels across and 3 pixels down. Components
		// fill row by row, so each label must be added just before its field.
		deviceAddrPanel.setLayout( new GridLayout(5,2,5,3) );
		String resolvedString = new StringBuffer().
				append(ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.deviceTypeColumnName", null, null)).
				append(":").toString(); // Device Type:
		deviceAddrPanel.add( new JLabel(resolvedString) );
		// A new combo box selects its first item, "DS", so a record whose type matches none of the
		// three entries shows as DS. Saving it then stores "DS".
		deviceTypes = new JComboBox(new String[] {"DS", "ESS", "ESSCS"});
		if (deviceRecord!=null) {
			// The three checks are independent, and at most one can match a given type string.
			if ("DS".equals(deviceRecord.getType()))
				deviceTypes.setSelectedIndex(0);
			if ("ESS".equals(deviceRecord.getType()))
				deviceTypes.setSelectedIndex(1);
			if ("ESSCS".equals(deviceRecord.getType()))
				deviceTypes.setSelectedIndex(2);	
		}
		deviceAddrPanel.add( deviceTypes );
		resolvedString = new StringBuffer().
				append(ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.ipColumnName", null, null)).
				append(":").toString(); // IP address:
		ipLabel = new JLabel(resolvedString);
		deviceAddrPanel.add( ipLabel );
		ipAddress = new JTextField(10);
		if (deviceRecord!=null)
			ipAddress.setText(deviceRecord.getIp());
		deviceAddrPanel.add( ipAddress );
		resolvedString = new StringBuffer().
				append(ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.alternateIPColumnName", null, null)).
				append(":").toString(); // Alternate IP address:
		alternateIpLabel = new JLabel(resolvedString);
		deviceAddrPanel.add( alternateIpLabel  );
		alternateIpField = new JTextField(10);
		if (deviceRecord!=null) 
			alternateIpField.setText(deviceRecord.getAlternateIp());
		deviceAddrPanel.add( alternateIpField );
		resolvedString = new StringBuffer().
				append(ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.userNameColumnName", null, null)).
				append(":").toString(); // User name:
		userNameLabel = new JLabel(resolvedString);
		deviceAddrPanel.add( userNameLabel );
		userNameField = new JTextField(10);
		if (deviceRecord!=null) 
			userNameField.setText(deviceRecord.getUserName());
		deviceAddrPanel.add( userNameField );
		resolvedString = new StringBuffer().
				append(ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.paswordColumnName", null, null)).
				append(":").toString(); // Password:
		passwordLabel = new JLabel(resolvedString);
		deviceAddrPanel.add( passwordLabel );
		passwordField = new JPasswordField(10);
		if (deviceRecord!=null) 
			passwordField.setText(deviceRecord.getPassword());
		deviceAddrPanel.add( passwordField );
		
		
		//**** Buttons panel ****
		JPanel buttonPanel = new JPanel( new GridLayout(1,3) );
		
		ok = new JButton(ShowMessage.gi("Ins").resolve("OK", null, null));
		ok.setName( "ok" );
		ok.addActionListener(this);
		ok.setMnemonic(KeyEvent.VK_O);
		buttonPanel.add( ok );

		cancel = new JButton(ShowMessage.gi("Ins").resolve("CANCEL", null, null));
		cancel.setName( "cancel" );
		cancel.addActionListener(this);
		cancel.setMnemonic(KeyEvent.VK_C);
		buttonPanel.add( cancel );

		getContentPane().add( Spacing.createVerticalSpacing(10) );
		getContentPane().add( buttonPanel, ColumnConstraints.createLeftAlign() );
		
	}
	
	//***** ActionListener methods *****
	public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();
		
		if( source instanceof JButton ) {
			// Only "ok" and "cancel" are set as names in initializeComponents.
			String name = ((JButton)source).getName().trim().toLowerCase();
			// A failed validation returns before dispose(), so the dialog stays open with focus on
			// the bad field.
			if( name.equals( "ok" ) ) {
				// Validate user inputs
				if (!validateInputs()) return;
				// Update or Add a row
				if (deviceRecord!=null) {
					// Update
					deviceRecord.setType((String)deviceTypes.getSelectedItem());
					deviceRecord.setIp(ipAddress.getText());
					deviceRecord.setAlternateIp(alternateIpField.getText());
					deviceRecord.setUserName(userNameField.getText());
					// getPassword returns a char array, which is turned into the String the record
					// stores.
					deviceRecord.setPassword((new String(passwordField.getPassword())));
					// The record is the model's own row, so updateDeviceRow copies its values onto
					// itself. Its useful effect is firing the rows-updated event that repaints the
					// table.
					tableModel.updateDeviceRow(selectedRow, deviceRecord);
				}
				else {
					// Add
					if (!validateInputs()) return;
					deviceRecord = new DSDeviceRecord( (String)deviceTypes.getSelectedItem(),
							ipAddress.getText(),
							alternateIpField.getText(), 
							userNameField.getText(), 
							(new String(passwordField.getPassword())));
					// Appended at the end of the model, which fires a rows-inserted event for the
					// new last index.
					tableModel.addDeviceRow(deviceRecord);
				}
				// Runs after both the update and the add path, closing the dialog and releasing
				// the caller's blocked setVisible call.
				dispose();
			}
			else if( name.equals( "cancel" ) ) {
				// Closes the dialog without touching the model.
				dispose();
			}
			else if( name.equals( "testConnection" ) ) {
				// Validate user inputs
				if (!validateInputs()) return;
			}
		}

	}
	//***** End of ActionListener methods *****

	/**
	 * Method to validate the user inputs:
	 * - IP address
	 * - Alternate IP address
	 * - User name
	 * - Password
	 */
	 private boolean validateInputs() {
		// Validate the IP address
		if (ICAInstGlobals.getWizard().getUI()!=null) {
			// Checks stop at the first failure: an error naming the field is shown, focus moves to
			// that field and false is returned. The IP is checked after trimming.
			if (!NetUtl.validateIP(ipAddress.getText().trim())) {
				String columnName = 
					ShowMessage.gi("Ins")
					.resolve("DSCIMProviderConfigurationParams.ipColumnName", null, null);//"IP address"
				ShowMessage.gi("Ins").dispError1(this, "", "DSDeviceInteractivePopup.invalidIPAddress", columnName);
				ipAddress.requestFocus();
				return false;
			}
			// Validate the alternate IP address
			String altAddr = alternateIpField.getText().trim();
			// The alternate IP is optional. Text that is empty after trimming passes, and anything
			// else must be a valid IP.
			if ((altAddr.length()>0) && (!NetUtl.validateIP(altAddr))) {
				String columnName = 
					ShowMessage.gi("Ins")
					.resolve("DSCIMProviderConfigurationParams.alternateIPColumnName", null, null);//"Alternate IP address"
				ShowMessage.gi("Ins").dispError1(this, "", "DSDeviceInteractivePopup.invalidIPAddress", columnName);
				alternateIpField.requestFocus();
				return false;
			}
			// A user name made only of spaces counts as empty because of the trim.
			if ((userNameField.getText().trim().length()==0)) {
				String columnName =
					ShowMessage.gi("Ins")
					.resolve("DSCIMProviderConfigurationParams.userNameColumnName", null, null);//"User name"
				ShowMessage.gi("Ins").dispError1(this, "", "DSDeviceInteractivePopup.noParameter",columnName);
				userNameField.requestFocus();
				return false;
			}
			// The password is not trimmed, so a password of only spaces passes; only zero
			// characters fails.
			if (passwordField.getPassword().length==0) {
				String columnName = 
					ShowMessage.gi("Ins")
					.resolve("DSCIMProviderConfigurationParams.paswordColumnName", null, null);//"Password"
				ShowMessage.gi("Ins").dispError1(this, "", "DSDeviceInteractivePopup.noParameter",columnName);
				passwordField.requestFocus();
				return false;
			}
		}
		// Reached when every check passes, and also when the wizard has no UI and no check ran.
		return true;
	}
	
}
