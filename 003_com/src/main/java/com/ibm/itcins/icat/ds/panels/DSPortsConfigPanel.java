/*
 * Collects the communication protocol (http, https or both) and the HTTPS and HTTP port numbers
 * for the install. On the first entry the fields are filled from a profile file in the installer
 * directory, or from bundle defaults when the file or key is missing. Leaving the panel checks
 * both ports: each must be in 1–65535, they must differ, and PortUtils must not report them in
 * use. Only then are they stored in the three Pegasus globals, which every entry clears first.
 * execute runs the same checks for command-line installs, filling empty values from the config
 * file and reporting failures as fatal errors instead of dialogs.
 */
package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAProfileParser;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.MultipleInstancesSoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.PortUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.SoftwareObject;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.swing.SwingWizardUI;
import com.installshield.wizardx.panels.UserInputField;
import com.installshield.wizardx.panels.UserInputFieldChoice;
import com.installshield.wizardx.panels.UserInputPanel;

import java.awt.Button;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;

/**
 * 
 * Ports Configuration panel.
 *
 */
public class DSPortsConfigPanel extends UserInputPanel{
    
    private static boolean  DEBUG=true;
    /**
     * Set after the first successful queryEnter so defaults load only once; values the user typed
     * survive going Back and returning.
     */
    boolean        initialized = false;
    /**
     * Assigned in queryEnter and execute; isValidProtocol reads it, so execute must assign it
     * before validating the protocol.
     */
    ICAInstConst   bundle      = null;
    /**
     * Raw text of the HTTPS field; portsDiffer and the in-use check read this field, so it must be
     * filled before they run.
     */
    String         httpsPortInsertedValue  = "";
    /**
     * Raw text of the HTTP field, filled in queryExit or execute before portsDiffer compares it
     * with the HTTPS value.
     */
    String         httpPortInsertedValue   = "";
    
    //---------------------------------------------------------
    public boolean queryEnter(WizardBeanEvent evt){
        // ensure we're re-entered by default
        setEntered(false);
        // When the base class refuses entry, the panel is skipped and the globals below are left
        // untouched.
        if (!super.queryEnter(evt)){
            return false;
        }     
        bundle = (ICAInstConst)BldUtil.instantiate(ICAInstConst.class.getName());
        // Clearing the three globals on every entry means later consumers see null until queryExit
        // succeeds again, not values from an earlier pass.
        ICAInstGlobals.setString("PegasusProtocol", null);
        ICAInstGlobals.setString("PegasusHTTPSPort", null);
        ICAInstGlobals.setString("PegasusHTTPPort", null);
        if (initialized==false) {
            UserInputField fields[] = getFields();
            UserInputField commProtField = null;
            commProtField = getField(fields, "communicationProtocol");
            if (commProtField != null)  {
               String str = getCommunicationProtocol();
               // getIndexOfValue falls back to 0, so an unmatched or empty protocol string (for
               // example the "" returned after a config read failure) selects the first choice.
               int n = getIndexOfValue(commProtField,str);
               commProtField.setChoiceSelected (n,true);
            }
            {
                UserInputField httpsPortField = getField(fields, "httpsPort");
                if (httpsPortField != null)  {
                   // Value comes from the profile file's httpsPort key, or the bundle default when
                   // that key is absent or empty.
                   String str = getHTTPSPortValue();
                   httpsPortField.setValue(str);

                }
                UserInputField httpPortField = getField(fields, "httpPort");
                if (httpPortField != null)  {
                   String str = getHTTPPortValue();
                   httpPortField.setValue(str);
                }                
                
            }
            initialized = true;
            // Writes the array back so the panel shows the defaults just set on its fields.
            setFields(fields);
        }
        return true;
    }
    
