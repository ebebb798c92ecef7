/*
 * Holds the installer's named constants as a key/value table served through the
 * ConstResourceBundle base class. Static helpers look up, register and create the class used in
 * its place by passing this class's name to BldUtil. The table mixes plain strings, string arrays
 * and string-array tables, and some values keep unresolved $P(...) or $GLOBAL(...) placeholders.
 * The Class object for this type is loaded on first use and cached in a static field shared by the
 * three helpers.
 */
package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ConstResourceBundle;

/**
 * Instances carry no state of their own. Numbers such as ports and port limits are stored as
 * strings, for example "minPortVal" is "1024" and "HTTPport" is "9080", so any reader needing an
 * int must parse them.
 */
public class ICAInstConst extends ConstResourceBundle {

	/**
	 * Takes no arguments and does no setup; all contents come from the static table.
	 */
	public ICAInstConst() {
	}

	//	initial contents
	static final Object[][] contents = {
		{ "productVRMF",  new String[] { "1", "2", "0", "0" } },
		{ "slpVRMF",  new String[] { "1", "2", "0", "0" } },
		{ "cimomVRMF",  new String[] { "1", "2", "0", "0" } },
		{ "lodestoneGuiVRMF",  new String[] { "1", "2", "0", "0" } },		
		{ "Maps.InternalVersionKeysToExternalVerionKeys", new String[][]{ 
			{ "productVRMF", "PRODUCT_VERSION" }, 
			{ "slpVRMF", "SLP_VERSION" }, 
			{ "cimomVRMF", "CIMOM_VERSION" }, 
			{ "lodestoneGuiVRMF", "CONSOLEMANAGER_VERSION" },
			//Upgradable settings
			{ "productKeyList_OldestUpgradable", "PRODUCT_OLDEST_VERSION_UPGRADABLE" },
			{ "productKeyList_OldestConfigPreservable", "PRODUCT_OLDEST_VERSION_CONFIG_PRESERVABLE" },
			{ "cimomKeyList_OldestUpgradable", "CIMOM_OLDEST_VERSION_UPGRADABLE" },
			{ "cimomKeyList_OldestConfigPreservable", "CIMOM_OLDEST_VERSION_CONFIG_PRESERVABLE" },
			{ "slpKeyList_OldestUpgradable", "SLP_OLDEST_VERSION_UPGRADABLE" },
			{ "slpKeyList_OldestConfigPreservable", "SLP_OLDEST_VERSION_CONFIG_PRESERVABLE" },
			{ "consoleKeyList_OldestUpgradable", "CONSOLEMANAGER_OLDEST_VERSION_UPGRADABLE" },
			{ "consoleKeyList_OldestConfigPreservable", "CONSOLEMANAGER_OLDEST_VERSION_CONFIG_PRESERVABLE" }
		} },
		{ "productKeyList",  new String[] { "$P(product.key.UID)" } },
		{ "cimomKeyList",  new String[] { "cimom" } },
		{ "slpKeyList",  new String[] { "slp" } },
		{ "consoleKeyList",  new String[] { "console" } },
		{ "Files.productversions", "versions.prop"},
		{ "WASBobcatServerStartedID", "ADMU0508I"},
		{ "WASBobcatServerStoppedID", "ADMU0509I"},
		{ "WASBobcatServerStatusInfCodes", new String[] {"ADMU0211I", "ADMU1211I"} },
		{ "WASBobcatServerSecurityEnabledID", "ADMN0022E" },
		{ "WASBobcatServerSuccStoppedID", "ADMU4000I" },
		{ "WASBobcatServerID", "server1"},
		{ "applicationLogDirName", "logs" },
		{ "applicationTmpLogDirName", "svcconsole" },
		{ "applicationLogFileName", "install.log" },
		{ "applicationFixLogFileName", "fix.log" },
		{ "applicationUninstLogFileName", "uninstall.log" },
		{ "slpRegistryName", "SLP" },
		{ "cimomRegistryName", "CIMOM" },
		{ "ldsConsoleRegistryName", "SAN Volume Controller Console Manager" },
		{ "successInstallCode", "INSTSUCC" },		// success 
		{ "successWithErrInstallCode", "INSTWRN" },	// installed with warnings
		{ "installFailCode", "INSTFAILED" },	// failed fatally
		{ "cimAgentForESSProductKey", "ibmcimagent" },
		{ "productKey", "ibmcimagentsvc" },
		{ "cimomKey", "cimom" },		
		{ "slpKey", "slp" },
		{ "cimomFeatureKey", "cimomfeature" },
		{ "slpFeatureKey", "slpfeature" },
		{ "consoleFeatureKey", "consolefeature" },
		{ "consoleKey", "console" },
		{ "lapComponentKey", "lap" },
		{ "supportComponentKey", "support" },
		{ "Packages.ESSCliVers",  new String[] { "2.1.0.8" } },
		{ "stopProcessesResponse", "stopProcessesResponse" },
		{ "checkPrerequisite", "checkPrerequisite" },
		{ "saveConfiguration", "saveConfiguration" },
		{ "startUpgrade", "startUpgrade" },		
		{ "confFiles",  new String[] { "provider-cfg.xml", "cimom.passwd", "truststore", "cimom.properties" } },
		{ "tempDir", "tmpCimCfgFiles" },
		{ "reqUpgradeFile", "cimom.properties" },
		{ "mkcertificateFile", "mkcertificate" },
		{ "compile-mofFile", "compilemof" },
		{ "consoleLocation", "console" },
		{ "cimomLocation", "cimom" },
		{ "slpLocation", "slp" },
		{ "backupLocation", "backup" },
		{ "externalFilesBeanIDs", new String[]{ "SLPFiles", "IBMJAVA131Files", "CIMOMFiles", "EclipseFiles", "LodestoneEarFiles", "LodestoneHelpFiles", "CustomEclipseFiles", "LodestoneHelpFeaturesFiles", "SupportFiles" } },
		{ "externalDirecotries", new String[]{ "slp", "java", "cimom", "console/eclipse", "console/applications/installableApps", "console/applications/help", "console/applications/eclipseCustomization", "console/applications/helpfeatures", "support" }  },
		{ "targetDirVar", new String[]{ "SLPDIR", "JAVA_HOME", "CIMOM", "ECLIPSEROOT", "LodestoneInstallableApps", "LodestoneHelp", "LodestoneHelp", "LodestoneHelpFeatures", "SUPPORT" } },
		{ "patchExternalFilesBeanIDs", new String[]{ "patchSLPFiles", "patchIBMJAVA131Files", "patchCIMOMFiles", "patchEclipseFiles", "patchLodestoneEarFiles", "patchLodestoneHelpFiles", "patchLodestoneHelpFeaturesFiles", "patchSupportFiles" } },
		{ "patchExternalDirecotries", new String[]{ "slp", "ibmjava131", "cimom", "console/eclipse", "console/applications/installableApps", "console/applications/help", "console/applications/helpfeatures", "support" }  },
		{ "patchTargetDirVar", new String[]{ "SLPDIR", "JAVA_HOME", "CIMOM", "ECLIPSEROOT", "LodestoneInstallableApps", "LodestoneHelp", "LodestoneHelpFeatures", "SUPPORT" } },
		{ "Files.ResumeFile", "/var/icat/icatcleanfile" },
		{ "productActionBeanIds", new String[] {"lodestoneApp", "ModifyEarFiles", "ConsoleRegistryUpdate", "CIMRegistryUpdate", "icaConsoleApp", "helpApp"} },
		{ "prodActionPropertiesNamesToBeSet", new String[][] { {"bobcatFilesInstallLocation"}, {"ldsEarFilesInstallLocation", "bobcatFilesInstallLocation", "eclipseInstallLocation", "cimomFilesInstallLocation"}, {"ldsEarFilesInstallLocation"}, {"slpFilesInstallLocation", "cimomFilesInstallLocation"}, {"bobcatFilesInstallLocation"}, {"bobcatFilesInstallLocation"} } },
		{ "prodActionPropertiesValuesToBeSet", new String[][] { {"WASROOT"}, {"LodestoneInstallableApps", "WASROOT", "ECLIPSEROOT", "CIMOM"}, {"LodestoneInstallableApps"}, {"SLPDIR", "CIMOM"}, {"WASROOT"}, {"WASROOT"} }  },
		{ "setHost", "com.ibm.CORBA.LocalHost=" },
		{ "backupFileName", "fis_config.tmp" },
		{ "productFeaturesComponents", new String[] {"product", "slpFeature", "slpComponent", "cimomFeature", "cimomComponent", "lodestoneConsoleFeature", "lodestoneConsoleComponent", "supportUtilsComponent"} },
		{ "commentsForFeaturesComponents", new String[] {"ICAInstall.ProductComment",
														"ICAInstall.SLPFeatureComment",
														"ICAInstall.SLPComponentComment",
														"ICAInstall.CIMOMFeatureComment",
														"ICAInstall.CIMOMComponentComment",
														"ICAInstall.LODESTONEFeatureComment",
														"ICAInstall.LODESTONEComponentComment",
														"ICAInstall.SupportComponentComment"} 
		},
		{ "SOAPport", "8884" },
		{ "RMIport", "2809" },
		{ "HTTPport", "9080" },
		{ "HTTPSport", "9443" },
		{ "minPortVal", "1024" },
		{ "maxPortVal", "65535" },
		{ "soapRmiPath", "console/embeddedWAS/config/cells/DefaultNode/nodes/DefaultNode/serverindex.xml" },
		{ "transportsPath", "console/embeddedWAS/config/cells/DefaultNode/nodes/DefaultNode/servers/server1/server.xml" },
		{ "Files.PPK", "icat.ppk"},
		{ "cimomFilesToBackup", new String[] {"cimom/cimom.properties", "cimom/logger.properties", "cimom/provider-cfg.xml", "cimom/truststore", "cimom/icat.ppk"} },
		{ "ICAInstall.SSHClientName", "PuTTY" },	
		{ "ICAInstall.SLPDisplayName", "Service Location Protocol" },	
		{ "ICAInstall.CimomDisplayName", "CIM Object Manager" },	
		{ "Product_DisplayName", "$GLOBAL(CompanyShortName) $GLOBAL(Brand) $GLOBAL(ProductLongName)" } ,
		{ "CimomInternalName", "$GLOBAL(ProductShortName)" },
		{ "slpdInstallersVpdKeys", new String[] {"ibmcimagent.slp", "ibmcimagentsvc.slp", "ibmcimagentsvcb.slp"} },
		{ "preserveConfPropertiesFileName", "propfile.properties" },
		{ "startServicesAutoRex", "^startServicesAutomatically*" },
		{ "filesToRestoreRex", "^filesToRestore*" },
		{ "filesToSaveRex", "^filesToSave*" },
		{ "manualActionsMsgsRex", "^manualActionMessage*" },
		{ "autoActionsMsgsRex", "^autoActionMessage*" },
		{ "ExternalVersionsKeys", new String[] {"PRODUCT_VERSION", "SLP_VERSION", "CIMOM_VERSION", "CONSOLEMANAGER_VERSION"} },
		{ "BackupVersionFile", "backupversions.prop" },
		{ "accountMofFile", "cimom/mof/ibmaccount.mof" },
		{ "cimomPortsKeys", new String[] {"Port", "IndicationPort"} },
		{ "cimomHTTPDefaultPort", "5988" },
		{ "cimomDefaultIndicationPort", "5990" },
		{ "cimomHTTPSDefaultPort", "5989" },
		{ "cimomProtocolOptions", new String[] {"HTTPS", "HTTP"} },
		{ "dirsToBeRemovedAfterUninst", new String[] {"temp", "console", "cimom", "slp", "support"} },
		{ "docDirectory", "doc" },
		{ "ibmicaJarFile", "ibmica.jar" },
		{ "ismpESSCLIkey", new String[] {"ESScli"} },
		{ "configJVM.jacl", "configJVM.jacl" },
		{ "SUPPORT", "support" },
		{ "VPD", "vpd" },
		{ "raspdPropertiesFileName", "raspd.properties" },
		{ "cimomAdditionalProperties", new String[][] {{"NullTruststore", "true"}} }
	};

