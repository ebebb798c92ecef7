package com.ibm.itcins.ica1.utils;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.product.ProductBean;
import com.installshield.util.ClassLocator;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceBuilderSupport;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * BldUtil.java: 	Provides developers with helper methods for OS-specific class instantiation
 *                  and for putting OS-specific classes into the OSD.
 */
public class BldUtil
{
  /**
   * The empty prefix comes first, so putClass() always tries the plain class name first. Only a
   * failure on that first prefix is raised as an error.
   */
  protected static String[] defaultPrefixes =
    {"", "W2000", "W2003", "WXP", "W32", "LINUX", "AIX", "UNIX"};
  /**
   * Null means the prefixes have not been worked out yet. The constructors reset it, and
   * getAvailablePrefixes() or putClass() fill it in on first use. The value is shared by every
   * caller, because it is static.
   */
  protected static String[] availablePrefixes = null;

  /**
   * Maps a requested class name to the name that instantiate(String) searches for instead.
   * instantiateWithoutReplace() ignores it.
   */
  protected static Hashtable replForInstantiate = new Hashtable();
  /**
   * Maps a requested class name (after any replacement) to the prefixed name that resolved.
   * Anything that changes replacements, prefixes or the Windows flag clears it, because cached
   * results depend on all of these.
   */
  protected static Hashtable classCache = new Hashtable();
  protected static boolean useDistinctWindowsOSTypes = false;


  /**
   * create a new BldUtil and retrieve the available package prefixes
   * you may create an instance if you want access to the prefixes
   *
   * @param bld
   */
  public BldUtil(ArchiveBuilderSupport bld)
  {
    // Resetting static state here affects every other user of BldUtil, not just this instance.
    availablePrefixes = null;
    if (bld != null)
    {
      getAvailablePrefixes(bld);
    }
    classCache.clear();
  }

  /**
   * create a new BldUtil and clear caches
   * you may create an instance if you want to clear and initialize caches
   */
  public BldUtil()
  {
    availablePrefixes = null;
    classCache.clear();
  }

  /************************** Variant Prefixes ***********************************************/
  /**
   * Get flag useDistinctWindowsOSTypes
   */
  public static boolean getUseDistinctWindowsOSTypes()
  {
    return useDistinctWindowsOSTypes;
  }

  /**
   * Set flag useDistinctWindowsOSTypes
   * This flag controls whether the instantiation helpers search prefixes
   * for distinct Windows versions.
   * If set to false then the search prefixes will be search in this order :
   *          "W32","" (default)
   * If set to true then the search prefixes will be search in this order :
   *          "WXP","W32","" (if Windows XP)
   *          "W2003","W32","" (if Windows 2003)
   *          "W2000","W32","" (if Windows 2000 or unknown version of Windows)
   */
  public static void setUseDistinctWindowsOSTypes(boolean flag)
  {
    useDistinctWindowsOSTypes = flag;
    // Cached resolutions were found with the old prefix list, so they may no longer match.
    classCache.clear();
  }

  /**
   * Add a replacement for utility class instantiation.
   * This function specifies actual component to use for a given interface.
   *
   * All BldUtil functions which instantiate a class with replacement
   * search for packagedClassName instead of interfaceClassName following your call
   * to this replacement function.
   *
   * The search prefixes will be successively tested on the replacement to find a match.
   * If no match is found, the instantiation returns null and the class cache is not updated.
   *
   * @param interfaceClassName
   * @param packagedClassName null = remove existing replacement
   */
  public static void setReplForInstantiate(String interfaceClassName, String packagedClassName)
  {
    // The cache is cleared even when both arguments are null and nothing else changes.
    classCache.clear();
    if (replForInstantiate == null)
    {
      replForInstantiate = new Hashtable();
    }
    if (interfaceClassName != null)
    {
      if (packagedClassName != null)
      {
        replForInstantiate.put(interfaceClassName, packagedClassName);
      }
      else
      {
        replForInstantiate.remove(interfaceClassName);
      }
    }
  }

