// Stand-in for the installer framework's MutableOperationState: progress a product action reports.
package com.installshield.wizard.service;

public interface MutableOperationState extends OperationState {
    void setStatusDetail(String detail);
    void updatePercentComplete(int operation, long done, long total);
}
