/*
 * Draws four connector lines across this component between two source and two target components,
 * each one solid or dashed according to status. setAllConnections stores the arrays and allocates
 * one Point and one Dimension pair per target. Every paint refreshes those from the components'
 * current positions, using a fifth of each size as a step unit, before drawing. Each drawLine
 * method writes the shared endpoint fields x1, y1, x2, y2 and then calls drawHorz or drawVert,
 * which move x1 or y1 forward as they dash. Indices 0 and 1 are used, so at least two sources and
 * two targets are needed; count, targets, tgtXY, d and lt come from rsDSingleConnector.
 */
package torrivo.panels;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

//**********************************************************************
// rsMultConnector class
//**********************************************************************

public class rsMultConnector extends rsDSingleConnector {

    //**********************************************************************
    // Class Globals
    //**********************************************************************

    public static final int ALL_SOLID = 0;
    public static final int NORMAL = 1;
    public static final int FIRST_BAD = 2;
    public static final int SECOND_BAD = 3;
    public static final int BOTH_BAD = 4;
    public static final int FIRST_BAD_X = 5;
    public static final int SECOND_BAD_X = 6;

    /**
     * A dash is DASH_LEN px long and repeats every DASH_SPAN px, leaving a 4 px gap. halfArc is
     * half of ARC_SIZE.
     */
    static final int ARC_SIZE = 6;
    static final int DASH_LEN = 4;
    static final int DASH_SPAN = 8;


    //**********************************************************************
    // rsMultConnector Instance Variables
    //**********************************************************************

    int halfArc = 3;
    int status = 0;
    int x1, x2, y1, y2;
    /**
     * Set by updateConnections once both arrays are present; paint draws nothing before then.
     */
    boolean init = false;

    Point[] srcXY;
    Dimension[] srcDm, tgtDm;

    rsTarponGSVC[] sources = null;


    //**********************************************************************
    // rsMultConnector Constructor
    //**********************************************************************

    rsMultConnector(int x, int y, int width, int height, int size) {
        super (x, y, width, height, size);
    }


    //**********************************************************************
    // rsMultConnector Methods
    //**********************************************************************

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAllConnections(rsTarponGSVC[] src, rsTarponGSVC[] tgt) {
        sources = src;
        targets = tgt;

        int i;

        // The length of targets sets count, and sources is read at the same indices.
        count = targets.length;
        srcXY = new Point[count];
        tgtXY = new Point[count];
        srcDm = new Dimension[count];
        tgtDm = new Dimension[count];

        for (i = 0; i < count; i++) {
            tgtXY[i] = new Point(0, 0);
            srcXY[i] = new Point(0, 0);
            srcDm[i] = new Dimension(0, 0);
            tgtDm[i] = new Dimension(0, 0);
        }
        repaint();
    }

    public void paint(Graphics g) {
        setBackground(rsCPSSvars.COLOR_BG);

        // Positions are refreshed on every paint, so the lines follow source and target components
        // that have moved.
        updateConnections();

        if (!init) {
            return;
        }

        d = getSize();

        g.setColor(rsCPSSvars.COLOR_LINES);

        switch (status) {
            case ALL_SOLID:
                drawLine1(g, true);
                drawLine2(g, true);
                drawLine3(g, true);
                drawLine4(g, true);

                break;
            case NORMAL:
                drawLine1(g, true);
                drawLine2(g, false);
                drawLine3(g, false);
                drawLine4(g, true);
                break;
            case FIRST_BAD:
                drawLine1(g, false);
                drawLine2(g, false);
                drawLine3(g, true);
                drawLine4(g, true);
                break;
            case SECOND_BAD:
                drawLine1(g, true);
                drawLine2(g, true);
                drawLine3(g, false);
                drawLine4(g, false);
                break;
            case BOTH_BAD:
                drawLine1(g, false);
                drawLine2(g, false);
                drawLine3(g, false);
                drawLine4(g, false);
                break;
            case FIRST_BAD_X:
                drawLine1(g, false);
                drawLine2(g, true);
                drawLine3(g, false);
                drawLine4(g, true);
                break;
            case SECOND_BAD_X:
                drawLine1(g, true);
                drawLine2(g, false);
                drawLine3(g, true);
                drawLine4(g, false);
                break;
            default:
                break;
        }
    }

    //**********************************************************************
    // Miscellaneous Methods
    //**********************************************************************

    void drawVert(Graphics g, boolean solid) {
        int i, dashes, y3;

        // Dashes run from y1 down to y2, each one 2 px wide. For example, y1 = 10 and y2 = 30 give
        // dashes = 2 and draw 10–14, 18–22 and 26–30 (34 clipped to 30). If y2 lies more than a
        // span above y1, the count is negative and nothing is drawn.
        if (!solid) {
            // Number of dashes is fixed before y1 advances.
            dashes = (y2 - y1) / DASH_SPAN;
            for (i = 0; i <= dashes; i++) {
                y3 = y1 + DASH_LEN;
                if (y3 > y2) {
                    y3 = y2;
                }
                for (lt = 0; lt < 2; lt++) {
                    g.drawLine(x1 + lt, y1, x2 + lt, y3);
                }
                if (y3 == y2) {
                    break;
                }
                y1 += DASH_SPAN;
            }
        } else {
            for (lt = 0; lt < 2; lt++) {
                g.drawLine(x1 + lt, y1, x2 + lt, y2);
            }
        }
    }

