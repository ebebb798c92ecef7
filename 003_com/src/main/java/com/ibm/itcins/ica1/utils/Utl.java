package com.ibm.itcins.ica1.utils;

import com.installshield.product.ProductException;
import com.installshield.util.FileUtils;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;

/**
 * InstallShield implementation of Utilities
 */
public class  Utl
{
    //--------------------------------------------------------------------------
    // Instance Variables
    //--------------------------------------------------------------------------

    // ------------------------------------------------
    // Runtime services facility
    // ------------------------------------------------
    protected WizardServices wizardServices = null;

    
    //--------------------------------------------------------------------------
    // Utlities
    //--------------------------------------------------------------------------

    /**
     * Used for instantiation objects at runtime.
     * @return names of the classes associated with this service.
     */
    public static String[] involvedClasses() {

        // Each Class is looked up once and cached in a static field; a missing class ends the call
        // with NoClassDefFoundError from classForName.
        return new String[] {
            // class dependencies
            (bldUtilClass == null ?
            (bldUtilClass = classForName("com.ibm.itcins.ica1.utils.BldUtil")) :
            bldUtilClass).getName(),
            (icaInstGlobalsClass == null ?
            (icaInstGlobalsClass = classForName("com.ibm.itcins.ica1.utils.ICAInstGlobals")) :
            icaInstGlobalsClass).getName()
        };
    }
    
    /**
     * @return a new instance of Utl
     */
    public static Utl instantiate() {

        // instantiate a new instance
        return (Utl)BldUtil.instantiate(
            (utlClass == null ? (utlClass =
            classForName("com.ibm.itcins.ica1.utils.Utl")) : utlClass).getName()
        );    
    }
    
    /**
     * @return a new instance of Utl
     */
    public static Utl instantiate(Object serviceInstance) {

        // instantiate a new instance
        Utl instance = (Utl)BldUtil.instantiate(
            (utlClass == null ? (utlClass =
            classForName("com.ibm.itcins.ica1.utils.Utl")) : utlClass).getName()
        );    
        // wizard services
        instance.wizardServices = BldUtil.getServices(serviceInstance);
        // Only this overload sets wizardServices, and checkXPermission depends on it; an instance
        // from instantiate() keeps it null.
        return instance;
    }
    
    /**
     * @param product  the product id
     * @return null
     * @throws ProductException - not thrown
     */
    public String getLastInstallPath(String product) throws ProductException {
        // Always null. Callers must handle a missing last install path.
        return null;
    }

    /**
     * @param user  the user's login name
     * @return an empty string
     * @throws IOException - not thrown
     * @throws CmdException - not thrown
     */
    public String getUserHome(String user) throws IOException, CmdException {
        // Always empty. No home directory is looked up for any user.
        return "";
    }

    /**
     * @param user  the user's login name
     * @return false
     * @throws IOException - not thrown
     * @throws CmdException - not thrown
     */
    public boolean existUser(String user) throws IOException, CmdException {
        // no check
        return false;
    }
    
    /**
     * @return an empty string
     */
    public String getSystemDrive() {

        // Always empty. Callers must treat "" as an unknown drive.
        return "";
    }
    
    /**
     * Cleans files from the installation based on a configurable file.
     * @param tmpDir  prefix of file list
     * @param fileList list of files
     * @exception ServiceException
     * @throws ServiceException
     */
    public static void cleanFiles(String tmpDir, String fileList) throws ServiceException {

        // checking files to be dleted through installer services
        FileService fs = ICAInstGlobals.getFileService();
        // Each listed name is appended directly to tmpDir, so tmpDir must end with a separator.
        // For example, "/tmp/ica/" plus "lib" gives "/tmp/ica/lib".
        String names[] = fs.readAsciiFile(fileList);
    	
        // Names that do not exist under tmpDir are skipped silently.
        for (int i=0; i<names.length; i++) {
            if (fs.fileExists(tmpDir+names[i])) {
                try {
                    // first try with a directory
                    if (fs.isDirectory(tmpDir+names[i])) {
                        fs.deleteDirectory(tmpDir+names[i], false, true);
                    }
                    // next try with a file
                    else {
                        fs.deleteFile(tmpDir+names[i]);
                    }
                }
                catch (ServiceException se) {
                    // discard it if it was already deleted
                    if (fs.fileExists(tmpDir+names[i])) {
                        // A failed delete is ignored if the entry is gone anyway. If it still
                        // exists, the exception stops the loop and the remaining names are not
                        // processed.
                        throw se;
                    }
                }
            }
        }
    }
    
