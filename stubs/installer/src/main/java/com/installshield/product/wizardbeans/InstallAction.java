// Stand-in for the installer framework's InstallAction: installs the product tree (productURL) with
// the product service.
package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductServiceImpl;
import com.installshield.wizard.CancelableWizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

public class InstallAction extends CancelableWizardAction {
    private String productURL = "/product.xml";

    public void execute(WizardBeanEvent event) {
        try {
            ((ProductServiceImpl) getService("productService")).install(productURL, getState());
        }
        catch (ServiceException e) {
            logEvent(this, "err", e);
        }
    }
}
