package com.ibm.itcins.ica2.panels;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.lex.lap.isje.LAPanel;
import com.installshield.wizard.WizardBeanEvent;

/**
 * License panel that shows the wizard title while entered and lets execute proceed only once the
 * license is accepted.
 */
public class ICALapPanel extends LAPanel
{

	// *************************************************
	// Name :   entered
	// Input :  WizardBeanEvent evt
	// Output : boolean
	// Comment : Invoke the same method from LAPanel
	//			 and set the wizard title.  
	// *************************************************
	public boolean entered(WizardBeanEvent event)
	{

		// forward to parent
		boolean result = super.entered(event);
		
		//set the wizard title
		ShowMessage.gi("ICAIns").setWizardTitle(this);

		// Stores the parent's result so the entered state matches the value returned.
		setEntered(result);
		return result;
	}



    	// *************************************************
	// Name :   exited
	// Input  :  WizardBeanEvent evt
	// Output : 
    // Comment : Called when the user has left the panel
	// *************************************************
	public void exited(WizardBeanEvent evt) {

		// forward the same event to the superclass
        super.exited(evt);	
		
		//clears the title
		ShowMessage.gi("ICAIns").setWizardTitle(null);

	} //end exited


    // *************************************************
	// Name :   execute
	// Input  :  WizardBeanEvent evt
	// Output : 
    // Comment : Overrides LAPanel::execute, checking that the license
    //           agreement has been accepted; if not, a fatal error is shown.
	// *************************************************
	public void execute(WizardBeanEvent evt) {
       
		//get the state of the license agreement
        String acceptLic = ICAInstGlobals.getString("licenseAccepted", null);


   		// Boolean(String) is true only for "true" in any letter case, so values such as "yes" or
   		// "1" count as not accepted and end in a fatal error.
   		if (acceptLic != null && acceptLic.length() != 0 && new Boolean(acceptLic).booleanValue()) {
			super.execute(evt);
	  }
      else
      {        
       
        //open error panel
        ShowMessage.gi("Ins").fatalError0(this,"","ICALapPanel.licenseNotAccepted");
      
      }
    } //end execute
  

} //end class
