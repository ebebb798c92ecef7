// Stand-in for the installer framework's CancelableWizardAction: a wizard action with progress that
// the user may cancel.
package com.installshield.wizard;

import com.installshield.util.OperationRejectedException;
import com.installshield.wizardx.progress.StandardProgressRenderer;

public class CancelableWizardAction extends WizardAction {
    private RunnableWizardBeanState state = new RunnableWizardBeanState();
    private boolean cancelable = true;
    private StandardProgressRenderer progressRenderer;

    public RunnableWizardBeanState getState() { return state; }
    public boolean isCancelable() { return cancelable; }
    public void setCancelable(boolean cancelable) { this.cancelable = cancelable; }
    public StandardProgressRenderer getProgressRenderer() { return progressRenderer; }
    public void setProgressRenderer(StandardProgressRenderer renderer) { this.progressRenderer = renderer; }

    public void cancel() throws OperationRejectedException {
        if (!cancelable)
            throw new OperationRejectedException();
        state.setCanceled(true);
    }
}
