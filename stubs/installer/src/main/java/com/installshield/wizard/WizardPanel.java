// Stand-in for the installer framework's WizardPanel: a wizard step shown to the user. With a user
// interface the host calls queryEnter, entered, queryExit (until true) and exited; in a silent run
// it calls execute.
package com.installshield.wizard;

public class WizardPanel extends WizardBean {
    private boolean entered;
    private String title;
    private String description;

    public boolean isEntered() { return entered; }
    public void setEntered(boolean entered) { this.entered = entered; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public boolean queryEnter(WizardBeanEvent event) {
        return true;
    }

    public boolean entered(WizardBeanEvent event) {
        entered = true;
        return true;
    }

    public boolean queryExit(WizardBeanEvent event) {
        return true;
    }

    public void exited(WizardBeanEvent event) {
    }

    /** Sets the navigation buttons a graphical wizard offers; the console has none. */
    public void setNavigationOptions(int navigationOptions) {
    }

    /** Tells the panel's user interface that a property changed; the console has nothing to redraw. */
    public void propertyChanged(String property) {
    }

    /** Puts the focus on a field of a graphical panel; the console has none. */
    public void selectImplField(String field) {
    }

    public OptionsTemplateEntry[] getOptionsTemplateEntries(int index) {
        return new OptionsTemplateEntry[0];
    }

    public String getOptionsFileTemplateValueStr() {
        return "<value>";
    }
}
