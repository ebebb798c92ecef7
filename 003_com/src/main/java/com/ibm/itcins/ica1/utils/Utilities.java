/*
 * Static helpers for an installer built on the InstallShield wizard framework. One shared Wizard
 * reference is stored by setWizard and read by getWizard, the no-argument getServices and
 * resolveHost. Most helpers, though, reach wizard services through ICAInstGlobals and messages
 * through the ICAIns ShowMessage bundle. Version strings are always normalized to four parts
 * before they are stored or compared. The file helpers extract wizard resources to temporary
 * files, substitute %[key]% markers with wizard values, delete listed files or whole trees, and
 * build paths with exactly one separator between parts.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.product.ProductBean;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.util.ClassLocator;
import com.installshield.util.FileAttributes;
import com.installshield.util.FileUtils;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utilities  {

	/**
	 * Null until setWizard receives a WizardBean or a Wizard, so getServices() and getWizard()
	 * depend on that call having happened first.
	 */
	private static Wizard wizard = null;

	/**
	 * A bean stores the wizard it belongs to. Null or any other type leaves the previously stored
	 * wizard unchanged.
	 */
	public static void setWizard(Object obj) {
		if(obj != null){
			if (obj instanceof WizardBean) {
				wizard = ((WizardBean) obj).getWizard();
				return;
			}
	
			if (obj instanceof Wizard) {
				wizard = (Wizard) obj;
				return;
			}
		}
	}

	public static Wizard getWizard() {
		return wizard;
	}

	/**
	 * The checks run in order and the first match wins. ProductBean is tested by class name
	 * through isInstanceOf. Null or an unmatched type returns null.
	 */
	public static WizardServices getServices(Object obj) {
		WizardServices serv = null;
		if(obj != null){
			if (obj instanceof WizardServices) {
				serv = (WizardServices) obj;
			}
			else if (obj instanceof WizardBean) {
				serv = ((WizardBean)obj).getWizard().getServices();
			}
			else if (obj instanceof Wizard) {
				serv = ((Wizard)obj).getServices();
			}
			else if (isInstanceOf(obj , "com.installshield.product.ProductBean")) {
				serv = ((ProductBean)obj).getServices();
			}
		}
		return serv;
	}

	/**
	 * Dereferences the stored wizard, so it throws if setWizard has not stored one yet.
	 */
	public static WizardServices getServices(){
		return getWizard().getServices();
	}

	/**
	 * Adjacent delimiters yield no empty tokens, so "a,,b" split on "," gives {"a","b"}.
	 * countTokens sizes the array exactly before filling.
	 */
	public static String[] stringToArray(String string , String delimiters){
		StringTokenizer st = new StringTokenizer(string, delimiters);
		String[] newArray = new String[st.countTokens()];
		int i = 0;
		while(st.hasMoreElements()){
			newArray[i++] = (String)st.nextElement();
		}
		return newArray;
	}

	/**
	 * A string already wrapped in double quotes is returned as is, so quoting twice adds nothing.
	 * A lone quote character has length 1, so it is still wrapped.
	 */
	public static String quote(String str){
		if(str == null)return null;
		if(str.length()>1 && str.startsWith("\"") && str.endsWith("\""))return str;
		return "\"" +str+ "\"";
	}

	public static String getPrefix(){
		return BldUtil.getPrefix();
	}

	public static boolean isWindows() {
		// Upper-casing makes the match independent of how the JVM capitalizes the OS name.
		String winString = System.getProperty("os.name", "").toUpperCase();
		if (winString.startsWith("WINDOWS"))
			return true;
		else return false;
	}

	public static boolean isUnix(){
		// Depends only on the prefix returned by BldUtil; any prefix other than AIX or LINUX
		// counts as not Unix.
		String prefix = getPrefix();
		if (prefix.startsWith("AIX") || prefix.startsWith("LINUX"))
			return true;
		else return false;
	}

	public static Object instantiate(String className) {
		return BldUtil.instantiate(className);
	}

	/**
	 * Rewrites the file in place, replacing each %[key]% with the wizard value for key. A key
	 * without a value keeps its marker text verbatim. A start marker with no later ]% stops
	 * scanning, and the rest of the line is kept unchanged. For example, "set X=%[home]%\bin" with
	 * home set to C:\app becomes "set X=C:\app\bin". The file is written back only after a
	 * substitution, and the return value says whether that happened.
	 */
	public static boolean replaceBatFiles(String filename)
	throws com.installshield.wizard.service.ServiceException
{
	boolean replaced=false;
	String[] batCommands = null;

	FileService fileSrv = (FileService) ICAInstGlobals.getServices().getService("fileService");
	String restOfLine = null;

	String outputStr = null;
	String startMarker = "%[" ;
	String endMarker= "]%";
	// set once any line of the file got a value substituted
	boolean replacedLine=false;
	if(fileSrv.fileExists(filename) ){
		//read well formated  - means that this file is not binary
		batCommands = fileSrv.readAsciiFile(filename);
		for (int i = 0; i< batCommands.length ; i++){
			if (batCommands[i] == null) continue;
			outputStr="";
			restOfLine= batCommands[i];
			// found the start marker at all in String
			int j = restOfLine.indexOf(startMarker);
			if(j >= 0){
				String beforeReplace="";
				while (j>=0){
					// Only the text between the previous marker and this one; earlier text is
					// already in outputStr.
					beforeReplace=restOfLine.substring(0 , j);
					// Check first one
					int k = restOfLine.indexOf(endMarker, j + startMarker.length());
					if( k < 0) break;
					// The key is everything between the markers, so "%[a b]%" looks up the key "a
					// b".
					String keyName=restOfLine.substring(j+startMarker.length(), k);
					Object getValue=ICAInstGlobals.getServices().getValue( keyName );
					// Cuts the line past this marker so the next indexOf finds the following
					// marker instead of this one again.
					restOfLine=restOfLine.substring(k+endMarker.length());
					if( getValue != null){
						outputStr+=beforeReplace + getValue.toString();
						replacedLine=true;
					} else {
						outputStr+=beforeReplace + startMarker + keyName + endMarker;
					}
					j = restOfLine.indexOf(startMarker);
				}
				outputStr+=restOfLine;
				if( replacedLine ) batCommands[i] = outputStr;
			}
		}
		if( replacedLine ){
			replaced=true;
			// All lines are written back, including those without markers.
			fileSrv.createAsciiFile(filename, batCommands);
		}
	}
	if(replaced){
		return true;
	} else {
		return false;
		}
}

	/**
	 * Pads the version to four parts with "0" and drops extra parts. For example, {"5","1"} gives
	 * major 5, minor 1, maintenance 0, update 0. A null formatted string is stored as "", and a
	 * null version array returns null without building a key.
	 */
	public static SoftwareObjectKey createSoftwareObjectKey(String uid, String[] versionNumbers, String versionFormatted,int instance)
	{
		if (versionNumbers == null) return null;

		SoftwareObjectKey soKey = new SoftwareObjectKey();
		SoftwareVersion sVersion1 = new SoftwareVersion();

		String[] temp4VersionNumbers = new String[4];
		int cntSoftObjKey = versionNumbers.length;
		for (int i = 0; i < temp4VersionNumbers.length; i++)
			if (i < cntSoftObjKey) temp4VersionNumbers[i] = versionNumbers[i];
			else temp4VersionNumbers[i] = "0";

		sVersion1.setMajor(temp4VersionNumbers[0]);
		sVersion1.setMinor(temp4VersionNumbers[1]);
		sVersion1.setMaintenance(temp4VersionNumbers[2]);
		sVersion1.setUpdate(temp4VersionNumbers[3]);

		if(versionFormatted == null) versionFormatted = "";
		sVersion1.setFormatted(versionFormatted);

		soKey.setUID(uid);
		soKey.setVersion(sVersion1);
		soKey.setInstance(instance);
		return soKey;
	}

	public static int compareVersion(String s1, String s2)
	{
		// Returns -1 if s1 is lower, 0 if both are equal, 1 if s1 is higher
		int[] i1 = stringVRMFtoIntArray(s1);
		int[] i2 = stringVRMFtoIntArray(s2);

		for (int i = 0; i < 4; i++){
			if (i1[i] < i2[i]) return -1;
			if (i1[i] > i2[i]) return 1;
		}

		return 0;
	}

	/**
	 * Splits on dots and parses each token as an int. A token that is not a plain number
	 * contributes its leading digits, so "3b" becomes 3 and "beta" becomes 0. The result always
	 * has four entries: missing parts are 0 and parts after the fourth are dropped. A null version
	 * gives {0,0,0,0}.
	 */
	public static int[] stringVRMFtoIntArray (String version)
	{
	if (version == null) version = "";
	StringTokenizer  stt = new StringTokenizer(version, ".");
	int[] intVersion = new int[stt.countTokens()];
	String token = "";
	String token2 = "";
	int i = 0;
	int j = 0;
	int k = 0;
	while (stt.hasMoreTokens()){
		try {
			token = stt.nextToken();
			k = Integer.parseInt(token);
		}
		catch (NumberFormatException exception){
			// use the leading digits of the token
			token2 = "";
			// The loop stops at the first non-digit and parses the digits gathered so far. An
			// empty prefix makes parseInt fail, which yields 0.
			for (j = 0; j < token.length(); j++){
				char ch = token.charAt(j);
				if (Character.isDigit(ch)){
					token2 = token2 + ch;
				}
				else {
					try {
						k = Integer.parseInt(token2);
					}
					catch (NumberFormatException exception2){
						k = 0;
					}
					break;
				}
			}
		}
		intVersion[i] = k;
		i++;
	}
	// Fixed length four, so callers such as compareVersion can index 0 to 3 without checking.
	int[] intVersionFixed = new int[4];
	for (j = 0; j < intVersionFixed.length; j++)
		if (j < intVersion.length) intVersionFixed[j] = intVersion[j];
		else intVersionFixed[j] = 0;

	return intVersionFixed;
	}

	/**
	 * Each line of fileWithFiles is appended directly to installLocation, so one of them must
	 * supply the separator. On Unix, directories go through Utl.rmdir; elsewhere they go through
	 * FileService.deleteDirectory. Plain files are deleted through the service. A failed deletion
	 * is ignored when the entry is gone afterwards and rethrown when it still exists.
	 */
	public static void cleanFiles(String installLocation, String fileWithFiles) throws com.installshield.wizard.service.ServiceException, java.io.IOException {
		FileService fileSrv = ICAInstGlobals.getFileService();
		Utl cycUtl = Utl.instantiate();
		String[] delFiles = fileSrv.readAsciiFile(fileWithFiles);
		// A line naming a path that does not exist is skipped silently.
		for(int i = 0 ; i < delFiles.length ; i++)
			if(fileSrv.fileExists(installLocation + delFiles[i]))
				try {
					if (fileSrv.isDirectory(installLocation + delFiles[i]))
						if (isUnix())
							cycUtl.rmdir(installLocation + delFiles[i], null, null);
						else
							fileSrv.deleteDirectory(installLocation + delFiles[i], false, true);
					else
						fileSrv.deleteFile(installLocation + delFiles[i]);
				} catch (ServiceException se) {
					if(fileSrv.fileExists(installLocation + delFiles[i]))
						throw se;
				} catch (IOException ie) {
					if(fileSrv.fileExists(installLocation + delFiles[i]))
						throw ie;
				}
	}

	/**
	 * Returns "" both for an unset variable and when the system utility service fails. A failure
	 * is also written to the log.
	 */
	public static String getEnvironmentVariable( String envName) {
		String envValue=null;
		try {
			envValue = ((SystemUtilService) ICAInstGlobals.getService("systemUtilService"))
			.getEnvironmentVariable(envName);
		} catch (com.installshield.wizard.service.ServiceException e) {
			ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] {e.toString()} , null));
		}
		if( envValue == null ) {
			envValue = "";
		}
		return( envValue);
	}

	/**
	 * Caches the Class looked up by findInstallerDirectory so the name lookup runs only once.
	 */
	static Class utilitiesClass;

	/**
	 * Locates the classpath entry that holds this class and returns its parent directory with a
	 * trailing separator. An archive location is cut at '!' first. Any exception leaves the result
	 * "". Separators are normalized to the platform one, and a trailing "/./" is collapsed, so
	 * "/opt/inst/./" becomes "/opt/inst/".
	 */
	public static  String findInstallerDirectory()
	{
	String path = null;
	try {
		FileService fileSrv = (FileService) ICAInstGlobals.getService("fileService");
		String dir = null;
		String str = System.getProperty("java.class.path");

		ClassLocator cl = new ClassLocator(str);

		Class c;
		c = utilitiesClass != null ? utilitiesClass : (utilitiesClass = classForName("com.ibm.itcins.ica1.utils.Utilities"));
		String className = c.getName();
		String locatedClass = cl.findClass(className);
		if( locatedClass != null ){
			 // strip the entry part of an archive location
			 int excl = locatedClass.indexOf('!');
			 if( excl >= 0 ){
				locatedClass = locatedClass.substring(0, excl);
			}
		}
		if (locatedClass != null ) dir =  fileSrv.getParent(locatedClass);
		else dir = null;
		path = dir;
	} catch (Exception e) {	}

	if( path == null ) path = "";
	String sep = System.getProperty("file.separator");
	char fileSep = sep.charAt(0);
	path = path.trim();
	path = path.replace('/' , fileSep);
	path = path.replace('\\' , fileSep);
	// An empty path stays "" rather than becoming a bare separator.
	if(path.length() > 0)
	 if(!path.endsWith(sep)) path += sep;
	if(path.endsWith(sep + "." + sep)) path = path.substring(0,path.length()-2);
	return path;
	}

	/**
	 * Replaces the file's attributes with a fixed mask through the file service. A
	 * ServiceException from the service propagates to the caller.
	 */
	public static void setScriptPermission(String script) throws com.installshield.wizard.service.ServiceException
	{
		int fileMask = 367;
		FileService fileSrv = (FileService) ICAInstGlobals.getService("fileService");
		FileAttributes attrs = new FileAttributes();
		attrs.setAttributes(fileMask);
		fileSrv.setFileAttributes(script,attrs);
	}

	/**
	 * Same mechanism as setScriptPermission, but with a different fixed mask for configuration
	 * files.
	 */
	public static void setConfigFilePermission(String conFile) throws com.installshield.wizard.service.ServiceException
	{
		int fileMask = 75;
		FileService fileSrv = (FileService) ICAInstGlobals.getService("fileService");
		FileAttributes attrs = new FileAttributes();
		attrs.setAttributes(fileMask);
		fileSrv.setFileAttributes(conFile,attrs);
	}

	/**
	 * Produces one header row with two 300-pixel columns whose captions come from the ICAIns
	 * bundle. The trailing trim makes no difference because the text has no surrounding spaces.
	 */
	public static String tableHeadHTML(){
		StringBuffer sb = new StringBuffer("");
		sb.append("<TR>");
		sb.append("<TH ALIGN=\"left\" VALIGN=\"top\" WIDTH=\"300\" >");
		sb.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.htmlHeadPid" , null , null));
		sb.append("</TH>");
		sb.append("<TH ALIGN=\"left\" VALIGN=\"top\" WIDTH=\"300\" >");
		sb.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.htmlHeadCommand" , null , null));
		sb.append("</TH>");
		sb.append("</TR>");
		return sb.toString().trim();
	}

	/**
	 * Joins the parts with exactly one separator between neighbours. On Unix,
	 * {"/opt/","/app","bin"} gives "/opt/app/bin". A part that is only a separator, following a
	 * trailing separator, adds nothing. A null or empty array returns null.
	 */
	public static String concatenateDirFile(String[] sDirFiles){
		String fileSeparator = File.separator;

		if( sDirFiles == null || sDirFiles.length == 0) return null;
		String retString = sDirFiles[0];
		int j = sDirFiles.length;

		for(int i = 1 ; i < j ; i++){

			if(!retString.endsWith(fileSeparator)){
				if(!sDirFiles[i].startsWith(fileSeparator)){
					retString += fileSeparator + sDirFiles[i];
				} else {
					retString += sDirFiles[i];
				}
			} else {
				if(!sDirFiles[i].startsWith(fileSeparator)){
					retString += sDirFiles[i];
				} else {
					if(sDirFiles[i].length() > 1)
						retString += sDirFiles[i].substring(1,sDirFiles[i].length());
				}
			}
		}
		return retString;
	}

	/**
	 * A null or empty directory returns filePath unchanged, and an empty file part returns
	 * dirPath. Otherwise exactly one separator joins the two, so "a/" plus "/b" gives "a/b" on
	 * Unix.
	 */
	public static String concatenateDirFile(String dirPath, String filePath){
		String fileSeparator = File.separator;
		String retString = "";
		if( dirPath == null || dirPath.length() == 0) return filePath;
		if( filePath == null || filePath.length() == 0) return dirPath;

		if(dirPath.endsWith(fileSeparator)){
			if(!filePath.startsWith(fileSeparator)){
				retString = dirPath + filePath;
			} else {
				if(filePath.length() > 1)
					retString = dirPath + filePath.substring(1,filePath.length());
				else
					retString = dirPath ;
			}
		} else {
			if(!filePath.startsWith(fileSeparator)){
				retString = dirPath + fileSeparator + filePath;
			} else {
				retString = dirPath + filePath;
			}
		}
		return retString;
	}

	/**
	 * Copies the first four entries and pads with "0", so {"2"} becomes {"2","0","0","0"}. The
	 * input array is left untouched.
	 */
	public static String[] validateVersion(String[] inVersion){
		int lnVersion = inVersion.length;

		String[] retVersion = new String[4];

		for (int i = 0; i < retVersion.length; i++){
			if (i < inVersion.length) retVersion[i] = inVersion[i];
			else retVersion[i] = "0";
		}

		return retVersion;
	}

	/**
	 * Repeats the line break inInt times, so zero or a negative count gives "". The break style
	 * depends on the installationType global.
	 */
	public static String getNewLineCh(int inInt){
		int installationType = ICAInstGlobals.getInt("installationType");
		String st="";
		for (int i = 0; i<inInt;i++){
			// installation type 0 uses HTML line breaks
			if(installationType == 0){
				st+="<br>";
			} else {
				st+="\n";
			}
		}
	return st;
	}

	public static String getNewLineCh(){
		int inInt=1;
		return getNewLineCh(inInt);
	}

	/**
	 * new Boolean(String) is true only for "true", ignoring case. So with patch set to "true" the
	 * key "X" becomes "XFix", and any other value keeps "X".
	 */
	public static String newOrFixMessage(String msgName, String replacements[], String defaultMsg ){
		String refreshMsgName =null;
		String patchVal = ICAInstGlobals.getServices().resolveString("$P(patch)");
		Boolean fixUpgr = new Boolean( patchVal);
		if(!fixUpgr.booleanValue()) refreshMsgName = msgName;
		else refreshMsgName=msgName + "Fix";
		return ShowMessage.gi("ICAIns").resolve( refreshMsgName , replacements , defaultMsg );
	}

	/**
	 * Deletes a file or directory tree and ignores every failure. On Windows it recurses with
	 * java.io.File. On other systems it runs /bin/rm -rf on the absolute path. A null or blank
	 * argument does nothing.
	 */
	public static void deleteAllYouCan(String delDir){

		if ((delDir == null) || (delDir.trim().length() == 0)) return;
		String totalName = new File(delDir.trim()).getAbsolutePath();
		File fileDir=new File(totalName) ;

		if (isWindows()){
			try {
				if(!fileDir.exists() ) return;
				if(!fileDir.isDirectory() ) {
					fileDir.delete();
					return;
				}

				// never delete a root directory
				String prnt = fileDir.getParent();
				// For a path such as C:\ getParent returns null, so the method returns before
				// listing anything.
				if(prnt == null || prnt.equals(fileDir.getPath()) ) return;

				String [] files = fileDir.list();

				if( files != null && files.length > 0 ){
					 for(int i = 0 ; i < files.length; i++){
					 try{
						// recurse into subdirectories
						File currFile = new File(fileDir , files[i]);
						if(currFile.isDirectory()) {
						deleteAllYouCan(currFile.getPath());
						} else {
						currFile.delete();
						}
					 } catch(Exception ex) {
					 }
					}
				}
				// Deleting the directory fails quietly if any entry inside it could not be
				// removed.
				fileDir.delete();
				return;
			} catch(Exception ex){
				return;
			}
		}
		// Reached only on non-Windows systems, since the Windows branch always returns.
		ProcUtl procUtl = new ProcUtl();
		String cmdStr[] = new String[3];
		cmdStr[0] = "/bin/rm";
		cmdStr[1] = "-rf";
		cmdStr[2] = totalName;
		try {
		procUtl.execcmd(cmdStr, true , null , null , null);
		} catch (Exception ex){
		}
		return;
	}

	/**
	 * On Windows, returns the canonical path with slashes normalized by ICAStringUtils, and passes
	 * it through quoteOrUnquote when it is meant for a command line. Any exception, and every
	 * non-Windows system, leaves the name as given.
	 */
	public static String getFileLongName(String fileName, boolean forExec)
	{
	if( isWindows()) {
		try {
			fileName = ICAStringUtils.goodSlashes(new java.io.File(fileName).getCanonicalPath());
			if (forExec) fileName = ICAStringUtils.quoteOrUnquote(fileName);
		} catch( Exception e){}
	}
	return fileName;
	}

	public static String getFileLongName(String fileName)
	{
		return getFileLongName(fileName , false );
	}

	/**
	 * The path comes from the wizard log's output setting.
	 */
	public static String getLogFileLongName(boolean forExec){
		return getFileLongName(ICAStringUtils.goodSlashes(ICAInstGlobals.getWizard().getWizardLog().getLogOutput()), forExec);
	}

	public static String getLogFileLongName(){
		return getLogFileLongName(false);
	}

	/**
	 * Uses the command-line form of the log path in the message.
	 */
	public static String getSeeLogMessage(){
		return ShowMessage.gi("ICAIns").resolve("ICAInstall.Errors" , new String[] {getLogFileLongName(true)} , null);
	}


	/**
	 * Returns null when the temporary directory's partition has room, and a localized message
	 * otherwise. availSpace stays -1 when the temp dir is blank or any lookup throws, which
	 * produces the "cannot find out" message. The requirement is converted to bytes before
	 * comparing, so 100 MB means 104857600.
	 */
	public static String checkTempSpace(int requiredSpaceMB , WizardBean bean) {

		int KB = 1024;
		int MB = KB * KB;
		String errorMsg = null;
		long availSpace= -1;
		String outputPartition = null;
		FileService fSrv=null;

		try {
			fSrv = (FileService)bean.getServices().getService("fileService");
			String tmpDir = FileUtils.getTempDir();
			if (tmpDir != null && tmpDir.trim().length() >0){
				tmpDir = new File(tmpDir).getAbsolutePath();
				outputPartition = fSrv.getPartitionName(tmpDir,fSrv.getPartitionNames());
				availSpace = fSrv.getPartitionFreeSpace(outputPartition);
			}
		} catch (Throwable th) {
			availSpace = -1;
		}

		if(availSpace < 0) {
			errorMsg = "Cannot find out available temporary disk space. Probably you have not enough.";
			try {
				errorMsg = ShowMessage.gi("ICAIns").resolve("ICAInstall.CannotFindOutAvailTempSpace" , null , errorMsg);
			} catch (Throwable th) {
			}
		} else if ( availSpace < requiredSpaceMB*(long)MB ){
			errorMsg = "Not enough temporary disk space.";
			try {

				// A trailing slash is stripped first so that "C:\" becomes "C:", and the colon
				// check then yields a drive message for "C".
				if (outputPartition.length() > 1 && ( outputPartition.endsWith("/") || outputPartition.endsWith("\\")))
					outputPartition = outputPartition.substring(0, outputPartition.length() - 1 );

				if (outputPartition.endsWith(":")) {
					String outputPartition1 = outputPartition.substring(0, outputPartition.length() - 1 );
					outputPartition = ShowMessage.gi("ICAIns").resolve("ICAInstall.drive" , new String[] {outputPartition1} , "drive " + outputPartition1);
				}
				// The English text is only the fallback handed to resolve for when the key is
				// missing.
				errorMsg = ShowMessage.gi("ICAIns").resolve("ICAInstall.NoEnoughAvailTempSpace" , new String[] {outputPartition,outputPartition} ,
					"Not enough temporary disk space on " + outputPartition + ". " +
					"Please make more free space on " + outputPartition + ", or try using " +
					"-is:tempdir to use a temporary directory on a partition with more disk space" );
			} catch (Throwable th) {
			}
		} else {
			errorMsg = null;
		}

		return errorMsg;
	}

	/**
	 * Always returns a new array one longer than the input, even when newString is null. Only a
	 * null array with a null string gives an empty array.
	 */
	public static String[] addStringToStringArray(String[] strArray ,String newString){
		String[] newArray;

		if (strArray == null){
			if (newString == null)
				newArray = new String[0];
			else {
				newArray = new String[1];
				newArray[0] = newString;
			}
		}
		else {
			newArray = new String[strArray.length + 1];
			System.arraycopy( strArray , 0 , newArray , 0 , strArray.length );
			newArray[newArray.length - 1] = newString;
		}
		return newArray;
	}

	public static String resolveHost(String host, boolean resolveIP){
		// A blank host becomes "localhost". The trimmed input is returned unchanged if any lookup
		// fails.
		if(host == null || host.trim().length() == 0) host = "localhost";
		host = host.trim();
		String retHost = host;

		InetAddress ia = null;
		try {
			// Both loopback spellings go through getLocalHost, so the machine's own name or
			// address comes back rather than the loopback one.
			if( host.equals("localhost") || host.equals("127.0.0.1")){
				ia = InetAddress.getLocalHost();
			} else {
				ia = InetAddress.getByName(host);
			}

			if( resolveIP )
				retHost = ia.getHostAddress();
			else
				retHost = ia.getHostName();
		} catch( Exception e){}
		return retHost;
	}

	/**
	 * The useIPAddress value decides between address and name. Values starting with y, or "true"
	 * or "1", choose the address. Values starting with n, or "false" or "0", choose the name.
	 * Anything else, including unset, keeps the address. The stored wizard is preferred over
	 * ICAInstGlobals when it is set.
	 */
	public static String resolveHost(String host){

		boolean resolveIP = true;
		Object oUseIPAddress = null;
		try {
			if(wizard != null) {
				oUseIPAddress = wizard.getServices().getValue("useIPAddress");
			} else {
				oUseIPAddress = ICAInstGlobals.getValueNull("useIPAddress");
			}
		} catch (Throwable th){
		}
		String sUseIPAddress = "";
		if (oUseIPAddress != null)  sUseIPAddress= oUseIPAddress.toString().toLowerCase();

		if(sUseIPAddress.startsWith("y") || sUseIPAddress.equals("true") || sUseIPAddress.equals("1")){
			resolveIP = true;
		} else if(sUseIPAddress.startsWith("n") || sUseIPAddress.equals("false") || sUseIPAddress.equals("0")){
			resolveIP = false ;
		}
		return resolveHost( host,  resolveIP);
	}

	/**
	 * A relative name is first located through ICAStringUtils.getSearchedFilePath. The archive's
	 * META-INF/application.xml is read as UTF-8 and scanned as plain text for the first
	 * display-name after the application tag. The result is trimmed, and null is returned when the
	 * file, the entry or the tags are missing.
	 */
	public static String getApplicationNameFromEar(String fileName) throws IOException {
		String ear_name = null;
		if( fileName != null && fileName.length() > 0) {

			String filePath = fileName;
			if( !( new File(fileName)).isAbsolute()){
				filePath = ICAStringUtils.getSearchedFilePath(fileName);
			}

			if( ( new File(filePath)).exists() ){
				ZipFile zip = new ZipFile( filePath );
				try {
					InputStream zipInput = null;
					Reader zipReader = null;
					ZipEntry zipentry = zip.getEntry("META-INF/application.xml");
					if( zipentry != null ) {
						zipInput = zip.getInputStream( zipentry );
						zipReader = new InputStreamReader(zipInput,"UTF-8");
						String inputString = "";
						char buf[] = new char[4096];
						int rCount = 0;
						do {
							rCount = zipReader.read(buf);
							if (rCount > 0) {
								String inpStr = new String(buf, 0, rCount);
								inputString += inpStr;
							}
						} while (rCount > 0);

						rCount = 0;
						zipReader.close();
						zipReader = null;
						zipInput.close();
						zipInput = null;

						zip.close();
						// Set to null so the finally block does not close the archive a second
						// time.
						zip = null;

						// Flattening line breaks and tabs lets the search match tags whose text
						// spans several lines.
						String str= inputString.replace('\r',' ').replace('\n',' ').replace('\t',' ');
						String prevPart = "<application";
						String firstPart = "<display-name>";
						String endPart = "</display-name>";
						int prIndex = str.indexOf(prevPart);

						if(prIndex>=0){
							int fiIndex = str.indexOf(firstPart,prIndex+prevPart.length());
							if(fiIndex>=0){
								int beInd= fiIndex+firstPart.length();
								int enInd=str.indexOf(endPart,beInd);
								if(enInd>=0){
									ear_name = str.substring(beInd,enInd).trim();
								}
							}
						}
					}
				} finally {
					if( zip != null ) zip.close();
				}
			}
		}
		return ear_name;
	}

	/**
	 * For keys present in both sets, the destination value is overwritten with the source value
	 * when they differ other than by case. Keys only in the source are not added. The destination
	 * object itself is modified and returned, so dest "Yes" with src "yes" stays "Yes".
	 */
	public static Properties mergeProperties(Properties destProperties , Properties srcProperties){
		Properties retProperties = new Properties();
		Enumeration eSrcProps = srcProperties.keys();
		Enumeration eDstProps = destProperties.keys();
		while (eSrcProps.hasMoreElements()){
			String currSkey = (String)eSrcProps.nextElement();
			if (destProperties.containsKey(currSkey)){
				String currDkey = destProperties.getProperty(currSkey);
				String currSval = srcProperties.getProperty(currSkey);
				if(currDkey != null && currSval != null && !currDkey.equalsIgnoreCase(currSval))
					destProperties.setProperty(currSkey, currSval);
			}
		}
		return destProperties;
	}


	/**
	 * Loading by name turns an unavailable class into false instead of an error. A null object is
	 * never an instance.
	 */
	public static boolean isInstanceOf(Object obj , String className){
	if (obj != null) {
		try {
			return Class.forName(className).isInstance(obj);
		} catch(Throwable th){
			return false;
		}
	}
	else return false;
	}

	/**
	 * Returns true when any address of host equals one of this machine's addresses, the loopback
	 * address or the getLocalHost address. Any lookup failure returns false.
	 */
	public static boolean isLocalHost(String host){
		try {

			InetAddress local = InetAddress.getLocalHost();

			// compare every address of this machine with the addresses of host
			InetAddress[] localAll = InetAddress.getAllByName(local.getHostName());
			int countLocal = 0;
			if ((localAll != null) && (localAll.length > 0)) countLocal = localAll.length;

			InetAddress[] remoteAll = InetAddress.getAllByName(host);
			int countRemote = 0;
			if ((remoteAll != null) && (remoteAll.length > 0)) countRemote = remoteAll.length;

			for (int i = 0; i < countLocal + 2; i++) {
				InetAddress current;
				if (i < countLocal) current = localAll[i];
					else if (i == countLocal) current = InetAddress.getByName("127.0.0.1");
						else current = local;

				for (int j = 0; j < countRemote; j++)
					if (current.equals(remoteAll[j])) return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Only for the AWT wizard UI, whose frame is obtained by calling getFrame reflectively. The
	 * frame grows 10 pixels taller and is restored to its old size, which forces a relayout before
	 * validate. Every error is ignored.
	 */
	public static void forceFrameFalseResize(WizardBean wb) {

		try {

			if(!isInstanceOf(wb.getWizard().getUI(),
				"com.installshield.wizard.awt.AWTWizardUI")){
				return;
			}
			Frame frame =
				(Frame) wb.getWizard().getUI().getClass().getMethod(
				"getFrame", null).invoke(
				wb.getWizard().getUI(), null);
			Dimension size = frame.getSize();
			double width = size.getWidth();
			double height = size.getHeight();
			frame.setSize(new Dimension((int) width, (int) height + 10));
			frame.setSize(new Dimension((int) width, (int) height));
			frame.invalidate();
			frame.validate();
		} catch (Throwable ex) {
		}

	}

	 /**
	  * Extracts the wizard resource inFileSpec into a temporary file.
	  *
	  * @param inFileSpec name of the wizard resource to extract
	  * @param processBats if true, %[key]% markers in the file are replaced
	  * by the matching wizard values
	  * @param toDefineFile optional target name; it is resolved by the wizard
	  * services and, if relative, placed next to the temporary file
	  *
	  * @return name of the created file, quoted on non-Unix systems
	  */

	 public static String createTemporaryFile(String inFileSpec, boolean processBats, String toDefineFile)
		 throws IOException,
		 com.installshield.wizard.service.ServiceException {

		 String tempFile;
		 // The resource is looked up through the wizard and copied by FileUtils into a new
		 // temporary file.
		 URL currURL = ICAInstGlobals.getWizard().getResource(inFileSpec);
		 FileService fileSrv = (FileService) ICAInstGlobals.getService(
			 "fileService");
		 tempFile = FileUtils.createTempFile(currURL);
		 if (processBats) replaceBatFiles(tempFile);
		 if( toDefineFile != null && toDefineFile.length() > 0 ) {
			 // Resolving through the wizard services lets the target name contain wizard
			 // variables.
			 String toDeriveFile = ICAInstGlobals.getServices().resolveString(toDefineFile);
			 if( !(new File(toDeriveFile)).isAbsolute() ){
				 toDeriveFile = FileUtils.createFileName( (new File(tempFile)).getParent() , toDeriveFile);
			 }
			 fileSrv.copyFile( tempFile , toDeriveFile , true );
			 // After the copy only the target remains, and it becomes the returned name.
			 FileUtils.deleteTempFile( tempFile );
			 tempFile = toDeriveFile;
		 }

		 // set executable permission
		 if( isUnix()){
			 Utl.instantiate().setExecutePermisions( tempFile );
		 } else {
			 // On non-Unix systems the path is quoted so that names with spaces survive on a
			 // command line.
			 tempFile= quote( tempFile );
		 }

		 return tempFile;
	 }

	 /**
	  * Always processes markers and keeps the temporary name.
	  */
	 public static String createTemporaryFile(String inFileSpec)
		 throws IOException,
		 com.installshield.wizard.service.ServiceException {
		 return createTemporaryFile(inFileSpec , true , null);
	 }

	 /**
	  * Always processes markers before copying to the named target.
	  */
	 public static String createTemporaryFile(String inFileSpec, String toDefineFile)
		throws IOException,
		com.installshield.wizard.service.ServiceException {
		return createTemporaryFile(inFileSpec , true , toDefineFile);
	}


	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError so callers need no try
	 * block.
	 */
	static Class classForName(String name) {

		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException cnfe) {
		throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
