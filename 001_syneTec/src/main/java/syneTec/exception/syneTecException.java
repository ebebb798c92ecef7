package syneTec.exception;

/**
 * This application exception is used as the base class for communication failures in the application. 
 */

public class syneTecException extends Exception 
{
    /**
     * Constructs a exception based on the base Exception class data.
     *
     */
    public syneTecException()
    {
        super();
    }

    /**
     * Constructs a exception based on the base Exception class data.
     *
     */
    public syneTecException(String s)
    {
        super(s);
    }

    /**
     * Constructs a exception based on the base Exception class data.
     *
     */
    public syneTecException(String s, Throwable cause)
    {
        // The cause is kept for getCause() and is printed as "Caused by" in stack traces.
        super(s, cause);
    }

    /**
     * Constructs a exception based on the base Exception class data.
     *
     */
    public syneTecException(Throwable cause)
    {
        // With only a cause, the message becomes the cause's toString().
        super(cause);
    }

}