    /**
     * Checks if certain file has the required permission attributes
     * @param file file name
     * @return true if all the checked attribute bits are set on the file
     */
    public boolean checkXPermission(String file) {

        // required attribute bits
        int x_permission = 0x124;

        // check FileServices file attributes
        try {
            // wizardServices must have been set through instantiate(Object); a null value here is
            // not covered by the ServiceException handler.
            FileService fs =(FileService)wizardServices.getService("fileService");
            // 0x124 has the bits 0x100, 0x020 and 0x004; all three must be set, and any other
            // attribute bits are ignored.
            if ((fs.getFileAttributes(file).getAttributes() & x_permission) != x_permission)
                return false;
        }
        catch(ServiceException e) {
            // Any file service failure, such as a missing file, is reported as false.
            return false;
        }
        return true;
    }
    
    /**
     * Stub, unlock iSMP on UNIX systems
     * @return true
     */
    public boolean unlockISMP() {

        return true;
    }
    
    /**
     * @param group  the group name
     * @return true
     * @throws IOException - not thrown
     * @throws CmdException - not thrown
     */
    public boolean existGroup(String group) throws IOException, CmdException {
        return true;
    }
    
    /**
     * @param user  the user's login name
     * @param secGroup  the secundary group
     * @return the boolean status
     * @throws IOException - not thrown
     * @throws CmdException - not thrown
     */
    public boolean isUserInSecGroup(String user, String secGroup) throws IOException, CmdException {
        return true;
    }

    /**
     * @param user  the user's login name
     * @param group  the group name
     * @return the boolean status
     * @throws IOException - not thrown
     * @throws CmdException - not thrown
     */
    public boolean isUserInMainGroup (String user, String group) throws IOException, CmdException {
        return true;
    }
    
    /**
     * Stub, NIS status
     * @return an empty string
     */
    public String isNISRunning() {

    	return "";
    }

    /**
     * Stub, NIS users
     * @return an empty string
     */
    public String checkSWNISUsers() {

    	return "";
    }

    /**
     * Stub, NIS users
     * @return an empty string
     */
    public String checkDB2NISUsers() {

    	return "";
    }

    /**
     * @param dir  the dir name
     * @throws IOException - not thrown
     * @throws CmdException - not thrown
     */
    public void setExecutePermisions(String dir) throws IOException, CmdException {    
        return;
    }

    /**
     * @return an empty string
     */
    public String getCommand() {
        return "";
    }

    /**
     * @return an empty string
     */
    public String getMessage() {
        return "";
    }

    /**
     * @param pid  the pid of the process
     * @throws IOException - not thrown
     * @throws CmdException - not thrown
     */
    public void killProc(int pid) throws IOException, CmdException {
        return;
    }
    
    /**
     * Stub, does not remove anything
     * @param dirToRemove  directory to be removed
     * @param from stream for input errors. Null allowed if not needed.
     * @param to stream for output of command. Null allowed if not needed.
     * @throws IOException - not thrown
     */
    public void rmdir(String dirToRemove, StringBuffer from, StringBuffer to)
        throws IOException {

    	return;
    }
    
    /**
     * Stub, list of names of files in use.
     * @param listOfFilesWithPath List of file names with a path.
     * @param listOfFilesWithOutPath List of file name without path.
     * @param optionString used for debugging: [-dump (=false), -full (=true), -fds (=n)]
     * @return an array of length zero
     */
    public String[] getFilesInUse(String[] listOfFilesWithPath,
        String[] listOfFilesWithOutPath, String optionString) {
        
    	
    	return new String[0];
    }
    
