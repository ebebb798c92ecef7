/*
 * Runs the panel where a user edits the SNMP settings: the maximum traps per problem, three enable
 * checkboxes, the community, contact and location strings, a list of trap destinations and a
 * send-test option. start() fetches the current configuration, fills the widgets and seeds
 * vecOriginal and vecActive. addElement and removeElement then edit vecActive and record the
 * differences in vecAdded and vecRemoved. doPerform compares the widgets with the loaded
 * originals, validates them and queues actions on cur_torrivo in a fixed order, then starts a
 * thread. That thread, run(), submits the actions, and failedResults reads the per-action results
 * back in the same order.
 */
package torrivo.panels;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import torrivo.info.rsPNConfig;
import torrivo.info.rsTorrivo;
import torrivo.info.rsSnmpConfig;
import torrivo.server.rsResponse;
import torrivo.tools.rsBorderPanel;
import torrivo.tools.rsEntryField;
import torrivo.tools.rsScrollPane;
import torrivo.tools.rsSpinner;
import torrivo.tools.rsTable;
import torrivo.tools.rsTable_Data;
import torrivo.tools.rsVertLayout;

/**
 * start and suspend call the superclass versions first. The class is a Runnable so that the submit
 * request in run() happens on its own thread, started by doPerform.
 */
