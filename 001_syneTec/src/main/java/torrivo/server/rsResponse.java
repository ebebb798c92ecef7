package torrivo.server;

import java.io.Serializable;

import torrivo.info.rsTorrivo;
import torrivo.tools.rsProgress;

/**
 *  Response of the Information Server.  An interim response (heartbeat or
 *  progress) has no info; when it carries a port the client fetches the
 *  later objects from that secondary socket.
 */
public class rsResponse implements Serializable
{
  private int           iType;                  // Type of the request
  private int           iRC;                    // Response code
  private rsTorrivo     rtInfo;                 // Requested information
  private rsProgress    prgProgress;            // Progress of the request
  private boolean       bUpdateInProgress;      // Background update started
  private int           iSessionID,             // Session of the request
                        iTransID,               // Transaction in the session
                        iPort;                  // Secondary socket, 0 = none

  public rsResponse(int iType, int iRC, rsTorrivo rtInfo, rsProgress prgProgress) {
    this.iType = iType;
    this.iRC = iRC;
    this.rtInfo = rtInfo;
    this.prgProgress = prgProgress;
    this.bUpdateInProgress = false;
    this.iSessionID = 0;
    this.iTransID = 0;
    this.iPort = 0;
  }

  public final int type() { return(this.iType); }
  public final int responseCode() { return(this.iRC); }
  public final rsTorrivo info() { return(this.rtInfo); }
  public final rsProgress getProgress() { return(this.prgProgress); }
  public final int getPort() { return(this.iPort); }

  public void setUpdateInProgress(boolean bUpdate) { this.bUpdateInProgress = bUpdate; }
  public void setSessionID(int iSessionID) { this.iSessionID = iSessionID; }
  public void setTransID(int iTransID) { this.iTransID = iTransID; }
  public void setPort(int iPort) { this.iPort = iPort; }
}
