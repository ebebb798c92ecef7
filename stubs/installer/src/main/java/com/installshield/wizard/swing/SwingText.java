// Stand-in for the installer framework's Swing text component (graphical panels only).
package com.installshield.wizard.swing;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class SwingText extends JComponent {
    private JTextArea area = new JTextArea();

    public SwingText(String text) {
        setLayout(new BorderLayout());
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setOpaque(false);
        add(area, BorderLayout.CENTER);
        setText(text);
    }

    public SwingText(String text, int columns, boolean wrap) {
        this(text);
        area.setColumns(columns);
        area.setLineWrap(wrap);
    }

    public void setText(String text) {
        area.setText(text);
    }
}
