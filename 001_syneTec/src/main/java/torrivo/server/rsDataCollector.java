package torrivo.server;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import torrivo.info.rsInfoVector;
import torrivo.info.rsPerfStats;
import torrivo.info.rsTorrivoNative;
import torrivo.info.rsStatsConfig;

/**
 * Daemon-like class that periodically collects performance statistics
 * from the box and offloads them to the configured receivers.
 * <p>
 * In addition to collecting its data, the daemon processes
 * performance statistics configuration changes.
 * 
 */
public class rsDataCollector implements Runnable
{
  // For accessing box data
  private rsTorrivoNative ssnInfo;
  private rsLogger logObj;
  
  // Thread pool manager (for drop-off data management)
  private rsThreadPooler tpManager;
  
  // Current configuration
  private Hashtable htNames;
  /**
   * Replaced as a whole by setParms(); volatile so parms() and the collector thread see the latest
   * object without locking.
   */
  private volatile rsPerfStats rpsConfig;
  private volatile boolean bChanges;
  private volatile boolean bShutdown;
  
  // Default connect and response timeouts (ms) of the receiver entries
  private static final int iDefaultConnectTimeOut = 120 * 1000;
  private static final int iDefaultResponseTimeOut = 120 * 1000;
  
  // Constant: maximum number of threads at any given time
  private static final int iMaximumParallelism = 16;
  
  /**
   * Creates the collector object.
   * 
   * @param rpsDefaultConfig Default configuration.  If its stats
   * configuration vector is empty, no collection happens.
   * 
   * @param logObj Log object into which messages related to failures
   * in performance or communication to the network attached client
   * are posted.
   */
  public rsDataCollector(rsPerfStats rpsDefaultConfig,
                         rsLogger logObj)
  {
    // Initializes the collector object
    ssnInfo = new rsTorrivoNative(logObj, "", "");
    this.logObj = logObj;
    tpManager = new rsThreadPooler(iMaximumParallelism);
    // Receiver entries keyed by "receiver:port"; only changeConfigParms() adds or removes entries.
    htNames = new Hashtable(128);
    // A null default is replaced by a new rsPerfStats so run() does not start with a null
    // configuration.
    rpsConfig = (rpsDefaultConfig != null) ? rpsDefaultConfig : new rsPerfStats();
    bShutdown = false;
    bChanges = false;
  }
  
  /**
   * Destructor.  Shuts down the daemon.
   */
  public void finalize()
  {
    // Atomic destruction cycle
    shutdown();
    ssnInfo = null;
    logObj = null;
    tpManager = null;
    htNames = null;
    rpsConfig = null;
  }
  
  /**
   * Configuration of the collector (contains the stats config rows).
   * These configuration parameters reflects changes up to the latest that
   * the collector has had time to capture so far (which means that although
   * the collector is notified of changes as soon at they happen, it may
   * not apply them immediately in place).
   * 
   * @return Collector parameters.
   */
  public final rsPerfStats parms()
  {
    // Returns a reference to the current configuration
    return rpsConfig;
  }
  
  /**
   * Configuration of the collector.  This method replaces the
   * performance stats configuration in use with a copy of the given one
   * and wakes up the collector so that it applies the changes.
   * 
   * @param rpsConfig Configuration of the collector.
   */
  public synchronized void setParms(rsPerfStats rpsConfig)
  {
    // Changes the current configuration in place (if a configuration is given)
    if (rpsConfig != null)
    {
      // Stored as a clone so later changes to the caller's object do not reach the collector;
      // bChanges and notifyAll() cut short the wait in run() so the new rows are applied before
      // the next collection.
      this.rpsConfig = (rsPerfStats) rpsConfig.clone();
      bChanges = true;
      notifyAll();
    }
  }
  
  /**
   * Shuts the collector down.  The thread pool and the senders of all
   * receivers are shut down, and the collector thread is woken up so
   * that it terminates.
   */
  public synchronized void shutdown()
  {
    // Setting the shutdown flag and shutting down the thread pool
    bShutdown = true;
    if (tpManager != null)
      tpManager.shutdown();
      
    // Raise the shutdown on sender objects
    for (Enumeration eList=htNames.elements(); eList.hasMoreElements(); )
      ((rsReceiverEntry) eList.nextElement()).getSender().shutdown();
    // Wakes run() out of its timed wait so it sees bShutdown and leaves the loop.
    notifyAll();
  }
  
