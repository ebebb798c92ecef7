/*
 * Serves one client request that arrives on an intranode session. It reads the request header and
 * object from the intranode input stream and runs the request on an rsProcessThread. While that
 * thread is alive it relays progress updates or 15-second heartbeats, then sends the final
 * response through the intranode output stream. For a response with nonzero type, null info and
 * zero response code, it opens a ServerSocket on a free port and reports the port in that
 * response. It then waits for the client to connect and resends the response over that socket.
 * Failures raise an error bit on the parent link, and cleanUp runs in every case.
 */
package torrivo.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import torrivo.tools.rsObjectCompressor;
import torrivo.tools.rsProgress;

class rsServerThread extends Thread {
   private rsServerLink              slParent;
   private rsIntranodeServer_J       nsIntranode;
   /**
    * iStatResponse goes into every header. It becomes 2 before monitoring starts and is reset to 0
    * whenever a non-null object is sent, so only a null final response carries status 2.
    */
   private int                       iSessionID, iTransID, iStatResponse;
   private InputStream               uisRead;
   private ObjectInputStream         oisRead;
   private rsOutputStreamIntranode_J uosWrite;
   private ObjectOutputStream        oosWrite;
   private Date                      dTimeOfRecord;
   private ThreadGroup               tgGroup;
   private int                       iThrdNm;
   private rsProcessThread           rptProc;
   private ServerSocket              ssoc;
   private Socket                    socComm;

   /**
    * Bit of the header's authorization int that marks an ex session; the authorization level is
    * the separate mask 0x1C.
    */
   private static final int          statusExSession = 0x20;
   private static final int          warningNullResponse = 2;
   private static final int          RETRY_STATUS_CODE = 999;

   /**
    * Only stores state; no I/O happens until run.
    */
   rsServerThread(rsServerLink slParent, rsIntranodeServer_J nsIntranode,
                  int iSessionID, ThreadGroup tgGroup, int iThrdNm)
//==============================================================================
   {
      super(tgGroup, "rsServerThread-"+iThrdNm);
      this.slParent    = slParent;
      this.nsIntranode = nsIntranode;
      this.iSessionID = iSessionID;
      iStatResponse = 0;
      iTransID = 0;
      uisRead     = null;
      oisRead     = null;
      uosWrite    = null;
      oosWrite    = null;
      this.tgGroup = tgGroup;
      this.iThrdNm = iThrdNm;
      rptProc = null;
      ssoc = null;
      socComm = null;
      dTimeOfRecord = new Date();
   }

   /**
    * Set at construction and reset once the request stream has been opened in run.
    */
   public final Date timeOfRecord()
//==============================================================================
   {
      return dTimeOfRecord;
   }

   public void run()
//==============================================================================
   {
      Object    objReq, objResp, objParm;
      int       i, iErrorCode;
      String    sProcThread;
      boolean   bResponseComp, bExSession;
      SimpleDateFormat formatter = new SimpleDateFormat ("yyyyy/MM/dd  HH:mm:ss z");

      objReq   = null;
      objResp  = null;
      objParm  = null;
      bResponseComp = false;
      try {
         try {
            // The read order must match what the client writes: session ID (discarded),
            // transaction ID, authorization int, then the request object.
            uisRead = nsIntranode.acquireInputStream(0, iSessionID);
            oisRead = new ObjectInputStream(uisRead);
            dTimeOfRecord = new Date();
            oisRead.readInt(); // Session ID
            iTransID = oisRead.readInt();
            i = oisRead.readInt(); // authorization level info
            objReq = oisRead.readObject();
         }
         catch (Exception e) {
            System.out.println("<###> " +
                               formatter.format(Calendar.getInstance().getTime()) + " " +
                               Thread.currentThread().getName() + " " +
                               " rsServerLink >>>>> Read  (Exception)  "
                              );
            e.printStackTrace();
            throw e;
         }
         // oisRead is nulled after closing so cleanUp does not close it a second time.
         nsIntranode.releaseInputStream(uisRead);
         oisRead.close();
         oisRead = null;
         // A compressed request makes the response eligible for compression too.
         if (objReq instanceof rsObjectCompressor) {
            objReq = ((rsObjectCompressor)objReq).getObject();
            bResponseComp = true;
         }
         ((rsRequest)objReq).setAuthLevel(i & 0x1C);
         bExSession = ((i & statusExSession) != 0);
         if (bExSession)
            ((rsRequest)objReq).setExSession(true);
         rptProc = new rsProcessThread(slParent, objReq, tgGroup, iThrdNm);
         sProcThread = rptProc.getName();
         // The monitor is held from start until wait releases it, so any notify on rptProc made
         // inside its monitor lands while this thread waits. The wait also ends when the process
         // thread terminates, or after 30 s. The progress notifier is then looked up by the
         // process thread's name.
         synchronized (rptProc) {
            rptProc.start();
            try { rptProc.wait(30000); }
            catch (InterruptedException ie) {}
            if (slParent.progressProvider() != null)
               objParm = slParent.progressProvider().getProgressNotifier(sProcThread);
         }
         iStatResponse = warningNullResponse;
         // Progress is relayed only when a notifier was found; waitForCompletion covers whatever
         // time remains with heartbeats.
         if (objParm != null)
            monitorProgress(rptProc, sProcThread, objParm);
         waitForCompletion(rptProc);
         objResp = rptProc.getResponse();
         sendToClient(objResp, rptProc, bResponseComp);
      }
      catch (Exception e) {
         e.printStackTrace();
         // Code 4 means the request was never read; code 8 means it failed later.
         iErrorCode = (objReq == null ? 4 : 8);

         slParent.infoProvider().errorNotification(iErrorCode, e);
         // The parent's status is a bit set, so codes from several threads accumulate.
         synchronized (slParent) {
            slParent.iStatus |= iErrorCode; // raise error flag in server
         }
         return; // set the flag and return with no fuss, no muss
      }
      finally {
         cleanUp();
      }
   }

