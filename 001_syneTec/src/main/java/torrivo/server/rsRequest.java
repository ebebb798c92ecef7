package torrivo.server;

import java.io.Serializable;

import torrivo.info.rsInfoVector;

/**
 *  Request sent by a client to the Information Server.  The type holds the
 *  category bit mask (or 65536/131072 for changes) and the flag bits; the
 *  parameters hold the action list of a change request.
 */
public class rsRequest implements Serializable
{
  private int           iType;                  // Category and flags
  private String        strUser;                // Requesting user
  private String        strToken;               // Security token
  private rsInfoVector  ivParms;                // Action list
  private boolean       bEncrypted;             // Came through a secure path
  private int           iAuthLevel;             // Authorization level
  private boolean       bExSession;             // External session
  private int           iSessionID,             // Session of the request
                        iTransID;               // Transaction in the session
  private int           iIntParm;               // Integer parameter, -1 = none

  public rsRequest(int iType, String strUser, String strToken) {
    this.iType = iType;
    this.strUser = strUser;
    this.strToken = strToken;
    this.ivParms = null;
    this.bEncrypted = false;
    this.iAuthLevel = 0;
    this.bExSession = false;
    this.iSessionID = 0;
    this.iTransID = 0;
    this.iIntParm = -1;
  }

  public final int type() { return(this.iType); }
  public final String user() { return(this.strUser); }
  public final String token() { return(this.strToken); }
  public final rsInfoVector parms() { return(this.ivParms); }
  public final boolean encrypted() { return(this.bEncrypted); }
  public final int authLevel() { return(this.iAuthLevel); }
  public final boolean exSession() { return(this.bExSession); }
  public final int integerParm() { return(this.iIntParm); }

  public void setParms(rsInfoVector ivParms) { this.ivParms = ivParms; }
  public void setEncrypted(boolean bEncrypted) { this.bEncrypted = bEncrypted; }
  public void setAuthLevel(int iAuthLevel) { this.iAuthLevel = iAuthLevel; }
  public void setExSession(boolean bExSession) { this.bExSession = bExSession; }
  public void setSessionID(int iSessionID) { this.iSessionID = iSessionID; }
  public void setTransID(int iTransID) { this.iTransID = iTransID; }
}
