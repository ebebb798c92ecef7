// Stand-in for the installer framework's Swing column layout constraints.
package com.installshield.swing;

import java.awt.GridBagConstraints;

public class ColumnConstraints extends GridBagConstraints {

    public static ColumnConstraints createLeftAlign() {
        ColumnConstraints c = new ColumnConstraints();
        c.anchor = WEST;
        return c;
    }
}
