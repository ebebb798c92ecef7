package torrivo.info;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import torrivo.server.rsLogger;

// the machine stand-in on a copy of the example machine file
public class rsTorrivoNativeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File machine, errors;
    rsLogger log;

    @Before
    public void setUp() throws Exception {
        machine = new File(tmp.getRoot(), "machine.txt");
        errors = new File(tmp.getRoot(), "errors");
        Files.copy(Paths.get("../stubs/machine/example-machine.txt"), machine.toPath());
        System.setProperty("torrivo.machine.file", machine.getPath());
        log = new rsLogger(errors.getPath(), new File(tmp.getRoot(), "activity").getPath(), "print");
    }

    rsTorrivoNative load() {
        rsTorrivoNative tn = new rsTorrivoNative(log, "3.4", "");
        assertEquals(0, tn.update(0xffff, (short) 0, false, null, -1));
        return tn;
    }

    static rsSsaLoop loopA(rsTorrivo tn) {
        return ((rsSsaAdapter) tn.deviceAdapter(0)).ssaLoop(0);
    }

    String errorLog() throws Exception {
        return new String(Files.readAllBytes(errors.toPath()));
    }

    @Test
    public void goodFileIsLoadedAndLinked() {
        rsTorrivoNative tn = load();
        assertEquals("075-12345", tn.vpd().serialNumber());
        assertEquals("3.4", tn.vpd().interfaceVersion());
        rsLogicalRank rank = tn.lss(0).logicalRank(0);
        assertSame(rank.diskGroup(), loopA(tn).diskGroup(0));
        assertEquals(20.0, rank.volume(1).volumeSize().gigaBytes(), 0.001);
        assertEquals("aixhost00", tn.host(0).volumeSet().name());
        assertEquals(2, tn.pnConfig().snmpConfig().numberOfTrapDestinations());
        assertEquals(5988, tn.performanceStats().getConfigChanges().portNumber());
        assertEquals(4, rsTorrivoNative.checkUser("admin", "adminpw"));
        assertEquals(-1, rsTorrivoNative.checkUser("admin", "viewerpw"));
    }

    @Test
    public void missingFileGivesErrorAndLogEntry() throws Exception {
        machine.delete();
        rsTorrivoNative tn = new rsTorrivoNative(log, "3.4", "");
        assertEquals(rsTorrivoNative.RC_NO_FILE, tn.update(0xffff, (short) 0, false, null, -1));
        assertEquals(0, tn.numberOfLSSs());
        assertTrue(errorLog().contains("cannot be read"));
    }

    @Test
    public void malformedLineGivesErrorAndLogEntry() throws Exception {
        Files.write(machine.toPath(), "vpd type=2105\nrack number=one\n".getBytes());
        rsTorrivoNative tn = new rsTorrivoNative(log, "3.4", "");
        assertEquals(rsTorrivoNative.RC_BAD_FILE, tn.update(0xffff, (short) 0, false, null, -1));
        assertNull(tn.vpd());
        assertTrue(errorLog().contains("line 2: bad number one"));
    }

    @Test
    public void actionsChangeTheMachineFile() {
        rsTorrivoNative tn = load();
        rsLogicalRank rank = tn.lss(0).logicalRank(0);
        long lFree = rank.lFreeSpace;
        tn.addVolume(rank, new rsVolumeSize(5000L), true);
        tn.modifyFCPort((rsFCPort) tn.bay(0).adapterCard(0).port(1), (short) 2, (short) 1);
        tn.defineRank(loopA(tn).diskGroup(1), (short) -1, rsLogicalRank.raid_5);
        tn.addPager(new rsErrorPager((short) 0, "5550177", "", "1", "Day shift", true));
        tn.removeHost("nohost");

        assertEquals(rsTorrivoNative.RC_ACTION_FAILED,
                     tn.setInfoObjects(tn.getActionList(), false, false, false, null, "admin"));
        assertEquals(Integer.valueOf(16 * 256 + 2), tn.returnObject(0));
        assertEquals(rsTorrivoNative.ACT_NOT_FOUND, tn.actionResult(4));

        rsTorrivoNative tn2 = load();
        rank = tn2.lss(0).logicalRank(0);
        assertEquals(3, rank.numberOfVolumes());
        assertTrue(rank.volume(2).volumeProtected());
        assertEquals(lFree - 5000L * 2048 * 7 / 6, rank.lFreeSpace, 1);
        assertEquals(2, ((rsFCPort) tn2.bay(0).adapterCard(0).port(1)).topology());
        rsDiskArray array = (rsDiskArray) loopA(tn2).diskGroup(1);
        assertEquals(2, array.width());
        assertSame(tn2.lss(0), array.logicalRank().owner());
        assertEquals(2, tn2.pnConfig().numberOfPagers());
    }
}
