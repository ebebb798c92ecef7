/*
 * Checks, before installing, that the machine runs one of the Linux distributions listed in
 * supportedLinuxes and that rpm-build is present. execute parses each list entry into five fields,
 * hands the whole table to LINUXSystem.checkSystemExtendedWithRelease, and on a mismatch either
 * ends with a fatal error (stopper set, or no graphical UI) or asks the user to continue or exit.
 * On a match it logs how the installed release compares with the entry's release field. A missing
 * rpm-build is reported last and lets the user continue or exit. build packages the helper
 * classes, and exited clears the wizard title that execute set.
 */
package com.ibm.itcins.ica1.utils.wizardbeans;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.LINUXSystem;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.IOException;

public class LINUXSystemCheckII extends WizardAction {

    /**
     * When true, a distribution mismatch ends the install with a fatal error instead of offering
     * the continue-or-exit choice.
     */
    private boolean installationStopper = false;
    /**
     * Each entry has the form Distribution;Version;[Edition];[Release];DisplayName. With the empty
     * default the parse loop in execute does nothing and an empty table is passed on.
     */
    private String[] supportedLinuxes = new String[0]; // default - none 


    public 	boolean getInstallationStopper() {
        return installationStopper;
    }
    
    public void setInstallationStopper(boolean value) {
        installationStopper = value;
    }

    public 	String[] getSupportedLinuxes() {
		return supportedLinuxes;
	}
 
	/**
	 * Copies element by element, so later changes to the caller's array do not reach this bean; a
	 * null argument throws NullPointerException on values.length.
	 */
	public void setSupportedLinuxes(String[] values) {
        supportedLinuxes = new String[values.length];
        for (int i = 0; i < values.length; i++) {
        	supportedLinuxes[i] = values[i];
			
		}
    }

