// Stand-in for the installer framework's Windows service status.
package com.installshield.wizard.platform.win32.win32service;

public class NTServiceStatus {
    private int currentState;

    public int getCurrentState() { return currentState; }
}
