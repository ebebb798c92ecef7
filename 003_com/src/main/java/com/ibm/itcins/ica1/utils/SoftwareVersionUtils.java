package com.ibm.itcins.ica1.utils;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.OperationRejectedException;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class provides utility methods to work-on with the software version like
 * accessing available versions and controlling if a specific software version
 * is installed.
 */
public class SoftwareVersionUtils
{

  /** Specifies the componentKey which was last found registered by possibleComponentUpgradeAction. */
  public static String componentKey = null;

  /**
   * Returns a string representation of the installed version.
   * 
   * @param strSoftwareObjectKey [in] Specifies the key of the Software Object of the installed component.
   * @return The version in a string VRM format. This means the version format uses dots to split
   *         the version blocks like V.R.M. Null if the component is not registered.
   * @throws ServiceException
   */
  public static String getStringComponentVersionInstalled(String strSoftwareObjectKey)
    throws ServiceException
  {
    String strInstalledVersion = null;
    SoftwareObjectKey softwareObjectKeyOnHost = null;

    RegistryService rs =
      (RegistryService) ICAInstGlobals.getService("registryService");
    // The registry is initialized on every call before it is queried, so callers need no setup of
    // their own.
    rs.initializeRegistry();

    // get newest registered version
    SoftwareObject newestSoftwareObject = rs.getNewestSoftwareObject(strSoftwareObjectKey);
    if (newestSoftwareObject == null)
    {
      return null;
    }
    softwareObjectKeyOnHost = newestSoftwareObject.getKey();
    // Only three version fields appear in the result; any further field of the key is not shown.
    strInstalledVersion = new StringBuffer()
        .append(softwareObjectKeyOnHost.getVersion().getMajor())
        .append(".").append(softwareObjectKeyOnHost.getVersion().getMinor())
        .append(".").append(softwareObjectKeyOnHost.getVersion().getMaintenance()).toString();
    return strInstalledVersion;
  }

  /**
   * Compares the newest registered version of the given component with the given version.
   * 
   * @param <pre>
     strSoftwareObjectKey Specifies a key to a ISMP registry entry which might contain the
      component versions.
     installerVersion     Specifies an array describing the version to compare with.
    </pre>
   * 
   * @return Determines the status of the version:
   *         <ul>
   *         <li> -2 if there is no version registered for the given key</li>
   *         <li> -1 if the installed version is older than the given version</li>
   *         <li> 0 if the installed version is the same as the given version or no version is given</li>
   *         <li> 1 if the installed version is newer than the given version</li>
   *         </ul>
   * @throws ServiceException, OperationRejectedException
   */
  public static int checkComponentVersionInstalled(String strSoftwareObjectKey,
                                                   String[] installerVersion)
    throws ServiceException, OperationRejectedException
  {
    RegistryService registryService = null;
    SoftwareObject softwareObject = null;

    registryService =
      (RegistryService) ICAInstGlobals.getService("registryService");
    registryService.initializeRegistry();
    softwareObject = registryService.getNewestSoftwareObject(strSoftwareObjectKey);
    // component not found in registry
    if (softwareObject == null)
    {
      return -2;
    }

    // no version to compare with
    if (installerVersion == null || installerVersion.length == 0)
    {
      // This check comes after the registry lookup, so a null or empty version yields 0 only for a
      // registered component.
      return 0;
    }

    // formatter used to build the version of the key to compare with
    VersionConvertor verConvFormatingEx = new VersionConvertor(new String[] {"V.R", "M", "F"});

    SoftwareObjectKey softwareObjectKeyOnHost = softwareObject.getKey();

    // The key to compare takes its instance from the installed key, so the two keys differ only in
    // the version taken from installerVersion.
    SoftwareObjectKey softwareObjectKeyToFind =
      Utilities.createSoftwareObjectKey(strSoftwareObjectKey, verConvFormatingEx
        .formatVRMF(installerVersion), null, softwareObjectKeyOnHost.getInstance());

    // the key to compare with uses the same instance as the installed one
    int resultCompare = softwareObjectKeyOnHost.compareTo(softwareObjectKeyToFind);

    if (resultCompare > 0)
    {
      return 1;
    }
    else if (resultCompare < 0)
    {
      return -1;
    }
    else
    {
      // return 0: the installed version is the same as the given one
      return 0;
    }
  } // end of checkComponentVersionInstalled()

