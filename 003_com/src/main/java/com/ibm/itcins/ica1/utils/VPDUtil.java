package com.ibm.itcins.ica1.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.util.StringTokenizer;

//**VPDUtil.java**
/**
 * vpd.properties support.
 */
public class VPDUtil {
    
    // Static
    //----------------------------------------------------------------------------

    public static int execCommand(String command, Object resultHolder)
        throws IOException {

        // initialize the return code
        int rc = -1;
        // Set up the result holder
        
        int rtype = 0;
        // Only the holder that matches rtype is non-null. Each switch case uses just its own
        // holder.
        StringBuffer sb = null;
        Writer writer = null;
        OutputStream ostream = null;
        
        // The holder picks the output sink: a StringBuffer gets lines, a Writer gets lines, and an
        // OutputStream gets raw bytes. Null or any other type means the output is read and
        // discarded.
        if (resultHolder != null) {
            if (resultHolder instanceof StringBuffer) {
                rtype = 1;
                sb = (StringBuffer)resultHolder;
                // The buffer is cleared first, so afterwards it holds only this command's output.
                sb.setLength(0);
            } else if (resultHolder instanceof Writer) {
                rtype = 2;
                writer = (Writer)resultHolder;
            } else if (resultHolder instanceof OutputStream) {
                rtype = 3;
                ostream = (OutputStream)resultHolder;
            } else {
                rtype = 0;
            }
        }
        
        // check the operating system...
        String strOS = System.getProperty("os.name", "");
        strOS = strOS.toUpperCase();
        Process p = null;
        // On Windows the command goes to cmd.exe as a single string. Elsewhere it runs through
        // ksh, or sh when ksh is absent, as one "-c" argument, so it is not split by exec.
        if (strOS.startsWith("WINDOWS")) {
            // run the command
            String cmd = "cmd.exe /C " + command;
            p = Runtime.getRuntime().exec(cmd);
        } else {
            String cmd = "/bin/ksh";
            if (!new File(cmd).exists()) cmd = "/bin/sh";
            String[] cmdArr = new String[] {cmd, "-c", command};
            p = Runtime.getRuntime().exec(cmdArr);
        }
        
        BufferedReader reader = null;
        
        switch (rtype) {
            case 0: {
                byte[] buf = new byte[1024];
                // Standard output is drained even when unused so that the child cannot block on a
                // full pipe before waitFor. Standard error is never read.
                InputStream is = p.getInputStream();
                while(is.read(buf) >= 0);
                buf = null;
            }
            break;
            case 1: {
                reader =
                    new BufferedReader(new InputStreamReader(p.getInputStream()));
                String tmp;
                while ((tmp = reader.readLine()) != null) {
                    // Lines always end with '\n' here, while the Writer case uses the platform
                    // line separator.
                    sb.append(tmp).append('\n');
                }
                // This closes only the process stream; the caller's holder is never closed.
                reader.close();
            }
            break;
            case 2: {
                String newLine = System.getProperty("line.separator", "\n");
                // read the info output into the Writer
                reader =
                    new BufferedReader(new InputStreamReader(p.getInputStream()));
                String tmp;
                while ((tmp = reader.readLine()) != null) {
                    String tmp2 = tmp + newLine;
                    writer.write(tmp2);
                    writer.flush();
                }
                reader.close();
            }
            break;
            case 3: {
                byte[] buf = new byte[1024];
                InputStream is = p.getInputStream();
                int len;
                while((len = is.read(buf)) >= 0) {
                    // Bytes are copied unchanged, with no line conversion, and flushed after every
                    // chunk.
                    ostream.write(buf, 0, len);
                    ostream.flush();
                }
                buf = null;
            }
        }

        // wait for the path...
        boolean done = false;
        // waitFor is retried after each interrupt, and the interrupt is not passed on. The result
        // is the process exit code.
        while (!done) {
            try {
                rc = p.waitFor();
                done = true;
            } catch (InterruptedException e) {
                //continue
            }
        }
        p.getOutputStream().close();
        p.getInputStream().close();
        p.getErrorStream().close();
        return rc;
    }

    static String vpdFileName = null;
    
