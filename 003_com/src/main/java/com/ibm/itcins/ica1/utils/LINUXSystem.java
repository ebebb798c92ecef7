package com.ibm.itcins.ica1.utils;

import java.io.File;
import java.io.IOException;

/**
 *  Class describing installation system supported by installer.
 *  The specific system is discovered at runtime. 
 *
 */
public class LINUXSystem
{
	
	/** Name of SuSE distribution */
	public static final String SUSE_DISTRIBUTION = "SuSE";
	
	/** Name of RedHat distribution */
	public static final String REDHAT_DISTRIBUTION = "Red Hat";
	
	/** Name of default (unknown)  */
	public static final String UNKNOWN_DISTRIBUTION = "Unknown Distributin";
	
	/** Name for metod returning unknown system version */
	public static final String UNKNOWN_VERSION = "Unknown Version";
	
	/** Name for metod returning unknown system release */
	public static final String UNKNOWN_RELEASE = "Unknown Release";
	
	/** Name for metod returning unknown system edition */
	public static final String UNKNOWN_EDITION = "Unknown Edition";
	
	
	/** Name of current runtime distribution */
	private static String runtimeDistribution     = null;
	
	/** Version of current runtime system */
	private static String runtimeVersion          = null;
	
	/** Release of current runtime system */
	private static String runtimeRelease          = null;
	
	/** Edition of currrent runtime system */
	private static String runtimeEdition          = null;
	
	/** Path to init scripts directory */
	private static String runtimeInitScriptsDir   = "/etc/init.d/";	
	
	/** Flag indicates that linux lib is loaded into memory */
	private static boolean linuxLibLoaded          = false;	
	
	/**
	 * Assigns runtime system information like distribution type,
	 * version and edition to class variables. 
	 *
	 */
	private void setLINUXSystemInfo()
	{
		// Detection runs only while the shared static fields are unset, so every later instance
		// reuses the first result.
		if (runtimeDistribution == null)
    	{
			// Edition is only ever set to the empty string, so a non-empty edition in a
			// requirement row never matches.
			runtimeEdition = "";
			
    		String[] pckgsLabels;
    		
    		File     redhatRelease;
    		File     redhatInittab;
    		File     suseRelease;
    		    		
    		redhatRelease   = new File("/etc/redhat-release");
    		redhatInittab   = new File("/etc/rc.d/init.d/");
    		suseRelease     = new File("/etc/SuSE-release");
    		
    		// Red Hat is tested first, so it wins if both release files exist.
    		if (redhatRelease.exists())
    		{
				runtimeDistribution = REDHAT_DISTRIBUTION;
    			
    			if (redhatInittab.isDirectory()) runtimeInitScriptsDir = "/etc/rc.d/init.d/";
    			else runtimeInitScriptsDir = "/etc/init.d/";
    		
    			pckgsLabels = null;
    			
    			try
    			{ 
    				// On IOException the labels stay null, and version and release fall back to
    				// the unknown values below. Only the first label is used.
    				pckgsLabels = RPMUtl.getPckgsLabel("redhat-release", false); 
    			} catch (IOException exc) {}
    			   
    			if (pckgsLabels != null && pckgsLabels.length > 0)
    			{
    				runtimeVersion = RPMUtl.getPckgVersionOnly(pckgsLabels[0]);
    				runtimeRelease = RPMUtl.getPckgReleaseAsString  (pckgsLabels[0]);
    			}
    		}
    		else if (suseRelease.exists())
    		{
        		runtimeDistribution = SUSE_DISTRIBUTION;
        		runtimeInitScriptsDir = "/etc/init.d/";
        			
    			try 
    			{
    				// If the second lookup fails, the version from the first may already be set.
    				runtimeVersion = RPMUtl.getPckgVersionOnly(RPMUtl.getPckgLabel("aaa_base"));
    				runtimeRelease = RPMUtl.getPckgReleaseAsString(RPMUtl.getPckgLabel("aaa_base"));
				} 
				catch (IOException exc) {}
    		}
    			
    		// Edition gets no fallback and stays empty.
    		if (runtimeDistribution == null) runtimeDistribution = UNKNOWN_DISTRIBUTION;
    		if (runtimeVersion == null || runtimeVersion.equals("")) runtimeVersion = UNKNOWN_VERSION;
    		if (runtimeRelease == null || runtimeRelease.equals("")) runtimeRelease = UNKNOWN_RELEASE;
    	}
			
		
	}

