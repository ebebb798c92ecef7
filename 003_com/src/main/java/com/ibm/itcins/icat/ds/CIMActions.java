/*
 * Formats lists of running processes into messages, runs helper scripts and jars taken from wizard
 * resources to extract or read CIM accounts and devices, reads server settings from a profile
 * file, and removes an earlier install and its registry entries. The three static script runners
 * share one sequence: copy the platform's script resource into targetPath, make it executable on
 * Unix, copy the matching jar beside it, run the script, then delete the copies and the temp
 * files. Process rows are String arrays read by index, with index 4 holding a service name or
 * null. The instance fields are only read by cleanPreviousInstallation.
 */
package com.ibm.itcins.icat.ds;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAProfileParser;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ProcUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class CIMActions {
	/**
	 * Message bundle read by key; cleanPreviousInstallation takes icatPreviousKey from it.
	 */
	protected ICAInstConst bundle = null;
	/**
	 * Wizard services, used to look up the registry service.
	 */
	protected WizardServices wizardServices = null;

	/**
	 * Both fields are filled here from global lookups, so an object made any other way would leave
	 * cleanPreviousInstallation without them.
	 */
	public CIMActions() {
		this.bundle = (ICAInstConst)Utilities.instantiate(ICAInstConst.class.getName());
		this.wizardServices = ICAInstGlobals.getServices();
	}

	/**
	 * Returns the name of BldUtil as the single entry in the list.
	 */
	public static String[] involvedClasses() {
		return new String[] { BldUtil.class.getName() };
	}

	/**
	 * Builds the object by class name through BldUtil rather than with new.
	 */
	public static CIMActions instantiate() {
		return (CIMActions)BldUtil.instantiate(CIMActions.class.getName());
	}

	/**
	 * Returns null with no checks.
	 */
	public String[][] arePreviousCIMVersionProcessesRunning() throws ServiceException {
		return (String[][])null;
	}

	/**
	 * Drops rows whose command (index 0) and arguments (index 1) repeat an earlier row, keeping
	 * the first such row and the input order; kept rows are the same arrays as in the input.
	 * Example: rows {java, -x, 11}, {java, -x, 12}, {sh, -c, 13} give {java, -x, 11} and {sh, -c,
	 * 13}.
	 */
	public String[][] rmDuplicateProcesses(String[][] processes) {
		Vector registry = new Vector();
		Vector finalProcesses = new Vector();
		// Null or empty input gives an empty array, never null.
		if (processes == null || processes.length == 0) {
			return new String[0][];
		}
		for (int i = 0; i < processes.length; i++) {
			// Each row needs at least two entries; the key is the two strings joined with nothing
			// between them.
			String candidateKey = new StringBuffer().append(processes[i][0]).append(processes[i][1]).toString();
			if (!registry.contains(candidateKey)) {
				registry.add(candidateKey);
				finalProcesses.add(processes[i]);
			}
		}
		// The kept rows are copied into an array of exactly their count, in the order they were
		// kept.
		String[][] processes_ = new String[finalProcesses.size()][];
		Enumeration e1 = finalProcesses.elements();
		int j = -1;
		while (e1.hasMoreElements())
			processes_[++j] = (String[])e1.nextElement();
		return processes_;
	}

	/**
	 * Builds one message from the rows: outputType 0 gives HTML with a table, 1 gives HTML lines,
	 * 2 gives plain text with newlines, and any other value gives an empty string. Rows are read
	 * as command at 0, arguments at 1, PID at 2 and service name at 4, so each row needs at least
	 * five entries; name is placed into the services heading.
	 */
	public String displayRunningProcesses(String[][] processes, int outputType, String name) {
		StringBuffer messagePIDList = new StringBuffer("");
		StringBuffer asyncFileMessage = new StringBuffer("");
		StringBuffer result = new StringBuffer("");
		switch (outputType) {
			case 0:
				if (processes != null && processes.length > 0)
					for (int i = 0; i < processes.length; i++) {
						// A null service name marks a plain process, which becomes a table row of
						// PID and of command plus arguments; other rows add their service name to
						// the indented service list.
						if (processes[i][4] == null) {
							asyncFileMessage.append("<TR>");
							asyncFileMessage.append("<TD ALIGN=\"left\" VALIGN=\"top\" >");
							asyncFileMessage.append(processes[i][2]);
							asyncFileMessage.append("</TD>");
							asyncFileMessage.append("<TD ALIGN=\"left\" VALIGN=\"top\" >");
							asyncFileMessage.append(new StringBuffer().append(processes[i][0]).append(" ").append(processes[i][1]).toString());
							asyncFileMessage.append("</TD>");
							asyncFileMessage.append("</TR>");
						} else {
							messagePIDList.append(new StringBuffer().append("&nbsp &nbsp &nbsp &nbsp &nbsp ").append(processes[i][4]).toString());

							// The last row closes the list with three breaks instead of one.
							if (i != processes.length - 1)
								messagePIDList.append("<br>");
							else
								messagePIDList.append("<br><br><br>");
						}
					}
				// Each section, with its resolved heading, is added only when it has content,
				// services before processes; Unix uses its own services heading key.
				if (!messagePIDList.toString().trim().equals("")) {
					String msg = ((ICAStringUtils.isUnix())
							? ShowMessage.gi("Ins").resolve("Install.UNIX.ServicesRunningMessage",
									new String[] {name }, null) :
						
								ShowMessage.gi("Ins").resolve(
							"Install.ServicesRunningMessage", new String[] {
									name }, null));

					result.append(new StringBuffer().append(msg).append("<br><br>").toString());
					result.append(messagePIDList.toString().trim());
				}
				if (!asyncFileMessage.toString().trim().equals("")) {
					String msg = ShowMessage.gi("Ins").resolve("Install.ProcessesRunningMessage", null, null);

					result.append(new StringBuffer().append(msg).append("<br>").toString());
					result.append("<TABLE border=1 >");
					// Utilities supplies the header row placed above the process rows.
					result.append(Utilities.tableHeadHTML());
					result.append(asyncFileMessage.toString().trim());
					result.append("</TABLE>");
				}
				break;
			case 1:
				if (processes != null)
					for (int i = 0; i < processes.length; i++) {
						// Service names are joined by a comma and break, with a full stop after
						// the last row's name; each plain process gets a labelled PID, command and
						// arguments block ended by a dashed line.
						if (processes[i][4] != null) {
							messagePIDList.append(processes[i][4]);
							if (i != processes.length - 1)
								messagePIDList.append(", <br>");
							else
								messagePIDList.append(".<br>");
							continue;
						}
						asyncFileMessage.append(new StringBuffer().append("<br>").append(ShowMessage.gi("Ins").resolve("ICAInstall.htmlHeadPid", null, null)).append(": ").toString());

						asyncFileMessage.append(new StringBuffer().append(processes[i][2]).append("<br>").toString());

						asyncFileMessage.append(new StringBuffer().append(ShowMessage.gi("Ins").resolve("ICAInstall.htmlHeadCommand", null, null)).append(": ").toString());

						asyncFileMessage.append(new StringBuffer().append(processes[i][0]).append("<br>").toString());

						asyncFileMessage.append(new StringBuffer().append(ShowMessage.gi("Ins").resolve("ICAInstall.htmlHeadArgs", null, null)).append(": ").toString());

						asyncFileMessage.append(new StringBuffer().append(processes[i][1]).append("<br> ------------------------------------------------------- <br> ").toString());
					}
				if (!messagePIDList.toString().trim().equals("")) {
					String msg = ((ICAStringUtils.isUnix())
							? ShowMessage.gi("Ins").resolve("Install.UNIX.ServicesRunningMessage",
									new String[] {name }, null) :
						
								ShowMessage.gi("Ins").resolve(
							"Install.ServicesRunningMessage", new String[] {
									name }, null));

					result.append(new StringBuffer().append(msg).append("<br>").toString());
					result.append(messagePIDList.toString().trim());
				}
				if (!asyncFileMessage.toString().trim().equals("")) {
					String msg = ShowMessage.gi("Ins").resolve("Install.ProcessesRunningMessage", null, null);

					result.append(new StringBuffer().append(msg).append("<br>").toString());
					result.append(asyncFileMessage.toString().trim());
				}
				break;
			case 2:
				if (processes != null && processes.length > 0) {
					Vector servicesRunning = new Vector();
					// Service names are gathered first so the last one is known; a name equal to
					// that last element ends with a full stop. Example: services A and B give A, a
					// comma and newline, then B with a full stop after trimming.
					for (int i = 0; i < processes.length; i++) {
						if (processes[i][4] != null)
							servicesRunning.add(processes[i][4]);
					}
					for (Enumeration enu = servicesRunning.elements(); enu.hasMoreElements(); ) {
						String servicesName = (String)enu.nextElement();
						if (servicesName != null) {
							messagePIDList.append(servicesName);
							if (servicesName.equals(servicesRunning.lastElement())) {
								messagePIDList.append(". \n");
							} else {
								messagePIDList.append(", \n");
							}
						}
					}
					// A second pass lists plain processes in the same labelled form as type 1,
					// with newlines in place of breaks.
					for (int i = 0; i < processes.length; i++) {
						if (processes[i][4] == null) {
							asyncFileMessage.append(new StringBuffer().append("\n").append(ShowMessage.gi("Ins").resolve("ICAInstall.htmlHeadPid", null, null)).append(": ").toString());

							asyncFileMessage.append(new StringBuffer().append(processes[i][2]).append("\n").toString());

							asyncFileMessage.append(new StringBuffer().append(ShowMessage.gi("Ins").resolve("ICAInstall.htmlHeadCommand", null, null)).append(": ").toString());

							asyncFileMessage.append(new StringBuffer().append(processes[i][0]).append("\n").toString());

							asyncFileMessage.append(new StringBuffer().append(ShowMessage.gi("Ins").resolve("ICAInstall.htmlHeadArgs", null, null)).append(": ").toString());

							asyncFileMessage.append(new StringBuffer().append(processes[i][1]).append("\n").toString());
						}
					}
				}
				if (!messagePIDList.toString().trim().equals("")) {
					String msg = ((ICAStringUtils.isUnix())
							? ShowMessage.gi("Ins").resolve("Install.UNIX.ServicesRunningMessage",
									new String[] {name }, null) :
						
								ShowMessage.gi("Ins").resolve(
							"Install.ServicesRunningMessage", new String[] {
									name }, null));

					result.append(new StringBuffer().append(msg).append("\n").toString());
					result.append(messagePIDList.toString().trim());
				}
				if (!asyncFileMessage.toString().trim().equals("")) {
					String msg = ShowMessage.gi("Ins").resolve("Install.ProcessesRunningMessage", null, null);

					result.append(new StringBuffer().append(msg).append("\n").toString());
					result.append(asyncFileMessage.toString().trim());
				}
				break;
			default:
				break;
		}
		return result.toString().trim();
	}

	/**
	 * Returns null; the argument is not read.
	 */
	public String stopProcesses(String[][] processes) throws CmdException, IOException {
		return null;
	}

	/**
	 * Returns null; the arguments are not read.
	 */
	public String[][] getExtraRunningProcesses(String targetPath, String[] files, String[] processNames) throws IOException {
		return (String[][])null;
	}

	/**
	 * Copies the account extraction script and jar into targetPath, runs the script with the
	 * profile path and password as arguments, then deletes the copies and temp files. A non-zero
	 * exit raises CmdException carrying the error text; if the file service cannot be found, a
	 * fatal error is shown and the method returns without running anything.
	 */
	public static void extractCIMAccounts(String targetPath, String profilePath, String password) throws ServiceException, CmdException, IOException {
		// Windows gets the .bat script and other systems a script with no extension; the jar name
		// is the same on both.
		String fileToCopy = FileUtils.createFileName(targetPath,
				(ICAStringUtils.isWindows()) ? "extractaccounts.bat" :
						"extractaccounts");

		String extractAccountsJarFile = FileUtils.createFileName(targetPath, "extractaccounts.jar");
		FileService fileService = null;
		String tempFile = null;
		String tempJarFile = null;
		try {
			fileService = (FileService)ICAInstGlobals.getService("fileService");
		} catch (ServiceException e) {
			String msg = ShowMessage.gi("ICAIns").resolve("Install.ServiceExceptionOccured", new String[] { e.getMessage() }, null);

			ShowMessage.gi("ICAIns").fatalError0(null, "", msg);
			return;
		}
		try {
			// The script resource is picked per platform to match the file name chosen above.
			tempFile = (ICAStringUtils.isWindows()) ? FileUtils.createTempFile(ICAInstGlobals.getWizard().getResource("extractAccountsScript")) :
						FileUtils.createTempFile(ICAInstGlobals.getWizard().getResource("extractAccountsUnixScript"));

			fileService.copyFile(tempFile, fileToCopy, true);
			// A failure to set execute permission is ignored and the jar copy still goes ahead.
			if (Utilities.isUnix()) {
				Utl utl = Utl.instantiate();
				try {
					utl.setExecutePermisions(fileToCopy);
				} catch (IOException ioe) {}
			}
			tempJarFile = FileUtils.createTempFile(ICAInstGlobals.getWizard().getResource("extractAccountsJarFile"));

			fileService.copyFile(tempJarFile, extractAccountsJarFile, true);
		} catch (ServiceException e) {
			// tempFile or tempJarFile is still null when the failure came before it was made, and
			// deleteTempFiles skips nulls.
			deleteAllYouCan(new String[] { fileToCopy, extractAccountsJarFile });
			deleteTempFiles(tempFile, tempJarFile);
			throw e;
		} catch (IOException ioexe) {
			deleteTempFiles(tempFile, tempJarFile);
			throw ioexe;
		}
		StringBuffer sb = new StringBuffer();
		StringBuffer sb1 = new StringBuffer();
		ProcUtl procUtl = new ProcUtl();
		String[] args = new String[3];
		// Argument order is script path, profile path, password.
		args[0] = ICAStringUtils.quoteOrUnquote(fileToCopy);
		args[1] = ICAStringUtils.quoteOrUnquote(profilePath);
		args[2] = ICAStringUtils.quoteOrUnquote(password);
		try {
			// sb1 supplies the text for the error message on a non-zero exit.
			int res = procUtl.execcmd(args, true, null, sb, sb1);
			// Cleanup runs before the throw because the exception leaves the method.
			if (res != 0) {
				deleteAllYouCan(new String[] { fileToCopy, extractAccountsJarFile });
				deleteTempFiles(tempFile, tempJarFile);
				String msg = ShowMessage.gi("ICAIns").resolve("Install.ErrExecutingCmd", new String[] { sb1.toString() }, null);

				throw new CmdException(res, args, msg);
			}
		} catch (IOException ioexe) {
			deleteAllYouCan(new String[] { fileToCopy, extractAccountsJarFile });
			deleteTempFiles(tempFile, tempJarFile);
			throw ioexe;
		}
		deleteAllYouCan(new String[] { fileToCopy, extractAccountsJarFile });
		deleteTempFiles(tempFile, tempJarFile);
	}

	/**
	 * Follows the same copy, run and cleanup steps as extractCIMAccounts, with the read-accounts
	 * script and jar and no extra arguments, then turns the script's output into account pairs.
	 * Returns null when the file service is missing and an empty array when the output is blank.
	 */
	public static String[][] readCIMAccounts(String targetPath) throws ServiceException, CmdException, IOException {
		String fileToCopy = FileUtils.createFileName(targetPath, (ICAStringUtils.isWindows()) ? "readaccounts.bat" : "readaccounts");

		String extractAccountsJarFile = FileUtils.createFileName(targetPath, "readaccounts.jar");
		FileService fileService = null;
		String tempFile = null;
		String tempJarFile = null;
		try {
			fileService = (FileService)ICAInstGlobals.getService("fileService");
		} catch (ServiceException e) {
			String msg = ShowMessage.gi("ICAIns").resolve("Install.ServiceExceptionOccured", new String[] { e.getMessage() }, null);

			ShowMessage.gi("ICAIns").fatalError0(null, "", msg);
			return (String[][])null;
		}
		try {
			tempFile = (ICAStringUtils.isWindows()) ? FileUtils.createTempFile(ICAInstGlobals.getWizard().getResource("readAccountsScript")) :
						FileUtils.createTempFile(ICAInstGlobals.getWizard().getResource("readAccountsUnixScript"));

			fileService.copyFile(tempFile, fileToCopy, true);
			if (Utilities.isUnix()) {
				Utl utl = Utl.instantiate();
				try {
					utl.setExecutePermisions(fileToCopy);
				} catch (IOException ioe) {}
			}
			tempJarFile = FileUtils.createTempFile(ICAInstGlobals.getWizard().getResource("readAccountsJarFile"));

			fileService.copyFile(tempJarFile, extractAccountsJarFile, true);
		} catch (ServiceException e) {
			deleteAllYouCan(new String[] { fileToCopy, extractAccountsJarFile });
			deleteTempFiles(tempFile, tempJarFile);
			throw e;
		} catch (IOException ioexe) {
			deleteAllYouCan(new String[] { fileToCopy, extractAccountsJarFile });
			deleteTempFiles(tempFile, tempJarFile);
			throw ioexe;
		}
		StringBuffer sb = new StringBuffer();
		StringBuffer sb1 = new StringBuffer();
		ProcUtl procUtl = new ProcUtl();
		// The quoted script path alone is the whole command.
		String args = ICAStringUtils.quoteOrUnquote(fileToCopy);
		try {
			int res = procUtl.execcmd(args, true, null, sb, sb1);
			if (res != 0) {
				deleteAllYouCan(new String[] { fileToCopy, extractAccountsJarFile });
				deleteTempFiles(tempFile, tempJarFile);
				String msg = ShowMessage.gi("ICAIns").resolve("Install.ErrExecutingCmd", new String[] { sb1.toString() }, null);

				throw new CmdException(res, args, msg);
			}
		} catch (IOException ioexe) {
			deleteAllYouCan(new String[] { fileToCopy, extractAccountsJarFile });
			deleteTempFiles(tempFile, tempJarFile);
			throw ioexe;
		}
		deleteAllYouCan(new String[] { fileToCopy, extractAccountsJarFile });
		deleteTempFiles(tempFile, tempJarFile);
		// Each output line holds two colon-separated fields
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(sb.toString().trim(), "\n");
		while (st.hasMoreTokens()) {
			String nextToken = st.nextToken().trim();
			// StringTokenizer skips empty fields, so a:b:c gives {a, b} and a::b also gives {a,
			// b}; a line with only one field makes nextElement throw NoSuchElementException.
			StringTokenizer st1 = new StringTokenizer(nextToken, ":");
			String[] account = { (String)st1.nextElement(), (String)st1.nextElement() };

			v.add(account);
		}
		String[][] accounts = new String[v.size()][];
		v.toArray(accounts);
		return accounts;
	}

	/**
	 * Same copy, run and cleanup steps with the read-devices script and jar; output lines become
	 * DSDeviceRecord objects, built in the order type, host, name, user, password.
	 */
	public static DSDeviceRecord[] readCIMDevices(String targetPath) throws ServiceException, CmdException, IOException {
		String fileToCopy = FileUtils.createFileName(targetPath, (ICAStringUtils.isWindows()) ? "readdevices.bat" : "readdevices");

		String readDevicesJarFile = FileUtils.createFileName(targetPath, "readdevices.jar");
		FileService fileService = null;
		String tempFile = null;
		String tempJarFile = null;
		try {
			fileService = (FileService)ICAInstGlobals.getService("fileService");
		} catch (ServiceException e) {
			String msg = ShowMessage.gi("ICAIns").resolve("Install.ServiceExceptionOccured", new String[] { e.getMessage() }, null);

			ShowMessage.gi("ICAIns").fatalError0(null, "", msg);
			return null;
		}
		try {
			tempFile = (ICAStringUtils.isWindows()) ? FileUtils.createTempFile(ICAInstGlobals.getWizard().getResource("readDevicesScript")) :
						FileUtils.createTempFile(ICAInstGlobals.getWizard().getResource("readDevicesUnixScript"));

			fileService.copyFile(tempFile, fileToCopy, true);
			if (Utilities.isUnix()) {
				Utl utl = Utl.instantiate();
				try {
					utl.setExecutePermisions(fileToCopy);
				} catch (IOException ioe) {}
			}
			tempJarFile = FileUtils.createTempFile(ICAInstGlobals.getWizard().getResource("readDevicesJarFile"));

			fileService.copyFile(tempJarFile, readDevicesJarFile, true);
		} catch (ServiceException e) {
			deleteAllYouCan(new String[] { fileToCopy, readDevicesJarFile });
			deleteTempFiles(tempFile, tempJarFile);
			throw e;
		} catch (IOException ioexe) {
			deleteAllYouCan(new String[] { fileToCopy, readDevicesJarFile });
			deleteTempFiles(tempFile, tempJarFile);
			throw ioexe;
		}
		StringBuffer sb = new StringBuffer();
		StringBuffer sb1 = new StringBuffer();
		ProcUtl procUtl = new ProcUtl();
		String args = ICAStringUtils.quoteOrUnquote(fileToCopy);
		try {
			int res = procUtl.execcmd(args, true, null, sb, sb1);
			if (res != 0) {
				deleteAllYouCan(new String[] { fileToCopy, readDevicesJarFile });
				deleteTempFiles(tempFile, tempJarFile);
				String msg = ShowMessage.gi("ICAIns").resolve("Install.ErrExecutingCmd", new String[] { sb1.toString() }, null);

				throw new CmdException(res, args, msg);
			}
		} catch (IOException ioexe) {
			deleteAllYouCan(new String[] { fileToCopy, readDevicesJarFile });
			deleteTempFiles(tempFile, tempJarFile);
			throw ioexe;
		}
		deleteAllYouCan(new String[] { fileToCopy, readDevicesJarFile });
		deleteTempFiles(tempFile, tempJarFile);
		// Lines are type:host:user:password[:name]; only ESS, DS and ESSCS devices are kept
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(sb.toString().trim(), "\n");
		while (st.hasMoreTokens()) {
			String nextToken = st.nextToken().trim();
			StringTokenizer st1 = new StringTokenizer(nextToken, ":");
			String type = (String)st1.nextElement();
			// The type test ignores case, so lines starting with ess or Ds are kept too; other
			// types are skipped before the rest of the line is read.
			if (!type.equalsIgnoreCase("ESS") && !type.equalsIgnoreCase("DS") && !type.equalsIgnoreCase("ESSCS")) {
				continue;
			}
			String host = (String)st1.nextElement();
			Object userObj = st1.nextElement();
			String user = "admin";
			if (userObj != null)
				user = (String)userObj;
			Object pwdObj = st1.nextElement();
			String pwd = "admin";
			if (pwdObj != null)
				pwd = (String)pwdObj;
			// A fifth field, when present, becomes the name; otherwise the name stays empty.
			// Example: DS:host1:u:p gives a record with type DS, host host1, an empty name, user u
			// and password p.
			Object nameObj = "";
			String name = "";
			if (st1.hasMoreElements()) {
				nameObj = st1.nextElement();
				if (nameObj != null)
					name = (String)nameObj;
			}
			DSDeviceRecord device = new DSDeviceRecord(type, host, name, user, pwd);

			v.add(device);
		}
		DSDeviceRecord[] devices = new DSDeviceRecord[v.size()];
		v.toArray(devices);
		return devices;
	}

	/**
	 * Deletes each temp file that was made; null paths are skipped and any exception is swallowed,
	 * so cleanup never replaces the exception being rethrown.
	 */
	private static void deleteTempFiles(String tempFile, String tempJar) {
		if (tempFile != null)
			try {
				FileUtils.deleteTempFile(tempFile);
			} catch (Exception exception) {}
		if (tempJar != null)
			try {
				FileUtils.deleteTempFile(tempJar);
			} catch (Exception exception) {}
	}

	/**
	 * Passes each path to Utilities.deleteAllYouCan; a null list does nothing.
	 */
	private static void deleteAllYouCan(String[] fileList) {
		if (fileList != null)
			for (int i = 0; i < fileList.length; i++)
				Utilities.deleteAllYouCan(fileList[i]);
	}

	/**
	 * Returns the ServerCommunication value from the profile file at path, looked up with a null
	 * section.
	 */
	public String getCIMServerCommunicationProtocol(String path) throws IOException {
		ICAProfileParser ipp = new ICAProfileParser();
		String communicationProtocol = ipp.getProfileString(path, null, "ServerCommunication", null);
		return communicationProtocol;
	}

	/**
	 * Same lookup for the Port key; the port comes back as a string.
	 */
	public String getCIMServerCommunicationPort(String path) throws IOException {
		ICAProfileParser ipp = new ICAProfileParser();
		String communicationPort = ipp.getProfileString(path, null, "Port", null);
		return communicationPort;
	}

	/**
	 * Deletes the last install path for the key named by icatPreviousKey, then, if that product is
	 * still registered, removes it with all children and finalizes the registry. Returns true
	 * unless an exception is thrown.
	 */
	public boolean cleanPreviousInstallation() throws IOException, ServiceException {
		String key = this.bundle.getString("icatPreviousKey");
		String lastPath = ICASoftwareObjectUtils.getLastInstallPath(key);
		Utilities.deleteAllYouCan(lastPath);
		RegistryService registryService = (RegistryService)this.wizardServices.getService("registryService");
		if (ICASoftwareObjectUtils.isProductInstalled(key)) {
			ICASoftwareObjectUtils.removeProductWithAllChildren(key, registryService);
			registryService.finalizeRegistry();
		}
		return true;
	}
}
