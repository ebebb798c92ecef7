/*
 * Advances an installer operation's percent complete over time, starting from an estimated
 * duration rather than from measured work. The constructor turns the estimate into a total quota
 * and a poll interval. Each updateOperationState maps elapsed time through a curve that slows
 * down, and sends only the gain since the last update to the operation state. The caller loops on
 * sleep and updateOperationState and ends with completeOperationState. Suspension is stored by
 * making the start time hold the negated elapsed time, so paused periods are not counted.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.product.ProductActionSupport;
import com.installshield.wizard.service.MutableOperationState;
import com.installshield.wizard.service.OperationState;

/**
 * All time-dependent state lives in operationStartTime: a positive value is a real start time, and
 * zero or negative means suspended with that many milliseconds already elapsed.
 */
public class ProductActionTimeBasedPercentEstimator
        implements ActionTimeBasedPercentEstimator {
    private ProductActionSupport support = null;
    private long operationStartTime = 0;
    private int estimatedTimeTenths = 0;
    private double estimatedTimeMillisFloat = 0.0;

    private long operationUpdatedQuota = 0;
    private long operationTotalQuota = 0;
    /**
     * Poll interval in milliseconds; it stays at 200 when no positive estimate is given, and then
     * no progress is ever reported.
     */
    private long sleepInterval = 200;


    public ProductActionTimeBasedPercentEstimator(ProductActionSupport support, int estimTenths, int elapsedTenths, boolean suspended) {
        this.support = support;

        // elapsedTenths lets a resumed operation continue its progress: 50 tenths moves the start
        // back 5000 ms. The clamp to 1 keeps a positive start from reading as suspended.
        operationStartTime = System.currentTimeMillis() - (elapsedTenths*100);
        if (operationStartTime <= 0) {
            operationStartTime = 1; // so it doesn't think its paused
        }

        if (estimTenths > 0) {
            estimatedTimeTenths = estimTenths;
            estimatedTimeMillisFloat = estimTenths*100.0;

            // The poll interval is a sixteenth of the estimate, kept within 2..20 tenths. For 600
            // tenths (60 s), 37 is clamped to 20, giving a 2000 ms sleep and a quota of 2400/20 =
            // 120. For 20 tenths, 1 becomes 2, giving 200 ms and a quota of 40.
            int updInterval = estimTenths/16;
            if (updInterval < 2) {
                updInterval = 2;
            } else if (updInterval > 20) {
                updInterval = 20;
            }

            sleepInterval = updInterval*100;


            // Computed in int before widening to long; a quota of at least 4 keeps the percentages
            // from rounding away completely.
            long totQuota = (estimTenths*4)/updInterval;
            if (totQuota < 4) {
                totQuota = 4;
            }

            operationTotalQuota = totQuota;
        }


        if (suspended) {
            suspendEstimation();
        }
    }

    public ProductActionTimeBasedPercentEstimator(ProductActionSupport support, int estimTenths) {
        this(support, estimTenths, 0, false);
    }

    /**
     * Does nothing while suspended or without an estimate. Completion jumps straight to the full
     * quota.
     */
    public synchronized void updateOperationState(boolean complete) {
        if ((estimatedTimeTenths > 0) && (operationTotalQuota > 0) &&
                (operationStartTime > 0)) {
            long newUpdQuota = 0;

            if (complete) {
                newUpdQuota = operationTotalQuota;
            } else {
                double newUpdPercent = 0.0;
                double calcDiffMillis = System.currentTimeMillis() - operationStartTime;

                // The curve has three linear pieces over E1 = 0.667 of the estimate: 0 to 67% up
                // to E1, 67 to 89% up to 2*E1, then 11% more per E1, capped at 100% at 3*E1. With
                // a 60000 ms estimate (E1 = 40020 ms), 20010 ms gives 33.5%, which is 40 of a
                // quota of 120.
                double calcEstTime1 = estimatedTimeMillisFloat*0.667;
                if (calcDiffMillis <= calcEstTime1) {
                    newUpdPercent = (calcDiffMillis*67.0)/calcEstTime1;
                } else if (calcDiffMillis <= calcEstTime1*2) {
                    newUpdPercent = ((calcDiffMillis*22.0)/calcEstTime1) + 45.0;
                } else {
                    newUpdPercent = ((calcDiffMillis*11.0)/calcEstTime1) + 67.0;
                }

                newUpdQuota = (long)((newUpdPercent*operationTotalQuota)/100);

                if (newUpdQuota < 0) {
                    newUpdQuota = 0;
                }

                if (newUpdQuota > operationTotalQuota) {
                    newUpdQuota = operationTotalQuota;
                }
            }

            // Progress never goes back. The stored quota only advances once the increment has been
            // sent, so a gain that is not sent because of a null or cancelled state is included in
            // a later update.
            if (newUpdQuota > operationUpdatedQuota) {
                long updQuotaInc = newUpdQuota - operationUpdatedQuota;

                if (support != null) {
                    MutableOperationState opState = support.getOperationState();

                    if ((opState != null) && checkOperationState(opState)) {
                        opState.updatePercentComplete(estimatedTimeTenths, updQuotaInc, operationTotalQuota);

                        operationUpdatedQuota = newUpdQuota;
                    }
                }
            }
        }
    }

    public void updateOperationState() {
        updateOperationState(false);
    }

    public void completeOperationState() {
        updateOperationState(true);
    }

    /**
     * Stores start minus now, that is minus the elapsed time: a start 5000 ms ago becomes -5000.
     * If no time has passed, 0 is stored, which still reads as suspended.
     */
    public synchronized void suspendEstimation() {
        long tempCurrTime = 0;
        long tempStart = 0;
        if (operationStartTime > 0) {
            tempCurrTime = System.currentTimeMillis();

            // note that operationStartTime will always represent an earlier
            //  time than the System.currentTimeMillis for this to work
            tempStart = operationStartTime - tempCurrTime;

            operationStartTime = (tempStart < 0) ? tempStart : 0;
        }
    }

    public synchronized void resumeEstimation() {
        if (operationStartTime <= 0) {
            // by adding the current time and the negative
            //  operationStartTime, we effectivley reinstate
            //  the original one
            operationStartTime = System.currentTimeMillis() + operationStartTime;
        }
    }

    /**
     * Milliseconds derived from the estimate in the constructor, meant as the pause between
     * updateOperationState calls.
     */
    public long getReccomendedSleepInterval() {
        return sleepInterval;
    }

    /**
     * Does nothing while suspended. After an interrupt it sleeps once more for the rest of the
     * interval; an interrupt within the same millisecond, or a second interrupt, just ends the
     * wait early.
     */
    public void sleep(long interval) {
        if ((operationStartTime > 0) && (interval > 0)) {
            long startTime = System.currentTimeMillis();
            long accumWaitTime = 0;

            try {
                Thread.sleep(interval);
            } catch (java.lang.InterruptedException e) {
                accumWaitTime = System.currentTimeMillis() - startTime;
            }

            if ((accumWaitTime > 0)&&(accumWaitTime < interval)) {
                try {
                    Thread.sleep(interval - accumWaitTime);
                } catch (java.lang.InterruptedException e) { }
            }
        }
    }

    public void sleep() {
        sleep(sleepInterval);
    }


    public boolean isSuspended() {
        return (operationStartTime <= 0);
    }

    /**
     * Returns false when the operation was cancelled. That leaves estimation suspended so no more
     * progress is added, and makes the caller skip the percent update.
     */
    private boolean checkOperationState(OperationState state) {
        boolean canCntnue = true;

        // Blocks until something notifies the state; the state is checked again under its lock
        // before each wait. Callers reach this from the synchronized updateOperationState, so this
        // object's lock stays held while waiting.
        if (state.isSuspended()) {
            suspendEstimation();

            while (state.isSuspended()) {

                synchronized (state) {
                    try {
                        if (state.isSuspended()) state.wait();
                    } catch (java.lang.InterruptedException e) { }
                }
            }
        }

        // A cancel freezes the estimate. Otherwise a suspension made only for the wait above is
        // undone, so time spent paused is not counted as progress.
        if (state.isCanceled()) {
            canCntnue = false;
            suspendEstimation();
        } else if (isSuspended()) { // is this pause just one we do implicitly?  then restart it
            resumeEstimation();
        }

        return canCntnue;
    }

}
