/*
 * Reports that the ESS Specialist server cannot take requests, holding an int status code and a
 * string of status data. Both constructors turn null data into "none", so getStatusData never
 * returns null. The message comes from mapMsg unless the three-argument constructor supplies its
 * own. toString joins class name, message, code and the quoted data.
 */
package syneTec.exception;

/**
 * rsServerStatusException
 *
 * Exception that indicates the ESS Specialist server
 * cannot be contacted to process requests.
 */
public class rsServerStatusException extends Exception
{
  // The associated integer status code
  private int iStatusCode;

  // The associated string status data
  private String strStatusData;

  // list of possible error conditions
  public static final short no_error        = 0x00;
  /**
   * Codes 1 to 7 each have their own text in mapMsg; no_error and any other value get the default
   * text with the number in it.
   */
  public static final short error_disabled  = 0x01;
  public static final short error_failed    = 0x02;
  public static final short error_starting  = 0x03;
  public static final short error_busy      = 0x04;
  public static final short error_token     = 0x05;
  public static final short error_sfoi      = 0x06;
  public static final short error_404       = 0x07;

  /**
   * Constructor.
   *
   */
  public rsServerStatusException(int iStatusCode, String strStatusData)
  {
    super(mapMsg(iStatusCode));
    this.iStatusCode = iStatusCode;
    // Replacing null here is what lets toString print data: "none" instead of data: "null".
    if(strStatusData == null)
    {
      this.strStatusData = "none";
    }
    else
    {
      this.strStatusData = strStatusData;
    }
  }

  /**
   * Constructor.
   *
   */
  public rsServerStatusException(int iStatusCode, String strStatusData, String strMessage)
  {
    // The caller's message is used as given, even null, and mapMsg is not consulted.
    super(strMessage);
    this.iStatusCode = iStatusCode;
    if(strStatusData == null)
    {
      this.strStatusData = "none";
    }
    else
    {
      this.strStatusData = strStatusData;
    }
  }

  /**
   * Method to return the integer code for this exception.
   *
   */
  public int getStatusCode()
  {
    return iStatusCode;
  }

  /**
   * Method to return the string data for this exception.
   *
   */
  public String getStatusData()
  {
    return strStatusData;
  }

  /**
   * Method to return the string representation of this exception.
   *
   */
  public String toString()
  {
    // Example: code 4 with null data gives "<class>: The ESS Specialist server is currently busy
    // processing other requests on the target cluster. (code: 4, data: "none")".
    return(getClass().getName() + ": " + getMessage() + " (code: " +
           getStatusCode() + ", data: \"" + getStatusData() + "\")");
  }

  private static final String mapMsg(int iCode)
  {
    String strReturn = null;

    switch(iCode)
    {
      case error_disabled         :
        strReturn = "The ESS Specialist server has been disabled on the target cluster.";
        break;
      case error_failed           :
        strReturn = "The ESS Specialist server was unable to initialize on the target cluster.";
        break;
      case error_starting         :
        strReturn = "The ESS Specialist server is currently initializing on the target cluster.";
        break;
      case error_busy             :
        strReturn = "The ESS Specialist server is currently busy processing other requests on the target cluster.";
        break;
      // Codes 5 and 6 share this first sentence and differ only in the second, so the status code,
      // not the leading text, tells them apart.
      case error_token            :
        strReturn = "The ESS Specialist server detected an error on the target cluster.  " +
                    "Possible server malfunction.";
        break;
      case error_sfoi             :
        strReturn = "The ESS Specialist server detected an error on the target cluster.  " +
                    "Possible invalid configuration.";
        break;
      case error_404              :
        strReturn = "The ESS Specialist server functions are not installed on the target cluster.";
        break;
      default:
        strReturn = "An unknown server status code was encountered: " + iCode;
        break;
    }

    return strReturn;
  }

}
