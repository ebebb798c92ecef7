/*
 * Tests the physical and logical configuration services, and the pager and volume-space providers,
 * against the Chain class rule, which serves a temporary copy of the example machine file. Before
 * each test the example file is copied back and the cached information for the config account is
 * cleared, so each test starts from the same machine. Most change tests call the service through
 * code(), which turns an rsSeaException into its error code and clears the cache afterwards, so
 * the next list reads the changed file. Some tests first rewrite the machine file with string
 * replacements to set up a state the example lacks.
 */
package syneTec.services;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

import syneTec.exception.rsSeaException;
import syneTec.provider.rsPagerProvider;
import syneTec.provider.rsVolumeSpaceProvider;
import syneTec.rsCachedStorServices;
import syneTec.rsDeviceInfo;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

// The services against the whole chain (Chain); the example machine file is put back before each
// test.
public class SEAConfigurationServiceTest {

    /**
     * As a class rule, Chain's before and after run once for the whole class, so every test shares
     * one server process and one web front.
     */
    @ClassRule
    public static Chain chain = new Chain();

    /**
     * The config account behind phys and logi. It is static and shared, so an action set on it by
     * one test stays set for later tests.
     */
    static rsDeviceInfo dev = new rsDeviceInfo("127.0.0.1", null, "config", "configpw");
    static SEAPhysicalConfigurationService phys = new SEAPhysicalConfigurationService(dev);
    static SEALogicalConfigurationService logi = new SEALogicalConfigurationService(dev);
    /**
     * The operator account, used for pagers: createsPagers expects 510 when the config account
     * creates a pager and 0 through this one.
     */
    static rsDeviceInfo oper = new rsDeviceInfo("127.0.0.1", null, "operator", "operpw");
    /**
     * listsTheServerAndDeniesAWrongPassword expects ess as the first server's name; aix is the
     * WWPN of the one host connection that listsHostConnections expects.
     */
    static String ess = "2105.12345", aix = "10000000C9123456";

    @Before
    public void restore() throws Exception {
        // The server changes this file, so the copy must come back before each test.
        chain.restoreMachine();
        // Drops the cached machine info for dev so that the next list reads the restored file and
        // not the state the last test left.
        rsCachedStorServices.getInstance().clearInfo(dev);
    }

    /**
     * Lets lambdas that throw checked exceptions, like the service calls, be passed to code().
     */
    interface Job {
        void run() throws Exception;
    }

    // the job's error code; the next list reads the machine again, as a new run of the example does
    static int code(Job job) throws Exception {
        // Returns 0 when the job finishes and the rsSeaException's code when it throws one; any
        // other exception reaches the test and fails it. The finally block clears the cache on
        // both paths.
        try {
            job.run();
            return 0;
        } catch (rsSeaException e) {
            return e.getErrCode();
        } finally {
            rsCachedStorServices.getInstance().clearInfo(dev);
        }
    }

