package com.ibm.itcins.ica1.utils;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * VersionComparator. Version number comparator.
 *
 */
public class VersionComparator implements Comparator {

	public static final int ASCENDING 	= 1;
	public static final int DESCENDING 	= -1;

	private int order;

	public VersionComparator(int order) {
		this.order=order;
	}

	/**
	 * Default constructor with ASCENDING order;
	 */
	public VersionComparator() {
		// use default order
		this.order=ASCENDING;
	}
	
	/**
	 * Compare two version strings.
	 * @param a String
	 * @param b String
	 * @return int
	 */
	public int compare(Object a, Object b) {

		int comp = 0;
		// Both arguments must be Strings, or a ClassCastException is thrown.
		comp=ConditionalParser.compareVersions(formatVersion((String)a), formatVersion((String)b));

		// ASCENDING keeps the result and DESCENDING reverses it; any other order value scales it.
		return (comp*order);
	}

	/**
	 * format the version passed to be used with ConditionalParser.compareVersions().
	 * @param version String
	 * @return String 
	 */	
	public static String formatVersion(String version) {
		
		String validVersion="";
		String thisToken="";
		String sep1="_";
		String sep2=".";
		
		if (version!=null && version.length()>0) {
			// The part before the first '_' is dropped unless it is a number, and a version without
			// '_' is left unchanged. For example, "ABC_1_2.3" becomes "1.2.3" and "1_2_3" "1.2.3".
			String testToken = version.substring(0,Math.max(version.indexOf(sep1),0));
			try {
				Integer.parseInt(testToken);
			} catch (NumberFormatException nfe) {
				// remove the first token
				version=version.substring(version.indexOf(sep1)+1,version.length());
			}
			version=version.replace('_', '.');
			StringTokenizer s = new StringTokenizer(version,sep2);
			while(s.hasMoreElements()) {
				try {
					thisToken=(String)s.nextElement();
					Integer.parseInt(thisToken);
					// Stops at the first token that is not a number. "1.2.beta.4" gives "1.2".
					validVersion = validVersion + (validVersion.length()==0 || validVersion.endsWith(sep2) ? "" : sep2) + thisToken;
				} catch (NumberFormatException nfe) {
					break;
				}
			}	
		}
		
		return validVersion;
		
	}

}
