/*
 * Resolves the DSTFILE string method: the single argument is a file name, and a relative name is
 * joined with the product's absolute install location read from the wizard's product service.
 * invoke turns any validation failure into an empty string, while invokeWithValidation reports it
 * as a StringResolverException. A wizard must come through the constructor, since the no-argument
 * one throws.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileUtils;
import com.installshield.util.StringResolverException;
import com.installshield.util.StringResolverMethod;
import com.installshield.wizard.Wizard;

import java.io.File;

public class DstFileResolverMethod extends StringResolverMethod {

	private Wizard wizard= null;

	/**
	 * Constructor - not usable at buildtime, the resolver must be added at runtime by the wizard
	 */
	public DstFileResolverMethod() { 
		throw new Error("This string resolver method cannot be added at buildtime. It must be added at runtime by the wizard."); 
	}

	public DstFileResolverMethod(Wizard wizard) {
		this.wizard= wizard;
	}

	public String getName() {
		return "DSTFILE";
	}

	public String invoke(String[] args) {
		try {
			
			return invokeWithValidation(args);
		
		} catch (StringResolverException sre) {
			return "";
		}
	}

	public String invokeWithValidation(String[] args) throws StringResolverException {

		if (args.length != 1)
			throw new StringResolverException("ERROR: expected 1 argument for '"+getName()+"' method");

		String dstFile= args[0];

		String dstDir= null;
		// only a relative file name needs the destination directory
		File f= new File(dstFile);
		// Absolute names skip the service lookup entirely and keep dstDir null.
		if (!f.isAbsolute()) {
			// get general destination directory
			ProductService ps= null;
			try {
				// Any failure of the lookup leaves ps null and ends in the not-available error
				// below.
				ps= (ProductService)wizard.getServices().getService("productService");
			} catch (Exception e) {}

			if (ps == null) throw new StringResolverException("ERROR: ProductService not available");
		
			try {
				dstDir= (String)ps.getProductBeanProperty("/product.xml", null, "absoluteInstallLocation");
			} catch (Exception e) {}

			// A blank location, such as whitespace only, counts as missing.
			if (dstDir == null || dstDir.trim().length() == 0)
				throw new StringResolverException("ERROR: Cannot find out destination directory for '"+getName()+"' method");
		}
        		
		// build final name of dstFile
		return FileUtils.createFileName(dstDir, dstFile); 

	}
}
