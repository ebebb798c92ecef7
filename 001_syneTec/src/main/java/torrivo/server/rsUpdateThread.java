/*
 * Refreshes the owner's native info object in the background. It clones isOwner.snInfo and runs
 * update on the clone with the category flags, mode and integer parameter. A static lock shared by
 * all instances lets only one update run at a time. On success the clone replaces the owner's
 * object under the owner's lock; on a nonzero return code a formatted warning goes to the error
 * stream and the log.
 */
package torrivo.server;

import torrivo.info.rsTorrivoNative;

class rsUpdateThread extends Thread {
   private rsInfoServer isOwner;
   private int          iFlags, iIntVal;
   private String       strMsg;
   private short        sUpd;
   private int          iRC;
   /**
    * Static, so it serialises updates across every rsUpdateThread instance.
    */
   private static final Short sLock = new Short((short)0);
   private boolean      bPending;

   rsUpdateThread(rsInfoServer isOwner, int iFlags,
                  String strMsg, int iIntVal)
//==============================================================================
   {
      this.isOwner = isOwner;
      this.iFlags  = iFlags;
      this.strMsg  = strMsg;
      this.iIntVal = iIntVal;
      this.sUpd    = 1;
      this.bPending = true;
      // Stays -1 until update returns.
      iRC = -1;
   }

   public int returnCode()
//==============================================================================
   {
      return iRC;
   }

   public int updateCategories()
//==============================================================================
   {
      return iFlags;
   }

   public int integerParm()
//==============================================================================
   {
      return iIntVal;
   }

   public boolean isPending()
//==============================================================================
   {
      // True until run acquires the lock, so callers can tell an update is still queued.
      return bPending;
   }

   public void updateAlways()
//==============================================================================
   {
      // Switches the update mode from 1 to 0; it must be called before start to take effect.
      sUpd = 0;
   }

   public void run()
//==============================================================================
   {
      if (isOwner.bVerbose)
         System.out.println("   Updating Info Objects...");
      synchronized(sLock) {
         bPending = false;
         rsTorrivoNative rsn = (rsTorrivoNative)isOwner.snInfo.clone();
         // clone for background update
         if (isOwner.bVerbose)
            System.out.println("      (cloning complete)");

         // Working on a clone leaves the owner's current object unchanged if the update fails.
         iRC = rsn.update(iFlags, sUpd, false, null, iIntVal);

         if (iRC != 0) {
            if (isOwner.psErrOut != null)
               isOwner.psErrOut.println(rsInfoServer.getText(strMsg,
                         String.valueOf(iFlags),
                         String.valueOf(iRC)));
            isOwner.logObj.addLogEntry((short)0, 'W',
                                    rsInfoServer.getText(strMsg,
                                    String.valueOf(iFlags),
                                    String.valueOf(iRC)));
         }
         else {
            if (isOwner.bVerbose)
               System.out.println("      (update complete for type "+iFlags+", mode "+sUpd+")");
            synchronized(isOwner) {
               isOwner.snInfo = rsn; // replace native object in server
            }
            // Flag 0x800 also pushes the new performance statistics to dcStats.
            if ((iFlags & 0x800) != 0)
               isOwner.dcStats.setParms(rsn.performanceStats());
         }
      }
      if (isOwner.bVerbose)
         System.out.println("   ...updates completed.");
   }
}
