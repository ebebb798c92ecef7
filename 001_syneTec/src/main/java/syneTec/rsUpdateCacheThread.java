package syneTec;

import lorreVan.SeaLog;
import lorreVan.LorreVan;

/**
 * rsUpdateCacheThread
 * 
 * Update cache thread.  Periodically refreshes the cached storage services for a device.
 */
public class rsUpdateCacheThread extends Thread
{
  /**
   * Every computed sleep is clamped to between 2 seconds and 1 hour.
   */
  private static long MIN_TIME = 2000L; //milliseconds
  private static long MAX_TIME= 1000*60*60; //milliseconds - 1 hr
    
  private rsDeviceInfo devInfo = null;
  /**
   * Per instance, so shutdown() ends only the loop of the instance it is called on, which is also
   * the instance interrupted.
   */
  private volatile boolean shutdown = false;
  
  public rsUpdateCacheThread(rsDeviceInfo info)
  {
    super("rsUpdateCacheThread-"+info.getPrimaryServer());
    devInfo = info;
  }

  public void run()
  {
    while (!shutdown)
    {
      try
      {
        //Calculate based on duty cycle the amount of time thread will update and the amount of time thread should be sleeping
        //dutyCycle percentage of time to be doing work
        //RUNNING * (1/dutyCycle - 1) contributes to sleep time interval
        
        //detect how long to sleep...
        long currentTime = System.currentTimeMillis();
        
        //Get data
        
        rsCachedStorServices.getInstance().refresh(devInfo);
        
        long runningTime = System.currentTimeMillis() - currentTime;
        
        //Get Update the duty cycle
        long sleepTime = (long)(runningTime*((1/(LorreVan.getDutyCycle()/100.)) - 1));
        
        if (sleepTime < MIN_TIME)//Sleep at least min value
        { 
           sleep(MIN_TIME);
        }
        else if (sleepTime > MAX_TIME) 
        {
          //Make sure to update at least hourly
          sleep(MAX_TIME);
        }
        else
        {
          sleep(sleepTime);
        }
      }
      catch(InterruptedException ie)
      {
        //Just log waking up.
        SeaLog.writeTrace(4,"Wake up rsUpdateCacheThread");
      }
    }//while (!shutdown)
    
    //exit
  }

  public void shutdown()
  {
    rsSeaUtility.printTrace("TRC_9400",new Object[]
                            {devInfo.getPrimaryServer()});
    // The flag is set before interrupting, so the woken loop sees it and exits.
    shutdown = true;
    interrupt();
  }

  public void refreshDutyCycle()
  {
    // Ends the current sleep early so the next cycle uses the current duty cycle. If the thread is
    // refreshing when called, the interrupt flag stays set and the next sleep throws at once.
    interrupt();
  }
}//rsUpdateCacheThread
