package com.ibm.itcins.ica1.utils;

import com.installshield.product.ProductBean;
import com.installshield.product.ProductComponent;
import com.installshield.product.ProductFeature;
import com.installshield.product.ProductTree;
import com.installshield.product.ProductTreeIterator;
import com.installshield.product.ProductTreeIteratorFactory;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.StandardProductTreeIterator;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers over the registry (VPD) and product tree services, which are looked up by name
 * through ICAInstGlobals. Most methods log or report a ServiceException and return an empty or
 * false result. Methods declaring ServiceException pass it up to the caller instead.
 */
public class ICASoftwareObjectUtils {

	/**
 * This method to get the last installation path based on the number
 * of software object keys of the uid.
 *
 * The selected SoftwareObject, the one with the highest instance value,
 * is returned.
 *
 * @param	uid the uid value of the software object
 * @return	the String value of the installation path of the uid's
 * 		 	SoftwareObject
 */
public static String getLastInstallPath(String uid) {
    SoftwareObject[] softwareObjects = null;
    SoftwareObject softwareObject = null;
    // Only instances above 0 are taken into account
    int maxInst = 0;
    try {
        RegistryService regService = (RegistryService) ICAInstGlobals.getService("registryService");
        softwareObjects = regService.getSoftwareObjects(uid);

        if (softwareObjects != null && softwareObjects.length > 0) {
            for (int i = 0; i < softwareObjects.length; i++) {
                if (softwareObjects[i] != null) {
                    SoftwareObjectKey theKey = softwareObjects[i].getKey();
                    int inst = theKey.getInstance();

                    // The comparison is strictly greater, so among objects sharing the highest
                    // instance the first in array order is kept. For instances 0, 2, 2, 1 the
                    // first object with 2 is chosen. Instances of 0 or below never select
                    // anything.
                    if (inst > maxInst) {
                        maxInst = inst;
                        softwareObject = softwareObjects[i];
                    }
                }
            }
        }
    } catch (ServiceException se) {
        ShowMessage.writeLogOutput(
            ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccurred", new String[] { se.toString()}, null));
    }

    String lastInstPath = "";

    // softwareObject is always set once maxInst is above 0. When the lookup failed or no instance
    // was above 0, the empty string is returned.
    if (maxInst > 0 && softwareObject.getInstallLocation() != null) {
        lastInstPath = softwareObject.getInstallLocation();
    }
    return lastInstPath.trim();
}

	/**
 * This method gets all non-empty installation locations of the
 * SoftwareObjects registered for the uid.
 *
 * @param	uid the uid value of the software object
 * @return	the trimmed installation locations of the uid's
 * 		 	SoftwareObjects, or an empty array if none are found
 */
public static String[] getProductInstallLocations(String uid) {
    SoftwareObject[] softwareObjects = null;
    RegistryService regService = null;
    String locations[] = null;

    Vector lastInstPath = new Vector();
    try {
        regService = (RegistryService) ICAInstGlobals.getService("registryService");
        softwareObjects = regService.getSoftwareObjects(uid);

        if (softwareObjects != null && softwareObjects.length > 0) {
            for (int i = 0; i < softwareObjects.length; i++) {
                // Null objects and null or empty locations are skipped. Order follows the registry
                // array, and duplicate locations are kept.
                if ((softwareObjects[i] != null)
                    && (softwareObjects[i].getInstallLocation() != null)
                    && (softwareObjects[i].getInstallLocation().length() > 0)) {
                    //	...and add it to the list
                    lastInstPath.add(softwareObjects[i].getInstallLocation());
                }
            }
        }
    } catch (ServiceException e) {
        // Here a lookup failure is reported through fatalError, whereas getLastInstallPath only
        // logs it. If control returns, an empty array follows.
        ShowMessage.gi("ICAIns").fatalError("", null, "ICAInstall.ServiceExceptionOccurred", new String[] { e.toString()}, null);
    }

    if (lastInstPath.size() > 0) {
        locations = new String[lastInstPath.size()];
        for (int i = 0; i < lastInstPath.size(); i++) {
            // Trimming happens after the emptiness check, so a location of "  " (length 2) passes
            // and becomes "".
            locations[i] = (((String) (lastInstPath.get(i))).trim());
        }
    } else {
        locations = new String[0];
    }

    return locations;
}

	/**
 * This method takes a Product name, and a version string
 * (Major.Minor.Maint.Update), it searches the VPD for the
 * SoftwareObject that matches the passed parameters.
 * If found then we return the displayed string of the version.
 *
 * @param productName the name of the product(UID)
 * @param versionStr the version string of the product
 *
 * @return	the version string (Major.Minor.Maint.Update) of the productName
 * 		 	SoftwareObject, or an empty string if not found
 */
public static String getProductVersion(String productName, String versionStr) {
    SoftwareObject softwareObject = null;
    SoftwareObjectKey theKey = null;
    String version = "";

    try {
        RegistryService regService = (RegistryService) ICAInstGlobals.getService("registryService");

        // The lookup needs an exact match on both uid and version string.
        softwareObject = regService.getSoftwareObject(productName, versionStr);
        if ((softwareObject == null) || softwareObject.equals("")) {
            return "";
        }

        theKey = softwareObject.getKey();

        SoftwareVersion sVersion = theKey.getVersion();

        version =
            sVersion.getMajor()
                + "."
                + sVersion.getMinor()
                + "."
                + sVersion.getMaintenance()
                + "."
                + sVersion.getUpdate();
    } catch (ServiceException e) {
        ShowMessage.gi("ICAIns").fatalError("", null, "ICAInstall.ServiceExceptionOccurred", new String[] { e.toString()}, null);

        // A failed lookup returns "", just like a missing object, so callers cannot tell the two
        // apart.
        return "";
    }
    return version;
}

	/**
 * This method to get the current level string, major.minor.maintenance, of a product.
 *
 * The uid is the key value to lookup up the version string.
 *
 * @param	uid the name of the component to retrieve the version string of
 * @return	return the version string of the uid's SoftwareObject.
 */
public static String getStringComponentVersionInstalled(String uid) throws ServiceException {

    RegistryService registryService = null;
    SoftwareObject componentSw = null;
    String ispVersionString = null;

    try {

        registryService = (RegistryService) ICAInstGlobals.getService("registryService");
        registryService.initializeRegistry();

        // The newest object's version has three parts with no update, for example "5.1.0". When
        // the uid is not registered, the result is null, not "".
        componentSw = registryService.getNewestSoftwareObject(uid);

        if (componentSw == null) {
            ispVersionString = null;
        } else {
            SoftwareObjectKey componentSwKey = componentSw.getKey();
            ispVersionString =
                componentSwKey.getVersion().getMajor()
                    + "."
                    + componentSwKey.getVersion().getMinor()
                    + "."
                    + componentSwKey.getVersion().getMaintenance();
        }
    } catch (ServiceException se) {
        throw se;
    }
    return ispVersionString;

}

	/**
 * This method is used to check to see if the feature uid exists in the
 * mdm ProductTree.
 *
 * @param	fUid feature uid to check for
 * @return	false if feature doesn't exist, true if feature exists
 */
public static boolean featureExists(String fUid) {
    boolean retCode = false;
    try {
        ProductService productService = (ProductService) ICAInstGlobals.getService("productService");
        //new bean object
        ProductBean bean = null;
        ProductTree productTree = null;

        // get the bean object for the feature
        productTree = productService.getSoftwareObjectTree("/product.xml", new String[] { "active" });
        // The bean is looked up by id. Only a ProductFeature counts, so a component with the same
        // id gives false.
        bean = productTree.getBean(fUid);

        if (bean != null) {
            //if the feature exists e.g was not disbled on compile
            if ((bean instanceof ProductFeature)) {
                retCode = true;
            } else {
                //bean is not a feature
                retCode = false;
            }
        } else {
            //feature does not exist
            retCode = false;
        }
    } catch (ServiceException ex) {
        String serviceExcept = "ICAInstall.ServiceExceptionOccured";
        String errMsg =
            ShowMessage.gi("ICAIns").resolve(serviceExcept, new String[] { ex.getMessage()}, null);
        // If fatalError0 returns, false is the result.
        ShowMessage.gi("ICAIns").fatalError0(null, "", errMsg);
    }
    return retCode;
}

	/**
 * This method is used to check to see if the feature uid is selected
 * the mdm ProductTree.
 *
 * @param	fUid feature uid to check for
 * @return	true if feature is selected, false if it is not selected
 */
public static boolean featureSelected(String fUid) {
    boolean retCode = false;
    try {
        ProductService productService = (ProductService) ICAInstGlobals.getService("productService");
        //new bean object
        ProductBean bean = null;
        ProductTree productTree = null;

        // get the bean object for the feature
        productTree = productService.getSoftwareObjectTree("/product.xml", new String[] { "active" });
        bean = productTree.getBean(fUid);

        if (bean != null) {
            //if the feature exists e.g was not disbled on compile
            if ((bean instanceof ProductFeature)) {
                //if the feature is active. (selected)
                //get the status of the feature-active
                ProductFeature feature = (ProductFeature) bean;
                // The selection state comes from the "active" property that was requested with the
                // tree.
                retCode = feature.isActive();
            } else {
                //bean is not a feature
                retCode = false;
            }
        } else {
            //feature does not exist
            retCode = false;
        }
    } catch (ServiceException ex) {
        String serviceExcept = "ICAInstall.ServiceExceptionOccured";
        String errMsg =
            ShowMessage.gi("MDMIns").resolve(serviceExcept, new String[] { ex.getMessage()}, null);
        ShowMessage.gi("MDMIns").fatalError0(null, "", errMsg);
    }
    return retCode;
}

	/**
 * This method is used to check to see if the component uid is selected
 * the mdm ProductTree.
 *
 * @param	fUid component uid to check for
 * @return	true if component is selected, false if it is not selected
 */
public static boolean componentSelected(String fUid) {
    boolean retCode = false;
    try {
        ProductService productService = (ProductService) ICAInstGlobals.getService("productService");
        //new bean object
        ProductBean bean = null;
        ProductTree productTree = null;

        // get the bean object for the component
        productTree = productService.getSoftwareObjectTree("/product.xml", new String[] { "active" });
        bean = productTree.getBean(fUid);

        if (bean != null) {
            //if the component exists e.g was not disbled on compile
            if ((bean instanceof ProductComponent)) {
                //if the component is active. (selected)
                //get the status of the component-active
                ProductComponent component = (ProductComponent) bean;
                // Only a ProductComponent counts. Its "active" property gives the selection state.
                retCode = component.isActive();
            } else {
                //bean is not a component
                retCode = false;
            }
        } else {
            //component does not exist
            retCode = false;
        }
    } catch (ServiceException ex) {
        String serviceExcept = "ICAInstall.ServiceExceptionOccured";
        String errMsg =
            ShowMessage.gi("MDMIns").resolve(serviceExcept, new String[] { ex.getMessage()}, null);
        ShowMessage.gi("MDMIns").fatalError0(null, "", errMsg);
    }
    return retCode;
}

	/**
 * This method is used to check to see if the feature uid will be uninstalled
 *
 * @param fUid feature uid to check for
 * @return true if feature is to be uninstalled, false if it is not to be uninstalled
 */
public static boolean featureSelectedToUninstall(String fUid) {
    boolean retCode = false;
    try {
        ProductService productService = (ProductService) ICAInstGlobals.getService("productService");
        //new bean object
        ProductBean bean = null;
        ProductTree productTree = null;

        // get the bean object for the feature
        productTree = productService.getSoftwareObjectTree("/product.xml", new String[] { "activeForUninstall" });
        bean = productTree.getBean(fUid);

        if (bean != null) {
            //if the feature exists e.g was not disbled on compile
            if ((bean instanceof ProductFeature)) {
                //the feature must be installed and selected for uninstall
                ProductFeature feature = (ProductFeature) bean;
                // The feature must be both installed, according to the bean's "installed"
                // property, and marked for uninstall. A ServiceException from isBeanInstalled is
                // caught below and leaves false.
                if (isBeanInstalled(feature.getBeanId()) && feature.isActiveForUninstall()) {
                    retCode = true;
                } else {
                    retCode = false;
                }
            } else {
                //bean is not a feature
                retCode = false;
            }
        } else {
            //feature does not exist
            retCode = false;
        }
    } catch (ServiceException ex) {
        String serviceExcept = "ICAInstall.ServiceExceptionOccured";
        String errMsg =
            ShowMessage.gi("MDMIns").resolve(serviceExcept, new String[] { ex.getMessage()}, null);
        ShowMessage.gi("MDMIns").fatalError0(null, "", errMsg);
    }
    return retCode;
}

	//*****************************************************************
	//	Purpose: 	determine if a given productUid is installed
	//	Parameters:	productUid is the product id to look for
	//	Return:		boolean
	//*****************************************************************
	/**
	 * @param productUid The program product id to look for
	 * @return Whether or not <tt>productUid</tt> is installed.
	 */
	public static boolean isProductInstalled(String productUid) {
		SoftwareObject softwareObject = null;
		boolean iPassed = false;
		try {
			RegistryService regService = (RegistryService) ICAInstGlobals.getServices().getService("registryService");
			regService.initializeRegistry();
			softwareObject = regService.getNewestSoftwareObject(productUid);
		} catch (ServiceException se) {
			ShowMessage.writeLogOutput(
				ShowMessage.gi(null).resolve("ICAInstall.ServiceExceptionOccured", new String[] { se.toString()}, null));
		}

		// Any registered version counts. A lookup failure is only logged and reads as not
		// installed.
		if (softwareObject != null)
			iPassed = true;
		return iPassed;
	}

	//*****************************************************************
	//	Purpose: 	determine if the product being installed is already installed
	//	Parameters:	no input
	//	Return:		true if the product being installed is already installed
	//*****************************************************************
	/**
	 * @return True if the product being installed is installed.
	 */
	public static boolean isProductInstalled() {
		boolean iPassed = false;
		try {
			String productUid = getInstallingProductUID();
			// A null or empty installing-product UID gives false without querying the registry.
			if (productUid != null && productUid.length() > 0) {
				iPassed = isProductInstalled(productUid);
			}
		} catch (ServiceException se) {
			ShowMessage.writeLogOutput(
				ShowMessage.gi(null).resolve("Install.ServiceExceptionOccured", new String[] { se.toString()}, null));
		}
		return iPassed;
	}

	/**
	 * @param featureUid The feature uid to be checked.
	 * @param productUID The product id to check against.
	 * @return The installation path.
	 */
	public static String getFeatureInstPath(String featureUid, String productUID) {
		String installPath = "";
		try {
			RegistryService regService = (RegistryService) ICAInstGlobals.getService("registryService");
			regService.initializeRegistry();
			// The feature is searched for only under the newest registered instance of the
			// product.
			SoftwareObject productObject = regService.getNewestSoftwareObject(productUID);
			if (productObject != null) {
				SoftwareObjectKey productKey = productObject.getKey();
				if (productKey != null) {
					SoftwareObject featureObject = getFeatureSoftwareObject(regService, featureUid, productKey);
					if (featureObject != null) {
						String loc = featureObject.getInstallLocation();
						// A location that is null or only whitespace counts as none. A usable
						// location is returned untrimmed.
						if (loc != null && loc.trim().length() > 0) {
							installPath = loc;
						}
					}
				}
			}
		} catch (com.installshield.wizard.service.ServiceException se) {
			ShowMessage.writeLogOutput(
				ShowMessage.gi(null).resolve("ICAInstall.ServiceExceptionOccured", new String[] { se.toString()}, null));
		}
		return installPath;
	}

	/**
	 * @param productUid The program product id to search the children with.
	 * @return The display names and versions of all children the specified product has in the VPD.
	 */
	public static String[][] getProductChildren(String productUid) {
		Vector vPRet = new Vector();
		int maxInst = 0;
		try {
			RegistryService regService =
				(RegistryService) ICAInstGlobals.getServices().getService("registryService");
			regService.initializeRegistry();
			SoftwareObject prod = regService.getNewestSoftwareObject(productUid);
			if (prod != null) {
				// Only the direct children of the newest product instance are listed.
				SoftwareObjectKey[] kids = regService.getSoftwareObjectKeysWithParent(prod.getKey());
				if (kids != null && kids.length > 0) {
					for (int x = 0; x < kids.length; x++) {
						// Keys carrying the product's own UID are skipped, so the product is not
						// listed as its own child.
						if (!kids[x].getUID().equals(prod.getKey().getUID()) ){
							SoftwareObject sub = regService.getSoftwareObject(kids[x]);
							if (sub != null) {
								String dName = sub.getDisplayName();
								if (dName != null) {
									// The version comes from the child key and has three parts,
									// for example "5.1.0".
									SoftwareVersion sVersion = kids[x].getVersion();
									String strVersion =
										sVersion.getMajor()
											+ "."
											+ sVersion.getMinor()
											+ "."
											+ sVersion.getMaintenance();
									String temp[] = { dName, strVersion };

									boolean listed = false;
									for (int y = 0; y < vPRet.size() && !listed; y++) {
										listed = Arrays.equals((String[]) vPRet.get(y), temp);
									}
									if (!listed) {
										vPRet.add(temp);
									}
								}
							}
						}
					}
				}
			}
		} catch (ServiceException s) {
			ShowMessage.writeLogOutput(
				ShowMessage.gi(null).resolve("ICAInstall.ServiceExceptionOccured", new String[] { s.toString()}, null));
		}
		// Each row is {displayName, version}. The array is empty when nothing was found or the
		// lookup failed.
		return (String[][]) vPRet.toArray(new String[vPRet.size()][]);
	}

	//*****************************************************************
	//Purpose: 	resolve a SoftwareObjectKey as the corresponding SoftwareObject
	//Parameters: productTree ProductTree to search
	//            key SoftwareObjectKey to resolve from tree
	//Return:	SoftwareObject corresponding to given key, or null if not found
	//*****************************************************************
	/**
	 * @param productTree The program product tree to search the children with.
	 * @param key The SoftwareObjectKey to resolve from tree.
	 * @return The corresponding SoftwareObject to the designated Key, or null if not found.
	 */
	public static ProductBean resolveKeyAsProductBean(ProductTree productTree, SoftwareObjectKey key) {
		ProductBean retObject = null;
		if (productTree == null || key == null)
			return null;
		StandardProductTreeIterator iterator = new StandardProductTreeIterator(productTree);
		ProductBean productbean = iterator.begin();
		// The bean returned by begin() is not examined itself. The comparison starts with the bean
		// after it.
		productbean = iterator.getNext(productbean);
		for (; productbean != iterator.end();
			productbean = iterator.getNext(productbean)) {
			if (productbean instanceof SoftwareObject) {
				SoftwareObjectKey productKey = ((SoftwareObject) productbean).getKey();
				// The loop does not stop on a match. When several beans carry the key, the last
				// one in iteration order is returned.
				if (productKey.equals(key)) {
					retObject = (productbean);
				}
			}
		}
		return retObject;
	}

	//*****************************************************************
	//	Purpose: 	determine if a product with the given uid exists in the VPD
	//	Parameters:	uid, the UID
	//				version, the product version string; we are looking
	//				for an exact match of product and version
	//	Return:		true the product exists, false the product does not exist
	//				or the version is null or empty
	//*****************************************************************
	/**
	 * @param uid the UID of the product to be checked for.
	 * @param version the version string
		(Major.Minor.Maint.Update) of the product to be checked for.
		If the parameter is <tt>null</tt> or empty, false is returned.
	 * @return True if the product exists, false if it does not.
	 */
	public static boolean isProductInVPD(String uid, String version) {
		SoftwareObject swObject = null;
		try {
			RegistryService regService = (RegistryService) ICAInstGlobals.getService("registryService");
			regService.initializeRegistry();
			// A null or empty version returns false, but only after the registry has been
			// initialized.
			if(version == null || version.length() == 0){
				return false;
			}
			// unquote the string if necessary
			String newVersion = ICAStringUtils.unquote(version);
			swObject = regService.getSoftwareObject(uid, newVersion);
		} catch (ServiceException se) {
			ShowMessage.writeLogOutput(
				ShowMessage.gi("ICAIns").resolve("WASInstall.ServiceExceptionOccured", new String[] { se.toString()}, null));
			// A lookup failure reads the same as "not in the VPD".
			return false;
		}

		if (swObject != null)
			return true;
		else
			return false;

	}

	/**
	 * @param featureUid The feature uid to be checked.
	 * @param productUID The product id to check against.
	 * @param vrmf The product version to check against.
	 * @return Where the requested feature is installed.
	 */
	public static String getFeatureInstPath(
		String featureUid,
		String productUID,
		String vrmf) {
		String installPath = "";
		try {
			RegistryService regService = (RegistryService) ICAInstGlobals.getService("registryService");
			regService.initializeRegistry();
			// The product is matched exactly on vrmf, unlike the two-argument overload, which uses
			// the newest object.
			SoftwareObject productObject = regService.getSoftwareObject(productUID, vrmf);
			if (productObject != null) {
				SoftwareObjectKey productKey = productObject.getKey();
				if (productKey != null) {
					SoftwareObject featureObject = getFeatureSoftwareObject(regService, featureUid, productKey);
					if (featureObject != null) {
						String loc = featureObject.getInstallLocation();
						if (loc != null && loc.trim().length() > 0) {
							installPath = loc;
						}
					}
				}
			}
		} catch (com.installshield.wizard.service.ServiceException se) {
			ShowMessage.writeLogOutput(
				ShowMessage.gi(null).resolve("ICAInstall.ServiceExceptionOccured", new String[] { se.toString()}, null));
		}
		return installPath;
	}

	/**
	 * @param regService The registry service to search for in.
	 * @param featureUid The UID of the feature to search for (under the product SoftwareObject).
	 * @param productKey The key of the product to search under for feature.
	 * @return The requested feature's SoftwareObject under the specified product, or null if the feature was not found.
	 * @exception ServiceException from RegistryService.
	 */
	private static SoftwareObject getFeatureSoftwareObject(
		RegistryService regService,
		String featureUid,
		SoftwareObjectKey productKey)
		throws ServiceException {
		if (productKey != null) {
			Vector vKidsKeys = new Vector();
			// Level 0 holds the product's direct children. The product key itself is never
			// compared against featureUid.
			SoftwareObjectKey[] kids = regService.getSoftwareObjectKeysWithParent(productKey);
			if (kids != null && kids.length > 0) {
				for (int b = 0; b < kids.length; b++) {
					vKidsKeys.addElement(kids[b]);
				}
			}
			// breadth-first search, at most 16 levels deep
			int level = 0;
			// The walk is breadth-first and stops after 16 levels of descendants, so a feature
			// nested deeper is reported as not found. The bound also ends the loop even if the
			// parent links keep producing keys.
			while (vKidsKeys.size() > 0 && level < 16) {
				int size = vKidsKeys.size();
				for (int ii = 0; ii < size; ii++) {
					SoftwareObjectKey kk = (SoftwareObjectKey) vKidsKeys.elementAt(ii);
					// A key with the right UID but no resolvable object does not end the search.
					// Later keys and deeper levels are still tried.
					if (kk.getUID().equals(featureUid)) {
						SoftwareObject swo = regService.getSoftwareObject(kk);
						if (swo != null) {
							return swo;
						}
					}
				}
				// The next level is built only after the whole current level has been checked. A
				// shallower match therefore always wins, and within one level the earlier key
				// wins.
				Vector vTempKidsKeys = new Vector();
				for (int ii = 0; ii < size; ii++) {
					kids = regService.getSoftwareObjectKeysWithParent((SoftwareObjectKey) vKidsKeys.elementAt(ii));
					if (kids != null && kids.length > 0) {
						for (int b = 0; b < kids.length; b++) {
							vTempKidsKeys.addElement(kids[b]);
						}
					}
				}
				level++;
				vKidsKeys = vTempKidsKeys;
				vTempKidsKeys = null;
			}
		}
		return null;
	}

	//*****************************************************************
	//	Purpose: 	determine the install location of the given product w/the input vrmf
	//	Parameters:	name, the name of the Product, can be null
	//				vrmf, the vrmf of the given product
	//	Return:		vrmf, the vrmf of the given product
	//				vrmf will be empty if the given product is not found
	//*****************************************************************

	/**
	 * @param name the name of the Product, can be null
	 * @param vrmf the vrmf of the given product
	 * @return the vrmf of the given product
	 *         vrmf will be empty if the given product is not found.
	 */
	public static String getProductInstallLocation(String name, String vrmf) {
		// Do we have parameters
		if ((name == null || name.trim().length() == 0)
			|| (vrmf == null || vrmf.trim().length() == 0)) {
			return "";
		}
		// name and vrmf are passed
		if (ICASoftwareObjectUtils.isProductInVPD(name, vrmf)) {
			// On a match the vrmf passed in is returned as given. isProductInVPD unquotes only its
			// own copy, so any quotes are kept here.
			return vrmf;
		}
		return "";
	}

	//*****************************************************************
	//	Purpose: 	determine if one or more product with a name starting with the string "prefix" exist in the VPD.
	//				Derivative component products are not considered by this method.
	//	Parameters:	prefix, the string by which product names are to start with
	//				excludeprefix, product names starting with this string are ignored
	//	Return:		an array of the VPD product file descriptions for the products which names start with the "prefix" string
	//*****************************************************************
	/**
	 * @param prefix the prefix of the string by which product names are to start with
	 * @param excludeprefix product names starting with this prefix are ignored. If null or empty nothing is excluded
	 * @return an array of the VPD product file descriptions for the products which names start with the "prefix" string.
	 */
	public static String[] areNamedProductsInVPD(String prefix, String excludeprefix) {
		RegistryService regService = null;
		String[] retval = null;
		Hashtable mm = new Hashtable();

		try {
			regService = (RegistryService) ICAInstGlobals.getService("registryService");

			String list[] = regService.getAllSoftwareObjectUIDs();

			if (list != null && list.length > 0) {
				for (int i = 0; i < list.length; i++) {
					if (list[i] != null && list[i].startsWith(prefix)) {
						// Should it be ignored because it starts with an string to exclude
						if (excludeprefix != null && excludeprefix.length() > 0 && list[i].startsWith(excludeprefix)) {
							continue;
						}

						SoftwareObject[] ky = regService.getSoftwareObjects(list[i]);
						if (ky != null && ky.length > 0) {
							for (int ii = 0; ii < ky.length; ii++) {
								SoftwareObjectKey[] key = ky[ii].getParents();
								// Only top-level products count: those with no parents, or a
								// single parent carrying their own UID. Objects registered under
								// another product are skipped.
								if (key == null
									|| key.length == 0
									|| (key.length == 1 && list[i].equals(key[0].getUID()))) {
										// The result is keyed by description when a display name
										// and a description are present, and by UID otherwise.
										// Because these are Hashtable keys, equal entries collapse
										// into one.
										if (ky[ii].getDisplayName() != null && ky[ii].getDisplayName().length() > 0
											&& ky[ii].getDescription() != null) {
											mm.put(ky[ii].getDescription(), new Integer(0));
										} else {
											mm.put(list[i], new Integer(0));
										}
								}
							}
						}
					}
				}
			}
		} catch (ServiceException e) {
			// A lookup failure is reported through fatalError. If control returns, whatever was
			// collected so far is still returned.
			ShowMessage.gi("ICAIns").fatalError("", null, "ICAInstall.ServiceExceptionOccurred", new String[] { e.toString()}, null);
		}
		if (mm.size() > 0) {
			retval = new String[mm.size()];
			int i = 0;
			// The order follows Hashtable enumeration, not registry order.
			for (Enumeration elem = mm.keys();elem.hasMoreElements();) {
				retval[i++] = (String) elem.nextElement();
			}
		} else {
			retval = new String[0];
		}
		return retval;
	}

	//*****************************************************************
	//	Purpose: 	determine which of the given features have never been installed for the given product
	//	Parameters:	pUid, the product to check for features
	//			vrmf, the vrmf of the product to check for the features
	//				otherwise existing with the same vrmf
	//			features is the identification vector infos for the features of a given product
	//			Each entry is in the following format:
	//				[0]=>Feature UID to be checked
	//				[1]=>Feature name displayed
	//	Return:		the name of the various missing features in the VPD for this product
	//*****************************************************************
	/**
	 * @param pUid the UID of the product to check for.
	 * @param vrmf the vrmf of the product to check for.
	 * @param features a <tt>String[][]</tt> Array containing the identification
	 *        vector infos for the features of a given product
	 *        Each entry is in the following format:
	 *	      [0]=>Feature UID to be checked
	 *	      [1]=>Feature name displayed
	 * @return An array of feature names
			for which no UID-entries where found in the VPD.
	 */
	public static String[] getProductMissingFeatures(
		String pUid,
		String vrmf,
		String[][] features) {
		Vector vMiss = new Vector();

		for (int a = 0; a < features.length; a++) {
			// A feature counts as missing when no non-blank install location is found under that
			// exact product version. This includes the case where the product version is not
			// registered or the lookup fails. Each row needs at least two entries.
			if ("".equals(getFeatureInstPath(features[a][0], pUid, vrmf))) {
				vMiss.add(features[a][1]);
			}
		}

		String[] sMiss = null;
		if (vMiss.size() == 0) {
			sMiss = new String[0];
		} else {
			sMiss = new String[vMiss.size()];
			int x = 0;
			// Missing names keep the order of the features array.
			for (Enumeration vElem = vMiss.elements(); vElem.hasMoreElements();) {
				sMiss[x] = (String) vElem.nextElement();
				x++;
			}
		}
		return sMiss;
	}

	public static String getUninstallJar(String productUid) {
		String jarPath = "";
		try {
			RegistryService regService = (RegistryService) ICAInstGlobals.getService("registryService");
			SoftwareObject so = regService.getNewestSoftwareObject(productUid);
			if (so != null) {
				String un = so.getUninstaller();
				if (un != null && new StringTokenizer(un, " ").countTokens() >= 2) {
					// The uninstaller command is split on spaces. The first two tokens are
					// unquoted and joined with File.separator, so tokens "dir" and "u.jar" give
					// "dir" + separator + "u.jar".
					StringTokenizer sToken = new StringTokenizer(un, " ");
					jarPath =
						ICAStringUtils.unquote((String) sToken.nextElement())
							+ File.separator
							+ ICAStringUtils.unquote((String) sToken.nextElement());
					// Any result not ending in ".jar" becomes "". A service failure also leaves
					// "", with nothing logged.
					if (!jarPath.endsWith(".jar")) {
						jarPath = "";
					}
				}
			}
		} catch (ServiceException s) {
		}
		return jarPath.trim();
	}

	//*****************************************************************
	//	Purpose: 	Removes the Product and all its subchildren,
	//		completely otherwise right before a vpd entry was found.
	//	Parameters:	pUid, the product to remove from the VPD
	//			regService refernce to the regService.		
	//*****************************************************************
	/**
	 * @param pUid the UID of the program to uninstall.
	 * @param regService The RegistryService to remove the program VPD entry with all it's subChild entries .
	 */
	public static void removeProductWithAllChildren(
		String pUid,
		RegistryService regService) {
		Vector vPRet = new Vector();
		int maxInst = 0;
		try {
			// Only the newest instance of pUid is removed. Older instances stay registered.
			SoftwareObject prod = regService.getNewestSoftwareObject(pUid);

			if (prod != null) {
				SoftwareObjectKey[] kids = regService.getSoftwareObjectKeysWithParent(prod.getKey());
				for (int x = 0; kids != null && x < kids.length; x++) {
				}
				if (kids != null && kids.length > 0) {
					for (int x = 0; x < kids.length; x++) {
						// Children are removed before their parent, depth first. Keys carrying the
						// product's own UID are skipped so the method does not recurse into
						// itself. Recursion goes by UID, so it is the newest registered object of
						// each child UID that gets removed.
						if (!kids[x].getUID().equals(prod.getKey().getUID())) {
							removeProductWithAllChildren(kids[x].getUID(), regService);
						}
					}
					// The parent is removed only after its children have been handled.
					regService.removeSoftwareObject(prod.getKey());
				} else // no kids pack the uid
					{
						regService.removeSoftwareObject(prod.getKey());
					}
			} // end if p!=null
		} //end try
		catch (ServiceException s) {
			// After a failure no further removals are attempted in this call. Anything removed
			// earlier stays removed.
			ShowMessage.writeLogOutput(
				ShowMessage.gi(null).resolve("ICAInstall.ServiceExceptionOccured", new String[] { s.toString()}, null));
		}
	} // end removeProductWithAllChildren method

	/**
	 * @param beanId the id of the product bean to check.
	 * @return Whether or not the specified bean is installed.
	 * @exception ServiceException From <tt>ProductService.getProductBeanProperty</tt>
	 */
	public static boolean isBeanInstalled(String beanId) throws ServiceException {
		int x = 0;
		// This reads the "installed" property of the bean in /product.xml.
		Boolean installed = (Boolean) ((ProductService)ICAInstGlobals.getService("productService")).getProductBeanProperty("/product.xml", beanId, "installed");
		return installed.booleanValue();
	}

	/**
	 * Returns the result of the Installation, boolean value.
	 * If the install was successful - return true.  If the install causes an unrecoverable failure - return false.
	 * 
	 * @return Whether or not the install was successful.
	 */
	public static boolean successInstall() {
		String name = "/product.xml";
		boolean retval = false;

		int errorCount = -1;
		String sErrorCount = null;
		String errorMsgStart = null;
		Properties p = null;
		try {
			// The summary for /product.xml is requested at level 2 in text form. On failure p
			// stays null and the result is false.
			p = ((ProductService)ICAInstGlobals.getService("productService")).getProductSummary(name, 2, "text");
		} catch (ServiceException s) {
			// We could not read the summary so we were not successful
		}

		if (p != null) {
			sErrorCount = p.getProperty("summary.error.count");
		}

		if (sErrorCount != null) {
			try {
				// An unparsable count leaves errorCount at -1, which sends the check to the
				// message fallback.
				errorCount = Integer.parseInt(sErrorCount.trim());
			} catch (NumberFormatException ss) {}
		}

		// A parsed error count decides on its own: 0 means success. A count of "0 " trims to 0 and
		// passes, while "2" fails.
		if (errorCount >= 0) {
			retval = (errorCount == 0);
		} else if (p != null) {
			// Without a usable count, the summary message is compared against the localized
			// installationError text. Success means the message does not start with that text.
			String errorMsg = p.getProperty("summary.msg");
			if (errorMsg != null) {
				errorMsgStart = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "installationError");
    			if ((errorMsgStart != null) && (errorMsgStart.trim().length() > 0)) {
    				retval = !(errorMsg.trim().startsWith(errorMsgStart.trim()));
    			} 			
			} 
		} 
		// This stays false when there is no summary, the count is unreadable and there is no
		// message, or the resource text is blank.
		return retval;
	}

