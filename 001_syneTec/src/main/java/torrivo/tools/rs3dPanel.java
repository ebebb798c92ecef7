/*
 * Paints a three-pixel frame just inside the panel's edges on top of whatever super.paint draws.
 * The outer ring is always black. The two inner shades swap depending on whether the background is
 * white, and the original graphics color is restored at the end.
 */
package torrivo.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;

public class rs3dPanel extends Panel {
    public rs3dPanel () {
        super();
    }
    
    public rs3dPanel (LayoutManager lm) {
        super(lm);
    }
    
    public void paint (Graphics g) {
        super.paint(g);
        Dimension dim = getSize();
        Color colorOrig = g.getColor();
        
        g.setColor(Color.black);
        // drawRect covers width+1 by height+1 pixels, so each inset ring subtracts 1, 3 and 5 to
        // stay inside the bounds.
        g.drawRect(0, 0, dim.width - 1, dim.height - 1);
        // The == test compares object identity, so only the Color.white constant takes this
        // branch.
        if (getBackground() == Color.white) {
            g.setColor(Color.darkGray);
            g.drawRect(1, 1, dim.width - 3, dim.height - 3);
            g.setColor(Color.lightGray);
            g.drawRect(2, 2, dim.width - 5, dim.height - 5);
        } else {
            g.setColor(Color.lightGray);
            g.drawRect(1, 1, dim.width - 3, dim.height - 3);
            g.setColor(Color.white);
            g.drawRect(2, 2, dim.width - 5, dim.height - 5);
        }
        g.setColor(colorOrig);
    }
}
