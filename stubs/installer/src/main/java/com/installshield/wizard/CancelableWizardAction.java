// Stand-in for the installer framework's CancelableWizardAction: a wizard action with progress that
// the user may cancel.
package com.installshield.wizard;

import com.installshield.util.OperationRejectedException;
import com.installshield.wizardx.progress.StandardProgressRenderer;

public class CancelableWizardAction extends WizardAction {
    private RunnableWizardBeanState state = new RunnableWizardBeanState();
    private boolean cancelable = true;

    public RunnableWizardBeanState getState() { return state; }
    public void setCancelable(boolean cancelable) { this.cancelable = cancelable; }

    /** Sets how a graphical wizard shows the progress; the console shows none. */
    public void setProgressRenderer(StandardProgressRenderer renderer) {
    }

    public void cancel() throws OperationRejectedException {
        if (!cancelable)
            throw new OperationRejectedException();
        state.setCanceled(true);
    }
}