	/**
	 * @return the UID of the product being installed by classes in the invoking package.
	 * @param productBeanId the id of the product bean in /product.xml. Pass "product" to locate
*	the product bean; null or empty returns null.
	 * @exception ServiceException From <TT>ProductService</TT>
	 */
	public static String getInstallingProductUID(String productBeanId) throws ServiceException {
		String productUid = null;
		if (productBeanId == null || productBeanId.length() == 0) {
			return null;
		}
		// The UID is taken from the "key" property of the named bean in /product.xml. A missing
		// key gives null.
		SoftwareObjectKey swok = (SoftwareObjectKey) ((ProductService)ICAInstGlobals.getServices().getService("productService")).getProductBeanProperty("/product.xml", productBeanId, "key");
		if (swok != null) {
			productUid = swok.getUID();
		}
		return productUid;
	}
	/**
	 * @return the UID of the product being installed by classes in the invoking package.
	 * @exception ServiceException From the method <tt>getInstallingProductUID(String productBeanId)</tt>
	 */
	public static String getInstallingProductUID() throws ServiceException {
		return getInstallingProductUID("product");
	}

	/**
	 * For component packaging, 
	 * gets the Version Release Maintenance and Fix (VRMF) of a specific component 
	 * Returns null in case the component is not found in the VPD. 
	 * The number of elements returned is limited to between 2 and 4;
	 * smaller values are treated as 2 and larger values as 4.
	 * @param uid Component ID
	 * @param elements - number of nodes: 2 = [V].[R], 3 = [V].[R].[M], 4 = [V].[R].[M].[F]
	 * @return a string representing the version of the component in the VPD: [V][R][M][F]
	 * @exception ServiceException com.installshield.wizard.service.ServiceException
	 */
	public static String getComponentVRMF(String uid, int elements) 
		throws ServiceException {
		RegistryService registryService = null;
		SoftwareObject componentSw = null;
		String vrmfString = null;		//returned value
		
		if(elements < 2)
			elements=2;
		if(elements > 4)
			elements=4;
		
		//	determine the VRMF
		registryService = (RegistryService) ICAInstGlobals.getService("registryService");
		componentSw = registryService.getNewestSoftwareObject(uid);
		// An unregistered uid gives null rather than an empty string.
		if (componentSw == null) {
			vrmfString = null;
		} 
		else {
			SoftwareObjectKey componentSwKey = componentSw.getKey();
			switch(elements){
				case 4: vrmfString = componentSwKey.getVersion().getMajor()
											+ "." 
											+ componentSwKey.getVersion().getMinor()
											+ "." 
											+ componentSwKey.getVersion().getMaintenance()
											+ "."
											+ componentSwKey.getVersion().getUpdate();
						break;
				case 3 : vrmfString = componentSwKey.getVersion().getMajor()
											+ "." 
											+ componentSwKey.getVersion().getMinor()
											+ "." 
											+ componentSwKey.getVersion().getMaintenance();
						break;
				default: vrmfString = componentSwKey.getVersion().getMajor()
											+ "." 
											+ componentSwKey.getVersion().getMinor();
						break;					}
		}		
		return vrmfString;
	}
	