  /**
   * This function enables the possibility to control the behaviour of the installer. It is called
   * if a new component version like 6.0 is installed over an existing component with version
   * for example 4.2.56.
   * 
   * @param <pre>
   *     strSoftwareObjectKey         Software Object Key to identify the component.
   *     strSoftwareObjectVersion     Version of the installation.
   *     htbIntVersions               htbIntVersions is a Hashtable are returned by function readVersionsFromFile()
   *     iInstallerVersion            Installer version indicator.
   *   </pre>
   * 
   * @return True if the installation of the new component version is allowed else false them the
   *         installation of this component will be canceled with version mismatch.
   */
  public static boolean isNewComponentInstallAllowed(String strSoftwareObjectKey,
                                                     String strSoftwareObjectVersion,
                                                     Hashtable htbIntVersions,
                                                     int iInstallerVersion)
  {
    // Every component is allowed, so the -1 case in possibleUpgradeAction never clears its flags.
    return true;
  }

  /**
   * This function takes the values from the properties file which contains the version-information.
   * The file contains keys and version-number strings. This information is read by the installer
   * into a Hashtable and then returned to the caller.
   * 
   * @param iVerbosity Level of information written to the results file.
   * @param bReportMissingFile If false, missing version entries in the file are neither reported
   *          nor cause a null result as long as not all of them are missing.
   * @return Hashtable with the internal component keys and the corresponding version fields as
   *         String Array e.g. {3,7,3,0}, or null on error.
   */
  public static Hashtable readVersionsFromFile(int iVerbosity, boolean bReportMissingFile)
  {
    // Set both when the file cannot be found and on an IOException; either one forces a null
    // result.
    int iErrorInExceptionBlock = 0; // do not start installation after exception
    boolean bNotEmptyReturnHashtable = true;
    int iVersionFileNotFound = 0; // counter of missing version entries

    ConstResourceBundle ResourceBundleReference =
      (ConstResourceBundle) ICAInstGlobals.getValue("ResourceBundleReference");

    // get the mapping of internal component keys to the keys in the version file
    String[][] strInfileToInternKeysMap =
      (String[][]) ResourceBundleReference.getObject("Maps.InternalVersionKeysToExternalVerionKeys");

    Hashtable htbIntVersions = null;

    Properties props = new Properties();
    FileInputStream fisVersion = null;

    String strVersionPath = null;
    StringBuffer sbVerbose = new StringBuffer();

    // init return Hashtable with keys
    htbIntVersions = new Hashtable();

    try
    {
      // set file name
      strVersionPath = ResourceBundleReference.getString("Files.productversions");

      strVersionPath = ICAStringUtils.getSearchedFilePath(strVersionPath);
      // The search may return a path that does not exist; it is treated like no path at all.
      if (strVersionPath != null && !new File(strVersionPath).exists())
      {
        strVersionPath = null;
      }

      // strVersionPath is null if it cannot be determined or does not exist
      if (strVersionPath != null)
      {
        // Verbosity levels: 0 and above reports errors, 1 and above wrong formats, 2 and above
        // found files and versions. A negative value suppresses all output.
        if (iVerbosity >= 2)
        {
          sbVerbose.append(ShowMessage.gi("ICAIns").resolve(
            "ICAInstall.FileFoundOnSearchedDirs", new String[] {strVersionPath}, null));
          sbVerbose.append("\n");
        }
        fisVersion = new FileInputStream(strVersionPath);
        // load the .properties-file into a properties object
        props.load(fisVersion);

        // read the versions from the properties file into the Hashtable
        String[] strVernrArrayComp;
        for (int i = 0; i < strInfileToInternKeysMap.length; i++)
        {
          // get the version value from the properties file for key
          String strCompValue = props.getProperty(strInfileToInternKeysMap[i][1]);

          if (strCompValue != null)
          {
            // returns null if the given string is not in the expected format
            String[] strVersionArray = VersionConvertor.getStringVersion(new String[] {strCompValue}, true);

            // A value in the wrong format is still stored, after a lenient parse, so callers
            // cannot tell it from a well-formed one.
            if (strVersionArray == null)
            {
              // parse the value without the format check
              strVernrArrayComp = VersionConvertor.getStringVersion(new String[] {strCompValue}, false);

              // notification of the wrong format (but processing goes on)
              if (iVerbosity >= 1)
              {
                sbVerbose.append(ShowMessage.gi("ICAIns").resolve(
                  "ICAInstall.ComponentVersionFoundOnFileWrongFormat",
                  new String[] {strInfileToInternKeysMap[i][1], strCompValue,
                    ICAStringUtils.arrayToString(strVernrArrayComp, "."), strVersionPath}, null));
                sbVerbose.append("\n");
              }
            }
            else
            {
              // notification of the valid version
              if (iVerbosity >= 2)
              {
                sbVerbose.append(ShowMessage.gi("ICAIns").resolve(
                  "ICAInstall.ComponentVersionFoundOnFile",
                  new String[] {strInfileToInternKeysMap[i][1], strCompValue,
                    ICAStringUtils.arrayToString(strVersionArray, "."), strVersionPath}, null));
                sbVerbose.append("\n");
              }
              strVernrArrayComp = strVersionArray;
            }

            // store the version array under the internal key
            htbIntVersions.put(strInfileToInternKeysMap[i][0], strVernrArrayComp);
          }
          else
          {
            // notation for missing key
            if (iVerbosity >= 0)
            {
              if (bReportMissingFile)
              {
                sbVerbose.append(ShowMessage.gi("ICAIns").resolve(
                  "ICAInstall.ErrorReadingComponentVersionFromFile",
                  new String[] {strInfileToInternKeysMap[i][1], strVersionPath}, null));
                sbVerbose.append("\n");
              }
            }
            // count number of missing components
            iVersionFileNotFound++;
          }
        }
      }
      else
      {
        if (iVerbosity >= 0)
        {
          sbVerbose.append(ShowMessage.gi("ICAIns").resolve(
            "ICAInstall.FileNotFoundOnSearchedDirs", new String[] {
              ResourceBundleReference.getString("Files.productversions"),
              ICAStringUtils.arrayToString(ICAStringUtils.getSearchDirectories(), ", ")}, null));
          sbVerbose.append("\n");
        }
        iErrorInExceptionBlock = 1;
      }
    }
    catch (IOException e4)
    {
      if (iVerbosity >= 0)
      {
        sbVerbose.append(ShowMessage.gi("ICAIns").resolve(
          "ICAInstall.IOExceptionOccured", new String[] {e4.toString()}, null));
        sbVerbose.append("\n");
      }
      iErrorInExceptionBlock = 1;
    }
    finally
    {
      if (fisVersion != null)
      {
        try
        {
          fisVersion.close();
        }
        catch (IOException e5)
        {
          /* ignore it */
        }
      }
    }

    // print verbose information
    if (sbVerbose.toString().trim().length() > 0)
    {
      ShowMessage.gi("ICAIns");
      ShowMessage.writeLogOutput(sbVerbose.toString().trim());
    }

    // Treatment at least one version requirement missing
    if (iVersionFileNotFound > 0 && bReportMissingFile
        // all versions are missing => signal to aborting
        || iVersionFileNotFound == strInfileToInternKeysMap.length
        // file missing or exception was thrown => signal to aborting
        || iErrorInExceptionBlock == 1)
    {
      bNotEmptyReturnHashtable = false;
    }

    if (!bNotEmptyReturnHashtable)
    {
      htbIntVersions = null;
    }
    return htbIntVersions;

  } // END readVersionsFromFile()

