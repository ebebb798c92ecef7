package torrivo.panels;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import com.ibm.storage.ess.torrivo.TorrivoComm;

import torrivo.info.rsInfoVector;
import torrivo.info.rsTorrivo;
import torrivo.server.rsRequest;
import torrivo.server.rsResponse;
import torrivo.tools.rsProgress;
import torrivo.tools.rsProgressConsumer;

/**
 * Shows the work panels of the applet by id, sends their requests to the
 * machine's web front and shows their messages. Id 5 is the work manager's
 * own panel, with one button per work panel.
 */
public class rsWorkManager extends Panel implements ActionListener {

    static final int HOME_ID = 5;

    private rsTorrivoApplet sa;
    private TorrivoComm tcComm;
    private String strUser;

    private CardLayout clCards = new CardLayout ();
    private Panel pnlCards = new Panel (clCards);
    private Panel pnlHome = new Panel (new GridLayout (0, 1, 0, 10));
    private Label lblStatus = new Label ("");
    private Hashtable htPanels = new Hashtable ();    // Integer id -> panel
    private Hashtable htButtons = new Hashtable ();   // Button -> Integer id
    private Hashtable htInitialized = new Hashtable ();

    private Dialog dlgProgress = null;

    public rsWorkManager (rsTorrivoApplet sa, String strHost, int iPort, boolean bSecure,
                          String strUser, String strPwd) {
        this.sa = sa;
        this.strUser = strUser;
        tcComm = new TorrivoComm (strHost, iPort, strUser, strPwd, bSecure);
        tcComm.setCommunicationSecure (bSecure);

        setLayout (new BorderLayout ());
        setBackground (rsTorrivoApplet.bg_color1);
        Panel pnlHomeOuter = new Panel (new FlowLayout (FlowLayout.CENTER, 20, 20));
        pnlHomeOuter.add (pnlHome);
        pnlCards.add (pnlHomeOuter, String.valueOf (HOME_ID));
        add (pnlCards, "Center");
        lblStatus.setFont (rsTorrivoApplet.txt_font1);
        lblStatus.setForeground (rsTorrivoApplet.hdr_color1);
        add (lblStatus, "South");
    }

    rsTorrivoApplet applet () {
        return sa;
    }

    public void addWorkPanel (int iId, String strTitle, rsTorrivoPanel pnl) {
        Button b = new Button (strTitle);
        b.setFont (rsTorrivoApplet.hdr_font1);
        b.setBackground (rsTorrivoApplet.btn_color);
        b.setForeground (rsTorrivoApplet.btn_txt_color);
        b.addActionListener (this);
        pnlHome.add (b);
        htButtons.put (b, new Integer (iId));
        htPanels.put (new Integer (iId), pnl);
        pnlCards.add (pnl, String.valueOf (iId));
    }

    public void actionPerformed (ActionEvent e) {
        Integer intId = (Integer) htButtons.get (e.getSource ());
        if (intId != null)
            showWorkPanel (intId.intValue (), true);
    }

    /**
     * Shows the panel of the given id, initializing it the first time. With
     * bStart the panel is started (it loads its data) in a thread of its own,
     * disabled until it enables itself; if it could not get its data, the
     * work manager's panel is shown again.
     */
    public void showWorkPanel (int iId, boolean bStart) {
        final rsTorrivoPanel pnl = (rsTorrivoPanel) htPanels.get (new Integer (iId));
        if (pnl != null && htInitialized.get (pnl) == null) {
            pnl.initialize ();
            htInitialized.put (pnl, pnl);
        }
        clCards.show (pnlCards, String.valueOf (iId));
        validate ();
        if (pnl != null && bStart) {
            pnl.setPanelEnabled (false, (short) 0);
            new Thread ("rsWorkManager.start") {
                public void run () {
                    boolean bFailed;
                    try {
                        pnl.start ();
                        bFailed = pnl.error_occurred ();
                    }
                    catch (Exception e) {
                        message (pnl, sa.getText ("WM_COMM_ERROR"), e.toString (), false);
                        bFailed = true;
                    }
                    // A panel without its data goes back to the work manager
                    if (bFailed)
                        showWorkPanel (HOME_ID, false);
                }
            }.start ();
        }
    }

