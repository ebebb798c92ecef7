package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.service.OperationState;

//
// Compute the wizard's percent complete based on the estimated time to run an action.
//
// Estimated time is in number of tenths of seconds.
// If the estimated time is 0 (or less), then the estimate does not advance.
//
//  Compute the percent-complete segment (relative to the range between the
//  initial and final percent) as follows:
//
// If the elapsed time is less than or equal to two thirds of the estimated
// time, then use 0 to 67%,
//   67 * elapsedTime / (2/3 * estimatedTime)
//
// If the elapsed time is greater than two thirds but less than or equal to
// four thirds of the estimated time, then use 67% to 89%
//    45 + 22 * (elapsedTime / (2/3 * estimatedTime))
//
// If the elapsed time is greater than four thirds of the estimated time,
// then continue from 89%, capped at 100%
//    67 + 11 * (elapsedTime / (2/3 * estimatedTime))
//
// The estimate never decreases; the wizard's percent-complete is set to it,
// kept below the final percent until the operation is completed.
//
//

public class WizardActionTimeBasedPercentEstimator implements
		ActionTimeBasedPercentEstimator {

	private RunnableWizardBeanState state = null;

	/**
	 * Above zero this is the start time in ms while estimating. Zero or below means suspended,
	 * holding minus the elapsed ms, so resuming adds the current time back and the paused span is
	 * not counted.
	 */
	private long operationStartTime = 0;
	private int estimatedTimeTenths = 0;
	private double estimatedTimeMillisFloat = 0;
	private int initialPercentInt = 100;
	private int finalPercentInt = 100;
	private double initialPercentDouble = 0.0;
	private double finalPercentDouble = 100.0;
	private double updatedRelativePercent = 0.0;
	private double totalRelativePercent = 100.0;
	private long sleepInterval = 200; // milliseconds

	public WizardActionTimeBasedPercentEstimator(
			RunnableWizardBeanState wizardState, int estimatedTimeInTenths,
			int initialPercentageInt, int finalPercentageInt,
			int elapsedTimeTenths, boolean beginSuspended) {

		state = wizardState;

		if (initialPercentageInt < 0) {

			initialPercentageInt = 0;

		}

		if (initialPercentageInt > 100) {

			initialPercentageInt = 100;

		}

		if (finalPercentageInt < 0) {

			finalPercentageInt = 0;

		}

		if (finalPercentageInt > 100) {

			finalPercentageInt = 100;

		}

		if (initialPercentageInt > finalPercentageInt) {

			initialPercentageInt = finalPercentageInt;

		}

		initialPercentInt = initialPercentageInt;
		initialPercentDouble = initialPercentInt;

		finalPercentInt = finalPercentageInt;
		finalPercentDouble = finalPercentInt;

		totalRelativePercent = finalPercentDouble - initialPercentDouble;
		updatedRelativePercent = 0.0;

		// Backdating by the elapsed tenths continues a partly run estimate, and the floor of 1
		// keeps it from starting out suspended.
		operationStartTime = System.currentTimeMillis()
				- (elapsedTimeTenths * 100);

		if (operationStartTime <= 0) {

			operationStartTime = 1;

		}

		if (estimatedTimeInTenths > 0) {

			estimatedTimeTenths = estimatedTimeInTenths;

			estimatedTimeMillisFloat = 100.0 * estimatedTimeTenths;

			// One sixteenth of the estimate, held to 2..20 tenths: 160 tenths gives 1000 ms and
			// anything below 48 gives 200 ms. Estimates of zero or less keep the 200 ms default.
			int interval = estimatedTimeInTenths / 16;

			if (interval < 2) {

				interval = 2;

			} else if (interval > 20) {

				interval = 20;

			}

			sleepInterval = 100L * interval;

		}

		if (beginSuspended) {

			suspendEstimation();

		}

	}

	public WizardActionTimeBasedPercentEstimator(
			RunnableWizardBeanState wizardState, int estimatedTimeInTenths,
			int initialPercentageInt, int finalPercentageInt) {

		this(wizardState, estimatedTimeInTenths, initialPercentageInt,
				finalPercentageInt, 0, false);

	}

	public WizardActionTimeBasedPercentEstimator(
			RunnableWizardBeanState wizardState, int estimatedTimeInTenths) {

		this(wizardState, estimatedTimeInTenths, 0, 100, 0, false);

	}

	public synchronized void updateOperationState(boolean isFinal) {

		if ((estimatedTimeTenths > 0) && (totalRelativePercent > 0)) {

			if (operationStartTime > 0) {

				double estimatedRelativePercent = 0.0;

				if (isFinal) {

					estimatedRelativePercent = totalRelativePercent;

				} else {

					estimatedRelativePercent = 0.0;

					double elapsedTime = (double) (System.currentTimeMillis() - operationStartTime);

					// With 100 tenths (10000 ms) the boundary is 6670 ms. The raw curve gives 67
					// there, 89 at 13340 ms and 100 at 20010 ms, and the pieces meet at 67 and 89.
					double twothirdsOfEstimatedTime = estimatedTimeMillisFloat * 0.667;

					if (elapsedTime <= twothirdsOfEstimatedTime) {

						estimatedRelativePercent = (elapsedTime / twothirdsOfEstimatedTime) * 67.0;

					} else if (elapsedTime <= (twothirdsOfEstimatedTime * 2.0)) {

						estimatedRelativePercent = 45
								+ ((elapsedTime / twothirdsOfEstimatedTime) * 22.0);

					} else {

						estimatedRelativePercent = 67
								+ ((elapsedTime / twothirdsOfEstimatedTime) * 11.0);

					}

					// Scales the 0..100 curve to the initial..final range: with 20 and 60, a raw
					// 67 becomes 26.8 and is shown as 47.
					estimatedRelativePercent *= totalRelativePercent;
					estimatedRelativePercent /= 100.0;

					if (estimatedRelativePercent < 0) {

						estimatedRelativePercent = 0;

					}

					if (estimatedRelativePercent > totalRelativePercent) {

						estimatedRelativePercent = totalRelativePercent;

					}

				}

				// The estimate only rises, so the shown percent never moves back.
				if (estimatedRelativePercent > updatedRelativePercent) {

					updatedRelativePercent = estimatedRelativePercent;

				}

			}

		}

		// This also runs with no estimate or while suspended, and then just reapplies the last
		// value. Failures of the state are swallowed.
		if (state != null) {

			try {

				int actualPercent = state.getPercentComplete();

				int estimatedPercent = (int) (updatedRelativePercent
						+ initialPercentDouble + 0.5);

				if (estimatedPercent > finalPercentInt) {

					estimatedPercent = finalPercentInt;

				}

				// Until completion the bar stops one below the final percent, so only
				// completeOperationState reaches it.
				if (estimatedPercent >= finalPercentInt && !isFinal) {

					estimatedPercent = finalPercentInt - 1;

				}

				if (estimatedPercent < initialPercentInt) {

					estimatedPercent = initialPercentInt;

				}

				if (estimatedPercent != actualPercent) {

					state.setPercentComplete(estimatedPercent);

				}

			} catch (Exception e) {

				// do nothing

			}

		}

	}

	public void updateOperationState() {

		updateOperationState(false);

	}

	public void completeOperationState() {

		updateOperationState(true);

	}

	public synchronized void suspendEstimation() {

		if (operationStartTime > 0) {

			// A result above zero, from the clock going back, becomes 0 so that resume restarts at
			// the current time.
			operationStartTime = operationStartTime
					- System.currentTimeMillis();

			if (operationStartTime > 0) {

				operationStartTime = 0;

			}

		}

	}

	public synchronized void resumeEstimation() {

		if (operationStartTime <= 0) {

			operationStartTime = operationStartTime
					+ System.currentTimeMillis();

		}

	}

	public long getReccomendedSleepInterval() {

		return sleepInterval;

	}

	public void sleep(long duration) {

		if ((operationStartTime <= 0) || (duration <= 0)) {

			return;

		}

		long startSleepTime = System.currentTimeMillis();

		long firstDuration = 0;

		try {

			Thread.sleep(duration);

		} catch (InterruptedException e) {

			firstDuration = System.currentTimeMillis() - startSleepTime;

		}

		// An interrupt leads to one more sleep for the remainder. An interrupt within the first
		// millisecond, or a second interrupt, ends the sleep early.
		if (firstDuration <= 0 || firstDuration >= duration) {

			return;

		}

		try {

			Thread.sleep(duration - firstDuration);

		} catch (InterruptedException e) {

			return;

		}

	}

	public void sleep() {

		sleep(sleepInterval);

	}

	public boolean isSuspended() {

		if (operationStartTime > 0) {

			return false;

		}

		return true;

	}

	// Waits while the operation is suspended, keeping the estimator suspended
	// meanwhile; afterwards resumes the estimator unless the operation was
	// canceled. Returns false if the operation was canceled.
	private boolean checkOperationState(OperationState opState) {

		if (opState == null) {

			return true;

		}

		if (opState.isSuspended()) {

			suspendEstimation();

			// This is rechecked after each wake-up, and under opState's lock before each wait, so a
			// resume between the two checks is not missed. Interrupts are ignored.
			while (opState.isSuspended()) {

				synchronized (opState) {

					try {

						if (opState.isSuspended()) opState.wait();

					} catch (InterruptedException e) {

					}

				}

			}

		}

		boolean canceled = opState.isCanceled();

		if (canceled) {

			suspendEstimation();

		} else {
			
			if(isSuspended()) {
			
				resumeEstimation();
				
			}

		}

		return !canceled;

	}

}
