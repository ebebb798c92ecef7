/*
 * Keeps process-wide arrays of rank, PPRC and volume statistics copied from a rsPerfStats object.
 * Each setter fills its array only on the first call that finds a non-empty list and ignores every
 * later call, so the getters return null until then.
 */
package syneTec;

import torrivo.info.rsCacheStats;
import torrivo.info.rsPPRCStats;
import torrivo.info.rsPerfStats;
import torrivo.info.rsRankStats;

public class rsCachePerfStats
{
	private static rsRankStats[] rankStats;
	private static rsPPRCStats[] pprcStats;
	private static rsCacheStats[] volStats;

	public static rsRankStats[] getRankStatistics(){ return rankStats;}
	public static rsPPRCStats[] getPPRCStatistics(){ return pprcStats;}
	public static rsCacheStats[] getVolumeStatistics(){ return volStats;}

	public static void setRankStatistics(rsPerfStats stats)
	{
		if(rankStats==null)
		{
			// An empty list leaves the array null, so a later call can still fill it.
			if(stats.getRankStats().size()>0)
			{
				rankStats = new rsRankStats[stats.getRankStats().size()];
				for(int i=0; i<stats.getRankStats().size();i++)
					rankStats[i] = (rsRankStats)stats.getRankStats().elementAt(i);
			}
		}
	}
	public static void setPPRCStatistics(rsPerfStats stats)
	{
		if(pprcStats==null)
		{
			if(stats.getPPRCStats().size()>0)
			{
				pprcStats = new rsPPRCStats[stats.getPPRCStats().size()];
				for(int i=0; i<stats.getPPRCStats().size();i++)
					pprcStats[i] = (rsPPRCStats)stats.getPPRCStats().elementAt(i);
			}
		}
	}
	public static void setVolumeStatistics(rsPerfStats stats)
	{
		if(volStats==null)
		{
			if(stats.getVolStats().size()>0)
			{
				volStats = new rsCacheStats[stats.getVolStats().size()];
				for(int i=0; i<stats.getVolStats().size();i++)
					volStats[i] = (rsCacheStats)stats.getVolStats().elementAt(i);
			}
		}
	}
}
