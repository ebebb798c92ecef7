// Stand-in for NIEvent of the event API com.ibm.storage.ess.ni.application.event,
// which is not here. EventHandler hands it to native code as it is.
package com.ibm.storage.ess.ni.application.event;

import java.util.EventObject;

public class NIEvent extends EventObject {
   public NIEvent(Object source) {
      super(source);
   }
}