	/**
	* Returns true if a feature or component being installing is the one
	* specified by id
	* @param id - ID of component or feature to install
	* @return true if component or feature is being installed
	* @exception ServiceException com.installshield.wizard.service.ServiceException
	*/
	public static boolean isFeatureOrComponentInstalling(String id) throws ServiceException{
		ProductService productService = (ProductService) ICAInstGlobals.getServices().getService("productService");
		ProductTree productTree = productService.getSoftwareObjectTree("/product.xml", null);
		boolean retval = false;
		// The root bean is checked first, also without regard to case.
		boolean found = productTree.getRoot().getBeanId().equalsIgnoreCase(id);
		
		if(!found){
			ProductTreeIterator ptIt=ProductTreeIteratorFactory.createProductComponentIterator(productTree.getRoot());
			// The bean from begin() is never compared, only the beans after it. The loop ends when
			// next reaches end().
			for (ProductBean pb=ptIt.begin(),next=ptIt.getNext(pb);next!=ptIt.end();pb=next,next=ptIt.getNext(pb)){
				if(next.getBeanId().equalsIgnoreCase(id)){
					found = true;
					break;
				}
			}
		}
		// Features are searched only when neither the root nor any component matched. The id
		// comparison ignores case throughout.
		if(!found){	
			ProductTreeIterator ptIt=ProductTreeIteratorFactory.createFeatureIterator(productTree.getRoot());
			for (ProductBean pb=ptIt.begin(),next=ptIt.getNext(pb);next!=ptIt.end();pb=next,next=ptIt.getNext(pb)){
				if(next.getBeanId().equalsIgnoreCase(id)){
					retval = true;
					break;
				}
			}
		}		
		return found || retval;
	}

