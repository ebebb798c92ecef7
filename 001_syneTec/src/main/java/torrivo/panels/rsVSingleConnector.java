package torrivo.panels;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Draws the links between one chosen item and its paths. Each connection is a Point whose x is an
 * index into the source lists and whose y is an index into the target lists.
 */
public class rsVSingleConnector extends rsSingleConnector {
    Vector actualSourceXY;
    Vector sourceIDs;
    int sourceCount;
    Vector connections;
    Hashtable paths = null;

    rsVSingleConnector(int x, int y, int w, int h, int o, rsTorrivoApplet applet) {
	super(x, y, w, h, o, applet);
	type = 3;
    }

    /**
     * Set new sources and targets in one move.
     */
    public void setAllTargets(Vector vSources, Vector vTargets) {
	// Sources are set first because setTargets ends by clearing connections, so the clear covers
	// both new lists.
	setSources(vSources);
	setTargets(vTargets);
    }

    public void setSources(Vector vSources) {
	if (vSources == null) {
	    sourceCount = 0;
	} else {
	    sourceCount = vSources.size();
	}
	// create sourceIDs
	sourceIDs = new Vector();
	actualSourceXY = new Vector();
	rsConnectorInfo rcci;
	for(int i = 0; i < sourceCount; ++i) {
	    // A null vSources gives sourceCount 0, so the loop never reads it.
	    rcci = (rsConnectorInfo) vSources.elementAt(i);
	    // Only one coordinate is kept per source: minorLoc plus majorLoc plus the midpoint along
	    // the connector's axis. For example, minorLoc.y 10, majorLoc.y 40 and midpointY 5 store
	    // 55.
	    if (orientation == 1) {
		Point p = new Point(0, rcci.minorLoc.y);
		p.translate(0, rcci.majorLoc.y + rcci.midpointY);
		actualSourceXY.addElement(new Integer(p.y));
	    } else {
		Point p = new Point(rcci.minorLoc.x, 0);
		p.translate(rcci.majorLoc.x + rcci.midpointX, 0);
		actualSourceXY.addElement(new Integer(p.x));
	    }

	    sourceIDs.addElement(rcci.id);
	}
    }

    /**
     * Will clear existing connectors.
     */
    public void setTargets(Vector vTargets) {
	if (vTargets == null) {
	    targetCount = 0;
	} else {
	    targetCount = vTargets.size();
	}
	// create targetIDs
	targetIDs = new Vector();
	actualTargetXY = new Vector();
	// extract midpoints Y (or X)
	rsConnectorInfo rcci;
	for(int i = 0; i < targetCount; ++i) {
	    rcci = (rsConnectorInfo) vTargets.elementAt(i);
	    if (orientation == 1) {
		Point p = new Point(0, rcci.minorLoc.y);
		p.translate(0, rcci.majorLoc.y + rcci.midpointY);
		actualTargetXY.addElement(new Integer(p.y));
	    } else {
		Point p = new Point(rcci.minorLoc.x, 0);
		p.translate(rcci.majorLoc.x + rcci.midpointX, 0);
		actualTargetXY.addElement(new Integer(p.x));
	    }

	    targetIDs.addElement(rcci.id);
	}
	// setSources does not clear connections; only this method does.
	clearConnections();
    }

    public boolean makeConnection(rsCPSSInfo source, rsCPSSInfo target) {
	if ((source == null) || (target == null)) {
	    return false;
	}
	draw = true;
	// draw is set before the lookups, so it is true even when no connection is added.
	int sid = findSourceID(source);
	if (sid < 0) {
	    return false;
	}
	int tid = findTargetID(target);
	if (tid < 0) {
	    return false;
	}
	Point p = new Point(sid, tid);
	connections.addElement(p);
	++conns;
	return true;
    }

    /**
     * This is a linear search. With duplicate IDs the lowest index wins, and -1 means the ID is
     * not found.
     */
    int findSourceID(rsCPSSInfo info) {
	for(int i = 0; i < sourceCount; ++i)
	    if (info.equals(sourceIDs.elementAt(i)))
		return i;
	return -1;
    }

    int findTargetID(rsCPSSInfo info) {
	for(int i = 0; i < targetCount; ++i)
	    if (info.equals(targetIDs.elementAt(i)))
		return i;
	return -1;
    }

    /**
     * Hashtable keyed by source name, with Vectors
     * containing rsCPSSInfo targets as values
     */
    public void setPaths(Hashtable paths) {
	this.paths = paths;
    }

    /**
     * Show connections for the current selection. Will clear previous
     * connections.
     */
    public Vector connectPaths(boolean fromRight, rsCPSSInfo current) { // no filter
	return connectPaths(fromRight, current, null);
    }

