/*
 * Builds a three-row table with Name and Size columns and checks its sort order, the row bounds
 * after sorting, and that single selection keeps only the last row chosen.
 */
package torrivo.tools;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import torrivo.panels.rsTorrivoApplet;

// AWT components: needs a display (Xvfb)
public class rsTableTest {

    private rsTable table() {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        rsTable t = new rsTable(new rsTorrivoApplet(), 3, 2, (short) 1);
        t.addColumn(1, "Name", 10, false, 2);
        t.addColumn(2, "Size", 10, false, 2);
        t.addData(new String[] { "b", "2" });
        t.addData(new String[] { "a", "9" });
        t.addData(new String[] { "b", "1" });
        t.mydata.drawData();
        return t;
    }

    @Test
    public void sortsOnFirstColumnsUntilKeysAreChosen() {
        rsTable t = table();
        // With no key chosen, rows order by Name, then Size: a9, b1, b2.
        t.sort();
        assertEquals("a9 b1 b2", rows(t));
        // the row bounds stay in row order, so highlights and clicks land where the row is drawn
        assertEquals(0, t.mydata.Rrow[0].y);
        // first_key 1 puts the Size column first: sizes 1, 2, 9 give b1 b2 a9.
        t.mytitle.first_key = 1;
        t.sort();
        assertEquals("b1 b2 a9", rows(t));
    }

    @Test
    public void singleSelectKeepsOnlyTheLastClickedRow() {
        rsTable t = table();
        Frame f = new Frame();
        // Selection is tried on the data component inside a packed frame, which is disposed
        // afterwards.
        f.add(t.mydata);
        f.pack();
        try {
            t.mydata.selectRow(0);
            t.mydata.selectRow(2);
            assertFalse(t.mydata.bSelected[0]);
            assertTrue(t.mydata.bSelected[2]);
        } finally {
            f.dispose();
        }
    }

    /**
     * Joins each row's two cells, rows separated by spaces, in the order of the data array.
     */
    private static String rows(rsTable t) {
        String s = "";
        for (int i = 0; i < 3; i++)
            s += (i > 0 ? " " : "") + t.mydata.data[i][0] + t.mydata.data[i][1];
        return s;
    }
}
