// Stand-in for the installer framework's progress renderer of cancelable actions.
package com.installshield.wizardx.progress;

import com.installshield.wizard.WizardBuilderSupport;

public class StandardProgressRenderer {

    public void build(WizardBuilderSupport support) {
    }
}
