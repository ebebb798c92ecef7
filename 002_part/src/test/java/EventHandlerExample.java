import com.ibm.storage.ess.ni.application.event.NIEvent;

// Plays the host program's part: creates an EventHandler with a connection pool handle and passes
// a few events, one at a time. The native side records each one (see stubs/ni).
public class EventHandlerExample {
   public static void main(String[] args) {
      EventHandler handler = new EventHandler(7);
      String[] events = { "volume 1000 created", "host linux01 added", "port I0000 topology changed" };
      for (int i = 0; i < events.length; i++) {
         System.out.println("host: passing " + events[i]);
         handler.process(new NIEvent(events[i]));
      }
   }
}
