/*
 * Lays out a panel that edits a list: a title, an upper panel, a left column with the entry panel
 * above Add and Remove, the list panel to its right, a lower panel, and Perform and Cancel at the
 * bottom. initialize() builds these parts through overridable factory methods, and
 * actionPerformed() passes each button click to the matching hook. The default factories store
 * each panel in its pnl field, and setPanelEnabled() uses those fields. So initialize() must run
 * before setPanelEnabled(), and a subclass factory must assign its own field.
 */
package torrivo.panels;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Layout of the panels that modify a list (for example trap destinations):
 * title, upper panel, entry panel with Add and Remove beside the list
 * panel, lower panel, and Perform and Cancel. The subclass builds the parts
 * and does the work of the four buttons.
 */
public class rsModifyPanel extends rsTorrivoPanel implements MouseListener {

    /**
     * The work manager's applet, taken once in the constructor.
     */
    rsTorrivoApplet sa;
    Panel pnlUpper = null;
    Panel pnlLower = null;
    Panel pnlEntry = null;
    Panel pnlList = null;
    Button btnRemove = null;
    boolean yesPressed = false;

    /**
     * These stay null until initialize() creates them.
     */
    private Button btnAdd = null;
    private Button btnPerform = null;
    private Button btnCancel = null;

    public rsModifyPanel (rsWorkManager w, String strHelpId) {
        super (w, strHelpId);
        sa = w.applet ();
    }

    public void initialize () {
        super.initialize ();

        GridBagConstraints gc = new GridBagConstraints ();
        setBackground (rsTorrivoApplet.bg_color1);
        setLayout (new GridBagLayout ());

        btnAdd = button ("MOD_ADD");
        btnRemove = button ("MOD_REMOVE");
        btnPerform = button ("MOD_PERFORM");
        btnCancel = button ("MOD_CANCEL");

        Label lblTitle = new Label (titleText ());
        lblTitle.setFont (rsTorrivoApplet.hdr_font4);
        lblTitle.setForeground (rsTorrivoApplet.hdr_color2);

        // Each add sets gridx and leaves gridy relative, so every component goes below the last
        // one in its column, and the order of the adds decides the rows.
        gc.insets = new Insets (5, 10, 5, 10);
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.weightx = 100.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        add (lblTitle, gc);

        // The title keeps its own width (fill NONE), but the upper panel stretches across both
        // columns.
        gc.fill = GridBagConstraints.HORIZONTAL;
        add (upperPanel (), gc);

        // entry panel with Add and Remove, list panel beside it
        Panel pnlAddRemove = new Panel (new FlowLayout (FlowLayout.LEFT));
        pnlAddRemove.add (btnAdd);
        pnlAddRemove.add (btnRemove);
        Panel pnlLeft = new Panel (new GridBagLayout ());
        GridBagConstraints gcl = new GridBagConstraints ();
        gcl.gridx = 0;
        gcl.weightx = 100.0;
        gcl.fill = GridBagConstraints.HORIZONTAL;
        gcl.anchor = GridBagConstraints.NORTH;
        // The entry panel has weighty 0 and the Add/Remove row has weighty 100 with anchor NORTH,
        // so any extra height falls below the buttons and both stay at the top.
        pnlLeft.add (entryPanel (), gcl);
        gcl.weighty = 100.0;
        pnlLeft.add (pnlAddRemove, gcl);

        gc.gridwidth = 1;
        // Extra width is split 40 to 60 between the left column and the list, and weighty 100
        // gives this row the extra height.
        gc.weightx = 40.0;
        gc.weighty = 100.0;
        gc.fill = GridBagConstraints.BOTH;
        add (pnlLeft, gc);
        // Column 1 was last used by the two-column title and upper rows, so the list panel lands
        // in the same row as the left column.
        gc.gridx = 1;
        gc.weightx = 60.0;
        add (listPanel (), gc);

        gc.gridx = 0;
        gc.gridwidth = 2;
        // Setting weighty back to 0 keeps the lower panel and the button row at their preferred
        // heights.
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add (lowerPanel (), gc);

        Panel pnlButtons = new Panel (new FlowLayout (FlowLayout.CENTER, 20, 0));
        pnlButtons.add (btnPerform);
        pnlButtons.add (btnCancel);
        add (pnlButtons, gc);
    }

    /**
     * Each button registers this panel as its action listener, so its clicks reach
     * actionPerformed().
     */
    private Button button (String strKey) {
        Button b = new Button (getText (strKey));
        b.setFont (rsTorrivoApplet.hdr_font1);
        b.setBackground (rsTorrivoApplet.btn_color);
        b.setForeground (rsTorrivoApplet.btn_txt_color);
        b.setCursor (butnCursor);
        b.addActionListener (this);
        return (b);
    }

    // Code 2 enables all but Remove, which needs a selected row again
    public void setPanelEnabled (boolean bEnabled, short code) {
        super.setPanelEnabled (bEnabled, code);
        btnAdd.setEnabled (bEnabled);
        btnRemove.setEnabled (bEnabled && code != 2);
        btnPerform.setEnabled (bEnabled);
        btnCancel.setEnabled (bEnabled);
        // These fields are set only by the factories during initialize().
        pnlUpper.setEnabled (bEnabled);
        pnlLower.setEnabled (bEnabled);
        pnlEntry.setEnabled (bEnabled);
        pnlList.setEnabled (bEnabled);
    }

    public void actionPerformed (ActionEvent e) {
        // The superclass sees the event first; the progress check is reached only when the source
        // is none of the four buttons.
        super.actionPerformed (e);

        Object obj = e.getSource ();
        if (obj == btnAdd) {
            addElement ();
        } else if (obj == btnRemove) {
            removeElement ();
        } else if (obj == btnCancel) {
            doCancel ();
        } else if (obj == btnPerform) {
            doPerform ();
        } else if ("ProgressButton".equals (e.getActionCommand ())) {
            // The progress monitor's button ends the wait and returns to the work manager.
            stopProgressMonitor ();
            goHome ();
        }
    }

    // Return to the work manager
    void goHome () {
        showWorkPanel (rsWorkManager.HOME_ID, true);
    }

    //**********************************************************************
    // Parts and work of the subclass
    //**********************************************************************

    String titleText () { return (""); }
    /**
     * Each default factory returns the panel and also stores it, because setPanelEnabled() needs
     * the stored field.
     */
    Panel upperPanel () { return (pnlUpper = new Panel ()); }
    Panel lowerPanel () { return (pnlLower = new Panel ()); }
    Panel entryPanel () { return (pnlEntry = new Panel ()); }
    Panel listPanel () { return (pnlList = new Panel ()); }
    /**
     * These hooks do nothing here; the subclass does the actual work for each button.
     */
    void addElement () { }
    void removeElement () { }
    void doCancel () { }
    void doPerform () { }

    //**********************************************************************
    // MouseListener methods
    //**********************************************************************

    public void mouseClicked (MouseEvent e) { }
    /**
     * All five MouseListener methods are empty, so a subclass overrides only the ones it needs.
     */
    public void mousePressed (MouseEvent e) { }
    public void mouseReleased (MouseEvent e) { }
    public void mouseEntered (MouseEvent e) { }
    public void mouseExited (MouseEvent e) { }
}
