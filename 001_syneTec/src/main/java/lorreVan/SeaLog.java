package lorreVan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Provides logging and tracing of Torrivo activity to files.
 */

public class SeaLog {
    /***************************************************************************
     *       constants
     **************************************************************************/
    /**
     * Fatal application error.
     */
    public static final int LOG_LEVEL_FATAL = 0;

    /**
     * Non-fatal error or that has been recovered.
     */
    public static final int LOG_LEVEL_ERR = 1;

    /**
     * An operator should take note of.
     */
    public static final int LOG_LEVEL_WARN = 2;

    /**
     * Expected behavior worth noting.
     */
    public static final int LOG_LEVEL_INFO = 3;
    /**
     * Not used. For calculation only.
     */
    public static final int LOG_LEVEL_MAX = LOG_LEVEL_INFO + 1;

    /**
     * TRACE_CAT_OFF disable all instrumentation.
     */
    public static final int TRACE_CAT_OFF = 0;

    /**
     * TRACE_CAT_ENTRY_EXIT control entry and exit of methods.
     */
    public static final int TRACE_CAT_ENTRY_EXIT = 1;

    /**
     * TRACE_CAT_FINE used to control detailed trace.
     */
    public static final int TRACE_CAT_FINE = 2;

    /**
     * TRACE_CAT_DEBUG used for special debugging by developers
     */
    public static final int TRACE_CAT_DEBUG = 4;

    /**
     * TRACE_CAT_PERF used to provide high level performance timing and counter
     * information.
     */
    public static final int TRACE_CAT_PERF = 8;

    /**
     * TRACE_CAT_ALL used to trace almost everything.
     */
    public static final int TRACE_CAT_ALL = -1; // all bits set

    /***************************************************************************
     *       class variables
     **************************************************************************/
    private static int sLogLevel = LOG_LEVEL_MAX;
    /**
     * Tracing is off until a mask is set, so writeTrace writes nothing by default.
     */
    private static int sTraceMask = TRACE_CAT_OFF;
    /**
     * Sizes are in KB, so the default 10240 allows a file of about 10 MB before rotation.
     */
    private static int sMaxLogSize = 10240; // in Kb
    private static int sMaxTraceSize = 10240; // in Kb
    // the log and trace files are created and maintained below logDirectory
    private static String logDirectory;

    /***************************************************************************
     *       Public class methods
     **************************************************************************/
    /**
     * Set the logging level for this VM.
     *
     * @param level
     *            Logging level.
     */
    public static void setLogLevel(final int level) {
        sLogLevel = level;
    }

    /**
     * Returns the current logging level in this VM.
     * 
     * @return int Current logging level containing one of TheLOG_LEVEL.* values.
     */
    public static int getLogLevel() {
        return sLogLevel;
    }

    /**
     * Set trace mask
     * 
     * @param mask
     *            mask in bit position(s) matching supported TRACE_CAT_* constants
     */
    public static void setTraceMask(final int mask) {
        sTraceMask = mask;
    }

    /**
     * Add specified mask to the current value.
     * 
     * @param mask
     *            mask in bit position(s) matching supported TRACE_CAT_* constants
     *            to add.
     */
    public static void addTraceMask(final int mask) {
        // Bitwise OR, so categories already enabled stay enabled.
        sTraceMask |= mask;
    }

    /**
     * Remove specified mask from the current value.
     * 
     * @param mask
     *            mask in bit position(s) matching supported TRACE_CAT_* constants
     *            to remove.
     */
    public static void rmTraceMask(final int mask) {
        // Clears only the given bits. Passing TRACE_CAT_ALL turns all tracing off.
        sTraceMask &= ~mask;
    }

    /**
     * Returns the current trace mask.
     */
    public static int getTraceMask() {
        return sTraceMask;
    }

    /**
     * Sets the max log file size in Kilobytes.
     */
    public static void setMaxLogSize(final int size) {
        sMaxLogSize = size;
    }

    /**
     * Gets the max log file size in Kilobytes.
     */
    public static int getMaxLogSize() {
        return sMaxLogSize;
    }

    /**
     * Sets the max trace file size in Kilobytes.
     */
    public static void setMaxTraceSize(final int size) {
        sMaxTraceSize = size;
    }

    /**
     * Gets the max trace file size in Kilobytes.
     */
    public static int getMaxTraceSize() {
        return sMaxTraceSize;
    }

