package com.ibm.itcins.ica1.utils;

import com.installshield.product.ProductBean;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

/**
 * Utilities, which are local to a product bean.
 */
public class UtilitiesProdBean
{
  
  ////////////////////////////////////////////////////
  //
  //    Constants
  //
  ///////////////////////////////////////////////////  
  
  /** See toHex() */
  private static final char[] hexDigit = {
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
      'A', 'B', 'C', 'D', 'E', 'F'
      };
  
  
  
  
  /**
   * Look in the BAT file and resolve variables, if any.
   * 
   * @param strBatFile Path to a batch-file.
   * @param pb         Product bean.
   * 
   * @return True if there was replacement(s).
   */
  public static boolean replaceBatFiles(String strBatFile, ProductBean pb) throws ProductException
  {
    boolean bReplacement=false;
    try
    {
      FileService theFS = (FileService) pb.getServices().getService("fileService");
      String strUpgradeFileAsciiContent[]=null;
      String strKey = null;
      String strReturn="";
      String strBefore="";
      
      // look in the BAT file and resolve variables, if any
      if (theFS.fileExists(strBatFile))
      {
      	strUpgradeFileAsciiContent=theFS.readAsciiFile(strBatFile);
      	for (int i=0;i<strUpgradeFileAsciiContent.length;i++)
      	{
          if (strUpgradeFileAsciiContent[i]!=null)
          {
          	strReturn = "";
            Object strValue = "";
          	String strTemp = strUpgradeFileAsciiContent[i];
          	strBefore=null;
          	strBefore=strTemp;
          	int p1 = strTemp.indexOf("%[");
          	while (p1 >= 0)
          	{
              strBefore=strTemp.substring(0,p1);
              int p2 = strTemp.indexOf("]%", p1 + 2);
              // A "%[" with no closing "]%" ends the scan of the line; the rest is appended
              // unchanged after the loop.
              if (p2 < 0) break;
              strKey = strTemp.substring(p1 + 2, p2);
              strValue = pb.getServices().getValue(strKey);
              // Scanning continues after the marker, so an inserted value is never scanned for
              // placeholders again.
              strTemp = strTemp.substring(p2 + 2);
              if (strValue != null)
              {
              	strReturn+=strBefore+strValue.toString();
              	bReplacement = true;
              }
              else
              {
              	strReturn+=strBefore+"%["+strKey+"]%";
              }
              p1 = strTemp.indexOf("%[");
          	}
          	strReturn+=strTemp;
          	if (bReplacement)
          	{
          		strUpgradeFileAsciiContent[i]=strReturn;
          	}
          }
          // end if batch to modify is <> null
        } // for loop
        if (bReplacement)
        {
        	theFS.createAsciiFile(strBatFile, strUpgradeFileAsciiContent);
        }
      } // end if batch file exists
      
    } // end of try
    catch(Exception e)
    {
      // Any failure, including from the file service, is rethrown as ProductException 601 with the
      // cause's text.
      throw new ProductException(601,e.toString());
    }
    if (bReplacement)
    	return true;
    else
      return false;
  } // end of replaceBatFiles()

