package com.ibm.itcins.ica1.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * CheckExtFile.java: 	Provides developers with a useful method to check that a file exists and/or check to see if
 * 					    two filenames contain identical information.

 */
public class CheckExtFile
{
   /**
    * The values are distinct bits, so SRCDST can be OR-ed with SRCDSTEQU or SRCDSTDIFF and tested
    * with &. ERROR only seeds the result; every branch below replaces it.
    */
   public final static int NOSRCNODST  = 1;
   public final static int SRCNODST    = 2;
   public final static int DSTNOSRC    = 4;
   public final static int SRCDST      = 8;
   public final static int SRCDSTEQU   = 16;
   public final static int SRCDSTDIFF  = 32;
   public final static int ERROR       = 0;


    /**
     * Returns a code indicating the status of the source file and
     * whether or not it exists, or contains the same data.
     *
     * @param src  The source file from which to read.
     * @param dst  The destination file from which to read.
     * @param read Switch whether one wishes to read / compare the files.
     *
     * If 'read' parameters is false, then these are the returned values:
     *
     *  Returned value:   Source     Destination
     *  -------------   ---------   -------------
     *  NOSRCNODST       not there    not there
     *  SRCNODST            there       not there
     *  DSTNOSRC         not there       there
     *  SRCDST              there          there
     *
     * If the 'read' parameter is true (DEFAULT), then the
     *  returned value can be any of the above except SRCDST, plus :
     *
     *  SRCDST|SRCDSTEQU    there          there and equal
     *  SRCDST|SRCDSTDIFF   there          there and different
     *
     */

  public static int checkFilesPresent (String src, String dst, boolean read) throws IOException
  {
     // File exist ???
     boolean ffs = false;
     boolean ffd = false;
     int     ReturnValue = ERROR;

     // A null or blank name counts as a file that does not exist.
     File lSrc = null;
     File lDst = null;
     File dFile    = null;
     File sFile    = null;

     // Is there a source filename ??
     if ((src != null) && (src.trim().length() >  0)) {
       // Is there a File with that name ?.
       lSrc  = new File(src);
       if (lSrc!= null) {
         sFile = lSrc;
         ffs  = lSrc.exists();
       }
     }

     // Is there a destination filename ??
     if ((dst!= null ) &&    (dst.trim().length() >  0)) {
       // Is there a File with that name ?.
       lDst  = new File(dst);
       if (lDst!= null) {
         dFile = lDst;
         ffd   = lDst.exists();
       }
     }

     // read matters only when both files exist. Files of different lengths are reported as
     // different without being opened.
     if ( (!(ffs)) && (!(ffd)) ) {
        // neither source nor destination exists
        ReturnValue = NOSRCNODST;
     }
     else if ( ((ffs))    && (!(ffd)) ) {
       // source exists, destination does not exist
        ReturnValue = SRCNODST;
     }
     else if ( (!(ffs)) && ((ffd)) ) {
       // source does not exist, destination exists
        ReturnValue = DSTNOSRC;
     }
     else if (!(read)) {
        // both exist and the client does not want the contents read/compared,
        // so we don't know if they are the same, or different
        ReturnValue = SRCDST;
     }
     else if ( (lSrc.length()  != lDst.length()  )) {
        // file length differ, the files are differenct, no need to read further
        ReturnValue = SRCDST | SRCDSTDIFF;
     }
     else
     {
       // client specd we want to check content, and file length is the same
        ReturnValue = SRCDST | SRCDSTEQU;
      // The result starts as equal and is downgraded on the first mismatch. Opening either stream
      // can throw an IOException to the caller.
      byte buf [] = new byte [4096];
      byte dFileBuf [] = new byte [4096];
      int n;
      FileInputStream sfd = null;
      FileInputStream dfd = null;
      try {
         sfd = new FileInputStream(sFile);
         dfd = new FileInputStream(dFile);

         while ((n = sfd.read(buf)) > 0) {
            int dn;
            dn = dfd.read(dFileBuf);
            // Each pass compares the chunk read from each stream. A differing byte count is treated
            // as different content.
            if (  (n != dn ) || (!cmpbuff(buf,dFileBuf,n))) {
              ReturnValue = SRCDST | SRCDSTDIFF;
              break;
            }
         }

      } finally {
         if (sfd != null)
         {
            try { sfd.close(); }
            catch (Exception ignore) {}
        }

        if (dfd != null)
        {
           try { dfd.close(); }
           catch (Exception ignore) {
           }
         }
      }
    }
    return (ReturnValue);
  }

  /**
   * Returns a code indicating the status of the source file (to be copied)
   * and whether or not it exists, or contains the same data as the destination.
   *
   * @param src  The source file from which to read.
   * @param dst  The destination file from which to read.
   *
   *  Returned value:   Source     Destination
   *  -------------   ---------   -------------
   *  NOSRCNODST          not there    not there
   *  SRCNODST               there       not there
   *  DSTNOSRC            not there       there
   *  SRCDST|SRCDSTEQU       there          there and equal
   *  SRCDST|SRCDSTDIFF      there          there and different
   *
   */

  public static int checkFilesPresent (String src, String dst) throws IOException
  {
     return(checkFilesPresent(src,dst,true));
  }

  /**
   * compare the first n bytes of two buffers
   *
   * @param sBuf
   * @param dBuf
   * @param n
   */
  private static boolean cmpbuff (byte[] sBuf, byte[] dBuf, int n)
  {
     // n must not exceed the length of either buffer.
     for (int i=0; i<n; i++) {
        if (sBuf[i] != dBuf[i] ) return (false);
     }

     return (true);
  }
}
