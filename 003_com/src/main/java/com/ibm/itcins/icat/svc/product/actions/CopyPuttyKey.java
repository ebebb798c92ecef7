/*
 * Product action that runs the base class install and then writes the PPK key bytes held in the
 * global bytePPKFileContent value to a file built from the key destination path and the private
 * key name. It records that file as its own only when it did not exist before, and uninstall
 * deletes only that recorded file before the base uninstall. Replace backs up the existing key
 * file as a .sav copy, runs the given action's uninstall and this install, and then copies the
 * backup back. Size and time estimates for replace reuse the install ones.
 */
package com.ibm.itcins.icat.svc.product.actions;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica2.ICA2ExternalFiles;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

public class CopyPuttyKey extends ICA2ExternalFiles {

	private String privateKeyName;
	private String publicKeyName;
	private String keyDestinationPath;
	/**
	 * Path of the key file this action created. It is null when nothing was written or the file
	 * already existed, and uninstall deletes only this path.
	 */
	private String ppkFileMustBeRemoved = null;

	public CopyPuttyKey() {
	}
    
	public void install(ProductActionSupport ps) throws ProductException {
    	// Cleared first, so a run that writes nothing or overwrites an existing file leaves no
    	// path for uninstall to delete.
    	ppkFileMustBeRemoved = null;

    	FileService fs = null;

    	super.install(ps);

    	// When no bytes are stored globally, install ends after the base install with no key file
    	// written.
    	byte[] PPKContent = (byte[]) ICAInstGlobals.getValueNull("bytePPKFileContent");
        if (PPKContent == null)
        	return ;   // no content to copy

        String pvtKeyFileName = FileUtils.createFileName(resolveString(getKeyDestinationPath()), resolveString(getPrivateKeyName()));
        String szMess = null;

        try {
        	boolean bPPKFileExisited = false;
        	
            fs = (FileService) getService("fileService"); 
            // Existence is checked before the write, because afterwards the file always exists and
            // the check would tell nothing.
            bPPKFileExisited = fs.fileExists(pvtKeyFileName);
            
            fs.createBinaryFile(pvtKeyFileName, PPKContent);
            
            if (!bPPKFileExisited)
            	ppkFileMustBeRemoved = pvtKeyFileName;
            
            ShowMessage.writeLogOutput( ShowMessage.gi("Ins").resolve("CIMOMExternalFiles.PPKSuccessfullyCopied",
            		                                                                         new String[] { pvtKeyFileName }, null));
                     
        } 
        catch(ServiceException e){ 
            szMess = ShowMessage.gi("Ins").resolve("CIMOMExternalFiles.CantCopyPPK", new String[] { pvtKeyFileName }, null);   
            // A write failure aborts the install with code 601 and a message naming the target
            // file.
            throw new ProductException(601, szMess);
        }
	}
    
    public void replace(ProductAction action, ProductActionSupport ps) throws ProductException {
        FileService fileService = null; 
        String szMess = "";
        
		String privKeyFileNameSrc = null;
     	String privKeyFileNameDest = null;

    	privKeyFileNameSrc = resolveString(getPrivateKeyName()); 
    	// Source and backup sit in the same folder. For example, name id.ppk gives the backup
    	// id.ppk.sav next to it.
    	privKeyFileNameSrc = FileUtils.createFileName(resolveString(getKeyDestinationPath()), privKeyFileNameSrc);
    	privKeyFileNameDest = FileUtils.createFileName(resolveString(getKeyDestinationPath()), 
    			                                            resolveString(getPrivateKeyName())+".sav");                                         
     	
        try{    	
            fileService = (FileService) getService("fileService");
        }
        catch(ServiceException e){
            fileService = null;
            }        
        //back up the private key file next to the original
        try{
          // The backup is taken only when a key file is already present. A failed copy aborts
          // replace before anything is uninstalled.
          if(fileService.fileExists(privKeyFileNameSrc)) {
            ShowMessage.writeLogOutput("intra pe if");
          fileService.copyFile(privKeyFileNameSrc, privKeyFileNameDest, true);
          ShowMessage.writeLogOutput("copiaza ...");
          szMess = ShowMessage.gi("Ins").resolve("BackupCimomFiles.FileSuccessBackup", new String[]{ privKeyFileNameSrc, privKeyFileNameDest }, null );
          ShowMessage.writeLogOutput(szMess);
          }
        }
        catch(ServiceException e1){
            szMess = ShowMessage.gi("Ins").resolve("ICAInstall.CantCopyFile", new String[]{ privKeyFileNameSrc, privKeyFileNameDest }, null );   
            throw new ProductException(601, szMess);
        }
                   
        //uninstall  install
        action.uninstall(ps);
        install(ps);
        
        //copy file back to the src directory
		try {
			// The backup is copied over whatever install wrote, so the key from before replace
			// wins. Unlike a backup failure, a restore failure is only logged.
			if (fileService.fileExists(privKeyFileNameDest)) {	            
			    fileService.copyFile(privKeyFileNameDest, privKeyFileNameSrc,true);
			}	
			ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve(
						"BackupCimomFiles.FileSuccessRestored", 
						new String[] { privKeyFileNameSrc, privKeyFileNameDest}, null)); 
		} catch (ServiceException e2) {
			ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve(
					  "ICAInstall.CantRestoreFile", new String[] { privKeyFileNameDest, privKeyFileNameSrc }, null));
		}     	   	
    }//replace
   
    public RequiredBytesTable getRequiredBytesForReplace() throws ProductException {
    	return getRequiredBytes();
   }
   
    public int getEstimatedTimeToReplace(){
    	return getEstimatedTimeToInstall();
    }

    public void uninstall(ProductActionSupport ps) throws ProductException {
    	FileService fs = null;
    	try {
	    	// With no recorded path nothing is deleted, so a key file that existed before install
	    	// is left in place. Any exception here is swallowed so that the base uninstall still
	    	// runs.
	    	if (ppkFileMustBeRemoved != null) {
	        	fs = (FileService) getService("fileService"); 
	        	if (fs.fileExists(ppkFileMustBeRemoved)){
	        		//delete only the ppk file
	        		fs.deleteFile(ppkFileMustBeRemoved);
	        	}
	    	}
    	} catch (Exception e) {
    	}
    	
    	super.uninstall(ps);
   }
   
	public String getKeyDestinationPath() {
		return this.keyDestinationPath;
	}

	public String getPrivateKeyName() {
		return this.privateKeyName;
	}

	public void setKeyDestinationPath(String keyDestinationPath) {
		this.keyDestinationPath = keyDestinationPath;
	}


	public void setPrivateKeyName(String privateKeyName) {
		this.privateKeyName = privateKeyName;
	}

	public String getPublicKeyName() {
		return publicKeyName;
	}

	public void setPublicKeyName(String publicKeyName) {
		this.publicKeyName = publicKeyName;
	}
}
