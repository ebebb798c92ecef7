// Stand-in for NIEventListener of the event API com.ibm.storage.ess.ni.application.event,
// which is not here. EventHandler implements it.
package com.ibm.storage.ess.ni.application.event;

public interface NIEventListener {
   void process(NIEvent event);
}
