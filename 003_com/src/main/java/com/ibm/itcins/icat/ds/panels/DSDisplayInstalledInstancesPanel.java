/*
 * Lets the user choose between a new installation and migrating one of the already installed
 * instances of the product being installed, and does so only when the wizard variable
 * init.allowMultipleInstanceInstallation resolves to true. queryEnter builds the choice list once
 * from the installed software objects, and the initialized and enterPanel fields carry that result
 * across later entries. queryExit, or execute through the resolved field value, turns the
 * selection into WizardActionInstallationType (0 for a new instance, 1 for an existing one) and,
 * for an existing instance, sets the product's installLocation to that instance's path.
 */
package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.MultipleInstancesSoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.swing.SwingWizardUI;
import com.installshield.wizardx.panels.UserInputField;
import com.installshield.wizardx.panels.UserInputFieldChoice;
import com.installshield.wizardx.panels.UserInputPanel;

import java.awt.Button;
import java.util.Vector;

import javax.swing.JButton;

public class DSDisplayInstalledInstancesPanel extends UserInputPanel {

	private static boolean DEBUG = true;

	/**
	 * Set once the choice list has been built, so that returning to the panel keeps the earlier
	 * choices and selection.
	 */
	private boolean initialized = false;
	/**
	 * Remembers whether the panel should be shown; it stays false until choices are built, so
	 * later queryEnter calls return the first answer.
	 */
	private boolean enterPanel = false;

	/**
	 * Determines whether this panel should be shown and populates the
	 * UserInputFieldChoices with the installed instances.
	 *
	 * @return boolean
	 */

	public boolean queryEnter(WizardBeanEvent evt) {

		setEntered(false);

		if( ! super.queryEnter( evt ) ) {
			return false;
		}

		// Boolean's string constructor gives true only for "true" in any case, so any other
		// resolved value skips the panel.
		if ( ! new Boolean(resolveString("$W(init.allowMultipleInstanceInstallation)")).booleanValue() ) {
			return false;
		}

		String installingProductUID;
		try {
		  installingProductUID = ICASoftwareObjectUtils.getInstallingProductUID();
		} catch (ServiceException se) {
		  ShowMessage.gi("Ins").fatalError1( this, "", "ICAInstall.ServiceExceptionOccured",se.toString());
		  return false;
		}
		if (DEBUG) { ShowMessage.writeLogOutput("currentInstallingUID="+installingProductUID); }
		MultipleInstancesSoftwareObjectUtils midbu = new MultipleInstancesSoftwareObjectUtils();
		SoftwareObject[] res_sw_ary = null;
		try {
		  res_sw_ary = midbu.getSoftwareObjects(installingProductUID);
		} catch (ServiceException se) {
		  ShowMessage.gi("Ins").fatalError1( this, "", "ICAInstall.ServiceExceptionOccured",se.toString());
		  return false;
		}

		if (DEBUG){
		  ShowMessage.writeLogOutput("number of installed instances="+(res_sw_ary==null ? 0 : res_sw_ary.length));
		}

		// On a first entry with no installed instances this returns false and hides the panel;
		// once the choices are built, later entries return true without rebuilding them.
		if (res_sw_ary==null || res_sw_ary.length<=0 || initialized) {
			return enterPanel;
		}

		// Choice 0 is always the new-instance entry with value "newInstance", and it is
		// preselected below; every other choice uses the instance's install location as its value.
		Vector choices_vec = new Vector();
		UserInputFieldChoice uic = new UserInputFieldChoice();
			uic.setDisplayName(
    			ShowMessage.gi("Ins").
    				resolve("DisplayInstalledInstancesPanel.itemNewInstance",null,null));
			uic.setValue("newInstance");
		choices_vec.add(uic);
		for ( int fi=0; fi<res_sw_ary.length; fi++ ) {
			UserInputFieldChoice cfc = new UserInputFieldChoice();
			String displayName = midbu.getSoftwareObjectDisplayName(res_sw_ary[fi]);

			String installLocation = midbu.getSoftwareObjectInstallLocation(res_sw_ary[fi]);

			SoftwareVersion version = midbu.getSoftwareObjectVersion(res_sw_ary[fi]);

			String currentVRM = midbu.versionToString(version, 3);

			cfc.setDisplayName(
			    ShowMessage.gi("Ins").
					resolve( "DisplayInstalledInstancesPanel.itemInstanceDisplayName",
							 new String [] {
								displayName, 
								currentVRM, 
								installLocation},
							 null));
			cfc.setValue(installLocation);
			choices_vec.add(cfc);
		}
		UserInputFieldChoice[] choices = (UserInputFieldChoice[])choices_vec.toArray(new UserInputFieldChoice[choices_vec.size()]);
		// setFields keeps only this field, which is why queryExit can read the selection from
		// getFields()[0].
		UserInputField miip = getField(getFields(), "migrateInstalledProductInstance");
		miip.setChoices(choices);
		miip.setChoiceSelected(0, true);
		setFields(new UserInputField[] {miip});

		enterPanel = true;
		initialized = true;
		return enterPanel;
	}

