package torrivo.panels;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import torrivo.info.rsInfoVector;
import torrivo.server.rsResponse;
import torrivo.tools.rsProgressConsumer;

/**
 * Base of the work panels. The work manager calls initialize once, start
 * when the panel is shown and the panel calls suspend when it is left. Its
 * requests, messages and navigation go through the work manager.
 */
public class rsTorrivoPanel extends Panel implements ActionListener {

    protected rsWorkManager wm;
    protected String strHelpId;
    protected Cursor butnCursor = Cursor.getPredefinedCursor (Cursor.HAND_CURSOR);

    private rsResponse resResponse = null;
    private boolean bError = false;

    public rsTorrivoPanel (rsWorkManager w, String strHelpId) {
        this.wm = w;
        this.strHelpId = strHelpId;
    }

    //**********************************************************************
    // Lifecycle
    //**********************************************************************

    public void initialize () {
    }

    public void start () throws Exception {
    }

    public void suspend () {
    }

    public void actionPerformed (ActionEvent e) {
    }

    // Code 0, 1 or 2 is for the panels; the base shows a wait cursor while disabled
    public void setPanelEnabled (boolean bEnabled, short code) {
        setCursor (Cursor.getPredefinedCursor (bEnabled ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
    }

    //**********************************************************************
    // Text
    //**********************************************************************

    public String getText (String strKey) {
        return (wm.applet ().getText (strKey));
    }

    public String getText (String strKey, Object obj) {
        return (MessageFormat.format (getText (strKey), new Object[] { obj }));
    }

    public String getText (String strKey, Object obj1, Object obj2) {
        return (MessageFormat.format (getText (strKey), new Object[] { obj1, obj2 }));
    }

    //**********************************************************************
    // Requests
    //**********************************************************************

    public void sendInfoRequest (int iType) {
        sendInfoRequestCE (iType, null, null);
    }

    /**
     * Sends a request and waits for its response. A failure is shown and
     * sets error_occurred. An open progress monitor is closed at the end.
     */
    public void sendInfoRequestCE (int iType, rsInfoVector ivActions, Object objMonitor) {
        resResponse = null;
        bError = false;
        try {
            resResponse = wm.sendRequest (iType, ivActions, (rsProgressConsumer) objMonitor);
        }
        catch (Exception e) {
            bError = true;
            show_msg_window2 (this, getText ("WM_COMM_ERROR"), e.toString ());
        }
        if (objMonitor != null)
            stopProgressMonitor ();
    }

    public rsResponse getInfoResponse () {
        return (resResponse);
    }

    public boolean error_occurred () {
        return (bError);
    }

    // Status line text of the key; "0" clears it
    public void sendMsg (String strKey) {
        wm.sendMsg (strKey);
    }

    public Object startProgressMonitor (ActionListener al) {
        return (wm.startProgressMonitor (al));
    }

    public void stopProgressMonitor () {
        wm.stopProgressMonitor ();
    }

    //**********************************************************************
    // Navigation and dialogs
    //**********************************************************************

    public void showWorkPanel (int iId, boolean bStart) {
        wm.showWorkPanel (iId, bStart);
    }

    // Message window of text keys
    public void show_msg_window (Component c, String strKey) {
        wm.message (c, getText (strKey), null, false);
    }

    public void show_msg_window (Component c, String strKey, String strKey2) {
        wm.message (c, getText (strKey), getText (strKey2), false);
    }

    // Message window of ready texts
    public void show_msg_window2 (Component c, String strText) {
        wm.message (c, strText, null, false);
    }

    public void show_msg_window2 (Component c, String strTitle, String strText) {
        wm.message (c, strTitle, strText, false);
    }

    public boolean show_yesno_window (Component c, String strKey, String strKey2) {
        return (wm.message (c, getText (strKey), getText (strKey2), true));
    }
}