  /**
    * Returns a replacement for utility class instantiation.
    *
    * @param interfaceClassName
    * @return packagedClassName, null for none
    */
  public static String getReplForInstantiate(String interfaceClassName)
  {
    if (replForInstantiate != null && interfaceClassName != null)
    {
      return (String) replForInstantiate.get(interfaceClassName);
    }
    return null;
  }

  /**
   * Removes a previously set replacement for utility class instantiation.
   * If one is not found, no harm done.
   *
   * @param interfaceClassName
   */
  public static void remReplForInstantiate(String interfaceClassName)
  {
    classCache.clear();
    if (replForInstantiate != null && interfaceClassName != null)
    {
      replForInstantiate.remove(interfaceClassName);
    }
  }

  /**
   * Removes all previously set replacements for utility class instantiation.
   */
  public static void clrReplForInstantiate()
  {
    classCache.clear();
    if (replForInstantiate != null)
    {
      replForInstantiate.clear();
    }
  }

  /**
    * Returns an array of instantiation search prefixes.
    *
    * @return array of OS package prefixes
    */
  public static String[] getSearchPrefixes()
  {
    String[] prx = null;
    // A missing os.name becomes "", which falls through to the last branch and searches only the
    // plain name.
    String os = System.getProperty("os.name", "").toUpperCase();
    if (os.startsWith("WINDOWS"))
    {
        if (useDistinctWindowsOSTypes) {
          // os.version is used only to spot Windows 2003 reporting itself as NT or 2000. For
          // example, "Windows NT" with version "5.2" gives {"W2003", "W32", ""}.
          String osversion = System.getProperty("os.version", "");
          if (os.startsWith("WINDOWS XP"))
          {
             prx = new String[] {"WXP", "W32", ""};
          }
          else if ((os.startsWith("WINDOWS 2003")) || ((os.startsWith("WINDOWS NT") || os.startsWith("WINDOWS 2000"))&& (osversion.startsWith("5.2") || osversion.startsWith("5.02"))))
          {
             prx = new String[] {"W2003", "W32", ""};
          }
          else
          {
             // Any other Windows name, including unknown ones, is treated as Windows 2000.
             prx = new String[] {"W2000", "W32", ""};
          }
        }
        else {
          prx = new String[] {"W32", ""};
        }
    }
    else if (os.startsWith("AIX"))
    {
    	prx = new String[] {"AIX", "UNIX", ""};
    }
    else if (os.startsWith("LINUX"))
    {
    	prx = new String[] {"LINUX", "UNIX", ""};
    }
    else
    {
    	// Every list ends with "", so the unprefixed class is always the last resort.
    	prx = new String[] {""};
    }
    return (prx);
  }

  /**
    * Returns the default instantiation prefix for the current OS.
    * NOTE: This is the first prefix tried in the get search prefixes.
    *
    * @return string like "W2000" or "W32" or "LINUX" or ""
    */
  public static String getPrefix()
  {
    String[] prx = getSearchPrefixes();
    // Every branch above builds a non-empty array, so index 0 always exists.
    return (prx[0]);
  }

