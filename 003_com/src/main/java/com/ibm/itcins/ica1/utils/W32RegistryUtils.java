/*
 * Creates, updates, deletes and queries Windows registry keys and values for an installer. Each
 * method fetches the registry service from ICAInstGlobals under the name win32RegistryService and
 * passes root 4 on every call, except valueExists, which takes a root. createW2KRegistryKey checks
 * the parent key, optionally deletes the old product key, then hands off to createRegistryKey,
 * which writes a CurrentVersion subkey and an InstallLocation value. The two uninstaller methods
 * read their parent path from the uninstallerRegistryKey entry of the bundle stored as
 * ResourceBundleReference. Most methods catch ServiceException and log it, so a failure shows up
 * only as a false or -1 result, or not at all.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

//
// General utility functions
//
public class W32RegistryUtils {

	// //////////////////////////////////////////////////////////////////////
	//
	// Create new registry key
	//
	// //////////////////////////////////////////////////////////////////////
	public static void createW2KIBMRootRegistryKey(String parentKeyName,
			String ibmKeyName) {
		// The boolean result is dropped, so a missing parent key is only logged. With no version,
		// no path and no cleanup, this creates the product key under the parent only if it is
		// absent.
		W32RegistryUtils.createW2KRegistryKey(parentKeyName, ibmKeyName, null,
				null, false);
	}

	/**
	 * When productVersion is given, the CurrentVersion subkey is rebuilt from scratch and its
	 * first four entries are written; productVersion must then hold at least four elements. When
	 * productInstallPath is given, it is stored as InstallLocation on the product key.
	 */
	public static void createRegistryKey(String parentKeyName,
			String ibmKeyName, String[] productVersion,
			String productInstallPath) {

		Win32RegistryService registry = null;

		try {
			registry = (Win32RegistryService) ICAInstGlobals
					.getService("win32RegistryService");

			String keyPath = parentKeyName + "\\" + ibmKeyName;

			// Create the product key, if it does not exist
			String currentVersion = "CurrentVersion";
			if (!(registry.keyExists(4, keyPath))) {

				registry.createKey(4, parentKeyName, ibmKeyName);

			}

			keyPath = parentKeyName + "\\" + ibmKeyName;

			String contentInfo = null;
			if (productVersion != null) {

				// Delete "currentVersion" subkey, if it exists
				if ((registry.keyExists(4, keyPath + "\\" + currentVersion))) {

					// Deleting before recreating removes any other values left in the old subkey,
					// not just the four rewritten below.
					registry.deleteKey(4, keyPath, currentVersion, false);
				}

				// Create "currentVersion" subkey
				registry.createKey(4, keyPath, currentVersion);

				String[] verStrings = { "Version", "Release", "Modification",
						"Service Level" };

				// write the current version number
				String currentVerPath = keyPath + "\\" + currentVersion;

				// Existence is checked again after createKey; if the key is still absent, no
				// version values are written and no error is raised.
				if (registry.keyExists(4, currentVerPath)) {

					for (int i = 0; i < verStrings.length; i++) {

						String keyEntry = verStrings[i];
						// Index i pairs verStrings with productVersion, e.g. {"5","1","0","2"}
						// writes Version=5, Release=1, Modification=0, Service Level=2.
						contentInfo = productVersion[i];

						registry.setStringValue(4, currentVerPath, keyEntry,
								false, contentInfo);

					}

				}

			}

			if (productInstallPath != null) {

				// write the install location to the product key

				String installLocName = "InstallLocation";

				if (registry.keyExists(4, keyPath)) {

					registry.setStringValue(4, keyPath, installLocName, false,
							productInstallPath);

				}

			}

		} catch (ServiceException se) {

			// Uses the one-argument log call rather than the "wrn" form of the boolean methods;
			// the caller is not told of the failure.
			ShowMessage.writeLogOutput(se.toString());

		}

	}

	/**
	 * Returns false, after logging a warning, when the parent key is missing or a registry call
	 * made here fails. With cleanUpKey set, an existing product key is deleted before it is
	 * rebuilt. Errors inside createRegistryKey are logged there, and this method still returns
	 * true.
	 */
	public static boolean createW2KRegistryKey(String parentKeyName,
			String ibmKeyName, String[] productVersion,
			String productInstallPath, boolean cleanUpKey) {

		Win32RegistryService registry = null;

		try {
			registry = (Win32RegistryService) ICAInstGlobals
					.getService("win32RegistryService");

			if (!(registry.keyExists(4, parentKeyName))) {

				// Thrown only to reach the catch below, which logs the resolved message and
				// returns false.
				throw new ServiceException(2,
						ShowMessage.gi("ICAIns").resolve(
								"W32ICARegistryUpdate.parentKeyDoesNotExists",
								new String[] { parentKeyName, ibmKeyName },
								null));

			}

			String productKey = parentKeyName + "\\" + ibmKeyName;

			if (cleanUpKey) {

				if ((registry.keyExists(4, productKey))) {

					// Uses the two-argument overload, so the key is deleted without the subkey
					// check.
					deleteRegistryKey(parentKeyName, ibmKeyName);

				}

			}

			createRegistryKey(parentKeyName, ibmKeyName, productVersion,
					productInstallPath);

			return true;
		} catch (ServiceException se) {

			ShowMessage.writeLogOutput("wrn", se.toString());
			return false;

		}

	}

	// //////////////////////////////////////////////////////////////////////
	//
	// Delete registry key
	//
	// //////////////////////////////////////////////////////////////////////
	public static void deleteRegistryKey(String parentKeyName,
			String productName, boolean checkSubkeys) {

		Win32RegistryService registry = null;

		try {
			registry = (Win32RegistryService) ICAInstGlobals
					.getService("win32RegistryService");

			// Does nothing when the key is absent. With checkSubkeys, the key is deleted only when
			// it has no subkeys or exactly one named CurrentVersion, because && binds tighter than
			// || in the test below. A null subkey list leaves the key in place.
			if (registry.keyExists(4, parentKeyName + "\\" + productName)) {

				if (checkSubkeys) {

					String[] subkeyList = registry.getSubkeyNames(4,
							parentKeyName + "\\" + productName);

					if (subkeyList != null) {

						int subkeyListCount = subkeyList.length;

						if (subkeyListCount == 0 || subkeyListCount == 1
								&& subkeyList[0].equals("CurrentVersion")) {

							registry.deleteKey(4, parentKeyName, productName,
									false);

						}

					}

				} else {

					registry.deleteKey(4, parentKeyName, productName, false);

				}

			}

		} catch (ServiceException se) {

			ShowMessage.writeLogOutput(se.toString());

		}

	}

	public static void deleteRegistryKey(String parentKeyName,
			String productName) {

		deleteRegistryKey(parentKeyName, productName, false);

	}

	/**
	 * Ensures uninstNode\productName exists, then sets its DisplayName, overwriting any earlier
	 * value. Returns false only when a registry call throws ServiceException.
	 */
	public static boolean updateUninstallerRegistryKey(String productName,
			String displayName) {

		// productName - the effective name of the product in the input values.

		// displayName - the companion name to be put into the key.

		ConstResourceBundle bundle = null;
		Win32RegistryService registry = null;

		bundle = (ConstResourceBundle) ICAInstGlobals
				.getValue("ResourceBundleReference");
		String uninstNode = bundle.getString("uninstallerRegistryKey");

		// The separator lets uninstNode + productName form a child path, e.g. "Parent" becomes
		// "Parent\" and then "Parent\Prod".
		if (!uninstNode.endsWith("\\")) {

			uninstNode += "\\";

		}

		try {
			registry = (Win32RegistryService) ICAInstGlobals
					.getService("win32RegistryService");

			// Create Key if it is not already there...
			if (!registry.keyExists(4, uninstNode + productName)) {

				registry.createKey(4, uninstNode, productName);

			}

			registry.setStringValue(4, uninstNode + productName,
					"DisplayName", false, displayName);

			return true;
		} catch (ServiceException se) {

			ShowMessage.writeLogOutput("wrn", se.toString());
			return false;

		}

	}

	/**
	 * Appends a space and additionalInfo to an existing string value under the uninstaller key,
	 * unless the value already contains it. For example, "Agent" with "5.1" becomes "Agent 5.1",
	 * and a second call leaves it unchanged. A missing key or value is left alone and still yields
	 * true.
	 */
	public static boolean updateProductValueName(String productName,
			String valueName, String additionalInfo) {

		// productName - the effective name of the product in the input
		// values

		// valueName - a string name of the value for the selected key name

		// additionalInfo - the extra info to add the value (description or
		// version info).

		ConstResourceBundle bundle = null;
		Win32RegistryService registry = null;

		bundle = (ConstResourceBundle) ICAInstGlobals
				.getValue("ResourceBundleReference");
		String uninstNode = bundle.getString("uninstallerRegistryKey");

		if (!uninstNode.endsWith("\\")) {

			uninstNode += "\\";

		}

		try {
			registry = (Win32RegistryService) ICAInstGlobals
					.getService("win32RegistryService");

			if ((registry.keyExists(4, uninstNode + productName))

					&& (registry.valueExists(4, uninstNode + productName,
							valueName))) {

				String val = registry.getStringValue(4, uninstNode
						+ productName, valueName, false);

				if (val != null && (val.indexOf(additionalInfo) == -1)) {

					String newVal = val + " ";
					newVal += additionalInfo;

					registry.setStringValue(4, uninstNode + productName,
							valueName, false, newVal);

				}

			}

			return true;
		} catch (ServiceException se) {

			ShowMessage.writeLogOutput("wrn", se.toString());
			return false;

		}

	}

	// //////////////////////////////////////////////////////////////////////
	//
	// Check if patch is installed
	//
	// //////////////////////////////////////////////////////////////////////
	public static int checkW2KPatchInstallation(String kbCode,
			String kbPatchNameSuffix) {

		// Result codes: 0 when the kbCode key is found, 1 when it is not, and -1 when a registry
		// call fails.
		int returnCode = 1;

		String productKey = "SOFTWARE\\Microsoft\\Updates\\";

		String winProduct = "Windows 2000";

		// Falls back to Windows 2000 when neither XP nor 2003 is detected; on XP the base becomes
		// SOFTWARE\Microsoft\Updates\Windows XP.
		if (ICAStringUtils.isWindowsXP()) {

			winProduct = "Windows XP";

		} else if (ICAStringUtils.isWindows2003()) {

			winProduct = "Windows 2003";

		}

		productKey += winProduct;

		Win32RegistryService registry = null;

		try {
			registry = (Win32RegistryService) ICAInstGlobals
					.getService("win32RegistryService");

			// With a suffix, only base\suffix\kbCode is tested, e.g. suffix "SP2" and kbCode "KB1"
			// test ...\Windows XP\SP2\KB1.
			if ((kbPatchNameSuffix != null && kbPatchNameSuffix.length() > 0)) {

				productKey += "\\";
				productKey += kbPatchNameSuffix;

				if ((registry.keyExists(4, productKey))) {

					if ((registry.keyExists(4, productKey + "\\" + kbCode))) {

						returnCode = 0;

					}

				}

			} else { // try and find the kb

				// Without a suffix, each subkey of the base is tried in turn, and the scan stops
				// at the first one that holds kbCode.
				if (registry.keyExists(4, productKey)) {

					String productKeySave = productKey;

					String[] subkeyList = registry.getSubkeyNames(4,
							productKey);

					for (int i = 0; i < subkeyList.length; i++) {

						String nodeName = subkeyList[i];

						productKey = productKeySave + "\\" + nodeName;

						if ((registry.keyExists(4, productKey))) {

							if ((registry.keyExists(4, productKey + "\\"
									+ kbCode))) {

								returnCode = 0;
								break;

							}

						}

					}

				}

			}

		} catch (ServiceException se) {

			ShowMessage.writeLogOutput("wrn", se.toString());
			returnCode = -1;

		}

		return returnCode;

	}

	public static boolean valueExists(int root, String key, String value)
			throws ServiceException {

		Win32RegistryService registry = null;

		// -12344 selects the default root key
		if (root == -12344) {

			root = 4;

		}

		registry = (Win32RegistryService) ICAInstGlobals
				.getService("win32RegistryService");

		// The key is tested first, so valueExists is only asked about a key that exists.
		// ServiceException passes to the caller rather than being logged.
		return (registry.keyExists(root, key))
				&& registry.valueExists(root, key, value);

	}

	public static boolean valueExists(String key, String value)
			throws ServiceException {

		return valueExists(-12344, key, value);

	}

}
