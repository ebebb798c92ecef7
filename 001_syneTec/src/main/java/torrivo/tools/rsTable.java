package torrivo.tools;

import torrivo.info.rsConfigPrintData;
import torrivo.panels.rsTorrivoApplet;

/**
 * A table made of a heading (rsTable_Heading) and a data canvas
 * (rsTable_Data). The caller adds both parts to its own containers. The
 * data canvas is created by the first addData after row_count was set to 0,
 * for total_rows rows.
 */
public class rsTable {

    public rsTable_Heading mytitle;
    public rsTable_Data mydata = null;
    public int row_count = 0;
    public int total_rows;

    private rsTorrivoApplet sa;
    private short rowSelectType;

    public rsTable (rsTorrivoApplet sa, int rows, int cols, short rowSelectType) {
        this.sa = sa;
        this.total_rows = rows;
        this.rowSelectType = rowSelectType;
        mytitle = new rsTable_Heading (sa, cols);
    }

    // col is 1-based
    public void addColumn (int col, String title, int size, boolean sortable, int wrap) {
        mytitle.addColumn (col, title, size, sortable, wrap);
    }

    public void addData (String[] row) {
        if (row_count == 0) {
            mydata = new rsTable_Data (sa, total_rows, mytitle, rowSelectType, false);
            // ctrl and shift clicks need the key state
            mydata.addKeyListener (mydata);
        }
        mydata.addData (row);
        row_count++;
    }

    // Sort on the keys chosen in the heading
    public void sort () {
        mydata.sort (mytitle.first_key, mytitle.second_key, mytitle.third_key);
        mydata.repaint ();
    }

    // Heading and formatted cells for the print page
    public void getPrintData (rsConfigPrintData cpd) {
        mytitle.getPrintData (cpd);
        if (mydata != null)
            mydata.getPrintData (cpd);
    }
}
