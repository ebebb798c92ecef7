package torrivo.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Manages an intranode communication channel between agents residing on the
 * Torrivo server.  One instance of this class supports one end of an
 * intranode connection.
 * <p>
 * The rsClientLinkLocal instance operates simultaneously with other agents
 * on the server.  These agents send infrequent short requests to the server
 * using this object.  The object handles all activities related to 
 * mediating between the agent and the server, e.g. establishing a
 * connection, engaging in a conversation, managing errors, etc.
 * <p>
 * This class is thread safe in the sense that its methods to send requests,
 * retrieve responses, clear responses, etc., can be invoked from different
 * threads.  The rsClientLinkLocal instance assumes that one agent uses it, and one
 * agent only.  So the agent invoking methods of this class must guard against
 * a concurrent invocation of the same type of method.  For example, the agent 
 * must make sure it doesn't concurrently send two requests or invoke the
 * response() method twice in parallel from two different threads.
 * <p>
 * Only two states are reported to the outside world: whether the server response
 * has been received or not (and the response is ready for retrieval).
 * <p>
 * What external callers see of failure, is the error code accessible through
 * the errorCode() method after the status ready is set. 
 * 
 */
public class rsClientLinkLocal implements Runnable 
{
  // Constants
  private static final int warningNullResponse = 2;
  
  /**
   * Initial status of the object, before the listener thread runs.
   * @see #status
   */
  public static final short initializing = 0;
  
  /**
   * Status of the object when not used.
   * @see #status
   */
  public static final short idle = 1;
  
  /**
   * Status of the object when sending request.
   * @see #status
   */
  public static final short connecting = 2;
  
  /**
   * Status of the object when waiting for a response.
   * @see #status
   */
  public static final short waiting = 3;
  
  /**
   * Status when the server response is ready.
   * @see #status
   */
  public static final short ready = 4;
  
  /**
   * Error values for errors encountered during send or retrieve of information
   * from agent.  This error code coupled with the errorMessage() method are used
   * to report a transmission error incident.
   * @see #errorCode
   */
  public static final short noerror = 0;
  
  /**
   * Error values for errors encountered during send or retrieve of information
   * from agent.  This error code coupled with the errorMessage() method are used
   * to report a transmission error incident.
   * @see #errorCode
   */
  public static final short connecterror = 1;
  
  /**
   * Error values for errors encountered during send or retrieve of information
   * from agent.  This error code coupled with the errorMessage() method are used
   * to report a transmission error incident.
   * @see #errorCode
   */
  public static final short requesterror = 2;
  
  // Internal state variables
  private int iSessionID;
  private int iTransID;
  private short sErrorCode;
  private String strErrorMsg;
  private boolean bThreadActive;
  private volatile Thread  thrListener;
  private rsIntranodeComm_J ncIntranode;
  /**
   * sStatus, objRequest and objResponse are volatile because status(), hasServerResponded() and
   * the state check in sendRequest() read them without holding the lock.
   */
  private volatile short sStatus;
  private volatile Object objRequest;
  private volatile Object objResponse;

  // Output streams of the current request, closed once the request is done
  ObjectOutputStream oosWrite;
  OutputStream uosWrite;
  
  /**
   * This constructor is called from any agent that needs to communicate with
   * the Torrivo server.
   * 
   * @param ncIntranode Intranode communication manager providing the streams.
   * 
   * @param iSessionID Session ID.
   */
  public rsClientLinkLocal(rsIntranodeComm_J ncIntranode, int iSessionID)
  {
    // Keep the connection manager object reference and initialize other fields
    this.ncIntranode = ncIntranode;
    this.iSessionID = iSessionID;
    iTransID = 0;
    // Stays initializing until run() moves it to idle.
    sStatus = initializing;
    sErrorCode = noerror;
    strErrorMsg = "";
    objResponse = null;
    objRequest = null;
    oosWrite = null;
    uosWrite = null;
    
    // The listener thread is not started yet
    bThreadActive = false;
    thrListener = null;
  }
  
  /**
   * Finalize method.
   */
  public void finalize()
  {
    // Tidy up
    stopListening();
    // Stops the listener loop first, then closes any stream still open from an unfinished request.
    cleanUp();
  }
  