    /**
     * Show connections for the current selection. Will clear previous
     * connections.
     * Shows the possible paths from current selection (right) (if fromRight == true)
     * @return a vector with possible destinations
     * @param filter if a filter is used, only connectors from that filter would be considered
     */
    public Vector connectPaths(boolean fromRight, rsCPSSInfo current, rsCPSSInfo filter) {
	return connectPaths(fromRight, current, filter, true);
    }

    /**
     * Show connections for the current selection. Will clear previous
     * connections.
     * Shows the possible paths from current selection (right) (if fromRight == true)
     * @return a vector with possible destinations
     * @param filter if a filter is used, only connectors from that filter would be considered
     * @param showMessage if true, the drawing state is updated and the panel is repainted
     */
    public Vector connectPaths(boolean fromRight, rsCPSSInfo current, rsCPSSInfo filter, boolean showMessage) {
	boolean related = false; // to filter out unwanted connections
	Vector possible = new Vector(); // to be returned
	if (current == null)
	    return possible;
	// setPaths must have been called first, or this throws NullPointerException. The early return
	// above keeps the previous connections.
	Vector v = (Vector) paths.get(current.name);
	if (v == null) // no paths known for this source
	    v = new Vector();
	connections = new Vector();
	conns = 0; // reset number of current connections
	int connSize = v.size();
	rsCPSSInfo pathInfo;
	for(int i = 0; i < connSize; ++i) {
	    pathInfo = (rsCPSSInfo) v.elementAt(i);
	    if (filter != null)
		related = isRelated(pathInfo, filter);
	    else
		related = true;
	    if (related) {
		boolean c;
		// With fromRight the current item is the source; otherwise it is the target.
		if (fromRight)
		    c = makeConnection(current, pathInfo);
		else
		    c = makeConnection(pathInfo, current);
		if (c)
		    possible.addElement(pathInfo);
	    }
	}
	// With showMessage false, draw and drawMsg are left unchanged and no repaint is requested.
	if (showMessage) {
	    if (conns > 0) {
		drawMsg = false;
		draw = true;
		repaint();
	    } else {
		drawMsg = true;
		repaint();
	    }
	}
	return possible;
    }

    public void paint(Graphics g) {
	int dmax = 0;
	boolean set = false;

	setBackground(rsCPSSvars.COLOR_BG);
	// update message positions first
	if ((orientation == 2) && drawMsg) {
	    Point p = getDrawMsgLoc();
	    g.setColor(rsCPSSvars.COLOR_FG);
	    g.setFont(f);
	    g.drawString(drawMsgStr, p.x, p.y);
	    // This beeps on every repaint while the message is shown.
	    Toolkit.getDefaultToolkit().beep();
	    return;
	} // else show connections
	if (!draw || (conns <= 0)) {
	    return;
	}

	g.setColor(rsCPSSvars.COLOR_LINES);
	getMidPoints();
	// paint loop lines and save pixels length
	int dmin = ((orientation == 1) ? d.height : d.width);
	for(int i = 0; i < conns; ++i) {
	    int sourceIndex = ((Point) connections.elementAt(i)).x;
	    int targetIndex = ((Point) connections.elementAt(i)).y;
	    // avoid strange coordinates
	    if ((sourceIndex < 0) || (targetIndex < 0))
		continue;
	    int srcY = ((Integer) actualSourceXY.elementAt(sourceIndex)).intValue();
	    int trgY = ((Integer) actualTargetXY.elementAt(targetIndex)).intValue();
	    set = true;
	    if (srcY < dmin) {
		dmin = srcY;
	    }
	    if (srcY > dmax) {
		dmax = srcY;
	    }
	    if (trgY < dmin) {
		dmin = trgY;
	    }
	    if (trgY > dmax) {
		dmax = trgY;
	    }
	    // lines from source and to target
	    if (orientation == 1) {
		// Each line is drawn twice, one pixel apart, to make it 2 pixels wide. Source stubs run
		// from the edge to the middle, and target stubs run from the middle to the far edge.
		for(int j = 0; j < 2; ++j) {
		    g.drawLine(0, srcY + j, halfWidth, srcY + j);
		    g.drawLine(halfWidth, trgY + j, d.width, trgY + j);
		}
	    } else {
		for(int j = 0; j < 2; ++j) {
		    g.drawLine(srcY + j, 0, srcY + j, halfHeight);
		    g.drawLine(trgY + j, halfHeight, trgY + j, d.height);
		}
	    }
	} // loop
	// set stays false when every connection had a negative index, so no joining line is drawn.
	if (set) {
	    // joining line across the middle
	    if (orientation == 1) {
		for(int j = 0; j < 2; ++j) // 2 pixels wide
		    g.drawLine(halfWidth + j, dmin, halfWidth + j, dmax);
	    } else {
		for(int j = 0; j < 2; ++j) // 2 pixels wide
		    g.drawLine(dmin, halfHeight + j, dmax, halfHeight + j);
	    }
	}
    } // paint
}
