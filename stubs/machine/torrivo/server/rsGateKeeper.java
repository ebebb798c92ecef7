/*
 * Stand-in for the storage machine's shared-memory control block of the
 * Information Server (native on the machine, not in this tree).  The block is
 * kept as a small properties file, so that every process on this machine sees
 * it: <dir>/rsGateKeeper.shm, where <dir> is the system property
 * torrivo.shm.dir (default java.io.tmpdir).  Access is serialized by a file
 * lock on <dir>/rsGateKeeper.lck.
 *
 * All members but the constructor are static: a client process of
 * rsInfoServer has no instance (its gkShared stays null) and still reads and
 * writes the block through it.
 */
package torrivo.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class rsGateKeeper {
  public boolean        bOwner;                 // TRUE = block goes with this process

  private static final String strBlock = "rsGateKeeper.shm",   // Block file name
                              strLock = "rsGateKeeper.lck",    // Lock file name
                              strToken = "token.";             // Key prefix of tokens
  private static final int    iBlockSize = 4096;               // Size reserved for the block
  private static final long   lTokenLife = 3600000;            // Unused tokens expire after 1 h

  /*****************************************************************************
   *  Attaches this process to the block as its owner and stores its PID.  The
   *  owner removes the block when the process ends, unless bOwner was reset.
   */
  public rsGateKeeper() throws Exception {
    put("serverPID", String.valueOf(ProcessHandle.current().pid()), true);
    this.bOwner = true;
    final File fdBlock = new File(directory(), strBlock);
    Runtime.getRuntime().addShutdownHook(new Thread() {
      public void run() {
        if (bOwner) {
          fdBlock.delete();
        }
      }
    });
  }

  /*****************************************************************************
   *  Returns the size the block needs.
   */
  public static int getShmReqt() {
    return(iBlockSize);
  }

  /*****************************************************************************
   *  Removes the block, and with it the ownership of the intranode endpoints.
   */
  public static synchronized void destroyMemory() throws Exception {
    FileLock   flLock = lock();
    try {
      File fdBlock = new File(directory(), strBlock);
      if (fdBlock.exists() && !fdBlock.delete()) {
        throw new IOException("Cannot remove " + fdBlock);
      }
    }
    finally {
      unlock(flLock);
    }
  }

  /********************* RETRIEVAL ********************************************/

  public static int portNumber() throws Exception {
    return(getInt("portNumber"));
  }

  public static int queueLength() throws Exception {
    return(getInt("queueLength"));
  }

  public static int serviceInterval() throws Exception {
    return(getInt("serviceInterval"));
  }

  public static int initFlags() throws Exception {
    return(getInt("initFlags"));
  }

  public static int serverPID() throws Exception {
    return(getInt("serverPID"));
  }

  public static String activityLog() throws Exception {
    return(getString("activityLog"));
  }

  public static String errorLog() throws Exception {
    return(getString("errorLog"));
  }

  public static boolean isShutdownOn() throws Exception {
    return(Boolean.valueOf(getString("shutdown")).booleanValue());
  }

  public static boolean isRestartOn() throws Exception {
    return(Boolean.valueOf(getString("restart")).booleanValue());
  }

  public static Date serverDate() throws Exception {
    return(new Date(Long.parseLong(getString("serverDate"))));
  }

  public static int[] serverStats() throws Exception {
    StringTokenizer  stStats = new StringTokenizer(getString("serverStats"), ",");
    int[]            aiStats = new int[stStats.countTokens()];
    int              iNdx;

    for (iNdx = 0; iNdx < aiStats.length; iNdx++) {
      aiStats[iNdx] = Integer.parseInt(stStats.nextToken());
    }
    return(aiStats);
  }

  /*****************************************************************************
   *  Returns the active tokens.
   */
  public static synchronized String[] tokenMap() throws Exception {
    Vector        vecTokens = new Vector();
    Enumeration   enKeys = read().keys();
    String        strKey;
    String[]      astrTokens;

    while (enKeys.hasMoreElements()) {
      strKey = (String)enKeys.nextElement();
      if (strKey.startsWith(strToken)) {
        vecTokens.addElement(strKey.substring(strToken.length()));
      }
    }
    astrTokens = new String[vecTokens.size()];
    vecTokens.copyInto(astrTokens);
    return(astrTokens);
  }

  /*****************************************************************************
   *  Hands out the next session ID of the running server.
   */
  public static synchronized int assignSessionID() throws Exception {
    FileLock     flLock = lock();
    Properties   prBlock;
    int          iSession;

    try {
      prBlock = load(false);
      iSession = Integer.parseInt(prBlock.getProperty("sessionID", "0")) + 1;
      prBlock.setProperty("sessionID", String.valueOf(iSession));
      store(prBlock);
    }
    finally {
      unlock(flLock);
    }
    return(iSession);
  }

  /********************* MODIFICATION *****************************************/

  public static void setVersion(String strVersion) throws Exception {
    put("version", strVersion, false);
  }

  public static void setPortNumber(int iPort) throws Exception {
    put("portNumber", String.valueOf(iPort), false);
  }

  public static void setQueueLength(int iQueue) throws Exception {
    put("queueLength", String.valueOf(iQueue), false);
  }

  public static void setServiceInterval(int iInterval) throws Exception {
    put("serviceInterval", String.valueOf(iInterval), false);
  }

  public static void setActivityLog(String strPath) throws Exception {
    put("activityLog", strPath, false);
  }

  public static void setErrorLog(String strPath) throws Exception {
    put("errorLog", strPath, false);
  }

  public static void setServerDate(Date datDate) throws Exception {
    put("serverDate", String.valueOf(datDate.getTime()), false);
  }

  public static void setServerStats(int[] aiStats) throws Exception {
    StringBuffer  sbStats = new StringBuffer();
    int           iNdx;

    for (iNdx = 0; iNdx < aiStats.length; iNdx++) {
      if (iNdx > 0) {
        sbStats.append(',');
      }
      sbStats.append(aiStats[iNdx]);
    }
    put("serverStats", sbStats.toString(), false);
  }

  public static void setInitFlags(int iFlags) throws Exception {
    put("initFlags", String.valueOf(iFlags), false);
  }

  public static void setRestart(boolean bRestart) throws Exception {
    put("restart", String.valueOf(bRestart), false);
  }

  public static void setShutdown(boolean bShutdown) throws Exception {
    put("shutdown", String.valueOf(bShutdown), false);
  }

  /*****************************************************************************
   *  Starts a new session table for the endpoint given by its handle: session
   *  IDs are handed out from 1 again.
   */
  public static void initSessionID(long lEndpoint) throws Exception {
    put("sessionID", "0", false);
  }

  /*****************************************************************************
   *  Adds a token, or marks a known one as used now.
   */
  public static void addToken(String strTok) throws Exception {
    put(strToken + strTok, String.valueOf(System.currentTimeMillis()), false);
  }

  /*****************************************************************************
   *  Drops the tokens that have not been used for an hour.
   */
  public static synchronized void removeExpiredTokens() throws Exception {
    FileLock     flLock = lock();
    Properties   prBlock;
    Enumeration  enKeys;
    String       strKey;
    long         lNow = System.currentTimeMillis();

    try {
      prBlock = load(false);
      for (enKeys = prBlock.keys(); enKeys.hasMoreElements(); ) {
        strKey = (String)enKeys.nextElement();
        if (strKey.startsWith(strToken) &&
            (Long.parseLong(prBlock.getProperty(strKey)) + lTokenLife < lNow)) {
          prBlock.remove(strKey);
        }
      }
      store(prBlock);
    }
    finally {
      unlock(flLock);
    }
  }

  /********************* BLOCK ACCESS *****************************************/

  /*****************************************************************************
   *  Returns a value of the block, null if it was never set.  Throws if there
   *  is no block.
   */
  static synchronized String get(String strKey) throws Exception {
    return(read().getProperty(strKey));
  }

  /*****************************************************************************
   *  Sets (or with null removes) a value of the block.  Without bCreate, a
   *  missing block is an error.
   */
  static synchronized void put(String strKey, String strValue,
                               boolean bCreate) throws Exception {
    FileLock     flLock = lock();
    Properties   prBlock;

    try {
      prBlock = load(bCreate);
      if (strValue == null) {
        prBlock.remove(strKey);
      }
      else {
        prBlock.setProperty(strKey, strValue);
      }
      store(prBlock);
    }
    finally {
      unlock(flLock);
    }
  }

  /*****************************************************************************
   *  Sets a value of the block, creating the block if needed, unless the value
   *  is already set.  Returns false if it was.
   */
  static synchronized boolean claim(String strKey, String strValue) throws Exception {
    FileLock     flLock = lock();
    Properties   prBlock;

    try {
      prBlock = load(true);
      if (prBlock.getProperty(strKey) != null) {
        return(false);
      }
      prBlock.setProperty(strKey, strValue);
      store(prBlock);
    }
    finally {
      unlock(flLock);
    }
    return(true);
  }

  private static int getInt(String strKey) throws Exception {
    return(Integer.parseInt(getString(strKey)));
  }

  private static String getString(String strKey) throws Exception {
    String   strValue = get(strKey);

    if (strValue == null) {
      throw new Exception("Shared memory holds no " + strKey + ".");
    }
    return(strValue);
  }

  private static Properties read() throws Exception {
    FileLock     flLock = lock();

    try {
      return(load(false));
    }
    finally {
      unlock(flLock);
    }
  }

  private static File directory() {
    return(new File(System.getProperty("torrivo.shm.dir",
                                       System.getProperty("java.io.tmpdir"))));
  }

  private static FileLock lock() throws IOException {
    File   fdDir = directory();

    fdDir.mkdirs();
    return(new RandomAccessFile(new File(fdDir, strLock), "rw").getChannel().lock());
  }

  private static void unlock(FileLock flLock) {
    try {
      flLock.release();
      flLock.channel().close();
    }
    catch(IOException e) { }
  }

  private static Properties load(boolean bCreate) throws IOException {
    File            fdBlock = new File(directory(), strBlock);
    Properties      prBlock = new Properties();
    FileInputStream fisBlock;

    if (!fdBlock.exists()) {
      if (!bCreate) {
        throw new IOException("No shared memory (" + fdBlock + ").");
      }
      return(prBlock);
    }
    fisBlock = new FileInputStream(fdBlock);
    try {
      prBlock.load(fisBlock);
    }
    finally {
      fisBlock.close();
    }
    return(prBlock);
  }

  private static void store(Properties prBlock) throws IOException {
    FileOutputStream fosBlock = new FileOutputStream(new File(directory(), strBlock));

    try {
      prBlock.store(fosBlock, "Torrivo Info Server shared memory");
    }
    finally {
      fosBlock.close();
    }
  }
}
