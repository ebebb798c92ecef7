/*
 * Stand-in for the storage machine's intranode message link, client side
 * (native on the machine, not in this tree).  This portable version carries
 * the messages over loopback TCP: the server endpoint of a name (e.g. "IPC1")
 * publishes its port in the shared block (rsGateKeeper, key ipc.<name>); a
 * non-zero port given to the constructor is used instead.  Each transaction
 * opens a connection that starts with the session and transaction IDs; a
 * message is sent whole when its output stream is closed, as a length and
 * the bytes.
 */
package torrivo.server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;

public class rsIntranodeComm_J {
  String                strName;                // Name of the endpoint
  int                   iPort;                  // Port given to the constructor
  Hashtable             htSessions;             // Session ID -> connection

  /*****************************************************************************
   *  Opens the link to the endpoint strName.
   */
  public rsIntranodeComm_J(String strName, String strDesc, int iPort,
                           int iQueue, int iShmReq) throws Exception {
    this.strName = strName;
    this.iPort = iPort;
    this.htSessions = new Hashtable();
  }

  /*****************************************************************************
   *  Returns the handle of the endpoint: its port.
   */
  public long nativeObject() {
    return(this.iPort);
  }

  /*****************************************************************************
   *  Tells whether the endpoint is published in the shared block.
   */
  public boolean lifeSign() {
    try {
      return(rsGateKeeper.get("ipc." + this.strName) != null);
    }
    catch(Exception e) {
      return(false);
    }
  }

  /*****************************************************************************
   *  Returns a stream for a message of the transaction; it is sent on close.
   *  Every transaction gets a new connection to the endpoint.
   */
  public OutputStream acquireOutputStream(int iTransID, int iSessionID)
  throws Exception {
    String             strPort;
    int                iConnPort = this.iPort;
    Socket             socConn;
    DataOutputStream   dosConn;

    if (iConnPort == 0) {
      strPort = rsGateKeeper.get("ipc." + this.strName);
      if (strPort == null) {
        throw new IOException("No server owns " + this.strName + ".");
      }
      iConnPort = Integer.parseInt(strPort);
    }
    socConn = new Socket(InetAddress.getLoopbackAddress(), iConnPort);
    dosConn = new DataOutputStream(socConn.getOutputStream());
    dosConn.writeInt(iSessionID);
    dosConn.writeInt(iTransID);
    dosConn.flush();
    closeSession(iSessionID);
    this.htSessions.put(Integer.valueOf(iSessionID), socConn);
    return(new rsOutputStreamIntranode_J(socConn, iSessionID));
  }

  /*****************************************************************************
   *  Waits for the next message of the session and returns it as a stream.
   */
  public InputStream acquireInputStream(int iTransID, int iSessionID)
  throws Exception {
    Socket             socConn;
    DataInputStream    disConn;
    byte[]             abMsg;

    socConn = (Socket)this.htSessions.get(Integer.valueOf(iSessionID));
    if (socConn == null) {
      throw new IOException("No connection for session " + iSessionID + ".");
    }
    disConn = new DataInputStream(socConn.getInputStream());
    abMsg = new byte[disConn.readInt()];
    disConn.readFully(abMsg);
    return(new ByteArrayInputStream(abMsg));
  }

  /*****************************************************************************
   *  Releases a stream of acquireInputStream.
   */
  public void releaseInputStream(InputStream isMsg) throws Exception {
  }

  /*****************************************************************************
   *  Releases a stream of acquireOutputStream.
   */
  public void releaseOutputStream(OutputStream osMsg) throws Exception {
  }

  /*****************************************************************************
   *  Closes the connection of a session, if any.
   */
  void closeSession(int iSessionID) {
    Socket   socConn = (Socket)this.htSessions.remove(Integer.valueOf(iSessionID));

    if (socConn != null) {
      try { socConn.close(); } catch(IOException e) { }
    }
  }
}
