/*
 * A wizard panel that gathers a server user name and password plus a list of storage devices, and
 * publishes them to ICAInstGlobals as ServerUserName, ServerPassword and Devices. In interactive
 * use, queryExit checks that the user name and password are given together, then copies the
 * panel's table model into Devices. execute instead reads device strings from the
 * deviceConfigurationParameters key and its numbered variants. Each string is split into type, IP,
 * alternate IP, user and password, and each field is checked. build registers the helper classes
 * that the panel needs at runtime, caching their Class objects in static fields.
 */
package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.NetUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.icat.ds.DSDeviceInteractiveTableModel;
import com.ibm.itcins.icat.ds.DSDeviceRecord;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Button;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;

/**
* class DSCIMProviderConfigurationParams.
*
* Takes the configuration parameters of the devices
* (type, IP addresses, user name and password).
*/
public class DSCIMProviderConfigurationParams extends com.installshield.wizard.WizardPanel
{
	// Response file parameter names
	public static final String DEVICE_CONFIGURATION_PARAMETERS = "deviceConfigurationParameters";

	// Attributes
	private DSDeviceInteractiveTableModel tableModel;
	/**
	 * Both fields start as "" so the trim checks in queryExit and execute work before any setter
	 * is called.
	 */
	private String userName = "";
	private String password = "";

