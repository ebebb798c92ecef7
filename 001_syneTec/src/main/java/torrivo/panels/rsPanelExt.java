package torrivo.panels;

import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * Panel that holds a table's heading and data inside a scroll pane; the
 * scroll pane sizes it to the preferred size of its parts.
 */
public class rsPanelExt extends Panel {

    public rsPanelExt (LayoutManager lm) {
        super (lm);
    }
}
