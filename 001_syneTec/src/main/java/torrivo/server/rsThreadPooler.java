package torrivo.server;

import java.util.Vector;

/**
 * Runs threads with a limit on how many of them run at the same time.
 */
public class rsThreadPooler
{
  private int iMaxParallel;
  private int iRunning;
  private volatile boolean bShutdown;

  public rsThreadPooler(int iMaxParallel)
  {
    this.iMaxParallel = iMaxParallel;
    iRunning = 0;
    bShutdown = false;
  }

  /**
   * Starts the given threads without waiting for them; each one waits
   * for a free slot first.  Threads still waiting at shutdown never run.
   */
  public void processThreadsAsync(Vector vctThreads)
  {
    for (int i=0; i<vctThreads.size(); i++)
    {
      final Thread thrWork = (Thread) vctThreads.elementAt(i);
      Thread thrSlot = new Thread("rsThreadPooler " + thrWork.getName())
      {
        public void run()
        {
          if (acquire() == false)
            return;
          thrWork.start();
          try {
            thrWork.join();
          } catch (InterruptedException ie) {};
          release();
        }
      };
      thrSlot.setDaemon(true);
      thrSlot.start();
    }
  }

  public synchronized void shutdown()
  {
    bShutdown = true;
    notifyAll();
  }

  // Waits for a free slot; false on shutdown
  private synchronized boolean acquire()
  {
    while ((bShutdown == false) && (iRunning >= iMaxParallel))
    {
      try {
        wait();
      } catch (InterruptedException ie) {};
    }
    if (bShutdown == true)
      return false;
    iRunning++;
    return true;
  }

  private synchronized void release()
  {
    iRunning--;
    notifyAll();
  }
}
