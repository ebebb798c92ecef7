// Stand-in for the web browser that hosts torrivo.panels.rsTorrivoApplet: a Frame that gives the
// applet its code base (the machine's web front) and its parameters, then runs init and start.
//
// usage: java rsAppletHost <codeBase URL> [user [password]]
//        e.g. java rsAppletHost http://localhost:8080/ admin secret

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import torrivo.panels.rsTorrivoApplet;

public class rsAppletHost implements AppletStub {

    private URL urlCodeBase;
    private String[] astrArgs;

    rsAppletHost (URL urlCodeBase, String[] args) {
        this.urlCodeBase = urlCodeBase;
        this.astrArgs = args;
    }

    public boolean isActive () { return true; }
    public URL getDocumentBase () { return urlCodeBase; }
    public URL getCodeBase () { return urlCodeBase; }
    public AppletContext getAppletContext () { return null; }
    public void appletResize (int w, int h) { }

    public String getParameter (String strName) {
        if (strName.equals ("user") && astrArgs.length > 1)
            return astrArgs[1];
        if (strName.equals ("password") && astrArgs.length > 2)
            return astrArgs[2];
        return null;
    }

    public static void main (String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println ("usage: java rsAppletHost <codeBase URL> [user [password]]");
            System.exit (1);
        }
        final rsTorrivoApplet applet = new rsTorrivoApplet ();
        final Frame frm = new Frame ("rsTorrivoApplet - " + args[0]);
        applet.setStub (new rsAppletHost (new URL (args[0]), args));
        applet.setPreferredSize (new Dimension (760, 600));
        frm.add (applet);
        frm.addWindowListener (new WindowAdapter () {
            public void windowClosing (WindowEvent e) {
                applet.stop ();
                applet.destroy ();
                frm.dispose ();
                System.exit (0);
            }
        });
        applet.init ();
        frm.pack ();
        frm.setVisible (true);
        applet.start ();
    }
}