  /**
   * Returns instantiated class defined by <className> parameter
   *
   * NOTE: Searches for variant (OS specific) classes instead of actual class.
   *
   * For example, if className = "com.ibm.itcins.ica1.utils.String" then you will
   * instantiate something like a com.ibm.itcins.ica1.utils.LINUXString.
   *
   * @param className The NAME of the class (e.g. "java.lang.String")
   * @param flagReplace true to use replacement variants
   * @return An allocated instance of the class, or null if unable to find one.
   */
  private static Object instantiate(String className, boolean flagReplace)
  {
    // The cache is keyed by the name after replacement. A replaced lookup of A to B is therefore
    // stored under B, and a later unreplaced lookup of A searches again on its own.
    Object obj = null;

    // Sanity check.
    if (className == null)
      return (obj);

    // Do we need to find a replacement for instantiation?
    if (flagReplace) {
      String repl = getReplForInstantiate(className);
      if (repl != null)
        className = repl;
    }

    // Do we already know the class result?
    String resolvedName = (String) classCache.get(className);
    // On a cache hit, construction failures return null without searching the prefixes again, and
    // the cache entry is kept.
    if (resolvedName != null) {
      try {
        obj = Class.forName(resolvedName).newInstance();
      }
      catch (Exception exe) {
        obj = null;
      }
      return (obj);
    }

    // Obtain the prefixes used for search purposes.
    String[] prefixes = getSearchPrefixes();

    // Try to find the class to instantiate.
    Class clz = null;
    String pfx="";
    String nam="";
    // Splits the name so the OS prefix goes in front of the simple name. For example, "a.b.Foo"
    // with "LINUX" gives "a.b.LINUXFoo". A name without a dot uses the whole name as the simple
    // name.
    int idx = className.lastIndexOf('.');
    if (idx >= 0)
    {
      pfx = className.substring(0,idx+1);
      nam = className.substring(idx+1);
    }
    else
    {
      pfx = "";
      nam = className;
    }
    try {
      for (int i=0; i < prefixes.length; i++) {
        try {
          String resolved = pfx + prefixes[i] + nam;
          // Only ClassNotFoundException moves on to the next prefix. Any other exception,
          // including one from newInstance(), leaves the loop and returns null. The resolution is
          // cached before construction, so a class that is found stays cached even if it could not
          // be built.
          clz = Class.forName(resolved);
          // Remember this successful resolution for future reference.
          classCache.put(className, resolved);
          // Instantiate the class and get out of here.
          obj = clz.newInstance();
          return (obj);
        }
        catch (ClassNotFoundException exe) {
          // Continue to try other possibilities.
        }
      }
    }
    catch (Exception exe) {
      // Pass through to drop processing
    }
    // Reached when no prefix matched or construction failed.
    return (null);
  }

  /**
    * Same as instantiate(String, boolean), using any replacement set via setReplForInstantiate().
    */
  public static Object instantiate(String className)
  {
    return (instantiate(className, true));
  }


  /**
    * Same as instantiate() without replacement variant.  In other words, ignore setReplForInstantiate(), and
    * do direct instantiating of the calling param instead - exactly as-is for the purposes of individual cases
    * when the passed class MUST be instantiated exactly as had been requested by the developer.
    */
  public static Object instantiateWithoutReplace(String className)
  {
    return (instantiate(className, false));
  }


  /**
   * Updates and returns the primary prefixes used for instantiation purposes.
   * Results of this function may be used to determine which variants (OS specific) support classes should be added
   * to the OSD at build-time.
   *
   * @param bld For logging purposes
   *
   * @return An array of prefixes that are used for search purposes (See: BldUtil.instantiate).
   */
  public static String[] getAvailablePrefixes(ArchiveBuilderSupport bld)
  {
    // Computed once. Later calls return the same array, and bld is logged to only on that first
    // computation, until a constructor resets the field.
    if (availablePrefixes == null)
    {
       // Clear the class cache, since the prefixes are being determined anew.
       classCache.clear();
       // Throwable is caught so that a missing or failing BldUtilPrefixes falls back to
       // defaultPrefixes instead of aborting.
       try
       {
         // Find the available OS-specific prefixes.
         availablePrefixes = new BldUtilPrefixes().getAvailablePrefixes();
       }
       catch (Throwable thrw) {} // NOTE: For safety, also catch any errors (such as no class found) that may come up.

       // If failure to obtain prefixes from above caused no results obtained, default to "all possibly supported".
       if (availablePrefixes == null)
       {
         availablePrefixes = defaultPrefixes;
       }

       // Log the prefixes that will be added during the OSD-build phase.
       if (bld != null)
       {
          String strPrefixes = "";
          for (int i = 0; i < availablePrefixes.length; i++)
          {
              // Quotes and comma-joins the prefixes. For example, {"", "W32"} logs as: BldUtil
              // prefixes = "", "W32".
              strPrefixes = strPrefixes + ((strPrefixes.length() == 0) ? "": ", ") + "\"" + availablePrefixes[i] + "\"";
          }
          String message = "BldUtil prefixes = " + strPrefixes;
          bld.logEvent("", "msg1", message);
       }
    }
    return (availablePrefixes);
  }