  /**
   * Look in the BAT file and resolve variables, if any.
   * On Windows the values can be shortened to short paths and their backslashes escaped.
   * 
   * @param strBatFile Path to a batch-file.
   * @param pb         Product bean.
   * @param bShortenFilePath On Windows, convert the values to short paths.
   * @param bEscapeSlashes   Specifies if backslashes of shortened values should be preceded by an
   *                         escape character.
   * 
   * @return True if there was replacement(s).
   */
  public static boolean replaceBatFiles(String strBatFile, ProductBean pb, boolean bShortenFilePath, boolean bEscapeSlashes) throws ProductException
  {
    boolean bReplacement=false;
    try
    {
      FileService theFS = (FileService) pb.getServices().getService("fileService");
      String strUpgradeFileAsciiContent[]=null;
      String strKey = null;
      String strReturn="";
      String strBefore="";
      
      // look in the BAT file and resolve variables, if any
      if (theFS.fileExists(strBatFile))
      {
      	strUpgradeFileAsciiContent=theFS.readAsciiFile(strBatFile);
      	for (int i=0;i<strUpgradeFileAsciiContent.length;i++)
      	{
          if (strUpgradeFileAsciiContent[i]!=null)
          {
          	strReturn = "";
            String strValue = "";
          	String strTemp = strUpgradeFileAsciiContent[i];
          	strBefore=null;
          	strBefore=strTemp;
          	int p1 = strTemp.indexOf("%[");
          	while (p1 >= 0)
          	{
              strBefore=strTemp.substring(0,p1);
              int p2 = strTemp.indexOf("]%", p1 + 2);
              if (p2 < 0) break;
              strKey = strTemp.substring(p1 + 2, p2);
              // A value that is not a String raises ClassCastException, which the catch below
              // turns into ProductException 601.
              strValue = (String)pb.getServices().getValue(strKey);
              strTemp = strTemp.substring(p2 + 2);
              if (strValue != null)
              {
            	// Shortening and escaping apply only on Windows and only when bShortenFilePath is
            	// set; otherwise the value is inserted unchanged.
            	if (ICAStringUtils.isWindows() && bShortenFilePath)
            	{
            	  String strHelper=(String)strValue;
            	  strHelper = ICAStringUtils.goodSlashes(strHelper);
            	  try
            	  {
            	    // If the short path cannot be determined, the long path with adjusted slashes
            	    // is used.
            	    strHelper = W32ServiceUtils.getShortPath(strHelper);
            	  }
            	  catch(ServiceException e) { ; }

            	  if (bEscapeSlashes)
            	  { // replace backslash with to escaped backslashes
            	    // Each backslash is doubled, e.g. C:\PROGRA~1 becomes C:\\PROGRA~1.
            	    strHelper = ICAStringUtils.globalReplace(strHelper, "\\", "\\\\");
            	  }
            	  strValue = strHelper;
            	}
              	strReturn+=strBefore+strValue;
              	bReplacement = true;
              }
              else
              {
              	strReturn+=strBefore+"%["+strKey+"]%";
              }
              p1 = strTemp.indexOf("%[");
          	}
          	strReturn+=strTemp;
          	if (bReplacement)
          	{
          		strUpgradeFileAsciiContent[i]=strReturn;
          	}
          }
          // end if batch to modify is <> null
        } // for loop
        if (bReplacement)
        {
        	theFS.createAsciiFile(strBatFile, strUpgradeFileAsciiContent);
        }
      } // end if batch file exists
      
    } // end of try
    catch(Exception e)
    {
      throw new ProductException(601,e.toString());
    }
    if (bReplacement)
    	return true;
    else
      return false;
  } // end of replaceBatFiles()

