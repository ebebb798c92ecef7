package syneTec;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimerTask;

/**
 * Each run reads one line from the server and acknowledges it. The line ends the client (EOF), ends
 * the program (an error line) or becomes a report printed to stdout and appended to a file. All state except
 * numberOfTries is static, so it is shared by every instance.
 */
public class rsAsyncStatsClientTimerTask extends TimerTask {

	//number of consecutive runs in which nothing was received from the server
	private int numberOfTries = 0;
	
	//character sequence used by the AsyncStats protocol to determine if all the information
	//	has been sent by the server
	public static final String END_TRANSMISSION = "EOF";

	//character sequence used by the AsyncStats protocol to acknowledge recieving the
	//	statistics
	public static final String ASYNC_CLIENT_ACKNOWLEDGEMENT = "ACK";

	public static final String FILE_NAME_PREFIX = "async_pStats";

	//used by the server to indicate a problem occured
	public static final String ASYNC_STATS_SERVER_ERROR = "Error:";
	//used by the server to indicate that Async PPRC was not running on the specified server
	public static final String ASYNC_STATS_ASYNC_NOT_RUNNING = "paArchArea.returnCode=0x1000";

	//these constants are the indices of the statistics sent by AsyncStats
	public static final int ASYNC_STATS_CURRENT_TIME_INDEX = 0;
	public static final int AYSNC_STATS_COORD_INTERVAL_INDEX = 1;
	public static final int AYSNC_STATS_INTERVALTIME_INDEX = 2;
	public static final int ASYNC_STATS_DRAIN_TIME_INDEX = 3;
	public static final int ASYNC_STATS_TOTAL_SUCCESSFUL_INDEX = 4;
	public static final int ASYNC_STATS_TOTAL_FAILED_INDEX = 5;
	public static final int ASYNC_STATS_PERCENT_SUCCESS_INDEX = 6;
	public static final int ASYNC_STATS_LAST_CG_TIME_INDEX = 7;
	/**
	 * A statistics line holds exactly these 8 whitespace-separated hex fields, in this index
	 * order.
	 */
	public static final int ASYNC_STATS_SERVER_OUTPUT_LENGTH = 8;//the length of output from the server juse above

	//various constants used to print out the final strings
	public static final int ASYNC_STATS_PRINT_DATE_LENGTH = 35;// the length of the date column
	public static final int ASYNC_STATS_PRINT_FAIL_LENGTH = 12;//the length of the fail column
	public static final int ASYNC_STATS_PRINT_SUCCESS_LENGTH = 16;//the length of the sucess column
	public static final int ASYNC_STATS_PRINT_COLUMN_LENGTH = 15;//the length of the statistic columns
	/**
	 * The header columns line up with the widths 35, 12 and 16 below.
	 */
	public static final String ASYNC_STATS_PRINT_HEADER = "Date/Time                          Fail        Success        % Success\n";
	//how to format the date in the filename
	public static final String ASYNC_STATS_FILE_DATE_FORMAT = "_yyyy-MM-dd_HH-mm-z_";
	//How to format the date in the file
	public static final String ASYNC_STATS_PRINT_DATE_FORMAT = "EEE MMM-d-yy HH:mm:ss";
	public static final String ASYNC_STATS_PRINT_LAST_CG_TIME = "\nTime since last successful consistency group: ";
	public static final String ASYNC_STATS_PRINT_DECIMAL_FORMAT = "###0.000";//print format for decimals
	public static final String ASYNC_STATS_PRINT_SECONDS = "(sec)";
	public static final String ASYNC_STATS_PRINT_MILLI_SECONDS = "(ms)";
	public static final String ASYNC_STATS_PRINT_MACHINE = "Machine:";
	public static final String ASYNC_STATS_PRINT_MAX_DRAIN_TIME = "Max Drain Time";
	public static final String ASYNC_STATS_PRINT_COORD_TIME = "Coord. Time";
	public static final String ASYNC_STATS_PRINT_INTERVAL_TIME = "Interval Time";
	public static final String ASYNC_STATS_PRINT_DELTA = "delta:";
	public static final String ASYNC_STATS_PRINT_CUMULATIVE = "cum:";
	public static final String ASYNC_STATS_PRINT_RPO = "RPO";
	
