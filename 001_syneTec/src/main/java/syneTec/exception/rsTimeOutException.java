package syneTec.exception;

/**
 * rsTimeOutException
 *
 * Exception that indicates time-outs occurring for the associated request.
 */
public class rsTimeOutException extends Exception
{
  // The associated time-out type value
  private short sType;

  // list of possible time-out types
  public static final short type_connect      = 0x01;
  public static final short type_request      = 0x02;
  public static final short type_response     = 0x03;

  /**
   * Constructor.
   *
   */
  public rsTimeOutException(short sType)
  {
    // No message is set here, so getMessage() is null and toString supplies the default text.
    this.sType = sType;
  }

  /**
   * Constructor.
   *
   */
  public rsTimeOutException(short sType, String strMessage)
  {
    super(strMessage);
    this.sType = sType;
  }

  /**
   * Method to return the time-out type value for this exception.
   *
   */
  public short getTimeOutType()
  {
    return sType;
  }

  /**
   * Method to return the string representation of this exception.
   *
   */
  public String toString()
  {
    String strMsg = this.getMessage();
    // Null and empty messages are both replaced by the default text.
    if((strMsg == null) || (strMsg.length() == 0))
    {
      strMsg = "The current action timed out.";
    }
    String strReturn = getClass().getName() + ": " + strMsg;

    // A type outside the three constants adds no suffix at all.
    switch(getTimeOutType())
    {
      case type_connect :
        strReturn += " (type: connect time-out)";
        break;
      case type_request :
        strReturn += " (type: request time-out)";
        break;
      case type_response :
        strReturn += " (type: response time-out)";
        break;
    }

    return strReturn;
  }
}
