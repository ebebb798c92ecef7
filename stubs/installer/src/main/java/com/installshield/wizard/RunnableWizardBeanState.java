// Stand-in for the installer framework's RunnableWizardBeanState: the progress and cancel state of
// a cancelable wizard action while it runs.
package com.installshield.wizard;

public class RunnableWizardBeanState {
    private boolean canceled;
    private int percentComplete;

    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean canceled) { this.canceled = canceled; }
    public int getPercentComplete() { return percentComplete; }
    public void setPercentComplete(int percentComplete) { this.percentComplete = percentComplete; }

    /** Status texts for a graphical wizard's progress; the console shows none. */
    public void setStatusDescription(String statusDescription) {
    }

    public void setStatusDetail(String statusDetail) {
    }
}
