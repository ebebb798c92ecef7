package torrivo.tools;

import java.io.Serializable;

/**
 * Progress of a long running request.  The server keeps one object per
 * request thread; the object also serves as the monitor that is notified
 * when the progress changes.  Clients get copies of it in the interim
 * responses and compute the percentage from the expected duration.
 */
public class rsProgress implements Serializable {
    long lTotalStartTime;
    long lExpectedTime;

    public rsProgress (long lExpectedTime) {
        lTotalStartTime = 0;
        this.lExpectedTime = lExpectedTime;
    }

    // Marks the start of the timed work and tells the waiting monitors
    public synchronized void setTotalStartTime (long lTime) {
        lTotalStartTime = lTime;
        notifyAll ();
    }

    public synchronized long getTotalStartTime () {
        return lTotalStartTime;
    }

    public synchronized rsProgress copyData () {
        rsProgress prgCopy = new rsProgress (lExpectedTime);
        prgCopy.lTotalStartTime = lTotalStartTime;
        return prgCopy;
    }

    // Percentage done after iMs milliseconds; 0 while no duration is known,
    // at most 99 until the final response arrives.
    public int computePercentComplete (int iMs) {
        if (lExpectedTime <= 0)
            return 0;
        return (int) Math.min (99, (iMs * 100L) / lExpectedTime);
    }
}
