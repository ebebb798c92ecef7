/*
 * Stand-in for the storage machine's web server and the CGIs it runs for
 * remote clients (com.ibm.storage.ess.torrivo.TorrivoComm); the machine's own
 * are not in this tree.  It serves HTTP and HTTPS on loopback, the ports of
 * the system properties torrivo.front.port (default 80) and
 * torrivo.front.sslport (default 443); HTTPS uses a self-signed certificate
 * made at start with the JDK's keytool.  Each CGI asks for Basic
 * authentication against the machine's user accounts
 * (rsTorrivoNative.checkUser, so the machine file of torrivo.machine.file):
 *   /cgi/rsSsctrl/SpGetSrvrInfo  hands out a session ID and a token, kept in
 *                                the shared block (rsGateKeeper);
 *   /cgi/ibminfotransfer{,c,a,o} take the hex-encoded request of a known
 *                                token, stamp the CGI's auth level (0, 4, 8,
 *                                16) into its third int and relay it to the
 *                                running Information Server over the
 *                                intranode link "IPC1"; the server's reply
 *                                (three ints and the response) is returned
 *                                as application/octet-stream, a failed relay
 *                                as status 1024 + the step that failed.
 */
package torrivo.server;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import torrivo.info.rsTorrivoNative;
import torrivo.tools.rsObjectCompressor;

public class rsWebFront {
  private static final String strCgiInfo = "/cgi/rsSsctrl/SpGetSrvrInfo",
                              strCgiTransfer = "/cgi/ibminfotransfer";
  private static final String[] astrLevels = { "", "c", "a", "o" };   // CGI name ends
  private static final int[]  aiLevels = { 0, 4, 8, 16 };             // and their auth levels
  private static final String strStorePwd = "rsWebFront";

  HttpServer            hsPlain;                // HTTP server
  HttpsServer           hsSecure;               // HTTPS server
  private SecureRandom  srTokens;               // Source of tokens

  /*****************************************************************************
   *  Starts the web front on loopback; a port of 0 takes a free one.
   */
  public rsWebFront(int iPort, int iSslPort) throws Exception {
    InetAddress   iaLoop = InetAddress.getLoopbackAddress();

    this.srTokens = new SecureRandom();
    this.hsPlain = HttpServer.create(new InetSocketAddress(iaLoop, iPort), 16);
    this.hsSecure = HttpsServer.create(new InetSocketAddress(iaLoop, iSslPort), 16);
    this.hsSecure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
    serve(this.hsPlain);
    serve(this.hsSecure);
  }

  public static void main(String[] args) throws Exception {
    rsWebFront   wfFront = new rsWebFront(Integer.getInteger("torrivo.front.port", 80).intValue(),
                                          Integer.getInteger("torrivo.front.sslport", 443).intValue());

    System.out.println("Web front on " + wfFront.hsPlain.getAddress() + " (HTTP) and " +
                       wfFront.hsSecure.getAddress() + " (HTTPS).");
  }

  /*****************************************************************************
   *  Stops both servers.
   */
  public void stop() {
    this.hsPlain.stop(0);
    this.hsSecure.stop(0);
  }

  private void serve(HttpServer hsServer) {
    rsCgi   cgiNext = new rsCgi(0, false);
    int     iNdx;

    hsServer.createContext(strCgiInfo, cgiNext).setAuthenticator(cgiNext);
    for (iNdx = 0; iNdx < aiLevels.length; iNdx++) {
      cgiNext = new rsCgi(aiLevels[iNdx], true);
      hsServer.createContext(strCgiTransfer + astrLevels[iNdx], cgiNext).setAuthenticator(cgiNext);
    }
    hsServer.setExecutor(Executors.newCachedThreadPool());
    hsServer.start();
  }

  /*****************************************************************************
   *  A CGI with its realm: the user's type must grant the CGI's auth level.
   *  View (0) takes any type; 4, 8 and 16 take a type with the bit of
   *  configuration (2), administration (4) or operation (8).
   */
  class rsCgi extends BasicAuthenticator implements HttpHandler {
    int       iLevel;                           // Auth level of the CGI
    boolean   bTransfer;                        // TRUE = ibminfotransfer*

    rsCgi(int iLevel, boolean bTransfer) {
      super("Torrivo" + iLevel);
      this.iLevel = iLevel;
      this.bTransfer = bTransfer;
    }

    public boolean checkCredentials(String strUser, String strPwd) {
      int   iType = rsTorrivoNative.checkUser(strUser, strPwd);

      return((iType > 0) && ((this.iLevel == 0) || ((iType & (this.iLevel / 2)) != 0)));
    }

    public void handle(HttpExchange hexCgi) throws IOException {
      if (this.bTransfer) {
        transfer(hexCgi, this.iLevel);
      }
      else {
        serverInfo(hexCgi);
      }
    }
  }

