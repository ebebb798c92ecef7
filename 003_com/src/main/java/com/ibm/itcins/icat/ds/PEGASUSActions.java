package com.ibm.itcins.icat.ds;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ProcUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.exceptions.RequiredArgumentException;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * PEGASUSActions - Actions can be defined concerning PEGASUS
 */
public class PEGASUSActions {
    /**
     * Reference to a process utility object.
     */
    protected ProcUtl utl = new ProcUtl();

    /**
     * involvedClasses - returns a list with all classes which could be used by a class
     * @return String[]
     */
    public static String[] involvedClasses() {
        // The BldUtil class is looked up by name on first call and kept in bldUtilClass, so later
        // calls skip the lookup. An unknown name surfaces as NoClassDefFoundError from
        // classForName.
        return new String[] {
            (PEGASUSActions.bldUtilClass == null? (PEGASUSActions.bldUtilClass = classForName("com.ibm.itcins.ica1.utils.BldUtil")): PEGASUSActions.bldUtilClass).getName()
        };
    }


    /**
     * Instantiates a PEGASUSActions object.
     *
     * @return instance of PEGASUSActions
     */
    public static PEGASUSActions instantiate() {
        // The object is created by BldUtil.instantiate from the class name rather than with new.
        // The Class is looked up once and kept in pegasusActionsClass.
        return (PEGASUSActions) BldUtil.instantiate((PEGASUSActions.pegasusActionsClass == null? (PEGASUSActions.pegasusActionsClass = classForName("com.ibm.itcins.icat.ds.PEGASUSActions")): PEGASUSActions.pegasusActionsClass).getName());
    }


    /**
     * setProposedCimServerConfiguration - Change a persistent server configuration property.
     *
     * <b>Short description </b><br />
     * Only one configuration property can be changed per call.
     *
     * @param      cmdPath        Location (path and name) of cimConfig command.
     * @param      propertyName   Name of server configuration property that shall be changed
     * @param      propertyValue  Proposed value for server configuration property
     * @param      extraArgs      Additional arguments for command execution, may be null
     */
    public void setProposedCimServerConfiguration(String cmdPath, String propertyName, String propertyValue, String [] extraArgs)
    throws CmdException, IOException {

        // check required arguments first
        if (propertyName == null || propertyName.trim().length() == 0)
            throw new RequiredArgumentException(this.getClass().getName(), "setProposedCimServerConfiguration", "propertyName");

        // Both checks trim, so whitespace-only values count as missing. The untrimmed value is
        // still what gets passed, and cmdPath is not checked at all.
        if (propertyValue == null || propertyValue.trim().length() == 0)
            throw new RequiredArgumentException(this.getClass().getName(), "setProposedCimServerConfiguration", "propertyValue");

        // The argument layout is path, "-s", name=value, "-p". For example, name "a" and value "b"
        // give "-s a=b", and "-p" makes the change persistent.
        String[] cmd = new String[4];
        cmd[0] = ICAStringUtils.quoteOrUnquote(cmdPath);
        cmd[1] = "-s";
        cmd[2] = propertyName + "=" + propertyValue;
        cmd[3] = "-p";     // make it persistent


        int rc = -1;

        StringBuffer stdout = new StringBuffer();
        StringBuffer stderr = new StringBuffer();

        // display command
        ShowMessage.writeLogOutput(ShowMessage.gi(null).resolve("Install.CmdToBeExecuted", new String[] {ICAStringUtils.arrayToString(cmd)}, null));

        // execute command
        if (extraArgs != null && extraArgs.length > 0) {
            // A null or empty extraArgs takes the overload without extra arguments.
            rc = this.utl.execcmd(cmd, extraArgs, true, null, stdout, stderr);
        } else {
            rc = this.utl.execcmd(cmd, true, null, stdout, stderr);
        }

        // The error text comes from stderr on Unix and from stdout on every other platform.
        if (rc != 0)
            throw new CmdException(rc,cmd, Utilities.isUnix() ? stderr.toString() : stdout.toString());

    }


