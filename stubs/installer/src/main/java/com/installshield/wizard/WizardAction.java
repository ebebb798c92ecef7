// Stand-in for the installer framework's WizardAction: a wizard step without a panel.
package com.installshield.wizard;

public class WizardAction extends WizardBean {

    public void exited(WizardBeanEvent event) {
    }
}
