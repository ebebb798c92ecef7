package torrivo.panels;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The browser applet of the information server. It holds the common fonts
 * and colours, the text resource and the work manager that shows the work
 * panels. The machine is reached at the host (and port) of the applet's
 * code base; the parameters "user" and "password" give the login.
 */
public class rsTorrivoApplet extends Applet {

    // Fonts and colours shared by all panels
    public static Font  tbl_font1, tbl_font2,
                        hdr_font1, hdr_font2, hdr_font4,
                        txt_font1;
    public static Color txt_color1, btn_color, btn_color4, btn_txt_color,
                        bg_color1, hdr_color1, hdr_color2;

    static {
        tbl_font1 = new Font ("Dialog", Font.BOLD, 12);
        tbl_font2 = new Font ("Dialog", Font.PLAIN, 12);
        hdr_font1 = new Font ("Dialog", Font.BOLD, 12);
        hdr_font2 = new Font ("Dialog", Font.BOLD, 14);
        hdr_font4 = new Font ("Dialog", Font.BOLD, 18);
        txt_font1 = new Font ("Dialog", Font.PLAIN, 12);

        txt_color1    = Color.black;
        btn_color     = new Color (0, 51, 102);
        btn_color4    = Color.white;
        btn_txt_color = Color.white;
        bg_color1     = new Color (214, 214, 206);
        hdr_color1    = new Color (0, 0, 102);
        hdr_color2    = new Color (0, 51, 153);
    }

    /**************** Message Resources **********************/
    private static ResourceBundle rbText = null;
    private static final String strDummyText = "Text Resource ";

    static {
        // Falls back to US once when the default locale has no resource.
        while (rbText == null) {
            try {
                rbText = ResourceBundle.getBundle ("torrivo.tools.rsTextBundle", Locale.getDefault ());
            }
            catch (MissingResourceException mre) {
                if (Locale.getDefault ().equals (Locale.US)) {
                    break;
                }
                Locale.setDefault (Locale.US);
            }
        }
    }

    private rsWorkManager wmMain = null;

    public void init () {
        URL urlBase = getCodeBase ();

        setLayout (new BorderLayout ());
        setBackground (bg_color1);
        wmMain = new rsWorkManager (this, urlBase.getHost (), urlBase.getPort (),
                                    urlBase.getProtocol ().equals ("https"),
                                    getParameter ("user"), getParameter ("password"));
        wmMain.addWorkPanel (1, getText ("MRS_RS_MOD"), new rsModifyRemoteSupport (wmMain));
        wmMain.addWorkPanel (2, getText ("MSN_MODIFY_SNMP"), new rsModifySnmp (wmMain));
        add (wmMain, "Center");
    }

    public void start () {
        wmMain.showWorkPanel (5, true);
    }

    public void destroy () {
        wmMain.shutdown ();
    }

    // Text of the given key; a key missing from the resource throws MissingResourceException
    public String getText (String strName) {
        if (rbText != null) {
            return (rbText.getString (strName));
        }
        return (strDummyText + strName + " not found.");
    }

    public boolean onMicrosoftWindows () {
        return (System.getProperty ("os.name", "").startsWith ("Windows"));
    }
}
