package com.ibm.itcins.ica1.utils;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Helper class used to perform checks on already installed products already managed by ISMP
 */
public class ISMPProductsChecks
	{
    /**
     * Return code used when the product is installed with the required version
     */
    public static final int PRODUCT_INSTALLED          = 0;
    /**
     * Return code used when the product is not installed
     */
    public static final int PRODUCT_NOT_INSTALLED      = 1;
    /**
     * Return code used when ISMP has no installation path for the product
     */
    public static final int PRODUCT_PATH_NOT_SPECIFIED = 2;
    /**
     * Return code used when the installation path of the product was not found on the file system
     */
    public static final int PRODUCT_PATH_NOT_FOUND     = 3;
    /**
     * Return code used when the uninstall of the product did not pass verification
     * (missing uninstall directory, jar or dat file)
     */
    public static final int PRODUCT_UNINST_VERIF_FAILED= 4;
    /**
     * Return code used when the installed version of the product is lower than the required one
     */
    public static final int PRODUCT_LOWER_VERSION      = 5;
    /**
     * Return code used when the installed version of the product is higher than the required one
     */
    public static final int PRODUCT_HIGHER_VERSION     = 6;

	/**
	 * Checks if a product that has the componentID passed as parameter is installed by ISMP
	 * using a minimum required version
	 * 
	 * @param componentID the ID of the component that should be checked if it is already installed
	 * @param versions string array representing the major.minor.update.fixpack required version
	 * @return a boolean representing if the product is installed or not
	 */
	public static boolean isProductInstalled (String componentID,
                                               String [] versions)
		throws ServiceException, NullPointerException
		{
        // Only an exact or a higher installed version counts as installed; a lower version, a
        // missing path or a failed uninstall check all give false.
        int installChecks = checkProductInstallation (componentID, versions);

	    if (installChecks == PRODUCT_INSTALLED || installChecks == PRODUCT_HIGHER_VERSION)
                return true;
				
		return false;		
		}
	/**
	 * Checks if a product that has the componentID passed as parameter is installed by ISMP
	 * and compares its version with the required one
	 * 
	 * @param componentID the ID of the component that should be checked if it is already installed
	 * @param versions string array representing the major.minor.update.fixpack required version
	 * @return a value representing the status of check. Possible values are:
     * 		   {@link ISMPProductsChecks#PRODUCT_INSTALLED}, {@link ISMPProductsChecks#PRODUCT_LOWER_VERSION}
	 * 		   {@link ISMPProductsChecks#PRODUCT_NOT_INSTALLED}, {@link ISMPProductsChecks#PRODUCT_PATH_NOT_FOUND}
     *         {@link ISMPProductsChecks#PRODUCT_PATH_NOT_SPECIFIED}, {@link ISMPProductsChecks#PRODUCT_UNINST_VERIF_FAILED}
     *         {@link ISMPProductsChecks#PRODUCT_HIGHER_VERSION}
	 */
	public static int checkProductInstallation (String componentID,
                                                String [] versions) 
		throws SecurityException, ServiceException, NullPointerException
 	   	{
        // Stays PRODUCT_NOT_INSTALLED unless a later check sets another code, including when the
        // version comparison returns anything other than -1, 0 or 1.
        int productInstalled = PRODUCT_NOT_INSTALLED;
        
        /**
         * Component version required by product install
         */
        int [] comVers = new int[versions.length];

		// Each entry is trimmed before parsing, so " 5 " becomes 5; a non-numeric entry throws
		// NumberFormatException before any registry lookup. The version comparison further down
		// reads indexes 0 to 3, so at least four entries are needed.
		for (int i=0; i<versions.length; i++)
                comVers[i] = Integer.parseInt (versions[i].trim());
                
        /*
         * we start the checks by verifying ISMP for the component's entry that
		 * should be in the VPD
		 */    
        if (!ICASoftwareObjectUtils.isProductInstalled(componentID))
			productInstalled = PRODUCT_NOT_INSTALLED;
		else 
			{
			/**
			 * testDir is an auxiliary variable for storing the installation path of the product
			 * and the uninstall dir after that
			 */
			String testDir = ICASoftwareObjectUtils.getLastInstallPath (componentID);
			
				/*
				 * we check if ISMP itself could find the installation path of the component
				 */				
				if ( null == testDir || "".equals(testDir) )
					productInstalled = PRODUCT_PATH_NOT_SPECIFIED;
				else
                    {
					// we check if ISMP found the correct installation path (if it still exists on disk)
					File testIt = new File (testDir);
				
					// Checks run in a fixed order and the first one that fails decides the code:
					// registry entry, path recorded, path on disk, uninstall directory, uninstall
					// jar, .dat file, then version.
					if (!testIt.exists())
						productInstalled = PRODUCT_PATH_NOT_FOUND;
					else
                        {
						// An entry of "" here, for a jar or .dat name without the expected suffix,
						// makes the built path point at the uninstall directory itself, which the
						// isFile tests below reject.
						String [] uninstRes = getUninstallFileNames (componentID);
						
						/*
						 * we create the uninstall directory, update the testDir variable
						 */
                        if ( !testDir.endsWith(File.separator) )
							testDir += File.separator;
							
						// The separator added above keeps the uninstall directory inside the
						// install path, e.g. /opt/prod and _uninst give /opt/prod/_uninst rather
						// than /opt/prod_uninst.
						testIt = new File (testDir + uninstRes[0]);
                        
                        /*
                         * the uninstall dir must be a directory so first we do an exists check
                         * then using isDirectory we verify it
                         */
						if (!testIt.exists() || !testIt.isDirectory())
							productInstalled = PRODUCT_UNINST_VERIF_FAILED;
						else
                            {
							/*
							 * we add our jar name to our path and verify if it is a file
							 */
							testIt = new File (testIt.toString() + File.separator + uninstRes[1]);
							
							// The uninstall jar must be a regular file, not a directory of that
							// name.
							if ( !testIt.exists() || !testIt.isFile())
								productInstalled = PRODUCT_UNINST_VERIF_FAILED;
							else
                                {
							    /*
								 * we now check the .dat file in the uninstall directory
								 */
								testIt = new File (new File (testDir + uninstRes[0]).toString() + File.separator + uninstRes[2]);
								
								// The path is rebuilt from testDir because testIt now points at
								// the jar, not at the uninstall directory.
								if ( !testIt.exists() || !testIt.isFile())
									productInstalled = PRODUCT_UNINST_VERIF_FAILED;
								else
                                    {                                    
									/*
									 * in the end we verify if ISMP registered the product with the correct version
									 */
									testDir = new String (comVers[0] + "." + comVers[1] + "." + comVers[2] + "." + comVers[3]);
									
									// Four version parts are read from the registered entry,
									// matching the four required parts.
									int[] currentVersions = VPDUtil.getVersion (VPDUtil.getEntry(componentID));

                                    String currVersString = new String("") + currentVersions[0] + "." +
                                                                             currentVersions[1] + "." +
                                                                             currentVersions[2] + "." +
                                                                             currentVersions[3];
                                    
                                    int cmpRes = VPDUtil.cmpVers (currentVersions, comVers);
                                    
                                    /**
                                     * installed version is less than the one specified by the user
                                     */
                                    if (cmpRes == -1)
										productInstalled = PRODUCT_LOWER_VERSION;
									else
                                    /**
                                     * the installed version is same as the one specified by the user
                                     */
                                    if (cmpRes == 0)

										productInstalled = PRODUCT_INSTALLED;
                                    /**
                                     * the installed version is larger than the one specified by the user
                                     */
                                    else if (cmpRes == 1)
                                        productInstalled = PRODUCT_HIGHER_VERSION;
                                    }                                
                                }
                            }
                        }
                    }
			}
        
        return (productInstalled);			
		}

	/**
	 * Gets the three files required for uninstall
	 * 
	 * @return The three files required for uninstall in an String array with three elements
	 */
	public static String[] getUninstallFileNames (String componentID)
		throws ServiceException
		{
		// Entries stay null when there is no registered software object or it has no uninstaller
		// attribute.
		String[] uninstallFileNames = new String[3];

		// get the associated VPD product

		SoftwareObject obj = ((RegistryService) ICAInstGlobals.getService("registryService")).getNewestSoftwareObject (componentID);

		// The newest registered object for the component is used when several are registered.
		if (obj != null)
			{
			// getting the uninstaller and parsing it

			String uninstallAttribute = obj.getUninstaller();

			if (uninstallAttribute != null)
				{
				// The attribute is split on spaces into directory, jar and .dat names, e.g.
				// "_uninst uninstall.jar uninstall.dat"; fewer than three tokens throws
				// NoSuchElementException.
				StringTokenizer tkerUninst = new StringTokenizer (uninstallAttribute, " ");

				uninstallFileNames[0] = ICAStringUtils.unquote ((String) tkerUninst.nextElement());
				uninstallFileNames[1] = ICAStringUtils.unquote ((String) tkerUninst.nextElement()).trim();
				
				// The suffix test is case-sensitive, so "UNINSTALL.JAR" is blanked to "".
				if ( !uninstallFileNames[1].endsWith(".jar") )
					uninstallFileNames[1] = "";
				
                uninstallFileNames[2] = ICAStringUtils.unquote ((String) tkerUninst.nextElement()).trim();
			
				// Same rule as the jar name: anything not ending in ".dat" becomes "".
				if ( !uninstallFileNames[2].endsWith(".dat") )
					uninstallFileNames[2] = "";
                }
			}
		
		return (uninstallFileNames);
		}
	}
