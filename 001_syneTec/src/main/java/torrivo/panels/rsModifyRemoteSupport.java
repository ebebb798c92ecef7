/*
 * Lets the user switch call-home (outgoing) and remote access (incoming) on or off and set a
 * callback password, then submits the change from a worker thread. initialize builds the controls
 * once. start fetches info with request type 4, keeps the torrivo and its call-home config, and
 * fills the controls through updateStatusDisplay. Perform checks the input on the event thread,
 * records the change on the local torrivo object, and starts run, which sends the torrivo's action
 * list and reports the outcome. Cancel and success both leave through go_home, which disables the
 * controls and drops the cached torrivo and config.
 */
package torrivo.panels;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import torrivo.info.rsCallHomeConfig;
import torrivo.info.rsTorrivo;
import torrivo.server.rsResponse;
import torrivo.tools.rsBorderPanel;
import torrivo.tools.rsEntryField;
import torrivo.tools.rsLabelCanvas;

//**********************************************************************
// rsModifyRemoteSupport class
//**********************************************************************

public class rsModifyRemoteSupport extends rsTorrivoPanel
implements Runnable, ActionListener, TextListener {

    //**********************************************************************
    // Class Globals
    //**********************************************************************

    private static final String strHelpId = "MS";

    /**
     * Colours and fonts come from the applet's static style fields, so this panel uses the same
     * look as the rest of the applet.
     */
    private static final Color bgColor = rsTorrivoApplet.bg_color1;
    private static final Color btnColor = rsTorrivoApplet.btn_color;
    private static final Color title_color = rsTorrivoApplet.hdr_color2;
    private static final Color hdr_color = rsTorrivoApplet.hdr_color1;
    private static final Color btn_txt_color = rsTorrivoApplet.btn_txt_color;
    private static final Font title_font = rsTorrivoApplet.hdr_font4;
    private static final Font btn_font = rsTorrivoApplet.hdr_font1;
    private static final Font hdr_font = rsTorrivoApplet.hdr_font2;
    private static final Font txt_font = rsTorrivoApplet.txt_font1;

    // Gaps for insets
    private static final int X_GAP = 10;
    private static final int Y_GAP = 5;

    // Password paramaters.
    private static final int MAX_PWD_LEN = 8;
    /**
     * MAX_PWD_LEN is passed to both password rsEntryField constructors as their length.
     */
    private static final int PEPW_DURATION = 168;

    // Unsupported characters in the password; only applies to password.
    private static final String BAD_PASSWD_CHARS = "\"\'`\\|()$<>:";


    //**********************************************************************
    // rsModifyRemoteSupport Instance Variables
    //**********************************************************************

    private java.awt.Label mainLabel = null;
    private java.awt.Button cancelButton = null;

    private java.awt.Button performButton = null;
    private java.awt.Panel remoteSupportPanel = null;
    private rsLabelCanvas callHomeLC = null;
    private rsLabelCanvas rsaLC = null;
    private rsLabelCanvas pwLabel = null;
    private rsLabelCanvas pwVLabel = null;
    private java.awt.Label chChoiceLabel = null;
    private java.awt.Label rsaChoiceLabel = null;
    private java.awt.Choice callHomeChoice = null;
    private java.awt.Choice rsaChoice = null;
    private rsEntryField pwTextField = null;
    private rsEntryField pwVerifTextField = null;

    // The torrivo object.
    private rsTorrivo cur_torrivo = null;
    /**
     * Set in start from cur_torrivo and cleared in suspend; updateStatusDisplay reads it without a
     * null check, so it may only be called after start has stored it.
     */
    private rsCallHomeConfig CHconfig = null;

    // Args for button text; see initialize.
    private String perform_txt = null;
    private String cancel_txt = null;
    private int perform_txt_width = 0;
    private int cancel_txt_width = 0;
    private int button_width = 0;
    /**
     * Set by textValueChanged on any edit to either password field, even one that is typed and
     * then deleted. It is cleared at the end of start, after both fields have been emptied.
     */
    private boolean bTextChanged = false;
    /**
     * Snapshot of the config as Choice indices (0 = disable, 1 = enable, matching the item order).
     * Perform compares the current selections against these to detect a change.
     */
    private int ch_status = 0;
    private int rsa_status = 0;
    /**
     * Vertical weights for the three rows: the header gets no extra height, and the bordered panel
     * and the button row share extra height 85 to 15.
     */
    int label_weight = 0;
    int rsa_weight = 85;
    int btn_weight = 15;
    //**********************************************************************
    // rsModifyRemoteSupport Constructor
    //**********************************************************************

    public rsModifyRemoteSupport(rsWorkManager w) {
        // The fixed help id "MS" is passed with the work manager to the base panel.
        super (w, strHelpId);
    }


    //**********************************************************************
    // rsModifyRemoteSupport Methods
    //**********************************************************************

    public void initialize() {
        // The button texts must be fetched before performButton() and cancelButton() first run,
        // because those methods create their buttons with whatever perform_txt and cancel_txt hold
        // at that moment.
        super.initialize();

        GridBagConstraints gc = new GridBagConstraints();
        Insets insets = new Insets(X_GAP, X_GAP, 0, X_GAP);

        // Text for the buttons
        perform_txt = getText("MRS_PERFORM");
        cancel_txt = getText("MRS_CANCEL");

        // Determine button widths.
        FontMetrics fm = getFontMetrics(btn_font);
        perform_txt_width = fm.stringWidth(perform_txt);
        cancel_txt_width = fm.stringWidth(cancel_txt);
        // Both buttons are padded to one width. For example, with texts of 60 and 50 px,
        // button_width = 60 + 40 = 100, so ipadx is 40 for Perform and 50 for Cancel.
        button_width = Math.max(perform_txt_width, cancel_txt_width) + X_GAP * 4;

        setBackground(bgColor);
        setLayout(new GridBagLayout());

        gc.weightx = 100.0;
        // gc keeps a reference to this one Insets object, so later edits to insets apply to each
        // following add. GridBagLayout copies the constraints on add, so components already added
        // keep their earlier insets.
        gc.insets = insets;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;

        // Section header
        gc.weighty = label_weight;
        // The header spans both columns of row 0.
        add(this, mainLabel(), gc, 0, 0, 2, 1);

        // Remote Support panel.

        insets.top = 0;
        insets.bottom = X_GAP;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = rsa_weight;
        // The bordered remote support panel spans both columns of row 1 and fills its cell.
        add(this, new rsBorderPanel(remoteSupportPanel()), gc, 0, 1, 2, 1);

        // Bottom row: Perform and Cancel buttons

        // Perform button
        gc.ipadx = button_width - perform_txt_width;
        gc.fill = GridBagConstraints.NONE;
        gc.weighty = btn_weight;
        gc.anchor = GridBagConstraints.EAST;
        // Perform sits at the east edge of column 0 and Cancel at the west edge of column 1, so
        // the doubled right and left insets set the gap between them.
        insets.right = X_GAP * 2;
        add(this, performButton(), gc, 0, 2, 1, 1);

        // Cancel button
        gc.ipadx = button_width - cancel_txt_width;
        gc.anchor = GridBagConstraints.WEST;
        insets.left = 2 * X_GAP;
        add(this, cancelButton(), gc, 1, 2, 1, 1);

    } // initialize


    // Start: called to activate panel
    public void start() throws Exception {
        // If the info request fails or returns no response, the status message is cleared and the
        // controls are left as they were.
        super.start();

        // Send a request for torrivo info.
        sendInfoRequest(4);
        rsResponse resp = getInfoResponse();
        if (error_occurred() || resp == null) {
            sendMsg("0");
            return;
        } else {
            // Get the torrivo and its config.
            cur_torrivo = resp.info();

            // Do model check
            if (resp.responseCode() == 999) {
                // Code 999 only shows a message; loading the config goes ahead either way.
                sendMsg("MSG_1533");
            } else {
                sendMsg("0");
            }

            // Set some values
            CHconfig = cur_torrivo.pnConfig().callHomeConfig();

            // Set initial settings
            updateStatusDisplay();

            // Enable panel buttons
            setPanelEnabled(true, (short) 0);
            bTextChanged = false;
        }
    } // start


    // Suspend: called to deactivate panel to switch to another
    public void suspend() {
        // run and performButton_ActionPerformed use cur_torrivo, so neither may run after this
        // until start sets it again.
        cur_torrivo = null;
        CHconfig = null;
    }


    //**********************************************************************
    // ActionListener methods
    //**********************************************************************

    public void actionPerformed(ActionEvent e) {
        // A source that is neither button but carries the command "ProgressButton" stops the
        // progress monitor and leaves the panel.
        super.actionPerformed(e);

        Object obj = e.getSource();

        if (obj == cancelButton()) {
            // Cancel
            go_home();
        } else if (obj == performButton()) {
            performButton_ActionPerformed(e);
        } else if (e.getID() == ActionEvent.ACTION_PERFORMED &&
                e.getActionCommand().equals("ProgressButton")) {
            stopProgressMonitor();
            go_home();
        }
    } // actionPerformed

   public void textValueChanged( TextEvent e )
   {
   Object obj = e.getSource();
   if( (obj == pwTextField) || (obj == pwVerifTextField) )
       {
       bTextChanged = true;
       }
    }


    //**********************************************************************
    // Miscellaneous Methods
    //**********************************************************************

    // add: Adds and constrains a component.
    void add(Container cont, Component comp, GridBagConstraints gc, int x, int y,
            int columns, int rows) {
        // Writes the grid position into the caller's gc, so the caller's later adds start from
        // these values.
        gc.gridx = x;
        gc.gridy = y;
        gc.gridwidth = columns;
        gc.gridheight = rows;
        cont.add(comp, gc);
    } // add


    //**********************************************************************
    // Utility Methods
    //**********************************************************************

    // Cancel button.
    public Button cancelButton() {
        // The button is created once, with cancel_txt as it stands at that moment. setPanelEnabled
        // uses the field directly, so initialize must have built the button first.
        if (cancelButton == null) {
            cancelButton = new java.awt.Button(cancel_txt);
            cancelButton.setBackground(btnColor);
            cancelButton.setForeground(btn_txt_color);
            cancelButton.setFont(btn_font);
            cancelButton.setCursor(butnCursor);
            cancelButton.addActionListener(this);
        }

        return cancelButton;
    } // cancelButon


    // Perform button.
    private Button performButton() {
        if (performButton == null) {
            performButton = new java.awt.Button(perform_txt);
            performButton.setBackground(btnColor);
            performButton.setForeground(btn_txt_color);
            performButton.setFont(btn_font);
            performButton.setCursor(butnCursor);
            performButton.addActionListener(this);
        }

        return performButton;
    } // performButon

    // Panel for remote service configuration
    private java.awt.Panel remoteSupportPanel() {
        // Built once, as a single column of eight rows that alternate label and control. Each
        // Choice lists disable before enable, so its index equals the 0/1 status value.
        if (remoteSupportPanel == null) {
            GridBagConstraints gc = new GridBagConstraints();
            Insets insets = new Insets(0, X_GAP,0, X_GAP);

            remoteSupportPanel = new java.awt.Panel();
            remoteSupportPanel.setLayout(new GridBagLayout());

            // Configuration panel
            Panel configPanel = new Panel();
            configPanel.setLayout(new GridBagLayout());

            gc.weightx = 100.0;
            gc.weighty = 100.0;
            gc.anchor = GridBagConstraints.WEST;

            // Call home row
            callHomeLC = new rsLabelCanvas(getText("MRS_CALL_HOME"));
            callHomeLC.setFont(hdr_font);
            callHomeLC.setForeground(hdr_color);
            add(configPanel, callHomeLC, gc, 0, 0, 1, 1);

            callHomeChoice = new java.awt.Choice();
            callHomeChoice.setBackground(Color.white);
            callHomeChoice.add(getText("MRS_DISABLE"));
            callHomeChoice.add(getText("MRS_ENABLE"));
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.NORTHWEST;
            add(configPanel, callHomeChoice, gc, 0, 1, 1, 1);

            // Enable RSA row
            rsaLC = new rsLabelCanvas(getText("MRS_RSA"));
            rsaLC.setFont(hdr_font);
            rsaLC.setForeground(hdr_color);
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.WEST;
            add(configPanel, rsaLC, gc, 0, 2, 1, 1);

            rsaChoice = new Choice();
            rsaChoice.setBackground(Color.white);
            rsaChoice.add(getText("MRS_DISABLE"));
            rsaChoice.add(getText("MRS_ENABLE"));
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.NORTHWEST;
            add(configPanel, rsaChoice, gc, 0, 3, 1, 1);

            // Password row
            pwLabel = new rsLabelCanvas(getText("MRS_CALLBACK_PW"));
            pwLabel.setFont(hdr_font);
            pwLabel.setForeground(hdr_color);
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.WEST;
            add(configPanel, pwLabel, gc, 0, 4, 1, 1);

            // Both password fields use the same length, excluded characters and '*' echo, and
            // report edits to textValueChanged.
            pwTextField = new rsEntryField( MAX_PWD_LEN );
            pwTextField.setBackground(Color.white);
            pwTextField.setRules( 1 );
            pwTextField.setExcludeChars( BAD_PASSWD_CHARS );
            pwTextField.setEchoChar('*');
            pwTextField.addTextListener( this );
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.NORTHWEST;
            add(configPanel, pwTextField, gc, 0, 5, 1, 1);

            // Verification row
            pwVLabel = new rsLabelCanvas(getText("MRS_CALLBACK_PWV"));
            pwVLabel.setFont(hdr_font);
            pwVLabel.setForeground(hdr_color);
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.WEST;
            add(configPanel, pwVLabel, gc, 0, 6, 1, 1);

            pwVerifTextField = new rsEntryField( MAX_PWD_LEN );
            pwVerifTextField.setBackground(Color.white);
            pwVerifTextField.setRules( 1 );
            pwVerifTextField.setExcludeChars( BAD_PASSWD_CHARS );
            pwVerifTextField.setEchoChar('*');
            pwVerifTextField.addTextListener( this );
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.NORTHWEST;
            // gc.insets still holds the default zero insets at this point, so this bottom gap only
            // takes effect on configPanel once insets is assigned to gc.
            insets.bottom = Y_GAP;
            add(configPanel, pwVerifTextField, gc, 0, 7, 1, 1);

            // Dump the configuration panel onto the remote support panel.
            gc.insets = insets;
            gc.fill = GridBagConstraints.VERTICAL;
            gc.anchor = GridBagConstraints.WEST;
            // A width and height of 0 equal GridBagConstraints.REMAINDER, so configPanel takes the
            // rest of the row and the column.
            add(remoteSupportPanel, configPanel, gc, 0, 0, 0, 0);

        }

        return remoteSupportPanel;
    } // remoteSupportPane


    // mainLabel: Creates a label for the given string.
    private Label mainLabel() {
        if (mainLabel == null) {
            mainLabel = new java.awt.Label(getText("MRS_RS_MOD"));
            mainLabel.setFont(title_font);
            mainLabel.setForeground(title_color);
        }

        return mainLabel;
    } // mainLabel


    // Return to Work Manager.
    private void go_home() {
        // Disable panel buttons
        setPanelEnabled(false, (short) 0);
        suspend();
        showWorkPanel(5, true);
    } // go_home


    // Performs remote support configuration changes.
    synchronized private void performButton_ActionPerformed(ActionEvent e) {

        // Disable panel buttons while doing this stuff.
        setPanelEnabled(false, (short) 0);

        // Get/compare the settings from the choices
        boolean bCH_enable = false;
        boolean bRSA_enable = false;

        int ch_newstate = callHomeChoice.getSelectedIndex();
        int rsa_newstate = rsaChoice.getSelectedIndex();
        boolean bChoiceChanged;
        // A change to either Choice counts, even if it only restores the other one to its starting
        // value.
        if( ( ch_newstate == ch_status ) && ( rsa_newstate == rsa_status ) )
            {
            bChoiceChanged = false;
            }
        else
            {
            bChoiceChanged = true;
            }

        // Get password text.
        String sPassWd =  pwTextField.getText().trim();
        String sPassWdV = pwVerifTextField.getText().trim();

        // Verify that changes have been made.
        if ( (!bTextChanged) && (!bChoiceChanged) )
        {
                show_msg_window(this, "MSG_1700", "MSG_1700_b");
                 // Enable panel buttons
                setPanelEnabled(true, (short) 0);
                return;
        }

        // Verify that password text is present.
        if( (bTextChanged) && (sPassWd.length() == 0) )
           {
           // No passwd provided
           show_msg_window(this, "MSG_1701", "MSG_1701_b");
           pwTextField.requestFocus();
           // Enable panel buttons
           setPanelEnabled(true, (short) 0);
           return;
           }

       // Check and see if the two go togther
       if( !sPassWd.equals(sPassWdV) )
           {
           show_msg_window(this, "MSG_1702", "MSG_1702_b");
           pwTextField.requestFocus();
           pwTextField.selectAll();
           // Enable panel buttons
           setPanelEnabled(true, (short) 0);
           return;
           }

           // Now verify that only legit characters are present.
           if( bTextChanged )
               {
                // Reject whitespace.
               for(int c=0; c < sPassWd.length(); c++ )
                   {
                   if( Character.isWhitespace( sPassWd.charAt(c) ) )
                       {
                       show_msg_window2(this, getText("MSG_1576"), getText("MSG_1576_b", getText("MRS_CALLBACK_PW")));
                       pwTextField.requestFocus();
                       pwTextField.selectAll();
                           // Enable panel buttons
                        setPanelEnabled(true, (short) 0);

                       return;
                       }
                   }
               // Repeats the field's excluded-character list, and the message names the first
               // listed character found.
               for(int i=0; i < BAD_PASSWD_CHARS.length(); i++)
                   {
                   if(sPassWd.indexOf(BAD_PASSWD_CHARS.charAt(i)) != -1 )
                       {
                       show_msg_window2(this,
                       getText("MSG_1575"),
                       getText("MSG_1575_b",  "" + BAD_PASSWD_CHARS.charAt(i),
                               getText("MRS_CALLBACK_PW")));
                       pwTextField.requestFocus();
                       pwTextField.selectAll();

                       // Enable panel buttons
                       setPanelEnabled(true, (short) 0);
                       return;
                       }
                   }
               }

        // Apply changes to the cluster (info cache) if the choice and/or
        // password was changed.
        if ( (bChoiceChanged) || (bTextChanged) )
        {

            // Index 1 is the "enable" item in both Choices.
            if( ch_newstate == 1 )
                {
                   bCH_enable = true;
                }

            if( rsa_newstate == 1 )
                {
                   bRSA_enable = true;
                }

            // Only the local torrivo object changes here; the worker thread started next sends
            // its action list. With only the choices changed, sPassWd is the empty string left by
            // updateStatusDisplay.
            cur_torrivo.modifyRemoteService(bCH_enable, bRSA_enable, sPassWd);
        }

        // Show informative message.
        sendMsg("MSG_2180");

        // Perform changes with a worker thread.
        new Thread(this, "SpecialistWork.ModifyRemoteSupport.PerformThread").start();

    } // performButton_ActionPerformed

    // run: runnable interface
    public void run() {
        // Perform changes.
        sendInfoRequestCE(65536,
                cur_torrivo.getActionList(),
                startProgressMonitor(this));

        // Wait for response.
        rsResponse resp = getInfoResponse();

        // Clear the status message.
        sendMsg("0");

        // The controls are re-enabled before any result is shown. If an error occurred or no
        // response came back, no message is shown and the panel stays open.
        setPanelEnabled(true, (short) 0);

        if (!error_occurred() && resp != null) {
            if (resp.responseCode() == 0) {
                goodResults(resp);
            } else {
                badResults(resp);
            }
        }

    } // run


    /**
     * Shows the success message, then returns to the work panel.
     */
    private void goodResults(rsResponse resp)
    {
        String mtitle_cfig = "MSG_2181";

        show_msg_window(this, mtitle_cfig);

        go_home();
    } // goodResults


    private void badResults(rsResponse resp)
    {
        String mtitle_fail = "";
        String mtxt = "";
        int code = resp.responseCode();
        // A positive code selects its own message pair, for example code 5 gives "MSG_1105" and
        // "MSG_1105_b"; any code below zero gets the generic MSG_1703 pair. Code 0 never arrives
        // here because run sends it to goodResults.
        if (code > 0)
        {
            mtitle_fail = getText("MSG_"+(1100+code));
            mtxt = getText("MSG_"+ (1100+code) + "_b");

        }
        else
        {
            mtitle_fail = getText("MSG_1703");
            mtxt = getText("MSG_1703_b");
        }

        show_msg_window2(this, mtitle_fail, mtxt);

        go_home();
    } // badResults


   /**
    * Incoming maps to the remote-access Choice and outgoing to the call-home Choice. The snapshot
    * is taken here, and both password fields are emptied so that a later submit starts from blank
    * text.
    */
   public void updateStatusDisplay ()
   {
       if( CHconfig.enabledIncoming() )
           {
           rsa_status = 1;
           }
       else
           {
           rsa_status = 0;
           }

       if( CHconfig.enabledOutgoing() )
           {
           ch_status = 1;
           }
       else
           {
           ch_status = 0;
           }

       rsaChoice.select( rsa_status );
       callHomeChoice.select( ch_status );
       pwTextField.setText("");
       pwVerifTextField.setText("");
   }

    /**
     * Uses the control fields directly, so it relies on initialize having created all of them.
     */
    public void setPanelEnabled(boolean bEnabled, short code) {
        super.setPanelEnabled(bEnabled, code);
        performButton.setEnabled(bEnabled);
        cancelButton.setEnabled(bEnabled);
        callHomeChoice.setEnabled(bEnabled);
        rsaChoice.setEnabled(bEnabled);
        pwTextField.setEnabled(bEnabled);
        pwVerifTextField.setEnabled(bEnabled);
    }

} // rsModifyRemoteSupport