  /**
   * Method that runs the collector.  This is an endless
   * loop until a shutdown is requested.
   * <p>
   * The method uses the current configuration to determine the next (if any)
   * collection interval to trigger.  Depending on the ones from the configuration
   * that can be started, the method launches a performance gathering step from
   * the box followed by a distribution to all targeted receivers.
   * <p>
   * Receivers that are no longer active are removed from the stats
   * configuration, and an audit log entry is written for each of them.
   */
  public void run()
  {
    rsInfoVector rivRegister;
    long lLastPassTime;
    long lMs;
    Vector vctDead;
    
    // Create the thread resources and go to work
    // lLastPassTime refers to the previous logical scheduling
    rivRegister = new rsInfoVector(64, 64);
    vctDead = new Vector(64, 64);
    // Baseline for detecting the system clock going back; see computeWaitTime().
    lLastPassTime = System.currentTimeMillis();
    synchronized (this)
    {
      // Forces the first pass to load the initial configuration into rivRegister.
      bChanges = true;
    }
    while (bShutdown == false)
    {
      // Apply configuration changes and wait for the next scheduled collection
      synchronized (this)
      {
        // Manage configuration parameters changes if any
        if (bChanges == true)
          changeConfigParms(rivRegister);
        
        // Standing by a bit
        if (bShutdown == false)
        {
          // lLastPassTime is taken just before waiting, so the next computeWaitTime() compares
          // against the start of this wait. A wait of 0 (no receivers) lasts until setParms() or
          // shutdown() notifies.
          lMs = computeWaitTime(rivRegister, lLastPassTime);
          lLastPassTime = System.currentTimeMillis();
          try {
            wait(lMs);
          } catch(InterruptedException ie) {};
          // Restart the loop so changes are applied at the top before anything is collected.
          if ((bShutdown == true) || (bChanges == true))
            continue;
        }          
      }
      
      // Remove the receivers that are no longer active from the
      // configuration
      vctDead.removeAllElements();
      // One time snapshot serves both as the due threshold and as the collection time, so every
      // receiver collected in this pass shares the same time stamp.
      lMs = System.currentTimeMillis();
      for (int i=rivRegister.size()-1; i>=0; i--)
      {
        if (((rsReceiverEntry) rivRegister.elementAt(i)).isReceiverActive() == false)
          vctDead.addElement(rivRegister.elementAt(i));
      }
      // On success autoDeleteReceivers() calls setParms(), which sets bChanges, so the check below
      // restarts the loop and rebuilds the register before collecting.
      if (vctDead.size() > 0)
        autoDeleteReceivers(vctDead);
      
      // Stop this cycle on shutdown or configuration changes
      if ((bShutdown == true) || (bChanges == true))
        continue;
      
      // Collect the receivers whose next collection time is due
      vctDead.removeAllElements();
      // vctDead is reused to hold the receivers whose next start time has passed; an early wake-up
      // finds none due and collects nothing.
      for (int i=0; i<rivRegister.size(); i++)
      {
        if (lMs >= ((rsReceiverEntry) rivRegister.elementAt(i)).getNextStartTime().getTime().getTime())
          vctDead.addElement(rivRegister.elementAt(i));
      }
      if (vctDead.size() > 0)
      {
        rsPerfStats rpsCurConfig;
        int iRC;
        long lTimeStamp;
        
        // Accessing the server interface to fetch the most up to date
        // statistics for rank, volume, etc
        iRC = ssnInfo.update(32, (short) 0, false, null, -1);
        // A non-zero return code is logged below and no data is sent for this pass.
        if (iRC == 0)
        {
          // Work on a copy of the configuration together with the collected data
          rpsCurConfig = (rsPerfStats) rpsConfig.clone();
          lTimeStamp = prepareData(rpsCurConfig, lMs);
          
          // Log the number of ranks, vols and PPRC captured, then start
          // the threads sending the data to the receivers
          logObj.addLogEntry((short) 0, 
                             'I', 
                             rsInfoServer.getText("MSG_3303", 
                                                  "" + rpsCurConfig.getRankStats().size(),
                                                  "" + rpsCurConfig.getVolStats().size(),
                                                  "" + rpsCurConfig.getPPRCStats().size()));
          offloadStats(vctDead, rpsCurConfig, lTimeStamp);
        }
        else if (logObj != null)
        {
          logObj.addLogEntry((short) 0, 
                             'E',
                             rsInfoServer.getText("MSG_1303", String.valueOf(iRC)));
        }
          
        // Schedule the next collection of the due receivers
        for (int i=vctDead.size()-1; i>=0; i--)
          ((rsReceiverEntry) vctDead.elementAt(i)).setNextStartTime();
        // Due receivers are rescheduled even when the update failed; otherwise their start time
        // would stay in the past and computeWaitTime() would return 1 ms on every pass. The sort
        // decides which entry sits at index 0, the one computeWaitTime() waits for.
        rivRegister.sort();
      }
    }
  }
  
