// Stand-in for the installer framework's TTYDisplay: the console the console UI writes to.
package com.installshield.util;

import java.io.PrintStream;

public class TTYDisplay {
    private PrintStream out;

    public TTYDisplay(PrintStream out) {
        this.out = out;
    }

    public void printLine() {
        out.println();
    }

    public void printLine(String line) {
        out.println(line);
    }
}
