package syneTec;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import lorreVan.SeaLog;

/**
 * rsSeaUtility
 *
 * Utility class for globally used operations.
 */
public class rsSeaUtility
{
  /**
   * Loaded once by the static block below and never reassigned afterwards; every message lookup in
   * this class reads from it.
   */
  private static ResourceBundle rbText = null;
  private static NumberFormat nfForm = null;
  private static boolean bTrace = false;

  private static final String strMsgPrfx = "esscli ";
  private static final String strTrcPrfx = "TRC_";
  private static final String TextBundle = "syneTec.rsSeaTextBundle";

  static
  {
    // Message IDs are printed without grouping or fractions and padded to at least three digits: 3
    // gives "003", 705 gives "705", 1234 gives "1234".
    nfForm = NumberFormat.getInstance();                   // get a NumberFormat instance
    nfForm.setGroupingUsed(false);                         // do not use grouping for values
    nfForm.setMinimumFractionDigits(0);                    // set minimum fraction size
    nfForm.setMaximumFractionDigits(0);                    // set maximum fraction size
    nfForm.setMinimumIntegerDigits(3);                     // set minimum integer size

    int iReset = 0;

    // Runs at most twice: first with the default locale, then with English. If English also fails,
    // the process exits.
    while(rbText == null)
    {
      try
      {
        // load the ResourceBundle text object
        // use the default locale to ensure language compatibility for the locale
        // if missing, try the default English properties
        rbText = ResourceBundle.getBundle(TextBundle, Locale.getDefault());
      }
      catch(MissingResourceException mre)
      {
        rbText = null;                                     // clear the object, just for safety

        // Locale.setDefault changes the default for the whole JVM, so every later locale-sensitive
        // call in the process also sees English.
        if(Locale.getDefault().equals(Locale.ENGLISH) == false)
        {
          // can't find the property set for the default locale
          // reset the locale to English, and retry
          Locale.setDefault(Locale.ENGLISH);
          // The fallback can only be reported once rbText is loaded, because printError needs the
          // bundle. The flag defers that report until after the loop.
          iReset = 1;
        }
        else
        {
          // can't find the English properties, there is trouble
          // kill the application immediately
          mre.printStackTrace();
          System.err.println(strMsgPrfx + "704: The message text resources are unavailable.  The torrivo.jar may be invalid or corrupted.");
          System.out.println("Operation failed.  RC=" + 0x07);
          // The exit status matches the RC value printed on the line above.
          System.exit(0x07);
        }
      }
    }

    if(iReset == 1)
    {
      printError(3);
    }
  }

  /**
   * Set the trace
   * @param T Boolean
   */
  public static final void setTrace(boolean T)
  {
    // Only printTrace reads this flag. printException takes its own flag.
    bTrace = T;
  }

  /**
   * Removes leading zeroes
   * @param in string to be parsed for removal of leading zeroes
   * @return out the parsed string
   */
  public static String removeLeadingZeros(String in)
  {
    // Strips leading '0' and ' ' characters: "  0042" gives "42". Input that is empty or made only
    // of these characters gives "0". A null argument throws at in.length().
    int iChar = 0;                                         // index to the current character
    int iLength = in.length();                             // get the string length

    for(iChar=0; iChar < iLength; iChar++)                 // for each character
    {
      char cChar = in.charAt(iChar);                       // get the character

      if((cChar != '0') && (cChar != ' '))                 // if not zero or space
      {
        break;                                             // stop searching
      }
    }

    // This condition and the next are exact opposites, so exactly one of them applies.
    if(iChar != iLength)                                   // not all zeroes or spaces
    {
      in = in.substring(iChar, iLength);                   // remove the leading zeroes and spaces
    }

    if(iChar == iLength)                                   // all leading zeroes or spaces
    {
      in = "0";                                            // reset to a single zero
    }

    return in;
  }