  // Handles changes to configuration parameters
  private synchronized void changeConfigParms(rsInfoVector rivRegister)
  {
    rsInfoVector rivNewConfig;
    Vector vctAddList;
    Enumeration enKeys;
    Hashtable htPairsRemap;
    Hashtable htDup;
    Object objV;
    String strKey;
    rsReceiverEntry rpbtTarget;
    rsStatsConfig rscRef;
    String strText;
    
    // Note: code inside is synchronized, so only one collector thread can be working this code
    // at a time, and so objects built are current.
    rivNewConfig = rpsConfig.getStatsConfig();
    // Cleared before the rebuild; the method is synchronized with setParms(), so no change can
    // slip in between.
    bChanges = false;
    // A missing stats configuration vector leaves every known entry in htDup, so all receivers are
    // removed.
    if (rivNewConfig == null)
      rivNewConfig = new rsInfoVector(); // Makes the code flow easier later
    
    // Copy of the entries in htNames, keyed by "receiver:port", with the
    // rsReceiverEntry as value.  Entries left in it after the scan below
    // are the ones to be removed.
    htDup = (Hashtable) htNames.clone();
    
    // Entries whose receiver and port persist with the same frequency are kept.
    // Those whose frequency changed are removed and re-added, those that
    // disappeared are removed, and the new ones are added.
    // Populate vector of entries to ADD
    vctAddList = new Vector(rivNewConfig.size());
    htPairsRemap = new Hashtable(64);
    for (int i=0; i<rivNewConfig.size(); i++)
    {
      // Building the receiver identifier
      if ((rivNewConfig.elementAt(i) != null) &&
          ((rsStatsConfig) rivNewConfig.elementAt(i)).isActive() == true)
      {
        // Rows missing or not marked active are neither kept nor added, so an existing entry for
        // them stays in htDup and is removed.
        rscRef = (rsStatsConfig) rivNewConfig.elementAt(i);
        strText = rscRef.receiver() + ":" + rscRef.portNumber();
        
        // Determine whether this entry is already known
        objV = htNames.get(strText);
        if (objV != null)
        {
          // Same frequency: keep the current entry
          // Different frequency: the entry is deleted and re-added with the
          // new frequency
          if (rscRef.frequency() == ((rsReceiverEntry) objV).getConfig().frequency())
          {
            // Only the frequency is compared; other differences in a row for a known receiver:port
            // do not replace its entry.
            htDup.remove(strText);
            continue;
          }
          // Changed frequency: the key stays in htDup, so the old entry is removed below before
          // the new one is added.
          objV = null;
        }
          
        // The target still needs to be added to the map
        if (objV == null)
          vctAddList.addElement(rivNewConfig.elementAt(i));
      }
    }
    
    // Remove the entries that are no longer configured or whose frequency changed
    for (enKeys = htDup.keys(); enKeys.hasMoreElements(); )
    {
      strKey = (String) enKeys.nextElement();
      rpbtTarget = (rsReceiverEntry) htNames.get(strKey);
      rscRef = rpbtTarget.getConfig();
      // Frequency is divided by 60 for the message, e.g. 900 gives 15 and 90 gives 1.
      strText = rsInfoServer.getText(
          "MSG_3302",
          rscRef.receiver(), 
          "" + rscRef.portNumber(),
          "" + rscRef.frequency()/60);
      // Each change is written to both log 0 and log 1.
      logObj.addLogEntry((short) 0, 'I', strText);
      logObj.addLogEntry((short) 1, 'I', strText);
      // Removal runs before the add loop; otherwise a re-added key would still be in htNames and
      // be rejected as a duplicate.
      htNames.remove(strKey);
    }
    
    // Add all target receivers using the ADD vector
    for (int i=0; i<vctAddList.size(); i++)
    {
      rscRef = (rsStatsConfig) vctAddList.elementAt(i);
      strKey = rscRef.receiver() + ":" + rscRef.portNumber();
      // Rejected when the receiver is null or empty, the port is 0 or the frequency is not
      // positive; the key built above for such a row is never stored.
      if ((rscRef.receiver() == null) ||
          (rscRef.receiver().length() == 0) ||
          (rscRef.portNumber() == 0) ||
          (rscRef.frequency() <= 0))
      {
        // Invalid configuration row
        logObj.addLogEntry((short) 0, 
                           'E',
                           rsInfoServer.getText("MSG_1301"));
        continue;
      }
      
      // Duplicate entry
      if (htNames.get(strKey) != null)
      {
        logObj.addLogEntry((short) 0, 
                           'E',
                           rsInfoServer.getText("MSG_1302", strKey));
        continue;
      }
            
      // Create and schedule the new receiver entry
      strText = rsInfoServer.getText(
          "MSG_3301",
          rscRef.receiver(),  
          "" + rscRef.portNumber(),
          "" + (rscRef.frequency()/60)); // 60 sec factor for min conversion
      logObj.addLogEntry((short) 0, 'I', strText);
      logObj.addLogEntry((short) 1, 'I', strText);
      rpbtTarget = new rsReceiverEntry(rscRef, iDefaultConnectTimeOut, iDefaultResponseTimeOut);
      rpbtTarget.setNextStartTime();
      htNames.put(strKey, rpbtTarget);
      
      // Removed entries that are re-added get their new configuration
      // in the notification
      if (htDup.get(strKey) != null)
        htPairsRemap.put(strKey, rscRef);
    }
    
    // Notify the receivers of removed or changed entries
    if (htDup.size() > 0)
      sendNotifications(htDup, htPairsRemap);
    
    // Rebuild the sorted register
    rivRegister.removeAllElements();
    for (enKeys=htNames.elements(); enKeys.hasMoreElements(); )
      rivRegister.addElement(enKeys.nextElement());
    // Rebuilt from htNames and sorted, since computeWaitTime() reads index 0.
    rivRegister.sort();
  }
  
