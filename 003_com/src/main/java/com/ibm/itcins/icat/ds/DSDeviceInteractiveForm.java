/*
 * Shows the device list as a single-selection table with Add, Modify and Remove buttons beside it,
 * all acting on one DSDeviceInteractiveTableModel supplied by the caller. The constructor stores
 * the model before building the components, so the model must not be null. Every button reports to
 * actionPerformed, which tells them apart by component name. Add and Modify open a modal
 * DSDeviceInteractivePopup on the same model, and Remove deletes the selected row after a yes/no
 * prompt. The table views the model directly, so rows the model adds, changes or deletes through
 * its fire methods appear in the table without extra code here.
 */
package com.ibm.itcins.icat.ds;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.swing.ColumnConstraints;
import com.installshield.swing.ColumnLayout;
import com.installshield.swing.Spacing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class DSDeviceInteractiveForm extends JPanel implements ActionListener {

	//- Members

	// Table
	protected DSDeviceInteractiveTableModel tableModel;
	protected JTable table;
	protected JScrollPane scroller;
	
	// Buttons
	protected JButton addDeviceButton; 
	protected JButton removeDeviceButton;
	protected JButton updateDeviceButton;
	
	// Constant values
	private static final int VERTICAL_SPACE = 10;
	private static final int HORIZONTAL_SPACE = 5;
	private static final int BUTTON_SIZE = 20;
	
	
	
	/**
	 * Constructor bringing the model for the table 
	 * 
	 * @param tableModel Model for the table statement 
	 */
	public DSDeviceInteractiveForm(DSDeviceInteractiveTableModel tableModel) {
		this.tableModel = tableModel;
		initComponent();
	}

	/**
	 * Initialize the components in the panel
	 */
	public void initComponent() {
		// Listener
		tableModel.addTableModelListener( new DSDeviceInteractiveTableModelListener() );
		
		// Table
		table = new JTable();
		// The model marks every cell as not editable and every column as String, so rows can
		// change only through the buttons and the popup.
		table.setModel(tableModel);
		// Single selection means getSelectedRow names the one row that Modify or Remove acts on.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scroller = new JScrollPane(table);
		// Asks for a viewport of 10*38 = 380 by 10*10 = 100 pixels. VERTICAL_SPACE is reused here
		// as the scale unit.
		table.setPreferredScrollableViewportSize(new Dimension((int)VERTICAL_SPACE*38,(int)VERTICAL_SPACE*10));
		
		// Overall Panel
		this.setLayout( new BorderLayout() );
		// The table sits in the west region, a 5-pixel spacer in the center and the button column
		// in the east.
		this.add( scroller, BorderLayout.WEST );
		
		// Buttons Panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new ColumnLayout() );
		
		// Add Device Button
		addDeviceButton = new JButton(ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.addButtonLabel", null, null)); // Add
		addDeviceButton.setName( "add" );
		// Sets a width of BUTTON_SIZE (20) and keeps whatever height the button has at this point.
		addDeviceButton.setSize(new Dimension(BUTTON_SIZE,(int)addDeviceButton.getSize().getHeight()));
		addDeviceButton.setMnemonic('A');
		addDeviceButton.addActionListener(this);
		buttonPanel.add( addDeviceButton,  ColumnConstraints.createLeftAlign());
		buttonPanel.add( Spacing.createVerticalSpacing(VERTICAL_SPACE));

		// Update Device Button
		updateDeviceButton = new JButton(ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.modifyButtonLabel", null, null)); // Modify
		updateDeviceButton.setName( "update" );
		updateDeviceButton.setSize(new Dimension(BUTTON_SIZE,(int)updateDeviceButton.getSize().getHeight()));
		updateDeviceButton.setMnemonic('M');
		updateDeviceButton.addActionListener(this);
		buttonPanel.add( updateDeviceButton,  ColumnConstraints.createLeftAlign());
		buttonPanel.add( Spacing.createVerticalSpacing(VERTICAL_SPACE));
		
		// Remove Device Button
		removeDeviceButton = new JButton(ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.removeButtonLabel", null, null)); // Remove
		removeDeviceButton.setName( "remove" );
		removeDeviceButton.setSize(new Dimension(BUTTON_SIZE,(int)removeDeviceButton.getSize().getHeight()));
		removeDeviceButton.setMnemonic('R');
		removeDeviceButton.addActionListener(this);
		buttonPanel.add( removeDeviceButton,  ColumnConstraints.createLeftAlign());		
	
		this.add( Spacing.createHorizontalSpacing(HORIZONTAL_SPACE), BorderLayout.CENTER);
		this.add( buttonPanel, BorderLayout.EAST );

	}
	
	//***** ActionListener methods *****
	public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();
		
		if( source instanceof JButton ) {
			// The names set in initComponent ("add", "update", "remove") are the only link between
			// a button and its branch, so a renamed button silently does nothing.
			String name = ((JButton)source).getName().trim().toLowerCase();
	        
			if( name.equals( "add" ) ) {
				
				try {
					// Switches the global look and feel to the cross-platform one before the
					// dialog is built, so the dialog's components pick it up. A failure is only
					// printed, and the popup still opens.
					UIManager.setLookAndFeel( UIManager.getCrossPlatformLookAndFeelClassName() );
				}
				catch (Exception le) { le.printStackTrace(); }
				
				// Pop-up the add window
				DSDeviceInteractivePopup addPopup =	new DSDeviceInteractivePopup(tableModel, -1, 
									ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.deviceTitle", null, null)); //"Add device"
				
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				addPopup.pack();
				// Centers by the form's size. For example, a 1280-pixel-wide screen and a
				// 600-pixel form give x = (1280-600)/2 = 340.
				addPopup.setLocation( ( screenSize.width-this.getWidth())/2,
						  ( screenSize.height-this.getHeight())/2);
				// The popup is modal, so this call returns only after it is disposed.
				addPopup.setVisible(true);
			}
			else if( name.equals( "remove" ) ) {
				// Returns -1 when no row is selected.
				int selected_row = table.getSelectedRow();
				// With no selection, the error tells apart a non-empty table with nothing chosen
				// from a table that has no devices at all.
				if (selected_row>=0) {
					// Confirm removal (default answer: no)
					switch(ShowMessage.gi("Ins").getUserInputYesNo(ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.TitleRemove", null, null), //Device Removal
					      ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.ConfirmRemove", null, null), // Confirm device removal ?
					      1)) {
					// Only a result of 0 removes the row; any other answer leaves the model
					// unchanged.
					case 0:
						// The model fires a rows-deleted event for this index, so the table drops
						// the row at once.
						tableModel.removeDeviceRow(selected_row);
						break;
					}
				}
				else {
					// Check if there are no devices defined
					if (tableModel.getRowCount()>0)
						ShowMessage.gi("Ins").dispError0(this, "", "DSDeviceInteractiveForm.noSelectedDevice");
					else
						ShowMessage.gi("Ins").dispError0(this, "", "DSDeviceInteractiveForm.noConfigDevices");
				}
			}
			else if( name.equals( "update" ) ) {
				int selected_row = table.getSelectedRow();
				if (selected_row>=0) {
					// Reached only with a valid selected index, which the popup uses to load that
					// record for editing.
					try {
						UIManager.setLookAndFeel( UIManager.getCrossPlatformLookAndFeelClassName() );
					}
					catch (Exception le) { le.printStackTrace(); }
				
					// Pop-up the modify window
					DSDeviceInteractivePopup modPopup =	new DSDeviceInteractivePopup(tableModel, table.getSelectedRow(),  
							ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.modifyTitle", null, null)); //"Modify device"
				
					modPopup.pack();
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					modPopup.setLocation( ( screenSize.width-this.getWidth())/2,
							  ( screenSize.height-this.getHeight())/2);
					// Blocks until OK or Cancel disposes the modal dialog.
					modPopup.setVisible(true);
				}
				else {
					// Check if there are no devices defined
					if (tableModel.getRowCount()>0)
						ShowMessage.gi("Ins").dispError0(this, "", "DSDeviceInteractiveForm.noSelectedDevice");
					else
						ShowMessage.gi("Ins").dispError0(this, "", "DSDeviceInteractiveForm.noConfigDevices");
				}
			}
			
			
		} // End of JButton
	}
	//***** End of ActionListener methods *****
	
	/**
	 * Listener for table model 
	 */
	public class DSDeviceInteractiveTableModelListener implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			switch (e.getType()) {
			case TableModelEvent.INSERT:
				break;
			case TableModelEvent.UPDATE:
				break;
			case TableModelEvent.DELETE:
				break;
			default:
				break;
			}
		}
	}

}