  /**
   * Session ID used for the communication with the server.
   * 
   * @return Session ID.
   */
  public int sessionID()
  {
    return iSessionID;
  }
  
  /**
   * ID of the current transaction within the session.
   * 
   * @return ID of the sessionID's current transaction.
   */
  public int transactionID()
  {
    // Incremented once per pass of the listener loop in initRequest(), so the first request uses
    // 1; the final pass on shutdown also increments it.
    return iTransID;
  }
  
  /**
   * The most important property of this class, boolean indication of whether the
   * rsClientLinkLocal has already received a response from the server.
   */
  public boolean hasServerResponded()
  {
    // Ready covers both a received response and a failed request; errorCode() tells them apart.
    return (sStatus == ready);
  }
  
  /**
   * Status property.  This property in addition to the hasServerReponded
   * method, helps define who has the right to operate on the rsClientLinkLocal,
   * and what state is the current response in.  Valid ranges of values are
   * defined as constants in this class.
   */
  public short status()
  {
    return sStatus;
  }
  
  /**
   * Communication error code: if a rsClientLinkLocal instance moves to ready status
   * and the response it returns is null, this is the complementary error code
   * for the reason of the failure.  This error code is often helpful
   * in resolving communication errors between an agent and the server.
   */
  public short errorCode()
  {
    // Reset to noerror only when the next request starts, so it still describes the last request
    // after response() or clearResponse().
    return sErrorCode;
  }
 
  /**
   * Description of error associated with the stored error code.  Only makes
   * sense if a non-zero error code has been set and the foregoing indicates
   * that the error is still current (the request it corresponds to has some
   * response not retrieved or ready to be retrieved).
   */
  public String errorMessage()
  {
    return strErrorMsg;
  }
  
  /**
   * Voids the current response and reverts status to idle.  This method
   * does nothing if the status for this rsClientLinkLocal is not ready.
   */
  public synchronized void clearResponse()
  {
    // Remove request/response info
    if (sStatus == ready)
    {
      objResponse = null;
      objRequest = null;
      // Only idle lets sendRequest() post the next request; the listener keeps waiting in
      // waitForRequest() while the status is ready.
      sStatus = idle;
    }
  }

  /**
   * Retrieves server response.  The return of this method is the Java
   * serializable object that the server-side handler associates with the
   * request object.  However this method blocks until the server responds,
   * so several methods in this class that query its status and response
   * status are provided instead.
   * <p>
   * If no response is ready, the method returns null.  Otherwise the response
   * is returned and the status is changed back to idle so the next request
   * can be sent.
   * 
   * @return Server reponse.  Any Java serializable object can be the response
   * of a server request.  Once this has been retrieved by the client, the
   * response is cleared (see clearResponse for details).
   */
  public synchronized Object response() 
  {
    // Waiting while the requesting sequence has not finished
    while ((sStatus == connecting) || (sStatus == waiting)) 
    {
      // Released by notifyAll() from the listener when it publishes ready; interrupts are
      // swallowed, so only a status change ends the loop.
      try {
        wait();
      } catch (InterruptedException ie) {};
    }
         
    // Get response + reinitialize if it indicates success
    Object objResp = null;
    // Idle or initializing means no request is pending, so null is returned at once. After a
    // failure the status is ready with a null response and errorCode() holds the cause.
    if (sStatus == ready)
    {
      objResp = objResponse;
      objRequest = null;
      objResponse = null;
      sStatus = idle;
    }
    return objResp;
  }
  
  /**
   * Sends request to server.  An IllegalStateException is thrown when the
   * state of this object is not idle (meaning that it was not previously used,
   * or previous use by some consumer unknown has finished).
   * 
   * Non serializable object cannot be request objects.
   * 
   * @param objRequest Server request.
   * 
   * @exception IllegalStateException Invalid (current) state for the 
   * rsClientLinkLocal to send a request. 
   * 
   * @exception NotSerializableException The input request object is not
   * serializable.
   */
  public void sendRequest(Object objRequest)
    throws IllegalStateException,
           NotSerializableException
  {
    // Is the listener thread started?
    if (bThreadActive == false)
      throw new IllegalStateException("This rsClientLinkLocal object is currently inactive.");
      
    // Issue request if object is ready
    if (objRequest instanceof Serializable == false)
      throw new NotSerializableException(objRequest.getClass().getName());
    // Initializing is accepted so a request can be posted right after startListening(), before
    // run() has switched the status to idle.
    if ((sStatus == initializing) ||
        (sStatus == idle))
    {
      synchronized(this)
      {
        this.objRequest = objRequest;
        sStatus = rsClientLinkLocal.connecting;
        // Wakes the listener blocked in waitForRequest().
        notifyAll();
      }
    }
    else
      throw new IllegalStateException("This rsClientLinkLocal object is currently busy. " +
        "Status=" + String.valueOf(sStatus));
  }
  