	//	class variables
	static Class icaInstConstClass = null;

	/**
	 * Method to get the base class name if, for example, there is a customized version of this
	 * class.
	 *
	 * @return	The classname of the base class.
	 */
	public static String getBaseClassName() {
		// On the first call of any of the three helpers the Class is loaded and stored in
		// icaInstConstClass, and later calls reuse it. Either way getName() yields
		// "com.ibm.itcins.ica2.ICAInstConst", which is the key handed to
		// BldUtil.getReplForInstantiate, whose result is returned unchanged.
		return com.ibm.itcins.ica1.utils.BldUtil.getReplForInstantiate(((icaInstConstClass == null) ? (icaInstConstClass = classForName("com.ibm.itcins.ica2.ICAInstConst")) : icaInstConstClass).getName());
	}

	/**
	 * Method to set the base class name if, for example, there is a customized version of this
	 * class.
	 *
	 * @param strClassName  The base class name.
	 */
	public static void setBaseClassName(String strClassName) {
		// Registers strClassName under this class's name with BldUtil.setReplForInstantiate. It
		// uses the same cached Class as getBaseClassName, so both work on the same key.
		com.ibm.itcins.ica1.utils.BldUtil.setReplForInstantiate(((icaInstConstClass == null) ? (icaInstConstClass = classForName("com.ibm.itcins.ica2.ICAInstConst")) : icaInstConstClass).getName(), strClassName);
	}