  /**
   * Determines the possible upgrade action for the given components and the leading component.
   * 
   * @param <pre>
   *   strInstallersInstalledComponent        Resource keys of the components to check.
   *   strInstallersInstalledComponentVersion Versions of these components used in messages.
   *   strInstallersComponentKey              Resource key of the leading component.
   *   strInstallersComponentVersion          Version of the leading component used in messages.
   *   iConfigPreservationEnabledAtStart      Config preservation indicator.
   *   iVerbose                               Level of information written to the log.
   * </pre>
   * <br>
   * <br>
   * 
   * @return 0 if the upgrade is impossible, else the result of possibleComponentUpgradeAction
   *         for the leading component.
   */
  public static int possibleUpgradeAction(String[] strInstallersInstalledComponent,
                                          String[] strInstallersInstalledComponentVersion,
                                          String strInstallersComponentKey,
                                          String strInstallersComponentVersion,
                                          int iConfigPreservationEnabledAtStart, int iVerbose)
  {
    int iReturnValue;
    int iOverrideUpgradeAllowed = 1;
    int iConfigPreservationAllowed = 1;

    // Read silently and without reporting missing entries. A null table makes each component check
    // fall back to zero minimum versions.
    Hashtable htbIntVersions = SoftwareVersionUtils.readVersionsFromFile(0, false);

    // Install-over-allowed and preservation-allowed are only allowed
    // if they are allowed on all required components.
    for (int i = 0; i < strInstallersInstalledComponent.length; i++)
    {
      switch (SoftwareVersionUtils.possibleComponentUpgradeAction(
        strInstallersInstalledComponent[i], strInstallersInstalledComponentVersion[i],
        htbIntVersions, iConfigPreservationEnabledAtStart, iVerbose))
      {
      // -1 means the component is not registered. 0 clears the upgrade flag and falls through. 1
      // clears preservation when it was enabled at start. 2 leaves both flags unchanged.
      case -1:
        // Handle special cases which are allowed
        if (!SoftwareVersionUtils.isNewComponentInstallAllowed(
          strInstallersInstalledComponent[i], strInstallersInstalledComponentVersion[i],
          htbIntVersions, 0))
        {
          iOverrideUpgradeAllowed = 0;
          iConfigPreservationAllowed = 0;
        }
        break;
      case 0:
        iOverrideUpgradeAllowed = 0;
        // fall through
      case 1:
        if (iConfigPreservationEnabledAtStart == 1)
        {
          iConfigPreservationAllowed = 0;
        }
        break;
      default:
        break;
      }
    }

    if (iOverrideUpgradeAllowed == 1)
    {
      // Check the leading component
      if (iConfigPreservationAllowed == 1)
      {
        iReturnValue = possibleComponentUpgradeAction(strInstallersComponentKey,
          strInstallersComponentVersion, htbIntVersions, iConfigPreservationEnabledAtStart,
          iVerbose);
      }
      else
      {
        // Passing 0 for preservation caps the result at 1. This branch is reached only when
        // preservation was enabled at start and some component allowed the upgrade but not
        // preservation.
        iReturnValue = possibleComponentUpgradeAction(strInstallersComponentKey,
          strInstallersComponentVersion, htbIntVersions, 0, iVerbose);
        if (iReturnValue > 0)
        {
          // Stays empty in the message if reading the installed version fails.
          String strInstalledVersion = "";
          String strMessage = null;
          try
          {
            // A result above 0 means the call just made found a registered key, so componentKey
            // refers to the leading component here.
            strInstalledVersion = SoftwareVersionUtils.getStringComponentVersionInstalled(componentKey);
          }
          catch (ServiceException e1)
          {
            /* ignore it */
          }

          strMessage =
            (ShowMessage.gi("ICAIns").resolve(
              "ICAInstall.PreserveConfigurationFromVersionImposible", new String[] {
                strInstallersComponentVersion, strInstalledVersion}, null));
          if (iVerbose >= 0)
          {
            ShowMessage.writeLogOutput(strMessage);
          }
        }
      }
    }
    else
    {
      String strMessage = null;
      strMessage =
        (ShowMessage.gi("ICAIns").resolve(
          "ICAInstall.UpgradeFromVersionImposible",
          new String[] {strInstallersComponentVersion}, null));
      if (iVerbose >= 0)
      {
        ShowMessage.writeLogOutput(strMessage);
      }
      iReturnValue = 0;
    }
    return iReturnValue;
  } // possibleUpgradeAction()

