/*
 * Wizard panel for license acceptance. At build time it registers the license packages and
 * resource bundles, it lazily builds a LicenseManager over an archive region, and it gates leaving
 * the panel on the option the user selected. queryExit records the outcome in the licenseAccepted
 * system property. execute reads the licenseAccepted wizard value and exits the wizard with code
 * 1245 when that value is missing or not true. Group installs go through LAStatus: setSharedDir
 * enables them for an existing directory, and queryEnter then skips the panel once acceptance is
 * recorded.
 */
package com.ibm.lex.lap.isje;

import com.ibm.lex.lap.archive.IJARArchiveHandler;
import com.ibm.lex.lap.lapimport.LAPConstants;
import com.ibm.lex.lap.lapimport.LAStatus;
import com.ibm.lex.lap.lapimport.LicenseManager;
import com.ibm.lex.lap.lapimport.LocaleManager;
import com.ibm.lex.lap.lapimport.ResourceManager;
import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class LAPanel extends WizardPanel {
    private LicenseManager _licenseManager = null;

    private int _screenWidth = 600;

    private int _fontWidth = 18;

    /**
     * Set by consoleInitialize and reported by isInitializedForConsole.
     */
    private boolean beanInitialized = false;

    /**
     * Group directory. setSharedDir assigns it only for an existing directory, and leaves it
     * unchanged otherwise.
     */
    public String sharedDir;

    public static String BEAN_ID = "lapanel";
    /**
     * The user's choice. -1 means none yet and 1 blocks exit pending confirmation; any other value
     * is taken as acceptance. getOptionsTemplateEntries treats only 0 as true.
     */
    private int iSelectedOption = -1;


    private static final String scopyright_notice = "Licensed Materials - Property of IBM "
            + "(c) Copyright IBM Corp. YEAR     " +
            "All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure " +
            "restricted by GSA ADP Schedule " +
            "Contract with IBM Corp.";

    /**
     * Constructor for LAPanel.
     */
    public LAPanel() {
        super();
        setTitle("License Acceptance Panel");
        setBeanId("LAPanel");
    }


    public void build(WizardBuilderSupport builder) {

        try {
            // add packages that will be loaded by wizard/installer because they are required at run time
            builder.putPackage("com.ibm.lex.lap.awt");
            builder.putPackage("com.ibm.lex.lap.lapimport");
            builder.putPackage("com.ibm.lex.lap.isje");
            builder.putPackage("com.ibm.lex.lap.system");
            builder.putPackage("com.ibm.lex.lap.archive");
            // One bundle set is added for each locale that LocaleManager reports as supported.
            builder.putResourceBundles("com.ibm.lex.lap.res.LapResource",
                    LocaleManager.getSupportedLocales());
            // Replaces the bean id set in the constructor with BEAN_ID.
            setBeanId(BEAN_ID);
        }
        catch (IOException e) {
            // An IOException is only logged. Because setBeanId comes last, a failure leaves the
            // bean id set by the constructor.
            logEvent(this, "err", e);
        }
    }


    public void consoleInitialize(WizardBeanEvent event) {
        beanInitialized = true;
    }


    public void setSelectedOption(int s) {
        iSelectedOption = s;
    }


    protected int getSelectedOption() {
        return iSelectedOption;
    }


    /**
     * The manager is built once and cached. While every attempt fails, it stays null and each
     * later call tries again.
     */
    public LicenseManager createLicenseManager() {
        if (_licenseManager == null) {
            try {
                ArchiveIndexAccessor accesor = this.getServices().getArchiveIndexAccessor();
                ProductService ps = null;
                Integer fileLen = null;
                Integer fileOff = null;
                Object externalFiles = null;
                boolean hasExternalFiles = false;
                LAFilesWA lafiles = null;

                try {
                    // The first source of the archive offset and length is the LAFiles bean in
                    // /product.xml, read through the product service. A non-null ExternalFiles
                    // property marks external files.
                    ps = (ProductService) getService("productService");
                    fileLen = (Integer) ps.getProductBeanProperty("/product.xml", LAFiles.BEAN_ID,
                            "ijarLength");
                    fileOff = (Integer) ps.getProductBeanProperty("/product.xml", LAFiles.BEAN_ID,
                            "ijarOffset");
                    externalFiles = ps.getProductBeanProperty("/product.xml", LAFiles.BEAN_ID,
                            "ExternalFiles");
                    if (externalFiles == null)
                        hasExternalFiles = false;
                    else
                        hasExternalFiles = true;

                    // create the lic. manager using the ijar archive handler
                    _licenseManager = LicenseManager.createInstance(new IJARArchiveHandler(accesor,
                            getServices(), fileOff, fileLen), hasExternalFiles);
                }
                catch (ServiceException s) {
                    // If the product service fails, the same values come from the lafiles bean in
                    // the wizard tree. Any failure there is printed and leaves the manager null.
                    try {
                        lafiles = (LAFilesWA) getWizardTree().findWizardBean("lafiles");
                        if (lafiles.getExternalFiles() != null)
                            hasExternalFiles = true;
                        else
                            hasExternalFiles = false;

                        // create the lic. manager using the ijar archive handler
                        _licenseManager = LicenseManager.createInstance(
                                new IJARArchiveHandler(accesor, getServices(), lafiles
                                        .getIjarOffset(), lafiles.getIjarLength()),
                                hasExternalFiles);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (IOException e) {
                // Failures outside the inner block are printed, and the method returns whatever
                // manager exists, possibly null.
                e.printStackTrace();
            }
            catch (ServiceException s) {
                s.printStackTrace();
            }
        }

        return _licenseManager;
    }


    public void setCurrentLocale() {
        // _licenseManager is used directly, so createLicenseManager must have produced a manager
        // first. The default locale is kept only when a license exists for it; otherwise
        // LAPConstants.DEFAULT_LOCALE is used.
        if (_licenseManager.isLicenseAvailable(Locale.getDefault())) {
            LocaleManager.setCurrentLocale(Locale.getDefault());
        }
        else {
            LocaleManager.setCurrentLocale(LAPConstants.DEFAULT_LOCALE);
        }
    }


    public String getSharedDir() {
        return sharedDir;
    }


    public boolean isInitializedForConsole() {
        return beanInitialized;
    }


    public boolean queryEnter(WizardBeanEvent evt) {
        // In a group install, the panel is shown only until LAStatus records acceptance. Otherwise
        // it is always shown.
        if (LAStatus.isGroupInstall()) {
            return !(LAStatus.getInstance().hasAccepted());
        }
        else
            return true;
    }


    public boolean entered(WizardBeanEvent evt) {
        propertyChanged("enteredPanel");
        return true;
    }


    public boolean queryExit(WizardBeanEvent evt) {
        new ResourceManager();
        // With no user interface, the panel lets the wizard move on and records acceptance without
        // checking the option.
        if (evt.getUserInterface() == null) {
            System.setProperty("licenseAccepted", "TRUE");
            return true;
        }
        else if (iSelectedOption == -1) {
            System.setProperty("licenseAccepted", "FALSE");
            return false;
        }
        else if (iSelectedOption == 1) {
            propertyChanged("displayConfirm");
            System.setProperty("licenseAccepted", "FALSE");
            return false;
        }
        else {
            System.setProperty("licenseAccepted", "TRUE");
            return true;
        }
    }


    /**
     * This method is used to set the group installation dir, to be used by the
     * license manager
     * 
     * @param sharedDir
     *            The string representing the shared dir
     */
    public void setSharedDir(String sharedDir) {
        // use the group dir only if it exists and is a directory
        if (sharedDir != null) {
            File dir = new File(sharedDir);
            if (dir.exists() && dir.isDirectory()) {
                this.sharedDir = sharedDir;
                // Points LAStatus at the shared directory and flags a group install, which
                // queryEnter checks afterwards.
                LAStatus.setDestination(this.sharedDir);
                LAStatus.setGroupInstall(true);
            }
            else
                System.out.println("Group directory does not exist:" + sharedDir);
        }
    }


    public void execute(WizardBeanEvent arg0) {
        // Only a value equal to TRUE in any case passes, for example one given as -G
        // licenseAccepted=true. A missing or other value logs an error and exits with 1245.
        String sTmp = (String) getServices().getValue("licenseAccepted");
        if (sTmp != null)
            if (sTmp.equalsIgnoreCase("TRUE")) {
            	System.setProperty("licenseAccepted", "TRUE");
            }
            else {
                logEvent(this, "err", "License not accepted");
                getWizard().exit(1245,
                        "License not accepted");
            }
        else {
            logEvent(this, "err", "License not accepted");
            getWizard().exit(1245, "License not accepted");
        }
    }


    public OptionsTemplateEntry[] getOptionsTemplateEntries(int index) {
        String summary = "Has the license been accepted";

        String description = "The license must be accepted before installation so "
                + "this value must be true for the install to be successful."
                + "\n\n Example: -G licenseAccepted=true";

        String preamble = "-G licenseAccepted=";
        String value;

        // Index 1 gives the template form through getOptionsFileTemplateValueStr. Other indexes
        // record the current choice: option 0 gives -G licenseAccepted=true, and 1 or -1 gives -G
        // licenseAccepted=false.
        if (index == 1) {
            value = preamble + getOptionsFileTemplateValueStr();
        }
        else {
            if (iSelectedOption == 0)
                value = preamble + "true";
            else
                value = preamble + "false";
        }

        return new OptionsTemplateEntry[] { new OptionsTemplateEntry(summary, description,
                value) };
    }
}
