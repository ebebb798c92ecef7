/*
 * Reports whether a file is in use by calling a Windows DLL. checkFileInUse loads that DLL from
 * the wizard's resources through LibraryLoader on first need. It keeps the result in a static flag
 * shared by all instances, then calls the native check. involvedResources returns the DLL's
 * class-relative resource URL together with its file name.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.installshield.util.LibraryLoader;

import java.net.URL;

public class W32ICATNativeLib extends Object {

   static Class w32LibClass;
   
   private static boolean libraryLoaded = false;

   public static Object[] involvedResources() {
      // The Class is looked up once and cached in a static field. A lookup failure surfaces as
      // NoClassDefFoundError.
      if (w32LibClass == null) w32LibClass = classForName("com.ibm.itcins.ica1.W32ICATNativeLib");
      return new Object[]{ w32LibClass.getResource("W32ICATNativeLib.dll") ,
                           "W32ICATNativeLib.dll"
                        };
   }

   /* Native method declaration */
   private native int nativeCheckFileInUse(String fileName);

   /**
    * Load the necessary native libraries on Windows OS
    * @return libraryLoaded Returns true if a library was
    * loaded; otherwise, false.
    */
   private boolean loadLibrary() {

      // The load is tried only on Windows and only until one attempt succeeds. Elsewhere the
      // method returns false and logs nothing.
      if (System.getProperty("os.name", "").toUpperCase().startsWith("WINDOWS") && !libraryLoaded) {
         String libName = "W32ICATNativeLib.dll";
         String installedLoadedLibName = null;
         try {
            URL libSourceURL = ICAInstGlobals.getWizard().getResource(libName);
            // A missing resource leaves the name null, so the flag stays false and a warning is
            // logged below.
            if (libSourceURL != null)
               installedLoadedLibName = LibraryLoader.loadLibrary(libSourceURL, libName);

            if(installedLoadedLibName != null) {
               libraryLoaded = true;
            }
         } catch (Exception e) {
            // Load exceptions are logged and swallowed. The caller sees only the false return.
            ICAInstGlobals.getServices().logEvent(this, "wrn", "Exception loading library " +
                  libName + ":    " + e.toString());
         }

         if(!libraryLoaded) {
            ICAInstGlobals.getServices().logEvent(this, "wrn",
               "Could not load library " + libName);
         }
      }

      return libraryLoaded;

   }

   /**
    * Checks through the native library whether the given file is in use
    */
   public boolean checkFileInUse(String name) {

      // If the library cannot be loaded, the file is reported as not in use.
      if (!this.loadLibrary()) return false;
      // Any nonzero native result, for example 1 or -1, counts as in use.
      return nativeCheckFileInUse(name) == 0 ? false : true;
   }

   static Class classForName(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }  
}