	/**
	 * Method to instantiate the class as returned by the getBaseClassName() method
	 * instead of using the constructor directly.
	 *
	 * @return	An instance of the class as returned by getBaseClassName.
	 */
	public static ICAInstConst instantiate() {
		// Whatever BldUtil.instantiate returns for this class's name is cast to ICAInstConst. A
		// class registered through setBaseClassName must therefore be this class or a subclass, or
		// the cast throws ClassCastException.
		return (ICAInstConst)com.ibm.itcins.ica1.utils.BldUtil.instantiate(((icaInstConstClass == null) ? (icaInstConstClass = classForName("com.ibm.itcins.ica2.ICAInstConst")) : icaInstConstClass).getName());
	}

	/**
	 * Several arrays in the table have equal lengths, with entries at the same index matching by
	 * name. externalFilesBeanIDs, externalDirecotries and targetDirVar have nine entries each, so
	 * index 2 holds "CIMOMFiles", "cimom" and "CIMOM". The three patch arrays have eight each, and
	 * productFeaturesComponents and commentsForFeaturesComponents have eight each. Adding or
	 * removing an entry in only one array of a group shifts every later same-index match.
	 */
	public Object[][] getContents() {
		// productActionBeanIds has six ids, and the two prodActionProperties tables have six rows
		// each with matching row lengths. For example, row 1, at the index of "ModifyEarFiles",
		// pairs "ldsEarFilesInstallLocation" with "LodestoneInstallableApps" through to
		// "cimomFilesInstallLocation" with "CIMOM". The static array itself is returned, so a
		// change to a row through any instance is seen by all.
		return contents;
	}

	// Loads a class by name, reporting a missing class as NoClassDefFoundError
	static Class classForName(String className) {
		try {
			// Class.forName(String) loads through the class loader that defined ICAInstConst.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// NoClassDefFoundError is an Error rather than an Exception, so it passes through
			// catch (Exception) blocks and lets the static helpers declare no checked exception.
			// Only the message is carried over.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
