// Stand-in for the installer framework's iterator over the wizard's beans; end() is null.
package com.installshield.wizard;

public interface WizardTreeIterator {
    WizardBean end();
    WizardBean getNext(WizardBean bean);
}
