package torrivo.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 *  Writes the error and activity logs of the Information Server.  Each entry
 *  is one line: type, date and time, text.  The first entry of a new day
 *  moves the file of the previous day to "<path>yyyyMMdd" (see rsLogFilter).
 */
public class rsLogger
{
  public final short    errLog = 0,             // Error log id
                        actLog = 1;             // Activity log id
  private String[]      astrPath;               // Paths of the logs
  private PrintWriter[] apwLog;                 // Open logs, null if closed
  private String[]      astrDay;                // Day (yyyyMMdd) of each log
  private String        strPrtFile;             // Base path of the print files
  private SimpleDateFormat sdfDay = new SimpleDateFormat("yyyyMMdd");
  private SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

  /*****************************************************************************
   *  Opens the logs.  strPrtFile is the base path of the print files
   *  "<strPrtFile>.<key>" that rsConfigPrintDisplay shows (see addPrintData).
   */
  public rsLogger(String strErrLog, String strActLog, String strPrtFile) {
    this.astrPath = new String[] { strErrLog, strActLog };
    this.apwLog = new PrintWriter[2];
    this.astrDay = new String[2];
    this.strPrtFile = strPrtFile;
    try { open(errLog, true); } catch (IOException ioe) { }
    try { open(actLog, true); } catch (IOException ioe) { }
  }

  /*****************************************************************************
   *  Adds an entry of type 'I', 'W', 'E' or 'F' to a log.
   */
  public synchronized void addLogEntry(short sLog, char cType, String strText) {
    Date          datNow = new Date();
    String        strDay = sdfDay.format(datNow);

    // A new day moves the old file aside.
    if ((this.apwLog[sLog] != null) && !strDay.equals(this.astrDay[sLog])) {
      this.apwLog[sLog].close();
      new File(this.astrPath[sLog]).renameTo(new File(this.astrPath[sLog] + this.astrDay[sLog]));
      try { open(sLog, true); } catch (IOException ioe) { this.apwLog[sLog] = null; }
    }
    if (this.apwLog[sLog] != null) {
      this.apwLog[sLog].println(cType + " " + sdfTime.format(datNow) + " " + strText);
      this.apwLog[sLog].flush();
    }
  }

  /*****************************************************************************
   *  Adds a text of several lines (e.g. a stack trace), one entry a line.
   */
  public synchronized void addLongLogEntry(short sLog, char cType, String strText) {
    StringTokenizer stLines = new StringTokenizer(strText, "\r\n");

    while (stLines.hasMoreTokens()) {
      addLogEntry(sLog, cType, stLines.nextToken());
    }
  }

  /*****************************************************************************
   *  Writes a print table (rsConfigPrintData, as is or in an rsObjectCompressor)
   *  to the print file "<strPrtFile>.<key>", replacing one of the same key.
   */
  public synchronized void addPrintData(String strKey, Object objData) throws IOException {
    ObjectOutputStream  oosPrint = new ObjectOutputStream(
                                     new FileOutputStream(this.strPrtFile + "." + strKey));

    try { oosPrint.writeObject(objData); } finally { oosPrint.close(); }
  }

  public synchronized boolean isActive(short sLog) {
    return((this.apwLog[sLog] != null) && !this.apwLog[sLog].checkError());
  }

  public synchronized void close(short sLog) throws IOException {
    if (this.apwLog[sLog] != null) {
      this.apwLog[sLog].close();
      this.apwLog[sLog] = null;
    }
  }

  /*****************************************************************************
   *  Empties a log.
   */
  public synchronized void clearLog(short sLog) throws IOException {
    close(sLog);
    open(sLog, false);
  }

  /*****************************************************************************
   *  Continues a log in another file.  On failure the old file stays open.
   */
  public synchronized void switchfile(short sLog, String strPath) throws Exception {
    PrintWriter   pwNew = new PrintWriter(new FileWriter(strPath, true));

    close(sLog);
    this.apwLog[sLog] = pwNew;
    this.astrPath[sLog] = strPath;
    this.astrDay[sLog] = dayOf(strPath);
  }

  private void open(short sLog, boolean bAppend) throws IOException {
    this.apwLog[sLog] = new PrintWriter(new FileWriter(this.astrPath[sLog], bAppend));
    this.astrDay[sLog] = dayOf(this.astrPath[sLog]);
  }

  // Day of the last change of a file, today for a new one
  private String dayOf(String strPath) {
    File          fdFile = new File(strPath);

    return(sdfDay.format((fdFile.length() > 0) ? new Date(fdFile.lastModified()) : new Date()));
  }
}
