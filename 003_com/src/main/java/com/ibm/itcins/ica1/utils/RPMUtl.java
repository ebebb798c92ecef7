package com.ibm.itcins.ica1.utils;

import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class RPMUtl {
	
	private static String classCmd = null;
	private static int classCmdRc;
	private static String classCmdErr;
	private static String classCmdOut;
	
	public static String getCommand() {
		return classCmd;
	}
	
	public static String getMessage() {
		return classCmdOut + "\n" + classCmdErr;
	}
	
	private static String shellQuote(String s) {
		return "'" + String.valueOf(s).replace("'", "'\\''") + "'";
	}
	
	private static String shellQuoteWords(String s) {
		StringTokenizer words = new StringTokenizer(s);
		StringBuffer sb = new StringBuffer();
		while (words.hasMoreTokens()) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(shellQuote(words.nextToken()));
		}
		return sb.toString();
	}
	
	public static boolean checkRPMCompatibility() {
		String[] exps = new String[] { "NAME", "VERSION", "RELEASE" };
		
		String cmd = null;
		String executable = "/bin/rpm";
		String[] arguments = new String[] { "--querytags" };
		int rc = 0;
		StringBuffer stdout = new StringBuffer("");
		StringBuffer stderr = new StringBuffer("");
		ProcUtl exec = new ProcUtl();
		int tokenNumber = 0;
		
		//Check that rpm is installed on the machine
		cmd = executable;
		for(int i = 0, l = arguments.length; i < l; i++)
			cmd += " " + arguments[i];
		
		try {
			classCmd = cmd;
			rc = exec.execcmd(cmd, true, null, stdout, stderr);
			classCmdRc = rc;
			classCmdErr = stderr.toString();
			classCmdOut = stdout.toString();
			
			if (rc != 0)
				return false;
		} catch (IOException e) {
			return false;
		}
	
		//Whatever be the "rpm --querytags" output is, we want
		//assert that our required attributes are part of it.
		tokenNumber = exps.length;
		StringTokenizer tokenizer = new StringTokenizer(stdout.toString(), "\n");
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken();
			
			for(int i = 0; i < exps.length; i++) {
				if (line.equals(exps[i])) {
					tokenNumber--;
					break;
				}
			}
		}
	
		if (tokenNumber > 0)
			return false;

		return true;
	}
	
	/**
	 * Return the label of a package.
	 * @param name Expression of the package if any wildcard.
	 * @return Package name, first if there is a regular expression that returns more than one package.
	 * @throws IOException
	 */
	public static String getPckgLabel (String name) throws IOException {		
		String[] pckgs = getPckgsLabel(name, true);
		if (pckgs != null && pckgs.length > 0)
			return pckgs[0];
		else
			return null;
	}

	/**
	 * Return the labels of a packages.
	 * @param name Expression of the package if any wildcard.
	 * @param narrow If true, the query gives the latest installed packages, though the expression passed
	 * as the parameter name may be repreenting more than one packages, as a filter criterion.
	 * If false, the query will return only the packages installed and not any deleted versions of these packages,
	 * using the regular expression as a filter expression as well.
	 * @return Package name, first if there is a regular expression that returns more than one package.
	 * @throws IOException
	 */
	public static String[] getPckgsLabel (String name, boolean narrow) throws IOException {
		String cmd = null;
		String [] commands = null;
		int rc = 0;
		StringBuffer stdout = new StringBuffer("");
		StringBuffer stderr = new StringBuffer("");
		ProcUtl exec = new ProcUtl();
		String tmp = null;
		Vector res = new Vector();
	
		if (name != null && name.length() > 0) {
			if (! narrow)
				cmd = "rpm -q $(rpm -qa --last |awk '{print $1}' | grep -E " + shellQuote(name) + ") --queryformat '%{NAME}\\t%{VERSION}\\t%{RELEASE}\\n'";
			else
				cmd = "rpm -q $(rpm -q --last " + shellQuoteWords(name) + " |awk '{print $1}' ) --queryformat '%{NAME}\\t%{VERSION}\\t%{RELEASE}\\n'";

			classCmd = cmd;
			rc = exec.system(cmd, true, null, stdout, stderr);
			classCmdRc = rc;
			classCmdErr = stderr.toString();
			classCmdOut = stdout.toString();
			if (rc != 0 && rc != 1)
				throw new IOException(stderr.toString());
			
			StringTokenizer tokenizer = new StringTokenizer(stdout.toString(), "\n");
			while (tokenizer.hasMoreTokens()) {
				tmp = tokenizer.nextToken();
				if (new StringTokenizer(tmp, "\t").countTokens() == 3)
					res.addElement(tmp);
			}
	
			if (res.size() > 0) {
				String[] tmpArr = new String[res.size()];
				for(int i = 0; i < res.size(); i++)
					tmpArr[i] = (String)res.elementAt(i);
				return tmpArr; 
			} else
                return null;
		} else
			return null;
	}

	/**
	 * Return the label of a file, located in a particular package.
	 * @param pckgLabel Unique label of the package.
	 * @param filePathOnDisk Location of the file since booting with "/" as base location.
	 * @return Absolute path to file on the server, null if installed machine is not RPM driven or file is not in a package!
	 * @throws IOException
	 */
	public static String getFileFromPckgLabel (String pckgLabel, String filePathOnDisk) throws IOException {
		String cmd = "/bin/rpm -ql " + shellQuote(pckgLabel) + " | /bin/grep -E " + shellQuote(filePathOnDisk + "[[:space:]]*$");
		String[] commands = null;
		int rc = 0;
		StringBuffer stdout = new StringBuffer("");
		StringBuffer stderr = new StringBuffer("");
		ProcUtl exec = new ProcUtl();
		String tmp = null;
		int index = 0;
	
		classCmd = cmd;
		rc = exec.system(cmd, true, null, stdout, stderr);
		classCmdRc = rc;
		classCmdErr = stderr.toString();
		classCmdOut = stdout.toString();
		if (rc != 0)
			return null;
		StringTokenizer tokenizer = new StringTokenizer(stdout.toString().trim(), "\n");
		if (tokenizer.countTokens() > 0) {
			tmp = tokenizer.nextToken().trim();
			index = tmp.indexOf(filePathOnDisk);
			if (index >= 0)
				return tmp.substring(0, index).trim();
		}
		
		return null;
	}

	/**
	 * Check whether a package as described by name or part of a name exists in the RPM DB.
	 * @param name Regular expression of the package, with possible *.
	 * @return True if at least one search results return and false otherwise, or existence unknown.
	 * @throws IOException
	 */
	public static boolean existPckg(String name) throws IOException {
		if (getPckgLabel(name) == null)		
			return false;
		else
			return true;
	}

	/**
	 * Compare package versions.
	 * @param pckgVersion Actual version.
	 * @param reqVersion Required version.
	 * @param pckgType Package type, not used in the comparison.
	 * @return -2 if version is wrong, -1 if actual version is lower than required, 0 if actual version meets requirements otherwise 1.
	 */
	public static int cmpPckgVersions(String pckgVersion, String reqVersion, String pckgType) {
		StringTokenizer actualVer = null;
		StringTokenizer requiredVer = null;
		int pckgVerToken = -1;
		int reqVerToken = -1;

		// Check in putput provided format. Output format of the command should be : version.release
		if (pckgVersion == null || pckgVersion.trim().length() == 0 || reqVersion == null || reqVersion.trim().length() == 0)
			return -2;

		actualVer = new StringTokenizer(pckgVersion, ".");
		requiredVer = new StringTokenizer(reqVersion, ".");
		while (actualVer.hasMoreTokens() && requiredVer.hasMoreTokens()) {
			try {
				pckgVerToken = Integer.parseInt(actualVer.nextToken());
				reqVerToken = Integer.parseInt(requiredVer.nextToken());
			} catch (NumberFormatException e) {
				return -2;
			}

			if (pckgVerToken < reqVerToken)
				return -1;
			else if (pckgVerToken > reqVerToken)
				return 1;
		}
		// If versions are the same for the tokens already processed, than
		// the version with the least number of tokens passed is the lowest
		// unless tokens left are all zero.
		try {
			while (actualVer.hasMoreTokens())
				if ((Integer.parseInt(actualVer.nextToken())) != 0)
					return 1;
			while (requiredVer.hasMoreTokens())
				if ((Integer.parseInt(requiredVer.nextToken())) != 0)
					return -1;
		} catch (NumberFormatException e) {
			return -2;
		}

		return 0;
	}

	/**
	 * Given a package info, provide its version together with its release.
	 * @param pckgInfo Package info to process as resulted from "rpm -q" command package.
	 * @return <version>.<release>, the release being 0 when none is given.
	 */
	public static String getPckgVersion(String pckgInfo) {
		String defaultRelease = "0";
		StringTokenizer elements = null;
		
		if(pckgInfo != null && pckgInfo.trim().length() != 0) {
			elements = new StringTokenizer(pckgInfo, "\t");
			if (elements.countTokens() < 2)	
				return null;
			
			// get package name, version, release
			elements.nextToken();
			String version = elements.nextToken();
			try {
				defaultRelease = elements.nextToken();
			} catch(NoSuchElementException e) {
				;
			}

			return version + "." + defaultRelease;
		}
		
		return null;
	}
	
	/**
	 * Given a package info, provide its version without the release.
	 * @param pckgInfo Package info to process as resulted from "rpm -q" command package.
	 * @return <version> and not <version>.<release> 
	 */
	public static String getPckgVersionOnly(String pckgInfo) {
		String defaultRelease = "0";
		StringTokenizer elements = null;
		
		if(pckgInfo != null && pckgInfo.trim().length() != 0) {
			elements = new StringTokenizer(pckgInfo, "\t");
			if (elements.countTokens() < 2)	
				return null;
			
			// get package name, version, release
			elements.nextToken();
			String version = elements.nextToken();
			try {
				defaultRelease = elements.nextToken();
			} catch(NoSuchElementException e) {
				;
			}

			return version;
		}
		
		return null;
	}
	
	/**
	 * Given a package info, provide the package name that was queried for.
	 * @param pckgInfo Package info to process as resulted from "rpm -q" command package.
	 * @return Package name alone.
	 */
	public static String getPckgName(String pckgInfo) {
		String defaultRelease = "0";
		StringTokenizer elements = null;
		
		if(pckgInfo != null && pckgInfo.trim().length() != 0) {
			elements = new StringTokenizer(pckgInfo, "\t");
			if (elements.countTokens() < 1)	
				return null;
			
			// get package name
			return elements.nextToken();
		}
		
		return null;
	}	
	
	/**
	 * Given a package info, return the package level in RPM as an integer value.
	 * @param pckgInfo Package info to process.
	 * @return An integer value representing the release level.
	 */
	public static int getPckgRelease(String pckgInfo) {
		StringTokenizer elements = null;
		
		if(pckgInfo != null && pckgInfo.trim().length() != 0) {
			elements = new StringTokenizer(pckgInfo, "\t");
			if (elements.countTokens() < 3)	
				return -1;
			
			// get package name, version, release
			elements.nextToken();
			elements.nextToken();
			try {
				return Integer.parseInt(elements.nextToken());
			} catch(NumberFormatException e) {
				return -1;
			}
		}
		
		return -1;
	}

	
	/**
	 * Given a package info, return the package level in RPM as a string.
	 * @param pckgInfo Package info to process.
	 * @return An string value representing the release level, if one is found.
	 */
	public static String getPckgReleaseAsString(String pckgInfo) {
		StringTokenizer elements = null;
		
		if(pckgInfo != null && pckgInfo.trim().length() != 0) {
			elements = new StringTokenizer(pckgInfo, "\t");
			if (elements.countTokens() < 3)	
				return "";
			
			// get package name, version, release
			elements.nextToken();
			elements.nextToken();
			return elements.nextToken();
		}
		
		return "";
	}

	/**
	 * Erase a package, providing the package label as label.
	 * @param name Unique label of the package to remove.
	 * @throws IOException
	 * @throws CmdException
	 */
	public static void erasePckg(String name) throws IOException, CmdException {
		String cmd = null;
		String[] commands = null;
		String executable = "/bin/rpm";
		String[] arguments = null;
		int rc = 0;
		StringBuffer stdout = new StringBuffer("");
		StringBuffer stderr = new StringBuffer("");
		ProcUtl exec = new ProcUtl();
		int index = 0;
	
		if (name != null && name.length() > 0) {
			arguments = new String[] { " -e " + name };
			cmd = executable;
			for(int i = 0, l = arguments.length; i < l; i++)
				cmd += " " + arguments[i];
				
			classCmd = cmd;
			rc = exec.execcmd(cmd, true, null, stdout, stderr);
			classCmdRc = rc;
			classCmdErr = stderr.toString();
			classCmdOut = stdout.toString();
			if (rc != 0)
				throw new CmdException(rc, executable, arguments, stderr == null ? null : stderr.toString());
		}
	}

	/**
	 * Compare a list of packages with required list of packages.
	 * @param pckgs is an array of strings representing a list of pckg as per rpm -q <pckg> command.
	 * @param reqPckgs is an array of strings representing which pckgs are required or not i.e. may be taken care of by some building tool.
	 * @return Array of int representing comparison state of elements in required, regarding comparison with pckgs, see cmpPckgVersions;
	 * -2 when the required package is not installed.
	 */
	private static int[] cmpPckgs(String[] pckgs, String[] reqPckgs) {
		int[] result = null;
		int cmpStatus = -1;
		boolean installed = false;

		if (reqPckgs == null)
			return new int[0];
		else if (reqPckgs.length == 0)
			return new int[0];

		result = new int[reqPckgs.length];
		for (int i = 0; i < reqPckgs.length; i++) {
			installed = false;
			for (int j = 0; pckgs != null && j < pckgs.length; j++)
				// Only compare version when required package is installed.
				if (getPckgName(reqPckgs[i]).equals(getPckgName(pckgs[j]))) {
					installed = true;
					cmpStatus = cmpPckgVersions( getPckgVersion(pckgs[j]), getPckgVersion(reqPckgs[i]), "" );
					if (cmpStatus < 0)
						result[i] = -1;
					else if (cmpStatus == 0)
						result[i] = 0;
					else
						result[i] = 1;
					break;
				}

			if (! installed)
				result[i] = -2;
		}

		return result;
	}

	/**
	 * In respect to an array of required packages in reqPckgs, group together the subset of packages amongst pckgs
	 * that has the same version / is lower / higher than expected from reqPckgs matching records.
	 * @param pckgs is an array of strings representing a list of pckg as per rpm -q <pckg> command.
	 * @param reqPckgs is an array of strings representing which pckgs are required or not i.e. may be taken care of by some building tool.
	 * @param filter is an integer representing what the resulting array should filter for. -2 for missing packages, -1 for lower versions, 0 for same version and 1 for higher version.
	 * @return An array of groups of package info consisting of an array of size two of strings. When a required package is not installed, the first entry will hold null.<br>
	 * .  First array position will refer to installed package, second array position will refer to
	 * .  to corresponding package string given by reqPckgs. The size of the return array will be zero if no matching pckg identified.
	 */
	private static String[][] groupPckgs(String[] pckgs, String[] reqPckgs, int filter) {
		String[][] result = null;
		int[] classifiedPckgs = null;
		int index = 0;
		
		classifiedPckgs = cmpPckgs( pckgs, reqPckgs);
		
		for(int i = 0; i < classifiedPckgs.length; i++)
			if (classifiedPckgs[i] == filter)
				index++;
		result = new String[index][];
		
		index = 0;
		for (int i = 0; i < classifiedPckgs.length; i++) {
			if (classifiedPckgs[i] == filter) {
				// A required package that is not installed has no installed counterpart
				if (filter == -2) {
					result[index] = new String[2];
					result[index][0] = null;
					result[index++][1] = reqPckgs[i];
					continue;
				}
				inner1 : for (int j = 0; pckgs != null && j < pckgs.length; j++)
					if (getPckgName(reqPckgs[i]).equals(getPckgName(pckgs[j]))) {
						result[index] = new String[2];
						result[index][0] = pckgs[j];
						result[index++][1] = reqPckgs[i];
						break inner1;
					}
			}
		}
		
		return result;
	}

	/**
	 * In respect to an array of required packages in reqPckgs, get the subset of packages amongst pckgs that are missing.
	 * @param pckgs is an array of strings representing a list of pckg as per rpm -q <pckg> command.
	 * @param reqPckgs is an array of strings representing which pckgs are required or not i.e. may be taken care of by some building tool.
	 * @return Subset of reqPckgs for which missing packages should be installed. Array of size zero if no match found.
	 */
	public static String[] getMissingPckgs(String[] pckgs, String[] reqPckgs) {
		String[][] tmpArr = groupPckgs( pckgs, reqPckgs, -2);
		String[] result = new String[tmpArr.length];
		
		for(int i = 0; i < tmpArr.length; i++)
			result[i] = tmpArr[i][1];
		
		return result;
	}

	/**
	 * In respect to an array of required packages in reqPckgs, group together the subset of packages amongst pckgs
	 * that have a lower version as expected from reqPckgs matching records.
	 * @param pckgs is an array of strings representing a list of pckg as per rpm -q <pckg> command.
	 * @param reqPckgs is an array of strings representing which pckgs are required or not i.e. may be taken care of by some building tool.
	 * @return An array of groups of package info consisting of an array of size two of strings.
	 * .  First array position will refer to installed package for which having lower version than expected, second array position will refer to
	 * .  to corresponding package string given by reqPckgs. The size of the return array will be zero if no such pckg identified.
	 */
	public static String[][] getPckgsWithLowerVersionThanRequired(String[] pckgs, String[] reqPckgs) {
		return groupPckgs( pckgs, reqPckgs, -1);
	}

	/**
	 * In respect to an array of required packages in reqPckgs, group together the subset of packages amongst pckgs
	 * that have a higher version as expected from reqPckgs matching records.
	 * @param pckgs is an array of strings representing a list of pckg as per rpm -q <pckg> command.
	 * @param reqPckgs is an array of strings representing which pckgs are required or not i.e. may be taken care of by some building tool.
	 * @return An array of groups of package info consisting of an array of size two of strings.
	 * .  First array position will refer to installed package for which having higher version than expected, second array position will refer to
	 * .  to corresponding package string given by reqPckgs. The size of the return array will be zero if no such pckg identified.
	 */
	public static String[][] getPckgsWithHigherVersionThanRequired(String[] pckgs, String[] reqPckgs) {
		return groupPckgs( pckgs, reqPckgs, 1);
	}

	/**
	 * In respect to an array of required packages in reqPckgs, group together the subset of packages amongst pckgs
	 * that have the same version expected from reqPckgs matching records.
	 * @param pckgs is an array of strings representing a list of pckg as per rpm -q <pckg> command.
	 * @param reqPckgs is an array of strings representing which pckgs are required or not i.e. may be taken care of by some building tool.
	 * @return An array of groups of package info consisting of an array of size two of strings.
	 * .  First array position will refer to installed package for which having the same version as expected, second array position will refer to
	 * .  to corresponding package string given by reqPckgs. The size of the return array will be zero if no such pckg identified.
	 */
	public static String[][] getPckgsWithSameVersionAsRequired(String[] pckgs, String[] reqPckgs) {
		return groupPckgs( pckgs, reqPckgs, 0);
	}

	/**
	 * Given installed packages and required packages, categorize installed package against the needs !
	 * @param installedPckgs Array of installed packages.
	 * @param reqPckgs Array of packages expected to be installed.
	 * @return An hash table of four key of which each key has an array of strings as value whose arrangement represents the case of a combination of installed / required packages.<br>
	 * . Keys are as follows:<br>
	 * . pckgsMissing: Missing packages in comparison!<br>
	 * . pckgsLowerVersionThanRequired: Packages installed but with a lower version than expected.<br>
	 * . pckgsSameVersionAsRequired: Packages installed and of same version than expected.<br>
	 * . pckgsHigherVersionThanRequired: Packages installed but with a higher version than expected.<br>
	 * For each array given by values, it is arranged to give first the package as installed and second the package as given in reqPckgs.
	 */
	public static Hashtable categorizePckgs(String[] installedPckgs, String[] reqPckgs) {
		Hashtable result = new Hashtable();

		String[] pckgsMissing = getMissingPckgs(installedPckgs, reqPckgs);
		String[][] pckgsLowerVersionThanRequired = getPckgsWithLowerVersionThanRequired(installedPckgs, reqPckgs);
		String[][] pckgsSameVersionAsRequired = getPckgsWithSameVersionAsRequired(installedPckgs, reqPckgs);
		String[][] pckgsHigherVersionThanRequired = getPckgsWithHigherVersionThanRequired(installedPckgs, reqPckgs);
		
		result.put("pckgsMissing", pckgsMissing);
		result.put("pckgsLowerVersionThanRequired", pckgsLowerVersionThanRequired);
		result.put("pckgsSameVersionAsRequired", pckgsSameVersionAsRequired);
		result.put("pckgsHigherVersionThanRequired", pckgsHigherVersionThanRequired);
			
		return result;
	}
	
	/**
	 * Get the installation prefix for package.
	 * @param name Label of the package.
	 * @return Installation prefix. Returns null if no prefix set.
	 */
	public static String getPckgInstallPrefix(String name) throws IOException {
		String[] commands = null;
		int rc = 0;
		StringBuffer stdout = new StringBuffer("");
		StringBuffer stderr = new StringBuffer("");
		ProcUtl exec = new ProcUtl();
		String tmp = null;
	
		if (name != null && name.length() > 0) {
			tmp = "rpm -q " + shellQuote(name) + " --queryformat '%{INSTALLPREFIX}'";

			classCmd = tmp;
			rc = exec.system(tmp, true, null, stdout, stderr);
			classCmdRc = rc;
			classCmdErr = stderr.toString();
			classCmdOut = stdout.toString();
			if (rc != 0) {
				if (rc == 1)
					return null;
				else
                    throw new IOException(stderr.toString());
			} else
                return stdout.toString().trim();
		} else
            return null;

	}

	/**
	 * Install a package given its location.
	 * @param wizardPct Feedback UI ref to let UI updating the time that has elapsed for install operation.
	 * @param path Location of the package.
	 * @param opts Install options, can be NULL.
	 * @throws IOException I/O exception wrapping error message as given by stderr o/p.
	 * @throws CmdException Action unsuccessful due to a failing command exit code.
	 */
	public static void installPckg(ActionTimeBasedPercentEstimator wizardPct, String path, String[] opts) throws IOException, CmdException {
		int rc = 0;
		StringBuffer stdout = new StringBuffer("");
		StringBuffer stderr = new StringBuffer("");
		ProcUtl exec = new ProcUtl();
		String[] cmdArr = null;

		if (wizardPct != null)
			wizardPct.updateOperationState();
		
		if (path == null)
			path = "";

		if (opts == null || opts.length == 0) {
			cmdArr = new String[3];
			cmdArr[0] = "/bin/rpm";
			cmdArr[1] = "-U";
			cmdArr[2] = path;
		} else {
			cmdArr = new String[opts.length + 2];
			cmdArr[0] = "/bin/rpm";
			for(int i = 0; i < opts.length; i++)
				cmdArr[i + 1] = opts[i];
			cmdArr[cmdArr.length - 1] = path;
		}

		classCmd = "";
		for (int i = 0; i < cmdArr.length; i++)
			classCmd += " " + cmdArr[i];

		exec.execcmd(cmdArr, false, null, stdout, stderr);
		
		if (wizardPct != null) {
			// Make the wizard progression bar actively move only when running
			while (exec.isProcessRunning())
			{
				wizardPct.updateOperationState();
				wizardPct.sleep();
			}
			wizardPct.updateOperationState();
		}
		
		rc = exec.waitForProcess();
		
		classCmdRc = rc;
		classCmdErr = stderr.toString();
		classCmdOut = stdout.toString();
		
		if (rc != 0)
			throw new CmdException(rc, cmdArr, stderr == null ? null : stderr.toString());
		else if (wizardPct != null)
			wizardPct.updateOperationState();
	}

	/**
	 * Remove a package given its name.
	 * @param wizardPct Feedback UI ref to let UI updating the time that has elapsed for remove operation.
	 * @param name Name of the packages, name must be unique.
	 * @param opts Remove options, can be NULL
	 * @throws IOException I/O exception wrapping error message as given by stderr o/p.
	 * @throws CmdException Action unsuccessful due to a failing command exit code.
	 */
	public static void removePckg(WizardActionTimeBasedPercentEstimator wizardPct, String name, String[] opts) throws IOException, CmdException {
		int rc = 0;
		StringBuffer stdout = new StringBuffer("");
		StringBuffer stderr = new StringBuffer("");
		ProcUtl exec = new ProcUtl();
		String[] cmdArr = null;

		if (wizardPct != null)
			wizardPct.updateOperationState();
		
		if (name == null)
			name = "";

		if (opts == null || opts.length == 0) {
			cmdArr = new String[3];
			cmdArr[0] = "/bin/rpm";
			cmdArr[1] = "-e";
			cmdArr[2] = name;
		} else {
			cmdArr = new String[opts.length + 2];
			cmdArr[0] = "/bin/rpm";
			for(int i = 0; i < opts.length; i++)
				cmdArr[i + 1] = opts[i];
			cmdArr[cmdArr.length - 1] = name;
		}

		classCmd = "";
		for (int i = 0; i < cmdArr.length; i++)
			classCmd += " " + cmdArr[i];

		exec.execcmd(cmdArr, false, null, stdout, stderr);
		
		if (wizardPct != null) {
			// Make the wizard progression bar actively move only when running
			while (exec.isProcessRunning())
			{
				wizardPct.updateOperationState();
				wizardPct.sleep();
			}
			wizardPct.updateOperationState();
		}
		
		rc = exec.waitForProcess();
		
		classCmdRc = rc;
		classCmdErr = stderr.toString();
		classCmdOut = stdout.toString();
		
		if (rc != 0)
			throw new CmdException(rc, cmdArr, stderr == null ? null : stderr.toString());
		else if (wizardPct != null)
			wizardPct.updateOperationState();
	}

	/**
	  * Split a version string in to a major, minor, patch, and fixlevel used for comparison
	  * @param
	  *			version					The version to split.
	  * @returns
	  * 			major.minor.patch.fixlevel
	  * 			parsed version string
	  */

	public static int[] splitVersion(String version){
		if(version == null){
			return null;
		}
		int[] result = new int[4];
		//remove everything from the first non numeric character on, for example 4.0alpha1 -> 4.0
		int length = version.length();
		activeLoop:
		for(int i=0; i < length; i ++){

			char c = version.charAt(i);
			if ( Character.isDigit(c) || c == '.') {
				//version good
			} else {
				version = version.substring(0, i);
				break activeLoop;
			}
		}

		//Add buffer len to force having good integer array out of string token
		version = version +"....";
		StringTokenizer st = new StringTokenizer(version, ".", false);
		int i = 0;
		for(; i<4 ; i++){
			result[i] = 0;
			try {
				result[i] = Integer.parseInt(st.nextToken().trim());
				} catch (Exception e) {};
		}
		return result;
	}


	public static int checkVersionInstalled(String installedVer, String requiredVer){
		//For the case no installed version given or no package installed, then return conventional error code
		if(installedVer == null || installedVer.length() == 0){
			return -2;
		}

		int[] ifilever = splitVersion(installedVer);
		int[] ireqver = splitVersion(requiredVer);
		for(int i=0; i < 4; i ++){
			if(ifilever[i] < ireqver[i]){
				return -1;
			} else if(ifilever[i] > ireqver[i]){
				return 1;
			}
		}
		return 0;
	}

	/**
	 * RPM style version comparison. The strings are compared segment by segment, a segment being
	 * a run of digits or a run of letters; any other character separates segments.
	 *
	 * Return values: -2: input strings were bad, negative: ver1 < ver2, 0: ver1 == ver2, positive: ver1 > ver2
	 */
	public static int rpmVerCmp(final String ver1, final String ver2) {
		int i1 = 0;
		int i2 = 0;
		int vEpic1 = 0;
		int vEpic2 = 0;
		String vVer1 = "";
		String vVer2 = "";
		int rc = 0;

		if (ver1.equals(ver2)) {
			return 0;
		}

		while (i1 < ver1.length() && i2 < ver2.length()) {

			// Skip over separator characters.
			while (i1 < ver1.length() && !(Character.isLetterOrDigit(ver1.charAt(i1)))) {
				i1++;
			}
			while (i2 < ver2.length() && !(Character.isLetterOrDigit(ver2.charAt(i2)))) {
				i2++;
			}

			if ((i1 == ver1.length()) || (i2 == ver2.length())) {
				return -2;
			}
			final int start1 = i1;
			final int start2 = i2;

			final boolean oisnum;

			if (Character.isDigit(ver1.charAt(i1))) {
				// Numeric
				while (i1 < ver1.length() && Character.isDigit(ver1.charAt(i1))) {
					i1++;
				}
				while (i2 < ver2.length() && Character.isDigit(ver2.charAt(i2))) {
					i2++;
				}

				oisnum = true;
			} else {
				// Alphabetic
				while (i1 < ver1.length() && Character.isLetter(ver1.charAt(i1))) {
					i1++;
				}
				while (i2 < ver2.length() && Character.isLetter(ver2.charAt(i2))) {
					i2++;
				}

				oisnum = false;
			}

			// Segments of different kinds cannot be compared
			if (start2 == i2) {
				return -2;
			}
			String vStr1 = ver1.substring(start1, i1);
			String vStr2 = ver2.substring(start2, i2);

			if (oisnum) {
				// Throw out leading zeros
				int nZeros1 = 0;
				int nZeros2 = 0;

				while ((nZeros1 < vStr1.length()) && vStr1.charAt(nZeros1) == '0') {
					nZeros1++;
				}
				while ((nZeros2 < vStr2.length()) && vStr2.charAt(nZeros2) == '0') {
					nZeros2++;
				}

				vStr1 = vStr1.substring(nZeros1, vStr1.length());
				vStr2 = vStr2.substring(nZeros2, vStr2.length());

				// The number with more digits is the greater one
				if (vStr1.length() > vStr2.length()) {
					return 1;
				} else if (vStr1.length() < vStr2.length()) {
					return -1;
				}
			}

			rc = vStr1.compareTo(vStr2);
			if (rc != 0) {
				return rc;
			}
		}

		// The string with segments left over is the greater one
		if (i1 < ver1.length()) {
			return 1;
		}
		if (i2 < ver2.length()) {
			return -1;
		}

		return 0;
	}

}
