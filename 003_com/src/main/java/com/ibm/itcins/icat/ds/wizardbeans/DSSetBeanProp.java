package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.actions.SourceFile;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileAttributes;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

/**
 * Sets CIMOMDIR and points each external-files product bean at its source entries and install
 * location before files are installed.
 */
public class DSSetBeanProp extends WizardAction
	{

	/** The key for Product bean getServices() */
	public static final String PRODUCT_URL = "/product.xml";
	private static final boolean DEBUG = false;


	/**
	 * This method provides the main functionality of this Bean.
	 */
	public void execute( WizardBeanEvent event )
		{
		/*
		 * Set the wizard title to something more meaningful than "Please wait"
		 */
		ShowMessage.gi("Ins").setWizardTitle(this);
		/* -------------------------------------------------------------------- */
		ICAInstConst icaInstConst = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());
		/* -------------------------------------------------------------------- */
		ICAInstGlobals.setString("CIMOMDIR", FileUtils.createFileName(resolveString("$P(absoluteInstallLocation)"), icaInstConst.getString("cimagentTargetDirectory")));
		/* -------------------------------------------------------------------- */
		try {
		// Any ServiceException stops the action with a fatal error, and the wizard title is not
		// reset.
		setExternalFiles();
		} catch (ServiceException se) { ShowMessage.gi("Ins").fatalError1(this, "", "ICAInstall.ServiceExceptionOccured", se.toString()); return; }
		/* -------------------------------------------------------------------- */
		/*
		 * Set the bean's title to null, so that it displays "Please wait" for next panel
		 */
		ShowMessage.gi("Ins").setWizardTitle(null);
		}

	/**
	 * Passing program specific property to IS wizard bean
	 */
	private void setExternalFiles() throws ServiceException
		{
		WizardServices ws = getServices();
		
		ICAInstConst icaInstConst = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());
		/* -------------------------------------------------------------------- */
		boolean isPatchInstallation = new Boolean(ws.resolveString("$P(patch)")).booleanValue();
		/* handle optional alternate installer directory */
		String nfsAlternatePath = (String) ws.getValue("InstallerAltDirectory");
		String installerDir = (String) ws.getValue("InstallerDirectory");
		String[] extFileBeanID = null,
				 extDirectory  = null,
				 extTargetDir  = null;
		// The three arrays are read in parallel by index. extDirectory and extTargetDir need at
		// least as many entries as extFileBeanID.
		if (isPatchInstallation)
			{
			extFileBeanID = icaInstConst.getStringArray("patchExternalFilesBeanIDs");
			extDirectory  = icaInstConst.getStringArray("patchExternalDirectories");
			extTargetDir  = icaInstConst.getStringArray("patchTargetDirVar");
			}
		else
			{
			extFileBeanID = icaInstConst.getStringArray("externalFilesBeanIDs");
			extDirectory  = icaInstConst.getStringArray("externalDirectories");
			extTargetDir  = icaInstConst.getStringArray("targetDirVar");
			}
		ProductService ps = (ProductService) ws.getService("productService");
		FileService    fs = (FileService)    ws.getService("fileService");
		for (int i = 0; i < extFileBeanID.length; i++)
			{
			SourceFile[] files = null;
			SourceFile sourceFile = null;
			// The existence test joins nfsAlternatePath and extDirectory with createFileName,
			// as the entries do. When the alternate exists, both sources are
			// listed, installer first. If neither exists, the bean gets an empty list.
			if (nfsAlternatePath!=null && fs.fileExists(FileUtils.createFileName(nfsAlternatePath, extDirectory[i])))
				files = new SourceFile[]
					{
					new SourceFile(FileUtils.createFileName(installerDir,     extDirectory[i])),
					new SourceFile(FileUtils.createFileName(nfsAlternatePath, extDirectory[i]))
					};
			else if (fs.fileExists(FileUtils.createFileName(installerDir,           extDirectory[i])))
				files = new SourceFile[]
					{
					new SourceFile(FileUtils.createFileName(installerDir,           extDirectory[i]))
					};
			else
				files = new SourceFile[0];
			for (int j = 0; j < files.length; j++)
				{
				if (fs.isDirectory(files[j].getFileName()))
					{
					// Directories get entry type 2 with subfolders included. Anything else gets
					// type 1.
					files[j].setEntryType(2);
					files[j].setIncludeSubdirs(true);
					}
				else
					{
					files[j].setEntryType(1);
					}
				/* extra attribute bits (rw-r--r--), and execute for owner, group and others */
				int chmod_flags = 75;
				// 292 is 4 + 32 + 256, the execute bits: with 75 the entries get rwxr-xr-x.
				int chmod_ugo   = 292;
				FileAttributes fa2 = files[j].getAttributes();
				if (fa2==null) fa2 = new FileAttributes();
				// The bits are ORed in, so any attributes already on the entry are kept and never
				// cleared.
				fa2.setAttributes(fa2.getAttributes() | chmod_flags | chmod_ugo);
				files[j].setAttributes(fa2);
				}
			ps.setRetainedProductBeanProperty(PRODUCT_URL, extFileBeanID[i], "files",           files);
			// The target variable is resolved now, so its value must already be set when this
			// action runs.
			ps.setRetainedProductBeanProperty(PRODUCT_URL, extFileBeanID[i], "installLocation", resolveString(extTargetDir[i]));

			}
		}

	}
