/*
 * Sets up an InstallShield wizard for one of two product variants: "dsopenapi" (DS) or any other
 * value (SVC). At build time, build registers helper classes, four CIM script resources and the
 * required services; its Class objects come from the static cache fields through classForName. At
 * run time, execute first applies the variant's constant-class replacement and message set, then
 * registers globals and string resolvers and resets the wizard log. It then checks admin rights,
 * the OS-name prefix and temp space, and stops with a fatal error and an early return on the first
 * failure. Only after all checks pass does it normalize installer directories, set titles and UI
 * state, choose the installation type, read the version file and set the Unix umask.
 */
package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.BackupFileResolverMethod;
import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.DstFileResolverMethod;
import com.ibm.itcins.ica1.utils.GlobalVariableResolverMethod;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ICAVersionUtils;
import com.ibm.itcins.ica1.utils.KitFileResolverMethod;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.SoftwareVersionUtils;
import com.ibm.itcins.ica1.utils.UNIXUtl;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Button;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JButton;

public class DSIInit
  extends WizardAction
{
  /**
   * Bean path of the product definition; execute passes the same "/product.xml" string as a
   * literal when it sets retained product bean properties.
   */
  public static final String PRODUCT_URL = "/product.xml";
  /**
   * OS-name prefix that execute requires; when null or empty, execute substitutes a fixed
   * placeholder string and compares that instead, stopping with Install.WrongOS on mismatch.
   */
  private String platform = null;
  /**
   * When false, execute looks up the last install path of the installing product and may reuse it;
   * when true, the installation type global is always set to 0.
   */
  private boolean allowMultipleInstanceInstallation = true;
  private final String DSOPENAPI = "dsopenapi";
  private final String SVCOPENAPI = "svcopenapi";
  /**
   * Picks the variant in execute: only the exact string "dsopenapi" takes the DS path, and any
   * other value, including null, takes the SVC path.
   */
  private String productToInstall = "dsopenapi";
  public DSIInit() {}
  
  /**
   * Compared case-insensitively as a prefix of the os.name system property, so for example
   * "Windows" matches an os.name of "Windows 10" once both are uppercased.
   */
  public void setPlatf(String value)
  {
    platform = value;
  }
  
  public String getPlatf()
  {
    return platform;
  }
  
  /**
   * Runs when the installer is built: each helper class name is handed to the builder, some
   * directly via support.putClass and some via BldUtil.putClass, followed by four script resources
   * and the required services. Each Class is loaded at most once per class loader because the
   * cache fields keep it after first use.
   */
  public void build(WizardBuilderSupport support)
  {
    try
    {
      new BldUtil();
      // Each ternary loads the class on first use and stores it in its static field. A missing
      // class surfaces from classForName as NoClassDefFoundError, which the IOException handler at
      // the end of this block does not catch.
      support.putClass((externalFilesClass == null ? (externalFilesClass = classForName("com.installshield.product.actions.ExternalFiles")) : externalFilesClass).getName());
      
      support.putClass((bldUtilClass == null ? (bldUtilClass = classForName("com.ibm.itcins.ica1.utils.BldUtil")) : bldUtilClass).getName());
      
      BldUtil.putClass(support, (icaInstConstClass == null ? (icaInstConstClass = classForName("com.ibm.itcins.ica2.ICAInstConst")) : icaInstConstClass).getName());
      
      support.putClass((utilitiesClass == null ? (utilitiesClass = classForName("com.ibm.itcins.ica1.utils.Utilities")) : utilitiesClass).getName());
      
      support.putClass((utilitiesProdBeanClass == null ? (utilitiesProdBeanClass = classForName("com.ibm.itcins.ica1.utils.UtilitiesProdBean")) : utilitiesProdBeanClass).getName());
      
      support.putClass((showMessageClass == null ? (showMessageClass = classForName("com.ibm.itcins.ica1.utils.ShowMessage")) : showMessageClass).getName());
      
      BldUtil.putClass(support, (utlClass == null ? (utlClass = classForName("com.ibm.itcins.ica1.utils.Utl")) : utlClass).getName());
      
      BldUtil.putClass(support, (constResourceBundleClass == null ? (constResourceBundleClass = classForName("com.ibm.itcins.ica1.utils.ConstResourceBundle")) : constResourceBundleClass).getName());
      
      support.putClass((cmdExceptionClass == null ? (cmdExceptionClass = classForName("com.ibm.itcins.ica1.utils.CmdException")) : cmdExceptionClass).getName());
      
      BldUtil.putClass(support, (procUtlClass == null ? (procUtlClass = classForName("com.ibm.itcins.ica1.utils.ProcUtl")) : procUtlClass).getName());
      
      support.putClass((icaProfileParserClass == null ? (icaProfileParserClass = classForName("com.ibm.itcins.ica1.utils.ICAProfileParser")) : icaProfileParserClass).getName());
      
      BldUtil.putClass(support, (w32IcatNativeLibClass == null ? (w32IcatNativeLibClass = classForName("com.ibm.itcins.ica1.W32ICATNativeLib")) : w32IcatNativeLibClass).getName());
      
      support.putClass((versionConvertorClass == null ? (versionConvertorClass = classForName("com.ibm.itcins.ica1.utils.VersionConvertor")) : versionConvertorClass).getName());
      
      support.putClass((ica2ExternalFilesClass == null ? (ica2ExternalFilesClass = classForName("com.ibm.itcins.ica2.ICA2ExternalFiles")) : ica2ExternalFilesClass).getName());
      
      support.putClass((awtColumnConstraintsClass == null ? (awtColumnConstraintsClass = classForName("com.installshield.awt.ColumnConstraints")) : awtColumnConstraintsClass).getName());
      
      support.putClass((conditionalParserClass == null ? (conditionalParserClass = classForName("com.ibm.itcins.ica1.utils.ConditionalParser")) : conditionalParserClass).getName());
      
      support.putClass((globalVariableResolverMethodClass == null ? (globalVariableResolverMethodClass = classForName("com.ibm.itcins.ica1.utils.GlobalVariableResolverMethod")) : globalVariableResolverMethodClass).getName());
      
      support.putClass((backupFileResolverMethodClass == null ? (backupFileResolverMethodClass = classForName("com.ibm.itcins.ica1.utils.BackupFileResolverMethod")) : backupFileResolverMethodClass).getName());
      
      support.putClass((dstFileResolverMethodClass == null ? (dstFileResolverMethodClass = classForName("com.ibm.itcins.ica1.utils.DstFileResolverMethod")) : dstFileResolverMethodClass).getName());
      
      support.putClass((kitFileResolverMethodClass == null ? (kitFileResolverMethodClass = classForName("com.ibm.itcins.ica1.utils.KitFileResolverMethod")) : kitFileResolverMethodClass).getName());
      
      support.putClass((softwareVersionUtilsClass == null ? (softwareVersionUtilsClass = classForName("com.ibm.itcins.ica1.utils.SoftwareVersionUtils")) : softwareVersionUtilsClass).getName());
      
      support.putClass((productActionTimeBasedPercentEstimatorClass == null ? (productActionTimeBasedPercentEstimatorClass = classForName("com.ibm.itcins.ica1.utils.ProductActionTimeBasedPercentEstimator")) : productActionTimeBasedPercentEstimatorClass).getName());
      
      support.putClass((actionTimeBasedPercentEstimatorClass == null ? (actionTimeBasedPercentEstimatorClass = classForName("com.ibm.itcins.ica1.utils.ActionTimeBasedPercentEstimator")) : actionTimeBasedPercentEstimatorClass).getName());
      
      support.putClass((awtColumnLayoutClass == null ? (awtColumnLayoutClass = classForName("com.installshield.awt.ColumnLayout")) : awtColumnLayoutClass).getName());
      
      support.putClass((swingColumnConstraintsClass == null ? (swingColumnConstraintsClass = classForName("com.installshield.swing.ColumnConstraints")) : swingColumnConstraintsClass).getName());
      
      support.putClass((icaSoftwareObjectUtilsClass == null ? (icaSoftwareObjectUtilsClass = classForName("com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils")) : icaSoftwareObjectUtilsClass).getName());
      
      support.putClass((icaInstGlobalsClass == null ? (icaInstGlobalsClass = classForName("com.ibm.itcins.ica1.utils.ICAInstGlobals")) : icaInstGlobalsClass).getName());
      
      support.putClass((icaStringUtilsClass == null ? (icaStringUtilsClass = classForName("com.ibm.itcins.ica1.utils.ICAStringUtils")) : icaStringUtilsClass).getName());
      
      support.putClass((lppUtlClass == null ? (lppUtlClass = classForName("com.ibm.itcins.ica1.utils.LPPUtl")) : lppUtlClass).getName());
      
      support.putClass((versionComparatorClass == null ? (versionComparatorClass = classForName("com.ibm.itcins.ica1.utils.VersionComparator")) : versionComparatorClass).getName());
      
      support.putClass((rpmUtlClass == null ? (rpmUtlClass = classForName("com.ibm.itcins.ica1.utils.RPMUtl")) : rpmUtlClass).getName());
      
      support.putClass((linuxSystemClass == null ? (linuxSystemClass = classForName("com.ibm.itcins.ica1.utils.LINUXSystem")) : linuxSystemClass).getName());
      
      support.putClass((w32ServiceUtilsClass == null ? (w32ServiceUtilsClass = classForName("com.ibm.itcins.ica1.utils.W32ServiceUtils")) : w32ServiceUtilsClass).getName());
      
      support.putClass((checkExtFileClass == null ? (checkExtFileClass = classForName("com.ibm.itcins.ica1.utils.CheckExtFile")) : checkExtFileClass).getName());
      
      support.putClass((w32RegistryUtilsClass == null ? (w32RegistryUtilsClass = classForName("com.ibm.itcins.ica1.utils.W32RegistryUtils")) : w32RegistryUtilsClass).getName());
      
      BldUtil.putClass(support, (wasUtlClass == null ? (wasUtlClass = classForName("com.ibm.itcins.ica1.utils.WASUtl")) : wasUtlClass).getName());
      
      BldUtil.putClass(support, (processesUtlClass == null ? (processesUtlClass = classForName("com.ibm.itcins.ica1.utils.ProcessesUtl")) : processesUtlClass).getName());
      
      // utlClass was already filled by the earlier Utl registration, so this call reuses the
      // cached Class and registers the same name a second time.
      BldUtil.putClass(support, (utlClass == null ? (utlClass = classForName("com.ibm.itcins.ica1.utils.Utl")) : utlClass).getName());
      
      support.putClass((procEnvVarManagerClass == null ? (procEnvVarManagerClass = classForName("com.ibm.itcins.ica1.utils.ProcEnvVarManager")) : procEnvVarManagerClass).getName());
      
      support.putClass((fileUtilsClass == null ? (fileUtilsClass = classForName("com.installshield.util.FileUtils")) : fileUtilsClass).getName());
      
      support.putClass((dsActionsClass == null ? (dsActionsClass = classForName("com.ibm.itcins.icat.ds.DSActions")) : dsActionsClass).getName());
      
      support.putClass((ismpProductsChecksClass == null ? (ismpProductsChecksClass = classForName("com.ibm.itcins.ica1.utils.ISMPProductsChecks")) : ismpProductsChecksClass).getName());
      
      support.putClass((vpdUtilClass == null ? (vpdUtilClass = classForName("com.ibm.itcins.ica1.utils.VPDUtil")) : vpdUtilClass).getName());
      
      support.putClass((icaVersionUtilsClass == null ? (icaVersionUtilsClass = classForName("com.ibm.itcins.ica1.utils.ICAVersionUtils")) : icaVersionUtilsClass).getName());
      
      BldUtil.putClass(support, (backupFileClass == null ? (backupFileClass = classForName("com.ibm.itcins.ica1.utils.BackupFile")) : backupFileClass).getName());
      
      support.putClass((multipleInstancesSoftwareObjectUtilsClass == null ? (multipleInstancesSoftwareObjectUtilsClass = classForName("com.ibm.itcins.ica1.utils.MultipleInstancesSoftwareObjectUtils")) : multipleInstancesSoftwareObjectUtilsClass).getName());
      
      support.putClass((portUtilsClass == null ? (portUtilsClass = classForName("com.ibm.itcins.ica1.utils.PortUtils")) : portUtilsClass).getName());
      
      BldUtil.putClass(support, (cimActionsClass == null ? (cimActionsClass = classForName("com.ibm.itcins.icat.ds.CIMActions")) : cimActionsClass).getName());
      
      support.putClass((backupSupportClass == null ? (backupSupportClass = classForName("com.ibm.itcins.ica1.utils.BackupSupport")) : backupSupportClass).getName());
      
      support.putClass((requiredArgumentExceptionClass == null ? (requiredArgumentExceptionClass = classForName("com.ibm.itcins.ica1.utils.exceptions.RequiredArgumentException")) : requiredArgumentExceptionClass).getName());
      

      BldUtil.putClass(support, (slpActionsClass == null ? (slpActionsClass = classForName("com.ibm.itcins.icat.ds.SLPActions")) : slpActionsClass).getName());
      
      BldUtil.putClass(support, (pegasusActionsClass == null ? (pegasusActionsClass = classForName("com.ibm.itcins.icat.ds.PEGASUSActions")) : pegasusActionsClass).getName());
      
      BldUtil.putClass(support, (windowsEditionClass == null ? (windowsEditionClass = classForName("com.ibm.itcins.ica1.utils.WindowsEdition")) : windowsEditionClass).getName());
      
      BldUtil.putClass(support, (svciConstClass == null ? (svciConstClass = classForName("com.ibm.itcins.icat.svc.SVCIConst")) : svciConstClass).getName());
      
      BldUtil.putClass(support, (copyPuttyKeyClass == null ? (copyPuttyKeyClass = classForName("com.ibm.itcins.icat.svc.product.actions.CopyPuttyKey")) : copyPuttyKeyClass).getName());
      
      BldUtil.putClass(support, (dsiConstClass == null ? (dsiConstClass = classForName("com.ibm.itcins.icat.ds.DSIConst")) : dsiConstClass).getName());
      
      support.putClass((dsInstallResourcesClass == null ? (dsInstallResourcesClass = classForName("com.ibm.itcins.icat.ds.DSInstallResources")) : dsInstallResourcesClass).getName());
      
      // The scripts are looked up relative to this class and stored under logical names; the .bat
      // and extension-less variants are registered side by side whatever platform the build runs
      // on.
      support.putResource(getClass().getResource("cimconfig.bat"), "cimConfigScript");
      support.putResource(getClass().getResource("cimconfig"), "cimConfigUnixScript");
      support.putResource(getClass().getResource("cimuser.bat"), "cimUserScript");
      support.putResource(getClass().getResource("cimuser"), "cimUserUnixScript");
    }
    catch (IOException e)
    {
      // Only IOException from the registrations is handled; it is logged under "err" and the
      // required services below are still declared.
      support.logEvent(this, "err", e.toString());
    }
    // Execute later fetches securityService, productService and fileService from this list; all
    // seven are declared even when the class or resource registration above failed.
    support.putRequiredService("registryService");
    support.putRequiredService("productService");
    support.putRequiredService("win32Service");
    support.putRequiredService("win32RegistryService");
    support.putRequiredService("fileService");
    support.putRequiredService("securityService");
    support.putRequiredService("logService");
  }
  
  /**
   * Runs when the wizard reaches this action, in a fixed order: variant settings and message
   * references first, then globals and resolvers, then three checks (admin, OS, temp space). Each
   * check ends in a fatal error and an early return, so the directory, title, UI, product and
   * version setup below run only when all checks pass.
   */
  public void execute(WizardBeanEvent evt)
  {
    BldUtil.setUseDistinctWindowsOSTypes(true);
    // Variant settings come first so that the replacement they register with BldUtil already
    // exists when BldUtil.instantiate is asked for ICAInstConst further down.
    if ("dsopenapi".equals(getProductToInstall())) {
      makeDSSpecificSettings();
    } else {
      makeSVCSpecificSettings();
    }
    ShowMessage.makeReference("Ins", "ICA1");
    ShowMessage.makeReference("Ins", "ICA2");
    ShowMessage.makeReference("Ins", "ICAIns");
    ShowMessage.makeReference("Ins", "SSGCSIns");
    ShowMessage.makeReference("Ins", "MDMIns");
    ShowMessage.makeReference("Ins", null);
    // Both helper classes receive this action as their wizard reference before the resolvers and
    // globals below are used.
    ICAInstGlobals.setWizard(this);
    Utilities.setWizard(this);
    // The four resolvers are added before the first resolveString call in this method, which comes
    // right after, on the log output path.
    getWizard().getServices().addStringResolverMethod(new GlobalVariableResolverMethod(getWizard()));
    getWizard().getServices().addStringResolverMethod(new KitFileResolverMethod(getWizard()));
    getWizard().getServices().addStringResolverMethod(new DstFileResolverMethod(getWizard()));
    getWizard().getServices().addStringResolverMethod(new BackupFileResolverMethod(getWizard()));
    // The instance is stored in the globals as ResourceBundleReference and later supplies the
    // Files.productversions entry used in the missing-version-file error.
    ICAInstConst instConst = (ICAInstConst)BldUtil.instantiate((icaInstConstClass == null ? (icaInstConstClass = classForName("com.ibm.itcins.ica2.ICAInstConst")) : icaInstConstClass).getName());
    
    ICAInstGlobals.setValue("ResourceBundleReference", instConst);
    
    // The resolved log path is deleted if present, its parent directories created and an empty
    // file made, so each run starts with a fresh log; on Unix the parent directory gets rwx
    // permissions.
    File logOut = new File(resolveString(getWizard().getWizardLog().getLogOutput()));
    if ((logOut != null) && (logOut.exists())) {
      logOut.delete();
    }
    logOut.getParentFile().mkdirs();
    try
    {
      logOut.createNewFile();
      if (ICAStringUtils.isUnix()) {
        ((UNIXUtl)Utl.instantiate()).setPermisionsOnFile("rwx", logOut.getParent());
      }
    }
    catch (IOException ioex) {}
    // os.name defaults to empty when unset; an empty or non-Windows name selects the notRoot text
    // below.
    String osName = System.getProperty("os.name", "").toUpperCase();
    boolean isAdmin = false;
    try
    {
      // A ServiceException leaves isAdmin false, so a failing security service is treated as a
      // non-admin user and stops the installer.
      isAdmin = ((SecurityService)getService("securityService")).isCurrentUserAdmin();
    }
    catch (ServiceException ex) {}
    if (!isAdmin)
    {
      String errorTxt = ShowMessage.gi("Ins").resolve("ICAInstall.notRoot", (String[])null, null);
      if (osName.startsWith("WINDOWS")) {
        errorTxt = ShowMessage.gi("Ins").resolve("ICAInstall.notAdmin", (String[])null, null);
      }
      ShowMessage.gi("Ins").fatalError0(this, null, errorTxt);
      return;
    }
    String wantedOSName = getPlatf();
    if ((wantedOSName == null) || (wantedOSName.length() == 0)) {
      wantedOSName = "XXXXXX";
    }
    // Both sides are uppercased, so the test is a case-insensitive prefix match; on mismatch, the
    // wanted name is reported through Install.WrongOS.
    if (!System.getProperty("os.name", "").toUpperCase().startsWith(wantedOSName.toUpperCase()))
    {
      ShowMessage.gi("Ins").fatalError1(this, null, "Install.WrongOS", wantedOSName);
      return;
    }
    // checkTempSpace returns null when the check passes; any other return value is the text shown
    // as the fatal error.
    String errorTxt = Utilities.checkTempSpace(20, this);
    if (errorTxt != null)
    {
      ShowMessage.gi("Ins").fatalError0(this, null, errorTxt);
      
      return;
    }
    // Falls back to Utilities.findInstallerDirectory when the value is unset or blank. The result
    // then has both slash kinds turned into File.separator and a trailing separator added, so on
    // Windows "C:/kit\disk1" becomes "C:\kit\disk1\". A value still empty after the fallback is
    // stored without a separator.
    String installerLocation = (String)getServices().getValue("InstallerDirectory");
    if ((installerLocation == null) || (installerLocation.trim().length() == 0)) {
      installerLocation = Utilities.findInstallerDirectory();
    }
    if (installerLocation.trim().length() > 0) {
      installerLocation = installerLocation.trim().replace('/', File.separator.charAt(0)).replace('\\', File.separator.charAt(0));
    }
    if ((installerLocation.trim().length() > 0) && (!installerLocation.endsWith(File.separator))) {
      installerLocation = installerLocation + File.separator;
    }
    getServices().setValue("InstallerDirectory", installerLocation);
    
    // The alternate directory is normalized the same way, but it is written back only when it is
    // non-blank.
    String installerAltLoc = (String)getServices().getValue("InstallerAltDirectory");
    if ((installerAltLoc != null) && (installerAltLoc.trim().length() > 0))
    {
      installerAltLoc = installerAltLoc.trim().replace('/', File.separator.charAt(0)).replace('\\', File.separator.charAt(0));
      if (!installerAltLoc.endsWith(File.separator)) {
        installerAltLoc = installerAltLoc + File.separator;
      }
      getServices().setValue("InstallerAltDirectory", installerAltLoc);
    }
    String[] fileSearchDirectories;
    // Search order puts the alternate directory before the main one; a non-null but blank
    // alternate value still goes first, in its original form, because the normalization above
    // skipped it.
    if (installerAltLoc != null) {
      fileSearchDirectories = new String[] { installerAltLoc, installerLocation };
    } else {
      fileSearchDirectories = new String[] { installerLocation };
    }
    ICAStringUtils.setSearchDirectories(fileSearchDirectories);
    

    // The localized display name plus the Installer text forms the window title, the default title
    // and a prefix ending in " - " for other titles.
    String productDisplayName = resolveString("$P(product.localizedDisplayName)");
    String installer = ShowMessage.gi("Ins").resolve("ICAInstall.Installer", (String[])null, null);
    getWizard().setTitle(productDisplayName + " " + installer);
    ShowMessage.gi("Ins").setDefaultWizardTitle(productDisplayName + " " + installer);
    ShowMessage.gi("Ins").setPrefixWizardTitle(productDisplayName + " " + installer + " - ");
    

    // Only a bean named welcome that is a WizardPanel gets its navigation options replaced; a
    // missing or non-panel bean is left alone.
    WizardBean wizBean = getWizard().getWizardTree().findWizardBean("welcome");
    if ((wizBean != null) && ((wizBean instanceof WizardPanel))) {
      ((WizardPanel)wizBean).setNavigationOptions(6);
    }
    // Remember the original label of the "Next" button
    WizardUI wui = getWizard().getUI();
    // The first label seen is kept: it is written only while InitialNextLabel is unset, so
    // repeated runs never overwrite it. Swing and AWT UIs read it from JButton.getText and
    // Button.getLabel respectively, and any other UI records nothing.
    if ((wui != null) && ((wui instanceof SwingWizardUI)))
    {
      Component nextButton = ((SwingWizardUI)wui).getNavigationController().next();
      if (((nextButton instanceof JButton)) && (getWizard().getServices().getValue("InitialNextLabel") == null))
      {
        String nextButtonTxt = ((JButton)nextButton).getText();
        getWizard().getServices().setValue("InitialNextLabel", nextButtonTxt);
      }
    }
    else if ((wui != null) && ((wui instanceof AWTWizardUI)))
    {
      Component nextButton = ((AWTWizardUI)wui).getNavigationController().next();
      if (((nextButton instanceof Button)) && (getWizard().getServices().getValue("InitialNextLabel") == null))
      {
        String nextButtonTxt = ((Button)nextButton).getLabel();
        getWizard().getServices().setValue("InitialNextLabel", nextButtonTxt);
      }
    }
    Utilities.forceFrameFalseResize(this);
    // overwriteJVM defaults to "yes" only when no earlier step or option has set it.
    if (getWizard().getServices().getValue("overwriteJVM") == null) {
      getWizard().getServices().setValue("overwriteJVM", "yes");
    }
    try
    {
      // The product description becomes the display name. With multiple instances disallowed, a
      // non-empty last install path for the installing product UID becomes the install location
      // with type 1; an empty path gives type 0. A null or empty UID leaves the type unset.
      ProductService prodServ = (ProductService)getService("productService");
      prodServ.setRetainedProductBeanProperty("/product.xml", "product", "description", productDisplayName);
      if (!isAllowMultipleInstanceInstallation())
      {
        String prodUID = ICASoftwareObjectUtils.getInstallingProductUID();
        if ((prodUID != null) && (prodUID.length() > 0))
        {
          String installedPath = ICASoftwareObjectUtils.getLastInstallPath(prodUID);
          if (!"".equals(installedPath))
          {
            prodServ.setRetainedProductBeanProperty("/product.xml", "product", "installLocation", installedPath);
            
            ICAInstGlobals.setInt("WizardActionInstallationType", 1);
          }
          else
          {
            ICAInstGlobals.setInt("WizardActionInstallationType", 0);
          }
        }
      }
      else
      {
        ICAInstGlobals.setInt("WizardActionInstallationType", 0);
      }
    }
    catch (ServiceException e)
    {
      // A ServiceException from the product service only logs a warning; the version and umask
      // steps below still run.
      ShowMessage.writeLogOutput("wrn", e.toString());
    }
    // A null table stops the installer; the error names the expected file as installerLocation
    // joined with the Files.productversions entry of the constant instance.
    Hashtable versions = SoftwareVersionUtils.readVersionsFromFile(1, false);
    if (versions == null)
    {
      ShowMessage.gi("Ins").fatalError1(this, "", "ICAInstall.VersionFileNotExists", 
        FileUtils.createFileName(installerLocation, instConst.getString("Files.productversions")), null);
      return;
    }
    // productVRMF is stored only when present, but it is passed to mergeVersion whether or not it
    // was found.
    String[] productVRMF = (String[])versions.get("productVRMF");
    if (productVRMF != null) {
      getServices().setValue("productVRMF", productVRMF);
    }
    String productVersion = ICAVersionUtils.mergeVersion(productVRMF);
    String tmpProdName = resolveString("$P(product.localizedDisplayName)");
    // Cut the display name just before the digit preceding the first '.'
    String dsProductName = tmpProdName.substring(0, tmpProdName.indexOf(".") - 1);
    dsProductName = dsProductName + productVersion;
    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("DsIInit.ProductVersion", new String[] { dsProductName }, null));
    
    // cimomVRMF is optional and is stored only when the version file provides it.
    String[] cimomVRMF = (String[])versions.get("cimomVRMF");
    if (cimomVRMF != null) {
      getServices().setValue("cimomVRMF", cimomVRMF);
    }
    // Marks the run as an installation in the globals and records the display name for later
    // actions to read.
    ICAInstGlobals.setBoolean("isInstalling", true);
    ICAInstGlobals.setString("Product_DisplayName", productDisplayName);
    // The umask is changed only on Unix; any exception is logged through Install.ExceptionOccured
    // and does not stop the wizard.
    if (ICAStringUtils.isUnix())
    {
      try
      {
        // 18 == octal 022
        ((FileService)getService("fileService")).setSystemUMask(18);
      }
      catch (Exception ex)
      {
        ShowMessage.writeLogOutput("err", ShowMessage.gi("Ins").resolve("Install.ExceptionOccured", new String[] { ex.toString() }, null));
      }
    }
  }
  
  /**
   * DS variant: ICAInstConst is registered for replacement by DSIConst, and the Ins message set is
   * created for this action with DSInstallResources as its bundle.
   */
  protected void makeDSSpecificSettings()
  {
    BldUtil.setReplForInstantiate("com.ibm.itcins.ica2.ICAInstConst", "com.ibm.itcins.icat.ds.DSIConst");
    

    ShowMessage.gi("Ins", this, new String[] { "com.ibm.itcins.icat.ds.DSInstallResources" });
  }
  
  /**
   * SVC variant: both ICAInstConst and DSIConst are registered for replacement by SVCIConst, while
   * the Ins message set is still created with DSInstallResources, the same bundle as in the DS
   * variant.
   */
  protected void makeSVCSpecificSettings()
  {
    BldUtil.setReplForInstantiate("com.ibm.itcins.ica2.ICAInstConst", "com.ibm.itcins.icat.svc.SVCIConst");
    

    BldUtil.setReplForInstantiate("com.ibm.itcins.icat.ds.DSIConst", "com.ibm.itcins.icat.svc.SVCIConst");
    

    ShowMessage.gi("Ins", this, new String[] { "com.ibm.itcins.icat.ds.DSInstallResources" });
  }
  
  public boolean isAllowMultipleInstanceInstallation()
  {
    return allowMultipleInstanceInstallation;
  }
  
  public void setAllowMultipleInstanceInstallation(boolean allowMultipleInstanceInstallation)
  {
    this.allowMultipleInstanceInstallation = allowMultipleInstanceInstallation;
  }
  
  public String getProductToInstall()
  {
    return productToInstall;
  }
  
  public void setProductToInstall(String productToInstall)
  {
    this.productToInstall = productToInstall;
  }
  
  /**
   * Wraps Class.forName so that a missing class becomes NoClassDefFoundError, an unchecked Error;
   * this lets the cache expressions be used inline, and in build the error escapes the IOException
   * handler.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Lazily filled cache of Class objects, one field per class name, shared by all instances of
   * this action; icaInstConstClass is read by both build and execute, so whichever runs first
   * loads it.
   */
  static Class externalFilesClass = null;
  static Class bldUtilClass = null;
  static Class icaInstConstClass = null;
  static Class utilitiesClass = null;
  static Class utilitiesProdBeanClass = null;
  static Class showMessageClass = null;
  static Class utlClass = null;
  static Class constResourceBundleClass = null;
  static Class cmdExceptionClass = null;
  static Class procUtlClass = null;
  static Class icaProfileParserClass = null;
  static Class w32IcatNativeLibClass = null;
  static Class versionConvertorClass = null;
  static Class ica2ExternalFilesClass = null;
  static Class awtColumnConstraintsClass = null;
  static Class conditionalParserClass = null;
  static Class globalVariableResolverMethodClass = null;
  static Class backupFileResolverMethodClass = null;
  static Class dstFileResolverMethodClass = null;
  static Class kitFileResolverMethodClass = null;
  static Class softwareVersionUtilsClass = null;
  static Class productActionTimeBasedPercentEstimatorClass = null;
  static Class actionTimeBasedPercentEstimatorClass = null;
  static Class awtColumnLayoutClass = null;
  static Class swingColumnConstraintsClass = null;
  static Class icaSoftwareObjectUtilsClass = null;
  static Class icaInstGlobalsClass = null;
  static Class icaStringUtilsClass = null;
  static Class lppUtlClass = null;
  static Class versionComparatorClass = null;
  static Class rpmUtlClass = null;
  static Class linuxSystemClass = null;
  static Class w32ServiceUtilsClass = null;
  static Class checkExtFileClass = null;
  static Class w32RegistryUtilsClass = null;
  static Class wasUtlClass = null;
  static Class processesUtlClass = null;
  static Class procEnvVarManagerClass = null;
  static Class fileUtilsClass = null;
  static Class dsActionsClass = null;
  static Class ismpProductsChecksClass = null;
  static Class vpdUtilClass = null;
  static Class icaVersionUtilsClass = null;
  static Class backupFileClass = null;
  static Class multipleInstancesSoftwareObjectUtilsClass = null;
  static Class portUtilsClass = null;
  static Class cimActionsClass = null;
  static Class backupSupportClass = null;
  static Class requiredArgumentExceptionClass = null;
  static Class slpActionsClass = null;
  static Class pegasusActionsClass = null;
  static Class windowsEditionClass = null;
  static Class svciConstClass = null;
  static Class copyPuttyKeyClass = null;
  static Class dsiConstClass = null;
  static Class dsInstallResourcesClass = null;
}
