/*
 * Accepts only rotated web-server log names. Each name starts with one of five fixed prefixes and
 * ends with a suffix of three letters and six digits. The directory argument is ignored.
 */
package torrivo.server;

import java.io.File;
import java.io.FilenameFilter;

public class rsWebLogFilter
//==========================
      implements FilenameFilter {

   public boolean accept(File d, String filename)
   //--------------------------------------------
   {
      String ext;

      if (filename.startsWith("agent-log.") ||
          filename.startsWith("httpd-log.") ||
          filename.startsWith("referer-log.") ||
          filename.startsWith("cgi-error.") ||
          filename.startsWith("httpd-errors.")) {
         // expected suffix: three letters followed by six digits
         ext = filename.substring(1+filename.indexOf("."));
         // No prefix contains an earlier dot, so ext is everything after the prefix. For example,
         // "cgi-error.xyz012345" gives "xyz012345", which has length 9 and passes.
         if (ext.length() == 9           &&
             Character.isLetter(ext.charAt(0)) &&
             Character.isLetter(ext.charAt(1)) &&
             Character.isLetter(ext.charAt(2)) &&
             Character.isDigit(ext.charAt(3))  &&
             Character.isDigit(ext.charAt(4))  &&
             Character.isDigit(ext.charAt(5))  &&
             Character.isDigit(ext.charAt(6))  &&
             Character.isDigit(ext.charAt(7))  &&
             Character.isDigit(ext.charAt(8))
            )
            return true;
      }
      return false;
   }
}
