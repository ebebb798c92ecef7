// Stand-in for the installer framework's Windows service configuration.
package com.installshield.wizard.platform.win32.win32service;

public class NTServiceConfig {
    private String command;
    private int startType;

    public String getCommand() { return command; }
    public int getStartType() { return startType; }
    public void setStartType(int startType) { this.startType = startType; }
}
