/*
 * Stand-in for the storage machine's intranode message link, server side
 * (native on the machine, not in this tree).  It listens on a loopback port
 * (the one given, or a free one when 0) and publishes it in the shared block
 * (rsGateKeeper, key ipc.<name>).  Only one server may own a name: the
 * constructor throws while the block names an owner, which is how the main
 * Information Server is chosen; rsGateKeeper.destroyMemory() (-force) frees
 * it.  The native side's web-server monitor is not started here: a web front
 * finds the endpoint in the block like any client.
 */
package torrivo.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Enumeration;

public class rsIntranodeServer_J extends rsIntranodeComm_J {
  private int                 iQueue;           // Listening queue length
  private ServerSocket        ssListen;         // Endpoint
  private volatile boolean    bBreak;           // TRUE = end the pending accept
  private volatile boolean    bMonitor;         // TRUE = monitor thread may run

  /*****************************************************************************
   *  Creates the endpoint strName.  Throws when a server already owns it.
   */
  public rsIntranodeServer_J(String strName, String strDesc, int iPort,
                             int iQueue, int iShmReq) throws Exception {
    super(strName, strDesc, iPort, iQueue, iShmReq);
    this.iQueue = iQueue;
    open();
  }

  private void open() throws Exception {
    ServerSocket   ssNew = new ServerSocket(this.iPort, this.iQueue,
                                            InetAddress.getLoopbackAddress());

    if (!rsGateKeeper.claim("ipc." + this.strName,
                            String.valueOf(ssNew.getLocalPort()))) {
      ssNew.close();
      throw new Exception("Intranode endpoint " + this.strName +
                          " is owned by a running server.");
    }
    ssNew.setSoTimeout(250);
    this.ssListen = ssNew;
  }

  /*****************************************************************************
   *  Returns the handle of the endpoint: its port.
   */
  public long nativeObject() {
    return(this.ssListen.getLocalPort());
  }

  /*****************************************************************************
   *  Tells whether the endpoint listens and is the one published.
   */
  public boolean lifeSign() {
    try {
      return(!this.ssListen.isClosed() &&
             String.valueOf(this.ssListen.getLocalPort()).equals(
                 rsGateKeeper.get("ipc." + this.strName)));
    }
    catch(Exception e) {
      return(false);
    }
  }

  /*****************************************************************************
   *  Waits until a client sends a request and returns its session ID.
   *  Throws when break_accept() was called.
   */
  public int accept() throws Exception {
    Socket            socConn = null;
    DataInputStream   disConn;
    int               iSessionID;

    while (socConn == null) {
      if (this.bBreak) {
        this.bBreak = false;
        throw new InterruptedIOException("Accept broken.");
      }
      try {
        socConn = this.ssListen.accept();
      }
      catch(SocketTimeoutException e) { }
    }
    disConn = new DataInputStream(socConn.getInputStream());
    iSessionID = disConn.readInt();
    disConn.readInt();                          // Transaction ID
    closeSession(iSessionID);
    this.htSessions.put(Integer.valueOf(iSessionID), socConn);
    return(iSessionID);
  }

  /*****************************************************************************
   *  Makes the pending (or else the next) accept throw.
   */
  public void break_accept() {
    this.bBreak = true;
  }

  /*****************************************************************************
   *  Returns a stream for the reply to a session; it is sent on close.
   */
  public OutputStream acquireOutputStream(int iTransID, int iSessionID)
  throws Exception {
    Socket   socConn = (Socket)this.htSessions.get(Integer.valueOf(iSessionID));

    if (socConn == null) {
      throw new IOException("No connection for session " + iSessionID + ".");
    }
    return(new rsOutputStreamIntranode_J(socConn, iSessionID));
  }

  /*****************************************************************************
   *  Releases a reply stream.  Once a reply was sent the session's connection
   *  ends; an aborted one keeps it for the next try.
   */
  public void releaseOutputStream(OutputStream osMsg) throws Exception {
    if (((rsOutputStreamIntranode_J)osMsg).bSent) {
      closeSession(((rsOutputStreamIntranode_J)osMsg).iSessionID);
    }
  }

  /*****************************************************************************
   *  Drops the pending requests and a pending break of accept.
   */
  public void scrub_queues() {
    Enumeration   enSessions = this.htSessions.keys();

    while (enSessions.hasMoreElements()) {
      closeSession(((Integer)enSessions.nextElement()).intValue());
    }
    this.bBreak = false;
  }

  /*****************************************************************************
   *  Shows the respawn counter of the server in the shared block.
   */
  public void set_respawnCnt(int iCount) {
    try { rsGateKeeper.put("respawnCnt", String.valueOf(iCount), false); }
    catch(Exception e) { }
  }

  /*****************************************************************************
   *  Rebuilds the endpoint: closes it with its sessions and creates it anew.
   */
  public void reinit() throws Exception {
    scrub_queues();
    this.ssListen.close();
    try { rsGateKeeper.put("ipc." + this.strName, null, false); }
    catch(Exception e) { }
    open();
  }

  /********************* MONITOR **********************************************/

  public boolean monitorIsRunning() {
    return(this.bMonitor);
  }

  public void setMonitorRunning(boolean bRunning) {
    this.bMonitor = bRunning;
  }

  /*****************************************************************************
   *  Tells whether a web front can find the endpoint in the shared block.
   */
  public boolean webServerIsUp() {
    return(lifeSign());
  }

  /*****************************************************************************
   *  Publishes the endpoint in the shared block again.
   */
  public void tryContact(long lEndpoint) throws Exception {
    rsGateKeeper.put("ipc." + this.strName, String.valueOf(lEndpoint), false);
  }

  /*****************************************************************************
   *  The loopback link carries no control notices.
   */
  public void receiveControlNotices(long lEndpoint) {
  }
}
