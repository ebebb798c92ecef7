// Stand-in for the installer framework's OptionsTemplateEntry: one entry of a silent-run options
// file template.
package com.installshield.wizard;

public class OptionsTemplateEntry {
    private String summary;
    private String description;
    private String value;

    public OptionsTemplateEntry(String summary, String description, String value) {
        this.summary = summary;
        this.description = description;
        this.value = value;
    }

    public String getSummary() { return summary; }
    public String getDescription() { return description; }
    public String getValue() { return value; }
}