	/**
	 * Each of these is resolved at most once, on first use in build, and reused afterwards.
	 */
	private static Class columnLayoutClass;
	private static Class deviceRecordClass;
	private static Class spacingClass;
	private static Class tableModelClass;
	private static Class formClass;
	private static Class popupClass;
	private static Class netUtlClass;

public DSCIMProviderConfigurationParams()
{
	super();
}

/**
 * Adds panel-specific classes during wizard-build.
 * @param support com.installshield.wizard.WizardBuilderSupport
 */
public void build(com.installshield.wizard.WizardBuilderSupport support)
{
	super.build(support);

	// adds classes to the wizard-builder's upload area
	try
		{
		// Each putClass resolves the class only when its cached field is still null. An unknown
		// name escapes as NoClassDefFoundError from classByName and is not caught below.
		support.putClass((columnLayoutClass == null ? (columnLayoutClass = classByName("com.installshield.swing.ColumnLayout")) : columnLayoutClass).getName());
		support.putClass((deviceRecordClass == null ? (deviceRecordClass = classByName("com.ibm.itcins.icat.ds.DSDeviceRecord")) : deviceRecordClass).getName());
		support.putClass((spacingClass == null ? (spacingClass = classByName("com.installshield.swing.Spacing")) : spacingClass).getName());

		support.putClass((tableModelClass == null ? (tableModelClass = classByName("com.ibm.itcins.icat.ds.DSDeviceInteractiveTableModel")) : tableModelClass).getName());
		support.putClass((formClass == null ? (formClass = classByName(
			"com.ibm.itcins.icat.ds.DSDeviceInteractiveForm")) : formClass).getName());
		// This registers the listener class nested inside DSDeviceInteractiveForm, named with the
		// "$" separator.
		support.putClass((formClass == null ? (formClass = classByName(
			"com.ibm.itcins.icat.ds.DSDeviceInteractiveForm")) : formClass).getName() + "$" + "DSDeviceInteractiveTableModelListener");

		support.putClass((popupClass == null ? (popupClass = classByName("com.ibm.itcins.icat.ds.DSDeviceInteractivePopup")) : popupClass).getName());

		support.putClass((netUtlClass == null ? (netUtlClass = classByName("com.ibm.itcins.ica1.utils.NetUtl")) : netUtlClass).getName());

	}
	catch(java.io.IOException e)
		{
		support.logEvent(this, "err", e.toString());
		}

}

/**
 * This method is called when the wizard panel is about to be entered and
 * returns whether or not the panel can be entered.
 *
 * @param event com.installshield.wizard.WizardBeanEvent
 */
public boolean queryEnter(com.installshield.wizard.WizardBeanEvent event)
{
	// The panel is marked not entered until entered() completes.
	setEntered(false);
	if(!super.queryEnter(event))
		{
		return false;
		}

	setDescription(ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.description", null, null));

	return super.queryEnter(event);
}

/**
 * This method is called when the wizard panel is about to be exited and
 * returns whether or not the panel can be exited.
 *
 * @param event com.installshield.wizard.WizardBeanEvent
 */
public boolean queryExit(com.installshield.wizard.WizardBeanEvent event)
{
	// A user name and a password must be both given or both blank. On a mismatch, an error is
	// shown, the missing field is selected and the panel stays open.
	if (getUserName().trim().length() > 0 && getPassword().trim().length() == 0)
	{
		ShowMessage.gi("Ins").dispError0(this, null, "DSCIMProviderConfigurationParams.noPassword");
		selectImplField("password");
		return false;
	}
	
	if (getUserName().trim().length() == 0 && getPassword().trim().length() > 0)
	{
		ShowMessage.gi("Ins").dispError0(this, null, "DSCIMProviderConfigurationParams.noUserName");
		selectImplField("userName");
		return false;
	}
	
	ICAInstGlobals.setString ("ServerUserName", getUserName().trim());
	ICAInstGlobals.setString ("ServerPassword", getPassword().trim());

	// getTableModel() must already be set, because it is used here without a null check.
	ICAInstGlobals.setValue ("Devices", getTableModel().getDevices());

	return super.queryExit(event);
}

/**
 * Executes when the wizard panel is entered. 
 *
 */
public boolean entered(com.installshield.wizard.WizardBeanEvent event)
{
    boolean entered = super.entered(event);
    ShowMessage.gi("Ins").setWizardTitle(this);

    // The Next button's text is replaced with the InitialNextLabel service value. This happens
    // only for Swing or AWT interfaces whose next control is a JButton or Button; other interface
    // types are left unchanged.
    String nextLabel = (String) getWizard().getServices().getValue("InitialNextLabel");

    com.installshield.wizard.WizardUI ui = event.getUserInterface();
    if (ui != null)
    {
    	if (ui instanceof SwingWizardUI)
    	{
    		SwingWizardUI swingWizardUI = (SwingWizardUI) ui;
    		if (swingWizardUI != null && swingWizardUI.getNavigationController().next() instanceof JButton)
    			((JButton) swingWizardUI.getNavigationController().next()).setText(nextLabel);
    	}
    	else if (ui instanceof AWTWizardUI)
    	{
    		AWTWizardUI awtWizardUI = (AWTWizardUI) ui;
    		if (awtWizardUI != null && awtWizardUI.getNavigationController().next() instanceof Button)
    			((Button) awtWizardUI.getNavigationController().next()).setLabel(nextLabel);
    	}
    }    

    setEntered(entered);

    return entered;
}

/**
 * Get method for Password field.
 * @return String
 */
public String getPassword()
{
	return password;
}

/**
 * Set method for Password field.
 * @param newPassword String
 */
public void setPassword(String newPassword)
{
	password = newPassword;
}

/**
 * Get method for the table model.
 */
public DSDeviceInteractiveTableModel getTableModel()
{
	return tableModel;
}

/**
 * Sets state of the table model 
 */
public void setTableModel(DSDeviceInteractiveTableModel newTableModel)
{
	tableModel = newTableModel;
}

/**
 * Get method for UserName field.
 * @return String
 */
public String getUserName()
{
	return userName;
}

/**
 * Set method for UserName field.
 * @param newUserName String
 */
public void setUserName(String newUserName)
{
	userName = newUserName;
}

/**
 * cover for Class.forName()
 */
private static Class classByName(String className) {
	try {
		return Class.forName(className);
	}
	catch(ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}

/**
 * Returns the names of the columns in the table, in order.
 *
 * @return String[]
 */
protected String[] getColumnNames()
{
	// There are four localized headers: type, IP, alternate IP and user name. The password has no
	// column.
	String[] columnNames =
		new String[]{ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.deviceTypeColumnName", null, null),
				ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.ipColumnName", null, null),
				ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.alternateIPColumnName", null, null),
				ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.userNameColumnName", null, null)};

	return columnNames;
}

/**
 * Executes the panel.
 *
 * @param event com.installshield.wizard.WizardBeanEvent
 */
public void execute(com.installshield.wizard.WizardBeanEvent event)
{
	// The credentials are published first, so they are set even when no device entries exist.
	ICAInstGlobals.setString ("ServerUserName", getUserName().trim());
	ICAInstGlobals.setString ("ServerPassword", getPassword().trim());

	DSDeviceInteractiveTableModel tempTableModel = new DSDeviceInteractiveTableModel(getColumnNames());
	Hashtable brokerParamsHashTable = getResponseFileDevicesInformation();
	
	// With no entries, a single log line is written and Devices is left unset.
	if (brokerParamsHashTable.size() == 0)
	{
		ShowMessage.writeLogOutputOnce("DSCIMProviderConfigurationParams.silentNoDevicesConfigured", ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.silentNoDevicesConfigured", null, null));
		return; // no devices to configure
	}
	
	Enumeration brokerParamsHashTableElemsEnum = brokerParamsHashTable.elements();
	// The key enumeration is advanced in step with the value enumeration, so errors can name the
	// parameter that held the bad value.
	Enumeration brokerParamsHashTableKeysEnum = brokerParamsHashTable.keys();
	
	while (brokerParamsHashTableElemsEnum.hasMoreElements())
	{
		String brokerParams = (String) brokerParamsHashTableElemsEnum.nextElement();
		String deviceConfigurationParameter = (String) brokerParamsHashTableKeysEnum.nextElement();
		
		char[] brokerParamsArray = brokerParams.toCharArray();

		int numSemicolons = 0, index = 0;
		
		for (index = 0; index < brokerParamsArray.length; index++)
		{
			if (brokerParamsArray[index] == ';')
				numSemicolons++;
		}
		
		// Starting at -1 makes the first search begin at position 0.
		int lastIndex = -1;
		int beginIndex = lastIndex;
		index = brokerParams.indexOf(";", beginIndex + 1);
			
		String devType;
		if (index == -1 || numSemicolons < 4)
		{
			// Any field error ends execute at once. Devices already parsed are not published,
			// because the final setValue is not reached.
			ShowMessage.gi("Ins").fatalError2(this, null, "DSCIMProviderConfigurationParams.silentWrongDeviceConfigParams", deviceConfigurationParameter,
					ShowMessage.gi("Ins").resolve("DSCIMProviderConfigurationParams.silentDeviceConfigParamsTemplate", null, null));
			return;
		}
		else
		{
			devType = brokerParams.substring(beginIndex + 1, index).trim();
			// The only accepted types are ESS, ESSCS and DS, in any letter case.
			if (devType.equalsIgnoreCase("ESS") || devType.equalsIgnoreCase("ESSCS") || devType.equalsIgnoreCase("DS"))
			{
			}
			else
			{
				ShowMessage.gi("Ins").fatalError(this, null, "DSCIMProviderConfigurationParams.silentWrongDeviceType",
					new String[]{devType, deviceConfigurationParameter, "ESS", "ESSCS", "DS"}, null);
				return;
			}
		}

		// The cursor moves past the semicolon that was just found. If no further semicolon exists,
		// the field runs to the end of the string.
		beginIndex = index;
		beginIndex += 1;
		if (beginIndex + 1 > brokerParams.length())
			beginIndex = brokerParams.length();
		else
			lastIndex = beginIndex;
			
		index = brokerParams.indexOf(";", beginIndex);
		if (index == -1)
			index = brokerParams.length();
		String devIP = brokerParams.substring(beginIndex, index).trim();
		// The primary IP is required and must pass NetUtl.validateIP.
		if (devIP.length() == 0 || !NetUtl.validateIP(devIP))
		{
			ShowMessage.gi("Ins").fatalError(this, null, "DSCIMProviderConfigurationParams.silentWrongIPAddress",
				new String[]{devIP, deviceConfigurationParameter}, null);
			return;
		}
		
		beginIndex = index;
		beginIndex += 1;
		if (beginIndex + 1 > brokerParams.length())
			beginIndex = brokerParams.length();
		else
			lastIndex = beginIndex;
			
		index = brokerParams.indexOf(";", beginIndex);
		if (index == -1)
			index = brokerParams.length();
		String altDevIP = brokerParams.substring(beginIndex, index).trim();
		// The alternate IP is optional, but if it is given it must be valid.
		if (altDevIP.length() > 0 && !NetUtl.validateIP(altDevIP))
		{
			ShowMessage.gi("Ins").fatalError(this, null, "DSCIMProviderConfigurationParams.silentWrongAlternateIPAddress",
				new String[]{altDevIP, deviceConfigurationParameter}, null);
			return;
		}

		beginIndex = index;
		beginIndex += 1;
		if (beginIndex + 1 > brokerParams.length())
			beginIndex = brokerParams.length();
		else
			lastIndex = beginIndex;
			
		index = brokerParams.indexOf(";", beginIndex);
		if (index == -1)
			index = brokerParams.length();
		String devUserName = brokerParams.substring(beginIndex, index).trim();
		// The user name and password (below) are both required for each device.
		if (devUserName.length() == 0)
		{
			ShowMessage.gi("Ins").fatalError(this, null, "DSCIMProviderConfigurationParams.silentNoUserName", new String[]{deviceConfigurationParameter}, null);
			return;
		}

		beginIndex = index;
		beginIndex += 1;
		if (beginIndex + 1 > brokerParams.length())
			beginIndex = brokerParams.length();
		else
			lastIndex = beginIndex;
			
		index = brokerParams.indexOf(";", beginIndex);
		if (index == -1)
			index = brokerParams.length();
		String devPassword = brokerParams.substring(beginIndex, index).trim();
		if (devPassword.trim().length() == 0)
		{
			ShowMessage.gi("Ins").fatalError(this, null, "DSCIMProviderConfigurationParams.silentNoPassword", new String[]{deviceConfigurationParameter}, null);
				return;
		}
		
		// A row is added only after all five fields have passed their checks.
		tempTableModel.addDeviceRow(new DSDeviceRecord(devType, devIP, altDevIP, devUserName, devPassword));
	}

	// This is reached only when every entry parsed without error.
	ICAInstGlobals.setValue ("Devices", tempTableModel.getDevices());
}

/**
 * Get all the device configuration parameters from the response file.
 *
 * @returns Hashtable containing all the device configuration parameters 
 */
private Hashtable getResponseFileDevicesInformation()
{
	Hashtable brokerParamsHashTable = new Hashtable();
	int brokerParamsCount = 1;
	String brokerParams = null;
	String serverBrokerParamsKey = null;
	
	// The unnumbered key is added whenever it is present, even if blank. A blank value would then
	// fail the semicolon check in execute.
	brokerParams = ICAInstGlobals.getString(DEVICE_CONFIGURATION_PARAMETERS, null);
	if (brokerParams != null)
		brokerParamsHashTable.put(DEVICE_CONFIGURATION_PARAMETERS, brokerParams);

	// Numbered keys are read from 1 upward until the first one that is missing or blank. So with
	// keys 1, 2 and 4, key 4 is never read.
	do
	{
		serverBrokerParamsKey = DEVICE_CONFIGURATION_PARAMETERS + brokerParamsCount;
		brokerParams = ICAInstGlobals.getString(serverBrokerParamsKey, null);
	
		if ((brokerParams == null) || (brokerParams.trim().length() == 0))
			break;
		else
			brokerParamsHashTable.put(serverBrokerParamsKey, brokerParams);

		brokerParamsCount++;
	} while (brokerParams != null);
	
	return brokerParamsHashTable;
}
}
