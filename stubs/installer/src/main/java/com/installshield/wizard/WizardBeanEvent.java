// Stand-in for the installer framework's WizardBeanEvent: what a bean's callbacks are given.
package com.installshield.wizard;

import java.util.EventObject;

public class WizardBeanEvent extends EventObject {
    private WizardUI ui;

    public WizardBeanEvent(Object source, WizardUI ui) {
        super(source);
        this.ui = ui;
    }

    public WizardUI getUserInterface() {
        return ui;
    }
}