    /**
     * Sends a request of the given type (with an action list for changes)
     * and waits for the response. Changes carry the auth level their
     * actions need; the monitor gets the progress messages.
     */
    rsResponse sendRequest (int iType, rsInfoVector ivActions, rsProgressConsumer pcMonitor)
        throws Exception {
        rsRequest req = new rsRequest (iType, strUser, tcComm.getSecurityToken ());
        if (ivActions != null) {
            req.setParms (ivActions);
            req.setAuthLevel (rsTorrivo.getAuthLevel (iType, ivActions));
        }
        else {
            req.setAuthLevel (0);
        }
        tcComm.setObserver (pcMonitor);
        try {
            return ((rsResponse) tcComm.getResponse (tcComm.sendRequest (req)));
        }
        finally {
            tcComm.setObserver (null);
        }
    }

    // Status line: "0" clears it
    void sendMsg (String strKey) {
        lblStatus.setText (strKey.equals ("0") ? "" : sa.getText (strKey));
    }

    /**
     * Opens a window that shows the progress of a change. Its button has the
     * action command "ProgressButton" and reports to the given listener.
     */
    synchronized Object startProgressMonitor (ActionListener al) {
        stopProgressMonitor ();
        final Label lblPercent = new Label ("0 %", Label.CENTER);
        final long lStart = System.currentTimeMillis ();
        Button btn = new Button (sa.getText ("WM_PROGRESS_BTN"));
        btn.setActionCommand ("ProgressButton");
        btn.addActionListener (al);

        dlgProgress = new Dialog (frame (), lblStatus.getText (), false);
        dlgProgress.setLayout (new BorderLayout (10, 10));
        dlgProgress.add (lblPercent, "Center");
        Panel p = new Panel ();
        p.add (btn);
        dlgProgress.add (p, "South");
        dlgProgress.setSize (300, 120);
        dlgProgress.setLocationRelativeTo (this);
        dlgProgress.setVisible (true);

        return (new rsProgressConsumer () {
            public void progressChanged (rsProgress prg) {
                if (prg != null)
                    lblPercent.setText (prg.computePercentComplete (
                        (int) Math.max (0, System.currentTimeMillis () - lStart)) + " %");
            }
        });
    }

    synchronized void stopProgressMonitor () {
        if (dlgProgress != null) {
            dlgProgress.dispose ();
            dlgProgress = null;
        }
    }

    /**
     * Modal message window with a title line and an optional text, both
     * given as text. Returns true when the yes button was used.
     */
    boolean message (Component c, String strTitle, String strText, boolean bYesNo) {
        final Dialog dlg = new Dialog (frame (), strTitle, true);
        final boolean[] abYes = { false };
        dlg.setLayout (new BorderLayout (10, 10));
        Label lblTitle = new Label (strTitle);
        lblTitle.setFont (rsTorrivoApplet.hdr_font1);
        dlg.add (lblTitle, "North");
        if (strText != null) {
            TextArea ta = new TextArea (strText, 4, 50, TextArea.SCROLLBARS_NONE);
            ta.setEditable (false);
            dlg.add (ta, "Center");
        }
        Panel pnlButtons = new Panel ();
        String[] astrKeys = bYesNo ? new String[] { "WM_YES", "WM_NO" } : new String[] { "WM_OK" };
        for (int i = 0; i < astrKeys.length; i++) {
            final boolean bYes = (i == 0 && bYesNo);
            Button b = new Button (sa.getText (astrKeys[i]));
            b.addActionListener (new ActionListener () {
                public void actionPerformed (ActionEvent e) {
                    abYes[0] = bYes;
                    dlg.dispose ();
                }
            });
            pnlButtons.add (b);
        }
        dlg.add (pnlButtons, "South");
        dlg.addWindowListener (new WindowAdapter () {
            public void windowClosing (WindowEvent e) {
                dlg.dispose ();
            }
        });
        dlg.pack ();
        dlg.setLocationRelativeTo (c);
        dlg.setVisible (true);
        return (abYes[0]);
    }

    void shutdown () {
        stopProgressMonitor ();
        tcComm.shutdown ();
    }

    // The frame that holds the applet, as owner of the windows
    private Frame frame () {
        Component c = this;
        while (c != null && !(c instanceof Frame))
            c = c.getParent ();
        return ((c != null) ? (Frame) c : new Frame ());
    }
}
