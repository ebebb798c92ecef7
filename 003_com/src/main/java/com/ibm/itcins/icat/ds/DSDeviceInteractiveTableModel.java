package com.ibm.itcins.icat.ds;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.util.TTYDisplay;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model over a Vector of DSDeviceRecord, one row per record. The column count
 * comes from columnNames, while getValueAt maps only indexes 0 to 4.
 */
public class DSDeviceInteractiveTableModel extends AbstractTableModel {

	//- Table column index
	public static final int TABLE_DEVICE_TYPE = 0;
	public static final int TABLE_IP = 1;
	public static final int TABLE_ALTERNATE_IP = 2;
	public static final int TABLE_USERNAME = 3;
	public static final int TABLE_PASSWORD = 4;
	
	//- Members
	protected String columnNames[];
	protected Vector dataVector;

	/**
	 * Constructor creating an empty data vector 
	 * 
	 * @param columnNames	Column names
	 */
	public DSDeviceInteractiveTableModel(String[] columnNames) {
		this.columnNames = columnNames;
		dataVector = new Vector();
	}
	
	/**
	 * Constructor initializing columnNames and dataVector 
	 * 
	 * @param columnNames
	 * @param dataVector
	 */
	public DSDeviceInteractiveTableModel(String[] columnNames, Vector dataVector) {
		this.columnNames = columnNames;
		// The vector passed in is kept, not copied, so rows added or removed through the model
		// also change the caller's vector.
		this.dataVector = dataVector;
	}
	
	/**
	 * Callback method for getting the column name 
	 * 
	 * @param column Column index
	 */
	public String getColumnName(int column) {
		return columnNames[column];
	};
	
	/**
	 * Callback method to check if a cell is editable 
	 * 
	 * @param row Row index
	 * @param column Column index
	 * @return true if cell is editable, false otherwise
	 */
    public boolean isCellEditable(int row, int column)  {
        // No cell is editable. Changes arrive through the popup and the row methods below, not
        // through in-table editing.
        return false;
    }
    
    /**
     * Get the column class
	 * 
	 * @param column Column index
	 * @return Column class
     */
    public Class getColumnClass(int column) {
        return String.class;
    }
    
	/**
	 * Get the value from a specific cell
	 * 
	 * @param rowIndex Row index
	 * @param columnIndex Column index
	 * 
	 * @return Cell value
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		DSDeviceRecord theRow = ((DSDeviceRecord)dataVector.get(rowIndex));
		switch (columnIndex) {
		case TABLE_DEVICE_TYPE:
			return theRow.getType();
		case TABLE_IP:
			return theRow.getIp();
		case TABLE_ALTERNATE_IP:
			return theRow.getAlternateIp();
		case TABLE_USERNAME:
			return theRow.getUserName();
		case TABLE_PASSWORD:
			return theRow.getPassword();
		default:
			// A column index outside 0 to 4 returns a new plain Object instead of throwing.
			return new Object();
		}
	}
	
	/**
	 * Get value from a row 
	 * 
	 * @param row Row index
	 * 
	 * @return Value from the row
	 */
	public Object getRowValue(int row) {
		// Returns the stored record itself. Changing it alters the model without firing any event.
		return dataVector.get(row);
	}
	
	/**
	 * Set the value from a specific cell
	 * 
	 * @param rowIndex Row index
	 * @param columnIndex Column index
	 * @param value to set the cell with	 
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		DSDeviceRecord theRow = ((DSDeviceRecord)dataVector.get(rowIndex));
		switch (columnIndex) {
		case TABLE_DEVICE_TYPE:
			theRow.setType((String)value);
			break;
		case TABLE_IP:
			theRow.setIp((String)value);
			break;
		case TABLE_ALTERNATE_IP:
			theRow.setAlternateIp((String)value);
			break;
		case TABLE_USERNAME:
			theRow.setUserName((String)value);
			break;
		case TABLE_PASSWORD:
			theRow.setPassword((String)value);
			break;
		default:
			ShowMessage.writeLogOutput("err", "Invalid index for DSDeviceInteractiveTableModel");
			fireTableCellUpdated(rowIndex, columnIndex);
			break;
		}
	}
	
	//*****
	// Methods for defining/updating rows
	//*****
	
	/**
	 * Add an empty row at the end of the vector
	 */
	public void addEmptyRow() {
		dataVector.add( new DSDeviceRecord() );
		// The new row is always last, so its index is size-1. For example, a third record becomes
		// row 2.
		fireTableRowsInserted(dataVector.size()-1,dataVector.size()-1);
	}
	
	/**
	 * Add a row to the model 
	 */
	public void addDeviceRow(DSDeviceRecord row) {
		dataVector.add( row );
		fireTableRowsInserted(dataVector.size()-1,dataVector.size()-1);
	}
	
	/**
	 * Remove a specific row from the vector  
	 * 
	 * @param row Row index
	 */
	public void removeDeviceRow(int row) {
		dataVector.remove( row );
		// An invalid index makes Vector.remove throw before any event is fired.
		fireTableRowsDeleted(row,row);
	}
	
	/**
	 * Update a device row 
	 * 
	 * @param row Row index to update
	 * @param newDevice Device holding the new values
	 */
	public void updateDeviceRow(int row, DSDeviceRecord newDevice) {
		DSDeviceRecord devRow = ((DSDeviceRecord)dataVector.get(row));
		devRow.setType(newDevice.getType());
		devRow.setIp(newDevice.getIp());
		devRow.setAlternateIp(newDevice.getAlternateIp());
		devRow.setUserName(newDevice.getUserName());
		devRow.setPassword(newDevice.getPassword());
		// Puts back the same object whose fields were just overwritten, so the row keeps its
		// identity.
		dataVector.set( row, devRow );
		fireTableRowsUpdated(row, row);
	}	
	
	/*
	 * Returns the number of rows in the model
	 */
    public int getRowCount() {
        return dataVector.size();
    }
    
	/*
	 * Returns the number of columns in the model
	 */
	public int getColumnCount() {
		return columnNames.length;
	}
	
	/**
	 * Returns the table rows as an array of DSDeviceRecord 
	 */
    public DSDeviceRecord[] getDevices() {
    	DSDeviceRecord rows[] = new DSDeviceRecord[dataVector.size()];
    	// The array is sized to the vector, so toArray fills it and returns it rather than
    	// allocating another.
    	return (DSDeviceRecord[])dataVector.toArray(rows);
    }

	/**
	 * Print the table content 
	 * 
	 * @param out Output Device
	 */
	public String ttyPrint( TTYDisplay out) {
		StringBuffer ip_port_buf;
		DSDeviceRecord aRow;
		ip_port_buf = new StringBuffer();
		
		out.printLine(" ----------------------------------------------------------------------------");
		// The password column is left out of the printed table.
		out.printLine("| No | Device Type | IP Address | Alternate IP | User Name |");
		out.printLine(" ----------------------------------------------------------------------------");
		
		for (int row =0; row<getRowCount(); ++row) {
			aRow = (DSDeviceRecord)getRowValue(row);
			// Printed row numbers start at 0, matching the model's row indexes.
			out.printLine("| "+row+" | "+aRow.getType()+" | "+aRow.getIp()+" | "+aRow.getAlternateIp()+" | "+
					aRow.getUserName()+" |");
		}
		out.printLine();
		return ip_port_buf.toString();
	}

}