	/**
	 * Default constructor. Determines system info. 
	 *
	 */
	public LINUXSystem()
	{	
		setLINUXSystemInfo();
	}
	
	/**
	 * Get path to init scripts directory in system
	 * @return path to system init scripts direcotry
	 */
	public String getInitScriptsDir()
	{
		return runtimeInitScriptsDir;
	}
		
	/**
	 * Get system Distribution info that is determined at runtime
	 * @return String with operating system distribution info
	 */
	public String getSystemDistribution()
	{
		return runtimeDistribution;
	}
	
	/**
	 * Get system Release info that is determined at runtime
	 * @return String with operating system release info
	 */
	public String getSystemRelease()
	{
		return runtimeRelease;
	}
	
	/**
	 * Get system Version info that is determined at runtime
	 * @return String with operating system version info
	 */
	public String getSystemVersion()
	{
		return runtimeVersion;
	}
	
	/**
	 * Get system Edition info that is determined at runtime
	 * @return String with operating system edition info
	 */
	public String getSystemEdition()
	{
		return runtimeEdition;
	}
	
	/**
	 * Checks if current runtime system is RedHat
	 * @return boolean value, true if system is RedHat, else false
	 */
	public boolean isRedHat()
	{
		return REDHAT_DISTRIBUTION.equals(runtimeDistribution);
	}
	
	/**
	 * Checks if current runtime system is Suse
	 * @return boolean value, true if system is Suse, else false
	 */
	public boolean isSuse()
	{
		return SUSE_DISTRIBUTION.equals(runtimeDistribution);
	}
	
	
	
	/**
	 * Checks runtime system for compatibility against a list of supported systems.
	 * 
	 * @param	sysType	list of supported system to check
	 * @return index of the best matching entry, or -1 if none matches
	 */
	public int checkSystem(String [][] sysType)
	{
		int result[] = new int[2];
		int compVal;
		int compIndex;
		int resChecked;
		
		resChecked = 0;
		result[0] = -1;
		result[1] = -1;
		compVal   = 0;
		compIndex = 0;
		
		for (int i = 0; i < sysType.length; i++)
		{
			compVal = 0;
			resChecked = sysType[i].length;
			
			// Each row needs at least three elements. A matching non-empty field adds 1, and a
			// mismatch subtracts the row length. For example, {"Red Hat","5",""} on Red Hat 5
			// scores 2, and with version 6 it scores 1-3=-2.
			if (sysType[i][0] != null && !sysType[i][0].equals(""))
			{
				if (sysType[i][0].equals(runtimeDistribution)) 
				{
					compVal += 1;
				}
				else
				{
					compVal -= resChecked;
				}
			}
				
			if (sysType[i][1] != null && !sysType[i][1].equals("")) 
			{
				if (sysType[i][1].equals(runtimeVersion)) compVal += 1;
				else compVal -= resChecked;	
			}
				
			if (sysType[i][2] != null && !sysType[i][2].equals(""))
			{
				if (sysType[i][2].equals(runtimeEdition)) compVal += 1;
				else compVal -= resChecked;
			}
			
			// Any mismatch gives at most 2-3=-1, so only rows without mismatches can beat the
			// starting -1. An all-empty row scores 0. On a tie the earlier row is kept.
			if (compVal > result[1])
			{
				result[0] = i;
				result[1] = compVal;
			}
			
		}
		
		compIndex = result[0];
	
		return compIndex;
	}
	