    /**
     * @return either the name of the VPD topology file for this platform,
     * or <code>null</code> if it could not be determined
     */
    public static String getVPDFileName() {

    	// The name is cached only once it has been found. While it stays null, every call runs the
    	// shell command again.
    	if (vpdFileName == null) {
	        StringBuffer sb = new StringBuffer();
	        String home = null;
	        // Check the OS
	        String os = System.getProperty("os.name", "");
	        os = os.toUpperCase();
	        try {
	            if (os.startsWith("WINDOWS")) {
	                // Windows uses the WINDIR directory, AIX uses a fixed path, and other systems
	                // use root's home as expanded by the shell.
	                execCommand("echo %WINDIR% 2>NUL", sb);
	                home = sb.toString().trim();
	            } else if (os.startsWith("AIX")) {
	                home = "/usr/lib/objrepos";
	            } else {
	                execCommand("echo ~root 2>/dev/null", sb);
	                home = sb.toString().trim();
	            }
	        } catch (Exception e) {
	            // ignore all exceptions
	        }
	        // Empty command output or a failed command leaves the name null.
	        if (home != null && home.length() > 0) {
	            // make sure that the path ends with a slash or backslash
	            if (!home.endsWith("/") && !home.endsWith("\\")) {
	                // For example, "/root" becomes "/root/vpd.properties".
	                home += File.separator;
	            }
	            vpdFileName = home + "vpd.properties";
	        }
    	}
        return vpdFileName;
    }
    
    /**
	 * Extracts and returns the key part of the vpd.properties entry.
	 * 
	 * <p>
	 * 
	 * Each entry in the vpd.properties file looks like this: <blockquote>
	 * 
	 * <pre>
	 * &lt;product_name&gt;|&lt;version&gt;|&lt;release&gt;|&lt;modification&gt;
	 * |&lt;fixpack&gt;
	 * </pre>
	 * 
	 * </blockquote> </p>
	 * 
	 * <p>
	 * 
	 * This method returns the &lt;product_name&gt; part.
	 *  </p>
	 * 
	 * @param entry
	 *            A key-value entry of the vpd.properties file, representing one
	 *            product installation instance.
	 * 
	 * @return The key part of the corresponding entry or <code>null</code> if
	 *         entry passed is null
	 */
    public static String getKey(String entry) {

    	// StringTokenizer skips empty fields, so " |x" yields "x". A blank entry yields null.
    	String key = null;
    	if (entry != null)
    	{
    		StringTokenizer entryTokenizer = new StringTokenizer(entry.trim(),
    				"|", false);
    		if (entryTokenizer.hasMoreTokens())
    		{
    			key = entryTokenizer.nextToken().trim();
    		}
    	}
    	return key;
    }
    