  // Performs the dispatching of notification data across receivers that are
  // removed or changed
  private void sendNotifications(Hashtable htNames,
                                 Hashtable htPairUpdates)
  {
    Vector vctDL;
    ThreadGroup thrDataload;
    Enumeration enList;
    String strName;
    rsPerfStats rpsDL;
    rsReceiverEntry rcDL;
    rsStatsConfig rscCur;
    String strDL;
      
    // Dispatch all notifications asynchronously through the thread pool,
    // without any rank, volume or PPRC statistics
    vctDL = new Vector(htNames.size());
    thrDataload = new ThreadGroup("NotificationThreads");
    
    // Populate the vector with one notification thread per receiver
    for (enList=htNames.keys(); enList.hasMoreElements(); )
    {
      strName = (String) enList.nextElement();
      // Each receiver gets its own clone, since its configuration row is set into it.
      rpsDL = (rsPerfStats) rpsConfig.clone();
      
      // Receivers that are re-added get their new configuration,
      // the others are sent their old one marked inactive
      rcDL = (rsReceiverEntry) htNames.get(strName);
      rscCur = (rsStatsConfig) htPairUpdates.get(strName);
      // Entries not re-added are sent their old row marked inactive; that row belongs to an entry
      // already dropped from the field htNames.
      if (rscCur == null)
      {
        rscCur = rcDL.getConfig();
        rscCur.setActive(false);
      }
      rpsDL.setConfig(rscCur);
      
      // No statistics are sent with a notification
      rpsDL.setRankStats(new rsInfoVector());
      rpsDL.setVolStats(new rsInfoVector());
      rpsDL.setPPRCStats(new rsInfoVector());
      
      // Create data loading thread and insert
      strDL = "OffloadNotificationThread " + strName;
      vctDL.addElement(new rsDataOffloadThread(strDL, 
                                               thrDataload,
                                               logObj,
                                               rcDL,
                                               rpsDL));
    }

    if (vctDL.size() > 0)
      tpManager.processThreadsAsync(vctDL);
  }
  
