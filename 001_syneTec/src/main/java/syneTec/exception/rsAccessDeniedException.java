package syneTec.exception;

/**
 * rsAccessDeniedException
 *
 * Exception that indicates the user is attempting to access resources that are
 * not authorized by that user's definition to use.
 */
public class rsAccessDeniedException extends Exception
{
  // The user name context for this exception
  private String strUsername;

  /**
   * Constructor.
   *
   * @param strUsername The user name for this exception.
   */
  public rsAccessDeniedException(String strUsername, String strMessage)
  {
    super(strMessage);
    this.strUsername = strUsername;
  }

  /**
   * Method to return the user name for this exception.
   *
   */
  public String getUsername()
  {
    return strUsername;
  }

  /**
   * Method to return the string representation of this exception.
   *
   */
  public String toString()
  {
    // Format: "<class>: <message> (user: <name>)". A null user name prints as "null".
    return(getClass().getName() + ": " + getMessage() + " (user: " +
           getUsername() + ")");
  }
}