    /**
	 * Extracts and returns the version triplet part of the vpd.properties
	 * entry. If any of these are not supplied the presumption is that they are
	 * all 0;
	 * 
	 * <p>
	 * 
	 * Each entry in the vpd.properties file looks like this: <blockquote>
	 * 
	 * <pre>
	 * &lt;product_name&gt;|&lt;version&gt;|&lt;release&gt;|&lt;modification&gt;
	 * |&lt;fixpack&gt;
	 * </pre>
	 * 
	 * </blockquote> </p>
	 * 
	 * <p>
	 * 
	 * This method returns the &lt;version&gt;|&lt;release&gt;
	 * |&lt;modification&gt;| &lt;fixpack&gt; part.
	 *  </p>
	 * 
	 * @param entry
	 *            A key-value entry of the vpd.properties file, representing one
	 *            product installation instance.
	 * 
	 * @return The version part of the corresponding entry.
	 */
    public static int[] getVersion(String entry) {

    	// Empty fields collapse in StringTokenizer, so a missing field shifts the later ones left.
    	if (entry == null) return null;
    	
    	int version[] = new int[]{0, 0, 0, 0};
    	
    	String version_ver_rel = "";
    	String version_mod_fix = "";
    	StringTokenizer entryTokenizer = new StringTokenizer(entry.trim(),
    			"|", false);
    	if (entryTokenizer.hasMoreTokens()) {
    		// skip the product name
    		entryTokenizer.nextToken();
    		// initialize using version n ,from n.r.m.f
    		if (entryTokenizer.hasMoreTokens()) {
    			version_ver_rel = entryTokenizer
    					.nextToken().trim();
    			// update, looking for release n, from n.r.m.f
    			if (entryTokenizer.hasMoreTokens()) {
    				version_ver_rel = version_ver_rel + '.'
    						+ entryTokenizer.nextToken().trim();
    				// update, looking for modification n, from n.r.m.f
    				if (entryTokenizer.hasMoreTokens()) {
    					version_mod_fix = entryTokenizer
    							.nextToken().trim();
    					// update, looking for fixpack n, from n.r.m.f
    					if (entryTokenizer.hasMoreTokens()) {
    						version_mod_fix = version_mod_fix
    								+ '.'
    								+ entryTokenizer.nextToken()
    										.trim();
    					}
    				}
    			}
    		}
    	}
    	// add the modification and the fixpack numbers at the end
    	version_ver_rel = version_ver_rel + '.' + version_mod_fix;
    	// make sure there are no non-digits in any of the 4 fields
    	int il = version_ver_rel.length();
    	for (int index = 0; index < il; ++index) {
    		char ch = version_ver_rel.charAt(index);
    		// Everything from the first character that is neither a digit nor a dot is cut.
    		// "1.2b.7" becomes "1.2", so the later fields become 0.
    		if (!Character.isDigit(ch) && (ch != '.')) {
    			version_ver_rel = version_ver_rel.substring(0, index);
    			break;
    		}
    	}
    	// Make sure we have at least four tokens
    	String verstr = version_ver_rel + "....";
    	// Create a tokenizer
    	entryTokenizer = new StringTokenizer(verstr, ".", false);

    	// Now, just pull the tokens and convert them if possible.
    	for (int index = 0; index < 4; ++index) {
    		// default value
    		version[index] = 0;
    		// parse the tokens
    		try {
    			// Fields that are not numbers or overflow int are also left at 0.
    			version[index] = Integer.parseInt(entryTokenizer
    					.nextToken().trim());
    		} catch (Exception ed) {
    			// ignore for now
    		}
    	}
    	
    	return version;
    	
    }
    
    /**
	 * Extracts and returns the installation directory path from the
	 * vpd.properties entry.
	 * 
	 * <p>
	 * 
	 * Each entry in the vpd.properties file looks like this: <blockquote>
	 * 
	 * <pre>
	 * &lt;product_name&gt;|&lt;version&gt;|&lt;release&gt;|&lt;modification&gt;
	 * |&lt;fixpack&gt;| &lt;revision&gt;|&lt;architecture&gt;|&lt
	 * ;installation_path&gt;
	 * </pre>
	 * 
	 * </blockquote> </p>
	 * 
	 * <p>
	 * 
	 * This method returns the &lt;installation_path&gt; part.
	 *  </p>
	 * 
	 * @param entry
	 *            A key-value entry of the vpd.properties file, representing one
	 *            product installation instance.
	 * 
	 * @return The installation directory of the product represented by the
	 *         passed entry.
	 */
    public static String getInstallDir(String entry) {

    	String installdir = null;
    	
    	if (entry != null) {
    		
    		// Strip off the key and the equal.
    		String tmpstr = entry.trim();
    		// Everything up to the first '=' is dropped, so full lines returned by getEntry work
    		// here as well as bare values.
    		int pos = tmpstr.indexOf('=');
    		if (pos >= 0) {
    			tmpstr = tmpstr.substring(pos + 1).trim();
    		}
    		
    		StringTokenizer entryTokenizer = new StringTokenizer(tmpstr, "|",
    				false);
    		// skip the fields before the install path
    		int skipped = 0;
			// The path is the seventh non-empty '|' field of the value. Because empty fields
			// collapse, a blank earlier field moves a later field into the path slot. For example,
			// "k=a|b|c|d|e|f|/opt/x|g" gives "/opt/x".
			for (int index = 0; index < 6; index++) {
				if (entryTokenizer.hasMoreTokens()) {
					entryTokenizer.nextToken();
					++skipped;
				} else {
					break;
				}
			}
			// only if there are 6 or more fields, will we get
			// the Installpath. 6 skipped means we skipped tokens
			// 0, 1, 2, 3, 4, 5. hence 7th is the installpath
			if (skipped > 5) {
				if (entryTokenizer.hasMoreTokens()) {
					installdir = entryTokenizer.nextToken().trim();
				}
			}
    	}
    	
    	return installdir;
    	
    }
    