  /**
   * Sort the contents of the enumeration
   * @param en the enumeration
   * @return Vector of elements - sorted
   */
  public static Vector sort(Enumeration en)
  {
    // The elements are copied into a new Vector and sorted there. An empty enumeration returns an
    // empty Vector.
    Vector vReturn = new Vector();                         // declare a new return object

    while(en.hasMoreElements())                            // while there are more items
    {
      vReturn.addElement(en.nextElement());                // copy the contents
    }

    // This guard is required: with size 0, quicksort would get r = -1 and elementAt(0) would
    // throw.
    if(vReturn.size() > 0)                                 // there are items to sort
    {
      quicksort(vReturn, 0, vReturn.size() - 1);           // sort the items
    }

    return vReturn;
  }

  /**
   * Quicksort for the vector array list
   * @param vTarget the vector to be sorted
   * @param l left index
   * @param r right index
   */
  static void quicksort(Vector vTarget, int l, int r)
  {
    int i = l;                                             // initialize the left index
    int j = r;                                             // initialize the right index

    // Hoare-style partition around the middle element. Comparison uses String.compareTo, so the
    // order is case-sensitive by char value ("B" comes before "a"). When the pivot is a String,
    // every element must be a String or the cast throws.
    Object Pivot = vTarget.elementAt((l + r) / 2);         // get a pivot point

    do                                                     // iterate while element pairs remain
    {
      if(Pivot instanceof String)
      {
        // The i < r and j > l bounds keep the scans inside the sub-range.
        while( (((String)vTarget.elementAt(i)).compareTo((String)Pivot) < 0) && (i < r) )
        {
          i++;                                             // advance the left index (lower the value)
        }

        while( (((String)vTarget.elementAt(j)).compareTo((String)Pivot) > 0) && (j > l) )
        {
          j--;                                             // advance the right index (exchange high values)
        }
      }

      // A pair where i == j is also swapped, and both indexes still move. This guarantees the
      // do-while ends.
      if(i <= j)                                           // valid pair
      {
        Object Swap = vTarget.elementAt(i);                // save the low value
        vTarget.setElementAt(vTarget.elementAt(j), i);     // swap the elements
        vTarget.setElementAt(Swap, j);
        i++;
        j--;
      }
    } while(i <= j);                                       // until all element pairs compare valid

    // recurse the sort against the lower sub-array
    if(l < j)
    {
      quicksort(vTarget, l, j);
    }

    // recurse the sort against the upper sub-array
    if(i < r)
    {
      quicksort(vTarget, i, r);
    }
  }

  /**
   * Writes the specified message number to the trace log.
   * @param iMsgNumber The message number.
   */
  public static void printError(int iMsgNumber)
  {
    // The padded ID is both the bundle key and the shown prefix, e.g. "esscli 003: <text>".
    String strMsgID = nfForm.format((long)iMsgNumber);     // generate the Message ID
    String strText = getMsg(strMsgID);                     // get the formatted text to display
    // Null means the lookup or formatting failed. getMsg has already traced message 705 for it, so
    // nothing more is logged here.
    if(strText != null)                                    // text found
    {
      SeaLog.writeTrace(1, strMsgPrfx + strMsgID + ": " + strText);
    }
  }

  /**
   * Writes the specified message number to the trace log.
   * @param iMsgNumber The message number.
   * @param ob1 The object which will replace the first substitution variable.
   */
  public static void printError(int iMsgNumber, Object ob1)
  {
    String strMsgID = nfForm.format((long)iMsgNumber);     // generate the Message ID
    String strText = getMsg(strMsgID, new Object[]{ob1});  // get the formatted text to display
    if(strText != null)                                    // text found
    {
      SeaLog.writeTrace(1, strMsgPrfx + strMsgID + ": " + strText);
    }
  }

  /**
   * Writes the specified message number to the trace log.
   * @param iMsgNumber The message number.
   * @param ob1 The object which will replace the first substitution variable.
   * @param ob2 The object which will replace the second substitution variable.
   */
  public static void printError(int iMsgNumber, Object ob1, Object ob2)
  {
    String strMsgID = nfForm.format((long)iMsgNumber);     // generate the Message ID
    String strText = getMsg(strMsgID, new Object[]{ob1, ob2});  // get the formatted text to display
    if(strText != null)                                    // text found
    {
      SeaLog.writeTrace(1, strMsgPrfx + strMsgID + ": " + strText);
    }
  }

