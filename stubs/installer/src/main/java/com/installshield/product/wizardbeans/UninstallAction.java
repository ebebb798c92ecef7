// Stand-in for the installer framework's UninstallAction: uninstalls the product tree.
package com.installshield.product.wizardbeans;

import com.installshield.wizard.CancelableWizardAction;

public class UninstallAction extends CancelableWizardAction {
}