  /*****************************************************************************
   *  SpGetSrvrInfo: a new session ID and token, or 503 when no Information
   *  Server runs.
   */
  private void serverInfo(HttpExchange hexCgi) throws IOException {
    String   strTok = Long.toHexString(this.srTokens.nextLong());
    int      iSessionID;

    try {
      iSessionID = rsGateKeeper.assignSessionID();
      rsGateKeeper.addToken(strTok);
    }
    catch(Exception e) {
      reply(hexCgi, 503, null, null);
      return;
    }
    reply(hexCgi, 200, "text/plain", ("StatusCode=0\nStatusData=\nSessionId=" + iSessionID +
          "\nUser=" + hexCgi.getPrincipal().getUsername() + "\nToken=" + strTok +
          "\nPortSsl=" + this.hsSecure.getAddress().getPort() + "\n").getBytes());
  }

  /*****************************************************************************
   *  ibminfotransfer*: relays the request with the CGI's auth level.
   */
  private void transfer(HttpExchange hexCgi, int iLevel) throws IOException {
    int                  iSessionID = 0,
                         iTransID = 0,
                         iStatus = 1026;        // 1024 + the relay step that failed
    Object               objReq;
    String               strTok;
    rsIntranodeComm_J    icInfo = null;
    OutputStream         osRelay;
    ObjectInputStream    oisReq;
    ObjectOutputStream   oosRelay;
    byte[]               abReply;

    try {
      oisReq = new ObjectInputStream(new rsInputStreamPrintableHex(
                 new InputStreamReader(hexCgi.getRequestBody(), "US-ASCII")));
      iSessionID = oisReq.readInt();
      iTransID = oisReq.readInt();
      oisReq.readInt();
      objReq = oisReq.readObject();
      strTok = ((rsRequest)((objReq instanceof rsObjectCompressor) ?
                            ((rsObjectCompressor)objReq).getObject() : objReq)).token();
      iStatus = 1025;
      if (!Arrays.asList(rsGateKeeper.tokenMap()).contains(strTok)) {
        reply(hexCgi, 401, null, null);
        return;
      }
      rsGateKeeper.addToken(strTok);
      icInfo = new rsIntranodeComm_J("IPC1", "Torrivo Web Front", 0, 0, 0);
      osRelay = icInfo.acquireOutputStream(iTransID, iSessionID);
      iStatus = 1027;
      oosRelay = new ObjectOutputStream(osRelay);
      oosRelay.writeInt(iSessionID);
      oosRelay.writeInt(iTransID);
      oosRelay.writeInt(iLevel);
      oosRelay.writeObject(objReq);
      oosRelay.flush();
      osRelay.close();
      iStatus = 1028;
      abReply = icInfo.acquireInputStream(iTransID, iSessionID).readAllBytes();
    }
    catch(Exception e) {
      ByteArrayOutputStream   baosReply = new ByteArrayOutputStream();
      ObjectOutputStream      oosReply = new ObjectOutputStream(baosReply);

      oosReply.writeInt(iSessionID);
      oosReply.writeInt(iTransID);
      oosReply.writeInt(iStatus);
      oosReply.close();
      abReply = baosReply.toByteArray();
    }
    finally {
      if (icInfo != null) {
        icInfo.closeSession(iSessionID);
      }
    }
    reply(hexCgi, 200, "application/octet-stream", abReply);
  }

  private static void reply(HttpExchange hexCgi, int iCode, String strType,
                            byte[] abBody) throws IOException {
    if (strType != null) {
      hexCgi.getResponseHeaders().set("Content-Type", strType);
    }
    hexCgi.sendResponseHeaders(iCode, (abBody == null) ? -1 : abBody.length);
    if (abBody != null) {
      hexCgi.getResponseBody().write(abBody);
    }
    hexCgi.close();
  }

  /*****************************************************************************
   *  The TLS context of a new self-signed certificate for the loopback name,
   *  made by keytool into a temporary key store.
   */
  private static SSLContext sslContext() throws Exception {
    File                fdStore = File.createTempFile("rsWebFront", ".p12");
    KeyStore            ksFront = KeyStore.getInstance("PKCS12");
    KeyManagerFactory   kmfFront = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    SSLContext          scFront = SSLContext.getInstance("TLS");
    FileInputStream     fisStore;

    fdStore.delete();
    fdStore.deleteOnExit();
    if (new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                           "-genkeypair", "-keyalg", "RSA", "-alias", "front", "-validity", "3650",
                           "-dname", "CN=" + InetAddress.getLoopbackAddress().getHostName(),
                           "-storetype", "PKCS12", "-keystore", fdStore.getPath(),
                           "-storepass", strStorePwd).inheritIO().start().waitFor() != 0) {
      throw new Exception("keytool could not make the certificate.");
    }
    fisStore = new FileInputStream(fdStore);
    try {
      ksFront.load(fisStore, strStorePwd.toCharArray());
    }
    finally {
      fisStore.close();
    }
    kmfFront.init(ksFront, strStorePwd.toCharArray());
    scFront.init(kmfFront.getKeyManagers(), null, null);
    return(scFront);
  }
}