public class rsModifySnmp extends rsModifyPanel
implements Runnable, ActionListener, MouseListener
{
	// Torrivo Project
	final private static String strHelpId = "MSN";

	// Definition of Modify Panel (Table)
	//////////////////////////////////////
	// Defining Constants for Layout of rsTable 
	private final Font tableFont = rsTorrivoApplet.tbl_font2; // the font used by tables
	/**
	 * Metrics come from this panel for the table font, and ROW_HEIGHT is derived from them.
	 */
	private final FontMetrics fmTable = this.getFontMetrics(tableFont);
	private final int fontPoint = tableFont.getSize();
	private final int PROBLEM_NOTIFICATION = 5;
	private final int PADDING = 2;
	/**
	 * Used as the vertical scroll unit so one click moves one row; for example, a font height of
	 * 15 gives 17 pixels.
	 */
	private final int ROW_HEIGHT = fmTable.getHeight() + 2; // FONT HEIGHT + 2.

	// Definition of SNMP Config Panel
	//////////////////////////////////

	// important information to keep around for the duration 
	private rsTorrivo cur_torrivo = null;
	private rsPNConfig cur_pnConfig = null;
	private rsSnmpConfig cur_snmpConfig;

	/**
	 * Together these keep one rule: vecActive holds the originals still in vecOriginal plus
	 * everything in vecAdded, and vecRemoved holds originals the user took out. An original that
	 * is removed and then re-added sits in both vecRemoved and vecAdded.
	 */
	private Vector vecOriginal = new Vector(); // original available destinations
	private Vector vecActive = new Vector(); // currently shown destinations
	private Vector vecAdded = new Vector();
	private Vector vecRemoved = new Vector();

	// SNMP upper panel
	private Label lblMaxNotifs = null; 
	private rsSpinner spinMaxNotifs = null;
	//variables for upper panel
	private final static int MAX_TRAPS_LOWEST = 1;
	/**
	 * Spinner range: the user can choose from 1 to 5 traps per problem.
	 */
	private final static int MAX_TRAPS_HIGHEST = 5;
	private boolean bModifyMax = false;
	/**
	 * Loaded value, compared with the spinner in doPerform and doCancel to set bModifyMax.
	 */
	private int iMaxTrapsPerProblem = 0;
	/**
	 * Not editable on this panel; the loaded value is passed unchanged into the new rsSnmpConfig.
	 */
	private int iPbmTrapType = 1;
	
	private Checkbox cbReadMib = null;
	private Checkbox cbGenericTraps = null;
	private Checkbox cbVssTraps = null;
 
	// SNMP entry panel
	private Label lblDestination = null;
	private Label lblTrapAddress = null;
	private rsEntryField efTrapDest = null;

	// SNMP list panel
	private Label lblDestinationList = null; //title
	private rsScrollPane spDestination = null;
	private rsPanelExt pnlTableHelper = null;  // for neat scrollpane support
	private rsTable snmpTable = null;

	// SNMP lower panel
    private Panel lowerBorder = null;
	private Label lblCommunity = null;
	private Label lblSysContact = null;
	private Label lblSysLocation = null;
	private rsEntryField efCommunity = null;
	private rsEntryField efSysContact = null;
	private rsEntryField efSysLocation = null;
	private Checkbox cbSendTest = null;	

	// Variables for lower panel
	private boolean bSendTestTraps = false;
	// Original values as read from the configuration
	private boolean bEnableMib = false;
	/**
	 * These originals come from extractDestinations and start(); the bModify flags below are set
	 * by comparing them with the widgets.
	 */
	private boolean bEnableGenericTraps = false;
	private boolean bEnableVssTraps = false;
	private String strCommunityName = null;
	private String strSystemContact = null;
	private String strSystemLocation = null;	
	// Which values have changed
	private boolean bModifyMib = false;
	private boolean bModifyGeneric = false;
	private boolean bModifyVss = false;
	private boolean bModifyCommunity = false;
	private boolean bModifyContact = false;
	private boolean bModifyLocation= false;
	/**
	 * Also read by goodResults and failedResults after the thread finishes; when true, the first
	 * action result belongs to the configuration change.
	 */
	private boolean bModifySnmp = false;

	// resources for special characters
	private static final String notAllowedCharsTrapDest = "!/{}[]\"\'`$@%=+#^&~\\|<>?:;";
	private static final String notAllowedCharsComName = "\"\'`@*\\|()!&<>;:$";
	private static final String notAllowedCharsSysInfo = "\"\'`@*\\|()!&<>;:$";

	// table info
	int tableWidth = 0;
	String snmpTitle = null;
	/**
	 * One-element row buffer, refilled for each destination before it is passed to addData.
	 */
	String[] snmpData = new String[1];

	// constructor
	public rsModifySnmp (rsWorkManager manager)
	{
		super(manager,strHelpId);
	}

	public void initialize()
	{
		super.initialize();

		// Initialize table
		snmpTitle = getText("MSN_TRAP_ADDR");  // only 1 column
		snmpTable = new rsTable (sa, 1, 1, (short)1);

		validate();

		// insert column into table
		// resize column
		int i = (int)( (((332-35)/fontPoint)));
		snmpTable.addColumn (1, snmpTitle, i, false, 1); 
	}

	// When the panel appears, request the current SNMP configuration
	public void start() throws Exception
	{
		super.start();

		// Asks for the current configuration; the reply is read synchronously by getInfoResponse.
		sendInfoRequest (4);
		rsResponse response = getInfoResponse(); 

		if (error_occurred() == false && response != null)
		{
			String resp_msg = "0";

			// A response code of 999 passes the key MSG_1533 to sendMsg instead of "0", but the
			// data is still loaded.
			if (response.responseCode() == 999)
				resp_msg = "MSG_1533";
			
			sendMsg(resp_msg);

			// extract data from the response
			cur_torrivo = response.info();
			cur_pnConfig = cur_torrivo.pnConfig();
			cur_snmpConfig = cur_pnConfig.snmpConfig();

			iMaxTrapsPerProblem = cur_snmpConfig.maxTrapsPerProblem();
			// The spinner starts equal to iMaxTrapsPerProblem, so the comparison in doPerform
			// reports no change until the user moves it.
			spinMaxNotifs.setSelectedValue(iMaxTrapsPerProblem);
			iPbmTrapType = cur_snmpConfig.problemTrapType();

			strCommunityName = cur_snmpConfig.communityName();
			strSystemContact = cur_snmpConfig.systemContact();
			strSystemLocation = cur_snmpConfig.systemLocation();
			efCommunity.setText(strCommunityName);
			efSysContact.setText(strSystemContact);
			efSysLocation.setText(strSystemLocation);
									
			// get all of the destinations from rsPNConfig
			extractDestinations();
			updateSnmpData(); //fill table

			// initialize selection settings - make sure that removing is disabled
			cbSendTest.setState (false);
			bSendTestTraps = false;
			// all entry fields are updated - reset variables
			bModifyMax = false;
			bModifyMib = false;
			bModifyGeneric = false;
			bModifyVss = false;
			bModifyCommunity = false;
			bModifyContact = false;
			bModifyLocation = false;
			bModifySnmp = false;
			efTrapDest.setText ("");

			// enable all components of PANEL
			setPanelEnabled(true, (short)0);
			// Remove stays disabled until mousePressed finds a selected row.
			btnRemove.setEnabled (false);
		}
		else
		{
			// Nothing is loaded on this path, so cur_torrivo stays null.
			sendMsg("0");
		}
	}

	// Perform thread started by doPerform
	public void run()
	{
		// send the collected actions to the server
		sendInfoRequestCE(131072,
				cur_torrivo.getActionList(), startProgressMonitor(this));

		// Runs on the thread started by doPerform, after that method has queued every action on
		// cur_torrivo.
		rsResponse response = getInfoResponse();
		sendMsg("0");

		// enable the panel again, so a failed request can be corrected or cancelled
		setPanelEnabled( true, (short)2 );

		if (error_occurred() == false && response != null)
		{
			// A code of 0 means full success; any other code goes to failedResults, which decodes
			// the per-action results.
			if ( response.responseCode() == 0 )
				goodResults();
			else
				failedResults(response);
		}
	}

	public void suspend()
	{
		super.suspend();

		// Scrolls back to the top so the next visit does not open midway down the list.
		spDestination.resetScrollbars();

		// variables
		cur_torrivo = null;
		cur_pnConfig = null;
		cur_snmpConfig = null;

		// Clears all four vectors so that no pending additions or removals carry over to the next
		// start().
		vecOriginal.removeAllElements();
		vecActive.removeAllElements();
		vecAdded.removeAllElements();
		vecRemoved.removeAllElements();
	}	

	////////////////////////////////////////////////////////////////////////////
	// override layout methods of parent
	
	String titleText() { return( getText("MSN_MODIFY_SNMP") );}
	
	Panel upperPanel()
	{
		// Built once and cached, so later calls return the same components.
		if (pnlUpper != null)
		    return (pnlUpper);
		
		// Define the upper panel

		Panel panel = new Panel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		Panel tmpPanel = new Panel(new GridBagLayout());
		GridBagConstraints c_m = new GridBagConstraints();
		// Row 0 holds the spinner and its label in a sub-panel that spans all three checkbox
		// columns; row 1 holds the three checkboxes.
		spinMaxNotifs = new rsSpinner(MAX_TRAPS_LOWEST, MAX_TRAPS_HIGHEST);
		spinMaxNotifs.setSize(spinMaxNotifs.getPreferredSize());
		spinMaxNotifs.setBackground(Color.white);
		tmpPanel.add(spinMaxNotifs, c_m);
		lblMaxNotifs = new Label(getText("MSN_MAX_TRAPS"));
		lblMaxNotifs.setFont(rsTorrivoApplet.hdr_font1);
		lblMaxNotifs.setForeground(rsTorrivoApplet.hdr_color1);
		c_m.gridx = 1;
		c_m.anchor = GridBagConstraints.WEST;
		c_m.weightx = 100.0;
		c_m.insets.left = 5;
		tmpPanel.add(lblMaxNotifs, c_m);
		c.gridwidth = 3;
		c.weightx = 100.0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		panel.add(tmpPanel, c);

		cbReadMib = new Checkbox(
			getText("MSN_ENABLE_MIB")						   );
		cbReadMib.setFont(rsTorrivoApplet.hdr_font1);
		cbReadMib.setBackground(rsTorrivoApplet.bg_color1);
		cbReadMib.setForeground(rsTorrivoApplet.hdr_color1);
		c.gridy = 1;
		// The constraints object c is reused, so weightx, fill, anchor and the top inset of 5
		// carry over to each checkbox unless they are overwritten.
		c.gridwidth = 1;
		c.weightx = 30.0;
		c.insets.top = 5;
		c.anchor = GridBagConstraints.WEST;
		panel.add(cbReadMib, c);

		cbGenericTraps = new Checkbox(getText("MSN_ENABLE_GEN") );
		cbGenericTraps.setFont(rsTorrivoApplet.hdr_font1);
		cbGenericTraps.setBackground(rsTorrivoApplet.bg_color1);
		cbGenericTraps.setForeground(rsTorrivoApplet.hdr_color1);
		c.gridx = 1;
		panel.add(cbGenericTraps, c);

		cbVssTraps = new Checkbox(getText("MSN_ENABLE_VSS")	);
		cbVssTraps.setFont(rsTorrivoApplet.hdr_font1);
		cbVssTraps.setBackground(rsTorrivoApplet.bg_color1);
		cbVssTraps.setForeground(rsTorrivoApplet.hdr_color1);
		c.gridx = 2;
		panel.add(cbVssTraps, c);
		
		pnlUpper = new rsBorderPanel(panel,1,Color.black,5);

		return (pnlUpper);
	}

	Panel lowerPanel()
	{
		//defines the lower panel.  This displays the selection criteria.
		if (pnlLower != null)
			return (pnlLower);

		// BorderLayout with a 2-pixel vertical gap: the bordered text fields go North and the
		// send-test checkbox goes South.
		pnlLower =  new Panel(new BorderLayout(0,2));

		Panel p = new Panel();

		p.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		lblCommunity = new Label(getText("MSN_COMMUNITY"));
		lblCommunity.setFont(rsTorrivoApplet.hdr_font1);
		lblCommunity.setForeground(rsTorrivoApplet.hdr_color1);
		// Labels fill column 0, rows 0 to 2. The entry fields then go in column 1 with weightx
		// 100, so they take the extra width.
		c.anchor = GridBagConstraints.NORTHWEST;
		p.add(lblCommunity, c);
		
		lblSysContact = new Label(getText("MSN_SYS_CONTACT"));
		lblSysContact.setFont(rsTorrivoApplet.hdr_font1);
		lblSysContact.setForeground(rsTorrivoApplet.hdr_color1);
		c.gridy = 1;
		p.add(lblSysContact, c);
		
		lblSysLocation = new Label(getText("MSN_SYS_LOC"));
		lblSysLocation.setFont(rsTorrivoApplet.hdr_font1);
		lblSysLocation.setForeground(rsTorrivoApplet.hdr_color1);
		c.gridy = 2;
		p.add(lblSysLocation, c);
		
		// Limited to 256 characters; the same excluded set is checked again in doPerform before
		// the configuration is built.
		efCommunity = new rsEntryField(40);
		efCommunity.setMaxLength(256);
		efCommunity.setRules(1);
		efCommunity.setExcludeChars(notAllowedCharsComName);
		efCommunity.setFont(rsTorrivoApplet.txt_font1);
		c.gridx = 1;
		// gridy must go back to 0 because the last label left it at 2.
		c.gridy = 0;
		c.weightx = 100.0;
		p.add(efCommunity, c);

		efSysContact = new rsEntryField(40);
		efSysContact.setMaxLength(256);
		efSysContact.setExcludeChars(notAllowedCharsSysInfo);
		efSysContact.setFont(rsTorrivoApplet.txt_font1);
		c.gridy = 1;
		p.add(efSysContact, c);

		efSysLocation = new rsEntryField(40);
		efSysLocation.setMaxLength(256);
		efSysLocation.setExcludeChars(notAllowedCharsSysInfo);
		efSysLocation.setFont(rsTorrivoApplet.txt_font1);
		c.gridy = 2;
		p.add(efSysLocation, c);

        lowerBorder = new Panel(new GridBagLayout());
        GridBagConstraints c2 = new GridBagConstraints();
        c2.insets = new Insets(5, 0, 5, 0);
        c2.weightx = 100.0;
        c2.fill = GridBagConstraints.BOTH;

	    // pnlLower is divided
        Panel tmpPanel = new Panel (new FlowLayout(FlowLayout.LEFT));
        cbSendTest = new Checkbox (getText("MSN_SEND_TEST"));
        cbSendTest.setFont(rsTorrivoApplet.hdr_font1);
        cbSendTest.setForeground(rsTorrivoApplet.hdr_color1);
        cbSendTest.setBackground(rsTorrivoApplet.bg_color1);
        tmpPanel.add (cbSendTest);

		pnlLower.add(new rsBorderPanel(p,1,Color.black,5), "North");
		pnlLower.add (new rsBorderPanel (tmpPanel), "South");

		return (pnlLower);
	}

	Panel entryPanel()
	{
		if (pnlEntry != null)
			return (pnlEntry);
		
		//define entry panel
		pnlEntry = new Panel(new BorderLayout());
		lblDestination = new Label(getText("MSN_DEST"));
		lblDestination.setFont(rsTorrivoApplet.hdr_font2);
		lblDestination.setForeground(rsTorrivoApplet.hdr_color1);
		pnlEntry.add(lblDestination, "North");
		
		Panel tmpPanel = new Panel(new rsVertLayout());
		lblTrapAddress = new Label(getText("MSN_TRAP_ADDR"));
		lblTrapAddress.setFont(rsTorrivoApplet.hdr_font1);
		lblTrapAddress.setForeground(rsTorrivoApplet.hdr_color1);
		tmpPanel.add(lblTrapAddress);

		// The trap destination field is 25 columns wide and takes at most 256 characters;
		// addElement repeats the excluded-character check when the value is added.
		efTrapDest = new rsEntryField(25);
		efTrapDest.setMaxLength(256);
		efTrapDest.setBackground(Color.white);
		efTrapDest.setFont(rsTorrivoApplet.txt_font1);
		efTrapDest.setRules(1);
		efTrapDest.setExcludeChars(notAllowedCharsTrapDest);
		tmpPanel.add(efTrapDest);
		pnlEntry.add (new rsBorderPanel(tmpPanel,
				1, Color.black, 5), "Center");
		
		return (pnlEntry);
	}

	Panel listPanel()
	{
		if (pnlList != null)
			return (pnlList);

		// define list panel
		pnlList = new Panel(new BorderLayout());
		lblDestinationList = new Label(getText("MSN_DEST_LIST"));
		lblDestinationList.setFont(rsTorrivoApplet.hdr_font2);
		lblDestinationList.setForeground(rsTorrivoApplet.hdr_color1);
		pnlList.add(lblDestinationList, "North");

		spDestination = new rsScrollPane();
		// Vertical scrolling moves one table row per unit, and horizontal scrolling moves one font
		// point.
		spDestination.getVAdjustable().setUnitIncrement (ROW_HEIGHT);
		spDestination.getHAdjustable().setUnitIncrement (fontPoint);	
	
		// Holds the table heading (North) and its data (Center); updateSnmpData empties and
		// refills it.
		pnlTableHelper = new rsPanelExt (new BorderLayout());
		spDestination.add (pnlTableHelper);
		pnlList.add(spDestination, "Center");

		return (pnlList);
	}

	void addElement()
	{
		// The checks run in this order: empty, whitespace, excluded character, duplicate. The
		// first one that fails shows a message and returns with no vector changed; for example, "a
		// b" fails at the whitespace check on index 1.
		String text = efTrapDest.getText();

		// check if this field is empty
		if( text.length() == 0 )
		{
			show_msg_window(this, "MSG_1740", "MSG_1740_b");
			return;
		}

		// check for whitespace
		int i;
		for( i = 0; i < text.length(); i++ ) 
		{
			if (Character.isWhitespace (text.charAt(i)))
			{
				String errMsg = getText("MSG_1576");
				show_msg_window2(this,errMsg, getText("MSG_1576_b",getText("MSN_TRAP_ADDR")));
				return;
			}
		}

		// check for special characters
		for( i = 0; i < notAllowedCharsTrapDest.length(); i++ ) 
		{
			// Reports the first excluded character in list order, which need not be the first one
			// that appears in the text.
			if( text.indexOf(notAllowedCharsTrapDest.charAt(i)) != -1 )
			{
				String errMsg = getText("MSG_1575");
				show_msg_window2(this,errMsg, getText("MSG_1575_b","" + notAllowedCharsTrapDest.charAt(i),getText("MSN_TRAP_ADDR")));
				return;
			}
		}

		// reject duplicates
		for( i = 0; i < vecActive.size(); i++ )
		{
			// The duplicate check covers originals and pending additions alike, because both are
			// in vecActive; the comparison is case-sensitive.
			if( ((String)vecActive.elementAt(i)).equals(text) )
			{
				show_msg_window(this, "MSG_1741", "MSG_1741_b");
				return;
			}
		}

		vecActive.addElement(text);
		vecAdded.addElement(text);

		updateSnmpData();
		// Rebuilding the table drops any selection, so Remove is disabled to match.
		btnRemove.setEnabled (false);
	}

	void removeElement()
	{
		// If the destination was an original, it moves from vecOriginal to vecRemoved; otherwise
		// it is only dropped from vecAdded, so adding and then removing a destination leaves no
		// action to send.
		boolean bRemoved = false;
		String selDest = getSelectedRow();
		int i;
		// An empty string from getSelectedRow means no row is selected.
		if ( selDest.equals("")==true )
		{
			// disable removing again
			btnRemove.setEnabled (false);
			return;
		}

		// search vecActive and remove it
		for( i = 0; i < vecActive.size(); i++ )
		{
			// Only the first match is removed; addElement prevents duplicates, so there is only
			// one.
			if(((String)vecActive.elementAt(i)).equals(selDest))
			{
				vecActive.removeElementAt(i);
				break;
			}
		}

		// search vecOriginal
		for( i = 0; i < vecOriginal.size(); i++ )
		{
			if(((String)vecOriginal.elementAt(i)).equals(selDest))
			{
				vecRemoved.addElement(selDest);
				vecOriginal.removeElementAt(i);
				bRemoved = true;
				break;
			}
		}

		// not an original destination: drop it from the pending additions
		if ( bRemoved==false )
		{
			for( i = 0; i < vecAdded.size(); i++ )
			{
				if(((String)vecAdded.elementAt(i)).equals(selDest))
				{
					vecAdded.removeElementAt(i);
					break;
				}
			}
		}

		// The removed text is put back into the entry field so it can be edited and added again.
		efTrapDest.setText(selDest);   // for convenience

		updateSnmpData();
		btnRemove.setEnabled (false);
	}

	void doCancel()
	{
		// disable the panel
		setPanelEnabled( false, (short)1 );

		// These comparisons are the same as in doPerform. A yes/no prompt appears only when
		// something differs from the loaded values or an add or remove is pending.
		bModifyMax = spinMaxNotifs.getSelectedValue() == iMaxTrapsPerProblem ? false: true;
		bModifyMib = cbReadMib.getState() == bEnableMib ? false: true;
		bModifyGeneric = cbGenericTraps.getState() == bEnableGenericTraps ? false: true;
		bModifyVss = cbVssTraps.getState() == bEnableVssTraps ? false: true;
		bModifyCommunity = strCommunityName.equals(efCommunity.getText()) ? false: true;
		bModifyContact = strSystemContact.equals(efSysContact.getText()) ? false: true;
		bModifyLocation = strSystemLocation.equals(efSysLocation.getText()) ? false: true;
			
		if ( vecAdded.size()>0 || vecRemoved.size()>0
				|| bModifyMax || bModifyMib || bModifyGeneric
				|| bModifyVss || bModifyCommunity || bModifyContact || bModifyLocation )
		{
			// ask before discarding the changes
			String errMsg1 = "MSG_1545";
			String errMsg2 = "MSG_1545_b";
			yesPressed = show_yesno_window(this, errMsg1, errMsg2);
			// On "no" the panel is re-enabled and kept as it is; on "yes", or when nothing
			// changed, suspend clears the state and goHome leaves.
			if ( yesPressed==false )
			{
				resetSelectedRows();
				setPanelEnabled( true, (short)2 );
				return;
			}
		}

		// reset all entries and go back
		suspend();
		goHome();
	}

	void doPerform()
	{
		int i;
		// The panel stays disabled from here until one of the early returns below re-enables it,
		// or run() does after the request.
		setPanelEnabled( false, (short)1 );

		// see if anything has been changed
		bSendTestTraps = cbSendTest.getState();

		bModifyMax = spinMaxNotifs.getSelectedValue() == iMaxTrapsPerProblem ? false: true; 
		bModifyMib = cbReadMib.getState() == bEnableMib ? false: true;
		bModifyGeneric = cbGenericTraps.getState() == bEnableGenericTraps ? false: true;
		bModifyVss = cbVssTraps.getState() == bEnableVssTraps ? false: true;
		bModifyCommunity = strCommunityName.equals(efCommunity.getText()) ? false: true;
		bModifyContact = strSystemContact.equals(efSysContact.getText()) ? false: true;
		bModifyLocation = strSystemLocation.equals(efSysLocation.getText()) ? false: true;
		bModifySnmp = bModifyMax || bModifyMib || bModifyGeneric
			|| bModifyVss || bModifyCommunity || bModifyContact || bModifyLocation;

		// With nothing changed and no test requested, no request is sent.
		if( vecAdded.size() == 0 && vecRemoved.size() == 0 && bModifySnmp == false && bSendTestTraps == false)
		{
			// display a message - you aren't doing anything !!
			show_msg_window(this, "MSG_1700", "MSG_1700_b");
			resetSelectedRows();
			setPanelEnabled( true, (short)2 );
			return;
		}

		// Test traps need the VSS checkbox ticked and at least one destination in vecActive;
		// otherwise a message is shown and nothing is sent.
		if( bSendTestTraps == true)
		{
			// cannot send test traps #1, make sure that VSS is checked
			if( cbVssTraps.getState() == false )
			{
				show_msg_window(this,"MSG_1743","MSG_1743_c");
				resetSelectedRows();
				setPanelEnabled( true, (short)2 );
				return;
			}

			// cannot send test traps #2, make sure that destination address(es) is there
			if( vecActive.size() == 0 )
			{
				show_msg_window(this, "MSG_1743", "MSG_1743_b");
				resetSelectedRows();
				setPanelEnabled( true, (short)2 );
				return;
			}
		}
		
		// check validity of SNMP protocol parameters
		if ( bModifySnmp )
		{
			// check community string for whitespace
			String text = efCommunity.getText();
			for( i = 0; i < text.length(); i++ ) 
			{
				if (Character.isWhitespace (text.charAt(i)))
				{
					String errMsg = getText("MSG_1576");
					show_msg_window2(this,errMsg, getText("MSG_1576_b",getText("MSN_COMMUNITY")));
					setPanelEnabled( true, (short)2 );
					return;
				}
			}

			// check for special characters
			for( i = 0; i < notAllowedCharsComName.length(); i++ ) 
			{
				if( text.indexOf(notAllowedCharsComName.charAt(i)) != -1 )
				{
					String errMsg = getText("MSG_1575");
					show_msg_window2(this,errMsg, getText("MSG_1575_b","" + notAllowedCharsComName.charAt(i),getText("MSN_COMMUNITY")));
					setPanelEnabled( true, (short)2 );
					return;
				}
			}

			// check system contact info
			text = efSysContact.getText();
			for( i = 0; i < notAllowedCharsSysInfo.length(); i++ ) 
			{
				if( text.indexOf(notAllowedCharsSysInfo.charAt(i)) != -1 )
				{
					String errMsg = getText("MSG_1575");
					show_msg_window2(this,errMsg, getText("MSG_1575_b","" + notAllowedCharsSysInfo.charAt(i),getText("MSN_SYS_CONTACT")));
					setPanelEnabled( true, (short)2 );
					return;
				}
			}

			// check system location info
			text = efSysLocation.getText();
			for( i = 0; i < notAllowedCharsSysInfo.length(); i++ ) 
			{
				if( text.indexOf(notAllowedCharsSysInfo.charAt(i)) != -1 )
				{
					String errMsg = getText("MSG_1575");
					show_msg_window2(this,errMsg, getText("MSG_1575_b","" + notAllowedCharsSysInfo.charAt(i),getText("MSN_SYS_LOC")));
					setPanelEnabled( true, (short)2 );
					return;
				}
			}

			// create a snmpConfig
			rsSnmpConfig snmpConfigTmp = new rsSnmpConfig(cbReadMib.getState(),
													cbGenericTraps.getState(),
													cbVssTraps.getState(),
													efCommunity.getText(),
													efSysContact.getText(),
													efSysLocation.getText(),
													spinMaxNotifs.getSelectedValue(),
													iPbmTrapType
													);
			// Actions are queued in this order: configuration change (if any), every removal,
			// every addition, then the test. failedResults depends on this order to tell which
			// result belongs to which action.
			cur_torrivo.modifySnmpConfig (snmpConfigTmp);
		}
	
		for( i =0; i < vecRemoved.size(); i++ )
		{
			// save removed trap destinations into cur_torrivo
			String selDest = (String)vecRemoved.elementAt(i);
			cur_torrivo.removedSnmpTrap(selDest);
		}

		for( i =0; i < vecAdded.size(); i++ )
		{
			// save newly added trap destinations into cur_torrivo
			String selDest = (String)vecAdded.elementAt(i);
			cur_torrivo.addSnmpTrap(selDest);
		}
		if ( bSendTestTraps )
		{
			cur_torrivo.sendTestTraps();
		}

		sendMsg("MSG_2190");
		// run() performs the request; the panel stays disabled until it finishes.
		new Thread(this, "SpecialistWork.ModifySnmp.PerformThread").start();
	}

	public synchronized void mousePressed(MouseEvent event)
	{
		// The superclass handles the click first. Remove is then enabled only if a table row ended
		// up selected.
		super.mousePressed (event);

		// handles table selections
		if (event.getSource() instanceof rsTable_Data)
		{
			String selDest = getSelectedRow ();
			if ( selDest.length() > 0 )
			{
				btnRemove.setEnabled (true);
			}
			else
			{
				btnRemove.setEnabled (false);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////////
	// private methods

	// this function fills in vectors from data
	void extractDestinations()
	{
		// Empties all four vectors, then puts the same non-empty destinations into both vecActive
		// and vecOriginal. For example, the slots "a", "", "b" give two entries in each.
		vecActive.removeAllElements();
		vecOriginal.removeAllElements();
		vecAdded.removeAllElements();
		vecRemoved.removeAllElements();

		cur_snmpConfig = cur_pnConfig.snmpConfig();
		bEnableMib = cur_snmpConfig.allowMibRead();
		cbReadMib.setState(bEnableMib);
						
		bEnableGenericTraps = cur_snmpConfig.allowGenericTraps();
		cbGenericTraps.setState(bEnableGenericTraps);
						
		// The value from allowCpssTraps sets the VSS checkbox and its original.
		bEnableVssTraps = cur_snmpConfig.allowCpssTraps();
		cbVssTraps.setState(bEnableVssTraps);

		// get all of the non-empty destinations from rsSnmpConfig
		for( int i = 0; i < cur_snmpConfig.numberOfTrapDestinations(); i++ )
		{
			if (cur_snmpConfig.trapDestination(i).equals("") == false)
			{
				String tmpString = cur_snmpConfig.trapDestination(i);
				vecActive.addElement(tmpString);
				vecOriginal.addElement(tmpString);
			}
		}
	}


	// this function will update table data from vector
	private void updateSnmpData()
	{
		// The heading is always added. The data component is added only when vecActive is
		// non-empty, so an empty list shows just the heading.
		pnlTableHelper.removeAll();
		snmpTable.mytitle.drawHeading();
		pnlTableHelper.add (snmpTable.mytitle, "North");

		int i, size = vecActive.size();
		if (size > 0)
		{
			// (re-)add data information
			snmpTable.row_count = 0;
			snmpTable.total_rows = size;
			for (i = 0; i < size; ++i)
			{
				snmpData[0] = (String)vecActive.elementAt(i);
				snmpTable.addData (snmpData);
			}
			snmpTable.mydata.drawData();
			// Removing before adding keeps a single registration of this panel across rebuilds; in
			// AWT, removing a listener that is not registered does nothing.
			snmpTable.mydata.removeMouseListener (this);
			snmpTable.mydata.addMouseListener (this);
			pnlTableHelper.add (snmpTable.mydata, "Center");
		}

		// invalidate followed by validate makes the scroll pane lay out the replaced content.
		spDestination.invalidate();
		spDestination.validate();
	}

	// this function scans bSelected
	private String getSelectedRow()
	{
		// Returns column 0 of the first selected row, or "" when none is selected. This relies on
		// bSelected and data using the same row indexes.
		String selDest = "";  // empty if no row is selected
		for (int i = 0; i < snmpTable.mydata.bSelected.length; ++i)
		{
			// selected row found
			if (snmpTable.mydata.bSelected[i] == true)
			{
				selDest = snmpTable.mydata.data[i][0];
				break;
			}
		}

		// returns selected row or blank
		return (selDest);
	}

	void goodResults()
	{
		String str1 = "";
		// doPerform starts the thread only when one of these holds or a test was requested, so
		// str1 is never empty when it is shown.
		if( bModifySnmp || vecRemoved.size() > 0 || vecAdded.size() > 0 )
		{
			str1 = getText("MSG_2191");
		}
		// Send test traps values
		if( bSendTestTraps == true )
		{
			// When both hold, the two messages are joined with " \n ".
			if (str1.length()>0) str1 += " \n ";
			str1 += getText("MSG_2192");
		}
		show_msg_window2(this,str1);
		suspend();
		goHome();
	}

	void failedResults( rsResponse response )
	{
		rsTorrivo rens = response.info();

		int testPtr;	// used to determine location of the test trap action
		int nRemovedFailures = 0; 			// number of remove failures
		int nAddedFailures = 0; 			// number of add failures
		String str1 = " ";
		String str2 = " ";
		String str="";

		// get the number of removed and added items
		int nRemoved = vecRemoved.size();
		int nAdded	 = vecAdded.size();

		// locates test address (where it is in array)
		testPtr = rens.numberOfActions();
		if( bSendTestTraps == true )testPtr--;

		// run through the actions extracting failures from the response
		int counter;
		counter=0;

		if( bModifySnmp )
		{
			if( rens.actionResult(counter) != 0 )
			{
				// SNMP modifications failed
				str += getText("MSG_1742_b");
			}
			counter++;
		}

		// Continuing that example, counter is 1 and the loop covers indexes 1 to 3: indexes 1 and
		// 2 are below nRemoved + counter = 3 and count as removals, and index 3 counts as an
		// addition.
		for( int i = counter; i < testPtr; i++ )
		{
			if ( rens.actionResult(i) != 0)
			{
				// removals come before additions in the action list
				if( i < nRemoved + counter )
					nRemovedFailures++;
				else
					nAddedFailures++;
			}
		}

		// removed destination failures
		if( nRemovedFailures > 0 )
		{
			if (str.length()>0) str += " \n ";
			str += getText("MSG_1742_c");
			str += nRemovedFailures;
		}

		// added destination failures
		if( nAddedFailures > 0 )
		{
			if (str.length()>0) str += " \n ";
			str += getText("MSG_1742_d");
			str +=  nAddedFailures;
		}

		// test trap failed
		if( bSendTestTraps == true && rens.actionResult(testPtr) != 0 )
		{
			if (str.length()>0) str += " \n ";
			str += getText("MSG_1742_e");
		}

		// show error message
		int errCode = response.responseCode();
		// A positive code selects a message pair by offset; for example, code 5 gives the title
		// MSG_1105 and the text MSG_1105_b, with the per-action details appended.
		if ( errCode>0 )
		{
			String msgParam = "MSG_" + (errCode+1100);
			String msgText = getText(msgParam+ "_b");
			if (str.length()>0) msgText += " \n " + str;
			show_msg_window2( this, getText(msgParam), msgText);
		}
		else
		{
			// unknown error
			show_msg_window2( this, getText("MSG_1742"), str);
		}

		// end this thread gracefully
		suspend();
		goHome();
	}

	// resets all selected rows in table and repaints
	private final void resetSelectedRows()
	{
		int i;
		// Clears the selection flags for every current row and repaints; nothing is done when the
		// table has no rows.
		if ( snmpTable.row_count>0 )
		{
			for( i = 0; i < snmpTable.row_count; i++ )
			{
				snmpTable.mydata.bSelected[i] = false;
			}
			snmpTable.mydata.repaint();
		}
	}

	// end private methods
	////////////////////////////////////////////////////////////////////////////////////
}
