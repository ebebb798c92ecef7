/*
 * A spinner over 1 to 5 brings set and typed values into that range; spinning up from 5 stays at
 * 5, while the five-argument spinner goes round to 1.
 */
package torrivo.tools;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.Assume;

// AWT components: needs a display (Xvfb)
public class rsSpinnerTest {

    @Before
    public void display() {
        // Each test is skipped without a display.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    @Test
    public void valuesAreBroughtIntoTheRange() {
        rsSpinner s = new rsSpinner(1, 5);
        s.setSelectedValue(9);
        assertEquals(5, s.getSelectedValue());
        // typed text
        s.tfEntry.setText("0");
        // With lSelectedIndex at -1 the typed 0 is read, raised to 1 and written back into the
        // field.
        s.lSelectedIndex = -1;
        assertEquals(1, s.getSelectedValue());
        assertEquals("1", s.tfEntry.getText());
    }

    @Test
    public void spinningStopsAtTheEndOrWraps() {
        rsSpinner s = new rsSpinner(1, 5);
        s.setSelectedValue(5);
        s.startSpinning((short) 1);
        assertEquals(5, s.getSelectedValue());
        rsSpinner w = new rsSpinner(1, 5, 1, true, false);
        w.setSelectedValue(5);
        w.startSpinning((short) 1);
        assertEquals(1, w.getSelectedValue());
    }
}