   /**
    * Joins in 15-second slices and sends a heartbeat after each slice in which the process thread
    * is still running.
    */
   private void waitForCompletion(Thread rptProc) throws Exception
//==============================================================================
   {
      while (rptProc.isAlive()) {
         try { rptProc.join(15000); } // wait no longer than quarter-minute
         catch (InterruptedException ie) {}
         if (rptProc.isAlive())
            sendHeartbeat(rptProc);
      }
   }

   /**
    * Each pass waits up to 15 s for a notify on the notifier, then fetches the latest progress
    * object. The loop stops when the process thread ends or no progress object is returned.
    */
   private void monitorProgress(Thread rptProc, String sProcThread,
                                Object objParm) throws Exception
//==============================================================================
   {
      rsProgress rpgs = null;
      do {
         synchronized (objParm) {
            try { objParm.wait(15000); }
            catch (InterruptedException ie) {}
            rpgs = slParent.progressProvider().getProgressObj(sProcThread);
         }
         if (rptProc.isAlive() && rpgs != null)
            sendToClient(rpgs, rptProc, false);
      } while (rptProc.isAlive() && rpgs != null);
   }

   private void sendHeartbeat(Thread rptProc) throws Exception
//==============================================================================
   {
      sendToClient(new rsResponse(-1, 0, null, null), rptProc, false);
   }

