/*
 * Draws a fixed string on an AWT canvas and sizes itself from the font's metrics, so that a layout
 * leaves room for the whole text.
 */
package torrivo.tools;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A one line text drawn on a canvas in the canvas' font and foreground
 * colour.
 */
public class rsLabelCanvas extends Canvas {

    private String strText;

    public rsLabelCanvas (String text) {
        strText = text;
    }

    public Dimension getPreferredSize () {
        Font f = getFont ();
        if (f == null)
            return super.getPreferredSize ();
        FontMetrics fm = getFontMetrics (f);
        // The width gets 2 pixels on each side and the height 1 pixel above and below, which
        // matches the x offset of 2 and the baseline at ascent + 1 used in paint.
        return new Dimension (fm.stringWidth (strText) + 4, fm.getHeight () + 2);
    }

    public Dimension getMinimumSize () {
        return getPreferredSize ();
    }

    public void paint (Graphics g) {
        FontMetrics fm = g.getFontMetrics ();
        g.setColor (getForeground ());
        g.drawString (strText, 2, fm.getAscent () + 1);
    }
}
