/*
 * Accepts file names ending in a dot plus the extension, which is "ear" when none is given.
 */
package com.ibm.itcins.ica1.utils;

import java.io.File;
import java.io.FilenameFilter;

public class FileExtensionFilter implements FilenameFilter
{
    private String fileExtension;

    public FileExtensionFilter()
	{
	    this(null);
	}

    public FileExtensionFilter(String i_fileContent)
	{
	    if (i_fileContent == null)
		{
		    i_fileContent = "ear"; // use as a default !
		}
	    fileExtension = i_fileContent;
	}

    public boolean accept(File dir, String name)
	{
	    // The match is case-sensitive: "a.EAR" fails for "ear".
	    return name.endsWith ("."+fileExtension);
	}
}
