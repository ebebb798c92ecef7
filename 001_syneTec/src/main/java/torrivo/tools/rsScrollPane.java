package torrivo.tools;

import java.awt.ScrollPane;

/**
 * Scroll pane that shows its scrollbars as needed and can be set back to
 * the top left corner.
 */
public class rsScrollPane extends ScrollPane {

    public rsScrollPane () {
        super (ScrollPane.SCROLLBARS_AS_NEEDED);
    }

    // Scroll back to the top left corner
    public void resetScrollbars () {
        setScrollPosition (0, 0);
    }
}