  /**
   * Starts the listener thread.
   */
  public synchronized void startListening()
  {
    // Repeated calls while the thread runs start no second thread.
    if (bThreadActive == false) 
    {
      // Start the listener thread
      bThreadActive = true;
      thrListener = new Thread(this);
      thrListener.start();
    }
  }
  
  /**
   * Stops the listener thread.
   */
  public synchronized void stopListening()
  {
    // Stopping the thread
    if (bThreadActive == true) 
    {
      // Stop running, reset state flag and unblock the currently
      // waiting listener (if there's any)
      bThreadActive = false;
      // Clearing the flag and notifying lets an idle listener leave waitForRequest() and end
      // run(); a listener holding a ready response stays in waitForRequest() while the status is
      // ready.
      thrListener = null;
      notifyAll();
    }
  }

  /**
   * Invoked in the thread run to communicate with the agent.
   * <p>
   * Error notifications are done through the sStatus (change to
   * ready) and the sErrorCode.
   */
  public void run()
  {
    boolean bShutdown;
    
    // One shot initialization
    synchronized (this)
    {
      // Only initializing is moved to idle, so a request posted before this point keeps its
      // connecting status.
      if (sStatus == initializing)
        sStatus = idle;
    }
    
    // The main loop, when a new request is there, execute a conversation 
    // and when the agent requests it, wrap everything up
    bShutdown = false;
    while (bShutdown == false)
    {
      // Standing by for a request
      waitForRequest();
      // After waitForRequest(), connecting means a request was posted; any other status, or another
      // thread having become the listener, means this listener was stopped.
      if ((sStatus != connecting) ||
          ((thrListener != null) && (thrListener != Thread.currentThread())))
        bShutdown = true;
      else
        // Opening the connection
        connect();
        
      // Speakin' with the other party
      if ((bShutdown == false) && (sStatus == waiting))
        communicate();
        
      // Leaving until the agent comes back
      if (bShutdown == false)
        cleanUp();
    }
    
    // Reset the state
    synchronized (this)
    {
      // Back to initializing, the same state as a new object, for a later startListening(),
      // unless a new listener has already been started.
      if (bThreadActive == false)
      {
        objRequest = null;
        objResponse = null;
        sStatus = initializing;
      }
    }
  }
  
  /*
   * Waits until the agent client has posted a request.  The method
   * initializes it before returning so the run method is forced to communicate
   * with the agent immediately.
   */
  private synchronized void waitForRequest()
  {
    // Wait while active and idle, or while a response is still pending retrieval
    while (((bThreadActive == true) && (sStatus == idle)) ||
          (sStatus == ready))
    {
      // Also waits while a response is ready but not yet retrieved, even after stopListening(), so
      // an unretrieved response is kept.
      try {
        wait();
      } catch (InterruptedException ie) {};
    }
    
    // We're on...
    if ((thrListener != null) && (thrListener != Thread.currentThread()))
      return;
    initRequest();
  }
  
  /*
   * Initializes the request and all of its fields to prepare the
   * thread for a conversation development.
   */
  private synchronized void initRequest()
  {
    // Get a new transaction id and reset all state/communication variables
    iTransID++;
    // Clears the previous request's error so errorCode() only reflects this transaction.
    sErrorCode = noerror;
    strErrorMsg = "";
    oosWrite = null;
    uosWrite = null;
  }
  