    // ------------------------------------------------------------------------
    public boolean entered(WizardBeanEvent event) {
        boolean entered = super.entered(event);
        ShowMessage.gi("Ins").setWizardTitle(this);
        // The label comes from wizard services and is applied to the Next control; Swing and AWT
        // use different component types, hence the two branches.
        String nextLabel = (String)getWizard().getServices().getValue("InitialNextLabel");
        WizardUI wizardUI = event.getUserInterface();
        if (wizardUI != null){
            if (wizardUI instanceof SwingWizardUI){
                SwingWizardUI ui = (SwingWizardUI)wizardUI;
                if ((ui != null)&&(ui.getNavigationController().next() instanceof JButton)){
                    ((JButton)ui.getNavigationController().next()).setText(nextLabel);
                }
            }else{
                if(wizardUI instanceof AWTWizardUI){
                    AWTWizardUI ui = (AWTWizardUI)wizardUI;
                    if ((ui != null)&&(ui.getNavigationController().next() instanceof Button)){
                        ((Button)ui.getNavigationController().next()).setLabel(nextLabel);
                    }
                }        
            }
        }
        // Recorded so queryExit can refuse to leave a panel whose entry failed.
        setEntered(entered);
        return entered;
    }

    public void exited(WizardBeanEvent evt){
        super.exited(evt);
        // Clears the title that entered set for this panel.
        ShowMessage.gi("Ins").setWizardTitle(null);
    }
    
    public boolean queryExit(WizardBeanEvent evt){  
        // Exit is refused when the panel was not successfully entered.
        if (!isEntered()){
            return false;
        }
        
        // $W(beanId.field) resolves the current value of that field on this panel.
        httpsPortInsertedValue = resolveString("$W(" + getBeanId() + ".httpsPort)");
        httpPortInsertedValue = resolveString("$W(" + getBeanId() + ".httpPort)");
         
        // Order matters: the array index is passed to validatePort as the component number, so 0
        // focuses the HTTPS field and 1 the HTTP field.
        String[] portstr = {httpsPortInsertedValue,httpPortInsertedValue};
        
        for(int i=0;i<portstr.length;i++){        
            // Stops at the first bad port; for example HTTP "70000" gives the message arguments
            // {"1","65535","70000"} and focus on component 1.
            if (!validatePort(portstr[i],i)){
                String arg[]  = {"1", "65535",portstr[i] };
                String message = ShowMessage.gi("Ins").resolve("DSPortsConfigPanel.invalidPortValue",arg,null);
                ShowMessage.gi("Ins").dispError0(this,"", message);
                return false;
            }
        }
        
        // portsDiffer returns false when the two ports are equal. The comparison is on numeric
        // port values, so "08080" and "8080" count as the same port.
        if(!portsDiffer()){
            String message = ShowMessage.gi("Ins").resolve("DSPortsConfigPanel.DuplicatePort",null,null);
            ShowMessage.gi("ICAIns").dispError0(this,"", message);
            return false;
        }else{
            PortUtils portUtils = new PortUtils();
            // Both values already passed validatePort, so the Integer conversions cannot fail
            // here; a non-blank result lists the ports found busy.
            String ports = portUtils.getWasPortsInUse(new int[]{(new Integer(httpsPortInsertedValue)).intValue(),(new Integer(httpPortInsertedValue)).intValue()});
            
            if(ports!=null && ports.trim().length()>0){
                String message = ShowMessage.gi("Ins").resolve("DSPortsConfigPanel.PortsInUse",new String[]{ports},null);
                ShowMessage.gi("Ins").dispError0(this,"", message);
                return false;
            }
        }
        
        // Globals are written only after every check has passed, and the protocol is stored as the
        // field currently resolves it.
        ICAInstGlobals.setString("PegasusProtocol",resolveString("$W(" + getBeanId() + ".communicationProtocol)"));
        ICAInstGlobals.setString("PegasusHTTPSPort", httpsPortInsertedValue);
        ICAInstGlobals.setString("PegasusHTTPPort", httpPortInsertedValue);
       
        // The base class makes the final decision on leaving.
        return super.queryExit(evt);
        
    }
    

