package com.ibm.itcins.ica1.utils;

import java.util.StringTokenizer;

/*Class VersionConvertor
  Version string routines: formatting of VRMF values and parsing of
  version string fragments.
*/

public class VersionConvertor {

	public String[] instanceFormat;

	/**
	 * Construct a VRMF converter with the Format strings passed in.
	 * If the Format strings are invalid (null, or contain characters other than
	 * the acceptible ones, V, R, M, F), they are ignored and default instance
	 * format are used.
	 * @param format
	 *            The String array of Format strings to be used.  Might be null
	 *            if none is specified.
	 */
	public VersionConvertor(String[] format) {

		if (checkFormatString(format)) {
			// The array is cloned, so later changes to the caller's array do not affect this
			// converter.
			instanceFormat = (String[])format.clone();
		}
		else {
			instanceFormat = new String[] {"V.R", "M", "F"};
		}
	}
	
	/**
	 * Construct a VRMF converter with the default Format strings.
	 */
	public VersionConvertor() {
		
		instanceFormat = new String[] {"V.R", "M", "F"};
	}
	
	/**
	 * Each '.' token must be one letter from V, R, M, F, repeated, such as "VV". Empty tokens are
	 * skipped by StringTokenizer, so "V..R" passes.
	 */
	private boolean checkFormatString(String[] format) {

		// Disallow nulls and 0 length
		if (format == null || format.length == 0) return false;
		
		// Verify that each of the strings looks reasonable
		// using V, R, M, and F.
		
		for (int i=0; i<format.length; i++) {
			// Disallow nulls and 0 length strings
			if (format[i] == null || format[i].length() == 0) return false;
			// Get a tokenizer
			for (StringTokenizer st = new StringTokenizer(format[i], "."); st.hasMoreTokens();) {
				// Get the current token off
				String token = st.nextToken();
				// Check for length
				char ch = token.charAt(0);
				// Validate that the character we have is one of our
				// four possible tokens
				if (ch != 'V' && ch != 'R' && ch != 'M' && ch != 'F') return false;
				// Make sure the remaineder of the token is the same
				// character repeated.
				for (int z=1; z < token.length(); z++) {
					if (token.charAt(z) != ch) return false;
				}
			}
		}
		
		// We may still fail in further name analysis
		// defer the test until time to format.
		return true;
	}
	
	/**
     * Returns the instance format strings for this converter
     * @return the array of instance format strings
     */
    public String[] getFormatString() {

      // Return the converter instance string
	  return instanceFormat;
    }
	
    /**
	 * Format a VRMF passed as an String array of 4 elements. Each element
	 * of the array represents the values for Version, Release, Modification
	 * and Fixpack respectively. If leading zeros are needed in the string it
	 * should be included in the string in this array.
	 * @param input The string array in the described format containing the 
	 * Version, Release, Modification and Fixpack information.
	 * @return A formatted version string. <code>null</code> if the number of
	 * element of the input array is not 4 or an element is not a number.
	 */
	public String[] formatVRMF(String[] input) {
		
		// Reject null or incorrect count
		if (input == null || input.length != 4) return null;
		
		// make sure all the elements of the array are valid and
		// defaultable
		int i = 0;
		// All four elements must parse as int; negative values such as "-1" are accepted.
		for (i = 0; i < input.length; i++) {
			if (input[i] == null) return null;
			try {
				Integer.parseInt(input[i]);
			}
			catch (NumberFormatException nfe) {
				return null;
			}
		}
		
		// Initialize new array
		String[] output = new String[instanceFormat.length];

		// Now build up the return formatted strings
		
		for (int aix=0; aix < instanceFormat.length; aix++) {
			String currString = instanceFormat[aix];
			String version = "";
			for (
					StringTokenizer st = new StringTokenizer(currString, ".");
					st.hasMoreTokens();
			) {
				// Get the current token off
				String token = st.nextToken();
				char which = token.charAt(0);
				switch (which) {
					case 'V': {
						// i is reused as the VRMF index; the validation loop above no longer needs
						// it.
						i = 0;
						break;
					}
					case 'R': {
						i = 1;
						break;
					}
					case 'M': {
						i = 2;
						break;
					}
					case 'F': {
						i = 3;
						break;
					}
					// Reached only for letters that checkFormatString rejects. Such letters can
					// appear because instanceFormat is public.
					default: {
						// bogus character, won't happen
						i = 3;
					}
				}
				
				// Add token to string in the right position
				// use "0"'s to fill in the extra length
				// assumes the input VRMF is fully formed.
				int len = token.length() - input[i].length();
				String prefix = "";
				if (len > 0) {
					int z = 0;
					while (z < len) {
						prefix += "0";
						z++;
					}
				}
				
				String current = prefix + input[i];
				
				// Append to the version
				if (version.length() == 0) {
					version = current;
				}
				else {
					version = version + "." + current;
				}
			}
			// End of main while loop.
			output[aix] = version;
		}
		
		return output;
	}
	