    /**
     * Stub, checks if a user belongs to a group.
     * @param userId The user name.
     * @param groupId The group identification.
     * @return the boolean status
     * @throws IOException - not thrown
     * @throws CmdException - not thrown
     */
    public boolean isUserInGroup(String userId, String groupId)
        throws IOException, CmdException {
    	
    	return true;
    }
    
    /**
     * Return the real name of a file.
     * @param name The name of file.
     * @return The real name of file with the path, or an empty string.
     */
    public String getRealFileName(String name) {

        try {
            File file = new File(name);
            if (!file.exists()) return "";
            File parent = file.getCanonicalFile();
            if (!parent.exists()) return "";
            return parent.getPath();
        }
        catch (IOException ex) {
            return "";
        }
    }
    
    /**
     * Checks if a certain file(s) is found in file system
     * @param items  an array containing the names of the files expected in the
     * CD-ROM
     * @param merrorMessage  the error message to display if the file is not
     * found
     * @param mdialogTitle  the title for the dialog
     * @return an int flag indicating if the disk was verified or if the user
     * wants to abort (0: disk verified, 1: user cancelled,
     * 2: disk error in silent mode)
     */
    public int verifyDisk(String[] items, String merrorMessage, String mdialogTitle) {
        // Current and base installer directories
    	String strInstallerDir = ICAInstGlobals.getString("InstallerDirectory");
    	String strBaseInstallerDir = ICAInstGlobals.getString("BaseInstallerDirectory");
    	boolean disk_ok = false;
    	int retry = 0;
    	// Integer.MAX_VALUE marks that the user has not answered yet.
    	int resp = Integer.MAX_VALUE; // Initialize, no response
    	int number_items = 0;
        // verify that the disk is present in the disk drive
        if (items != null) {
            // A null items array counts as zero items, so the disk passes and the method returns
            // 0.
            number_items = items.length;
        }
        
        // check the content of the CD
        disk_ok = true;
        // The check stops at the first missing file; every item must exist under strInstallerDir.
        for (int i=0; i<number_items; ++i) {
            String aux = items[i];
            if (!(new File(FileUtils.createFileName(strInstallerDir, aux))).exists()) {
                disk_ok = false;
                break;
            }
        }
        // are we running in silent mode? If yes, it is a silent error.
        if (ICAInstGlobals.getWizard().getUI() == null) {
            // Without a UI no prompt is possible, so a missing file returns 2 at once. A verified
            // disk still falls through and saves the directory.
            if (!disk_ok) {
                return 2;
            }
        }

        // expected cd is not on drive
        while (!disk_ok) {
            // display a dialog asking for the right CD to be inserted in the drive
            // setup the dialog buttons to resemble an OK and CANCEL buttons
            Object choices[] = {
                    ShowMessage.gi(null).resolve("OK", null, null),
                    ShowMessage.gi(null).resolve("CANCEL", null, null)
            };

            // check the number of retries
            UserInputRequest request;
            // The first prompt offers BaseInstallerDirectory as its text. Later prompts offer the
            // path the user last entered.
            if (retry > 0) {
                request =
                    new UserInputRequest(
                            mdialogTitle,
                            merrorMessage,
                            8,
                            strInstallerDir,
                            choices,
                            choices[0]);
            } else {
                request =
                    new UserInputRequest(
                            mdialogTitle,
                            merrorMessage,
                            8,
                            strBaseInstallerDir,
                            choices,
                            choices[0]);
            }
            // The loop ends only when the user cancels or all items are found, so there is no
            // retry limit.
            ++retry;
            UserInputResponse response = (UserInputResponse)ICAInstGlobals.getWizard().getUI().userInputRequested(request);
            // Any answer other than the OK choice, including closing the dialog, counts as cancel.
            resp = choices[0].equals(response.getResponse())?0:1;

            // the user has clicked on the CANCEL button
            if (resp == 1) {
                // Cancel returns before InstallerDirectory is saved, so the globals keep their old
                // value.
                return 1;
            } else { // procced with the verification
                // save the installation path selected by user
                strInstallerDir = response.getResponseText();
                // retry verification with the new path
                disk_ok = true;
                for (int i=0; i<number_items; ++i) {
                    String aux = items[i];
                    if (!(new File(FileUtils.createFileName(strInstallerDir, aux)).exists())) {
                        disk_ok = false;
                        break;
                    }
                }
            }
        }

        // disk was verified, save the installer directory back to our globals
        ICAInstGlobals.setString("InstallerDirectory", strInstallerDir);

        // re init variable
        initInstVar();

        // Reached only after success. InstallerDirectory now holds the verified path and the
        // search directories have been rebuilt from it.
        return 0;
    }
    
