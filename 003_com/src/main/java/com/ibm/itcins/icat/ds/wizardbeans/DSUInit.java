/*
 * Prepares the wizard run. It applies product-specific class replacements and messages, registers
 * message references and string resolvers, hands the wizard to the shared utility classes, and
 * stores the product constants object. It then deletes the old wizard log file, stops when temp
 * space is short, and sets the wizard title. It saves the Next button's starting label under the
 * services value "InitialNextLabel", which DSUninstall reads back to restore the button. Last it
 * records the UI type, sets the welcome panel's navigation options and ends with a fatal error
 * unless the user is an administrator; each fatal error returns at once, so later steps are
 * skipped.
 */
package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;

import javax.swing.JButton;

public class DSUInit extends WizardAction {

    /**
     * install method.
     */
    public static final int CONSOLE_INSTALL = 1;

    /**
     * Values stored under the global "installationType": 0 for a Swing, AWT or other graphical UI,
     * 1 for a console UI, and 2 when the wizard has no UI at all.
     */
    public static final int INTERACTIVE_INSTALL = 0;

    public static final int SILENT_INSTALL = 2;

    private final String DSOPENAPI = "dsopenapi";

    private final String SVCOPENAPI = "svcopenapi";

    /**
     * Any value other than "dsopenapi", including null, makes execute choose the SVC settings,
     * because equals is called on the constant.
     */
    private String productToInstall = DSOPENAPI;

