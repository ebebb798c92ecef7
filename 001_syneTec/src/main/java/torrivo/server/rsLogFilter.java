/*
 * Accepts file names that begin with the given prefix and have at least eight digits right after
 * it; the directory argument is not consulted.
 */
package torrivo.server;

import java.io.File;
import java.io.FilenameFilter;

public class rsLogFilter implements FilenameFilter{
	// startswith filter, name should be nonempty
	private String strLogFilter;

	public rsLogFilter(String strValue) {
		strLogFilter = strValue;
	}

	public boolean accept(File fileDir, String strFile) {
		boolean bAccept = false;
		if (strFile.startsWith(strLogFilter)){
			String strDate = strFile.substring(strLogFilter.length(), strFile.length());
			// Example with prefix "srv": "srv12345678.log" is accepted, while "srv1234.log" has
			// '.' among the first eight characters and is rejected.
			if (strDate.length() >= 8) {	
					if(	Character.isDigit(strDate.charAt(0)) && Character.isDigit(strDate.charAt(1)) &&
						Character.isDigit(strDate.charAt(2)) && Character.isDigit(strDate.charAt(3)) &&
						Character.isDigit(strDate.charAt(4)) && Character.isDigit(strDate.charAt(5)) &&
						Character.isDigit(strDate.charAt(6)) && Character.isDigit(strDate.charAt(7)) 
					) {
						bAccept = true;
					}
			}
		}
		return bAccept;
	}
}
