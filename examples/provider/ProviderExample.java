/*
 * Builds the physical and logical configuration services on one device object and fetches the
 * machine id at index 0, which every later call takes. With no fourth argument or "list", it
 * prints the whole configuration and returns; otherwise it performs the one named change with the
 * remaining arguments. Pager modify, delete and test-page jobs set an action code on the device
 * and go through run instead of a service. Library errors print a code or cause and exit 1; too
 * few arguments or an unknown command exit 2.
 */
import java.util.Arrays;

import syneTec.exception.rsSeaException;
import syneTec.exception.syneTecException;
import syneTec.provider.rsPagerProvider;
import syneTec.provider.rsSeaProvider;
import syneTec.rsDeviceInfo;
import syneTec.services.SEALogicalConfigurationService;
import syneTec.services.SEAPhysicalConfigurationService;
import syneTec.services.SEAVolume;

// Plays the management agent's part: reaches the storage machine at an address with a user and
// password, and lists its configuration through the provider library's services, or runs one
// change job and says so (README.md, "Running").
public class ProviderExample {
   public static void main(String[] args) throws Exception {
      if (args.length < 3) {
         System.out.println("usage: ProviderExample <address> <user> <password> [list | <change> <arguments>]");
         System.exit(2);
      }
      // The same device object later carries the action code set for pager jobs, since the
      // provider is built from it after setAction.
      rsDeviceInfo dev = new rsDeviceInfo(args[0], null, args[1], args[2]);
      SEAPhysicalConfigurationService phys = new SEAPhysicalConfigurationService(dev);
      SEALogicalConfigurationService logi = new SEALogicalConfigurationService(dev);
      String cmd = args.length > 3 ? args[3] : "list";
      // Arguments after the command go into a, empty when there are none; each case indexes a
      // directly, so it needs at least the arguments listed beside it.
      String[] a = args.length > 4 ? Arrays.copyOfRange(args, 4, args.length) : new String[0];
      try {
         String ess = phys.getEssID(0);
         switch (cmd) {
         case "list":
            print("server", phys.getServer());
            print("disk groups", phys.getDiskGroup(ess));
            print("drives", phys.getDiskDriveModules(ess));
            print("ports", phys.getPorts(ess));
            print("feature codes", phys.getFeatureCode(ess));
            SEAVolume[] vols = logi.getVolumes(ess);
            System.out.println("volumes: " + vols.length);
            for (int i = 0; i < vols.length; i++) {
               System.out.println("  " + vols[i] + " udid=" + vols[i].getVolumeUdid());
            }
            print("volume spaces", logi.getVolumeSpaces(ess));
            print("host connections", logi.getHostConnections(ess));
            print("SCSI protocol controllers", logi.getSCSIProtocolControllers(ess));
            print("volume access", logi.getVolumeAccess(ess));
            print("pagers", logi.getPager(ess));
            // list returns here, so only the change commands reach the "done" line after the
            // switch.
            return;
         case "setport":      // <port> <topology> <protocol>
            phys.setPort(ess, a[0], a[1], a[2]);
            break;
         case "fc64k":        // enabled|disabled
            phys.setFeatureCode(ess, "fc64K", a[0]);
            break;
         case "createvol":    // <voltype> <redundancy> <GB, or cylinders for 3380/3390> <vs> <qty>
            // Types starting with "33" take the size as whole cylinders with GB 0, and others take
            // GB as a double with cylinders 0; for example, "3390 … 10016" passes 0 GB and 10016
            // cylinders.
            boolean ckd = a[0].startsWith("33");
            print("created volumes", logi.createVolumes(ess, a[0], a[1], ckd ? 0 : Double.parseDouble(a[2]),
                  ckd ? Integer.parseInt(a[2]) : 0, null, a[3], Integer.parseInt(a[4])));
            break;
         case "relabel":      // <volume> <label>
            logi.setVolume(ess, a[0], a[1]);
            break;
         case "createvs":     // <redundancy> <voltype> <disk group>
            System.out.println(logi.createVolumeSpace(ess, a[0], a[1], a[2]));
            break;
         case "deletevs":     // <volume space number>
            logi.deleteVolumeSpace(ess, Integer.parseInt(a[0]));
            break;
         case "createhost":   // <host> <wwpn> <profile>
            System.out.println(logi.createHostConnection(ess, a[0], a[1], a[2]));
            break;
         case "sethost":      // <wwpn> <new host> [<new wwpn>]
            // The host is found by its WWPN; a new WWPN is passed only when a third argument
            // exists, otherwise null goes in its place.
            logi.setHostConnection(ess, null, a[0], a[1], a.length > 2 ? a[2] : null, null, false);
            break;
         case "deletehost":   // <wwpn>
            logi.deleteHostConnection(ess, a[0]);
            break;
         case "assignspc":    // <wwpn> <ports> <volumes>
            logi.createSCSIProtocolController(ess, a[0], a[1], a[2]);
            break;
         case "removespc":    // <wwpn> <volumes> <ports>
            logi.deleteSCSIProtocolController(ess, a[0], a[1], a[2]);
            break;
         case "assign":       // <volumes> <wwpn> <ports>
            logi.createVolumeAccess(ess, a[0], a[1], a[2]);
            break;
         case "unassign":     // <volumes> <host>
            logi.deleteVolumeAccess(ess, a[0], a[1]);
            break;
         case "createpager":  // <user> <phone> <pin> <num|alphanum> <enabled|disabled>
            logi.createPager(ess, a[0], a[1], a[2], a[3], a[4]);
            break;
         case "modifypager":  // phone <phone> pin <pin> <newphone|newpin|newuser|newtype|newstatus> <value>
            // The action code is set on the device before the provider is created; the remaining
            // arguments become the provider's name/value pairs, in order.
            dev.setAction((short)3);
            run(new rsPagerProvider(dev), ess, a);
            break;
         case "deletepager":  // phone <phone> pin <pin>
            dev.setAction((short)4);
            run(new rsPagerProvider(dev), ess, a);
            break;
         case "testpage":
            dev.setAction((short)3);
            // The test page reuses action code 3 with the single pair test=yes instead of
            // arguments from the command line.
            run(new rsPagerProvider(dev), ess, new String[] {"test", "yes"});
            break;
         default:
            System.out.println("unknown command " + cmd);
            // Exiting here ends the program before the "done" line.
            System.exit(2);
         }
         System.out.println(cmd + ": done");
      }
      catch (rsSeaException e) {
         System.out.println(cmd + ": error " + e.getErrCode() + ": " + e.getMessage());
         System.exit(1);
      }
      catch (syneTecException e) {
         System.out.println(cmd + ": failed: " + e.getCause());
         System.exit(1);
      }
   }

   // Jobs the services do not offer (pager changes beyond create, async statistics) go through the
   // provider itself, with name/value pairs.
   static void run(rsSeaProvider provider, String ess, String[] props) throws rsSeaException {
      int rc = provider.setProperty("ess", ess);
      for (int i = 0; rc == 0 && i + 1 < props.length; i += 2) {
         rc = provider.setProperty(props[i], props[i + 1]);
      }
      if (rc == 0) {
         rc = provider.doAction();
      }
      if (rc != 0) {
         throw new rsSeaException(rc);
      }
   }

   /**
    * Prints the element count, then each element's string form indented by two spaces.
    */
   static void print(String title, Object[] list) {
      System.out.println(title + ": " + list.length);
      for (int i = 0; i < list.length; i++) {
         System.out.println("  " + list[i]);
      }
   }
}
