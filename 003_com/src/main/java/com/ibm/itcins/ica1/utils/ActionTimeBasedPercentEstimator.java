package com.ibm.itcins.ica1.utils;

/**
 * Progress of a running action estimated from its expected time. Callers waiting for a process
 * call updateOperationState() and sleep() in turn.
 */
public interface ActionTimeBasedPercentEstimator
{
	public void updateOperationState(boolean isFinal);

	public void updateOperationState();

	public void completeOperationState();

	public void suspendEstimation();

	public void resumeEstimation();

	public long getReccomendedSleepInterval();

	public void sleep(long duration);

	public void sleep();

	public boolean isSuspended();
}
