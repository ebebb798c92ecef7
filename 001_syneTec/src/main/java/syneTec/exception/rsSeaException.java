/*
 * Builds checked exceptions whose text is looked up in rsSeaUtility's resource bundle by error
 * code, with up to two strings substituted in, and keeps the code for getErrCode and toString.
 */
package syneTec.exception;

import syneTec.rsSeaUtility;

/**
 * rsSeaException
 *
 * Exception whose message is looked up from the text resources by its error code.
 */

public class rsSeaException extends Exception
{
  private int errCode;

  public rsSeaException(int errCode)
  {
    // The key is the unpadded decimal code, so 7 looks up "7", not "007"; when no text exists
    // getMsg logs it and returns null, leaving getMessage null.
    super(rsSeaUtility.getMsg(errCode + ""));
    this.errCode = errCode;
  }

  public rsSeaException(int errCode, String data)
  {
    super(rsSeaUtility.getMsg(errCode + "", new String[]{data}));
    this.errCode = errCode;
  }

  public rsSeaException(int errCode, String data1, String data2)
  {
    super(rsSeaUtility.getMsg(errCode + "", new String[]{data1, data2}));
    this.errCode = errCode;
  }

  public int getErrCode()
  {
    return errCode;
  }

  public String toString()
  {
    return getClass().getName() + "-" + errCode + "-" + getMessage();
  }

}
