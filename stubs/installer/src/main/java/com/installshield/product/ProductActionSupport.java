// Stand-in for the installer framework's ProductActionSupport: what a product action gets while it
// runs.
package com.installshield.product;

import com.installshield.wizard.service.MutableOperationState;

public interface ProductActionSupport {
    MutableOperationState getOperationState();
}
