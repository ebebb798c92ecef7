package torrivo.server;

import java.util.Hashtable;

import torrivo.tools.rsProgress;

/**
 *  Registry of the progress objects of the request threads, keyed by thread
 *  name.  A progress object is also the monitor that is notified when it
 *  changes.  The manager learns how long a change takes and gives that time
 *  to the new progress objects as their expected duration.
 */
public class rsProgressManager
{
  private Hashtable     htProgress;             // Thread name -> rsProgress
  private long          lExpectedTime;          // Learned duration in ms

  public rsProgressManager() {
    this.htProgress = new Hashtable(32);
    this.lExpectedTime = 0;
  }

  public synchronized void registerThread(Thread thrRequest) {
    this.htProgress.put(thrRequest.getName(), new rsProgress(this.lExpectedTime));
  }

  public synchronized rsProgress getProgressObj(String strThread) {
    return((rsProgress)this.htProgress.get(strThread));
  }

  public Object getProgressNotifier(String strThread) {
    return(getProgressObj(strThread));
  }

  /*****************************************************************************
   *  Takes the time since the progress object's start into the expected
   *  duration (the mean of the old value and the new time).
   */
  public synchronized void adjustTimings(String strThread) {
    rsProgress    prgDone = getProgressObj(strThread);
    long          lTime;

    if ((prgDone != null) && (prgDone.getTotalStartTime() > 0)) {
      lTime = System.currentTimeMillis() - prgDone.getTotalStartTime();
      this.lExpectedTime = (this.lExpectedTime == 0) ? lTime : (this.lExpectedTime + lTime) / 2;
    }
  }

  /*****************************************************************************
   *  Drops the progress object and wakes whoever waits on it.
   */
  public void unregisterThread(String strThread) {
    rsProgress    prgDone;

    synchronized (this) {
      prgDone = (rsProgress)this.htProgress.remove(strThread);
    }
    if (prgDone != null) {
      synchronized (prgDone) {
        prgDone.notifyAll();
      }
    }
  }
}
