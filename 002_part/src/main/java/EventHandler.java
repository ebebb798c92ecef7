import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIEventListener;

public class EventHandler implements NIEventListener {
   int cConnectionPool;
   static {
      // Runs once; a missing library makes class loading fail.
      System.loadLibrary("EventHandler");
   }

   EventHandler(int cConnectionPool) {
      this.cConnectionPool = cConnectionPool;
   }

   // Handles the event in native code, using the given connection pool handle
   private native void _process(NIEvent event, int cConnectionPool);

   /**
    * Synchronized, so one handler passes events to native code one at a time.
    */
   public synchronized void process(NIEvent event) {
      _process(event, cConnectionPool);
   }
}