    /**
	 * Compares the two integer arrays (which should represent version numbers
	 * in the format: major_version ...minor_version.fixpack...). This routine
	 * is smart enough to deal with missing version numbers which default to
	 * zero.
	 * 
	 * <p>
	 * The thought behind the cmpVers method was in creating a means of handling
	 * version number comparison logic which would not require the use of a
	 * bunch of String processing. While the reference implementation still does
	 * use such processing to puzzle out the version numbers, they should be in
	 * a canonical form when this method is called (removing the need for any
	 * String processing in client code which uses this method).
	 *  </p>
	 * 
	 * @param version1
	 *            An integer array containing a canonical version value for some
	 *            product.
	 * 
	 * @param version2
	 *            An integer array containing a canonical version value for some
	 *            product (normally different from version1).
	 * 
	 * @return An integer value indicating how the two version nunmbers
	 *         requested to be compared compare to each other:
	 * 
	 * <ul>
	 * 
	 * <li>-1 - Passed version1 is lesser than the passed version2</li>
	 * 
	 * <li>0 - Passed version1 is equal to passed version2</li>
	 * 
	 * <li>1 - Passed version1 is greater than passed version2 </li>
	 * 
	 * </ul>
	 * 
	 * <p>
	 * If <code>null</code> is passed for one of the two array arguments, or if
	 * two <code>null</code> values are passed, the return value is 0 (which
	 * means equal).
	 *  </p>
	 */
    public static int cmpVers(int[] version1, int[] version2) {
    	
        // A null on either side counts as equal. This is what lets getEntry(key) match every
        // version.
        if (version1 == null || version2 == null) return 0;
        
        // Missing slots of version2 are -1, and any negative slot acts as a wildcard. For example,
        // {1,2,5,0} against {1,2} gives 0.
        int lver2[] = new int[]{-1, -1, -1, -1};
        for (int index = 0; index < version2.length && index < 4; ++index) {
            lver2[index] = version2[index];
        }
        
        for (int index = 0; index < 4; ++index) {
            // version1 must have at least four elements; only version2 is padded.
            if (lver2[index] >= 0 && version1[index] < lver2[index]) return -1;
            if (lver2[index] >= 0 && version1[index] > lver2[index]) return 1;
        }
        
        // They must be the same, so we will fall through to here
        return 0;
        
    }
    
