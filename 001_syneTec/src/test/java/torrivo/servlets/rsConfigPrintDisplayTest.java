/*
 * Builds a two-column table with two rows, exports its print data, and stores it under key k1
 * through a logger's print file. It then runs the print display's main on the folder with that
 * key, capturing standard output. The page must start with an HTML content type and show headers
 * and cells in order.
 */
package torrivo.servlets;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import torrivo.info.rsConfigPrintData;
import torrivo.panels.rsTorrivoApplet;
import torrivo.server.rsLogger;
import torrivo.tools.rsTable;

// The table's print export through the server's print file to the print page; needs a display (Xvfb)
public class rsConfigPrintDisplayTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tableExportIsWrittenToThePrintFileAndShownAsHtml() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        rsTable t = new rsTable(new rsTorrivoApplet(), 2, 2, (short) 1);
        t.addColumn(1, "Trap Destination Address", 20, false, 1);
        t.addColumn(2, "Note", 20, false, 1);
        t.addData(new String[] { "127.0.0.1", "" });
        t.addData(new String[] { "trap2.lab", "lab" });
        t.mydata.drawData();
        rsConfigPrintData cpd = new rsConfigPrintData("Trap Destinations", 2, 2);
        t.getPrintData(cpd);
        String strDir = tmp.getRoot().getPath() + File.separator;
        // The print file is wuiPrint in the temporary folder, the same folder main gets as its
        // first argument.
        new rsLogger(strDir + "wuiErrors", strDir + "wuiActivity", strDir + "wuiPrint").addPrintData("k1", cpd);

        PrintStream psOut = System.out;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        System.setOut(new PrintStream(baos, true));
        try {
            rsConfigPrintDisplay.main(new String[] { strDir, "k1,PS,10" });
        } finally {
            // System.out is restored even when main throws.
            System.setOut(psOut);
        }
        // Each run of tags, with the space around it, becomes one bar, so "<td> a </td><td>b"
        // turns into "|a|b".
        String strHtml = baos.toString().replaceAll("\\s*(<[^>]*>\\s*)+", "|");
        assertTrue(baos.toString().startsWith("Content-type: text/html"));
        // The first row's empty note shows as a single dot between bars.
        assertTrue(strHtml, strHtml.contains("|Trap Destination Address|Note|127.0.0.1|.|trap2.lab|lab|"));
    }
}
