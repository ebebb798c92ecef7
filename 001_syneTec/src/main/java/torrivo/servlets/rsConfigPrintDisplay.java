/*
 * Reads one serialized print-data object, picked by a key, from a directory and writes it to
 * standard output as a CGI-style HTML page holding one table. The second argument is split into
 * key, font size type and font size, which build a shared font tag used for the title, header
 * cells and every line of each data cell. The title, column count and row count come from the
 * object before any output is written. If reading fails, the title carries the error text and both
 * counts stay zero, so only the page frame is printed.
 */
package torrivo.servlets;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;

import torrivo.info.rsConfigPrintData;
import torrivo.tools.rsObjectCompressor;

public class rsConfigPrintDisplay {
    //  Expects 2 parms
    //  Parm 1 is always the location of the files...
    //  Parm 2 in this order, comma separated: key to object hashtable, font point size type
    //                                          number, print size in font point size type
    private final static String strPrintFile = "wuiPrint.";
    /**
     * Font face list placed in the font tag; the browser uses the first face it has.
     */
    private final static String strFontType = "Times New Roman,Times";
    /**
     * Index in args of the comma-separated query argument; args[0] is always the file location.
     */
    private final static int iQueryParm = 1;
    
    public static void main (String[] args) {
        String strQuery = "";
        String strTemp = "";
        String strLine;
        String strKey, strFontSizeType, strFontSize;
        String strFileLoc;
        rsConfigPrintData rsCPD = null;
        int iRows = 0, iCols = 0;
        int iStart, iEnd;
        int iBreak, iCol, iRow;
        Object obj = null;
        PrintWriter outStream = null;
        String strTitle = "";
        String strFontFrag = "";

        if (args.length > iQueryParm)
            strQuery = args[iQueryParm];
        // Parsing trace: "abc,PS,12" gives key "abc", type "PS" and size "12". "abc" alone gives
        // iStart 3 and then iEnd 3, so type and size are empty. An empty query gives an empty key.
        iStart = strQuery.indexOf(",");
        if (iStart < 0) iStart = strQuery.length();
        iEnd = strQuery.indexOf(",", iStart+1);
        if (iEnd < 0) iEnd = strQuery.length();
        strKey = strQuery.substring(0, iStart);
        // Math.min keeps the start index from passing iEnd when a comma is missing, so substring
        // never throws here.
        strFontSizeType = strQuery.substring(Math.min(iStart+1, iEnd), iEnd);
        strFontSize = strQuery.substring(Math.min(iEnd+1, strQuery.length()));
        strFontFrag = "<font face=\"" + strFontType + "\" ";
        // "PS" selects the point-size attribute, and any other type, including an empty one, falls
        // back to the size attribute.
        if (strFontSizeType.equals("PS"))
            strFontFrag += "point-size=\"" + escapeHtml(strFontSize) + "\">";
        else
            strFontFrag += "size=\"" + escapeHtml(strFontSize) + "\">";
        strFileLoc = args[0];
        strFileLoc = strFileLoc + strPrintFile + strKey;
        try {
            // The file must resolve directly inside the canonical parent directory of args[0] plus
            // "wuiPrint.", and its name must still start with that prefix. For example, location
            // "/data/" allows only "/data/wuiPrint.<key>", and a key holding ".." that leaves
            // "/data" is rejected.
            File fPrintDir = new File(args[0] + strPrintFile).getCanonicalFile().getParentFile();
            File fPrint = new File(strFileLoc).getCanonicalFile();
            if (fPrintDir == null || !fPrintDir.equals(fPrint.getParentFile())
                || !fPrint.getName().startsWith(strPrintFile))
                throw new IOException("Invalid print file key " + strKey);
            ObjectInputStream inputObjectStream = new ObjectInputStream(new FileInputStream (fPrint));
            obj = inputObjectStream.readObject();
            inputObjectStream.close ();
            // A stored object may be wrapped in an rsObjectCompressor, which is unwrapped first.
            // Any other type fails the cast, and the catch below handles it.
            if (obj instanceof rsObjectCompressor) {
                rsCPD = (rsConfigPrintData) ( (rsObjectCompressor) obj).getObject();
            } else {
                rsCPD = (rsConfigPrintData) obj;
            }
            strTitle = rsCPD.title();
            iCols = rsCPD.numberOfColumns();
            iRows = rsCPD.numberOfDataRows();
        } catch (Exception e) {
            System.err.println("Error reading print file " + strFileLoc + ". \n" + e.getMessage());
            strTitle = "Error occurred while reading print file...\n" + escapeHtml(e.getMessage());
        }
        // Now that we have all the info, lets build the HTML document...
        outStream = new PrintWriter (System.out);
        //  Output header AND table header row
        outStream.println("Content-type: text/html");
        // The blank line ends the CGI header block, so it must come before any HTML.
        outStream.println("");
        outStream.println("<HTML><head>");
        outStream.println("<title>" + strTitle + "</title>");
        outStream.println("<body>");
        outStream.println(strFontFrag);
        outStream.println("<table Border=\"2\" Cellpadding=\"3\" Cellspacing=\"1\">");
        outStream.println("  <caption><h2>" + strTitle + "</h2></caption>");
        outStream.println("<tr valign=\"top\">");
        for (iCol = 0; iCol < iCols; iCol++)
            outStream.println("<th>" + strFontFrag + rsCPD.headerCell(iCol) + "</font></th>");
        outStream.println("</tr>");
        // Output data rows
        for (iRow = 0; iRow < iRows; iRow++) {
            outStream.println("<tr valign=\"top\">");
            for (iCol = 0; iCol < iCols; iCol++) {
                strTemp = rsCPD.dataCell(iRow, iCol);
                iStart = 0;
                iBreak = 0;
                // We must check for LF to be used in the HTML <BR> tag...
                while ((iEnd = strTemp.indexOf('\n', iStart)) != -1) {
                    strLine = strTemp.substring(iStart, iEnd);
                    if (iBreak == 0)
                        strLine = "<td>" + strFontFrag + strLine + "</font>";
                    else
                        strLine = "<br>" + strFontFrag + strLine + "</font>";
                    iStart = iEnd + 1;
                    if (iStart >= strTemp.length())
                        strLine += "</td>";
                    outStream.println(strLine);
                    iBreak++;
                }
                // Writes text left after the last newline. With iBreak at 0 it also writes a cell
                // that has no newline, including an empty cell, so every column always gets a td.
                // For example, "a\nb" gives "<td>…a</font>" and then "<br>…b</font></td>".
                if (iStart < strTemp.length() || iBreak == 0) {
                    // Didn't finish off the string.
                    strLine = strTemp.substring(iStart, strTemp.length());
                    if (iBreak == 0)
                        strLine = "<td>" + strFontFrag + strLine + "</font></td>";
                    else
                        strLine = "<br>" + strFontFrag + strLine + "</font></td>";
                    outStream.println(strLine);
                }
            }
            outStream.println("</tr>");
        }
        outStream.println("</table></font>");
        //  Output footer
        outStream.println("</body></HTML>");
        outStream.flush();
        outStream.close();
    }

    /**
     * String.valueOf turns null into "null". The ampersand is replaced first so the entities added
     * after it are not escaped again.
     */
    private static String escapeHtml(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