  /*
   * Wires the thread up with its partner in the server process, so that
   * communication can happen.
   */
  private void connect()
  {
    // Open the I/O streams
    boolean bError;
    ObjectOutputStream oosWriteTemp;
    OutputStream uosWriteTemp;
    Exception exnError;
    
    bError = false;
    exnError = null;
    oosWriteTemp = null;
    uosWriteTemp = null;
    try
    {
      // Streams are acquired outside the lock so synchronized callers such as clearResponse() are
      // not blocked during this I/O; the outcome is published under the lock below.
      uosWriteTemp = ncIntranode.acquireOutputStream(iTransID, iSessionID);
      oosWriteTemp = new ObjectOutputStream(uosWriteTemp);
    }
    catch (Exception exn)
    {
      bError = true;
      exnError = exn;
      try {
        if (uosWriteTemp != null)
          uosWriteTemp.close();
      } catch (IOException ioe) {};
    }
    
    // Publish the outcome of the connection attempt
    synchronized (this)
    {
      if (bError == false)
      {
        // All done
        oosWrite = oosWriteTemp;
        uosWrite = uosWriteTemp;
        // No notifyAll() on success: waiting keeps response() blocked until communicate()
        // finishes.
        sStatus = waiting;
      }
      else
      {
        // A failed connection ends the request as ready with connecterror, so run() skips
        // communicate().
        sStatus = ready;
        sErrorCode = connecterror;
        strErrorMsg = exnError.toString();
        notifyAll();
      }
    }
  }
  
  /*
   * Communicates with partner "on the other side" and processes the results
   * of this conversation.
   */
  private void communicate()
  {
    int iCode;
    Object objResponseIn;
    InputStream uisRead;
    ObjectInputStream oisRead;
    boolean bError;
    String strErr;
    
    // Initialize the local state
    objResponseIn = null;
    uisRead = null;
    oisRead = null;
    bError = false;
    strErr = null;
    iCode = -1;
    try
    {
      // Sending the request object
      bError = false;
      // Header before the request: session ID, transaction ID, then 0. The request must be an
      // rsRequest; any other type raises ClassCastException, which is caught below and reported as
      // requesterror.
      oosWrite.writeInt(iSessionID);
      oosWrite.writeInt(iTransID);
      oosWrite.writeInt(0);
      ((rsRequest) objRequest).setSessionID(iSessionID);
      ((rsRequest) objRequest).setTransID(iTransID);
      oosWrite.writeObject(objRequest);
      oosWrite.flush();
      // Closing the raw output stream ends the request before the response stream is acquired;
      // cleanUp() closes it again and ignores any IOException.
      uosWrite.close();
      
      // And now retrieving the response object, if any
      uisRead = ncIntranode.acquireInputStream(iTransID, iSessionID);
      oisRead = new ObjectInputStream(uisRead);
      // The first two ints of the response header are read and ignored; the third is the result
      // code.
      oisRead.readInt();
      oisRead.readInt();
      iCode = oisRead.readInt();
      // Code 0 is followed by the response object; code 2 carries no object and leaves the
      // response null with noerror; any other code is a requesterror whose message includes the
      // code.
      if ((iCode == 0) || (iCode == warningNullResponse))
      {
        if (iCode != warningNullResponse)
          objResponseIn = oisRead.readObject();
      }
      else
      {
        bError = true;
        strErr = "Error on receipt of data response from server: " + iCode;
      }
    }
    catch (Exception exn)
    {
      bError = true;
      strErr = exn.toString();
    }
    try {
      if (oisRead != null)
        oisRead.close();
    } catch (IOException ioe) {};
    try {
      if (uisRead != null)
        uisRead.close();
    } catch (IOException ioe) {};
        
    // Publish the response or the error
    synchronized (this)
    {
      if (bError == true)
      {
        // Record the error
        sErrorCode = requesterror;
        strErrorMsg = strErr;
      }
      else
        objResponse = objResponseIn;
      // Ready is set in both cases, and notifyAll() wakes a caller blocked in response().
      sStatus = ready;
      notifyAll();
    }
  }
  
  /*
   * Shuts any residual stream that may still be open.
   */
  private synchronized void cleanUp()
  {
    // Close the streams that have been opened so far
    try {
      // Each close has its own try so a failure on the object stream still closes the raw stream;
      // both fields are cleared regardless.
      if (oosWrite != null) 
        oosWrite.close();
    } catch (IOException ioe) {};
    try {
      if (uosWrite != null) 
        uosWrite.close();
    } catch (IOException ioe) {};
    oosWrite = null;
    uosWrite = null;
  }
}