   /**
    * Stamps session and transaction IDs on rsResponse objects and converts rsProgress into an
    * rsResponse carrying a copy of its data. After one write on the intranode stream, nsIntranode
    * is set to null. Later calls therefore write only when a secondary socket and its stream
    * exist, and otherwise send nothing.
    */
   private void sendToClient(Object objResp, Thread rptProc, boolean bCompressOK)
//==============================================================================
         throws Exception
   {
      Object   objParm;

      objParm = null;
      if (objResp != null) {
         iStatResponse = 0;

         if (objResp instanceof rsProgress)
            objResp = new rsResponse(-1,
                                     0, null, ((rsProgress)objResp).copyData());

         if (objResp instanceof rsResponse) {
            ((rsResponse)objResp).setSessionID(iSessionID);
            ((rsResponse)objResp).setTransID(iTransID);
         }
      }
      if (nsIntranode != null) {
         // The same five-part test appears again after the write; it decides whether the response
         // must also go over a direct socket.
         if (objResp != null &&
             objResp instanceof rsResponse &&
             ((rsResponse)objResp).type() != 0 &&
             ((rsResponse)objResp).info() == null &&
             ((rsResponse)objResp).responseCode() == 0) {
            // Port 0 lets the system choose a free port, which the client learns from the
            // response.
            ssoc = new ServerSocket(0);
            ((rsResponse)objResp).setPort(ssoc.getLocalPort());
         }
         // Compression needs a compressed request and non-null info; the cast assumes the response
         // is an rsResponse.
         if (bCompressOK && objResp != null && ((rsResponse)objResp).info() != null) {
            objParm = new rsObjectCompressor();
            ((rsObjectCompressor)objParm).setObject(objResp);
         }
         else
            objParm = objResp;

         try {
            // Header layout: session ID, transaction ID and status as ints, then the response
            // object, plain or compressed.
            uosWrite = (rsOutputStreamIntranode_J) nsIntranode.acquireOutputStream(iTransID, iSessionID);
            oosWrite = new ObjectOutputStream(uosWrite);
            oosWrite.writeInt(iSessionID); // always send the session ID ********************************************
            oosWrite.writeInt(iTransID); // always send the transaction ID ********************************************
            oosWrite.writeInt(iStatResponse); // always send the response status *****************************************
            oosWrite.writeObject(objParm); // packaged response
            oosWrite.flush(); // just to make sure...
            uosWrite.close(); // just to make sure...
         }
         catch (Exception e) {
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyyy/MM/dd  HH:mm:ss z");
            System.out.println("\n<###> " +
                               formatter.format(Calendar.getInstance().getTime()) + " " +
                               Thread.currentThread().getName() + " " +
                               " rsServerLink >>>>> Java I/O Exception -- Attempting to retry the write"
                              );
            e.printStackTrace();
            // The partial write is aborted and the stream released; the whole message is then
            // written once more. A second failure propagates to run.
            uosWrite.close(-1); // just to terminate the write and junk it
            nsIntranode.releaseOutputStream(uosWrite); // release blocked write
            uosWrite = (rsOutputStreamIntranode_J) nsIntranode.acquireOutputStream(iTransID, iSessionID);
            oosWrite = new ObjectOutputStream(uosWrite);
            oosWrite.writeInt(iSessionID); // always send the session ID ********************************************
            oosWrite.writeInt(iTransID); // always send the transaction ID ********************************************
            oosWrite.writeInt(iStatResponse); // always send the response status *****************************************
            oosWrite.writeObject(objParm); // packaged response
            oosWrite.flush(); // just to make sure...
            uosWrite.close(); // just to make sure...
            System.out.println("<###> " +
                               formatter.format(Calendar.getInstance().getTime()) + " " +
                               Thread.currentThread().getName() + " " +
                               " rsServerLink >>>>> Write retry successful!"
                              );
         }
         nsIntranode.releaseOutputStream(uosWrite); // release blocked write
         oosWrite = null;
         // Nulling nsIntranode sends every later call down the socket branch.
         nsIntranode = null;
         if (objResp != null &&
             objResp instanceof rsResponse &&
             ((rsResponse)objResp).type() != 0 &&
             ((rsResponse)objResp).info() == null &&
             ((rsResponse)objResp).responseCode() == 0) {
            // The recursive call finds nsIntranode null and writes the uncompressed response on
            // the new socket stream.
            createSecondarySocket(ssoc, rptProc);
            sendToClient(objResp, rptProc, false);
         }
      }
      else
         if (socComm != null && oosWrite != null)
            try {
               // A write timeout on the secondary socket is ignored, and that message is dropped.
               oosWrite.writeObject(objResp); // packaged response
               oosWrite.flush();
            }
            catch(InterruptedIOException iioe) {}
   }

   /**
    * accept times out every 60 s and retries as long as the process thread is alive. If the thread
    * dies before the client connects, no stream is created.
    */
   private void createSecondarySocket(ServerSocket ssoc, Thread rptProc) throws Exception
//==============================================================================
   {
      if (socComm == null) {
         ssoc.setSoTimeout(60000);
         do {
            try {
               socComm = ssoc.accept();
            }
            catch (InterruptedIOException iioe) {}
         } while (rptProc.isAlive() && socComm == null);
      }
      if (socComm != null) {
         // The 15 s socket timeout applies to the later writes made in sendToClient.
         socComm.setSoTimeout(15000);
         oosWrite = new ObjectOutputStream(socComm.getOutputStream());
      }
   }

   private void cleanUp()
//==============================================================================
   {
      // Each resource is closed in its own try so one failure does not leave the others open.
      try { if (oisRead != null) oisRead.close(); }
      catch (IOException ioe) {}
      try { if (oosWrite != null) oosWrite.close(); }
      catch (IOException ioe) {}
      try { if (socComm != null) socComm.close(); }
      catch (IOException ioe) {}
      try { if (ssoc != null) ssoc.close(); }
      catch (IOException ioe) {}
      oisRead  = null;
      oosWrite = null;
      socComm  = null;
      ssoc     = null;
   }
}