    /**
     * setCimUser - Create or change a registry user
     *
     * @param   cmdPath    Location (path and name) of cimUser command.
     * @param   userName    CIMOM registry user for cim access
     * @param   password    Password for the user
     * @param   extraArgs   Additional arguments for command execution, may be null
     */
    public void setCimUser(String cmdPath, String userName, String password, String[] extraArgs)
    throws CmdException, IOException {

        // check required arguments
        if (userName == null || userName.trim().length() == 0)
            throw new RequiredArgumentException(this.getClass().getName(), "setCimUser", "userName");

        if (password == null || password.trim().length() == 0)
            throw new RequiredArgumentException(this.getClass().getName(), "setCimUser", "password");


        // The password sits right after "-w" as its own element. The log masking below relies on
        // that order.
        String[] cmd = new String[6];
        cmd[0] = ICAStringUtils.quoteOrUnquote(cmdPath);
        cmd[1] = "-a";
        cmd[2] = "-u";
        cmd[3] = userName;
        cmd[4] = "-w";
        cmd[5] = password;

        int rc = -1;

        StringBuffer stdout = new StringBuffer();
        StringBuffer stderr = new StringBuffer();

        // hide clear password
        String lCmdToExecute = ICAStringUtils.arrayToString(cmd);
        // Everything from the first "-w" onward is replaced in the logged line only. For example,
        // "cimuser -a -u bob -w secret" logs as "cimuser -a -u bob  -w ********". A "-w" inside
        // the path or user name cuts the log earlier. The executed command is unchanged.
        if (lCmdToExecute.indexOf("-w") > 0) {
            lCmdToExecute = lCmdToExecute.substring(0, lCmdToExecute.indexOf("-w")) + " -w ********";
        }

        // display command
        ShowMessage.writeLogOutput(ShowMessage.gi(null).resolve("Install.CmdToBeExecuted", new String[] {lCmdToExecute}, null));

        // execute command
        if (extraArgs != null && extraArgs.length > 0) {
            rc = this.utl.execcmd(cmd, extraArgs, true, null, stdout, stderr);
        } else {
            rc = this.utl.execcmd(cmd, true, null, stdout, stderr);
        }

        // On Unix only stderr is reported. Elsewhere it is stdout followed by stderr, and stderr
        // is added only when it is not blank.
        if (rc != 0)
            throw new CmdException(rc, null, cmd, Utilities.isUnix() ? stderr.toString() : stdout.toString() + (stderr.toString().trim().length() > 0 ? stderr.toString() : ""));

    }  // end setCimUser


    /**
     * cimUserExists - checks whether a CIM user exists already for the system.
     *
     * @param  cmdPath   Location (path and name) of cimUser command.
     * @param  userName  CIMOM registry user to check for.
     * @return true if the user exists, false otherwise.
     */
    public boolean cimUserExists(String cmdPath, String userName)
    throws CmdException, IOException {

        // A match needs a listed line equal to userName exactly, including case. The list command
        // runs on every call.
        if (userName == null || userName.trim().length() == 0)
            throw new RequiredArgumentException(this.getClass().getName(), "cimUserExists", "userName");

        return this.lsCimUsers(cmdPath).contains(userName);

    }


    /**
     * rmCimUser - Removes a registry user.
     *
     * @param   cmdPath     Location (path and name) of cimUser command.
     * @param   userName    CIMOM registry user for CIM access
     */
    public void rmCimUser(String cmdPath, String userName)
    throws CmdException, IOException {

        // check required arguments
        if (userName == null || userName.trim().length() == 0)
            throw new RequiredArgumentException(this.getClass().getName(), "rmCimUser", "userName");


        // Only do this is the user exists
        if (this.lsCimUsers(cmdPath).contains(userName)) {

            // The remove command runs only when the user is listed, so removing an unknown user
            // returns without error.
            String[] cmd = new String[4];
            cmd[0] = ICAStringUtils.quoteOrUnquote(cmdPath);
            cmd[1] = "-r";
            cmd[2] = "-u";
            cmd[3] = userName;

            int rc = -1;

            StringBuffer stdout = new StringBuffer();
            StringBuffer stderr = new StringBuffer();

            // display command
            ShowMessage.writeLogOutput(ShowMessage.gi(null).resolve("Install.CmdToBeExecuted", new String[] {ICAStringUtils.arrayToString(cmd)}, null));

            // execute command
            rc = this.utl.execcmd(cmd, true, null, stdout, stderr);

            // Only stdout is reported here, on every platform.
            if (rc != 0)
                throw new CmdException(rc, null, cmd, stdout.toString());
        }
    }   // end rmCimUser



