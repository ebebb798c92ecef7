// Stand-in for the installer framework's InstallAction: installs the product tree.
package com.installshield.product.wizardbeans;

import com.installshield.wizard.CancelableWizardAction;

public class InstallAction extends CancelableWizardAction {
}