	/**
	 * Checks runtime system for compatibility against a list of supported systems,
	 * additionally rating the release given in sysType[i][3].
	 * 
	 * @param	sysType	list of supported system list (String [][]) to check with additional element in sysType[i][3]
	 * @return index of the best matching entry, or -1 if none matches
	 */
	public int checkSystemExtendedWithRelease(String [][] sysType)
	{
		int result[] = new int[2];
		int compIndex;
		int releaseChecked;
		
		releaseChecked = 0;
		result[0] = -1;
		result[1] = -1;
		compIndex = 0;
		
		for (int i = 0; i < sysType.length; i++)
		{
			releaseChecked = 0;
			
			if (sysType[i][0] != null && !sysType[i][0].equals(""))
			{
				// Distribution, edition and version must match exactly where given, or the row is
				// skipped.
				if (!sysType[i][0].equals(runtimeDistribution)) continue;
			}
					
			if (sysType[i][2] != null && !sysType[i][2].equals(""))
			{
				if (!sysType[i][2].equals(runtimeEdition)) continue;
			}
			
			if (sysType[i][1] != null && !sysType[i][1].equals("")) 
			{
				if (!sysType[i][1].equals(runtimeVersion)) continue;
				
				// The release is rated only when the row gives a version and has a fourth element.
				// Otherwise the row rates 0, which still beats -1.
				if (sysType[i].length > 3) releaseChecked = checkRelease(sysType[i][3]);
			}
			
			// Rows with a rated release score at least 1, so they outrank matching rows without
			// one. On a tie the earlier row is kept.
			if (releaseChecked > result[1])
			{
				result[0] = i;
				result[1] = releaseChecked;
			}
			
		}
		
		compIndex = result[0];
	
		return compIndex;
	}
	
	/**
	 * Checks if rpm-build is installed on the system (only checked on RedHat). 
	 * @return boolean value, true if it is else false
	 * @throws IOException
	 */
	public boolean checkRPMBuild()
	throws IOException
	{	
		if (isRedHat())
		{
			// Only Red Hat is queried, and an IOException from the lookup propagates.
			if (RPMUtl.getPckgLabel("rpm-build")!= null)
				return true;
			else return false;
		}
		
		else return true;
	}
	
	/**
	 * Rates the runtime release against a release requirement with an optional
	 * leading operator (">", ">=", "<", "<="; none means "=").
	 * @param releaseToCheck release requirement
	 * @return 0 if nothing to check, 1 if comparison failed, otherwise 2..4 (higher is better)
	 */
	public int checkRelease(String releaseToCheck)
	{
		int checkResult;
		
		checkResult = 0;
		
		if (releaseToCheck == null || releaseToCheck.equals("")) return checkResult;
		
		String operator = "";
		
		try
		{
			operator = releaseToCheck.substring(0, 1);
			if (!operator.equals(">") && !operator.equals("<") && !operator.equals("=")) operator = "";
		
			// With a one-character requirement, substring(1, 2) throws, and the catch keeps the
			// single-character operator.
			if ((operator.equals(">") || operator.equals("<")) && (releaseToCheck.substring(1, 2).equals("="))) operator = operator + "=";
		}
		catch (IndexOutOfBoundsException iobe) {}
		
		String release = releaseToCheck.substring(operator.length(), releaseToCheck.length());
		
		if (operator.equals("")) operator = "=";
		
		// checkResult1 > 0  runtimeRelease > release;  checkResult1 == 0  runtimeRelease == release;  checkResult1 < 0  runtimeRelease < release
			
		int checkResult1 = RPMUtl.rpmVerCmp(runtimeRelease, release);
		
		// Worked values: with ">=", a higher runtime release rates 4, an equal one 4, and a lower
		// one 2. Any other rpmVerCmp result rates 1.
		if (checkResult1 == 1) checkResult = (operator.startsWith(">")) ? 4 : 3;
		else if (checkResult1 == 0) checkResult = (operator.endsWith("=")) ? 4 : ((operator.equals(">")) ? 2 : 3);
		else if (checkResult1 == -1) checkResult = (operator.startsWith("<")) ? 4 : 2;
		else checkResult = 1;
			
		return checkResult;
	}

}
