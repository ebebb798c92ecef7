// Stand-in for the installer framework's service marker: what WizardServices.getService returns.
package com.installshield.wizard.service;

public interface Service {
}