	//the port number the client is bound to
	private static int m_port = 0;
	//the frequency and duration of statistic gathering
	private static int m_freq = 0;
	private static int m_duration = 0;
	
	//the previous statistics for comparison
	private static int m_prevFailed = 0;
	private static int m_prevSuccess = 0;
	private static int prevPercent = 0;
	
	//the host name of the remote server
	private static String m_hostServer = null;
	//the outputdirectory for the statistic files to be saved in
	private static String m_outputDir = ".";
	
	//date the running program was created and its formatter
	private static Date m_dateCreated = null;
	private static Date m_prevDate = null;
	private static SimpleDateFormat m_formattedDate = null;
	
	//used to check if the client is still waiting to recieve a connection
	private static boolean m_isListening = false;
	
	//Reader and Writer used to communicate with AsyncStats
	private static BufferedReader m_in = null;
	private static PrintWriter m_out = null;
	
	//Processed return code.
	public static final int CS_ERROR= 1;
	public static final int CS_PROCEED = 0;
	/**
	 * Constructor for the TimerTask
	 * @param hostname
	 * @param port
	 * @param frequency
	 * @param duration
	 * @param outputDir
	 * @param out
	 * @param in
	 */
	public rsAsyncStatsClientTimerTask(String hostname, int port, int frequency, int duration, String outputDir, PrintWriter out, BufferedReader in) {
		m_hostServer = hostname;
		m_port = port;
		m_freq = frequency;
		m_isListening = true;
		// The creation time is fixed here, so every report from this task goes to the same file
		// name.
		m_dateCreated = new Date();
		m_formattedDate = new SimpleDateFormat(ASYNC_STATS_FILE_DATE_FORMAT);
		m_duration = duration;
		m_in = in;
		m_out = out;
		m_outputDir = outputDir;
	}

