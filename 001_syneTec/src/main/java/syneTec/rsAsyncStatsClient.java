package syneTec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Timer;

/**
 * Listens for a single connection from the AsyncStats server. It sends the duration, hands the
 * streams to a fixed-rate timer task, and then sleeps until the duration has passed.
 */
public class rsAsyncStatsClient {

	/* if enabled, trace statements will print to standard out */
	public static final boolean DEBUG = false;

	//the time for the client to stop listening for a connection
	public static final int ASYNC_STATS_TIMEOUT_TIME = 120000;

	//the types of codes returned from processing
	public static final int CS_ERROR= 1;
	public static final int CS_PROCEED = 0;
	
	//socket used to communicate with AsyncStats
	private static Socket m_socket = null;

	//Reader and Writer used to communicate with AsyncStats
	private static BufferedReader m_in = null;
	private static PrintWriter m_out = null;

	//host name of the remote server
	private static String m_hostServer = null;

	//socket used for a connection from AsyncStats
	private ServerSocket m_serverSocket = null;

	//port number of the local and remote sockets
	private static int m_port = 0;

	//frequency and duration of the statistic gathering
	private static int m_freq = 0;
	private static int m_duration = 0;

	//the output directory where this program should save statistics
	private static String m_outputDir = ".";

	//used to check if the client is still waiting to recieve a connection
	private static boolean m_isListening = false;

	//Timer used to delegate work to TimerTask; the task cancels it at the end of transmission
	static Timer m_t = null;
	
	/**
	 * Constructor for the class
	 * @param hostname hostname of the remote server
	 * @param portNumber local port number to listen on, 0 for any free port
	 * @param freq frequency for the server to gather statistics in seconds
	 * @param duration seconds that the server should gather statistics
	 * @param outputDir output directory for the statistic files
	 */
	public rsAsyncStatsClient(String hostname, int portNumber, int freq, int duration, String outputDir) {
		m_hostServer = hostname;
		m_port = portNumber;
		m_freq = freq;
		m_isListening = true;
		m_duration = duration;
		m_outputDir = outputDir;
	}

	/**
	 * Starts listening for a connection from the server
	 */
	public void startClient() {
		// The server socket is bound here unless getAsyncClientPort() has bound it already.
		getAsyncClientPort();
		try {
			// accept() waits at most 120000 ms (120 s). A timeout is thrown as an IOException and
			// reported by the handler below.
			m_serverSocket.setSoTimeout(ASYNC_STATS_TIMEOUT_TIME);
		} catch(SocketException e) {
			System.out.println("Error: Could not set socket timeout.");
			System.exit(1);
		}
		while (m_isListening) {
			try {
				//Accept a connection from the server
				m_socket = m_serverSocket.accept();
				
				//Setting up Writers and Readers to communicate with the server
				m_in = new BufferedReader(new InputStreamReader(m_socket.getInputStream()));
				m_out = new PrintWriter(m_socket.getOutputStream(), true);
                // The first line sent to the server is the duration in seconds, as decimal text.
                m_out.println(m_duration + "");

				//Scheduling the TimerTask at a fixed rate to print the statistics
				m_t = new Timer();
				// Starts at once and repeats every 1 ms. The task blocks on readLine, so each run
				// begins right after the previous one returns.
				m_t.scheduleAtFixedRate(new rsAsyncStatsClientTimerTask(m_hostServer, m_port, m_freq, m_duration, m_outputDir, m_out, m_in), 0, 1);
			} catch(IOException e) {
				System.err.print("Error: the client has not recieved a");
				System.err.println(" connection to the server in " + ASYNC_STATS_TIMEOUT_TIME/1000 + " seconds.");
				if (m_serverSocket != null) {
					try {
						m_serverSocket.close();
					} catch(IOException e1) {
						System.err.println("Error: Unable to close socket, forcing exit.");
					}
					System.exit(1);
					return;
				}
			} catch (Exception e) {
				System.err.println("ERROR: Received Exception");
			}
			// The loop runs once: listening stops after the first accept attempt, whether or not
			// it succeeded.
			m_isListening = false;
		}

		//client will wait until duration is met
		try {
			// Duration is in seconds, but freq is added as milliseconds. For example, duration 60
			// and freq 5 give 60005 ms.
			Thread.sleep((m_duration*1000)+m_freq);
		} catch (InterruptedException e) {
			System.err.println("Could not sleep for the specified time");
			System.exit(1);
		}

		//Closing the socket
		try {
			if (m_serverSocket != null) {
				m_serverSocket.close();
			} else {
				System.exit(1);
			}
		} catch (IOException e) {
			System.err.println("Error: Unable to close socket, forcing exit.");
			System.exit(1);
		}
	}

	/**
	 * Returns the port number.
	 * If no port number was given, this binds a new ServerSocket
	 * 		to an anonymous port number.
	 * @return int, port number server is bound to
	 */
	public int getAsyncClientPort() {
		// The first call binds the socket; for a port of 0 the port the system picked replaces it.
		if (m_serverSocket == null) {
			//start a serversocket on any port and return that port
			try {
				m_serverSocket = new ServerSocket(m_port);
				m_port = m_serverSocket.getLocalPort();
			} catch(IOException e) {
				System.exit(1);
			}
		}
		return m_port;
	}

	/**
	 * main method for starting this program
	 * accepts 5 arguments:
	 * hostname  port  freqency  duration  output-dir
	 * 	hostname : host name of the remote host
	 * 	port : local port number, 0 for any free port
	 * 	freqency : how often to gather statistics in seconds
	 * 	duration : how many seconds to gather statistics
	 * 	output-dir : directory to save stats
	 * 
	 */
	public static void main(String args[]) {
		try {
			// Missing or non-numeric arguments end up in the catch below and print the usage text.
			rsAsyncStatsClient client = new rsAsyncStatsClient(args[0], Integer.parseInt(args[1]),
						Integer.parseInt(args[2]), Integer.parseInt(args[3]), args[4]);
			client.startClient();
		} catch (Exception e) {
			System.out.println("USAGE:");
			System.out.println("server host name, port (0), frequency, duration, output directory");
		}
	}
}
