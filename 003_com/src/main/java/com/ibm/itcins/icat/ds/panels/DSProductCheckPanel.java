/*
 * Compares the version of the product already installed at the target location with the version
 * being installed, and builds a message when a copy is found. getProductInstallationState resolves
 * the message and sets the downgrade flag when the installed version is higher. In the GUI,
 * queryEnter shows the message and skips the panel when it is empty, and entered disables Next for
 * a downgrade. For command-line installs, execute turns a downgrade into a fatal error and logs
 * every other message.
 */
package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ICAVersionUtils;
import com.ibm.itcins.ica1.utils.MultipleInstancesSoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.VPDUtil;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.SoftwareObject;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.swing.SwingWizardUI;
import com.installshield.wizardx.panels.TextDisplayPanel;

import java.awt.Button;

import javax.swing.JButton;

/**
 * 
 * Product Check panel implementation
 *
 */
public class DSProductCheckPanel extends TextDisplayPanel {
    
    /**
     * Assigned in queryEnter and execute before getProductInstallationState runs.
     */
    ICAInstConst           bundle            =null;
    /**
     * Reset and possibly set by getProductInstallationState; entered and execute read it, so the
     * message must be built first.
     */
    boolean                 downgrade =false;
    private static boolean  DEBUG=false;
        
    public boolean queryEnter(WizardBeanEvent event){
         setEntered(false);
         if (!super.queryEnter(event)) {
             return false;
         }
         
         // Clears any description so only the version message is shown.
         setDescription("");
         
         bundle = (ICAInstConst)Utilities.instantiate(ICAInstConst.class.getName());
                         
         String msgString = getProductInstallationState();
         // An empty message means no product UID, no installed copy, an unhandled comparison
         // result or a service error; returning false skips the panel.
         if(msgString!=null && !msgString.equals("")){

             setContentType(1);
              setText(msgString);

             //only the part before the first blank lines is logged
             int index = msgString.indexOf("\n\n\n");
             // For example "A\n\n\nB" logs just "A"; when the text starts with the separator
             // (index 0), the whole string is logged.
             if(index >0) msgString = msgString.substring(0,index);

             ShowMessage.writeLogOutputOnce("reportedMsg",msgString);
             return true;    //returning true since we have to display this message.
         }
        return false;
    }

    public boolean entered(WizardBeanEvent evt){
        boolean entered = super.entered(evt);
        ShowMessage.gi("Ins").setWizardTitle(this);
        // Unlike the ports panel, the label comes from ICAInstGlobals, and a missing label leaves
        // the button text unchanged.
        String nextLabel  = ICAInstGlobals.getString("InitialNextLabel",null);
        if(nextLabel!=null){

            WizardUI wizardUI = evt.getUserInterface();
            if (wizardUI != null){
                if (wizardUI instanceof SwingWizardUI){
                    SwingWizardUI ui = (SwingWizardUI)wizardUI;
                    if ((ui != null)&&(ui.getNavigationController().next() instanceof JButton)){   
                        ((JButton)ui.getNavigationController().next()).setText(nextLabel);
                    }
                }else {
                    if(wizardUI instanceof AWTWizardUI){
                        AWTWizardUI ui = (AWTWizardUI)wizardUI;
                        if ((ui != null)&&(ui.getNavigationController().next() instanceof Button)){
                            ((Button)ui.getNavigationController().next()).setLabel(nextLabel);
                        }
                    }
                }
            }
       }
       // downgrade is set while building the message in queryEnter and is reset each time it is built.
       // Disabling Next stops the user from installing over a higher version, but only for the
       // Swing UI.
       if(downgrade) disableNextButton();
       // Recorded so queryExit refuses to leave when entry failed.
       setEntered(entered);
       return entered;
    }
    
    public boolean queryExit(WizardBeanEvent evt){  
        // A panel not successfully entered cannot be exited.
        if (!isEntered())   return false;
        return super.queryExit(evt);
    }
    
    public void exited(WizardBeanEvent evt){
       super.exited(evt);
       // Clears the title that entered set.
       ShowMessage.gi("Ins").setWizardTitle(null);
    }