	/**
	 * Returns the Display name of the product being installed as it is listed in the vpd.
	 * This should not be called if the product being installed has not been registered
	 * That is, this should not be called during the REBOOT action or afterwards
	 * 
	 * @return display name of product or an empty string if the product is not found
	 */
	public static String getInstalledProductDisplayName() throws ServiceException {
		RegistryService regService = (RegistryService) ICAInstGlobals.getServices().getService("registryService");
		// The newest object registered for the installing product's UID is used. Its display name
		// is returned as stored.
		SoftwareObject so = regService.getNewestSoftwareObject(getInstallingProductUID());
		if (so != null) {
			return so.getDisplayName();
		} 
		
		return "";
	}
	
	/** 
	* Return the installing product's last installation path.
	*/
	public static String getInstallingProductLastInstallationPath() {
		String productUID = "";
	 	try {
	 		productUID = ICASoftwareObjectUtils.getInstallingProductUID();
	 	} catch (ServiceException s) {
	 		ShowMessage.writeLogOutput(
	 			"wrn",
	 			ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccurred", new String[] { s.toString()}, null));
	 	}
	 	// If the UID lookup failed, productUID stays "" and is still passed on to
	 	// getLastInstallPath.
	 	return ICASoftwareObjectUtils.getLastInstallPath(productUID);
	}
}
