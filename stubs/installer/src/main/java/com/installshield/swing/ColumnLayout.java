// Stand-in for the installer framework's Swing column layout: components one below the other.
package com.installshield.swing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class ColumnLayout extends GridBagLayout {

    public void addLayoutComponent(Component c, Object constraints) {
        GridBagConstraints gc = constraints instanceof GridBagConstraints
                ? (GridBagConstraints) ((GridBagConstraints) constraints).clone() : new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = GridBagConstraints.RELATIVE;
        super.addLayoutComponent(c, gc);
    }
}