    //-----------------------------------------------------------------------------------------------------------------------
    /**
     * This method is used for command line installation. If a higher version of the product is installed 
     * then the "fatal error" method is executed, otherwise the message is logged.
     */
    public void execute(WizardBeanEvent evt){
        // getProductInstallationState below also resets and sets downgrade for this run.
        bundle = (ICAInstConst)Utilities.instantiate(ICAInstConst.class.getName());
        //get the message and display it, check if it is the exit error or not
        String msgString = getProductInstallationState();
        // A downgrade stops a command-line install with the full message; other messages are
        // trimmed at the first triple newline and logged.
        if(downgrade) 
           ShowMessage.gi("Ins").fatalError0(this,"",msgString);
        else{
            //only the part before the first blank lines is logged
            int index = msgString.indexOf("\n\n\n");
            if(index >0) msgString = msgString.substring(0,index);
            ShowMessage.writeLogOutput(msgString);
        }    
    }
    //-----------------------------------------------------------------------------------------------------------------
    /**
     * @return MsgString 
     */
     private String getProductInstallationState() {
         WizardServices services = ICAInstGlobals.getServices();
         String installingVRMFStr = ICAStringUtils.arrayToString((String[])ICAInstGlobals.getValue("productVRMF"),".");
         if (DEBUG) ShowMessage.writeLogOutput("installingVRMF" + installingVRMFStr);
         String absoluteInstallLocation = services.resolveString("$P(absoluteInstallLocation)");
         SoftwareObject swobj = null;

         MultipleInstancesSoftwareObjectUtils muSwObjUtils = null;
         String prodID;

         String     msgString  =  "";
         // Reset on each call so a result from an earlier pass cannot leave Next disabled or
         // trigger a fatal error.
         downgrade = false;
         try {

             prodID = ICASoftwareObjectUtils.getInstallingProductUID();
             
             // Without an installing product UID there is nothing to compare, so no message is
             // produced.
             if (prodID == null) {
                 return msgString;
             } else {
                 muSwObjUtils = new MultipleInstancesSoftwareObjectUtils();
             }

             swobj = muSwObjUtils.getSoftwareObject(prodID, absoluteInstallLocation);

             // No software object at this install location means nothing is installed there.
             if (swobj == null) {
                 return msgString;
             }

             String installedVRMFStr = muSwObjUtils.versionToString(
                                              muSwObjUtils.getSoftwareObjectVersion(
                                                            swobj), 3);
             int comparison = 0;
             int[] currentVRMFInt = ICAVersionUtils.splitVersionIntoIntArray(installedVRMFStr);
             int[] installingVRMFInt = ICAVersionUtils.splitVersionIntoIntArray(installingVRMFStr);
             if (DEBUG) ShowMessage.writeLogOutput("installedVRMF" + installedVRMFStr);
             // Message arguments: installed version first, then the installing one.
             String args[] = {installedVRMFStr, installingVRMFStr };
             // cmpVers compares installed with installing: -1 means the installed copy is older, 1
             // means newer (a downgrade), 0 means the same version.
             comparison = VPDUtil.cmpVers(currentVRMFInt, installingVRMFInt);

             switch (comparison) {
             case -1:
                 //old version already installed
                 msgString = ShowMessage.gi("Ins").resolve("Install.OldVrsInstalled",args,null);                    
                 return msgString;

             case 1:
                 msgString = ShowMessage.gi("Ins").resolve("Install.HigherVrsInstalled",args,null);
                 downgrade =true;
                 return msgString;

             case 0:
                 msgString = ShowMessage.gi("Ins").resolve("Install.SameVrsInstalled",args,null);
                 return msgString;

             // Any other comparison result yields an empty message.
             default:
                 break;
             }
             return "";
         } catch (ServiceException se) {

             // A service failure is reported as a fatal error and yields an empty message.
             ShowMessage.gi("Ins").fatalError1(this, "", "Install.CannotDetermineVrsInstalled", null, null);
             return "";
         }

     }
    //-------------------------------------------------------------------------------------- 
     /**
      * Disables the Next button
      */
     private void disableNextButton() {
         // Only Swing UIs are handled; under AWT the Next button stays enabled.
         WizardUI ui = getWizard().getUI();
         if ((ui != null) && (ui instanceof SwingWizardUI)) {
             ((SwingWizardUI)ui).getNavigationController().next().setEnabled(false);
         }
     }
     //-------------------------------------------------------------------------------------- 
     /**
      * Enables the Next button
      */
     private void enableNextButton() {
         // Mirrors disableNextButton and, like it, affects only Swing UIs.
         WizardUI ui = getWizard().getUI();
         if ((ui != null) && (ui instanceof SwingWizardUI)) {
             ((SwingWizardUI)ui).getNavigationController().next().setEnabled(true);
         }
     }
     ///////////////////////////////////////////////////////////////////////
     static Class class$(String className) { try {  return Class.forName(className); } catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); } }
}
