/*
 * Copies the files recorded as successful backups back into the install location, but only after a
 * successful install. The paths come as a String array stored under "SuccBF" in the wizard
 * services. Each path is mapped to a destination by keeping the part after the "backup" directory
 * and joining it to the resolved absoluteInstallLocation. A missing source is logged as a warning
 * and skipped, while a failed copy raises a fatal error and ends the loop. The wizard title is set
 * on entry and cleared to null on normal completion.
 */
package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

public class DSRestoreFiles extends WizardAction
	{
	/** The key for Product bean getServices() */
	private static final String PRODUCT_URL = "/product.xml";
	private static boolean DEBUG = true;


	/**
	 * This method provides the main functionality of this Bean.
	 */
	public void execute( WizardBeanEvent event )
		{
		if (!ICASoftwareObjectUtils.successInstall()) return;
		/*
		 * Set the wizard title to something more meaningful than "Please wait"
		 */
		ShowMessage.gi("Ins").setWizardTitle(this);
		/* -------------------------------------------------------------------- */
		Object tmpObject = getServices().getValue("SuccBF");
		if (tmpObject==null) return;

		String[] succBackupFiles = (String[]) tmpObject;
		/* -------------------------------------------------------------------- */
		FileService fileService = null;
		String srcDir = null;
		String srcFile = null;
		String srcFileName = null;
		String dstFile = null;
		// Targetdir
		String targetDir = resolveString("$P(absoluteInstallLocation)");
		// get the Service Manager and FileServices
		try
			{
			fileService = (FileService) getService( "fileService" );
			}
		catch ( ServiceException exc )
			{
			logEvent( this, "err", exc.toString() );
			}
		/* -------------------------------------------------------------------- */
		for (int i = 0; i < succBackupFiles.length; i++)
			{
			srcFile = succBackupFiles[i];
			// For "/tmp/backup/conf/a.xml" with "/" as separator, startIndex is 5, backupEndPoint
			// is 11 and srcFileName becomes "conf/a.xml", so subfolders under the backup directory
			// are kept in the destination.
			int startIndex = succBackupFiles[i].indexOf("backup");
			int backupEndPoint = succBackupFiles[i].indexOf(File.separator, startIndex);
			srcFileName = succBackupFiles[i].substring(1 + backupEndPoint);
			dstFile = FileUtils.createFileName(targetDir, srcFileName);
			// Restore the file to its original location
			try
				{
				if (fileService.fileExists(srcFile))
					{
					// This is the parent of the destination, created first so the copy has a
					// directory to write into.
					srcDir = fileService.getParent(dstFile);
					if (!fileService.fileExists(srcDir))
						fileService.createDirectory(srcDir);
					fileService.copyFile(srcFile, dstFile, true);
					ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("RestoreCimomFiles.successRestored", new String[] {srcFile, srcDir}, null ));
					}
				else
					ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("RestoreCimomFiles.FileNotFound",       new String[] {srcFile}, null ));
				}
			catch (ServiceException ex)
				{
				String msg = ShowMessage.gi("Ins").resolve("ICAInstall.CantCopyFile", new String[] {srcFile, dstFile}, null );
				// Returning here leaves the later files in the list unrestored and also skips
				// clearing the wizard title.
				ShowMessage.gi("Ins").fatalError0(this, "", msg);
				return;
				}
			}
		/* -------------------------------------------------------------------- */
		/*
		 * Set the bean's title to null, so that it displays "Please wait" for next panel
		 */
		ShowMessage.gi("Ins").setWizardTitle(null);
		}

	}
