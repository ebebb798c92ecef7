package syneTec;

import java.util.Timer;
import java.util.TimerTask;

import syneTec.provider.rsPerfStatsProvider;

import torrivo.server.rsDataReceiver;

/**
 * rsPerfStatsTimer
 *
 * Timer event of the performance statistics listener.
 * FREQUENCY_TIMER: checks once per collection period that data arrived
 * since the last check, and reports an error when none did.
 * DURATION_TIMER: ends the collection; stops the receiver and the timer.
 */
public class rsPerfStatsTimer extends TimerTask
{
    private rsPerfStatsProvider psProvider;
    private rsDataReceiver drReceiver;
    private Timer tmTimer;
    private short sType;

    /**
     *  @param psProvider  provider that receives the statistics
     *  @param drReceiver  listener for the statistics
     *  @param tmTimer     timer this task is scheduled on
     *  @param sType       rsPerfStatsProvider.FREQUENCY_TIMER or DURATION_TIMER
     */
    public rsPerfStatsTimer( rsPerfStatsProvider psProvider, rsDataReceiver drReceiver,
        Timer tmTimer, short sType)
    {
        this.psProvider = psProvider;
        this.drReceiver = drReceiver;
        this.tmTimer = tmTimer;
        this.sType = sType;
    }

    public void run()
    {
        if ( sType == rsPerfStatsProvider.DURATION_TIMER)
        {
            drReceiver.shutdown();
            tmTimer.cancel();
        }
        else
        {
            // nothing arrived during the last period
            if ( !psProvider.getDataStatus())
            {
                rsSeaUtility.printError( 601);
                psProvider.setListenerError( 601);
            }
            psProvider.resetDataStatus();
        }
    }
}
