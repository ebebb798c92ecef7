package torrivo.panels;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.util.Vector;

/**
 * Canvas at the given bounds that joins one item to its targets.
 * Orientation 1 runs the lines across (left to right), 2 down.
 */
public class rsSingleConnector extends Canvas {

    int type = 0;
    int orientation;
    int targetCount = 0;
    int conns = 0;
    int halfWidth, halfHeight;
    Vector targetIDs = new Vector ();
    Vector actualTargetXY = new Vector ();
    boolean draw = false;
    boolean drawMsg = false;
    String drawMsgStr = "";
    Font f;
    Dimension d;

    rsSingleConnector (int x, int y, int w, int h, int orientation, rsTorrivoApplet applet) {
        this.orientation = orientation;
        f = rsTorrivoApplet.txt_font1;
        setBounds (x, y, w, h);
        d = new Dimension (w, h);
    }

    public void clearConnections () {
        conns = 0;
        draw = false;
        drawMsg = false;
        repaint ();
    }

    // Only connectors of the filter's item count
    boolean isRelated (rsCPSSInfo info, rsCPSSInfo filter) {
        return (info.equals (filter));
    }

    // Message centred on the canvas
    Point getDrawMsgLoc () {
        getMidPoints ();
        FontMetrics fm = getFontMetrics (f);
        return (new Point (Math.max (0, halfWidth - fm.stringWidth (drawMsgStr) / 2),
                           halfHeight + fm.getAscent () / 2));
    }

    void getMidPoints () {
        d = getSize ();
        halfWidth = d.width / 2;
        halfHeight = d.height / 2;
    }
}
