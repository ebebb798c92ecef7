// Stand-in for the licence framework's LAStatus: whether the licence was accepted in this run, and
// whether this is a group install (its shared directory is not used here).
package com.ibm.lex.lap.lapimport;

public class LAStatus {
    private static LAStatus instance = new LAStatus();
    private static boolean groupInstall;
    private boolean accepted;

    public static LAStatus getInstance() {
        return instance;
    }

    public boolean hasAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public static boolean isGroupInstall() {
        return groupInstall;
    }

    public static void setGroupInstall(boolean group) {
        groupInstall = group;
    }

    public static void setDestination(String dir) {
    }
}