  /**
   * Determines the possible upgrade action for a single component.
   * 
   * @return -1 if the component is not installed, 0 if the upgrade is impossible, 1 if the
   *         upgrade is possible, 2 if also the configuration can be preserved.
   */
  public static int possibleComponentUpgradeAction(String strInstallersComponentKey,
                                                   String strInstallersComponentVersion,
                                                   Hashtable htbIntVersions,
                                                   int iConfigPreservationEnabledAtStart,
                                                   int iVerbose)
  {
    ConstResourceBundle ResourceBundleReference =
      (ConstResourceBundle) ICAInstGlobals.getValue("ResourceBundleReference");

    // registry keys under which older versions of the component may be registered
    String[] strOldComponentKeysArray =
      ResourceBundleReference.getStringArray(strInstallersComponentKey);

    String strProductUID = "";
    try
    {
      // If the UID cannot be read it stays an empty string and the keys are still prefixed with
      // it.
      strProductUID = ICASoftwareObjectUtils.getInstallingProductUID();
    }
    catch (ServiceException e)
    {
      ;
    }
    // Prefix the resolved key with the installing product UID unless it equals the UID or already
    // begins with it.
    for (int i = 0; i < strOldComponentKeysArray.length; i++)
    {
      String strOldComponentKey =
        ICAInstGlobals.getServices().resolveString(strOldComponentKeysArray[i]);

      if (!strOldComponentKey.startsWith(strProductUID + ".") && !strOldComponentKey.equals(strProductUID))
      {
        strOldComponentKey = strProductUID + "." + strOldComponentKey;
      }
      strOldComponentKeysArray[i] = strOldComponentKey;
    }

    String strSoftwareObjectLowVersionArray[] = null;
    String strSoftwareObjectLowPreservableVersionArray[] = null;

    if (htbIntVersions == null)
    {
      // no version information available: use zero versions
      strSoftwareObjectLowVersionArray = new String[] {"0", "0", "0", "0"};
      strSoftwareObjectLowPreservableVersionArray = new String[] {"0", "0", "0", "0"};
    }
    else
    {
      // <Component>_OldestUpgradable
      strSoftwareObjectLowVersionArray =
        (String[]) htbIntVersions.get(strInstallersComponentKey + "_OldestUpgradable");

      if (strSoftwareObjectLowVersionArray == null)
      {
        strSoftwareObjectLowVersionArray = new String[] {"0", "0", "0", "0"};
      }

      // <Component>_OldestConfigPreservable
      strSoftwareObjectLowPreservableVersionArray =
        (String[]) htbIntVersions.get(strInstallersComponentKey
          + "_OldestConfigPreservable");
      if (strSoftwareObjectLowPreservableVersionArray == null)
      {
        strSoftwareObjectLowPreservableVersionArray = new String[] {"0", "0", "0", "0"};
      }

    } // if htbIntVersions==null

    try
    {
      // Stays -2 when the key list is empty, which is reported as "not installed".
      int iReturnControlMechanismUpgrade = -2; // no version installed
      // find the first of the component keys which is registered
      for (int i = 0; i < strOldComponentKeysArray.length; i++)
      {
        iReturnControlMechanismUpgrade =
          checkComponentVersionInstalled(strOldComponentKeysArray[i],
            strSoftwareObjectLowVersionArray);
        if (iReturnControlMechanismUpgrade != -2)
        {
          componentKey = strOldComponentKeysArray[i];
          break;
        }
      }

      int iReturnControlMechanismPreservation;
      if (iReturnControlMechanismUpgrade != -2)
      {
        // Preservation is checked against the same registered key that was found for the upgrade
        // check.
        iReturnControlMechanismPreservation =
          checkComponentVersionInstalled(componentKey,
            strSoftwareObjectLowPreservableVersionArray);
      }
      else
      {
        iReturnControlMechanismPreservation = -2;
      }

      if (iReturnControlMechanismUpgrade < 0)
      {
        if (iReturnControlMechanismUpgrade == -2)
        {
          // component is not installed
          if (iVerbose >= 0)
          {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
              "ICAInstall.ComponentNotInstalled", new String[] {strInstallersComponentVersion},
              null));
          }
          return -1;
        }
        if (iReturnControlMechanismUpgrade == -1)
        {
          // installed version is older than the oldest upgradable version
          if (iVerbose >= 0)
          {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
              "ICAInstall.UpgradeComponentFromVersionImposible",
              new String[] {strInstallersComponentVersion,
                getStringComponentVersionInstalled(componentKey),
                ICAStringUtils.arrayToString(strSoftwareObjectLowVersionArray, ".")}, null));
          }
          return 0;
        }
        return -2;
      }

      if (iVerbose >= 2)
      {
        ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
          "ICAInstall.UpgradeComponentFromVersionPossible", new String[] {
            strInstallersComponentVersion, getStringComponentVersionInstalled(componentKey)},
          null));
      }
      // With preservation disabled the result is never 2, and the preservation comparison goes
      // unused.
      if (iConfigPreservationEnabledAtStart == 0)
      {
        return 1;
      }

      if (iReturnControlMechanismPreservation < 0)
      {
        // installed version is older than the oldest config preservable version
        if (iVerbose >= 0)
        {
          ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
            "ICAInstall.PreserveComponentConfigurationFromVersionImposible", new String[] {
              strInstallersComponentVersion, getStringComponentVersionInstalled(componentKey),
              ICAStringUtils.arrayToString(strSoftwareObjectLowPreservableVersionArray, ".")},
            null));
        }
        // An installed version too old for preservation still allows the upgrade.
        return 1;
      }

      if (iVerbose >= 2)
      {
        ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
          "ICAInstall.PreserveComponentConfigurationFromVersionPossible", new String[] {
            strInstallersComponentVersion, getStringComponentVersionInstalled(componentKey)},
          null));
      }
      return 2;

    }
    catch (ServiceException ex)
    {
      ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
        "ICAInstall.ServiceExceptionOccured", new String[] {ex.toString()}, null));
      // if there is an exception then only allow to do nothing
      return 0;
    }
    catch (OperationRejectedException ex)
    {
      ShowMessage.writeLogOutput(ex.toString());
      // if there is an exception then only allow to do nothing
      return 0;
    }

  } // possibleComponentUpgradeAction()

} // END Class SoftwareVersionUtils