  /**
    * Same as getAvailablePrefixes(), except that it does not need the archive builder support .
    *
    * @return An array of prefixes that are used for search purposes (See: BldUtil.instantiate).
    */
  public static String[] getAvailablePrefixes()
  {
    return (getAvailablePrefixes(null));
  }


  /**
   * Checks whether a particular prefix is among the available prefixes (case-insensitive).
   *
   * @param bld For logging purposes
   * @param thisPrefix The prefix to look for
   *
   * @return true if the prefix is available.
   */
  public static boolean isPrefixAvailable(ArchiveBuilderSupport bld, String thisPrefix)
  {
    boolean isAvailable = false;
    String[] active_prefixes = getAvailablePrefixes(bld);
    for (int p = 0; p < active_prefixes.length; p++)
    {
      // A null thisPrefix never matches, so the method returns false.
      if (active_prefixes[p].equalsIgnoreCase(thisPrefix))
      {
        isAvailable = true;
        break;
      }
    }
    return isAvailable;
  }


  /**
    * Same as isPrefixAvailable(), except that it does not need the archive builder support .
    */
  public static boolean isPrefixAvailable(String thisPrefix)
  {
    return (isPrefixAvailable(null, thisPrefix));
  }


  /*
   * private method that will execute any static method and return any object
   */
  private static Object[] invokeStaticMethod( Class clazz, String requiredMethod )
  {
    Object[] rc = null;
    try
    {
      // Only public, no-argument methods are found, and a null target means a static call. An
      // Object[] result is returned as is, and any other non-null value, including a primitive
      // array, is wrapped as a single element. A null result or any exception yields null.
      Method method = clazz.getMethod(requiredMethod, null);
      Object obj = method.invoke(null);
      if (obj != null)
      {
         if (obj instanceof Object[]) rc = (Object[]) obj;
         else rc = new Object[]{obj};
      }
    }
    catch (Exception exe)
    {
      //just return null
    }
    return(rc);
  }
  /**
   * Returns the name of the class that is the parent of the class given as a parameter, if that
   * parent is in package com.ibm.*.
   *
   * @param clazz The class whose parent to request.
   *
   * @return The name of the parent class if it is in package com.ibm.*.
   *         Returns null if the parent does not satisfy that criterion
   *         or if any error arises.
   */
  private static String getAncestor(Class clazz)
  {
    String nameAncestor = null;
    try
    {
      // Find the parent of the given class.
      Class clzParent = clazz.getSuperclass();
      if (clzParent != null)
      {
        String parent = clzParent.getName();
        if (parent != null)
        {
          // Only ancestors whose names start with "com.ibm." (compared case-insensitively) are
          // followed. The climb therefore stops at the first superclass outside that package.
          if (parent.toLowerCase().startsWith("com.ibm."))
          {
            nameAncestor = parent;
          }
        }
      }
    }
    catch (Exception exe)
    {
    }
    return (nameAncestor);
  }