	public void execute(WizardBeanEvent paramWizardBeanEvent) {		
		final int NR_ELEMS = 5;
		int		 idx = 0;
		String   alterTemplate = null;
		int      ret = -1;
		int      rc = -1;	
		boolean  ok2Go = false;
		
		StringBuffer sb = new StringBuffer();
		StringBuffer flavorNames = new StringBuffer();
		
		String systemDistribution = null; 
		String systemVersion = null;
		String systemRelease = null;
		String systemEdition = null;
		
		String message = null;
		String message2= null;
		String message3= null;
		
        boolean isLinux = BldUtil.getPrefix(). equals("LINUX"); 
      
        int      isRelOK = 1; // not used right now	        
        int      flavorIdx = -1;
        int      systemMismatch = 0;
        
        Object[] options = null;
        Object selected = null;
        
        ShowMessage msg0 = ShowMessage.gi("ICAIns");
		msg0.setWizardTitle(this);
		
		// Any prefix other than LINUX ends the wizard with a fatal error that names Linux as the
		// required OS.
		if (isLinux == false) {
        	String OS = System.getProperty("os.name").toUpperCase();
			sb.append (msg0.resolve("LINUXSystemCheck.WrongOS", new String[]{"Linux"}, null));
			sb.append("\n");
			ShowMessage.gi("ICAIns").fatalError0(this, "", sb.toString() );
        	return;
        }
        
		//Parse the array of arrays of supportedLinuxes   
		String[][] osvrArrays = new String[supportedLinuxes.length][];

		// est holds the position of the previous ';' (starting at -1), and each pass takes the
		// text up to the next ';' or the end of the string. For example "Red Hat;2.1;;>=8;Red Hat
		// Enterprise 2.1" gives Red Hat, 2.1, empty, >=8, Red Hat Enterprise 2.1. The loop stops
		// after five fields, so any text after a fifth field is ignored.
		for (int i = 0; i < supportedLinuxes.length; i++) {
			osvrArrays[i] = new String[NR_ELEMS];
			idx = 0;	
			int est = -1;
			do {
				int last = supportedLinuxes[i].indexOf(";", est + 1);
				if (last == -1) {
					last = supportedLinuxes[i].length();
				}
				osvrArrays[i][idx] = supportedLinuxes[i].substring(est + 1, last).trim();
				// resolve 
				osvrArrays[i][idx] = resolveString(osvrArrays[i][idx]);
				
				// Only Edition (index 2) and Release (index 3) may be empty. The test runs on the
				// resolved value, so a variable that resolves to "" also counts as empty and stops
				// the install.
				if (idx != 2 && idx != 3) { // allow empty for empty values
					if (osvrArrays[i][idx].equals("")) {
						  StringBuffer parsingError = new StringBuffer();
						  parsingError.append("Wrong Formatted \"Supported Linux\" property value.\nERROR at line ");		
						  parsingError.append(i);
						  parsingError.append(". Element ");
						  parsingError.append(idx);
						  parsingError.append(" empty (numerating starts with 0)\n");
						  parsingError.append("Required format Distribution;Version;[Edition];[Release];DisplayName\n");
						  parsingError.append("Example: Red Hat;2.1;;>=8;Red Hat Enterprise 2.1 Update 3 or higher");
						  ShowMessage.gi("ICAIns").fatalError0(this, null, parsingError.toString() );
						  return;
					  }
				}
				idx++;
				est = last;
			} while (est < supportedLinuxes[i].length() && idx < NR_ELEMS); // 5 elements required
			// An entry that runs out of text early, such as "Red Hat;2.1;;>=8", ends with idx 4
			// and stops the install as a fatal parse error.
			if (idx < NR_ELEMS) {
				  StringBuffer parsingError = new StringBuffer();
				  parsingError.append("Wrong Formatted \"Supported Linux\" property value.\nERROR at line ");		
				  parsingError.append(i);
				  parsingError.append(". Not enough elements. Required=");
				  parsingError.append(NR_ELEMS); 
				  parsingError.append(". Found=");				  
				  parsingError.append(idx);
				  parsingError.append("(numerating start with 0)\n");
				  parsingError.append("Required format Distribution;Version;[Edition];[Release];DisplayName\n");
				  parsingError.append("Example: Red Hat;2.1;;>=8;Red Hat Enterprise 2.1 Update 3 or higher");
				  ShowMessage.gi("ICAIns").fatalError0(this, null, parsingError.toString() );
				  return;
			}			
		}


		LINUXSystem system = new LINUXSystem();		
		// ret is used below as the row index of the matching entry in osvrArrays, and a negative
		// value means no entry matched.
		ret = system.checkSystemExtendedWithRelease(osvrArrays); 
		// after this call we get the system extended information by invoking the get methods
		
        boolean rpmBuilt;
        // rpm-build is probed here, before any dialog, but the result only takes effect at the
        // end, after the distribution check. An IOException ends the install with a fatal error.
        try {
            rpmBuilt = system.checkRPMBuild();
        } catch (IOException ioe) {
        	ShowMessage.gi("ICAIns").fatalError0(this, "", ioe.toString() );
            return;
        }		
		
		// The DisplayName column (index 4) of every entry is joined one per line. The singular or
		// plural message key is then chosen by the number of entries.
		for (int i = 0; i < osvrArrays.length; i++) {
			flavorNames.append(osvrArrays[i][4] + "\n"); // append to buffer			
		}
		
		if (osvrArrays.length == 1) {
			message2 = ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.SupportedOSFlavour", 
					new String[] { flavorNames.toString().trim() }, null);
		} else {
			message2 = ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.SupportedOSFlavours", 
					new String[] { flavorNames.toString().trim() }, null);
		}
		
		if (ret < 0) { 		
			message= ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.NotSupportedOSFlavour", 
					 new String[] { system.getSystemDistribution() + " " + 
					 				system.getSystemVersion() + "-" + 
					 				system.getSystemRelease() + " " +
									system.getSystemEdition()}, null); 

			// The stopper skips both the log entry and the user prompt below.
			if (getInstallationStopper()) { // stop on mismatch
				ShowMessage.gi("ICAIns").fatalError0(this, "", 
						message + "\n" +
						message2 );
				return;
			}

			ok2Go = false;
			
			// options[1], the EXIT label, is also passed as the request's default answer.
			options = new Object[]
			      {ShowMessage.gi(null).resolve("CONTINUE", null, null),
			  	   ShowMessage.gi(null).resolve("EXIT", null, null)};

			
			String continueCancelExplanation = ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.ContinueCancelExplanation", 
					 null, null);
			message3 = ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.WRNInstallingOnNotSupportedOSFlavour", 
					 null, null);
		     
			// report the same to the log
			String mismatchTitle = ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.Failed", 
					 null, null);
			ShowMessage.writeLogOutput("wrn", message + "\n" + message2 + "\n" + message3);

			// Two options: continue or exit; exit is the default
			UserInputRequest userInputReq = 
				    new UserInputRequest (
				        mismatchTitle, 
						message + "\n" + message2 + "\n" + message3 + "\n" + continueCancelExplanation, 
						3,
				        options,
				        options[1]
				      );
			
			// Without a graphical UI no question can be asked, so the mismatch is fatal. The
			// message tells the user how to turn this bean off with -W <beanId>.active=false.
			if (getWizard().getUI() == null) { // not graphical UI
				String showItemName = getBeanId();
				String suppressMsg = ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.SuppressChecking", 
						 new String[] { "-W " + showItemName + ".active=false"}, null);
				ShowMessage.gi("ICAIns").fatalError0(this, "", 
						message + "\n" +
						message2 + "\n" +
						suppressMsg );
				return;
			} else {
				// request response about "continue or not 
				UserInputResponse resp = getWizard().getUI().userInputRequested(userInputReq);	    
				boolean cancelIt = false;
				// Only the EXIT answer ends the wizard. Any other response falls through to the
				// rpm-build check.
				if (options[1].equals(resp.getResponse()) ) {
					cancelIt = true;
				}
				if (cancelIt) {
					getWizard().exit( 2 );
					return;
				}
			
			}
		} else { // is OK
			message = ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.DistributionVersionRelease", 
					 new String[] { system.getSystemDistribution(), 
			  				 		system.getSystemVersion(),
			  				 		system.getSystemRelease()}, null); 
					

		    // check if release does match
			switch (system.checkRelease(osvrArrays[ret][3])) {
			case 0: // OK
			    message3= ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.SystemDetected", 
						new String[] { osvrArrays[ret][4]}, null);
			    ShowMessage.writeLogOutput(message3);				
				break;
				
			case 1: // Lesser
				message3 = ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.SystemDetected.ReleaseMismatch", 
										new String[] { message }, null);
				ShowMessage.writeLogOutput("wrn", message3);
				ShowMessage.writeLogOutput(message2);
				break;
							
			case 2:	//Greater
				message3 =ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.SystemDetected.ReleaseMismatch", 
										new String[] { message }, null);
				ShowMessage.writeLogOutput("wrn", message3);
				ShowMessage.writeLogOutput(message2);
				break;
							
			case 3:	// Equal
				message3 = ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.SystemDetected.ReleaseMismatch", 
										new String[] { message }, null);
				ShowMessage.writeLogOutput("wrn", message3);
				ShowMessage.writeLogOutput(message2);				
				break;
			
			case 4: // any release			
				message2 = ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.SystemDetected", 
								 new String[] { message }, null);
				ShowMessage.writeLogOutput(message2);				
				break;
			}					
		}		


        // The user sees the missing-package text plus a continue prompt. Any nonzero answer from
        // getUserInputContinueExit exits the wizard.
        if (!rpmBuilt) {
            message = ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.PckgNotInstalled", 
					 new String[] { "rpm-build"}, null) +"\n";
            message += ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.WhatHappensWithoutRPM", 
   					 null, null) +"\n";

            ShowMessage.writeLogOutput(message);
            String messageWarn = message + "\n \n" + ShowMessage.gi("ICAIns").resolve("LINUXSystemCheck.ContinueWithoutRPM", null, null); 
            if ( ShowMessage.gi("ICAIns").getUserInputContinueExit(null, messageWarn, 0) != 0) {
                getWizard().exit( 2 );
                return;
            }            	
            
        }

	}

	/**
	 * Clears the title that execute set with setWizardTitle(this), so later messages are not shown
	 * under this bean.
	 */
	public void exited(WizardBeanEvent paramWizardBeanEvent) {		
		ShowMessage.gi("ICAIns").setWizardTitle(null);
	}

	/**
	 * Registers RPMUtl and LINUXSystem with the builder so both are packaged with the installer.
	 * An IOException is only logged as a build error.
	 */
	public void build(WizardBuilderSupport paramWizardBuilderSupport) {		
		try {
		      BldUtil bldUtl = new BldUtil();
	      
		       paramWizardBuilderSupport.putClass( (class$com$ibm$itcins$ica1$utils$RPMUtl == null ? 
                      class$com$ibm$itcins$ica1$utils$RPMUtl =
                        class$("com.ibm.itcins.ica1.utils.RPMUtl") : 
                          class$com$ibm$itcins$ica1$utils$RPMUtl).getName());
		       paramWizardBuilderSupport.putClass( (class$com$ibm$itcins$ica1$utils$LINUXSystem == null ? 
                      class$com$ibm$itcins$ica1$utils$LINUXSystem =
                        class$("com.ibm.itcins.ica1.utils.LINUXSystem") : 
                          class$com$ibm$itcins$ica1$utils$LINUXSystem).getName());
            
            
        } catch (IOException ioe) {
        	paramWizardBuilderSupport.logEvent(this, "err", ioe.toString() );
        }
	} 

	
    /**
     * Filled on the first build call and reused on later calls.
     */
    static Class class$com$ibm$itcins$ica1$utils$RPMUtl;
    static Class class$com$ibm$itcins$ica1$utils$LINUXSystem;

    /**
     * Loads a class by name and rethrows a ClassNotFoundException as NoClassDefFoundError.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
