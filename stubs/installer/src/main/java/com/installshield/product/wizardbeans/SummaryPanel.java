// Stand-in for the installer framework's SummaryPanel: shows the product summary.
package com.installshield.product.wizardbeans;

import com.installshield.wizard.WizardPanel;

public class SummaryPanel extends WizardPanel {
}