    /**
     * The product settings run first so that the replacement they register for the ICAInstConst
     * class name is already in place when that name is instantiated and stored as
     * "ResourceBundleReference".
     */
    public void execute( WizardBeanEvent evt ) {
        //Product specific settings
        if ( DSOPENAPI.equals( getProductToInstall() ) ) {
            makeDSSpecificSettings();
        } else {
            makeSVCSpecificSettings();
        }
        ShowMessage.makeReference( "Ins", "ICA1" );
        ShowMessage.makeReference( "Ins", "ICA2" );
        ShowMessage.makeReference( "Ins", "ICAIns" );
        ShowMessage.makeReference( "Ins", "SSGCSIns" );
        ShowMessage.makeReference( "Ins", "MDMIns" );
        ShowMessage.makeReference( "Ins", null );

        com.ibm.itcins.ica1.utils.ICAInstGlobals.setWizard( this );
        com.ibm.itcins.ica1.utils.Utilities.setWizard( this );
        /*
         * Initializes the resolver methods
         */
        getWizard().getServices().addStringResolverMethod(
            new com.ibm.itcins.ica1.utils.GlobalVariableResolverMethod( getWizard() ) );
        getWizard().getServices().addStringResolverMethod(
            new com.ibm.itcins.ica1.utils.KitFileResolverMethod( getWizard() ) );
        getWizard().getServices().addStringResolverMethod(
            new com.ibm.itcins.ica1.utils.DstFileResolverMethod( getWizard() ) );
        getWizard().getServices().addStringResolverMethod(
            new com.ibm.itcins.ica1.utils.BackupFileResolverMethod( getWizard() ) );
        /*
         * Store the product constants instance into globals hashtable
         */
        com.ibm.itcins.ica1.utils.ICAInstGlobals.setValue("ResourceBundleReference", 
             (com.ibm.itcins.ica2.ICAInstConst) com.ibm.itcins.ica1.utils.BldUtil.instantiate(ICAInstConst.class.getName()));
        
        //Clearing Service Trace Log if exists
        String traceFileLocation = getWizard().getWizardLog().getLogOutput();
        // The log output path may hold $-variables, so it is resolved before it becomes a file
        // name; the result of delete is not checked, so a log that cannot be removed stays and the
        // run goes on.
        String traceFileLocationResolved = resolveString( traceFileLocation );
        File traceFile = new File( traceFileLocationResolved );
        if ( traceFile != null 
     		   && traceFile.exists()
     			 ) {
     	 traceFile.delete();
        }
        
        // Check for mandatory temp space
        int mandatorySpaceInMegaBytes = 10;
        // checkTempSpace returns null when the check passes; any other result becomes the fatal
        // error message, and the method returns before the title, UI type and admin steps.
        String errorMessage = Utilities.checkTempSpace( mandatorySpaceInMegaBytes , this );
        if (errorMessage != null) {
            ShowMessage.gi("Ins").fatalError0( this , null , errorMessage );
            return;
        }
        
        //Changing the name of wizard according to the product
        String productName = resolveString("$P(product.localizedDisplayName)");
        ICAInstGlobals.setString("Product_DisplayName",productName);
        String uninstaller = ShowMessage.gi("Ins").resolve("ICAInstall.Uninstaller",null,null);
        getWizard().setTitle(productName+" "+uninstaller);
        ShowMessage.gi("Ins").setDefaultWizardTitle(productName+" "+uninstaller);
        ShowMessage.gi("Ins").setPrefixWizardTitle(productName+" "+uninstaller+" - ");
        
        // A label is saved only when none is stored yet, so running this action again keeps the
        // first label seen. Only a Swing JButton or an AWT Button is read; other UIs and component
        // types store nothing.
        WizardUI ui = getWizard().getUI();

        if (null != ui) {
           if (ui instanceof SwingWizardUI) {
            Component nxt = ((SwingWizardUI)ui).getNavigationController().next();
            if (nxt instanceof JButton) {
             if (null == getWizard().getServices().getValue("InitialNextLabel")) {
              String lbl = ((JButton)nxt).getText();
              getWizard().getServices().setValue("InitialNextLabel", lbl);  
            }
           }
          }  else if (ui instanceof AWTWizardUI) {
              Component nxt = ((AWTWizardUI)ui).getNavigationController().next();
              if (nxt instanceof Button) {
               if (null == getWizard().getServices().getValue("InitialNextLabel")) {
                String lbl = ((Button)nxt).getLabel();
                getWizard().getServices().setValue("InitialNextLabel", lbl);  
              }
             }
            }
        } 
        
        // Interactive is the default; it is replaced by console for a ConsoleWizardUI and by
        // silent when there is no UI, while Swing keeps the default.
        ICAInstGlobals.setInt("installationType", INTERACTIVE_INSTALL);
        if (null != ui) {
         // If loading an AWT or console UI class fails with NoClassDefFoundError, the error is
         // dropped and the type stays interactive.
         try {
          if (ui instanceof AWTWizardUI) {
            ICAInstGlobals.setInt("installationType", INTERACTIVE_INSTALL);
            //Resize the frame back and forth to force it to be laid out again
            Frame wizardFrame = ((AWTWizardUI)getWizard().getUI()).getFrame();
            int wd = (int)wizardFrame.getSize().getWidth();
            int ht = (int)wizardFrame.getSize().getHeight();
            wizardFrame.setSize(new Dimension(wd,ht+10));
            wizardFrame.setSize(new Dimension(wd,ht));
            wizardFrame.invalidate();
            wizardFrame.validate();
          }  else if (ui instanceof ConsoleWizardUI)  {
            ICAInstGlobals.setInt("installationType", CONSOLE_INSTALL);
          }
         } catch (NoClassDefFoundError ex) {
           
         }
        } else { 
          ICAInstGlobals.setInt("installationType", SILENT_INSTALL);
        }
                
        //setting the navigation options of the welcome panel
        WizardBean bean = getWizard().getWizardTree().findWizardBean( "UninstallWelcomePanel" );
        // The options are set only when a bean with that id exists and is a WizardPanel; otherwise
        // this step is skipped without notice.
        if ( bean != null && bean instanceof WizardPanel ) {
            WizardPanel panel = ( WizardPanel ) bean;
            panel.setNavigationOptions( 6 );
        }
        // If the security service throws, the error is only logged and isAdmin stays false, so a
        // service failure ends in the same fatal error as a non-admin user.
        boolean isAdmin = false;
        try {
            isAdmin = ( ( SecurityService ) getService( "securityService" ) ).isCurrentUserAdmin(); 
        } catch (ServiceException se) {
            logEvent( this , "err" , se.toString());
        }
        if (!isAdmin) {
          // A missing os.name property reads as "", which counts as non-Windows and gives the
          // notRoot message.
          if ((System.getProperty("os.name","").toUpperCase().startsWith("WINDOWS"))) {
            ShowMessage.gi("Ins").fatalError0(this,null,"ICAInstall.notAdmin");
          } else {
            ShowMessage.gi("Ins").fatalError0(this,null,"ICAInstall.notRoot");
          }
          return;
        }
    }

    protected void makeDSSpecificSettings() {
        //Setting the replacements for instatiation
        BldUtil.setReplForInstantiate( "com.ibm.itcins.ica2.ICAInstConst",
            "com.ibm.itcins.icat.ds.DSIConst" );
        // Enabling the resource bundle for current product
        ShowMessage.gi( "Ins", this, new String[] { "com.ibm.itcins.icat.ds.DSInstallResources", } );
    }

    /**
     * Maps both the ICAInstConst name and the DS constants name to the SVC constants class, so
     * instantiating either name yields the SVC class; the resource bundle is the same one the DS
     * settings load.
     */
    protected void makeSVCSpecificSettings() {
        //Setting the replacements for instatiation
        BldUtil.setReplForInstantiate( "com.ibm.itcins.ica2.ICAInstConst",
            "com.ibm.itcins.icat.svc.SVCIConst" );
        BldUtil.setReplForInstantiate( "com.ibm.itcins.icat.ds.DSIConst",
            "com.ibm.itcins.icat.svc.SVCIConst" );
        // Enabling the resource bundle for current product
        ShowMessage.gi( "Ins", this, new String[] { "com.ibm.itcins.icat.ds.DSInstallResources", } );
    }

    public String getProductToInstall() {
        return productToInstall;
    }

    public void setProductToInstall( String productToInstall ) {
        this.productToInstall = productToInstall;
    }

}
