// Stand-in for the installer framework's RunnableWizardBeanState: the progress and cancel state of
// a cancelable wizard action while it runs.
package com.installshield.wizard;

public class RunnableWizardBeanState {
    private boolean canceled;
    private int percentComplete;
    private String statusDescription = "";
    private String statusDetail = "";

    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean canceled) { this.canceled = canceled; }
    public int getPercentComplete() { return percentComplete; }
    public void setPercentComplete(int percentComplete) { this.percentComplete = percentComplete; }
    public String getStatusDescription() { return statusDescription; }
    public void setStatusDescription(String statusDescription) { this.statusDescription = statusDescription; }
    public String getStatusDetail() { return statusDetail; }
    public void setStatusDetail(String statusDetail) { this.statusDetail = statusDetail; }
}