  // Gets the number of millis to wait until the next scheduled collection.
  // If the system clock went back since the last pass, all entries are
  // rescheduled first.
  private long computeWaitTime(rsInfoVector rivSorted, long lLastPassTime)
  {
    long lMs;
    long lCurrentTime;
    SimpleDateFormat sdfPrint;
    
    // Look at the first element of the sort vector, convert its
    // date into an elapsed millis.  1 ms is the minimum wait period;
    // 0 (wait until notified) is returned when there is no entry
    lCurrentTime = System.currentTimeMillis();
    // If the clock went back since the last pass, all entries are rescheduled and re-sorted before
    // the wait is computed, and the change is logged.
    if (lCurrentTime < lLastPassTime)
    {
      // The clock went back: reschedule all entries and redo the sorting
      for (int i=rivSorted.size()-1; i>=0; i--)
        ((rsReceiverEntry) rivSorted.elementAt(i)).setNextStartTime();
      rivSorted.sort();
      sdfPrint = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      logObj.addLogEntry((short) 0, 
                         'I', 
                         rsInfoServer.getText("MSG_3305",
                                              sdfPrint.format(new Date(lCurrentTime)),
                                              sdfPrint.format(new Date(lLastPassTime))));
    }
    
    lMs = 0;
    if (rivSorted.size() > 0)
    {
      // Example: next start 10:05:00.000 with now at 10:04:59.250 gives 750 ms.
      lMs = ((rsReceiverEntry) rivSorted.elementAt(0)).getNextStartTime().getTime().getTime() - lCurrentTime;
      // An overdue entry gives 1 ms, never 0, since wait(0) would wait until notified instead of
      // collecting at once.
      if (lMs <= 0)
      lMs = 1;
    }
    return lMs;
  }
  
  // Deletes the stats configuration of receivers that are no longer active
  private void autoDeleteReceivers(Vector vctList)
  {
    int iRC;
    boolean bActive;
    
    // The change flag is only set if configuration changes have
    // actually been read in
    bActive = false;
    // The second argument of the update below is 1 only when configuration changes are pending.
    if (ssnInfo.performanceStats().getConfigChanges() != null)
      bActive = true;
    iRC = ssnInfo.update(-2147481600, 
                         bActive ? (short) 1 : (short) 0,
                         false,
                         null,
                         -1);
    // On failure nothing is deleted; the inactive receivers stay in the register and are found
    // again on the next wake-up.
    if (iRC != 0)
    {
      // Emitting the error and stopping there
      logObj.addLogEntry((short) 0, 
                         'E',
                         rsInfoServer.getText("MSG_1306", "" + iRC));
      return;
    }
    
    // Prepare the references to rsStatsConfig objects that go into the actionList for
    // delete
    ssnInfo.clearActionList();
    for (int i=0; i<vctList.size(); i++)
    {
      // A row that cannot be removed is skipped, without its log entry, and the others are still
      // processed.
      try {
        ssnInfo.removeStatsConfig(((rsReceiverEntry) vctList.elementAt(i)).getConfig());
        logObj.addLogEntry((short) 0, 
                           'I',
                           rsInfoServer.getText("MSG_3306",
                                                ((rsReceiverEntry) vctList.elementAt(i)).getConfig().receiver(),
                                                "" + ((rsReceiverEntry) vctList.elementAt(i)).getConfig().portNumber()));
      } catch (IllegalArgumentException iae) {};
    }
    
    // Submit this change, then reload the configuration into this collector
    iRC = ssnInfo.setInfoObjects(ssnInfo.getActionList(), true, false, false, null, "server");
    if (iRC == 0)
    {
      // Reload the stats configuration
      iRC = ssnInfo.update(2048, 
                           (short) 1,
                           false,
                           null,
                           -1);
      // On success setParms() flags the change so run() rebuilds the register from the reloaded
      // configuration. A reload failure is negated so the log tells it from a submit failure: code
      // 5 from the reload is logged as -5.
      if (iRC == 0)
        setParms(ssnInfo.performanceStats());
      else
        iRC = -iRC;
    }
    if (iRC != 0)
    {
      // Something went wrong here, log it
      logObj.addLogEntry((short) 0, 
                         'E',
                         rsInfoServer.getText("MSG_1307", "" + iRC));
    }
    
    // And cleanup the action list
    ssnInfo.clearActionList();
  }