  /**
   * Put the specified class and superclasses to the OSD.
   *
   * Note: Additional postprocessing is done for class recursion:
   *   (1) Caters support for BldUtil &lt;involvedClasses&gt;
   *   (2) Caters support for BldUtil &lt;involvedServices&gt;
   *   (3) Caters support for BldUtil &lt;involvedResources&gt;
   *   (4) Caters support for BldUtil &lt;involvedResourceBundles&gt;
   *   (5) Caters support for BldUtil &lt;involvedPackages&gt;
   *   (6) Caters support for BldUtil &lt;involvedPackagesRecursively&gt;
   *   Specifications of static methods within the class being processed
   *   account for support bundling without the need to modify the target OSD.
   *
   * @param bld
   * @param className Class to add to the OSD (Do NOT specify $ext part!)
   */
  public static void putClass(ArchiveBuilderSupport bld, String className)
    throws IOException
  {
      putClass(bld, className, null);
  }
  /**
   * Put the specified class and superclasses to the OSD.
   *
   * Note: Additional postprocessing is done for class recursion:
   *   (1) Caters support for BldUtil &lt;involvedClasses&gt;
   *   (2) Caters support for BldUtil &lt;involvedServices&gt;
   *   (3) Caters support for BldUtil &lt;involvedResources&gt;
   *   (4) Caters support for BldUtil &lt;involvedResourceBundles&gt;
   *   (5) Caters support for BldUtil &lt;involvedPackages&gt;
   *   (6) Caters support for BldUtil &lt;involvedPackagesRecursively&gt;
   *   Specifications of static methods within the class being processed
   *   account for support bundling without the need to modify the target OSD.
   *
   * @param bld The packager instance
   * @param className Class to add to the OSD (Do NOT specify $ext part!)
   * @param signatures Locally used signatures (beyond ancestors)
   */
  public static void putClass(ArchiveBuilderSupport bld, String className, Vector signatures)
    throws IOException
  {
    // Filter out any problem cases.
    if ((bld == null) || (className == null) || (className.length() == 0))
    {
      // A null builder or an empty name is ignored silently rather than raising an error.
      return;
    }
    else if (signatures != null)
    {
      // signatures holds every name already handled in this recursion. It stops cycles between
      // involvedClasses entries and ancestors from recursing forever.
      if (signatures.contains(className))
      {
        return;
      }
      else
      {
        signatures.addElement(className);
      }
    }
    // Get the prefixes we need to possibly add variations of the classname. -------------------------------------------
    // Do we need to find the prefixes?
    if (availablePrefixes == null)
    {
       // The same lazy setup as getAvailablePrefixes(bld). bld is known to be non-null here, so
       // the log line is always written.
       try
       {
         // Find the available OS-specific prefixes.
         availablePrefixes = new BldUtilPrefixes().getAvailablePrefixes();
       }
       catch (Throwable thrw) {} // NOTE: For safety, also catch any errors (such as no class found) that may come up.

       // If failure to obtain prefixes from above caused no results obtained, default to "all possibly supported".
       if (availablePrefixes == null)
       {
         availablePrefixes = defaultPrefixes;
       }

       // Log the prefixes that will be added during the OSD-build phase.
       String strPrefixes = "";
       for (int i = 0; i < availablePrefixes.length; i++)
       {
         strPrefixes = strPrefixes + ((strPrefixes.length() == 0) ? "": ", ") + "\"" + availablePrefixes[i] + "\"";
       }
       String message = "BldUtil prefixes = " + strPrefixes;
       bld.logEvent("", "msg1", message);
    }

    // Each class is tried with every available prefix, and also with the inner-class
    // suffixes $1..$REPLS. Only a failure on the first prefix without suffix is an error.
    int REPLS = 4; // highest inner-class suffix tried.
    // For example, "a.b.Foo" with prefixes {"", "W32"} tries a.b.Foo, a.b.Foo$1 to $4, a.b.W32Foo
    // and a.b.W32Foo$1 to $4, which is ten puts.
    String[] knownPrefixes = availablePrefixes;
    // Break the class to be added into its package and class name components for adding by prefixes.
    String pak="";
    String nam="";
    // Is a package being used at all?
    int idx = className.lastIndexOf('.');
    if (idx >= 0)
    {
      pak = className.substring(0, idx+1);
      nam = className.substring(idx+1);
    }
    else
    {
      pak = "";
      nam = className;
    }

    // Parse through the list of possible prefixes for this class.
    for (int j=0; j < knownPrefixes.length; j++)
    {
      // There may be inner class definitions, so check for them for each prefix.
      for (int k=0; k <= REPLS; k++)
      {
        // Try to put each possible instance.
        try
        {
          String resolved = pak + knownPrefixes[j] + nam + ((k>0)?"$"+k:"");
          // An IOException here means the variant could not be put. The catch below rethrows it
          // only for j == 0 and k == 0; every other variant is optional.
          bld.putClass(resolved);
          // Note that if we got up to here, then we were successful.

          // Postprocessing for class recursion (only drive on the first repitition).
          if (k == 0)
          {
            // Postprocessing runs only for the outer class (k == 0) of each prefix variant that
            // was put. The class must be loadable at build time, otherwise all postprocessing for
            // this variant is skipped silently.
            try
            {
              // Load the class that was successfully put to the OSD.
              Class cls = Class.forName(resolved);
              // Find any involved classes that need putting to the OSD as well.
              Object[] pClasses = invokeStaticMethod ( cls, "involvedClasses" );
              if ( pClasses != null )
              {
                for(int idx1 = 0; idx1 < pClasses.length; idx1++)
                {
                   Object objIn = pClasses[idx1];
                   if (objIn != null)
                   {
                      if (objIn instanceof Class)
                      {
                          // Entries may be Class objects or class names. Anything else is ignored.
                          objIn = ((Class) objIn).getName();
                      }
                      if (objIn instanceof String)
                      {
                          try
                          {
                            if (signatures == null)
                            {
                               // Created lazily and passed down so that all recursive calls share
                               // one visited set, seeded with the class that started the
                               // recursion.
                               signatures = new Vector();
                               signatures.addElement(className);// include our key className in the parent list
                            }
                            // Errors from the nested put, including its first-prefix IOException,
                            // are swallowed here.
                            putClass(bld, (String)objIn, signatures);
                          }
                          catch (Exception exe)
                          {
                          }
                      }
                   }
                }
              }

              // Find any services that need putting to the OSD as well.
              Object[] lServices = invokeStaticMethod ( cls, "involvedServices" );
              if ( lServices != null )
              {
                for(int idx1 = 0; idx1 < lServices.length; idx1++)
                {
                   Object objIn = lServices[idx1];
                   if (objIn != null)
                   {
                      if (objIn instanceof String)
                      {
                          try
                          {
                        	  // Services are registered only when bld is a wizard or service
                        	  // builder. For any other builder they are skipped.
                        	  if (bld instanceof WizardBuilderSupport)
                              {
                        		  WizardBuilderSupport wbs = (WizardBuilderSupport) bld;
                        		  wbs.putRequiredService((String) objIn);
                              }
                        	  else if (bld instanceof ServiceBuilderSupport)
                        	  {
                        		  ServiceBuilderSupport sbs = (ServiceBuilderSupport) bld;
                        		  sbs.putRequiredService((String) objIn);
                        	  }
                          }
                          catch (Exception exe)
                          {
                          }
                      }
                   }
                }
              }

              // Find any resources (source, target pairs) that need putting to the OSD as well.
              Object[] lResources = invokeStaticMethod ( cls, "involvedResources" );
              if ( lResources != null )
              {
                // Entries come in (source, target) pairs. The source is a URL or a String, and the
                // target is a String. An odd trailing entry is ignored; for example, length 5 uses
                // pairs (0,1) and (2,3).
                for(int idx1 = 0; idx1 < (lResources.length-1); idx1 = idx1 + 2)
                {
                   Object objIn1 = lResources[idx1];
                   Object objIn2 = lResources[idx1+1];
                   if ((objIn1 != null) && (objIn2 != null))
                   {
                      try
                      {
                        if ((objIn1 instanceof URL) && (objIn2 instanceof String))
                        {
                           URL url = (URL) objIn1;
                           bld.putResource(url, (String) objIn2);
                        }
                        else if ((objIn1 instanceof String) && (objIn2 instanceof String))
                        {
                           bld.putResource((String) objIn1, (String) objIn2);
                        }
                      }
                      catch (Exception exe1)
                      {
                      }
                   }
                }
              }
              // Find any resource bundles that need putting to the OSD as well.
              Object[] resBundles = invokeStaticMethod ( cls, "involvedResourceBundles" );
              if ( resBundles != null )
              {
                for(int idx1 = 0; idx1 < resBundles.length; idx1++)
                {
                   Object objIn = resBundles[idx1];
                   if (objIn != null)
                   {
                      if (objIn instanceof String)
                      {
                          try
                          {
                            bld.putResourceBundles((String)objIn);
                          }
                          catch (Exception exe)
                          {
                          }
                      }
                   }
                }
              }

              // Find any packages that need putting to the OSD as well.
              Object[] pkgs = invokeStaticMethod ( cls, "involvedPackages" );
              if ( pkgs != null )
              {
                for(int idx1 = 0; idx1 < pkgs.length; idx1++)
                {
                   Object ipkgs = pkgs[idx1];
                   if (ipkgs != null)
                   {
                      if (ipkgs instanceof String)
                      {
                          try
                          {
                            // Adds the package alone. The entries under
                            // involvedPackagesRecursively pass true instead.
                            bld.putPackage((String)ipkgs);
                          }
                          catch (Exception exe)
                          {
                          }
                      }
                   }
                }
              }

              // Find any recursive packages that need putting to the OSD as well.
              pkgs = invokeStaticMethod ( cls, "involvedPackagesRecursively" );
              if ( pkgs != null )
              {
                for(int idx1 = 0; idx1 < pkgs.length; idx1++)
                {
                   Object ipkgs = pkgs[idx1];
                   if (ipkgs != null)
                   {
                      if (ipkgs instanceof String)
                      {
                          try
                          {
                            bld.putPackage((String)ipkgs, true);
                          }
                          catch (Exception exe)
                          {
                          }
                      }
                   }
                }
              }

              // Find the parent of the resource that just got put to the OSD.
              String nameParent = getAncestor(cls);
              if (nameParent != null)
              {
                // Put the parent class to the OSD.
                if (signatures == null)
                {
                  signatures = new Vector();
                  signatures.addElement(className); // include our key className in the parent list
                }
                // Uses the same signatures set, so an ancestor that is already handled is not put
                // again.
                putClass(bld, nameParent, signatures);
              }
            }
            catch (Exception exe)
            {
              // NOTE: Failures in the postprocessing are ignored.
            }
          } // if (k == 0)
        } // try
        catch (IOException exe)
        {
          // This is only a problem putting a class on first effort on first prefix.
          if (((j == 0) && (k == 0)))
            throw exe;
        }
      } // for k
    } // for j
  }