    void drawHorz(Graphics g, boolean solid) {
        int i, dashes, x3, x0 = x1, y0 = y1;

        // Only x1 moves forward. x0 and y0 keep the start point, so dashY can place each dash on
        // the slanted line from (x0, y0) to (x2, y2).
        if (!solid) {
            // Number of dashes is fixed before x1 advances.
            dashes = (x2 - x1) / DASH_SPAN;
            for (i = 0; i <= dashes; i++) {
                x3 = x1 + DASH_LEN;
                if (x3 > x2) {
                    x3 = x2;
                }
                for (lt = 0; lt < 2; lt++) {
                    g.drawLine(x1, dashY(x1, x0, y0) + lt, x3, dashY(x3, x0, y0) + lt);
                }
                if (x3 == x2) {
                    break;
                }
                x1 += DASH_SPAN;
            }
        } else {
            for (lt = 0; lt < 2; lt++) {
                g.drawLine(x1, y1 + lt, x2, y2 + lt);
            }
        }
    }

    private int dashY(int x, int x0, int y0) {
        // Linear interpolation. For example, from (0, 10) to (100, 30), x = 50 gives 10 + 20 × 50
        // / 100 = 20. The x2 == x0 case avoids dividing by zero.
        return x2 == x0 ? y0 : y0 + (y2 - y0) * (x - x0) / (x2 - x0);
    }

    void drawLine1(Graphics g, boolean solid) {
        x1 = 0;
        x2 = d.width;
        // The slanted line from the left edge to the right edge, at one step below source 0's top
        // and one step below target 0's top.
        y1 = srcXY[0].y + srcDm[0].height;
        y2 = tgtXY[0].y + tgtDm[0].height;

        drawHorz(g, solid);
    }

    /**
     * Made of three pieces: a horizontal at source 0's second step out to one third of the width,
     * a horizontal at target 1's first step from there to the right edge, and a vertical at the
     * one-third mark joining them.
     */
    void drawLine2(Graphics g, boolean solid) {
        x1 = 0;
        x2 = d.width / 3;
        y1 = srcXY[0].y + srcDm[0].height * 2;
        y2 = y1;

        drawHorz(g, solid);

        x1 = d.width / 3;
        x2 = d.width;
        y1 = tgtXY[1].y + tgtDm[1].height;
        y2 = y1;

        drawHorz(g, solid);

        x1 = d.width / 3;
        x2 = x1;
        y1 = srcXY[0].y + srcDm[0].height * 2;
        y2 = tgtXY[1].y + tgtDm[1].height;

        drawVert(g, solid);
    }

    void drawLine3(Graphics g, boolean solid) {
        x1 = 0;
        x2 = d.width / 3 * 2;
        y1 = srcXY[1].y + srcDm[1].height * 3;
        y2 = y1;

        drawHorz(g, solid);

        x1 = d.width / 3 * 2;
        x2 = d.width;
        y1 = tgtXY[0].y + tgtDm[0].height * 4;
        y2 = y1;

        drawHorz(g, solid);

        x1 = d.width / 3 * 2;
        x2 = x1;
        y1 = tgtXY[0].y + tgtDm[0].height * 4;
        y2 = tgtXY[1].y + tgtDm[1].height - halfArc;

        drawVert(g, solid);

        // drawVert only moves y1, so x1 and y2 still mark the crossing. The 270° start with a
        // −180° sweep draws the left half of a 6 px circle centred on the crossing, and the second
        // arc, one pixel wider, thickens it.
        g.drawArc(x1 - halfArc, y2, ARC_SIZE, ARC_SIZE, 270, -180);
        g.drawArc(x1 - halfArc - 1, y2, ARC_SIZE + 1, ARC_SIZE, 270, -180);

        y1 = tgtXY[1].y + tgtDm[1].height + halfArc;
        y2 = srcXY[1].y + srcDm[1].height * 3;

        drawVert(g, solid);
    }

    void drawLine4(Graphics g, boolean solid) {
        x1 = 0;
        x2 = d.width;
        // The slanted line from source 1's fourth step to target 1's fourth step.
        y1 = srcXY[1].y + srcDm[1].height * 4;
        y2 = tgtXY[1].y + tgtDm[1].height * 4;

        drawHorz(g, solid);
    }

    void updateConnections() {
        int i;
        Point p;
        // This local d hides the inherited field d, so the panel size that paint stored stays as
        // it was.
        Dimension d;

        if (sources == null || targets == null) {
            return;
        }

        for (i = 0; i < count; i++) {
            p = sources[i].getLocation();
            d = sources[i].getSize();

            srcXY[i].x = p.x;
            srcXY[i].y = p.y;
            // A fifth of each component's size is the step unit used by the drawLine methods.
            srcDm[i].width = d.width / 5;
            srcDm[i].height = d.height / 5;

            p = targets[i].getLocation();
            d = targets[i].getSize();

            tgtXY[i].x = p.x;
            tgtXY[i].y = p.y;
            tgtDm[i].width = d.width / 5;
            tgtDm[i].height = d.height / 5;
        }
        init = true;
    }
} // rsMultConnector