    /**
     * lsCimUsers - Returns all users registered in the CIMOM's registry
     */
    public Vector lsCimUsers(String cmdPath)
    throws CmdException, IOException {

        // The result is empty, never null, when the command prints nothing.
        Vector lVecUsers = new Vector();

        String[] cmd = new String[2];
        cmd[0] = ICAStringUtils.quoteOrUnquote(cmdPath);
        cmd[1] = "-l";

        int rc = -1;

        StringBuffer stdout = new StringBuffer();
        StringBuffer stderr = new StringBuffer();

        // display command
        ShowMessage.writeLogOutput(ShowMessage.gi(null).resolve("Install.CmdToBeExecuted", new String[] {ICAStringUtils.arrayToString(cmd)}, null));

        // execute command
        rc = this.utl.execcmd(cmd, true, null, stdout, stderr);

        if (rc != 0)
            throw new CmdException(rc, null, cmd, stdout.toString());


        // We got back a string with several users separated by a newline "\n"
        // Now we have to divide this string into all the different users
        if (stdout.toString().trim().length() > 0) {
            // The whole output is trimmed but each line is not. StringTokenizer skips empty
            // tokens, so blank lines add no entries. A "\r" before "\n" stays on the name, except
            // on the last line.
            StringTokenizer lStrTokUsers = new StringTokenizer(stdout.toString().trim(), "\n");
            while (lStrTokUsers.hasMoreTokens()) {
                lVecUsers.add(lStrTokUsers.nextToken());
            }
        }

        return lVecUsers;
    }


