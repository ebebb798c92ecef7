/*
 * Drives the SNMP panel's add action on a side thread and finds the message dialog it opens by
 * polling the open windows; the dialog's title must be the applet's text for MSG_1740.
 */
package torrivo.panels;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import org.junit.Assume;
import org.junit.Test;

// AWT components: needs a display (Xvfb); no request is sent
public class rsModifySnmpTest {

    @Test
    public void addingAnEmptyDestinationShowsThePanelsMessage() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        rsTorrivoApplet sa = new rsTorrivoApplet();
        final rsModifySnmp pnl = new rsModifySnmp(new rsWorkManager(sa, "localhost", -1, false, "u", "p"));
        pnl.initialize();
        // addElement runs on its own thread, so the test can look for the dialog while the action
        // is still under way.
        Thread th = new Thread() {
            public void run() { pnl.addElement(); }
        };
        th.start();
        Dialog dlg = null;
        // Polls up to 100 times at 50 ms, about five seconds, for any visible Dialog.
        for (int i = 0; i < 100 && dlg == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isVisible())
                    dlg = (Dialog) w;
        }
        assertNotNull(dlg);
        assertEquals(sa.getText("MSG_1740"), dlg.getTitle());
        dlg.dispose();
        // Once the dialog is disposed, the action's thread must end within five seconds.
        th.join(5000);
        assertFalse(th.isAlive());
    }
}
