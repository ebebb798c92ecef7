package torrivo.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
  * Cheezy little class to simulate a container for the argument component that
  * has a border drawed around it. The <b>thickness</b>, <b>borderColor</b> and
  * <b>gap</b> can all be changed. The <b>thickness</b> is used to set the size
  * of the border drawed in pixels. The <b>borderColor</b> is used to set the
  * color of the border. The <b>gap</b> is used to set the size of a gap between
  * the border and the bordered component, i.e. - pixels.
*/


public class rsBorderPanel extends Panel {
    public static final int defaultThickness = 1;
    public static final Color defaultColor = Color.black;
    public static final int defaultGap = 0;
    
    private int thickness;
    private Color borderColor;
    private int gap;
    private Component bordered;
    
    
    public rsBorderPanel (Component c) {
        this (c, defaultThickness, defaultColor, defaultGap);
    }
    
    public rsBorderPanel (Component c, int t) {
        this (c, t, defaultColor, defaultGap);
    }
    
    public rsBorderPanel (Component c, int t, Color b) {
        this (c, t, b, defaultGap);
    }
    
    public rsBorderPanel (Component comp, int t, Color b, int g) {
        bordered = comp;
        thickness = t;
        borderColor = b;
        gap = g;
        
        setLayout(new BorderLayout());
        add (bordered, "Center");
    }
    
    public Insets getInsets () {
        int tot = thickness + gap;
        return new Insets (tot, tot, tot, tot);
    }
    
    public Component getBordered () {
        return bordered;
    }
    
    public Color getBorderColor () {
        return borderColor;
    }
    
    public int getThickness () {
        return thickness;
    }
    
    public int getGap () {
        return gap;
    }
    
    public void setThickness (int t) {
        if (t > 0) {
            thickness = t;
            repaint ();
        }
    }
    
    public void setBorderColor (Color b) {
        if (b != null) {
            borderColor = b;
            repaint ();
        }
    }
    
    public void setGap (int g) {
        if (g > 0) {
            gap = g;
            repaint ();
        }
    }
    
    public void paint (Graphics g) {
        super.paint (g);
        Dimension dim = getSize ();
        g.setColor (borderColor);
        for (int i = 0; i < thickness; i++) {
            g.drawRect (i, i, dim.width - 2 * i - 1, dim.height - 2 * i - 1);
        }
    }
}
