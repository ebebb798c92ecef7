/*
 * Connector canvas colours, read once from the applet's colour fields when this class is first
 * initialized.
 */
package torrivo.panels;

import java.awt.Color;

/**
 * Colours of the connector canvases.
 */
public class rsCPSSvars {

    static Color COLOR_BG = rsTorrivoApplet.bg_color1;
    static Color COLOR_FG = rsTorrivoApplet.txt_color1;
    static Color COLOR_LINES = rsTorrivoApplet.hdr_color1;
}
