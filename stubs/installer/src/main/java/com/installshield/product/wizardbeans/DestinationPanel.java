// Stand-in for the installer framework's DestinationPanel: asks for the product's install location.
package com.installshield.product.wizardbeans;

import com.installshield.wizard.WizardPanel;

public class DestinationPanel extends WizardPanel {
}