    /**
     * Initial setup of the installer values
     */
    public void initInstVar()
    {
        // get the installer directory previous set...
        String strInstallerDir = ICAInstGlobals.getString("InstallerDirectory");
        
        // Try to retrieve the installer value, if any provided
        if (strInstallerDir == null || strInstallerDir.trim().length() == 0) {
            // Used only when no non-blank InstallerDirectory was set beforehand.
            strInstallerDir = Utilities.findInstallerDirectory();
        }

        // convert all forward slashes to the platform specific character
        if (strInstallerDir.trim().length() > 0) {
        	// Both slash kinds become the platform separator. On Windows, " C:/inst/sub " becomes
        	// "C:\inst\sub".
        	strInstallerDir = strInstallerDir.trim().replace('/', File.separator.charAt(0)).replace('\\', File.separator.charAt(0));
        }
        
        // ensure that the path ends with a slash
        if (strInstallerDir.trim().length() > 0 && !strInstallerDir.endsWith(File.separator))
        {
            // For example, "C:\inst" becomes "C:\inst\". An empty value stays empty and gets no
            // separator.
            strInstallerDir+=File.separator;
        }
        
        // set the value back in the globals so the initial value will not be
        // overwritten
        ICAInstGlobals.setString("InstallerDirectory", strInstallerDir);
        
        // get the alternate installer directory previous set...
        String strInstallerAltDir = ICAInstGlobals.getString("InstallerAltDirectory", null);
        
        // ensure that the path ends with a slash
        if (strInstallerAltDir != null && strInstallerAltDir.trim().length() > 0) {
        	// The alternate directory is trimmed and normalized only when it is non-blank. A blank
        	// value is left unchanged and is not written back.
        	strInstallerAltDir = strInstallerAltDir.trim().replace('/', File.separator.charAt(0)).replace('\\', File.separator.charAt(0));
        	if (!strInstallerAltDir.endsWith(File.separator))
        	{
        		strInstallerAltDir+=File.separator;
        	}
        	// set the value back in the globals
        	ICAInstGlobals.setString("InstallerAltDirectory", strInstallerAltDir);
        }
        
        // Set up the search directory for finding files
        

        String[] paSearchDirs = null;
        
        // A non-null alternate directory, even a blank one, is searched before the main installer
        // directory.
        if (strInstallerAltDir != null)
        {
        	paSearchDirs = new String[2];
        	paSearchDirs[0] = strInstallerAltDir;
        	paSearchDirs[1] = strInstallerDir;
        }
        else
        {
        	paSearchDirs = new String[1];
        	paSearchDirs[0] = strInstallerDir;
        }
        
        // Set up our search path
        ICAStringUtils.setSearchDirectories(paSearchDirs);
    }
    
    // Static initialization --------------------------------------------------
    
    // ------------------------------------------------
    // Dependent classes
    // ------------------------------------------------
    static Class bldUtilClass;
    /**
     * Filled lazily by involvedClasses and instantiate; null until first use.
     */
    static Class icaInstGlobalsClass;
    static Class utlClass;

    /**
     * Returns a class given its fully qualified name
     * @param className the fully qualified name of the class to load
     */
    static Class classForName(String className) {
       
        // load the class
        try {
             // ClassNotFoundException is turned into an Error so that callers need not declare it.
             return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // fatal
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
