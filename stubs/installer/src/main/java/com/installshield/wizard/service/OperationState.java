// Stand-in for the installer framework's OperationState: the progress of a running operation.
package com.installshield.wizard.service;

public interface OperationState {
    boolean isCanceled();
    boolean isSuspended();
}