	/**
	 * Build the integer version from the fragments of the string version.
	 * Missing or unparsable fields are 0.
	 * @param versionStrings
	 * @return integer array of the version
	 */
	public static int[] getVersion(String[] versionStrings) {
		
		if (versionStrings == null) return null;
		
		String strVersion = "";
		String tmpstr = "";
		for (int i=0; i < versionStrings.length; i++) {
			for (
					StringTokenizer st = new StringTokenizer(versionStrings[i], ".", false);
					st.hasMoreTokens();
			) {
				tmpstr = st.nextToken().trim();
				strVersion = (strVersion.length() == 0 ? tmpstr : strVersion + "." + tmpstr);
			}
		}

		
		int version[] = new int[] {0, 0, 0, 0};
		
		// Make sure we have at least four tokens
		String verstr = strVersion + ".x.x.x.x.";
		// Create a tokenizer
		StringTokenizer st = new StringTokenizer(verstr, ".", false);
		// Now, just pull the tokens and convert them if possible.
		for (int index = 0; index < 4; ++index) {
			// default value
			version[index] = 0;
			// parse the tokens
			try {
				tmpstr = st.nextToken().trim();
				version[index] = Integer.parseInt(tmpstr);
			} catch (Exception ed) {
				// unparsable field stays 0
			}
		}

		return version;
		
	}

	/**
	 * Return a string version of the version that is present
	 * in the array of version strings.  This method follows
	 * the same rules of versioning noted in the method getVersion.
	 * @param versionStrings The fragments of the string version
	 * @param checkForBadInput whether a parsing failure yields <code>null</code>
	 * @return A 4 element String array of the pieces of the VRMF 
	 * element of version.  If there is a failure parsing the string and
	 * the flag is set to true, null is returned.
	 */
	public static String[] getStringVersion(
			String[] versionStrings, boolean checkForBadInput) {
		
		if (versionStrings == null) return null;
		
		String[] version = new String[] {"0", "0", "0", "0"};

		String tmpstr = "";
		String strVersion = "";
		
		boolean suspect = false;
		
		for (int i=0; i < versionStrings.length; i++) {
			for (
					StringTokenizer st = new StringTokenizer(versionStrings[i], ".", false);
					st.hasMoreTokens();
			) {
				tmpstr = st.nextToken().trim();
				strVersion = (strVersion.length() == 0 ? tmpstr : strVersion + "." + tmpstr);
			}
		}
		int realTokens = new StringTokenizer(strVersion, ".", false).countTokens();
		// Make sure we have at least four tokens
		String verstr = strVersion + ".x.x.x.x.";
		// Create a tokenizer
		StringTokenizer st = new StringTokenizer(verstr, ".", false);
		// Now, just pull the tokens and convert them if possible.
		for (int index = 0; index < 4; ++index) {
			// parse the tokens
			try {
				version[index] = st.nextToken().trim();
				// Leading zeros are removed, so "007" becomes "7".
				version[index] = Integer.toString(Integer.parseInt(version[index]));
			} catch (NumberFormatException ed) {
				// Parsing error, Take only the numeric leading digits
				if (index < realTokens) suspect = true;
				// strVersion is reused as scratch space here; the joining loop has already
				// finished with it.
				strVersion = "";
				boolean nzf = false;
				version[index] = version[index].trim();
				// Only leading digits are kept, with leading zeros skipped. "12a" becomes "12",
				// and "0a" or the "x" padding becomes "0".
				for (int i = 0; i < version[index].length(); i++) {
					char ch = version[index].charAt(i);
					// Stop at the first non-digit character.
					if (!Character.isDigit(ch)) break;
					// skip leading zeros
					if ((Character.digit(ch, 10) != 0) 
							|| nzf )  {
						nzf = true;
						strVersion = strVersion + ch;
					}
				}
				version[index] = strVersion;
				// Handle the case where the initial string was 
				// unparsable (ex: "a").
				if (version[index].length() == 0) version[index] = "0";
			}
		}

		// The "x" padding does not set suspect, so input with fewer than four fields is
		// zero-filled when checking is on. For example, {"1.2"} gives {"1", "2", "0", "0"}.
		if (suspect && checkForBadInput) return null;
		
		return version;
		
	}
	
}