    /**
	 * If a passed product key is found then the complete vpd.properties
	 * (key-value) entry matching the requested key is returned.
	 * 
	 * <p>
	 * 
	 * Multiple entries associated with the passed version reference can exist
	 * in the vpd.properties file. This service will return the one which either
	 * matches the passed version, is greater or lesser than the passed version,
	 * or is closest to the passed version. The disposition expected is
	 * indicated by a passed integer.
	 *  </p>
	 * 
	 * @param key
	 *            The key representing the product whose entry is desired.
	 * 
	 * @param version
	 *            An integer array containing a version reference.
	 * 
	 * @param dispo
	 *            An integer value to control which entry matching the passed
	 *            key is returned. Interpretation is as follows:
	 * 
	 * <ul>
	 * 
	 * <li>-1 - Return the closest entry lower than the version requested</li>
	 * 
	 * <li>0 - Return the entry matching the version requested</li>
	 * 
	 * <li>1 - Return the closest entry greater than the version requested</li>
	 * 
	 * </ul>
	 * 
	 * <p>
	 * If in cases 1 or -1 above, the matching entry does not exist then
	 * <code>null</code> will be returned.
	 *  </p>
	 * 
	 * @return The selected key-value entry of the vpd.properties file, if
	 *         found. If no entry exists, <code>null</code> is returned.
	 */
    public static String getEntry(String key, int[] version, int dispo) {
    	

    	// Check the key first
    	if (key == null || key.length() == 0) return null;
    	
    	// Resolve the VPD file name for this OS
    	String vpdFileName = getVPDFileName();
    	// No VPD file name means no entry, the same result as a missing product.
    	if (vpdFileName == null || vpdFileName.length() == 0) return null;
    	
    	// Pointers to return values
    	String retkey = null;
    	int retVersion[] = null;
    	
    	FileInputStream fin = null;
    	BufferedReader r = null;

    	try {
    		
    		File fl = new File(vpdFileName);
    		// An unreadable or missing file returns null without an error.
    		if (fl.canRead()) {
    			fin = new FileInputStream(fl);
    			// The file is read as UTF-8 whatever the platform default encoding is.
    			r = new BufferedReader(
    					new InputStreamReader(fin, "UTF8"));

    			// Start reading
    			String tmpstr;
    			while ((tmpstr = r.readLine()) != null) {

    				tmpstr = tmpstr.trim();
    				if (tmpstr.length() > 0) {
    					char ch = tmpstr.charAt(0);
    					// Lines starting with '#' or '!' are skipped, following properties-file
    					// comment syntax.
    					if (ch != '#' && ch != '!') {
    						int pos = tmpstr.indexOf('=');
    						if (pos >= 0) {
    							String tmpkey = tmpstr.substring(0, pos)
    									.trim();
    							// Only the product name before the first '|' of the key is
    							// compared, ignoring case.
    							String oKey = getKey(tmpkey);
    							if (oKey != null
    									&& oKey.equalsIgnoreCase(key)) {
    								// Bingo!  We found a match
    								int tmpVersion[] = getVersion(tmpkey);
    								int sort = cmpVers(tmpVersion, version);
    								// If the product matches we are good
    								// until we compare the version values, otherwise
    								// we make the decision about whether or not the
    								// match is a candidate for being the entry which
    								// gets returned.
    								boolean match = (sort == 0 && dispo == 0)
    										|| (sort > 0 && dispo > 0)
    										|| (sort < 0 && dispo < 0);
    								// Update the product record as needed
    								if (match) {
    									// Among matching lines the highest version wins, or the
    									// lowest when dispo is 1. On a tie,
    									// the later line replaces the earlier one.
    									if ((retVersion == null)
    											|| (dispo > 0 ? cmpVers(tmpVersion,
    													retVersion) <= 0 : cmpVers(tmpVersion,
    													retVersion) >= 0)) {
    										// The whole trimmed line is kept, key and value;
    										// getInstallDir strips the part up to '='.
    										retkey = tmpstr;
    										retVersion = tmpVersion;
    									}
    								}
    							}
    						}
    					}
    				}
    			}
    		}
    	}
    	catch (Throwable t) {
    		// keep the best entry found so far
    	}
    	
        // Close the input streams (we cannot do much if they fail to close)
    	try {
			// Both closes are attempted separately, so a failure on the first does not skip the
			// second.
			if (fin != null) fin.close();
		} catch (IOException e) {
			// Ignore
		}
		try {
			if (r != null) r.close();
		} catch (IOException e) {
			// Ignore
		}
      
        return retkey;
    	
    }

    /**
	 * If a passed product key is found then the complete vpd.properties
	 * (key-value) entry matching the requested key is returned.
	 * 
	 * <p>
	 * 
	 * Multiple entries associated with the passed version reference can exist
	 * in the vpd.properties file. This service will return the most recent
	 * entry for the given product key, compared by the version number.
	 *  </p>
	 * 
	 * @param key
	 *            The key representing the product whose entry is desired.
	 * 
	 * @return The selected key-value entry of the vpd.properties file, if
	 *         found. If no entry exists, <code>null</code> is returned.
	 */
    public static String getEntry(String key) {
    	
        // A null version compares equal to every entry, so this returns the highest version
        // recorded for the key.
        return getEntry(key, null, 0);
        
    }

    /**
	 * If a passed product key is found then the installation directory for the
	 * corresponding product installation instance is returned.
	 * 
	 * <p>
	 * 
	 * Multiple entries associated with the passed version reference can exist
	 * in the vpd.properties file. This service will return the most recent
	 * entry for the given product key, compared by the version number.
	 *  </p>
	 * 
	 * @param key
	 *            The key representing the product whose installation directory
	 *            is desired.
	 * 
	 * @return The selected directory of the product instance installation, if
	 *         found. If no entry exists, <code>null</code> is returned.
	 */
    public static String getInstallDirForKey(String key) {

    	String dirPath = null;
    	String selectedEntry = getEntry(key);
    	if (selectedEntry == null)
    	{
    		return null;
    	}
    	else
    	{
    		// Null if the selected entry has fewer than seven value fields.
    		dirPath = getInstallDir(selectedEntry);
    	}
    	
    	return dirPath;
    }
}
