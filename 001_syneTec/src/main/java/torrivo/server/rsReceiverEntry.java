package torrivo.server;

import java.util.Calendar;

import torrivo.info.rsStatsConfig;
import torrivo.tools.rsComparable;

/**
 * A statistics receiver known to the collector: its configuration row,
 * its sender, the time of its next collection and the outcome of its
 * offloads.  Entries sort by next collection time.
 */
public class rsReceiverEntry implements rsComparable
{
  private rsStatsConfig rscConfig;
  private rsDataSender dsSender;
  private Calendar calNextStart;
  private int iErrorCount;
  private volatile boolean bActive;

  public rsReceiverEntry(rsStatsConfig rscConfig, int iConnectTimeOut, int iResponseTimeOut)
  {
    this.rscConfig = rscConfig;
    dsSender = new rsDataSender(rscConfig.receiver(), rscConfig.portNumber(),
                                iConnectTimeOut, iResponseTimeOut);
    calNextStart = Calendar.getInstance();
    iErrorCount = 0;
    bActive = true;
  }

  public final rsStatsConfig getConfig() { return rscConfig; }
  public final rsDataSender getSender() { return dsSender; }
  public final String getName() { return rscConfig.receiver() + ":" + rscConfig.portNumber(); }
  public final synchronized Calendar getNextStartTime() { return calNextStart; }

  /**
   * Number of failed offloads so far.
   */
  public final synchronized int getErrorCount() { return iErrorCount; }

  /**
   * A receiver stays active until an offload to it fails (after its
   * retries).
   */
  public final boolean isReceiverActive() { return bActive; }

  /**
   * Schedules the next collection one frequency from now.
   */
  public synchronized void setNextStartTime()
  {
    calNextStart = Calendar.getInstance();
    calNextStart.add(Calendar.SECOND, rscConfig.frequency());
  }

  public synchronized void markOffloadSuccessful(boolean bSuccess)
  {
    if (bSuccess == false)
      iErrorCount++;
    bActive = bSuccess;
  }

  public int compareTo(Object objOther)
  {
    return getNextStartTime().compareTo(((rsReceiverEntry) objOther).getNextStartTime());
  }
}