  // Prepares the data to be sent to each rsReceiverEntry by adding the
  // collected statistics and the time stamp to it.
  //
  // The configuration object in rpsTarget is cleared.
  private long prepareData(rsPerfStats rpsTarget, long lTargetMillis)
  {
    Calendar calTemp;
    
    // Take the collected statistics
    rpsTarget.setConfig(null);
    rpsTarget.setRankStats(ssnInfo.performanceStats().getRankStats());
    rpsTarget.setVolStats(ssnInfo.performanceStats().getVolStats());
    rpsTarget.setPPRCStats(ssnInfo.performanceStats().getPPRCStats());
    
    // Never send null statistics vectors
    if (rpsTarget.getRankStats() == null)
      rpsTarget.setRankStats(new rsInfoVector());
    if (rpsTarget.getVolStats() == null)
      rpsTarget.setVolStats(new rsInfoVector());
    if (rpsTarget.getPPRCStats() == null)
      rpsTarget.setPPRCStats(new rsInfoVector());
      
    // Sync the time stamp, rounded to the nearest minute
    calTemp = Calendar.getInstance();
    // Adding 30 s before zeroing seconds rounds to the nearest minute: 10:04:31 becomes 10:05:00,
    // 10:04:29 becomes 10:04:00.
    calTemp.setTime(new Date(lTargetMillis + 30 * 1000));
    calTemp.set(Calendar.SECOND, 0);
    calTemp.set(Calendar.MILLISECOND, 0);
    rpsTarget.syncTimeStamp(calTemp.getTime());
    // The rounded time in millis names the thread group of this pass.
    return calTemp.getTime().getTime();
  }

  // Offloads the stats to the given rsReceiverEntry receivers, with one
  // thread per receiver.  The processing is asynchronous.
  private Vector offloadStats(Vector vctDeadList, rsPerfStats rpsTarget, long lTargetMillis)
  {
    rsDataOffloadThread adlDataloaders;
    rsReceiverEntry rcReceiver;
    Vector vctDL;
    SimpleDateFormat sdfPrint;
    ThreadGroup thrDataload;
    
    sdfPrint = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    thrDataload = new ThreadGroup("CollectionInterval " + sdfPrint.format(new Date(lTargetMillis)));
       
    // First build the set of offload threads
    vctDL = new Vector(64, 64);
    for (int i=0; i<vctDeadList.size(); i++)
    {       
      rcReceiver = (rsReceiverEntry) vctDeadList.elementAt(i);
      // Every thread gets the same rpsTarget object.
      adlDataloaders = new rsDataOffloadThread("DataOffloadThread " + rcReceiver.getName(), 
                                               thrDataload,
                                               logObj,
                                               rcReceiver, 
                                               rpsTarget);
      vctDL.addElement(adlDataloaders);
    }
    
    // Processing the targets
    tpManager.processThreadsAsync(vctDL);
    return vctDL;
  }
}
