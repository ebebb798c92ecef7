package torrivo.server;

/**
 *  Implemented by the objects that answer the requests received by a server
 *  link (rsServerLink) or a data receiver (rsDataReceiver).
 */
public interface rsInfoProvider
{
  /**
   *  Processes a request and returns the reply object, or null for none.
   */
  public Object processRequest(Object objRequest);

  /**
   *  Reports an error of the link: 1 init, 2 accept, 4 read, 8 write.
   */
  public void errorNotification(int iCode, Exception eException);
}