  /**
   * Resolved lazily by name through classForName().
   */
  static Class bldUtilClass;
  /**
    * findCurrentJarFile  Find the jar file that contains <className>.class or null
    *
    * @param classOrInstance The instance, class, or ClassName with which to search for the appropriate file.
    *
    * @return the file (jar) name
    */
  public static String findCurrentJarFile(Object classOrInstance)
  {
     String ret = null;
     String className = null;

     if (classOrInstance == null)
     {
       if (bldUtilClass == null)
       {
          // A null argument means locating the jar that holds BldUtil itself.
          bldUtilClass = classForName("com.ibm.itcins.ica1.utils.BldUtil");
       }
       classOrInstance = bldUtilClass;
     }
     if (classOrInstance instanceof String)
     {
        className = (String) classOrInstance;
     }
     else if (classOrInstance instanceof Class)
     {
        className = ((Class) classOrInstance).getName();
     }
     else
     {
        className = classOrInstance.getClass().getName() ;
     }

     // classPath is the classpath to be used
     String classPath = System.getProperty("java.class.path");

     // Only java.class.path is searched, so classes loaded from elsewhere give null.
     ClassLocator loc = new ClassLocator(classPath);
     ret = loc.findClass(className);
     if (ret != null)
     {
       // Everything from the first '!' on is dropped, keeping only the part before it.
       int idx = ret.indexOf('!');
       if (idx >= 0)
         ret = ret.substring(0, idx);
     }
     return ret ;
  }

