/*
 * Stacks components as an AWT layout manager that keeps no state of its own. Size and placement
 * are worked out again on each call from the container's visible children in index order, so the
 * add and remove hooks are empty.
 */
package torrivo.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout that stacks the visible components from top to bottom. Each one
 * gets its preferred height and the full width of the container.
 */
public class rsVertLayout implements LayoutManager {

    public rsVertLayout () {
    }

    public void addLayoutComponent (String name, Component comp) {
    }

    public void removeLayoutComponent (Component comp) {
    }

    public Dimension preferredLayoutSize (Container parent) {
        Insets in = parent.getInsets ();
        Dimension dim = new Dimension (0, 0);
        for (int i = 0; i < parent.getComponentCount (); i++) {
            Component c = parent.getComponent (i);
            if (c.isVisible ()) {
                Dimension d = c.getPreferredSize ();
                // The preferred size is the widest child by the sum of the heights, plus insets;
                // children of 80x20 and 120x30 give 120x50 before insets.
                dim.width = Math.max (dim.width, d.width);
                dim.height += d.height;
            }
        }
        dim.width += in.left + in.right;
        dim.height += in.top + in.bottom;
        return dim;
    }

    public Dimension minimumLayoutSize (Container parent) {
        return preferredLayoutSize (parent);
    }

    public void layoutContainer (Container parent) {
        Insets in = parent.getInsets ();
        int y = in.top;
        // Each child is stretched to the inner width, not kept at its preferred width. Hidden
        // children take no space, and children that reach past the bottom edge are still placed
        // there, not shrunk.
        int w = parent.getSize ().width - in.left - in.right;
        for (int i = 0; i < parent.getComponentCount (); i++) {
            Component c = parent.getComponent (i);
            if (c.isVisible ()) {
                int h = c.getPreferredSize ().height;
                c.setBounds (in.left, y, w, h);
                y += h;
            }
        }
    }
}