  /**
   * Writes the specified message number to the trace log.
   * @param iMsgNumber The message number.
   * @param ob1 The object which will replace the first substitution variable.
   * @param ob2 The object which will replace the second substitution variable.
   * @param ob3 The object which will replace the third substitution variable.
   */
  public static void printError(int iMsgNumber, Object ob1, Object ob2, Object ob3)
  {
    String strMsgID = nfForm.format((long)iMsgNumber);     // generate the Message ID
    String strText = getMsg(strMsgID, new Object[]{ob1, ob2, ob3}); // get the formatted text to display
    if(strText != null)                                    // text found
    {
      SeaLog.writeTrace(1, strMsgPrfx + strMsgID + ": " + strText);
    }
  }

  /**
   * Writes the specified message number to the trace log.
   * @param iMsgNumber The message number.
   * @param objmultiple The list of object which will replace substitution variables
   */

  public static void printError(int iMsgNumber, Object[] objmultiple )
  {
    String strMsgID = nfForm.format((long)iMsgNumber);     // generate the Message ID
    String strText = getMsg(strMsgID, objmultiple);      // get the formatted text to display
    if(strText != null)                                    // text found
    {
      SeaLog.writeTrace(1, strMsgPrfx + strMsgID + ": " + strText);
    }
  }

  /**
   * Get the error message associated with iMsgID.
   * @param strMsgID - the message ID like 317
   */
  public static String getMsg(String strMsgID)
  {
    try
    {
      // The text always passes through MessageFormat, even with no arguments, so single quotes in
      // the bundle follow MessageFormat quoting in every path.
      return MessageFormat.format(rbText.getString(strMsgID), new Object[0]);
    }
    catch(Exception e)
    {
      // Any failure (missing key, bad pattern, null key) is traced and mapped to null. Callers
      // must check for null.
      SeaLog.writeTrace(1, getDummyText(strMsgID));
      return null;
    }
  }

  /**
   * Get the error message associated with iMsgID.
   * @param strMsgID - the message ID like 317
   * @param objmultiple - object list to substitute
   */
  public static String getMsg(String strMsgID,Object[] objmultiple )
  {
    try
    {
      return MessageFormat.format(rbText.getString(strMsgID), objmultiple);
    }
    catch(Exception e)
    {
      SeaLog.writeTrace(1, getDummyText(strMsgID));
      return null;
    }
  }

  /**
   * getDummyText returns a dummy text string to be logged when a text resource is not found.
   * @param strResourceID is a string with the text Resource ID that is missing.
   */
  private static String getDummyText(String strResourceID)
  {
    // Message 705 is looked up directly instead of through getMsg, so a missing 705 cannot
    // recurse. It falls back to the fixed English text below.
    String strTempID = nfForm.format((long)705);           // generate the Message ID
    try
    {
      return strMsgPrfx + strTempID + ": " +
             MessageFormat.format(rbText.getString(strTempID), (Object[])new String[]{strResourceID});
    }
    catch(Exception e)
    {
      return strMsgPrfx + "705: Text resource ID " + strResourceID + " is missing.";
    }
  }

  /**
   * Writes a trace text with zero substition objects to the trace log
   * @param iMsgNumber The message number.
   */
  public static final void printTrace(String iMsgNumber)
  {
    // The key is used exactly as given; it is not padded through nfForm.
    printTrace(iMsgNumber, new Object[0]);
  }

  /**
   * Writes a trace text with substitution objects to the trace log
   * @param iMsgNumber The message number.
   * @param objmultiple - object list to substitute
   */
  public static final void printTrace(String iMsgNumber, Object[] objmultiple )
  {
    // When trace is off, no lookup is done, so a missing trace key is not reported.
    if(bTrace)                                             // if trace is enabled
    {
      String strText = getMsg(iMsgNumber, objmultiple);     // get the formatted text to display
      if(strText != null)                                  // text found
      {
        SeaLog.writeTrace(1, strTrcPrfx + strText);
      }
    }
  }

