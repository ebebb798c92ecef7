// Stand-in for the installer framework's WizardBean: a step of the wizard. The host calls
// execute() for actions, and for panels in a silent run.
package com.installshield.wizard;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class WizardBean {
    private String beanId;
    private Wizard wizard;

    public String getBeanId() { return beanId; }
    public void setBeanId(String beanId) { this.beanId = beanId; }
    public Wizard getWizard() { return wizard; }
    public void setWizard(Wizard wizard) { this.wizard = wizard; }

    public WizardServices getServices() {
        return wizard == null ? null : wizard.getServices();
    }

    public WizardTree getWizardTree() {
        return wizard == null ? null : wizard.getWizardTree();
    }

    public Service getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    public String resolveString(String s) {
        return getServices() == null ? s : getServices().resolveString(s);
    }

    public void logEvent(Object source, String type, Object event) {
        if (getServices() != null)
            getServices().logEvent(source, type, event);
    }

    public void build(WizardBuilderSupport support) {
    }

    public void execute(WizardBeanEvent event) {
    }
}
