// Stand-in for the installer framework's base of service implementations.
package com.installshield.wizard.service;

public class AbstractServiceImplementor {
    private WizardServices services;

    public WizardServices getServices() {
        return services;
    }

    public void setServices(WizardServices services) {
        this.services = services;
    }
}
