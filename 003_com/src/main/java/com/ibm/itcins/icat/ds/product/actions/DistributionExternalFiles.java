/*
 * Installs the CIM external files with a logged status message, and on replace keeps the settings
 * of cimserver_planned.conf. Replace copies that file to a "_sav" copy in the install location,
 * uninstalls the given action, reinstalls through install, then merges the saved copy with the new
 * file using BackupSupport. A failure to get the file service or to make the backup aborts with
 * ProductException 601, while restore failures are only logged as warnings. Space and time
 * estimates for replace reuse the install values.
 */
package com.ibm.itcins.icat.ds.product.actions;

import com.ibm.itcins.ica1.utils.BackupSupport;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica2.ICA2ExternalFiles;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

public class DistributionExternalFiles extends ICA2ExternalFiles {

	@Override
	public void install(ProductActionSupport ctx) throws ProductException {
		
		// The message is resolved even when no files are copied, but it is shown and logged only
		// for a nonzero file count.
		String mess = ShowMessage.gi("Ins").resolve("ICAInstall.CIMFiles", null, null);
		  // If files to copy more than zero disp message
		  if (this.getFilesCount() != 0) {
		    ctx.getOperationState().setStatusDetail(mess);
		    ShowMessage.writeLogOutput(mess);
		  }
		
		// The parent does the copying; the status detail is cleared only if that call returns
		// without an exception.
		super.install(ctx);
		// reset the status detail to a empty value
		ctx.getOperationState().setStatusDetail("");
		
	}
	
	 /**
	   * Replaces the files while keeping the settings of cimserver_planned.conf.
	   * @param action ProductAction
	   * @param ctx ProductActionSupport
	   * @throws ProductException
	   */
	  public void replace(ProductAction action, ProductActionSupport ctx) throws ProductException {
		  
		  /* *********************************************************** */
		  /*         backup cimserver_planned.conf file first            */
		  /* *********************************************************** */

		   /* First of all back-up cimserver_planned.conf file      */
		   String fileName = FileUtils.createFileName(this.getInstallLocation(), "cimserver_planned.conf");
		   // The backup sits next to the original with a "_sav" suffix, and the restore step
		   // rebuilds the same path.
		   String destPath = FileUtils.createFileName(this.getInstallLocation(), "cimserver_planned.conf_sav");
		   String message = null;

		   FileService fs = null;
		   try {
			// Getting the service fails before any file is touched, so the installed product stays
			// as it was.
			fs = (FileService)this.getService("fileService");
			}
		   catch (ServiceException e){
					throw new ProductException(601, e.getMessage());
				}
		   try {
					// If no configuration file exists, no backup is made and replace goes on; the
					// restore step then finds no "_sav" file and logs a warning.
					if (fs.fileExists(fileName) == true) {
						fs.copyFile(fileName, destPath, true);
						message = ShowMessage.gi("Ins").resolve("BackupCimomFiles.FileSuccessBackup",
																new String[]{fileName, destPath},
																null);
						ShowMessage.writeLogOutput(message);
					}
		   }
		   catch (ServiceException e) {
					message = ShowMessage.gi("Ins").resolve("ICAInstall.CantCopyFile",
															 new String[]{fileName, destPath},
															 null);
					ShowMessage.writeLogOutput(message);
					// A failed backup stops replace before uninstall runs, so the current files
					// and settings are left in place.
					throw new ProductException(601, e.getMessage());
		   }
		   // before continue uninstall the product
		   action.uninstall(ctx);
		   // now install files
		   this.install(ctx);
		   /* *********************************************************** */
		   /*         now restore backuped files                          */
		   /* *********************************************************** */
		   String restoreFileName = fileName;
		   destPath = FileUtils.createFileName(this.getInstallLocation(), "cimserver_planned.conf_sav");
		   try {
				if (fs.fileExists(destPath) == true) {
					// The saved copy is merged into the file that was just installed, with no
					// extra merge options.
					BackupSupport.mergePropertiesFiles(destPath, fileName, null, null, null, (String[][])null);
					message = ShowMessage.gi("Ins").resolve("BackupCimomFiles.FileSuccessRestored",
															new String[]{restoreFileName, destPath},
															null);
					ShowMessage.writeLogOutput(message);
				}
				else{
					message = ShowMessage.gi("Ins").resolve("Install.CantFindFile",
															new String[]{destPath},
															null);
					ShowMessage.writeLogOutput("wrn", message);
				}
		   }
		   catch (ServiceException e) {
					message = ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured",
															new String[]{e.toString()},
															null);
					ShowMessage.writeLogOutput("wrn", message);
					message = ShowMessage.gi("Ins").resolve("Install.CantRestoreFile",
															new String[]{destPath, restoreFileName},
															null);
					ShowMessage.writeLogOutput(message);
			}
		   catch (IOException e) {
					message = ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured",
															new String[]{e.toString()},
															null);
					ShowMessage.writeLogOutput("wrn", message);
					message = ShowMessage.gi("ICAIns").resolve("Install.CantRestoreFile",
															   new String[]{destPath, restoreFileName},
															   null);
				ShowMessage.writeLogOutput(message);
		   }
	  }
	
	  /**
	   * 
	   * @return -- required bytes to replace same as to install
	   * @throws ProductException
	   */
	  public RequiredBytesTable getRequiredBytesForReplace() throws ProductException {
	      // Replace copies the same files as install, so it needs the same space.
	      return this.getRequiredBytes();
	  }

	  /**
	   * 
	   * @return -- time needed to replace same as to install 
	   */
	  public int getEstimatedTimeToReplace() {
	      return this.getEstimatedTimeToInstall();
	  }
	  
	
}