	/**
	 * Prints out the statistics gathered by and sent from the AsyncStats program
	 * Copies these statistics into a local file
	 */
	public void run() {
		try {
			//the receievedStatistics variable is a string representing
			//	the statistics the program is supposed to print out
			String receievedStatistics = null;
			//check to see if the buffered reader we opened earlier has had anything sent to it
			if ((receievedStatistics = m_in.readLine()) != null) {
				//acknowledge that we got the statistics
				m_out.println(ASYNC_CLIENT_ACKNOWLEDGEMENT);
				numberOfTries = 0;
				//boolean value to indicate if there is more information to be recieved
				boolean keepGoing = !receievedStatistics.equals(END_TRANSMISSION);
				if (keepGoing) {
					//at least one time has been sent over the socket

					//check to see if the statistics are really an error message
					if ((receievedStatistics.length() >= ASYNC_STATS_SERVER_ERROR.length())
								&& (receievedStatistics.substring(0, ASYNC_STATS_SERVER_ERROR.length())
											.equals(ASYNC_STATS_SERVER_ERROR))) {
						//There was an error in the server program
						//check to see which kind
						if (receievedStatistics.indexOf(ASYNC_STATS_ASYNC_NOT_RUNNING) != (-1)) {
							System.err.println("Error: Async PPRC is not running on the specified machine.");
						} else {
							System.out.println(receievedStatistics);
						}
						//exit the program
						System.exit(1);
						return;
					}


					/**
					 * This formats the statistics into a readable format and then writes it to stdout
					 * and a local file
					 */
					//StringTokenizer will tokenize the statistics by space
					StringTokenizer tokens = new StringTokenizer(receievedStatistics);

					//each value is also filled into an array of strings in their proper order
					String[] data = new String[ASYNC_STATS_SERVER_OUTPUT_LENGTH];
					int count = 0;
					// More than 8 tokens overflow the array, and fewer leave nulls that fail to
					// parse. Either way the outer catch exits with status 1.
					while (tokens.hasMoreTokens()) {
						data[count] = tokens.nextToken();
						count++;
					}

					//begin reading in information from the stringTokenizer
					
					//initialize the time formatter
					SimpleDateFormat dateFormatter = new SimpleDateFormat(ASYNC_STATS_PRINT_DATE_FORMAT);
					
					//currentTime is the number of milliseconds since the epoch (01/01/70 00:00:00:000).
					//AsyncStats returns this value in seconds since the epoch so
					//a conversion in necessary
					Date currentTime = new Date(Long.parseLong(data[ASYNC_STATS_CURRENT_TIME_INDEX], 16) * 1000);

					//time of the last successful consistency group(same format as currentTime)
					Date lastCGTime = new Date(Long.parseLong(data[ASYNC_STATS_LAST_CG_TIME_INDEX], 16) * 1000);

					//initialize most recent date to current date
					if (m_prevDate == null) {
						m_prevDate = currentTime;
					}

					//the current time in the print date format
					String formattedTime = dateFormatter.format(currentTime);

					//get the number of consistency group stats
					int totalFailed = Integer.parseInt(data[ASYNC_STATS_TOTAL_FAILED_INDEX], 16);
					int totalSuccess = Integer.parseInt(data[ASYNC_STATS_TOTAL_SUCCESSFUL_INDEX], 16);
					int percentSuccess = Integer.parseInt(data[ASYNC_STATS_PERCENT_SUCCESS_INDEX], 16);

					//get the timing stats
					int coordInterval = Integer.parseInt(data[AYSNC_STATS_COORD_INTERVAL_INDEX], 16);
					int interval = Integer.parseInt(data[AYSNC_STATS_INTERVALTIME_INDEX], 16);
					int drainTime = Integer.parseInt(data[ASYNC_STATS_DRAIN_TIME_INDEX], 16);

					//end reading in information from the stringTokenizer

					// Building the output that is printed to stdout and
					// written to the local file

					
					/*
					 * Section of code dealing with preparing the strings
					 * that will be printed to stdout and the local file
					 */
					String toStringBuffer = "";
					String coordTime = "";
					String rpoTime = "";
					String percentSuccessString = "";
					
					//Determines what the coordTime field will be
					//was there a change in the number of successful consistency groups
					if (totalSuccess-m_prevSuccess != 0) {
						DecimalFormat df = new DecimalFormat(ASYNC_STATS_PRINT_DECIMAL_FORMAT);
						coordTime = df.format((1.0 * (currentTime.getTime() - m_prevDate.getTime())) / (1000.0 * (totalSuccess-m_prevSuccess))) + " " + ASYNC_STATS_PRINT_SECONDS;
					} else {
						coordTime = "> " + m_freq;
					}
					//End determines what the coordTime field will be
					
					//print machine name
					toStringBuffer += ASYNC_STATS_PRINT_MACHINE + " \n" + m_hostServer + "\n";
					//print the header
					toStringBuffer += ASYNC_STATS_PRINT_HEADER;

					//print the delta line
					
					//the delta field
					String deltaField = formattedTime + "    " + ASYNC_STATS_PRINT_DELTA;
					//add spaces to the field if necessary
					deltaField = this.stringPad(deltaField, ASYNC_STATS_PRINT_DATE_LENGTH - deltaField.length(), true);
					//the fail field and padding
					String failField = (totalFailed - m_prevFailed) + "";
					failField = this.stringPad(failField, ASYNC_STATS_PRINT_FAIL_LENGTH - failField.length(), true);
					//the success field and padding
					String successField = (totalSuccess - m_prevSuccess) + "";
					successField = this.stringPad(successField, ASYNC_STATS_PRINT_SUCCESS_LENGTH - successField.length(), true);

					//the percent success for ths line
					if ((totalFailed - m_prevFailed) + (totalSuccess - m_prevSuccess) == 0) {
						percentSuccessString = "---";
					} else {
						percentSuccessString = (100 * (totalSuccess - m_prevSuccess)
								/ ((totalFailed - m_prevFailed) + (totalSuccess - m_prevSuccess))) + "";
					}

					//add the delta field to the toStringBuffer
					toStringBuffer += deltaField + failField + successField + percentSuccessString + "\n";
					
					//end printing the delta line
					
					//begin printing cum line
					
					//the cum field
					String cumulativeField = ASYNC_STATS_PRINT_CUMULATIVE;
					// Prepends formattedTime.length()+4 spaces, so "cum:" sits under "delta:",
					// which follows the time and four spaces.
					cumulativeField = this.stringPad(cumulativeField, formattedTime.length() + 4, false);
					cumulativeField = this.stringPad(cumulativeField, ASYNC_STATS_PRINT_DATE_LENGTH - cumulativeField.length(), true);
					//the fail field and padding
					failField = totalFailed + "";
					failField = this.stringPad(failField, ASYNC_STATS_PRINT_FAIL_LENGTH - failField.length(), true);
					//the success field and padding
					successField = totalSuccess + "";
					successField = this.stringPad(successField, ASYNC_STATS_PRINT_SUCCESS_LENGTH - successField.length(), true);

					//the percent success for this line
					percentSuccessString = percentSuccess + "";
					
					toStringBuffer += cumulativeField + failField + successField + percentSuccessString + "\n";

					//end printing cum line
					
					//add RPO line
					
					//the string headers
					rpoTime = ASYNC_STATS_PRINT_RPO;
					rpoTime = stringPad(rpoTime, ASYNC_STATS_PRINT_COLUMN_LENGTH - rpoTime.length(), true);

					String timeCoord = ASYNC_STATS_PRINT_COORD_TIME;
					timeCoord = stringPad(timeCoord, ASYNC_STATS_PRINT_COLUMN_LENGTH - timeCoord.length(), true);

					String timeInterval = ASYNC_STATS_PRINT_INTERVAL_TIME;
					timeInterval = stringPad(timeInterval, ASYNC_STATS_PRINT_COLUMN_LENGTH - timeInterval.length(), true);

					String timeDrain = ASYNC_STATS_PRINT_MAX_DRAIN_TIME;
					timeDrain = stringPad(timeDrain, ASYNC_STATS_PRINT_COLUMN_LENGTH - timeDrain.length(), true);

					//a newline before the headers for clarity
					toStringBuffer += "\n" + rpoTime + timeCoord + timeInterval + timeDrain + "\n";

					//the RPO value and padding
					coordTime = this.stringPad(coordTime, ASYNC_STATS_PRINT_COLUMN_LENGTH - coordTime.length(), true);

					//the string version of the timing ints
					String coordTimeDisplay = coordInterval + " " + ASYNC_STATS_PRINT_MILLI_SECONDS;
					coordTimeDisplay = this.stringPad(coordTimeDisplay, ASYNC_STATS_PRINT_COLUMN_LENGTH - coordTimeDisplay.length(), true);

					String intervalTimeDisplay = interval + " " + ASYNC_STATS_PRINT_SECONDS;
					intervalTimeDisplay = this.stringPad(intervalTimeDisplay, ASYNC_STATS_PRINT_COLUMN_LENGTH - intervalTimeDisplay.length(), true);

					String drainTimeDisplay = drainTime + " " + ASYNC_STATS_PRINT_SECONDS;
					drainTimeDisplay = this.stringPad(drainTimeDisplay, ASYNC_STATS_PRINT_COLUMN_LENGTH - drainTimeDisplay.length(), true);

					//the line:
					//	RPO		Coord. Time	 Interval Time	Max Drain Time
					//	><time>	<time>(ms)	<time>(sec)	 <time>(sec)
					toStringBuffer += coordTime + coordTimeDisplay + intervalTimeDisplay + drainTimeDisplay + "\n";

					// The division is done on longs before the Float, so the result is truncated
					// to whole seconds. Zero or negative values are shown as "<1".
					int timeSinceLastCG = (new Float((currentTime.getTime() - lastCGTime.getTime()) / 1000)).intValue();
					String lastCG = timeSinceLastCG < 1 ? "<1" : timeSinceLastCG + "";
					toStringBuffer += ASYNC_STATS_PRINT_LAST_CG_TIME + lastCG + " " + ASYNC_STATS_PRINT_SECONDS
								+ "\n";

					/*
					 * End section of code dealing with preparing the strings
					 * that will be printed to stdout and the local file
					 */

					/*
					 * Section of code dealing with printing stdout and the local file
					 */
					//always print to the screen
					System.out.print(toStringBuffer);
					System.out.println();

					for (int z = 0; z < 80; z++) {
						System.out.print("-");
					}

					System.out.println("\n");
					
					//initializing the FileWriter to null
					FileWriter localFile = null;
					try {
						String formatDate = m_formattedDate.format(m_dateCreated);
						//build the file name using the output directory, Date format, and server name
						String fileName = m_outputDir + "/" + FILE_NAME_PREFIX + formatDate + m_hostServer + ".txt";
						// Append mode, so successive reports accumulate in one file.
						localFile = new FileWriter(fileName, true);
					} catch (Exception e) {
						System.err.println("Error writing to file: " + m_outputDir + "/" + FILE_NAME_PREFIX + m_formattedDate.format(m_dateCreated) + m_hostServer + ".txt");
						//exit program
						System.exit(1);
					}
					//if local file was initialized, write to the local file
					if (localFile != null) {
						localFile.write(toStringBuffer);
						for (int z = 0; z < 80; z++) {
							localFile.write("-");
						}
						localFile.write("\n\n");
						localFile.close();
					}
					//update previous statistics to be current statistics
					m_prevFailed = totalFailed;
					m_prevSuccess = totalSuccess;
					prevPercent = percentSuccess;
					m_prevDate = currentTime;
					/*
					 * End section of code dealing with printing stdout and the local file
					 */
				} //end if(keepGoing)
				else if (receievedStatistics.equals(END_TRANSMISSION)) {
					//the server told client to end transmission
					System.out.print("Connection to server lost. Either the duration");
					System.out.println("time was met, or there was a server error.");
					//end the client; the caller's program goes on, and main ends with it
					rsAsyncStatsClient.m_t.cancel();
				}
			} //end if(info in receievedStatistics)
			//check to see if there was anything sent over the socket
			else if (receievedStatistics == null) {
				//check to see if it has been 3 times the frequency time
				//	since we have recieved a string
				numberOfTries++;
				// Counts runs, not time: 1000 runs at the 1 ms period is about a second. With freq
				// 5 it exits after 15000 runs. With freq 0 it exits on the first null read.
				if (numberOfTries / 1000 >= 3 * m_freq) {
					System.err.print("Error: The server has not sent anything ");
					System.err.println("for 3 times the frequency time");
					System.exit(1);
				}
			}
		} catch (Exception e) {
			System.err.print("Connection to server lost, there was a server error.");
			System.exit(1);
		}
	}

	/**
	 * Returns a left justified or right justified string, padded with spaces
	 * @param original the original string
	 * @param lengthOfPad the number of spaces to put in
	 * @param left true if left justified, false if right justified
	 * @return String, the updated String
	 */
	public String stringPad(String original, int lengthOfPad, boolean left) {
		for (int x = 0; x < lengthOfPad; x++) {
			if (left) {
				original += " ";
			} else {
				original = " " + original;
			}
		}
		return original;
	}
}
