/*
 * Reports a failure while the WebServer relays a request to the InfoServer and back, as a checked
 * exception holding an int code. The one-argument constructor derives the message from the code
 * through mapMsg, while the two-argument one keeps the caller's message unchanged. toString then
 * appends the code and a short label chosen by a second switch, so the label appears whichever
 * constructor was used.
 */
package syneTec.exception;

/**
 * rsServerResponseException
 *
 * Exception that indicates something about an WebServer network error.
 */
public class rsServerResponseException extends Exception
{
  // The associated error code
  private int iErrorCode;

  // list of possible error conditions
  public static final short no_error          = 0x00;
  /**
   * Codes 1 to 6 each have a long message in mapMsg and a short label in toString; no_error and
   * any other value fall to the default branches of both.
   */
  public static final short error_connect     = 0x01;
  public static final short error_read_from_ws = 0x02;
  public static final short error_write_to_is = 0x03;
  public static final short error_read_from_is = 0x04;
  public static final short error_write_to_ws = 0x05;
  public static final short error_unknown     = 0x06;

  /**
   * Constructor.
   *
   */
  public rsServerResponseException(int iErrorCode)
  {
    // mapMsg runs before the field is set because super must come first; it is static and uses
    // only its argument.
    super(mapMsg(iErrorCode));
    this.iErrorCode = iErrorCode;
  }

  /**
   * Constructor.
   *
   */
  public rsServerResponseException(int iErrorCode, String strMessage)
  {
    super(strMessage);
    this.iErrorCode = iErrorCode;
  }

  /**
   * Method to return the integer code for this exception.
   *
   */
  public int getErrorCode()
  {
    return iErrorCode;
  }

  /**
   * Method to return the string representation of this exception.
   *
   */
  public String toString()
  {
    // Example: code 2 gives "<class>: <message> (code: 2 - readWS error)", while code 0 or 9 ends
    // with "invalid)".
    String strReturn = getClass().getName() + ": " + getMessage() + " (code: " +
                        getErrorCode() + " - ";

    switch(getErrorCode())
    {
      case error_connect :
        strReturn += "connect error)";
        break;
      case error_read_from_ws :
        strReturn += "readWS error)";
        break;
      case error_write_to_is :
        strReturn += "writeIS error)";
        break;
      case error_read_from_is :
        strReturn += "readIS error)";
        break;
      case error_write_to_ws :
        strReturn += "writeWS error)";
        break;
      case error_unknown :
        strReturn += "unknown error)";
        break;
      default :
        strReturn += "invalid)";
        break;
    }

    return strReturn;
  }

  private static final String mapMsg(int iCode)
  {
    String strReturn = null;

    switch(iCode)
    {
      case error_connect :
        strReturn = "The WebServer was unable to contact the InfoServer, to relay the request.";
        break;
      case error_read_from_ws    :
        strReturn = "An error occurred while the WebServer was receiving the request, " +
		 "preparatory to relaying the request to the InfoServer.";
        break;
      case error_write_to_is     :
        strReturn = "An error occurred while the WebServer was relaying the request to the InfoServer.";
        break;
      case error_read_from_is    :
        strReturn = "The WebServer was unable to complete the connection to receive the response back" +
		" from the InfoServer.";
        break;
      case error_write_to_ws     :
        strReturn = "An error occurred while the WebServer was receiving the response back from" +
         " the InfoServer.";
        break;
      case error_unknown         :
        strReturn = "An unrecognized server error occurred.";
        break;
      // Every branch assigns text, so this constructor never yields a null message; code 9 gives
      // "An unknown server error code was encountered: 9".
      default:
        strReturn = "An unknown server error code was encountered: " + iCode;
        break;
    }

    return strReturn;

  }

}
