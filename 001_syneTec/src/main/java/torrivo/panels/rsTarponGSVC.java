package torrivo.panels;

import java.awt.Canvas;

/**
 * A drawn component that multiple connectors join by its location and size.
 */
public class rsTarponGSVC extends Canvas {
}
