/*
 * Reports the edition of a Windows 2003 system through a native method in WindowsEdition.dll,
 * which is loaded from the wizard's resources on first use.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.util.LibraryLoader;

import java.io.IOException;
import java.net.URL;

	public class WindowsEdition
	{
		public static final int UNKNOWN = -1;

		public static final int STANDARD = 0;

		public static final int ENTERPRISE = 1;

		public static final int WEB = 2;

		public static final int DATACENTER = 3;

		public static final String DLL_NAME = "WindowsEdition.dll";

		/**
		 * Set only after a successful load, so a failed load is tried again on the next call.
		 */
		private static boolean libraryLoaded = false;

		private native int retrieveWindows2003Edition();

		public static Object[] involvedResources()
		{
			// Returns the DLL's URL, looked up relative to this class and null if not found,
			// followed by its file name.
			return new Object[] { WindowsEdition.class.getResource(DLL_NAME), DLL_NAME };
		}

		private static boolean loadLibrary() throws IOException
		{
			if (!libraryLoaded)
			{
				URL libURL = null;
				String libName = null;

				libName = WindowsEdition.DLL_NAME;

				libURL = ICAInstGlobals.getWizard().getResource(libName);

				if (libURL != null)
				{
					libName = LibraryLoader.loadLibrary(libURL, libName);
				} else
				{
					libName = null;
				}

				// A non-null name from LibraryLoader marks success; a missing resource leaves the
				// name null.
				libraryLoaded = (libName != null);
			}

			return libraryLoaded;
		}

		public int returnWindows2003Edition() throws IOException
		{
			loadLibrary();
			return retrieveWindows2003Edition();
		}

	}
