// Stand-in for the installer framework's WizardBeanCondition: a bean runs only when its conditions
// hold.
package com.installshield.wizard;

public abstract class WizardBeanCondition {
    private WizardBean wizardBean;

    public WizardBean getWizardBean() { return wizardBean; }
    public void setWizardBean(WizardBean wizardBean) { this.wizardBean = wizardBean; }

    public abstract boolean evaluateTrueCondition();

    public String defaultName() {
        return getClass().getName();
    }

    public String describe() {
        return defaultName();
    }
}