    /**
     * Runs one pager-provider action as the operator: the action number goes on oper, "ess" is set
     * first, then props as name/value pairs in order.
     */
    static int pager(short action, String... props) throws Exception {
        oper.setAction(action);
        rsPagerProvider provider = new rsPagerProvider(oper);
        int rc = provider.setProperty("ess", ess);
        // The first nonzero code stops the loop. props needs an even length, or props[i + 1]
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; rc == 0 && i < props.length; i += 2) {
            rc = provider.setProperty(props[i], props[i + 1]);
        }
        // doAction runs only when every property was accepted; otherwise the setProperty code is
        // returned.
        rc = rc != 0 ? rc : provider.doAction();
        // Cleared whatever rc is, as code() does.
        rsCachedStorServices.getInstance().clearInfo(dev);
        return rc;
    }

    /**
     * Keeps the order of the list and turns each result into text with String.valueOf, so a null
     * becomes "null" and a count compares as text, e.g. getNumberOfArrays gives "0".
     */
    static <T> List<String> map(T[] list, Function<T, Object> f) {
        List<String> l = new ArrayList<String>();
        for (T t : list) {
            l.add(String.valueOf(f.apply(t)));
        }
        return l;
    }

    //=========================== lists

    @Test
    public void listsTheServerAndDeniesAWrongPassword() throws Exception {
        // A new service with the wrong password must throw 510; the shared phys is then checked to
        // still work.
        try {
            new SEAPhysicalConfigurationService(new rsDeviceInfo("127.0.0.1", null, "config", "wrong")).getServer();
            fail();
        } catch (rsSeaException e) {
            assertEquals(510, e.getErrCode());
        }
        assertEquals(ess, phys.getServer()[0].getServer());
    }

    @Test
    public void listsDiskGroups() throws Exception {
        // The lists compare in the order the service returns them; only dg1 holds an array.
        assertEquals(Arrays.asList("dg7", "dg2", "dg1"), map(phys.getDiskGroup(ess), SEADiskGroup::getDiskGroup));
        assertEquals(Arrays.asList("0", "0", "1"), map(phys.getDiskGroup(ess), SEADiskGroup::getNumberOfArrays));
    }

    @Test
    public void listsDrives() throws Exception {
        SEADiskDrive[] ddms = phys.getDiskDriveModules(ess);
        assertEquals(18, ddms.length);
        assertEquals("DDM0001", ddms[17].getSerial());
    }

    @Test
    public void listsPorts() throws Exception {
        // The first port's WWN is the empty string.
        assertEquals(Arrays.asList("", "5005076300C58A1B", "50DE23BC72173A93"), map(phys.getPorts(ess), SEAPort::getWwn));
    }

    @Test
    public void listsFeatureCodes() throws Exception {
        assertEquals(Arrays.asList("2105800"), map(phys.getFeatureCode(ess), SEAFeature::getFeatureCode));
    }

    @Test
    public void listsVolumes() throws Exception {
        assertEquals(Arrays.asList("1100", "1001", "1000"), map(logi.getVolumes(ess), SEAVolume::getDeviceID));
    }

    @Test
    public void listsVolumeSpaces() throws Exception {
        assertEquals(Arrays.asList("vs2", "vs1"), map(logi.getVolumeSpaces(ess), SEAVolumeSpace::getVolSpaceName));
    }

    @Test
    public void listsHostConnections() throws Exception {
        assertEquals(Arrays.asList("10000000C9123456"), map(logi.getHostConnections(ess), SEAHost::getWwpn));
    }

    @Test
    public void listsScsiProtocolControllers() throws Exception {
        assertEquals(Arrays.asList("aixhost"), map(logi.getSCSIProtocolControllers(ess), SEAHost::getHostName));
    }

    @Test
    public void listsVolumeAccess() throws Exception {
        assertEquals(Arrays.asList("aixhost", "", "aixhost"), map(logi.getVolumeAccess(ess), SEAVolumeAccess::getHostName));
    }

    @Test
    public void listsPagers() throws Exception {
        assertEquals(Arrays.asList("5550142"), map(logi.getPager(ess), SEAPager::getPhone));
    }

    @Test
    public void listsPagersAgainThroughTheSameProvider() throws Exception {
        // Action 1 is run twice through one provider; the pager list must still hold one entry,
        // not two.
        dev.setAction((short) 1);
        rsPagerProvider provider = new rsPagerProvider(dev);
        provider.setProperty("ess", ess);
        provider.doAction();
        provider.doAction();
        assertEquals(1, provider.getPagerConfig().size());
    }

    //=========================== changes, each with one mistake its code checks

    @Test
    public void setsPortTopologyAndProtocol() throws Exception {
        // Each change test first expects one wrong argument's code, then the valid call returns 0
        // and a read checks the change. Here "p2p" and "fcp" read back upper case.
        assertEquals(126, code(() -> phys.setPort(ess, "01", "ring", "fcp")));
        assertEquals(0, code(() -> phys.setPort(ess, "01", "p2p", "fcp")));
        assertEquals("FCP", phys.getPortByID(ess, "01").getProtocol());
        assertEquals("P2P", phys.getPortByID(ess, "01").getTopology());
    }

    @Test
    public void refusesAnUnchangedPortWithItsText() throws Exception {
        try {
            // The test expects setting port 00 to p2p and fcp to throw, with the text of message
            // "004" from rsSeaUtility.
            phys.setPort(ess, "00", "p2p", "fcp");
            fail();
        } catch (rsSeaException e) {
            assertEquals(rsSeaUtility.getMsg("004"), e.getMessage());
        }
    }

    @Test
    public void switches64KCylinderVolumes() throws Exception {
        assertEquals(126, code(() -> phys.setFeatureCode(ess, "fc64K", "sometimes")));
        assertEquals(0, code(() -> phys.setFeatureCode(ess, "fc64K", "enabled")));
        // Reads through rsStorServices directly: getConfig must return 0 before getInfo's rules
        // are checked.
        rsStorServices sts = new rsStorServices(dev);
        assertEquals(0, sts.getConfig());
        assertTrue(sts.getInfo().rules().is64KCylVolEnable());
    }

    @Test
    public void createsVolumes() throws Exception {
        // Size 2.55 is refused with 520; size 32.3 twice yields 1002 and 1003 after the example's
        // 1001, so the list grows from 3 to 5.
        assertEquals(520, code(() -> logi.createVolumes(ess, "fb", "raid5", 2.55, 0, null, "vs1", 1)));
        assertEquals(Arrays.asList("1002", "1003"),
                Arrays.asList(logi.createVolumes(ess, "fb", "raid5", 32.3, 0, null, "vs1", 2)));
        assertEquals(5, logi.getVolumes(ess).length);
    }

    @Test
    public void refusesCkdVolumesOnAFixedBlockVolumeSpace() throws Exception {
        // Volume type 3390 on vs1 gives 515.
        assertEquals(515, code(() -> logi.createVolumes(ess, "3390", "raid5", 0, 3339, null, "vs1", 1)));
    }

    @Test
    public void relabelsVolumes() throws Exception {
        // "waytoolong" (10 characters) is refused with 126; "newlab" (6) is kept and read back as
        // the volume's Udid.
        assertEquals(126, code(() -> logi.setVolume(ess, "1000", "waytoolong")));
        assertEquals(0, code(() -> logi.setVolume(ess, "1000", "newlab")));
        assertEquals("newlab", logi.getVolume(ess, "1000").getVolumeUdid());
    }

    @Test
    public void createsVolumeSpaces() throws Exception {
        // raid7 gives 126; raid5 creates vs3, and the list then reads vs2, vs3, vs1.
        assertEquals(126, code(() -> logi.createVolumeSpace(ess, "raid7", "fb", "2")));
        assertEquals("vs3", logi.createVolumeSpace(ess, "raid5", "fb", "2").getVolSpaceName());
        assertEquals(Arrays.asList("vs2", "vs3", "vs1"), map(logi.getVolumeSpaces(ess), SEAVolumeSpace::getVolSpaceName));
    }

    @Test
    public void findsTheCreatedVolumeSpaceByItsDiskGroup() throws Exception {
        // the JBOD group as group 6 of its loop: dg12
        Files.write(chain.machine.toPath(), chain.machineFile()
                .replaceAll("(DDM001[78]; site=|jbodgroup number=|loop=B; group=)1", "$16").getBytes());
        // The $1 backreference keeps each matched prefix and swaps its 1 for 6, e.g. "loop=B;
        // group=1" becomes "loop=B; group=6". Creating on disk group 2 must still report dg2.
        assertEquals("dg2", logi.createVolumeSpace(ess, "raid5", "fb", "2").getDiskGroup());
    }

    @Test
    public void createsACkdVolumeSpaceInTheNamedControlUnitOnly() throws Exception {
        // replaceFirst adds two cu lines, CU00 at addr 0 and CU01 at addr 1, before the first bay
        // line only.
        Files.write(chain.machine.toPath(), chain.machineFile().replaceFirst("\nbay ", "\ncu name=CU00; addr=0; "
                + "affinity=1; da=R1-I1-C1\ncu name=CU01; addr=1; affinity=1; da=R1-I1-C1\nbay ").getBytes());
        // Action 2 is set on the shared dev; lss "01" names the control unit to use.
        dev.setAction((short) 2);
        rsVolumeSpaceProvider provider = new rsVolumeSpaceProvider(dev);
        for (String[] prop : new String[][] {{"ess", ess}, {"voltype", "3390"}, {"dg", "2"}, {"lss", "01"}})
            assertEquals(0, provider.setProperty(prop[0], prop[1]));
        assertEquals(0, provider.doAction());
        // (?s) lets .* span lines; the match needs the line right after the CU01 line to begin
        // with "ckdrank ", so the new rank must be written under CU01.
        assertTrue(chain.machineFile().matches("(?s).*cu name=CU01;[^\n]*\nckdrank .*"));
    }

    @Test
    public void volumeSpacesListTheirOwnVolumes() throws Exception {
        // vs3 is created, then one volume is put into it; looking up space 3 must list only that
        // volume, 1002.
        logi.createVolumeSpace(ess, "raid5", "fb", "2");
        logi.createVolumes(ess, "fb", "raid5", 32.3, 0, null, "vs3", 1);
        assertEquals(Arrays.asList("1002"), Arrays.asList(logi.getVolumeSpaceByID(ess, 3).getVolIds()));
    }

    @Test
    public void deletesVolumeSpaces() throws Exception {
        // Space 9 gives 539; deleting space 2 leaves only vs1.
        assertEquals(539, code(() -> logi.deleteVolumeSpace(ess, 9)));
        assertEquals(0, code(() -> logi.deleteVolumeSpace(ess, 2)));
        assertEquals(Arrays.asList("vs1"), map(logi.getVolumeSpaces(ess), SEAVolumeSpace::getVolSpaceName));
    }

    @Test
    public void createsHostConnections() throws Exception {
        // A second connection named aixhost gives 504; the same WWPN under the new name web1 is
        // accepted.
        assertEquals(504, code(() -> logi.createHostConnection(ess, "aixhost", "10000000C9ABCDEF", "aix")));
        assertEquals("web1", logi.createHostConnection(ess, "web1", "10000000C9ABCDEF", "aix").getHostName());
        assertEquals(Arrays.asList("aixhost", "web1"), map(logi.getHostConnections(ess), SEAHost::getHostName));
    }

    @Test
    public void modifiesHostConnections() throws Exception {
        // An unknown WWPN gives 501; renaming aix to web3 works; a call without a new name gives
        // 124.
        assertEquals(501, code(() -> logi.setHostConnection(ess, null, "10000000C9ABCDEF", "web3", null, null, false)));
        assertEquals(0, code(() -> logi.setHostConnection(ess, null, aix, "web3", null, null, false)));
        assertEquals(124, code(() -> logi.setHostConnection(ess, null, aix, null, null, null, false)));
        assertEquals(Arrays.asList("web3"), map(logi.getHostConnections(ess), SEAHost::getHostName));
    }

    @Test
    public void deletesHostConnections() throws Exception {
        // An unknown WWPN gives 501; after deleting aix no connections remain.
        assertEquals(501, code(() -> logi.deleteHostConnection(ess, "10000000C9ABCDEF")));
        assertEquals(0, code(() -> logi.deleteHostConnection(ess, aix)));
        assertEquals(0, logi.getHostConnections(ess).length);
    }

    @Test
    public void assignsScsiProtocolControllers() throws Exception {
        // Volume 1099 gives 506; adding 1001 on ports 00 and 01 leaves the host with three volumes
        // and that port filter.
        assertEquals(506, code(() -> logi.createSCSIProtocolController(ess, aix, "00", "1099")));
        assertEquals(0, code(() -> logi.createSCSIProtocolController(ess, aix, "00,01", "1001")));
        assertEquals(3, logi.getSCSIProtocolControllers(ess)[0].getVolumeIDs().length);
        assertEquals(Arrays.asList("00", "01"), Arrays.asList(logi.getSCSIProtocolControllers(ess)[0].getPortFilter()));
    }

    @Test
    public void removesScsiProtocolControllers() throws Exception {
        // Port "zz" gives 126; a null port list removes volume 1000 and leaves 1100.
        assertEquals(126, code(() -> logi.deleteSCSIProtocolController(ess, aix, "1000", "zz")));
        assertEquals(0, code(() -> logi.deleteSCSIProtocolController(ess, aix, "1000", null)));
        assertEquals(Arrays.asList("1100"), Arrays.asList(logi.getSCSIProtocolControllers(ess)[0].getVolumeIDs()));
    }

    @Test
    public void removesEachNamedPortOfAHostOnAllPorts() throws Exception {
        // a third FC port, and the AIX host on all ports
        Files.write(chain.machine.toPath(), chain.machineFile().replace("filter=yes", "filter=no")
                .replace("\nbay name=R1-I2", "\nfcadapter slot=2\nfcport name=R1-I1-H2-ZA; wwpn=5005076300C98A1B\nbay name=R1-I2")
                .getBytes());
        // With filter=no and a third FC port added, removing ports 00 and 01 must leave just "04"
        // in the filter.
        assertEquals(0, code(() -> logi.deleteSCSIProtocolController(ess, aix, null, "00,01")));
        assertEquals(Arrays.asList("04"), Arrays.asList(logi.getSCSIProtocolControllers(ess)[0].getPortFilter()));
    }

    @Test
    public void assignsVolumeAccess() throws Exception {
        // An unknown WWPN gives 501; assigning 1001 to aix adds a fourth access entry.
        assertEquals(501, code(() -> logi.createVolumeAccess(ess, "1001", "10000000C9ABCDEF", "00")));
        assertEquals(0, code(() -> logi.createVolumeAccess(ess, "1001", aix, "00")));
        assertEquals(Arrays.asList("aixhost", "aixhost", "", "aixhost"), map(logi.getVolumeAccess(ess), SEAVolumeAccess::getHostName));
    }

    @Test
    public void unassignsVolumeAccess() throws Exception {
        // An unknown host name gives 502; removing aixhost from 1000 leaves two entries.
        assertEquals(502, code(() -> logi.deleteVolumeAccess(ess, "1000", "nohost")));
        assertEquals(0, code(() -> logi.deleteVolumeAccess(ess, "1000", "aixhost")));
        assertEquals(Arrays.asList("aixhost", ""), map(logi.getVolumeAccess(ess), SEAVolumeAccess::getHostName));
    }

    @Test
    public void createsPagers() throws Exception {
        // The same service bound to the operator account.
        SEALogicalConfigurationService operLogi = new SEALogicalConfigurationService(oper);
        // The config account gets 510; the operator gets 542 for phone 5550142, which the example
        // already lists, then adds 5550143.
        assertEquals(510, code(() -> logi.createPager(ess, "Day", "5550143", "12", "num", "enabled")));
        assertEquals(542, code(() -> operLogi.createPager(ess, "Day", "5550142", "4711", "num", "enabled")));
        assertEquals(0, code(() -> operLogi.createPager(ess, "Day", "5550143", "12", "num", "enabled")));
        assertEquals(Arrays.asList("5550142", "5550143"), map(logi.getPager(ess), SEAPager::getPhone));
    }

    @Test
    public void modifiesPagers() throws Exception {
        // The pager is found by phone and pin; newtype "morse" gives 126, newuser renames it to
        // Evening.
        assertEquals(126, pager((short) 3, "phone", "5550142", "pin", "4711", "newtype", "morse"));
        assertEquals(0, pager((short) 3, "phone", "5550142", "pin", "4711", "newuser", "Evening"));
        assertEquals(Arrays.asList("Evening"), map(logi.getPager(ess), SEAPager::getUserName));
    }

    @Test
    public void deletesPagers() throws Exception {
        // A wrong pin, 12, gives 543; pin 4711 deletes the only pager.
        assertEquals(543, pager((short) 4, "phone", "5550142", "pin", "12"));
        assertEquals(0, pager((short) 4, "phone", "5550142", "pin", "4711"));
        assertEquals(0, logi.getPager(ess).length);
    }

    @Test
    public void sendsTestPages() throws Exception {
        // "maybe" gives 126 and "yes" sends the page. Chain starts the server in the temporary
        // folder, so wuiActivity is read from there.
        assertEquals(126, pager((short) 3, "test", "maybe"));
        assertEquals(0, pager((short) 3, "test", "yes"));
        assertTrue(new String(Files.readAllBytes(new File(chain.tmp.getRoot(), "wuiActivity").toPath())).contains("Test page to Night shift"));
    }
}
