package syneTec.services;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import torrivo.server.rsWebFront;

// The whole chain the services reach, as a class rule: the web front in this JVM (on the default
// HTTP port the library uses), the Information Server as a child process, and the machine stand-in
// on a copy of the example machine file in a temporary folder.
public class Chain extends ExternalResource {

    static final Path EXAMPLE = Paths.get("../stubs/machine/example-machine.txt");

    final TemporaryFolder tmp = new TemporaryFolder();
    File machine;
    private Process server;
    private rsWebFront front;

    @Override
    protected void before() throws Throwable {
        tmp.create();
        machine = new File(tmp.getRoot(), "machine.txt");
        File out = new File(tmp.getRoot(), "server.out");
        System.setProperty("torrivo.shm.dir", tmp.getRoot().getPath());
        System.setProperty("torrivo.machine.file", machine.getPath());
        restoreMachine();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                new File("target/classes").getAbsolutePath(), "-Dtorrivo.shm.dir=" + tmp.getRoot(),
                "-Dtorrivo.machine.file=" + machine, "torrivo.server.rsInfoServer")
                .directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(out).start();
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(out.toPath())).contains("has started"); i++) {
            Thread.sleep(100);
        }
        front = new rsWebFront(80, 0);
    }

    @Override
    protected void after() {
        front.stop();
        server.destroy();
        try {
            server.waitFor();
        } catch (InterruptedException e) {
        }
        tmp.delete();
    }

    // puts the example machine file back
    void restoreMachine() throws Exception {
        Files.copy(EXAMPLE, machine.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    String machineFile() throws Exception {
        return new String(Files.readAllBytes(machine.toPath()));
    }
}
