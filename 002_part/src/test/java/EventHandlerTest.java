/*
 * Points ni.eventlog at a temporary file, passes two events to a handler built with pool 3, and
 * checks the native side wrote one line per event, in order, each "pool 3: " followed by the
 * event's string form.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import com.ibm.storage.ess.ni.application.event.NIEvent;

public class EventHandlerTest {

    @Test
    public void eventsReachNativeSideInOrder() throws Exception {
        File log = File.createTempFile("nievents", ".log");
        System.setProperty("ni.eventlog", log.getPath());
        EventHandler handler = new EventHandler(3);
        NIEvent first = new NIEvent("first");
        NIEvent second = new NIEvent("second");
        handler.process(first);
        handler.process(second);
        assertEquals(Arrays.asList("pool 3: " + first, "pool 3: " + second), Files.readAllLines(log.toPath()));
        log.delete();
    }
}
