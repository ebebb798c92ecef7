package syneTec.services;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import syneTec.exception.rsSeaException;
import syneTec.rsCachedStorServices;
import syneTec.rsDeviceInfo;
import torrivo.server.rsWebFront;

// The services against the whole chain: the web front (in this JVM, on the default HTTP port the
// library uses), the Information Server (a child process) and the machine stand-in on a copy of
// the example machine file, put back before each test.
public class SEAConfigurationServiceTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static File machine;
    static Process server;
    static rsWebFront front;
    static rsDeviceInfo dev = new rsDeviceInfo("127.0.0.1", null, "config", "configpw");
    static SEAPhysicalConfigurationService phys = new SEAPhysicalConfigurationService(dev);
    static SEALogicalConfigurationService logi = new SEALogicalConfigurationService(dev);
    static String ess = "2105.12345";

    @BeforeClass
    public static void start() throws Exception {
        machine = new File(tmp.getRoot(), "machine.txt");
        File out = new File(tmp.getRoot(), "server.out");
        System.setProperty("torrivo.shm.dir", tmp.getRoot().getPath());
        System.setProperty("torrivo.machine.file", machine.getPath());
        Files.copy(Paths.get("../stubs/machine/example-machine.txt"), machine.toPath());
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                new File("target/classes").getAbsolutePath(), "-Dtorrivo.shm.dir=" + tmp.getRoot(),
                "-Dtorrivo.machine.file=" + machine, "torrivo.server.rsInfoServer")
                .directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(out).start();
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(out.toPath())).contains("has started"); i++) {
            Thread.sleep(100);
        }
        front = new rsWebFront(80, 0);
    }

    @AfterClass
    public static void stop() throws Exception {
        front.stop();
        server.destroy();
        server.waitFor();
    }

    @Before
    public void restore() throws Exception {
        Files.copy(Paths.get("../stubs/machine/example-machine.txt"), machine.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        rsCachedStorServices.getInstance().clearInfo(dev);
    }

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
        assertEquals(Arrays.asList("dg7", "dg2", "dg1"), map(phys.getDiskGroup(ess), SEADiskGroup::getDiskGroup));
    }

    @Test
    public void listsDrives() throws Exception {
        SEADiskDrive[] ddms = phys.getDiskDriveModules(ess);
        assertEquals(18, ddms.length);
        assertEquals("DDM0001", ddms[17].getSerial());
    }

    @Test
    public void listsPorts() throws Exception {
        assertEquals(Arrays.asList("", "5005076300C58A1B", "5005076300C18A1B"), map(phys.getPorts(ess), SEAPort::getWwn));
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
}
