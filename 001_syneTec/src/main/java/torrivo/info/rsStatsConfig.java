/*
 * One statistics receiver setting, built empty, built complete, or changed field by field through
 * synchronized setters. rsTorrivo identifies a receiver by receiver name and port number alone.
 * addStatsConfig rejects a duplicate pair and removeStatsConfig rejects an unknown one. The active
 * flag and the frequency play no part in that match.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * One receiver of performance statistics: whether it is active, whether
 * volume statistics are sent, the receiver's host name and TCP port, and
 * the collection frequency in seconds.
 */

public class rsStatsConfig implements rsDeepCloneable, Serializable
{
    boolean bActive;
    boolean bSendVolStats;
    String strReceiver;
    int iPortNumber;
    int iFrequency;         // in seconds

    public rsStatsConfig()
    {
        bActive = false;
        bSendVolStats = false;
        // A null receiver never matches in rsTorrivo.findStatsConfig, which skips stored null
        // names and calls equals on the stored name, and equals with a null argument is false.
        // Such a config can be added but not removed.
        strReceiver = null;
        iPortNumber = 0;
        iFrequency = 0;
    }
    public rsStatsConfig(boolean bActive, boolean bSendVolStats, String strReceiver,
                         int iPortNumber, int iFrequency)
    {
        this.bActive = bActive;
        this.bSendVolStats = bSendVolStats;
        this.strReceiver = strReceiver;
        this.iPortNumber = iPortNumber;
        this.iFrequency = iFrequency;
    }
    public final boolean isActive()
    {
        return bActive;
    }
    public final boolean isSendVolStatsEnabled()
    {
        return bSendVolStats;
    }
    public final String receiver()
    {
        return strReceiver;
    }
    public final int portNumber()
    {
        return iPortNumber;
    }
    public final int frequency()
    {
        return iFrequency;
    }
    // setters
    public final synchronized void setActive(boolean bNewActive)
    {
        bActive = bNewActive;
    }
    /**
     * Changing the receiver or the port changes the key used to find this receiver, so a later
     * remove must pass the new values.
     */
    public final synchronized void setReceiver(String strNewReceiver)
    {
        strReceiver = strNewReceiver;
    }
    public final synchronized void setPortNumber(int iNewPort)
    {
        iPortNumber = iNewPort;
    }
    public final synchronized void setFrequency(int iNewFrequency)
    {
        iFrequency = iNewFrequency;
    }

    public synchronized Object clone()
    {
        rsStatsConfig scClone = null;

        try {
            scClone = (rsStatsConfig)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return scClone;
    }
    static final long serialVersionUID = 4796187006359230917L;
}
