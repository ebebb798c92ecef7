/*
 * A logger whose error file was last changed two days ago moves that file to a dated name on its
 * first new entry and starts the live file afresh, and a long entry is written one line per text
 * line.
 */
package torrivo.server;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class rsLoggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void entriesOfANewDayMoveTheOldFileToADatedOne() throws Exception {
        File fErr = new File(tmp.getRoot(), "wuiErrors");
        FileWriter fw = new FileWriter(fErr);
        fw.write("E 2000/01/01 10:00:00 old\n");
        fw.close();
        // Two days back puts the last change on an earlier day, which triggers the move.
        fErr.setLastModified(System.currentTimeMillis() - 2 * 86400000L);

        rsLogger log = new rsLogger(fErr.getPath(), new File(tmp.getRoot(), "wuiActivity").getPath(), "p");
        log.addLogEntry(log.errLog, 'W', "new");
        log.addLongLogEntry(log.actLog, 'E', "one\ntwo");

        // Exactly one file in the folder passes rsLogFilter for wuiErrors: the moved one.
        assertEquals(1, tmp.getRoot().list(new rsLogFilter("wuiErrors")).length);
        String strErr = new String(Files.readAllBytes(fErr.toPath()));
        assertTrue(strErr.matches("W \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d new\\s*"));
        assertEquals(2, Files.readAllLines(new File(tmp.getRoot(), "wuiActivity").toPath()).size());
    }
}