  /**
   * Handle an exception
   * @param iMsgNumber
   * @param e
   * @param bTrace - true if output of strack trace should be done
   */
  public static final void printException(int iMsgNumber, Exception e, boolean bTrace)
  {
    // The bTrace parameter shadows the static trace flag. Only the argument decides whether the
    // stack trace is printed.
    printError(iMsgNumber);                                // show a standard error
    if(bTrace)                                             // if stack trace output is requested
    {
      e.printStackTrace();                                 // show allocated stack trace
    }
  }

  /**
   * Check whether value is a hex string
   * @param value
   * @return true if value is a hex string
   */
  public static boolean isHexString(String value)
  {
    boolean retVal = true;

    // Null and the empty string are never hex.
    if( value == null || value.length()==0 )
      return false;

    // Lowercasing lets 'A'-'F' pass the lowercase checks below.
    value = value.toLowerCase();

    for( int i=0; i<value.length(); i++ ) {
      char c = value.charAt(i);
      if( c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' ||
        c == '6' || c == '7' || c == '8' || c == '9' || c=='a' || c=='b' ||
        c=='c' || c=='d' || c=='e' || c=='f' )
        continue;
      else {
        retVal = false;
        break;
      }
    }

    return retVal;
  }

  /**
   * Convert integer to hex string
   * @param intValue
   * @return string of hex value
   */
  public static String convertIntToHex(int intValue)
  {
    String retValue = "";

    // For 0..255 this gives two uppercase hex digits, high digit first: 10 gives "0A", 255 gives
    // "FF".
    int firstVal = intValue/16;
    int secondVal = intValue%16;

    int val = firstVal;
    for( int i=0;i!=2;i++ ) {
      switch( val ) {
        case 10:
          retValue += "A";
          break;
        case 11:
          retValue += "B";
          break;
        case 12:
          retValue += "C";
          break;
        case 13:
          retValue += "D";
          break;
        case 14:
          retValue += "E";
          break;
        case 15:
          retValue += "F";
          break;
        default:
          retValue += val;
      }
      val = secondVal;
    }

    return retValue;
  }


  /**
   * Checks whether value is a number as an integer and not negative.
   * @param value
   * @return Returns false if number is not valid
   */
  public static boolean isIntValue(String value)
  {
    boolean returnValue = false;

    try
    {
      // Null, empty, non-numeric and out-of-int-range input all throw here and end up false. "-0"
      // parses to 0 and gives true.
      if(Integer.parseInt(value) >= 0)                            //  check if number
      {
        returnValue = true;
      }
    }
    catch(Exception ee)
    {
      // don't do anything here.  If not a number, will return false
    }
    return returnValue;
  }

  /**
   * Print out CS server failed message
   * Call this method to log and optionally print out.
   *
   * @param bPrintToScreen
   */
  public static void printCSServerFailedMsg(boolean bPrintToScreen)
  {

    // Unlike printError, messages 611 and 612 are written raw, with no "esscli" prefix and no
    // MessageFormat pass. A missing key is skipped silently, without the 705 trace.
    String strMsgID = nfForm.format((long)611); //get id

    try
    {
      String strText = rbText.getString(strMsgID);
      SeaLog.writeTrace(1, strText);
    }
    catch(Exception e)
    {
      // If for some reason can't get message, just ignore.
    }

    if (bPrintToScreen)
    {
      String strScreenMsgID = nfForm.format((long)612); //get id
      try
      {
        String strText = rbText.getString(strScreenMsgID);
        // The screen copy goes to standard error.
        System.err.println(strText);
      }
      catch(Exception e)
      {
        // If for some reason can't get message, just ignore.
      }
    }

  }//printCSServerFailedMsg

}
