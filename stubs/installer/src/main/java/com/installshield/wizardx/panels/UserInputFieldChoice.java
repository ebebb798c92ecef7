// Stand-in for the installer framework's UserInputFieldChoice: one choice of an input field.
package com.installshield.wizardx.panels;

public class UserInputFieldChoice {
    private String value;
    private String displayName;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
}