	public boolean entered( WizardBeanEvent evt )  {
			
		boolean ok = super.entered( evt );
	
		/* Pop new title */
		ShowMessage.gi("ICAIns").setWizardTitle(this);

		// Next button text comes from the InitialNextLabel service value and is applied only when
		// the control is a Swing JButton or an AWT Button.
		String buttonLabel = 
			(String) getWizard().getServices().getValue( "InitialNextLabel" );

		WizardUI wizardUI = evt.getUserInterface();
		if ( wizardUI != null ) {
			if ( wizardUI instanceof SwingWizardUI ) {
				SwingWizardUI swingUI = (SwingWizardUI)wizardUI;
				if ( swingUI != null )
				{
					if ( swingUI.getNavigationController().next() instanceof JButton )
					{
						JButton nextButton = (JButton) swingUI.getNavigationController().next();
						nextButton.setText( buttonLabel );
					}
				}
			} else if ( wizardUI instanceof AWTWizardUI ) {
				AWTWizardUI awtUI = (AWTWizardUI) wizardUI;
				if ( awtUI != null )
				{
					if ( awtUI.getNavigationController().next() instanceof Button )
					{
						((Button)awtUI.getNavigationController().next() ).setLabel( buttonLabel );
					}
				}
			}
		}

		setEntered(ok);

		return ok;
	}

	public boolean queryExit( WizardBeanEvent evt )  {

		// Exit is refused until entered() has recorded a successful entry.
		if( ! isEntered() ) {
			return false;
		}

		String selectedInstance = null;
		selectedInstance = getSelectedValue(getFields()[0]);
		// With no selected choice the installation type is left unchanged; for example, a selected
		// value of "/opt/prod" sets installLocation to "/opt/prod" and the type to 1.
		if (selectedInstance != null){
			if (!selectedInstance.equals("newInstance")){
				setInstallLocation(selectedInstance);
				ICAInstGlobals.setInt("WizardActionInstallationType",1);
			} else {
				ICAInstGlobals.setInt("WizardActionInstallationType",0);
			}
		}

		return super.queryExit(evt);
	}

	public void execute( WizardBeanEvent evt )  {

		if ( ! new Boolean(resolveString("$W(init.allowMultipleInstanceInstallation)")).booleanValue() ) {
			return;
		}

		// Reads the field through the bean-scoped wizard variable, so execute works from the
		// stored value rather than the panel's choice objects.
		String migrateInstanceLocation = resolveString("$W(" + getBeanId() + ".migrateInstalledProductInstance" + ")");
		// A missing, empty or "newInstance" field value means a new installation, type 0.
		if ((migrateInstanceLocation == null) || (migrateInstanceLocation.length()==0) || migrateInstanceLocation.equals("newInstance")){
			ICAInstGlobals.setInt("WizardActionInstallationType",0);
		} else {
			setInstallLocation(migrateInstanceLocation);
			ICAInstGlobals.setInt("WizardActionInstallationType",1);
		}

	}


	/**
	 * Field names are compared ignoring case; a null or empty array, or no match, gives null.
	 */
	private UserInputField getField( UserInputField fields[], String fieldName)
	{
			if ((fields != null) && (fields.length > 0)) { 
				for (int i = 0; i < fields.length; i++) { 
					if (fields[i].getName().equalsIgnoreCase(fieldName)) { 
						return fields[i]; 
					} 
				} 
			} 
			return null;
	}	


	/**
	 * Returns the value of the lowest-index selected choice, or null when none is selected.
	 */
	private String getSelectedValue(UserInputField uID){	
		
		String value = null;
		if (uID != null && uID instanceof UserInputField ){
			UserInputFieldChoice ufc[] = uID.getChoices();
			int ndx;
			int i = 0;
			ndx = ufc.length;
			for (i=0; i<ndx; i++){
				if ( uID.isChoiceSelected(i) ){
					return uID.getChoices()[i].getValue();
				}	
			}
		}
		return value;
	}


	/**
	 * A null or empty location does nothing; otherwise the location is stored as a retained
	 * property of the product bean in /product.xml, and a service failure raises a fatal error.
	 */
	private void setInstallLocation(String pInstallLoc){
		if (pInstallLoc != null && pInstallLoc.length() > 0){
		    String propToSet = "installLocation";

		  try {
			  ProductService ps = (ProductService) getService( "productService" );
			  ps.setRetainedProductBeanProperty("/product.xml","product",propToSet,pInstallLoc);
		  } catch ( ServiceException se ) {
			  ShowMessage.gi("Ins").fatalError1( this, "", "ICAInstall.ServiceExceptionOccured",se.toString());
			  return;
		  }
		}
	}



}
