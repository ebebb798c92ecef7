// Stand-in for the installer framework's log summary of a product operation: the errors recorded
// while it ran. The product service also keeps it as the wizard value
// "productService.logSummary(2, /product.xml", where ICA2ExternalFiles reads errorCount().
package com.installshield.product.service.product;

import java.util.Vector;

public class ProductSummary {
    private Vector errors = new Vector();

    public int errorCount() {
        return errors.size();
    }

    public void addError(String message) {
        errors.addElement(message);
    }

    public String[] getErrors() {
        return (String[]) errors.toArray(new String[errors.size()]);
    }
}