  /**
   * Look in the file and resolve variables, if any.
   * On Windows absolute paths can be shortened to short paths, and the values can be converted
   * into the properties file format.
   * 
   * @param strNamedFile     Path to a file which might be parsed by means of the installer.
   * @param bConvertStrToken Convert the values into the properties file format.
   * @param bShortenFilePath On Windows, convert absolute path values to short paths.
   * 
   * @return True if there was replacement(s).
   */
  public static boolean replaceBatFiles(String strNamedFile, boolean bConvertStrToken, boolean bShortenFilePath) throws ProductException
  {
    boolean bReplacement=false;
    try
    {
      // Uses the global services instead of a product bean's, for both the file service and
      // placeholder values.
      FileService theFS = (FileService) ICAInstGlobals.getService("fileService");
      String strCompleteNamedfileContent[]=null;
      String strKey = null;
      String strReturn="";
      String strBefore="";
      
      // look in the file and resolve variables, if any
      if (theFS.fileExists(strNamedFile))
      {
      	strCompleteNamedfileContent=theFS.readAsciiFile(strNamedFile);
      	for (int i=0;i<strCompleteNamedfileContent.length;i++)
      	{
          if (strCompleteNamedfileContent[i]!=null)
          {
          	strReturn = "";
            String strValue = "";
          	String strTemp = strCompleteNamedfileContent[i];
          	strBefore=null;
          	strBefore=strTemp;
          	int p1 = strTemp.indexOf("%[");
          	while (p1 >= 0)
          	{
              strBefore=strTemp.substring(0,p1);
              int p2 = strTemp.indexOf("]%", p1 + 2);
              if (p2 < 0) break;
              strKey = strTemp.substring(p1 + 2, p2);
              strValue = (String)ICAInstGlobals.getServices().getValue(strKey);
              strTemp = strTemp.substring(p2 + 2);
              
              if (strValue != null)
              {
                // remember to convert value
                String strConverted = (String)strValue;
                
                // shorten only absolute paths on Windows
                boolean bInvokeConversion = false;
                // Only absolute paths are shortened, so relative values and plain text pass
                // unchanged.
                bInvokeConversion = bShortenFilePath && ICAStringUtils.isWindows() && new File(strConverted)
                .isAbsolute();
                
                if (bInvokeConversion)
                {
                  strConverted = ICAStringUtils.goodSlashes(strConverted);
                  try
                  {
                    strConverted = W32ServiceUtils.getShortPath(strConverted);
                  }
                  catch(Exception e) { ; }
                }

                // Runs after shortening, so backslashes in the short path are escaped as well.
                if (bConvertStrToken)
                {
                  // escape non ascii chars and special characters
                  strConverted = saveConvert(strConverted);
                }
                
                strReturn += strBefore+strConverted;
                bReplacement = true;
              }
              else
              {
              	strReturn+=strBefore+"%["+strKey+"]%";
              }
              p1 = strTemp.indexOf("%[");
          	}
          	strReturn+=strTemp;
          	if (bReplacement)
          	{
          		strCompleteNamedfileContent[i]=strReturn;
          	}
          }
          // end if line to modify is <> null
        } // for loop
        if (bReplacement)
        {
        	theFS.createAsciiFile(strNamedFile, strCompleteNamedfileContent);
        }
      } // end if file exists
      
    } // end of try
    catch(Exception e)
    {
      throw new ProductException(601,e.toString());
    }
    if (bReplacement)
    	return true;
    else
      return false;
  } // end of replaceBatFiles()
  
  /** 
   * Convert given text value into the property file format by
   * escaping the necessary characters within a properties file.
   * 
   * Especially important non-ASCI characters require to be coded by means of unicode escapes.
   * 
   * @param strTextToConvert Should provide a simple string without escapes
   * 
   * @return String with the escaped chars.
   */
  protected static String saveConvert(String strTextToConvert) {
    if (strTextToConvert == null)
    {
      return null;
    }

    int len = strTextToConvert.length();
    // The initial capacity is only a size hint; the buffer grows for output up to six times the
    // input length.
    StringBuffer outBuffer = new StringBuffer(len*2);

    for(int x=0; x<len; ++x) {
      char aChar = strTextToConvert.charAt(x);
      switch(aChar) {

        case ' ':
             if (x == 0) outBuffer.append('\\');
             outBuffer.append(' ');
             break;
        case '\\':
             outBuffer.append('\\');
             outBuffer.append('\\');
             break;
        case '\t':
             outBuffer.append('\\');
             outBuffer.append('t');
             break;
        case '\n':
             outBuffer.append('\\');
             outBuffer.append('n');
             break;
        case '\r':
             outBuffer.append('\\');
             outBuffer.append('r');
             break;
        case '\f':
             outBuffer.append('\\');
             outBuffer.append('f');
             break;
        default:
             if ((aChar < 0x0020) || (aChar > 0x007e)) {
                outBuffer.append('\\');
                outBuffer.append('u');
                // Four nibbles, highest first, give the four hex digits of the 16-bit char.
                outBuffer.append(toHex((aChar >> 12) & 0xF));
                outBuffer.append(toHex((aChar >>  8) & 0xF));
                outBuffer.append(toHex((aChar >>  4) & 0xF));
                outBuffer.append(toHex( aChar        & 0xF));
             } else {
                outBuffer.append(aChar);
             }
      }
    }
    return outBuffer.toString();
  }
  
  /**
   * Convert a nibble to a hex character. 
   * 
   * @param nibble the nibble to convert. 
   */
  private static char toHex(int nibble) {
      // Masking keeps any int within the 16 table entries.
      return hexDigit[(nibble & 0xF)];
  }
  
}