  /**
    * findCurrentJarDirectory  Find location of jar file that contains <className>.class or null
    *
    * @param classOrInstance The instance, class, or ClassName with which to search for the appropriate file.
    *
    * @return the location of the directory that contains the jar file
    */
  public static String findCurrentJarDirectory( Object classOrInstance )
  {
    String ret = null;
    String filename = findCurrentJarFile(classOrInstance);

    if (filename != null)
    {
      // Convert to an absolute path and work from there.
      filename = (new File (filename)).getAbsolutePath();
      ret = (new File (filename)).getParent ();
    }

    // Convert to a string to find directory name.
    if (ret == null)
      ret = "";

    // Sanity check for final file.separator for sake of consistency.
    String seperator = System.getProperty("file.separator");
    // Both kinds of slash become the platform separator, and a non-empty result always ends with
    // one. For example, "C:/x/lib" on Windows gives "C:\x\lib\".
    char chrSeperator = seperator.charAt(0);
    ret = ret.trim();
    ret = ret.replace('/', chrSeperator);
    ret = ret.replace('\\', chrSeperator);
    if (ret.length() > 0)
    {
      if (!ret.endsWith(seperator))
      {
        ret = ret + seperator;
      }
    }
    // Drops a trailing "." directory. For example, "/opt/app/./" becomes "/opt/app/". This relies
    // on the separator being one character.
    if (ret.endsWith(seperator + "." + seperator))
    {
      ret = ret.substring(0, ret.length()-2);
    }
    return ret ;
 }
   /**
   * Returns wizard instance
   *
   * @param serviceOrInstance The instance, Wizard class, or WizardBean with which to obtain the wizard.
   *
   * @return the wizard
   */
  public static Wizard getWizard(Object serviceOrInstance)
  {
      Wizard wz = null;

      if (serviceOrInstance == null) return wz;
      // Types other than WizardBean and Wizard give null.
      if (serviceOrInstance instanceof WizardBean)
      {
          WizardBean wb = (WizardBean) serviceOrInstance;
          wz = wb.getWizard();
      }
      else if (serviceOrInstance instanceof Wizard)
      {
          wz = (Wizard) serviceOrInstance;
      }
      return wz;
  }
   /**
   * Returns the Wizard Services for serviceOrInstance
   *
   * @param serviceOrInstance The instance, Wizard class, or WizardBean with which to obtain the wizard.
   *
   * @return the wizard services
   */
  public static WizardServices getServices(Object serviceOrInstance)
  {
    WizardServices services = null;

    // Checks run in this order, and the first matching type wins. Unrecognized types give null.
    if (serviceOrInstance != null)
    {
      if (serviceOrInstance instanceof WizardServices)
      {
        services = (WizardServices) serviceOrInstance;
      }
      else if (serviceOrInstance instanceof WizardBean)
      {
        services = ((WizardBean) serviceOrInstance).getWizard()
            .getServices();
      }
      else if (serviceOrInstance instanceof Wizard)
      {
        services = ((Wizard) serviceOrInstance).getServices();
      }
      else if (serviceOrInstance instanceof AbstractServiceImplementor)
      {
        services = ((AbstractServiceImplementor) serviceOrInstance)
            .getServices();
      }
      else if (serviceOrInstance instanceof WizardBeanCondition)
      {
        services = ((WizardBeanCondition) serviceOrInstance).getWizardBean()
            .getWizard().getServices();
      }
      else if (serviceOrInstance instanceof ProductBean)
      {
        services = ((ProductBean) serviceOrInstance).getServices();
      }
    }
    return services;
  }
   /**
        * This is a method which is used to avoid using "xxxxx.class".
        *
        * @param className                name of the class to be loaded
        * @return                  the class loaded
        */
  static Class classForName( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e )
        {
                // Turns the checked exception into an Error, so callers need not declare it.
                // Unlike instantiate(), a missing class propagates to the caller.
                throw new NoClassDefFoundError( e.getMessage() );
        }
    }

}