    /**
     * setDevice - Registers a new device.
     *
     * @param   cmdPath     Full path and name of cimDevice executable
     * @param   pegasusDevice  Device record with type, IP address, optional alternate IP address, user name and password.
     * @param   extraArgs   Additional arguments for command execution, may be null
     */
    public void setDevice(String cmdPath, DSDeviceRecord pegasusDevice, String [] extraArgs) throws CmdException, IOException {
        int rc = -1;

        // Check for required arguments
        if (pegasusDevice == null) {
            // Only the record itself is checked. Its type must be non-null because it is
            // lowercased below.
            throw new RequiredArgumentException(this.getClass().getName(), "setDevice", "device");
        }

        ArrayList alCmd = new ArrayList();

        // if windows, we have to set the cwd for this command
        if (ICAStringUtils.isWindows()) {
           // This "cd /d <install dir> &&" prefix only works because on Windows the array is
           // joined and run as one shell string through utl.system. On Unix execcmd gets the array
           // without this prefix.
           alCmd.add("cd /d " + ICAStringUtils.quoteOrUnquote(ICAInstGlobals.getServices().resolveString("$P(absoluteInstallLocation)")) + " &&");
        }

        // We just start with the name of the command.
        // The order in which the arguments are added
        // to the array is crucial:
        alCmd.add(ICAStringUtils.quoteOrUnquote(cmdPath));

        // The first required positional argument is the URL
        // of the schema "protocol://address:port/schemaName",
        // built from the local IP address.

        alCmd.add("-s");

        // use Java function to determine the address
        InetAddress localHost = InetAddress.getLocalHost();
        String sLocalHostAddress = localHost.getHostAddress();
        byte[] bLocalHostAddress = localHost.getAddress();

        // IPv6 addresses are enclosed in brackets
        String protocol = ICAInstGlobals.getString("PegasusProtocol");
        // "both" and "http" (case-insensitive) select HTTP with PegasusHTTPPort. Any other value
        // selects HTTPS with PegasusHTTPSPort.
        if ( !protocol.equalsIgnoreCase("both") && !protocol.equalsIgnoreCase("http") ) {
            if ( bLocalHostAddress.length == 4 ){
                alCmd.add("https://" + sLocalHostAddress + ":" + ICAInstGlobals.getString("PegasusHTTPSPort") + "/" +  "root/ibm");
            } else {
                alCmd.add("https://[" + sLocalHostAddress + "]:" + ICAInstGlobals.getString("PegasusHTTPSPort") + "/" +  "root/ibm");
            }
        } else if ( bLocalHostAddress.length == 4 ) {
            alCmd.add("http://" + sLocalHostAddress + ":" + ICAInstGlobals.getString("PegasusHTTPPort") + "/" + "root/ibm");
        } else {
            alCmd.add("http://[" + sLocalHostAddress + "]:" + ICAInstGlobals.getString("PegasusHTTPPort") + "/" + "root/ibm");
        }

        // Provide the "new device"
        // positional argument
        alCmd.add("mkdev");

        // now we must define what device shall be created, and with what parameters
        alCmd.add("-type");
        // The type is always passed in lower case, whatever case the record holds.
        alCmd.add(pegasusDevice.getType().toLowerCase());

        // set the IP address (note that this is a positional parameter!)
        alCmd.add(pegasusDevice.getIp());

        // If it is specified, set the alternate IP address:
        String sIp2 = pegasusDevice.getAlternateIp();
        // A blank alternate IP or user name is left out entirely, flag included.
        if (sIp2 != null && sIp2.trim().length() > 0) {
            alCmd.add("-ip2");
            alCmd.add(sIp2);
        }

        // If it is specified, set the user name
        String sUser = pegasusDevice.getUserName();
        if (sUser != null && sUser.trim().length() > 0) {
            alCmd.add("-user");
            alCmd.add(sUser);
        }

        // If it is specified, set the password:
        String sPassword = pegasusDevice.getPassword();
        // Unlike the checks above, this one does not trim, so a whitespace-only password is still
        // passed.
        if (sPassword != null && sPassword.length() > 0) {
            alCmd.add("-password");
            alCmd.add(sPassword);
        }

        StringBuffer stdout = new StringBuffer();
        StringBuffer stderr = new StringBuffer();

        // set the timeout
        alCmd.add("-t");
        // The timeout is added after all optional options, so it is always the last pair.
        alCmd.add("1000000");

        String sCmd[] = (String[])alCmd.toArray(new String[alCmd.size()]);

        // hide clear password
        String lCmdToExecute = ICAStringUtils.arrayToString(sCmd);
        // Masking starts at the first "-password", so the following "-t 1000000" is also dropped
        // from the log, but not from the command.
        if (lCmdToExecute.indexOf("-password") > 0) {
            lCmdToExecute = lCmdToExecute.substring(0, lCmdToExecute.indexOf("-password")) + " -password ********";
        }

        // display command
        ShowMessage.writeLogOutput(ShowMessage.gi(null).resolve("Install.CmdToBeExecuted", new String[] {lCmdToExecute}, null));

        // execute command
        if (extraArgs != null && extraArgs.length > 0) {
            // On Unix the command runs as an argument array. Elsewhere it is joined into one
            // string for utl.system so the shell handles the "cd /d ... &&" prefix.
            rc = ICAStringUtils.isUnix() ? this.utl.execcmd(sCmd, extraArgs, true, null, stdout, stderr) : this.utl.system(ICAStringUtils.arrayToString(sCmd), extraArgs, true, null, stdout, stderr);
        } else {
            rc = ICAStringUtils.isUnix() ? this.utl.execcmd(sCmd, true, null, stdout, stderr) : this.utl.system(ICAStringUtils.arrayToString(sCmd), true, null, stdout, stderr);
        }

        if (rc != 0) {
            // This follows the same rule as setCimUser. Unix reports stderr only; other platforms
            // report stdout plus any non-blank stderr.
            throw new CmdException(rc, null, sCmd, Utilities.isUnix() ? stderr.toString() : stdout.toString() + (stderr.toString().trim().length() > 0 ? stderr.toString() : ""));
        }

    }

    /**
     * This is the same as the three-argument form with no extra arguments.
     */
    public void setDevice (String cmdPath, DSDeviceRecord pegasusDevice) throws CmdException, IOException {
        setDevice(cmdPath, pegasusDevice, null);
    }


    /**
     * Looks up a class by name.
     */
    static Class classForName(String pClassName) {

        // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, so this
        // can be called inside the field-caching expressions without try/catch.
        try {
            return Class.forName(pClassName);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }

    }

    /**
     * Reference to BldUtil
     */
    static Class bldUtilClass;

    /**
     * Reference to the PEGASUSActions class
     */
    static Class pegasusActionsClass;

}