    /***************************************************************************
     *       Private class methods
     **************************************************************************/
    /**
     * Write a log records to a specified file.
     *
     * @param directory
     *            is the directory for the log/trace file
     * @param fileName
     *            is the log/trace file that is created in directory
     * @param maxSizeKb
     *            is maximum size in Kb for the log file
     * @param level
     *            is a valid string value for the log/trace level record entry
     * @param message
     *            is the log/trace message to be written to the log file
     */
    private synchronized static void putLog(
            final String directory,
            final String fileName,
            final int maxSizeKb,
            final String level,
            final String message)
    {
        File dir = new File(directory);

        if (!dir.exists()) {
            // Creates any missing parent directories on the first write.
            dir.mkdirs();
        }
        // move a maxed out file aside to the .bak file
        String filePath = directory + File.separator + fileName;
        File logFile = new File(filePath);

        // Integer division rounds down. With maxSizeKb 10240, rotation starts only at 10241 KB
        // (10,486,784 bytes). A missing file has length 0 and is never rotated. The check runs
        // before the write, so a file can end up one record over the limit.
        if (logFile.length() / 1024 > maxSizeKb) {
            File movedLogFile = new File(filePath + ".bak");
            // Only one backup generation is kept, and each rotation discards the previous .bak.
            movedLogFile.delete(); // no errors if bak does not exist
            // If the rename fails, the record is still appended to the oversized file.
            if (!logFile.renameTo(movedLogFile)) {
                System.err.println("Unable to move log file from " + filePath + " to "
                        + filePath + ".bak");
            }
        }

        // now attempt a log put
        PrintStream fos;

        try {
            File file = new File(filePath);
            // Opens in append mode, and the file is opened and closed on every record rather than
            // held open.
            FileOutputStream out = new FileOutputStream(file, true);
            fos = new PrintStream(out);
        } catch (Exception se) {
            System.err.println("Unable to log to file " + filePath
                    + " due to exception: " + se.getMessage());
            System.err.println("  Log: " + message);
            return;
        }

        // Uses local time with second precision and no zone or milliseconds.
        String timeStamp = new String(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .format(new Date()));

        fos.println(timeStamp + " " + level + " " + "TORRIVO" + " " + message);

        fos.close();
    }

    /**
     * Sets the log file directory for this VM.
     *
     * @param directory
     *            String Log file directory.
     */
    public static void setLogDir(final String directory) {
        // set log file paths
        logDirectory = directory;

    }

    /**
     * Gets the log file directory for this VM.
     *
     * @return Log Directory
     */
    public static String getLogDir() {
        return logDirectory;
    }

    /**
     * Writes a simple log/message record to the Torrivo Log.
     *
     * @param lvl
     *            Log level. Must be one of TheLOG_LEVEL.* values.
     * @param str
     *            String to log.
     */
    public static void writeLog(final int lvl, final String str) {

        // Index order matches the LOG_LEVEL_* values 0 to 3.
        final String[] LOG_LEVEL_TEXT = new String[] { "FATAL", "ERR", "WARN", "INFO" };

        // assurance that the logging level is within range
        // and manageable
        int level = lvl;

        // Clamping keeps the array index in range, e.g. 7 is logged as INFO and -3 as FATAL.
        if (level > LOG_LEVEL_INFO) {
            level = LOG_LEVEL_INFO;
        }
        if (level < 0) {
            level = 0;
        }

        String fileName;
        int maxSizeKb;

        // Records are dropped silently until setLogDir is called. Files live in a "log"
        // subdirectory of the configured directory.
        if (logDirectory != null) {
            String directory = logDirectory + File.separator + "log";

            fileName = "torrivo.log";
            maxSizeKb = sMaxLogSize;

            // check if log level of message equals or less than fixed level policy
            if (level <= sLogLevel) {
                putLog(directory, fileName, maxSizeKb, LOG_LEVEL_TEXT[level], str);
            }
        }
    }

    /**
     * Writes a trace record to the Torrivo log.
     *
     * @param traceMask
     *            Trace category. Must be one of SeaLog.TRACE_CAT_* values.
     * @param str
     *            String to log.
     */
    public static void writeTrace(final int traceMask, final String str) {
        String fileName;
        int maxSizeKb;

        // nothing is traced before the log directory is set
        if (logDirectory != null) {
            String directory = logDirectory + File.separator + "log";

            fileName = "torrivoTrace.log";
            maxSizeKb = sMaxTraceSize;

            // A record is written only when its category shares a bit with the mask. TRACE_CAT_ALL
            // matches any nonzero category, and category 0 is never written.
            if ((traceMask & sTraceMask) != 0) {
                putLog(directory, fileName, maxSizeKb, "TRACE", str);
            }
        }

    }
}