    // ------------------------------------------------------------------------
    protected UserInputField getField(UserInputField[] fields, String name) {
        // Case-insensitive linear search that returns the first field whose name matches, or null
        // for a null or empty array or when no name matches.
        UserInputField field = null;
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                if ((fields[i].getName()).equalsIgnoreCase(name)) {
                    field = fields[i];
                    break;
                }
            }
        }
        return (field);
    }
    
    // ------------------------------------------------------------------------
    protected String getSelectedValue(UserInputField field) {
        // Returns the value of the first selected choice, or null when the field is null or no
        // choice is selected.
        String value = null;
        int selectedIndex;
        if (field != null && field instanceof UserInputField) {
            UserInputFieldChoice[] choices = field.getChoices();
            int numberChoices = choices.length;
            for (selectedIndex = 0; selectedIndex < numberChoices; selectedIndex++) {
                if (field.isChoiceSelected(selectedIndex)) {
                    value = field.getChoices()[selectedIndex].getValue();
                    break;
                }
            }
         }
        return (value);
    }
    
    // ------------------------------------------------------------------------
    protected int getIndexOfValue(UserInputField field, String value) {
        // Stays 0 when no choice value matches case-insensitively, so callers cannot tell "not
        // found" from "first choice".
        int index = 0;
        if (field != null && field instanceof UserInputField) {
            UserInputFieldChoice[] choices = field.getChoices();
            int numberChoices = choices.length;
            for (int i = 0; i < numberChoices; i++) {
                if (choices[i].getValue().equalsIgnoreCase(value)) {
                    index = i;
                    break;
                }
            }
         }
        return (index);
    }
    
   /**
    * Builds the config path from the InstallerDirectory global and the file name in the bundle,
    * then reads the httpsPort key.
    */
   String getHTTPSPortValue() {
        //get the default value, read config file
        String httpsport = null;
        String cfgPath = ICAInstGlobals.getString("InstallerDirectory");
        ICAInstConst bundle = (ICAInstConst)BldUtil.instantiate(ICAInstConst.class.getName());
        String configFile = FileUtils.createFileName(cfgPath, bundle.getString("pegaususConfigurationFile"));

        ICAProfileParser profParser = new ICAProfileParser();

        boolean exists = new File(configFile).exists();
        if (exists) {
            try {

                httpsport = profParser.getProfileString(configFile, null, "httpsPort", null);
            } catch (IOException e) {
                // On a read failure a fatal error is reported and "" is returned instead of the
                // bundle default.
                ShowMessage.gi("Ins").fatalError1(this, "", "ICAInstall.IOExceptionOccured",
                                                                     e.toString());
                return "";
            }

        }

        // Covers both a missing file and a missing or empty key, e.g. no httpsPort line gives
        // pegasusHTTPSPortDefaultValue.
        if (httpsport == null || httpsport.length() == 0) {
            httpsport = bundle.getString("pegasusHTTPSPortDefaultValue");
        }

        return httpsport;
    }

    /**
     * Same lookup as getHTTPSPortValue, but with the httpPort key and the HTTP default; it also
     * returns "" after a fatal read error.
     */
    String getHTTPPortValue() {
        //get the default value, read config file
        String httpport = null;
        String cfgPath = ICAInstGlobals.getString("InstallerDirectory");
        ICAInstConst bundle = (ICAInstConst)BldUtil.instantiate(ICAInstConst.class.getName());
        String configFile = FileUtils.createFileName(cfgPath, bundle.getString("pegaususConfigurationFile"));
        ICAProfileParser profParser = new ICAProfileParser();
        boolean exists = new File(configFile).exists();
        if (exists) {
            try {

                httpport = profParser.getProfileString(configFile, null, "httpPort", null);
            } catch (IOException e) {
                ShowMessage.gi("Ins").fatalError1(this, "", "ICAInstall.IOExceptionOccured",
                                                                     e.toString());
                return "";
            }

        }

        if (httpport == null || httpport.length() == 0) {
            httpport = bundle.getString("pegasusHTTPPortDefaultValue");
        }

        return httpport;
    }

    
    /**
     * Derives the protocol choice from the enableHttpsConnection and enableHttpConnection keys in
     * the same profile file.
     */
    String getCommunicationProtocol() {
        
        boolean enableHttpsConn=false;
        boolean enableHttpConn=false;
                
        String cfgPath = ICAInstGlobals.getString("InstallerDirectory");
        ICAInstConst bundle = (ICAInstConst)BldUtil.instantiate(ICAInstConst.class.getName());
        String configFile = FileUtils.createFileName(cfgPath, bundle.getString("pegaususConfigurationFile"));
        
        ICAProfileParser profParser = new ICAProfileParser();        
        boolean exists = new File(configFile).exists();
        if (exists) {
            try {
                
                String str =  profParser.getProfileString(configFile, null, "enableHttpsConnection", null);             
                // Boolean parses "true" case-insensitively and treats every other text as false; a
                // missing key leaves the flag false.
                if(str!=null) enableHttpsConn = (new Boolean(str)).booleanValue();
                str  =  profParser.getProfileString(configFile, null, "enableHttpConnection", null);
                if(str!=null) enableHttpConn= (new Boolean(str)).booleanValue();
                
                
            } catch (IOException e) {
                ShowMessage.gi("Ins").fatalError1(this, "", "ICAInstall.IOExceptionOccured",
                                                                     e.toString());
                // Returns "" after reporting the fatal error, which matches no protocol choice.
                return "";
            }

        }
        // "both" is also the result when neither flag is true or the file is missing; e.g.
        // https=true and http=false gives "https".
        String protocolStr = "both";
        if(enableHttpsConn && enableHttpConn){
           protocolStr = "both";
        }else if(enableHttpConn){
            protocolStr = "http";
        }else if(enableHttpsConn){
            protocolStr = "https";
        }

        return protocolStr;
    }
    
    // ------------------------------------------------------------------------
    private boolean isCurrentInstanceInstalled() {
        // Reports whether a software object for the installing product's UID is registered at the
        // resolved absoluteInstallLocation; a null UID or a service failure gives false, the
        // latter after a fatal error.
        SoftwareObject curSoftwareObj = null;
        String prodID;

        try {
            prodID = ICASoftwareObjectUtils.getInstallingProductUID();
        } catch (ServiceException se) {
            ShowMessage.gi("Ins").fatalError1(this, "", "ICAInstall.ServiceExceptionOccured", se.toString());
            return false;
        }

        MultipleInstancesSoftwareObjectUtils muSwObjUtils = new MultipleInstancesSoftwareObjectUtils();
        SoftwareObject swobj = null;
        try {

            if (prodID != null) {
                String absoluteInstallLocation = resolveString("$P(absoluteInstallLocation)");
                swobj = muSwObjUtils.getSoftwareObject(prodID, absoluteInstallLocation);
            }
        } catch (ServiceException se) {
            ShowMessage.gi("Ins").fatalError1(this, "", "ICAInstall.ServiceExceptionOccured", se.toString());
            return false;
        }
        
        return swobj != null;
    }
   
    //-----------------------------------------------------------------------------
    /**
     * This method validates if the given value is valid port or not.
     * To be valid it should be an integer value between 1 and 65535.
     * @param value String
     * @return boolean true if port value is valid else false.
     */
    private boolean validatePort(String value,int componentNumber){ 
        // Non-numeric text and out-of-range numbers both fall through to the focus request, e.g.
        // "0" or "abc" fail and "65535" passes.
        try{
            int i = Integer.parseInt(value);
            if(i >= 1 && i<= 65535) return true;
        }catch(NumberFormatException nfe){
            //do nothing
        }
       // Fires "setFocusOnComponent" plus the index so the bad field gets focus; a negative index
       // skips this.
       if(componentNumber >=0) propertyChanged("setFocusOnComponent"+componentNumber);
       return false;
    }
    //-----------------------------------------------------------------------------
    /**
     * This method checks if http and https port are duplicate or not.
     * @return boolean false if https port and http port are  duplicate 
     * else true. 
     */
    private boolean portsDiffer() {
        // On equal ports focus goes to component 0, the HTTPS field.
        if(Integer.parseInt(httpsPortInsertedValue) == Integer.parseInt(httpPortInsertedValue)){
            propertyChanged("setFocusOnComponent0"); 
            return false;
        }
        return true;
    }
    
    //-----------------------------------------------------------------------------
    /*
     * This method is used for command line installation.
     * It determines the http/https configuration. If the input value is not
     * valid then it executes the "fatal error" method.
     */
    public void execute(WizardBeanEvent evt){
        // Must come before isValidProtocol, which reads the protocol options from this bundle.
        bundle = (ICAInstConst)BldUtil.instantiate(ICAInstConst.class.getName());
        // Cleared as in queryEnter, so a failed run leaves the globals null.
        ICAInstGlobals.setString("PegasusProtocol",null); 
        ICAInstGlobals.setString("PegasusHTTPSPort",null); 
        ICAInstGlobals.setString("PegasusHTTPPort",null);
        
        String inputProtocol = resolveString("$W(" + getBeanId() + ".communicationProtocol)");
        
        // An empty response value falls back to the protocol derived from the config file.
        if(inputProtocol== null || inputProtocol.trim().length()==0){            
            inputProtocol = getCommunicationProtocol();            
            
        }

        //If provided protocol is not one of the available ones then error.
        if (!isValidProtocol(inputProtocol)){
            ShowMessage.gi("Ins").fatalError1(this,"", "DSPortsConfigPanel.NotValidProtocol",inputProtocol);
            return;
        }
        // Validation ignores case, so the stored value is normalised, e.g. "HTTPS" becomes
        // "https".
        inputProtocol = inputProtocol.toLowerCase();
        
        httpsPortInsertedValue = resolveString("$W(" + getBeanId() + ".httpsPort)");
        // Empty port values fall back to the config file or the bundle default, the same sources
        // the GUI uses.
        if(httpsPortInsertedValue == null || httpsPortInsertedValue.trim().length()==0) httpsPortInsertedValue = getHTTPSPortValue();
        
        httpPortInsertedValue = resolveString("$W(" + getBeanId() + ".httpPort)");
        if(httpPortInsertedValue == null || httpPortInsertedValue.trim().length()==0) httpPortInsertedValue = getHTTPPortValue();
            
        String[] portstr = {httpsPortInsertedValue,httpPortInsertedValue};
           
        for(int i=0;i<portstr.length;i++){        
            if (!validatePort(portstr[i],i)){
                String arg[]  = {"1", "65535",portstr[i] };
                String message = ShowMessage.gi("Ins").resolve("DSPortsConfigPanel.invalidPortValue",arg,null);
                // In command-line mode a bad port is a fatal error, and the method returns without
                // setting the globals.
                ShowMessage.gi("Ins").fatalError0(this,"",message);
                return;
            }
        }
           
        if(!portsDiffer()){
            String message = ShowMessage.gi("Ins").resolve("DSPortsConfigPanel.DuplicatePort",null,null);
            ShowMessage.gi("Ins").fatalError0(this,"",message);
            return;
        }else{
            PortUtils portUtils = new PortUtils();
            String ports = portUtils.getWasPortsInUse(new int[]{(new Integer(httpsPortInsertedValue)).intValue(),(new Integer(httpPortInsertedValue)).intValue()});
                
            if(ports!=null && ports.trim().length()>0){
                // Uses the silent variant of the in-use message key for the command-line path.
                String message = ShowMessage.gi("Ins").resolve("DSPortsConfigPanel.silent.PortsInUse",new String[]{ports},null);
                ShowMessage.gi("Ins").fatalError0(this,"",message);
                return;
            }
        }
        
        // Reached only when the protocol and both ports passed every check.
        ICAInstGlobals.setString("PegasusProtocol",inputProtocol); 
        ICAInstGlobals.setString("PegasusHTTPSPort",httpsPortInsertedValue); 
        ICAInstGlobals.setString("PegasusHTTPPort",httpPortInsertedValue);            
        
    }
    //-----------------------------------------------------------------------------
    /**
     * Checks if inputProtocol is valid or not.
     * It validates the given input protocol from the 
     * available protocol options.
     * Protocol options are defined in the ICAInstConst.java file
     * @return boolean
     */
    private boolean isValidProtocol(String inputProtocol){
        // Trims the input and compares it case-insensitively with the pegasusProtocolOptions array
        // from the bundle; the first match returns true.
        boolean isValid = false;
        
        if(inputProtocol == null && inputProtocol.length()<=0) return isValid; 
        String  protocolOptions[] = bundle.getStringArray("pegasusProtocolOptions");
    
        String tempProtocol = inputProtocol.trim();
        for (int i=0;i<protocolOptions.length;i++){
            if(tempProtocol.equalsIgnoreCase(protocolOptions[i]))  return true;
        }
         
        return isValid;
    }

}
