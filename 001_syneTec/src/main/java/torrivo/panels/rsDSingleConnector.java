package torrivo.panels;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Canvas at the given bounds that draws lines to a number of target
 * components.
 */
public class rsDSingleConnector extends Canvas {

    rsTarponGSVC[] targets;
    int count = 0;
    Point[] tgtXY;
    Dimension d;
    int lt;     // line thickness loop counter

    rsDSingleConnector (int x, int y, int w, int h, int size) {
        setBounds (x, y, w, h);
        targets = new rsTarponGSVC[size];
        tgtXY = new Point[size];
        d = new Dimension (w, h);
    }
}
