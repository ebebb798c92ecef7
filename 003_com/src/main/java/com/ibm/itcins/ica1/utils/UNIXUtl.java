/*
 * Runs UNIX commands through ProcUtl and parses their text output to answer installer questions
 * about symbolic links, running processes, mounts, file permissions, crontab entries and installer
 * media. Each command-running method stores what it ran and what came back in four instance
 * fields: the command line, return code, stderr and stdout. getCommand, getMessage, getCommandErr
 * and getCommandOut only read those fields, so they describe the latest command run on this
 * object. The mount methods build on each other: getMountPoint and isDirectoryMountPoint parse df
 * output, getMountedPoints parses df or mount output, isMountPointAvailable combines these into
 * status arrays, and mount, umountDevice and verifyDisk consume those arrays.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.util.FileUtils;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The same instance fields are overwritten by each command-running method, so a caller must read
 * the getters before starting the next command on the same object.
 */
public class UNIXUtl extends Utl {

	/** Command as last executed by one of it's methods. */
	protected String instanceCmd;

	/** Return code of last executed command. */
	protected int instanceCmdRc;

	/** STDERR output of the last executed command. */
	protected String instanceCmdErr;

	/** STDOUT output of the last executed command. */
	protected String instanceCmdOut;

	//---------------------------------------------------------------------
	// Static variable definitions
	//---------------------------------------------------------------------

	public static final int OPENED_FILES = 100;

	public static final int ROOT_DIRECTORY = 101;

	public static final int CURRENT_WORKING_DIRECTORY = 102;

