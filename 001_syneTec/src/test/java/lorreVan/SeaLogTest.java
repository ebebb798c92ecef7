/*
 * Runs SeaLog against a temporary directory and checks three things. An entry must land in
 * log/torrivo.log under the set directory, with its level and a TORRIVO tag. A write past the size
 * limit must move the old file to .bak and start a new log. An entry below the set level must be
 * dropped.
 */
package lorreVan;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SeaLogTest {

    @Test
    public void writesUnderLogDirAndRotatesPastLimit() throws Exception {
        File dir = Files.createTempDirectory("sealog").toFile();
        SeaLog.setLogDir(dir.getPath());
        SeaLog.setLogLevel(SeaLog.LOG_LEVEL_INFO);
        // The test expects a limit of 1, together with the 2100 character entry below, to force a
        // rotation before the next write.
        SeaLog.setMaxLogSize(1);
        SeaLog.writeLog(SeaLog.LOG_LEVEL_ERR, "first");
        File log = new File(dir, "log" + File.separator + "torrivo.log");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains(" ERR TORRIVO first"));

        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 2100; i++) big.append('x');
        SeaLog.writeLog(SeaLog.LOG_LEVEL_INFO, big.toString());
        SeaLog.writeLog(SeaLog.LOG_LEVEL_INFO, "after");
        File bak = new File(log.getPath() + ".bak");
        assertTrue(bak.exists());
        assertTrue(new String(Files.readAllBytes(bak.toPath())).contains("first"));
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("INFO TORRIVO after"));

        SeaLog.setLogLevel(SeaLog.LOG_LEVEL_ERR);
        SeaLog.writeLog(SeaLog.LOG_LEVEL_WARN, "dropped");
        assertFalse(new String(Files.readAllBytes(log.toPath())).contains("dropped"));
        // SeaLog settings are static, so the limit is set back to 10240 to keep it from carrying
        // over into later tests.
        SeaLog.setMaxLogSize(10240);
    }
}
