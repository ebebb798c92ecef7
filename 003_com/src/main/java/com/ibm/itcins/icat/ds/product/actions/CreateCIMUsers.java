package com.ibm.itcins.icat.ds.product.actions;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is a InstallShield action to install the user IDs and passwords into the password file.
 * If the user already exists, then we must not write over that entry.
 */
public class CreateCIMUsers extends ProductAction
{
	private String   passwdFileName;
	private String[] userPasswordPairs = new String[] {};

  /**
   * Writes the password file with the configured user/password pairs.
   * @param ps Allows access to resources such as a Swing or AWT based user interface that can update status.
   * @throws ProductException
   */
  public void install(ProductActionSupport ps) throws ProductException
  {
		// A null or empty pair list leaves the password file untouched.
		if ((getUserPasswordPairs() != null) && (getUserPasswordPairs().length > 0))
		{
			String pwFileName = resolveString(getPasswdFileName());
			File   pwFile     = new File(pwFileName);

			FileService fs;
			String      pwLines[] = null;

			try { fs = (FileService)getService("fileService"); }
			catch (ServiceException se) { throw new ProductException(601, se.getMessage()); }

			// If the file is missing or cannot be read, pwLines stays null and every configured
			// user counts as new.
			if (pwFile.exists())
				try { pwLines = fs.readAsciiFile(pwFileName); } catch(ServiceException se) { }

			boolean update = false;
			Vector  lines = new Vector();

			for (int i = 0; i < getUserPasswordPairs().length; i++)
			{
				String pair = getUserPasswordPairs()[i];
				StringTokenizer st = new StringTokenizer(pair, ":");
				// The user name is the text before the first colon. An empty pair string throws
				// NoSuchElementException.
				String userName = (String)st.nextElement();
				
				// An existing line is copied unchanged, so a user's current password is never
				// overwritten.
				int existing = userExists(userName, pwLines);
				if (existing >= 0)
					lines.add(pwLines[existing]);
				else
				{
					lines.add(pair);
					update = true;
				}
			}

			// The file is rewritten only when at least one user is new. The new file holds one
			// line per configured pair, in configured order, followed by the remaining lines of
			// the old file.
			if (pwLines != null)
				for (int j = 0; j < pwLines.length; j++)
					if ((pwLines[j] != null) && !lines.contains(pwLines[j]))
						lines.add(pwLines[j]);

			if ((update == true) && (lines.size() > 0))
			{
				try
				{
					if (fs.fileExists(pwFileName))
						fs.deleteFile(pwFileName);

                    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("CreateCIMUsers.createPasswdFile", new String[]{pwFileName}, null));
					fs.createAsciiFile(pwFileName, (String[])lines.toArray(new String[lines.size()]));
				}
				catch(ServiceException se) { throw new ProductException(601, se.getMessage()); }
			}
		}
	}

	/**
	 * If the user with userName already exists, as a pair, in the String lines[] array, then indicate this with
	 * the int it's found at in the array. If it doesn't exist, then return -1. If there are multiple of these, 
	 * return the last one found.
	 */
	private int userExists(String userName, String lines[])
	{
		// The line must start with the user name followed by a colon. When several lines
		// match, the last one wins.
		int result = -1;

		if ((lines != null) && (lines.length > 0))
			for (int i = 0; i < lines.length; i++)
				if ((lines[i] != null) && (lines[i].startsWith(userName + ":")))
					result = i;

		return (result);
	}

	public String getPasswdFileName() {
		return passwdFileName;
	}

	public void setPasswdFileName(String pwdFile) {
		passwdFileName = pwdFile;
	}
	
	/**
	 * Returns an array of strings where each string contains a user name and 
	 * password seperated by colon (:)
	 */
	public String[] getUserPasswordPairs() {
		return userPasswordPairs;
	}
	
	public void setUserPasswordPairs(String[] pairs) {
		userPasswordPairs = pairs;
	}
}
