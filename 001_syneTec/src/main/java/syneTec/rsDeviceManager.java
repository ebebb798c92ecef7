package syneTec;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * The rsDeviceManager manages putting device information in a cache and providing a
 * single point of contact for maintaining the devices currently being tracked.
 */
public class rsDeviceManager
{
    private static rsDeviceManager manager = null;

    /**
     * Keyed by primary server name. The table is created only in the constructor, on the first
     * getInstance.
     */
    private static Hashtable updateThread; //is a hashtable keyed on primary servername with
                                           //rsUpdateCacheThread objects as their values

    /**
     * Constructor
     */
    private rsDeviceManager()
    {
        rsSeaUtility.printTrace("TRC_9400");
        updateThread = new Hashtable();
    }

    /**
     * Singleton pattern.
     * @return     A rsDeviceManager object.
     */
    public static rsDeviceManager getInstance( )
    {
        // Lazy singleton without synchronization.
        if(manager==null)
            manager = new rsDeviceManager();

        return manager;
    }

    /**
     * Initialize the device manager
     */
    public void initialize(rsDeviceInfo deviceInfo)
    {
        //the primary server name is used as the key for the hash table
        long lTimeStamp = System.currentTimeMillis();

        // The thread starts before it is stored. A second initialize for the same primary server
        // replaces the entry, and the earlier thread is shut down.
        rsUpdateCacheThread thread = new rsUpdateCacheThread(deviceInfo);
        thread.start();
        rsUpdateCacheThread previous = (rsUpdateCacheThread) updateThread.put(deviceInfo.getPrimaryServer(), thread);
        if(previous!=null)
        {
            previous.shutdown();
        }
    }

    /**
     * Free all resources and shutdown threads tracking devices
     */
    public void shutdown()
    {
        // Threads are told to shut down but stay in the table.
        Iterator iter = updateThread.values().iterator();
        rsUpdateCacheThread thread = null;
        while(iter.hasNext())
        {
            thread = (rsUpdateCacheThread)iter.next();
            thread.shutdown();
        }
    }

    public void refreshDutyCycle(rsDeviceInfo deviceInfo)
    {
        System.out.println("Refresh duty cycle");
        rsUpdateCacheThread thread = (rsUpdateCacheThread) updateThread.get(deviceInfo.getPrimaryServer());
        // An untracked server is ignored.
        if(thread!=null)
        {
            thread.refreshDutyCycle();
        }
    }
}
