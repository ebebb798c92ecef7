package syneTec.exception;

/**
 * This exception represents a checked exception thrown when a shutdown occurs.
 */
public class rsShutdownException extends Exception 
{
      
    /**
     * A checked exception, so callers must catch or declare it.
     */
    public rsShutdownException(){
	super();
    }
      
    public rsShutdownException(String s){
	super(s);
    }

}
