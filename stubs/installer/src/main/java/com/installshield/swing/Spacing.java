// Stand-in for the installer framework's Swing spacers.
package com.installshield.swing;

import java.awt.Component;

import javax.swing.Box;

public class Spacing {

    public static Component createHorizontalSpacing(int width) {
        return Box.createHorizontalStrut(width);
    }

    public static Component createVerticalSpacing(int height) {
        return Box.createVerticalStrut(height);
    }
}
