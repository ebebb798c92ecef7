/*
 * Stand-in for the storage machine's intranode message output stream (native
 * on the machine, not in this tree).  It collects one message and sends it
 * whole over the loopback connection of rsIntranodeComm_J on close(); a
 * negative close code aborts the message, nothing is sent.
 */
package torrivo.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class rsOutputStreamIntranode_J extends OutputStream {
  private Socket                  socConn;      // Connection of the session
  int                             iSessionID;   // Session of the message
  boolean                         bSent;        // TRUE = message was sent
  private ByteArrayOutputStream   baosMsg;      // Message collected so far

  rsOutputStreamIntranode_J(Socket socConn, int iSessionID) {
    this.socConn = socConn;
    this.iSessionID = iSessionID;
    this.bSent = false;
    this.baosMsg = new ByteArrayOutputStream();
  }

  public void write(int iByte) throws IOException {
    this.baosMsg.write(iByte);
  }

  public void write(byte[] abData, int iOff, int iLen) throws IOException {
    this.baosMsg.write(abData, iOff, iLen);
  }

  /*****************************************************************************
   *  Sends the message.
   */
  public void close() throws IOException {
    close(0);
  }

  /*****************************************************************************
   *  Ends the message: a code of 0 or more sends it, a negative one drops it.
   *  Later calls do nothing.
   */
  public void close(int iRC) throws IOException {
    DataOutputStream   dosConn;

    if (this.baosMsg == null) {
      return;
    }
    try {
      if (iRC >= 0) {
        dosConn = new DataOutputStream(this.socConn.getOutputStream());
        dosConn.writeInt(this.baosMsg.size());
        this.baosMsg.writeTo(dosConn);
        dosConn.flush();
        this.bSent = true;
      }
    }
    finally {
      this.baosMsg = null;
    }
  }
}
