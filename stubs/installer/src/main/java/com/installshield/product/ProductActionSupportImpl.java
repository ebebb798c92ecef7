// Stand-in for what the installer framework gives a product action while it runs: the operation
// state, passed on to the wizard action's progress.
package com.installshield.product;

import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.service.MutableOperationState;

public class ProductActionSupportImpl implements ProductActionSupport, MutableOperationState {
    private RunnableWizardBeanState state;

    public ProductActionSupportImpl(RunnableWizardBeanState state) {
        this.state = state;
    }

    public MutableOperationState getOperationState() {
        return this;
    }

    public boolean isCanceled() {
        return state.isCanceled();
    }

    public boolean isSuspended() {
        return false;
    }

    public void setStatusDetail(String detail) {
        state.setStatusDetail(detail);
    }

    public void updatePercentComplete(int operation, long done, long total) {
        if (total > 0)
            state.setPercentComplete((int) (done * 100 / total));
    }
}
