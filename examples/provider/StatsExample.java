import syneTec.exception.rsSeaException;
import syneTec.provider.rsPerfStatsProvider;
import syneTec.rsDeviceInfo;
import syneTec.services.SEALogicalConfigurationService;
import syneTec.services.SEAPhysicalConfigurationService;

// Plays the management agent's part for the performance statistics (README.md, "Running"):
// "stats" registers a receiver on this host with the machine, prints the statistics the machine
// pushes to it, and removes the receiver again; "async" has the machine's async-mirror statistics
// program report to this host for a duration and writes the report files.
public class StatsExample {
   public static void main(String[] args) throws Exception {
      if (args.length < 5 || (!args[3].equals("stats") && args.length < 8)) {
         System.out.println("usage: StatsExample <address> <user> <password> stats <this host's name>");
         System.out.println("       StatsExample <address> <user> <password> async <this host's name>"
               + " <frequency min> <duration h> <output dir>");
         System.exit(2);
      }
      rsDeviceInfo dev = new rsDeviceInfo(args[0], null, args[1], args[2]);
      String ess = new SEAPhysicalConfigurationService(dev).getEssID(0);
      try {
         if (args[3].equals("stats")) {
            SEALogicalConfigurationService logi = new SEALogicalConfigurationService(dev);
            logi.setPerformanceServiceIP(ess, args[4]);
            logi.startPerfService(ess);
            try {
               ProviderExample.print("PPRC statistics", logi.getPprcStats());
               ProviderExample.print("volume statistics", logi.getVolumeStatistics());
               ProviderExample.print("rank statistics", logi.getRankStatistics());
            }
            finally {
               logi.stopPerfService(ess);
            }
         }
         else {
            dev.setAction((short)2);
            ProviderExample.run(new rsPerfStatsProvider(dev), ess, new String[] {"hostname", args[4], "async", "on",
                                "frequency", args[5], "duration", args[6], "outputdir", args[7]});
         }
         System.out.println(args[3] + ": done");
      }
      catch (rsSeaException e) {
         System.out.println(args[3] + ": error " + e.getErrCode() + ": " + e.getMessage());
         System.exit(1);
      }
   }
}