	//---------------------------------------------------------------------
	// Creator
	//---------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public UNIXUtl() {
	}

	/**
	 * Encloses a value in single quotes so the shell passes it on as one literal word.
	 */
	private static String shellQuote(String value) {
		// String.valueOf turns a null value into the word null, so a null argument becomes the
		// quoted word 'null' rather than failing. Example: O'Brien becomes 'O'\''Brien', which the
		// shell reads back as O'Brien.
		String str = String.valueOf(value);
		StringBuffer buf = new StringBuffer("'");
		for(int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			// A single quote cannot appear inside a single-quoted run, so the run is closed, an
			// escaped quote is emitted, and a new run is opened.
			if(c == '\'')
				buf.append("'\\''");
			else
				buf.append(c);
		}
		buf.append('\'');
		return buf.toString();
	}

	//---------------------------------------------------------------------

	public String getCommand() {

		// Return command to caller.
		return (instanceCmd == null) ? "" : instanceCmd;
	}

	/**
	 * Every command-running method stores toString() results, so after any command both fields are
	 * non-null and this returns stdout, a newline, then stderr, even when either part is empty.
	 */
	public String getMessage() {

		// If the standard output has been saved.
		if(instanceCmdOut != null) {

			// If we have error message.
			if(instanceCmdErr != null)
				return instanceCmdOut + "\n" + instanceCmdErr;

			// We only have the standard output.
			return instanceCmdOut;
		}

		// If we have an error message.
		if(instanceCmdErr != null)
			return instanceCmdErr;

		// No error messages.
		return "";
	}

	public String getCommandErr() {
		return (instanceCmdErr != null) ? instanceCmdErr : "";
	}

	public String getCommandOut() {
		return (instanceCmdOut != null) ? instanceCmdOut : "";
	}

	/**
	 * Runs /bin/ls -al on the path and answers true only when the command exits 0, prints exactly
	 * one line, and that line starts with 'l', the file-type letter ls shows for a symbolic link.
	 * A null, blank or whitespace-containing name returns false without running anything.
	 */
	public boolean isSymLink(String filename) throws IOException {
		ProcUtl prc = null;
		String LS = null;
		LS = "/bin/ls";
		int rc = 0;
		StringBuffer stdOutput = new StringBuffer("");
		StringBuffer stdError = new StringBuffer("");
		prc = new ProcUtl();
		boolean retFlag = false;
		String[] args = null;
		rc = 0;
		if((filename != null) && (filename.trim().length() != 0))
		{
			filename = filename.trim();
			// If filename contains more than one token.
			// then it is not valid.
			if( (new StringTokenizer(filename)).countTokens() > 1)
			{
				return false;
			}
			// If last character is '/', then we must drop it from
			// filename.
			if(filename.endsWith("/") == true)
				filename = filename.substring(0, filename.lastIndexOf("/"));
			args = new String[2];
			args[0] = "-al";
			args[1] = filename;
			String my_cmd = LS;
			int cnt1 = args.length;
			for(int cnt = 0; cnt < cnt1; cnt++)
				my_cmd = my_cmd + " " + args[cnt];

			instanceCmd = my_cmd;
			rc = prc.execcmd(my_cmd, true, null, stdOutput, stdError);
			instanceCmdRc = rc;
			instanceCmdErr = stdError.toString();
			instanceCmdOut = stdOutput.toString();
			if(rc == 0)
			{
				// More than one line means ls listed the contents of a real directory, not a
				// single entry, so the path is not treated as a link.
				if( (new StringTokenizer(stdOutput.toString(), "\n")).countTokens() > 1)
				{
					return false;
				}
				else
				{
					if(stdOutput.toString().trim().indexOf("l") == 0)
					{
						retFlag = true;
					}
					else
					{
						retFlag = false;
					}
				}
			}
			else
			{
				retFlag = false;
			}
		}
		return retFlag;
	}

	/**
	 * Uses the same ls -al listing as isSymLink, then takes the text after the last "->" as the
	 * link target. Example: "lrwxrwxrwx 1 root root 8 ... lib -> /usr/lib" yields "/usr/lib",
	 * which becomes "/usr/lib/" when that path is a directory. Returns null for bad input, a
	 * failed command, a multi-line listing, a non-link, or a missing arrow.
	 */
	public String getSymLinkTarget(String filename) throws IOException {
		ProcUtl prc = null;
		int rc = 0;
		String LS = null;
		LS = "/bin/ls";
		String retStr = null;
		StringBuffer stdOutput = new StringBuffer("");
		StringBuffer stdError = new StringBuffer("");
		prc = new ProcUtl();
		String[] args = null;
		rc = 0;
		if((filename != null) && (filename.trim().length() != 0))
		{
			filename = filename.trim();
			// If filename contains more than one token.
			// then it is not valid.
			if( (new StringTokenizer(filename)).countTokens() > 1)
			{
				return null;
			}
			// If last character is '/', then we must drop it from
			// filename.
			if(filename.endsWith("/") == true)
				filename = filename.substring(0, filename.lastIndexOf("/"));
			args = new String[2];
			args[0] = "-al";
			args[1] = filename;
			String my_cmd = LS;
			int cnt1 = args.length;
			for(int cnt = 0; cnt < cnt1; cnt++)
				my_cmd = my_cmd + " " + args[cnt];

			instanceCmd = my_cmd;
			rc = prc.execcmd(my_cmd, true, null, stdOutput, stdError);
			instanceCmdRc = rc;
			instanceCmdErr = stdError.toString();
			instanceCmdOut = stdOutput.toString();
			if(rc == 0)
			{
				if( (new StringTokenizer(stdOutput.toString(), "\n")).countTokens() > 1)
				{
					return null;
				}
				else
				{
					if(stdOutput.toString().trim().indexOf('l') == 0)
					{
						int indx = stdOutput.toString().trim().lastIndexOf("->");
						int endIndx = stdOutput.toString().trim().length();
						// indx + 3 skips the arrow and the following space, so text must remain
						// after "-> " for a target to be taken.
						if ((indx > 0) && (indx + 3) < endIndx)
						{
							retStr = stdOutput.toString().trim().substring(indx + 3, endIndx).trim();
							File tmpFile = new File(retStr);
							// A trailing slash is added only to directory targets that lack one,
							// so callers can tell directory targets apart by their last character.
							if(tmpFile.isDirectory() && (retStr.lastIndexOf((int)'/') != (retStr.length() - 1)))
								retStr = retStr + '/';
						}
						else
						{
							retStr = null;
						}
					}
					else
					{
						retStr = null;
					}
				}
			}
			else
			{
				retStr = null;
			}
		}
		return retStr;
	}

	/**
	 * Lists the full command line of every process, or of one user's processes, and returns the
	 * lines in which any given name appears as a whole word. Example with name "java":
	 * "/usr/bin/java -jar a.jar" matches because '/' precedes the name and ' ' follows it, but
	 * "/opt/javac" does not because 'c' follows it. Each matching line is added once, followed by
	 * a newline.
	 */
	public StringBuffer areProcessesRunning(String user, String[] processNames) throws IOException, CmdException {
		ProcUtl prc = null;
		String my_cmd = null;
		StringBuffer stdOutput = new StringBuffer();
		String redirect_stderr = null;
		StringBuffer stdError = new StringBuffer();
		StringBuffer tmpStdOut = new StringBuffer();
		StringBuffer returnValue = new StringBuffer();

		if((processNames != null) && (processNames.length != 0))
		{
			if((user == null) || (user.equals("") == true))
				my_cmd = "/bin/ps -e -o %a";
			else
				my_cmd = "/bin/ps -U" + shellQuote(user) + " -o %a";
			// COLUMNS=1000 widens ps output so long command lines are not cut off before the
			// process names are searched.
			my_cmd = "export COLUMNS=1000;" + my_cmd;
			prc = new ProcUtl();

			instanceCmd = my_cmd;
			int rc = prc.system(my_cmd, true, null, stdOutput, stdError);
			instanceCmdRc = rc;
			instanceCmdErr = stdError.toString();
			instanceCmdOut = stdOutput.toString();
			// A positive return code with empty stderr gives an empty result instead of an
			// exception. Any other positive code throws CmdException. Zero or negative codes go on
			// to parsing.
			if(rc > 0)
			{
				if(stdError.toString().trim().length() == 0)
				{
					return returnValue;
				}
				throw new CmdException(rc, my_cmd, (stdError == null) ? null :
					stdError.toString());
			}
			String tmpStr = null;
			StringTokenizer tokens = new StringTokenizer(stdOutput.toString(), "\n");
			while(tokens.hasMoreTokens())
			{
				tmpStr = tokens.nextToken().trim();
				int idx1 = 0;
				int cnt1 = 0;
				for(cnt1 = 0; cnt1 < processNames.length; cnt1++)
				{
					// Only the first occurrence of each name in a line is tested against the word
					// boundaries below.
					idx1 = tmpStr.indexOf(processNames[cnt1]);
					int idx2 = idx1 + processNames[cnt1].length();
					// The name must start the line or follow a path separator or a space. Each
					// indexOf call tests only the single character just before the name.
					if((idx1 == 0) ||
					   ((idx1 > 0) && ((tmpStr.indexOf(File.separator, idx1 - 1) == (idx1 - 1)) || (tmpStr.indexOf(' ', idx1 - 1) == (idx1 - 1)))))
					{
						if((idx2 == tmpStr.length()) ||
						   !Character.isLetterOrDigit(tmpStr.charAt(idx2)))
						{
							returnValue.append(tmpStr + "\n");
							break;
						}
					}
				}
			}
		}
		return returnValue;
	}

	/**
	 * Runs the same ps listing as areProcessesRunning but keeps any line containing a name
	 * anywhere, with no word-boundary test. So "java" also matches "javac".
	 */
	public StringBuffer areProcessesRunningWithTokens(String user, String[] processNames) throws IOException, CmdException {

		ProcUtl prc = null;
		String my_cmd = null;
		StringBuffer stdOutput = new StringBuffer();
		String redirect_stderr = null;
		StringBuffer stdError = new StringBuffer();
		StringBuffer tmpStdOut = new StringBuffer();
		StringBuffer returnValue = new StringBuffer();
		if((processNames != null) && (processNames.length != 0))
		{
			if((user == null) || (user.equals("") == true))
				my_cmd = "/bin/ps -e -o %a";
			else
				my_cmd = "/bin/ps -U" + shellQuote(user) + " -o %a";
			my_cmd = "export COLUMNS=1000;" + my_cmd;

			prc = new ProcUtl();

			instanceCmd = my_cmd;
			int rc = prc.system(my_cmd, true, null, stdOutput, stdError);
			instanceCmdRc = rc;
			instanceCmdErr = stdError.toString();
			instanceCmdOut = stdOutput.toString();
			if(rc > 0)
			{
				if(stdError.toString().trim().length() == 0)
				{
					return returnValue;
				}
				throw new CmdException(rc, my_cmd, (stdError == null) ? null :
					stdError.toString());
			}
			String tmpStr = null;
			int cnt1 = 0;
			StringTokenizer tokens = new StringTokenizer(stdOutput.toString(), "\n");
			while(tokens.hasMoreTokens())
			{
				tmpStr = tokens.nextToken().trim();
				for(cnt1 = 0; cnt1 < processNames.length; cnt1++)
				{
					if(tmpStr.indexOf(processNames[cnt1]) >= 0)
					{
						returnValue.append(tmpStr + "\n");
						break;
					}
				}
			}
		}
		return returnValue;
	}

	/**
	 * Joins the PIDs into a list such as "12,34" and asks ps for "pid:command" lines. Each line is
	 * split into {pid, program, arguments}. Rows come back in the order of processIDs, and PIDs
	 * that ps did not report are left out. Example: " 12:/bin/sh -c run:all" gives {"12",
	 * "/bin/sh", "-c run:all"}. Returns null for null or empty input, when no row parses, or when
	 * ps fails with empty stderr.
	 */
	public String[][] getCommands(int[] processIDs) throws IOException, CmdException {
		StringBuffer stdOutput = new StringBuffer();
		ProcUtl proc_util = null;
		String my_cmd = null;
		String pid_str = "";
		int count = 0;
		StringBuffer stdError = new StringBuffer();
		StringBuffer tmpStdOut = new StringBuffer();
		if((processIDs == null) || (processIDs.length == 0))
			return null;
		for(count = 0; count < processIDs.length; count++)
		{
			if(pid_str.equals(""))
				pid_str = processIDs[count] + "";
			else
				pid_str = pid_str + "," + processIDs[count] + "";
		}
		my_cmd = "export COLUMNS=1000;/bin/ps -p " + pid_str + " -o %p:%a";
		proc_util = new ProcUtl();
		instanceCmd = my_cmd;
		int rc = proc_util.system(my_cmd, true, null, stdOutput, stdError);
		instanceCmdRc = rc;
		instanceCmdErr = stdError.toString();
		instanceCmdOut = stdOutput.toString();
		if(rc == 0)
		{
			Hashtable prc_hash = new Hashtable(processIDs.length);
			String tmpStr = null;
			StringTokenizer records = new StringTokenizer(stdOutput.toString(), "\n");
			StringBuffer cmd_buff = new StringBuffer();
			String pr_id = null;
			String cmd_str = null;
			while(records.hasMoreTokens())
			{
				tmpStr = records.nextToken();
				StringTokenizer tokens = new StringTokenizer(tmpStr, ":");
				int cnt = 0;
				// The buffers are reused for every record, so they are cleared before each line is
				// parsed.
				cmd_buff.setLength(0);
				pr_id = "";
				cmd_str = "";
				boolean flag = true;
				while(tokens.hasMoreTokens())
				{
				  // The ps header line, "PID:COMMAND", fails the integer parse and is dropped
				  // through the flag.
				  if(cnt == 0)
				  {
				    pr_id = tokens.nextToken().trim();
				    try
				    {
				      Integer.parseInt(pr_id);
				    }
				    catch(NumberFormatException nfe)
				    {
				      flag = false;
				      break;
				    }
				  }
				  else if (cnt == 1)
				  {
					// The text after the first ':' is split at its first space: the part before is
					// the program and the rest starts the argument string. With no space, the
					// whole token is the program.
					tmpStr = tokens.nextToken();
					int indx = tmpStr.indexOf(' ');
					if (indx >= 0)
					{
						cmd_str = tmpStr.substring(0, indx).trim();
						if ((indx + 1) < tmpStr.length())
							cmd_buff.append(tmpStr.substring(indx + 1, tmpStr.length()));
					}
					else
					{
					  cmd_str = tmpStr.trim();
					}
				  }
					else
					{
						// Further ':'-separated pieces belong to the arguments, so the colon is
						// put back when appending them.
						tmpStr = tokens.nextToken();
						cmd_buff.append(':').append(tmpStr);
					}
					cnt++;
				}
				if (flag)
					prc_hash.put(pr_id, new String[]{pr_id, cmd_str.trim(), cmd_buff.toString().trim()});
			}

			int size = prc_hash.size();
			String[][] retVal = new String[size][];
			String[] val;
			int entryCnt = 0;
			// The hash is keyed by PID text, so lookups use the same int-to-string form to restore
			// the caller's order.
			for(count = 0; count < processIDs.length; count++)
			{
				val = (String[])prc_hash.get( processIDs[count] + "");
				if(val != null)
				{
					retVal[entryCnt] = val;
					entryCnt++;
				}
			}
			if (size == 0)
				return null;
			else
				return retVal;
		}
		else
		{
			// A failed ps run with no stderr text is treated as "nothing found" and returns null.
			// A failure with stderr text throws.
			if(stdError.toString().trim().length() == 0)
				return null;
			throw new CmdException(rc, my_cmd, (stdError == null) ? null :
				stdError.toString());
		}
	}

	/**
	 * Same search with no exclusion pattern.
	 */
	public int[] getProcessIDs(String match) throws IOException, CmdException {
		return getProcessIDs( match, null);
	}

	/**
	 * Pipes "pid:command" ps output through grep: grep's own lines are removed, lines matching
	 * ignoreStr as an extended regex are removed, and only lines matching match as an extended
	 * regex are kept. Returns the PIDs from the first field, for example {123, 456}. Returns null
	 * when grep kept nothing (non-zero exit) or when no PID parses.
	 */
	public int[] getProcessIDs(String match, String ignoreStr) throws IOException, CmdException {
		StringBuffer stdOutput = new StringBuffer();
		ProcUtl proc_util = null;
		String my_cmd = null;
		String pid_str = null;
		int count = 0;

		StringBuffer stdError = new StringBuffer();
		StringBuffer tmpStdOut = new StringBuffer();
		// An empty exclusion pattern would match every line and make grep -v drop everything, so
		// it is treated as no exclusion.
		if("".equals(ignoreStr))
			ignoreStr = null;
		if((ignoreStr != null) && ignoreStr.equals("") == false)
			my_cmd = new String("export COLUMNS=1000;/bin/ps -eo %p:%a | grep -v grep| grep -vE " + shellQuote(ignoreStr) + " | grep -E " + shellQuote(match));
		else
			my_cmd = new String("export COLUMNS=1000;/bin/ps -eo %p:%a | grep -v grep| grep -E " + shellQuote(match));
		proc_util = new ProcUtl();

		instanceCmd = my_cmd;
		instanceCmd = instanceCmd;
		int rc = proc_util.system(my_cmd, true, null, stdOutput, stdError);
		instanceCmdRc = rc;
		instanceCmdErr = stdError.toString();
		instanceCmdOut = stdOutput.toString();
		if(rc == 0)
		{
			String tmpStr = null;
			StringTokenizer records = new StringTokenizer(stdOutput.toString(), "\n");
			// The array is sized by the line count, and only lines whose first field parses as an
			// int are counted. The copy below trims the array to that count.
			int[] rec_cnt = new int[records.countTokens()];
			count = 0;
			StringBuffer cmd_buff = new StringBuffer();
			while(records.hasMoreTokens())
			{
				tmpStr = records.nextToken();
				StringTokenizer tokens = new StringTokenizer(tmpStr, ":");
				int cnt = 0;
				cmd_buff.setLength(0);
				while(tokens.hasMoreTokens())
				{
					if(cnt == 0)
					{
						pid_str = tokens.nextToken().trim();
					}
					else
					{
						tmpStr = tokens.nextToken();
						cmd_buff.append(tmpStr);

					}
					cnt++;
				}
				try
				{
					rec_cnt[count] = Integer.parseInt(pid_str);
					count++;
				}
				catch(NumberFormatException nfe)
				{
				}
			}
			int[] retVal = null;
			if(count == 0)
			{
				retVal = null;
			}
			else
			{
				retVal = new int[count];
				System.arraycopy(rec_cnt, 0, retVal, 0, count);
			}
			return retVal;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Lists all processes and searches each command line for match as a plain substring. Returns
	 * the PID of the only matching process, -1 as soon as a second match is seen, or -2 when none
	 * match. A failed ps run throws CmdException.
	 */
	public int getProcessID(String match) throws IOException, CmdException {
		StringBuffer stdOutput = new StringBuffer();
		ProcUtl proc_util = null;
		String my_cmd = null;
		String pid_str = null;
		int count = 0;

		StringBuffer stdError = new StringBuffer();
		StringBuffer tmpStdOut = new StringBuffer();
		my_cmd = new String("export COLUMNS=1000;/bin/ps -eo %p:%a");
		proc_util = new ProcUtl();

		instanceCmd = my_cmd;
		int rc = proc_util.system(my_cmd, true, null, stdOutput, stdError);
		instanceCmdRc = rc;
		instanceCmdErr = stdError.toString();
		instanceCmdOut = stdOutput.toString();
		if(rc == 0)
		{
			String tmpStr = null;
			StringTokenizer records = new StringTokenizer(stdOutput.toString(), "\n");
			count = 0;
			StringBuffer cmd_buff = new StringBuffer();
			String matchingPID = null;
			while(records.hasMoreTokens())
			{
				tmpStr = records.nextToken();
				StringTokenizer tokens = new StringTokenizer(tmpStr, ":");
				int cnt = 0;
				cmd_buff.setLength(0);
				while(tokens.hasMoreTokens())
				{
					if(cnt == 0)
					{
						pid_str = tokens.nextToken();
					}
					else
					{
						tmpStr = tokens.nextToken();
						// The pieces after the PID are joined without their ':' separators, so a
						// command "java -cp a:b" is searched as "java -cp ab".
						cmd_buff.append(tmpStr);

					}
					cnt++;
				}
				if(cmd_buff.toString().indexOf(match) >= 0)
				{
					if(matchingPID == null)
					{
						matchingPID = pid_str;
					}
					else
					{
						return -1;
					}
				}
			}
			if( matchingPID == null)
			{
				return -2;
			}
			else
			{
				return new Integer(matchingPID.trim()).intValue();
			}
		}
		else
		{
			throw new CmdException(rc, my_cmd, (stdError == null) ? null :
				stdError.toString());
		}
	}

	/**
	 * Ends the process and returns normally only if it is gone afterwards. PIDs 0 and 1 and all
	 * negative values are ignored, because kill treats 0 and negative IDs as process groups or
	 * broader sets and 1 is init.
	 */
	public void killProc(int pid) throws IOException, CmdException {

		ProcUtl my_proc = null;
		String my_cmd = null;
		StringBuffer stdOutput = new StringBuffer();
		StringBuffer stdError = new StringBuffer();

		// Runs /bin/sleep 0 thirty times as a short pause so the process has time to react to the
		// signal before it is checked.
		String sleep_cmd = "ii=0; while [ $ii -lt 30 ]; do let ii=$ii+1;/bin/sleep 0; done \n";
		if (pid <= 1)
		{
			return;
		}

		// The script sends TERM first. It sends KILL only if the process is still present at three
		// checks: right away, after one more second, and after three more seconds. The final ps
		// check exits 1 while the PID still exists, which makes this method throw.
		my_cmd = "if /bin/ps -fp " + pid + " >/dev/null 2>&1; then \n" +
	         "\t/bin/kill -TERM " + pid + "\n" +
	   		 "\t" + sleep_cmd +
	   		 "\tif /bin/ps -fp " + pid + " >/dev/null 2>&1 && /bin/sleep 1 && /bin/ps -fp " + pid + " >/dev/null 2>&1 && /bin/sleep 3 && /bin/ps -fp " + pid + " >/dev/null 2>&1; then \n" +
	   		 "\t\t/bin/kill -KILL " + pid + "\n" +
	   		 "\t\t" + sleep_cmd +
	   		 "\tfi\n" +
	 		 "fi\n" +
	 		 "/bin/ps -fp " + pid + " >/dev/null 2>&1 && exit 1 || exit 0\n";

		my_proc = new ProcUtl();

		instanceCmd = my_cmd;
		int rc = my_proc.system(my_cmd, true, null, stdOutput, stdError);
		instanceCmdRc = rc;
		instanceCmdErr = stdError.toString();
		instanceCmdOut = stdOutput.toString();
		if(rc != 0)
		{
			throw new CmdException(rc, my_cmd, new String[]{my_cmd},
				(stdError == null) ? null :
				stdError.toString());
		}
	}

	/**
	 * Recursively grants read and execute to all users below dirName. A null or blank name does
	 * nothing, and a non-zero chmod exit throws CmdException.
	 */
	public void setExecutePermisions(String dirName) throws IOException, CmdException {

		StringBuffer stdOutput = new StringBuffer("");
		StringBuffer stdError = new StringBuffer("");
		ProcUtl proc = new ProcUtl();

		if((dirName == null) || dirName.trim().equals(""))
		{
			return;
		}

		String my_cmd = new String("/bin/chmod -R a+rx " + shellQuote(dirName));

		instanceCmd = my_cmd;
		int rc = proc.system(my_cmd, true, null, stdOutput, stdError);
		instanceCmdRc = rc;
		instanceCmdErr = stdError.toString();
		instanceCmdOut = stdOutput.toString();
		if(rc != 0)
		{
			throw new CmdException(rc, my_cmd,
				(stdError == null) ? null :
				stdError.toString());
		}
	}

	public void setPermisionsOnFile(String permissions, String fileName) throws IOException, CmdException {
		StringBuffer stdOutput = new StringBuffer("");
		StringBuffer stdError = new StringBuffer("");
		ProcUtl proc = new ProcUtl();

		if((fileName == null) || fileName.trim().equals(""))
		{
			return;
		}

		// The permission letters are prefixed with "a+", so "x" becomes a recursive "a+x" for
		// everyone.
		String my_cmd = new String("/bin/chmod -R " + shellQuote("a+" + permissions) + " " + shellQuote(fileName));

		instanceCmd = my_cmd;
		int rc = proc.system(my_cmd, true, null, stdOutput, stdError);
		instanceCmdRc = rc;
		instanceCmdErr = stdError.toString();
		instanceCmdOut = stdOutput.toString();
		if(rc != 0)
		{
			throw new CmdException(rc, my_cmd,
				(stdError == null) ? null :
				stdError.toString());
		}
	}

	/**
	 * Option "fn" or "nf" first removes an existing symbolic link to a directory at dest. Without
	 * that step, ln -sf would follow the old link and place the new link inside the directory it
	 * points to. Option "f" uses ln -sf, and any other option, or null, uses ln -s. A null or
	 * empty src returns at once.
	 */
	public void createSymLink(String src, String dest, String option) throws IOException, CmdException {
		ProcUtl prc = null;
		String ln_cmd = "";
		StringBuffer stdOutput = new StringBuffer();
		StringBuffer stdError = new StringBuffer();
		prc = new ProcUtl();
		// The command field is cleared before the early return, so after an empty src getCommand
		// reports "" while the other recorded fields keep their previous values.
		instanceCmd = ln_cmd;
		if((src == null) || (src.equals("") == true))
			return;
		if(dest == null)
			dest = "";
		if(option != null)
		{
			if((option.equals("fn") == true) || (option.equals("nf") == true))
			{
				File tmpFile = new File(dest);
				if(tmpFile.isDirectory() && isSymLink(dest))
					tmpFile.delete();
				ln_cmd = "/bin/ln -sf " + src + " " + dest;
			}
			else if(option.equals("f") == true)
			{
				ln_cmd = "/bin/ln -sf " + src + " " + dest;
			}
		}
		if(ln_cmd.equals(""))
			ln_cmd = "/bin/ln -s " + src + " " + dest;
		instanceCmd = ln_cmd;
		int rc = prc.execcmd(ln_cmd, true, null, stdOutput, stdError);
			instanceCmdRc = rc;
			instanceCmdErr = stdError.toString();
			instanceCmdOut = stdOutput.toString();
		if(rc != 0)
		{
			throw new CmdException(rc, ln_cmd, (stdError == null) ? null :
				stdError.toString());
		}
		return;
	}

	/**
	 * Creates the link with plain ln -s, with no forced replacement.
	 */
	public void createSymLink(String src, String dest) throws IOException, CmdException {
		this.createSymLink(src, dest, null);
	}

	public void installService(String serviceName) throws IOException, CmdException {
	}

	public void uninstallService(String serviceName) throws IOException, CmdException {
	}

	public boolean isServiceInstalled(String serviceName) throws IOException {
		return true;
	}

	/**
	 * Any result other than -2 means the service is running, including -1, which is returned when
	 * several processes match the name.
	 */
	public boolean isServiceRunning(String serviceName) throws IOException, CmdException {
		if( this.getProcessID(serviceName) == -2)
			return false;
		else
			return true;
	}

	public void callInitDScript(String initScrName, int scrOption) throws IOException, CmdException {
	}

	public void stopService(String serviceName) throws IOException, CmdException {
	}

	public void startService(String serviceName) throws IOException, CmdException {
	}

	public boolean isSoLibRegistered(String path) throws IOException {
		return true;
	}

	/**
	 * Recursively removes dstDir with rm -rf, passing the path as its own array element rather
	 * than as part of a joined command string. A failure is turned into an IOException carrying
	 * the command and message. Unlike most methods here, this one does not update the recorded
	 * command fields.
	 */
	public void rmdir(String dstDir, StringBuffer stdOutput, StringBuffer stdError) throws IOException {
		if(dstDir == null)
			return;
		ProcUtl proc = new ProcUtl();
		String[] my_cmd = new String[3];
		my_cmd[0] = "/bin/rm";
		my_cmd[1] = "-rf";
		my_cmd[2] = dstDir;
		// Execute cmd.
		int rc = proc.execcmd( my_cmd, true, null, stdOutput, stdError);
		try
		{
			if( rc != 0)
			{
				throw new CmdException( rc, my_cmd[0], new String[]{my_cmd[1],
					my_cmd[2]}, (stdError == null) ? null : stdError.toString());
			}
		}
		catch(CmdException c)
		{
			throw(new IOException(c.getCommand() + "\n" + c.getMessage()));
		}
		return;
	}

	public int[] procsUsingFilesInDir(String dir) throws IOException, CmdException {
		return null;
	}

	public int[] procsUsingFilesInDir(File fileName) throws IOException, CmdException {
		return null;
	}

	public int[] procsUsingDirAsCWD(File dir) throws IOException, CmdException {
		return null;
	}

	/**
	 * Mounts device on mntPoint with the AIX or Linux mount binary. Trailing slashes are stripped
	 * from both names first. An empty array means success. Otherwise slot 0 holds a code: 1 when
	 * the device is empty, 3 when the mount failed. Slots 1 to 3 are filled by
	 * isMountPointAvailable, and slot 4 holds the mount output. drivePath is inserted unquoted
	 * before the device.
	 */
	public Object[] mount(String device, String mntPoint, String drivePath) throws IOException {
		Object[] retVal = null;
		String[] args = null;
		String MOUNT = null;
		int rc = 0;
		StringBuffer stdOutput = new StringBuffer("");
		ProcUtl proc = new ProcUtl();
		String my_cmd = null;
		String os_name = System.getProperty("os.name", "");
		os_name = os_name.toUpperCase();
		if(os_name.equals("AIX"))
			MOUNT = "/usr/sbin/mount";
		else if(os_name.equals("LINUX"))
			MOUNT = "/bin/mount";
		retVal = new Object[]{null, null, null, null, null};
		if(device != null)
		{
			device = device.trim();
			while(device.endsWith("/") == true)
				device = device.substring(0, device.length() - 1);
		}
		if((device == null) || (device.trim().length() == 0))
		{
			retVal[0] = new Integer(1);
			return retVal;
		}
		if(mntPoint != null)
		{
			mntPoint = mntPoint.trim();
			while(mntPoint.endsWith("/") == true)
				mntPoint = mntPoint.substring(0, mntPoint.length() - 1);
		}
		if(drivePath != null)
		{
			args = new String[]{drivePath, shellQuote(device), shellQuote(mntPoint)};
		}
		else
		{
			args = new String[]{shellQuote(device), shellQuote(mntPoint)};
		}
		int cnt1 = args.length;
		my_cmd = MOUNT;
		for(int cnt = 0; cnt < cnt1; cnt++)
			my_cmd = my_cmd + " " + args[cnt];

		instanceCmd = my_cmd;
		// The same buffer receives stdout and stderr, so slot 4 holds whatever mount printed on
		// either stream.
		rc = proc.system(my_cmd, true, null, stdOutput, stdOutput);
		instanceCmdRc = rc;
		instanceCmdErr = stdOutput.toString();
		instanceCmdOut = stdOutput.toString();
		if(rc != 0)
		{
			// A failed mount counts as success when the mount point is already occupied by this
			// same device. isMountPointAvailable puts that device into slot 1 while checking.
			if(!isMountPointAvailable(mntPoint, retVal) && (retVal[1] != null) && ((String)retVal[1]).equals(device))
			{
				retVal = new Object[0];
				return retVal;
			}
			retVal[0] = new Integer(3);
			retVal[4] = stdOutput.toString();
			return retVal;
		}
		else
		{
			retVal = new Object[0];
			return retVal;
		}
	}

	/**
	 * Repeatedly unmounts device while getMountedPoints still lists it, so a device mounted on
	 * several points is removed from each in turn. Returns an empty array once nothing is listed.
	 * When umount fails and a mount remains, returns {mount point, five-slot status array} if that
	 * point is busy. If the point is not busy, it still returns an empty array.
	 */
	public Object[] umountDevice(String device) throws IOException {
		Object[] retVal = new Object[0];
		StringBuffer stdOutput = new StringBuffer("");
		ProcUtl proc = new ProcUtl();
		if((device == null) || (device.trim().length() == 0))
		{
			return retVal;
		}
		device = device.trim();
		while(device.endsWith("/") == true)
			device = device.substring(0, device.length() - 1);
		String os_name = System.getProperty("os.name", "");
		os_name = os_name.toUpperCase();
		String UMOUNT = null;
		if(os_name.equals("AIX"))
			UMOUNT = "/usr/sbin/umount ";
		else if(os_name.equals("LINUX"))
			UMOUNT = "/bin/umount ";
		String[][] mntpnts = null;
		while((mntpnts = getMountedPoints(device)).length > 0)
		{
			String my_cmd = UMOUNT + shellQuote(device);
			stdOutput.setLength(0);

			if(proc.system(my_cmd, true, null, stdOutput, stdOutput) == 0)
			{
				continue;
			}
			// The list is fetched again after a failure because the device may have been released
			// in the meantime. Only the last listed mount point is examined.
			mntpnts = getMountedPoints(device);
			int idx = mntpnts.length - 1;
			if(idx < 0)
			{
				retVal = new Object[0];
				break;
			}
			Object[] mntPoint = new Object[]{null, null, null, null, null};
			boolean tmpBool = isMountPointAvailable(mntpnts[idx][0], mntPoint);
			// Slot 0 is set to 3 after the availability check, replacing the code that check
			// wrote, so callers always see the unmount-failed code here.
			mntPoint[0] = new Integer(3);
			mntPoint[4] = stdOutput.toString();
			if(!tmpBool)
			{
				retVal = new Object[2];
				retVal[0] = mntpnts[idx][0];
				retVal[1] = mntPoint;
				break;
			}
			retVal = new Object[0];
			break;
		}
		return retVal;
	}

	/**
	 * Unmounts one directory. Returns an empty array on success, and also when umount fails but
	 * the directory is no longer a busy mount point or no device was found for it. Otherwise
	 * returns {device, five-slot status array}, with slot 0 set to 3 and slot 4 holding the umount
	 * output.
	 */
	public Object[] umountDirectory(String mntPoint) throws IOException, CmdException {
		Object[] retVal = new Object[2];
		int rc = 0;
		StringBuffer stdOutput = new StringBuffer("");
		ProcUtl proc = new ProcUtl();
		if(mntPoint != null)
		{
			mntPoint= mntPoint.trim();
			while(mntPoint.endsWith("/") == true)
				mntPoint = mntPoint.substring(0, mntPoint.length() - 1);
		}
		String os_name = System.getProperty("os.name", "");
		os_name = os_name.toUpperCase();
		String my_cmd = null;
		if(os_name.equals("AIX"))
			my_cmd = "/usr/sbin/umount " + shellQuote(mntPoint);
		else if(os_name.equals("LINUX"))
			my_cmd = "/bin/umount " + shellQuote(mntPoint);
		instanceCmd = my_cmd;
		rc = proc.system(my_cmd, true, null, stdOutput, stdOutput);
		instanceCmdRc = rc;
		instanceCmdErr = stdOutput.toString();
		instanceCmdOut = stdOutput.toString();
		if(rc != 0)
		{
			Object[] mntInfo = new Object[]{null, null, null, null, null};
			boolean tmpBool = isMountPointAvailable(mntPoint, mntInfo);
			mntInfo[0] = new Integer(3);
			mntInfo[4] = stdOutput.toString();
			if(tmpBool)
				return new Object[0];
			else if((mntInfo[1] == null))
				return new Object[0];
			else
			{
				retVal[0] = mntInfo[1];
				retVal[1] = mntInfo;
				return retVal;
			}
		}
		else
		{
			return new Object[0];
		}
	}

	/**
	 * Collects the mount points whose "device;mount point" text contains strMountedOn. On AIX that
	 * text comes from df, on Linux from reformatted mount output. Example on Linux: "/dev/sr0 on
	 * /mnt/cd type iso9660 (ro)" becomes "/dev/sr0 ;/mnt/cd ", giving the row {"/mnt/cd",
	 * canonical path of /mnt/cd}. A null or blank argument gives an empty array, and the result is
	 * never null.
	 */
	public String[][] getMountedPoints(String strMountedOn) throws IOException {
		String[][] retVal = null;
		String[] strArr = null;
		String[] tmpMountedPnts = null;
		Vector ret = new Vector();
		int rc = 0;
		StringBuffer stdOutput = new StringBuffer("");
		StringBuffer stdError = new StringBuffer("");
		ProcUtl proc = new ProcUtl();
		String strDevice = null;
		String tmpStr = null;
		File tmpFile = null;
		if(strMountedOn == null)
		{
			retVal = new String[0][0];
			return retVal;
		}
		if( strMountedOn.trim().length() == 0)
		{
			retVal = new String[0][0];
			return retVal;
		}
		else
		{
			String os_name = System.getProperty("os.name", "");
			os_name = os_name.toUpperCase();
			String my_cmd = null;
			if(os_name.equals("AIX"))
				my_cmd = "df -kP  | awk 'BEGIN{FS=\"([ \\t]+[0-9]+[%]*)|([ \\t]+-)\"}{print $1\";\" $NF}' | grep " + shellQuote(strMountedOn);
			else if(os_name.equals("LINUX"))
				my_cmd = "mount | awk '{i=1;while(i<=NF && $i!=\"on\") {printf\"%s \",$i;i++}i++;printf \";\"; while(i<=NF && $i!=\"type\") {printf \"%s \",$i;i++} printf \"\\n\"}'" + "|grep " + shellQuote(strMountedOn);
			instanceCmd = my_cmd;
			rc = proc.system(my_cmd, true, null, stdOutput, stdError);
			instanceCmdRc = rc;
			instanceCmdErr = stdError.toString();
			instanceCmdOut = stdOutput.toString();
			String mntdOn = "";
			if((stdOutput.toString().trim()).length() != 0)
			{
				StringTokenizer lines = new StringTokenizer(stdOutput.toString(), "\n");
				String device = "";
				while(lines.hasMoreTokens())
				{
					StringTokenizer tmpLine = new StringTokenizer(lines.nextToken(), ";");
					device = "";
					mntdOn = "";
					if( tmpLine.hasMoreTokens())
					{
						device = tmpLine.nextToken().trim();
					}
					if( tmpLine.hasMoreTokens())
					{
						mntdOn = tmpLine.nextToken().trim();
					}
					// Lines without a mount-point part are skipped. Each kept row pairs the name
					// as listed with its canonical path.
					if(mntdOn.equals("") == false)
					{
						tmpFile = new File(mntdOn);
						ret.add(new String[]{mntdOn, tmpFile.getCanonicalPath()});

					}
				 }
				}
				if (ret.size() > 0) {
					retVal = new String[ret.size()][ 2];
					int iVal = 0;
					for (Enumeration e = ret.elements(); e.hasMoreElements(); ++iVal) {
						String[] elmt = (String[]) e.nextElement();
						retVal[ iVal] = elmt;
					}
				}
				else
					retVal = new String[0][];
			}
			return retVal;
	}

	/**
	 * Reports whether mntPoint can be used as a mount point, writing status into arrayObj. Slot 0
	 * gets a code: 0 when available, 1 when the path is missing or not a directory, 2 when it is a
	 * mount point or in use. Slot 1 gets the device when the directory is a mount point, and slots
	 * 2 and 3 get process lists when known. Returns true only if it is not a mount point and no
	 * process list was returned.
	 */
	public boolean isMountPointAvailable(String mntPoint, Object[] arrayObj) throws IOException, CmdException {
		boolean retVal = true;
		Object[] ret = null;
		int rc = 0;
		StringBuffer stdOutput = new StringBuffer("");
		ProcUtl proc = null;
		String my_cmd = null;
		StringBuffer stdError = null;
		int numElmts = 0;
		if(arrayObj != null)
			numElmts = (arrayObj.length > 4) ? 4 : arrayObj.length;
		// Only arrays of up to four entries are reset; longer ones are left as given.
		switch((arrayObj == null) ? 0 : arrayObj.length)
		{
			case 4:
				arrayObj[3] = null;
			case 3:
				arrayObj[2] = null;
			case 2:
				arrayObj[1] = null;
			case 1:
				arrayObj[0] = new Integer(0);
				break;
			default:
				break;
		}
		if((mntPoint == null) || (mntPoint.length() == 0))
		{
			if(numElmts > 0)
				arrayObj[0] = new Integer(1);
			return false;
		}
		File tmpFile = new File(mntPoint);
		if(tmpFile.isDirectory() == false)
		{
			if(numElmts > 0)
				arrayObj[0] = new Integer(1);
			return false;
		}
		String canonicalPath = tmpFile.getCanonicalPath();
		tmpFile = null;
		boolean retFlag = isDirectoryMountPoint(mntPoint, stdOutput);
		if(retFlag == true)
		{
			if((numElmts > 1) && (stdOutput.toString().trim().length() > 0))
				arrayObj[1] = stdOutput.toString().trim();
		}
		stdOutput.setLength(0);
		// In this class procsUsingDirAsCWD and procsUsingFilesInDir return null, so the result
		// here depends only on the mount-point test.
		int[] procs = procsUsingDirAsCWD(new File(canonicalPath));
		if((procs != null) && (numElmts > 2))
			arrayObj[2] = procs;
		int[] procs1 = procsUsingFilesInDir(new File(canonicalPath));
		if((procs1 != null) && (numElmts > 3))
			arrayObj[3] = procs1;
		if((retFlag == false) && (procs == null) && (procs1 == null))
		{
			retVal = true;
		}
		else
		{
			retVal = false;
			if(numElmts > 0)
				arrayObj[0] = new Integer(2);
		}
		return retVal;
	}

	/**
	 * Asks df which filesystem holds dir and answers true when that filesystem's mount point
	 * equals dir, either literally or by canonical path. Example: "/mnt/cd/" and a reported
	 * "/mnt/cd" differ as text but share a canonical path. The device buffer is cleared first and
	 * receives the device whenever df reports one, even if the answer is false.
	 */
	public boolean isDirectoryMountPoint(String dir, StringBuffer device) throws IOException {
		boolean retVal = true;
		int rc = 0;
		StringBuffer stdOutput = new StringBuffer();
		StringBuffer stdError = new StringBuffer();
		ProcUtl proc = null;
		String my_cmd = null;
		String strDevice = null;
		String strMountedOn = null;
		if(device != null)
			device.setLength(0);
		if((dir == null) || (dir.length() == 0))
			return false;
		File tmpFile = new File(dir);
		if(tmpFile.isDirectory() == false)
			return false;
		else
			tmpFile = null;

			my_cmd = "/bin/df -kP " + shellQuote(dir) + "  | awk \"BEGIN{FS=\\\"([ \\t]+[0-9]+[%]*)|([ \\t]+-)\\\"}{print \\$1 \\\";\\\" \\$NF}\"";
			proc = new ProcUtl();
			instanceCmd = my_cmd;
			rc = proc.system(my_cmd, true, null, stdOutput, stdError);
			instanceCmdRc = rc;
			instanceCmdErr = stdError.toString();
			instanceCmdOut = stdOutput.toString();
			StringTokenizer lines = new StringTokenizer(stdOutput.toString(), "\n");
			// df prints a header line first, so fewer than two lines means there is no data line
			// to read.
			if(lines.countTokens() < 2)
			{
				return false;
			}
			else
			{
				lines.nextToken();
				StringTokenizer tmpLine = new StringTokenizer(lines.nextToken(), ";");
				strDevice = "";
				strMountedOn = "";
				if( tmpLine.hasMoreTokens())
					strDevice = tmpLine.nextToken().trim();
				if( tmpLine.hasMoreTokens())
					strMountedOn = tmpLine.nextToken().trim();
			}
			if(device != null)
				device.append(strDevice);
			// The canonical comparison also resolves symbolic links and "..", so a link to a mount
			// point is reported as a mount point.
			if((dir.equals(strMountedOn) == true) || (new File(dir).getCanonicalPath().equals( new File(strMountedOn).getCanonicalPath())))
				return true;
			else
				return false;
	}

	/**
	 * Returns {mount point, device} for the filesystem holding path, using the same df parsing as
	 * isDirectoryMountPoint. Returns null when the path is empty or missing, or when df gives no
	 * data line. Note that the mount point comes first in the result.
	 */
	public String[] getMountPoint(String path) throws IOException {
		String[] retVal = null;
		int rc = 0;
		StringBuffer stdOutput = new StringBuffer();
		StringBuffer stdError = new StringBuffer();
		ProcUtl proc = null;
		String my_cmd = null;
		String strDevice = null;
		String strMountedOn = null;
		if((path == null) || (path.length() == 0) || (new File(path).exists() == false))
			return null;
			my_cmd = "/bin/df -kP " + shellQuote(path) + "  | awk \"BEGIN{FS=\\\"([ \\t]+[0-9]+[%]*)|([ \\t]+-)\\\"}{print \\$1 \\\";\\\" \\$NF}\"";
			proc = new ProcUtl();
			instanceCmd = my_cmd;
			rc = proc.system(my_cmd, true, null, stdOutput, stdError);
			instanceCmdRc = rc;
			instanceCmdErr = stdError.toString();
			instanceCmdOut = stdOutput.toString();
			StringTokenizer lines = new StringTokenizer(stdOutput.toString(), "\n");
			if(lines.countTokens() < 2)
			{
				return null;
			}
			else
			{
				lines.nextToken();
				StringTokenizer tmpLine = new StringTokenizer(lines.nextToken(), ";");
				strDevice = "";
				strMountedOn = "";
				if( tmpLine.hasMoreTokens())
					strDevice = tmpLine.nextToken().trim();
				if( tmpLine.hasMoreTokens())
					strMountedOn = tmpLine.nextToken().trim();
			}
			return new String[]{strMountedOn, strDevice};
	}

	public boolean isDeviceCD(String device) {
		return true;
	}

	/**
	 * Runs "echo $VAR" in a login shell of the given user via su -, so values set in that user's
	 * login profile are visible. Returns the trimmed output, returns null for empty arguments, and
	 * throws CmdException on a non-zero exit. The recorded command line starts with a space.
	 */
	public String getEnvironmentVariable(String varName, String user) throws IOException, CmdException {
		int rc = 0;
		StringBuffer stdOutput = new StringBuffer("");
		StringBuffer stdError = new StringBuffer("");
		ProcUtl proc = new ProcUtl();
		String retVal = null;
		if((varName == null) || (varName.length() == 0))
			return null;
		if((user == null) || (user.length() == 0))
			return null;
		String[] my_cmd = new String[]{"su", "-", user, "-c", "echo $" + varName};
		instanceCmd = "";
		for(int cnt = 0; cnt < my_cmd.length; cnt++)
			instanceCmd = instanceCmd + " " + my_cmd[cnt];

		rc = proc.execcmd(my_cmd, true, null, stdOutput, stdError);
		instanceCmdRc = rc;
		instanceCmdErr = stdError.toString();
		instanceCmdOut = stdOutput.toString();
		if(rc == 0)
			retVal = stdOutput.toString().trim();
		else
			throw new CmdException(rc, my_cmd, (stdError == null) ? null :
				stdError.toString());
		return retVal;
	}

	/**
	 * Rewrites the current user's crontab without the lines containing cmdName after their first
	 * character. A line that starts with cmdName is kept, since indexOf must be above 0. When no
	 * lines remain, the whole crontab is removed with crontab -r. An error from crontab -l throws
	 * at once, including when the user has no crontab.
	 */
	public void deleteCrontabEntry(String cmdName) throws IOException, CmdException {
		int rc = 0;
		StringBuffer stdOutput = new StringBuffer();
		StringBuffer finalOutput = new StringBuffer();
		StringBuffer stdError = new StringBuffer();
		String CRONTAB = null;
		CRONTAB = "/usr/bin/crontab";
		ProcUtl proc = new ProcUtl();
		if((cmdName == null) || (cmdName.length() == 0))
			return;
		rc = proc.execcmd(new String[]{CRONTAB, "-l"}, true, null, stdOutput, stdError);
		if(rc != 0)
			throw new CmdException(rc, new String[]{CRONTAB, "-l"},
				(stdError == null) ? null :
				stdError.toString());
		StringTokenizer records = new StringTokenizer(stdOutput.toString(), "\n");
		String tmpStr = "";
		while(records.hasMoreTokens())
		{
			tmpStr = records.nextToken();
			if(tmpStr.indexOf(cmdName) > 0)
				continue;
			else
			{
				finalOutput.append(tmpStr + "\n");
			}
		}
		if( finalOutput.toString().trim().length() > 0)
		{
			// The quoted 'EOF' here-document stops the shell from expanding $ and backquotes in
			// existing entries, and "<<-" strips leading tabs from each line.
			String my_cmd = CRONTAB + " <<-'EOF'\n" + finalOutput.toString().trim() + "\n" + "EOF";
			rc = proc.system(my_cmd, true, null, stdError, stdError);
			if(rc != 0)
			{
				throw new CmdException(rc, my_cmd, (stdError == null) ? null :
					stdError.toString());
			}
		}
		else
		{
			rc = proc.execcmd(new String[]{CRONTAB, "-r"}, true, null, stdError, stdError);
			if(rc != 0)
			{
				throw new CmdException(rc, new String[]{CRONTAB, "-r"},
					(stdError == null) ? null :
					stdError.toString());
			}
		}
		return;
	}

	public void addCrontabEntry(String[] args) throws IOException, CmdException {
		int rc = 0;
		StringBuffer stdOutput = new StringBuffer();
		StringBuffer finalOutput = new StringBuffer();
		StringBuffer stdError = new StringBuffer();
		String CRONTAB = null;
		CRONTAB = "/usr/bin/crontab";
		ProcUtl proc = new ProcUtl();
		if(args.length < 6)
			return;
		for(int cnt = 0; cnt < 5; cnt++)
		{
			if((args[cnt] == null) || (args[cnt].length() == 0))
				return;
			try
			{
				int tmpInt = Integer.parseInt(args[cnt]);
				switch(cnt)
				{
					case 0 : if(tmpInt < 0 || tmpInt > 59) return;
							 else break;

					case 1 : if(tmpInt < 0 || tmpInt > 23) return;
							 else break;

					case 2 : if(tmpInt < 1 || tmpInt > 31) return;
							 else break;

					case 3 : if(tmpInt < 1 || tmpInt > 12) return;
							 else break;

					case 4 : if(tmpInt < 0 || tmpInt > 6) return;
				}
			}
			catch(NumberFormatException nfe)
			{
				if(args[cnt].trim().equals("*") == false)
					return;
			}
		}
		String entry = args[5];
		rc = proc.execcmd(new String[]{CRONTAB, "-l"}, true, null, stdOutput, stdError);
		// a user without a crontab yet starts from an empty one
		if(rc != 0 && stdError.toString().indexOf("no crontab") < 0)
			throw new CmdException(rc, new String[]{CRONTAB, "-l"},
				(stdError == null) ? null :
				stdError.toString());
		StringTokenizer records = new StringTokenizer(stdOutput.toString(), "\n");
		String tmpStr = "";
		while(records.hasMoreTokens())
		{
			tmpStr = records.nextToken();
			if(tmpStr.indexOf(entry) > 0)
				return;
			else
			{
				finalOutput.append(tmpStr + "\n");
			}
		}
		// The new line is formed from every element of args, including any after the command, and
		// appended after the existing lines.
		String tmpEntry = ICAStringUtils.arrayToString(args);
			finalOutput.append(tmpEntry + "\n");
			String my_cmd = CRONTAB + " <<-'EOF'\n" + finalOutput.toString().trim() + "\n" + "EOF";
			rc = proc.system(my_cmd, true, null, stdError, stdError);
			if(rc != 0)
			{
				throw new CmdException(rc, my_cmd, (stdError == null) ? null :
					stdError.toString());
			}
		return;
	}

	/**
	 * Runs find with path and filename added as further command words and returns each output line
	 * as one entry. A non-zero exit, or no output, gives an empty array, never null.
	 */
	public String[] find(String path, String filename) throws IOException {
		int rc = 0;
		ProcUtl proc = new ProcUtl();
		StringBuffer stdOutput = new StringBuffer();
		StringBuffer stdError = new StringBuffer();
		String comd = "/usr/bin/find " + path + " " + filename;
		String[] retStr = null;
		rc = proc.execcmd(comd, true, null, stdOutput, stdError);
		if(rc != 0)
		{
			retStr = new String[0];
		}
		else
		{
			StringTokenizer tokens = new StringTokenizer(stdOutput.toString().trim(), "\n");
			int cnt = 0;
			retStr = new String[tokens.countTokens()];
			while(tokens.hasMoreTokens())
			{
				retStr[cnt++] = tokens.nextToken();
			}
		}
		return retStr;
	}

	/**
	 * Uses the shell's test -x, so the answer follows the permissions of the user this program
	 * runs as. A null or empty name, or an IOException, gives false.
	 */
	public boolean checkXPermission(String filename) {
		int rc = 0;
		if((filename == null) || filename.equals(""))
			return false;
		ProcUtl proc = new ProcUtl();
		try
		{
			rc = proc.system("test -x " + shellQuote(filename), true, null, null, null);
		}
		catch(IOException ie)
		{
			return false;
		}
		if(rc != 0)
			return false;
		else
			return true;
	}

	/**
	 * Returns the PIDs of processes whose parent is one of processIDs, one level deep. ps prints
	 * "ppid:pid" lines, and grep keeps lines containing any of the IDs, using a pattern such as
	 * "(12|34)". grep also matches inside other numbers such as 112, so each line's parent field
	 * is checked exactly against the hash before its PID is kept. Returns an empty array for empty
	 * input, a failed pipeline, or no children.
	 */
	public int[] getChildIDs(int[] processIDs) throws IOException, CmdException {
		int rc = 0;
		StringBuffer stdOutput = new StringBuffer();
		StringBuffer stdError = new StringBuffer();
		ProcUtl proc_util = null;
		int[] tmpVal = null;
		if((processIDs == null) || (processIDs.length == 0))
			return new int[0];
		int cnt = 0;
		Hashtable hash = new Hashtable(processIDs.length);
		Vector vec = new Vector();
		String tmpStr = "\"(";
		for(cnt = 0; cnt < processIDs.length; cnt++)
		{
			if( cnt == (processIDs.length - 1))
				tmpStr = tmpStr + processIDs[cnt] + ")\"";
			else
				tmpStr = tmpStr + processIDs[cnt] + "|";
			hash.put(new Integer(processIDs[cnt]), "");
		}
		tmpStr = "export COLUMNS=1000;/bin/ps -eo %P:%p | grep -v grep | grep -E " + tmpStr;
		proc_util = new ProcUtl();
		instanceCmd = tmpStr;
		instanceCmd = instanceCmd;
		rc = proc_util.system(tmpStr, true, null, stdOutput, stdError);
		instanceCmdRc = rc;
		instanceCmdErr = stdError.toString();
		instanceCmdOut = stdOutput.toString();
		if(rc != 0)
		{
			return new int[0];
		}
		else
		{
			cnt = 0;
			String pid_str = null;
			StringTokenizer records = new StringTokenizer(stdOutput.toString(), "\n");
			while(records.hasMoreTokens())
			{
				tmpStr = records.nextToken();
				StringTokenizer tokens = new StringTokenizer(tmpStr, ":");
				String pid_str2 = null;
				try
				{
					// The header "PPID:PID" and malformed lines raise parse or missing-token
					// errors, which are caught so those lines are skipped.
					pid_str = tokens.nextToken().trim();
					if(hash.get(new Integer(pid_str)) != null)
					{
						pid_str2 = tokens.nextToken().trim();
						vec.add(new Integer(pid_str2));
						cnt++;
					}
				}
				catch(NumberFormatException nfe)
				{
				}
				catch(NoSuchElementException nse)
				{
				}
			}
			if( cnt == 0)
				return new int[0];
			tmpVal = new int[cnt];
			int idx = 0;
			for(Enumeration e = vec.elements(); e.hasMoreElements(); idx++)
			{
				tmpVal[idx] = ((Integer)e.nextElement()).intValue();
			}
		}
		return tmpVal;
	}

	/**
	 * Method to check whether driveDir is valid for Uninstall/setup or not.
	 *
	 * @param driveDir
	 *            String
	 * @param mesgStr
	 *            String
	 * @param title
	 *            String
	 * @return int
	 */
	public int verifyDisk(String[] driveDir, String mesgStr, String title) {
		// Returns 0 once every name in driveDir exists under an installer directory, after storing
		// that directory globally. Returns 1 when the user cancels a prompt, and 2 when files are
		// missing and there is no UI to ask. A null or empty driveDir counts as all present.
		int cnt = 0;
		File tmpFile = null;
		String tmpStr = null;
		String InstPckgDir = null;
		String TmpInstPckgDir = null;
		boolean present = false;
		String[] mntPnt = null;
		int tryNum = 0;

		if(driveDir == null)
			cnt = 0;
		else
			cnt = driveDir.length;
		InstPckgDir = ICAInstGlobals.getString("InstallerDirectory");
		TmpInstPckgDir = ICAInstGlobals.getString("BaseInstallerDirectory");
		present = true;
		for(int cnt1 = 0; cnt1 < cnt; cnt1++)
		{
			tmpStr = driveDir[cnt1];
			tmpFile = new File(FileUtils.createFileName(InstPckgDir, tmpStr));
			if( tmpFile.exists() == false)
			{
				present = false;
				break;
			}
		}
		// When files are missing from InstallerDirectory, BaseInstallerDirectory is tried as a
		// fallback, but only if it names a different directory.
		if( !present && !FileUtils.compareFileNames(TmpInstPckgDir, InstPckgDir))
		{
			boolean present1 = true;
			for(int cnt1 = 0; cnt1 < cnt; cnt1++)
			{
				tmpStr = driveDir[cnt1];
				tmpFile = new File(FileUtils.createFileName(TmpInstPckgDir, tmpStr));
				if( tmpFile.exists() == false)
				{
					present1 = false;
					break;
				}
			}
			if( present1)
			{
				InstPckgDir = TmpInstPckgDir;
				present = true;
			}
		}
		try
		{
			// The mount point and device of the current directory are used later to unmount and
			// remount the media. If the lookup fails, the error is logged and mntPnt stays null,
			// so the unmount and remount steps are skipped.
			mntPnt = getMountPoint(InstPckgDir);
		}
		catch(IOException ioe)
		{
			ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.IOExceptionOccured", new String[]{ioe.toString()}, null));
		}

		if(ICAInstGlobals.getWizard().getUI() == null && !present)
		{
			return 2;
		}
		boolean tmpBool = present;
		while( tmpBool == false)
		{
			Object[] options = new Object[]{ShowMessage.gi( null).resolve("OK", null, null),
				ShowMessage.gi(null).resolve("CANCEL", null, null)};
			Object defaultOption = null;
			try
			{
				// isDeviceCD always returns true in this class, so any device found by
				// getMountPoint is unmounted before the user is prompted.
				if((mntPnt != null) && isDeviceCD(mntPnt[1]))
				{
				  do
				  {
					// Unmounting repeats until it succeeds. After each failure the user sees the
					// error and any processes found, and answering anything other than OK returns
					// 1.
					Object[] retObj = umountDevice(mntPnt[1]);
					if( retObj.length > 0)
					{
					  tmpStr = ShowMessage.gi("ICAIns").resolve("UnixMount.ErrorUnmounting", new String[]{(String)retObj[0]}, "Error unmounting " + (String)retObj[0]);
					  // retObj[1] is the five-slot status array, whose slot 2 lists processes
					  // using the mount point as working directory and slot 3 lists processes with
					  // open files there.
					  if(((Object[])retObj[1])[2] != null && ((int[])((Object[])retObj[1])[2]).length > 0)
					  {
						String tmp1 = "";
						for(int i = 0; i < ((int[])((Object[])retObj[1])[2]).length; i++)
						  tmp1 += (((int[])((Object[])retObj[1])[2])[i] + " ");
						tmp1 = ShowMessage.gi("ICAIns").resolve("UnixMount.ProcsUsingDirAsCWD", new String[]{(String)retObj[0], tmp1}, "Following processes are using " + (String)retObj[0] + " as current working directory: " + tmp1);
						tmpStr = tmpStr + "\n" + tmp1;
					  }
					  if(((Object[])retObj[1])[3] != null && ((int[])((Object[])retObj[1])[3]).length > 0)
					  {
						String tmp1 = "";
						for(int i = 0; i < ((int[])((Object[])retObj[1])[3]).length; i++)
						  tmp1 += (((int[])((Object[])retObj[1])[3])[i] + " ");
						tmp1 = ShowMessage.gi("ICAIns").resolve("UnixMount.ProcsUsingFiles", new String[]{(String)retObj[0], tmp1},
									"Following processes have opened files in the filesystem mounted on " + (String)retObj[0] + ": " + tmp1);
						tmpStr = tmpStr + "\n" + tmp1;
					  }
					  UserInputRequest uReq = new UserInputRequest(title, tmpStr,
							  1, options, options[0]);
					  UserInputResponse uRes = ICAInstGlobals.getWizard().getUI().userInputRequested(uReq);
					  if( options[0].equals(uRes.getResponse()) == false )
					  {
						return 1;
					  }
					}
					else
					{
					  break;
					}
				  }
				  while(true);
				}
			}
			catch(IOException ioe)
			{
				ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.IOExceptionOccured", new String[]{ioe.toString()}, null));
			}
			UserInputRequest uReq = null;
			// The first prompt offers the base installer directory, and later prompts offer the
			// directory entered last.
			if( tryNum > 0)
				uReq = new UserInputRequest(title, mesgStr,
						8, InstPckgDir, options, options[0]);
			else
				uReq = new UserInputRequest(title, mesgStr,
						8, TmpInstPckgDir, options, options[0]);
			tryNum++;
			UserInputResponse uRes = ICAInstGlobals.getWizard().getUI().userInputRequested(uReq);
			if( options[0].equals(uRes.getResponse()) == false)
			{
				return 1;
			}
			else
			{
				// The text the user entered becomes the directory that is checked on the next
				// pass.
				InstPckgDir = uRes.getResponseText();
				try
				{
					if((mntPnt != null) && isDeviceCD(mntPnt[1]))
					{
					  do
					  {
						// The device is remounted on its previous mount point with an empty drive
						// path. A failure shows the mount output from slot 4 and repeats until
						// success or cancel.
						Object[] retObj = mount(mntPnt[1], mntPnt[0], "");
						if( retObj.length > 0)
						{
						  tmpStr = ShowMessage.gi("ICAIns").resolve("UnixMount.ErrorMounting", new String[]{mntPnt[1], mntPnt[0], (String)retObj[4]}, "Error mounting " + mntPnt[1] + " on " + mntPnt[0] + ".\n The error message of the mount command was:\n" + (String)retObj[4]);
						  uReq = new UserInputRequest(title, tmpStr,
								  1, options, options[0]);
						  uRes = ICAInstGlobals.getWizard().getUI().userInputRequested(uReq);
						  if( options[0].equals(uRes.getResponse()) == false )
						  {
							return 1;
						  }
						}
						else
						{
						  break;
						}
					  }
					  while(true);
					}
				}
				catch(IOException ioe)
				{
					ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.IOExceptionOccured", new String[]{ioe.toString()}, null));
				}
			}
			// The loop ends only when every name in driveDir exists under the newly entered
			// directory.
			tmpBool = true;
			for(int cnt1 = 0; cnt1 < cnt; cnt1++)
			{
				tmpStr = driveDir[cnt1];
				tmpFile = new File(FileUtils.createFileName(InstPckgDir, tmpStr));
				if( tmpFile.exists() == false)
				{
					tmpBool = false;
					break;
				}
			}
		}
		// The accepted directory is stored before initInstVar runs.
		ICAInstGlobals.setString("InstallerDirectory", InstPckgDir);
		this.initInstVar();
		return 0;
	}
}
