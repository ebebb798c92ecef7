package torrivo.panels;

import java.awt.Point;

/**
 * Position of an item for the connectors: the item's location (minorLoc)
 * inside its container at majorLoc, the offset of its midpoint and its id.
 */
public class rsConnectorInfo {

    Point minorLoc;
    Point majorLoc;
    int midpointX, midpointY;
    rsCPSSInfo id;
}
