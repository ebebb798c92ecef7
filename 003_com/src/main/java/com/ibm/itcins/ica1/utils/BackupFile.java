package com.ibm.itcins.ica1.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Used to make backup file(s) 
 * @see com.ibm.itcins.ica1.utils.EnumFN
 */
public class BackupFile {

   static Class enumFnClass;
   /**
    * Returns the name of EnumFN, the class this one depends on.
    */
   public static String[] involvedClasses() {
      if (enumFnClass == null) enumFnClass = classForName("com.ibm.itcins.ica1.utils.EnumFN");
      return(new String[] { 
                            enumFnClass.getName() 
                          }                  
            ); 
   }

   /**
    * Make a backup
    * @param originalFileName File to be backed up
    * @param backupFileDir Directory where the backup will be stored. If it's null then
    * the backup will be stored in the same directory with the original file. 
    * @param nrDigits How many digits to be used in backup fle name
    * @throws IOException
    */
   public static String makeABackup(File originalFileName, String backupFileDir,
                                    int nrDigits) throws IOException {
       
      InputStream in = null;
      OutputStream out = null;

      // A null or missing original returns null instead of throwing.
      if(originalFileName == null) return null;
      /*
       * Is the original file there
       */
      File original = new File(originalFileName.getAbsolutePath());
      if(!original.exists()) return null;
      long origModTime = original.lastModified();
      /*
       * Is backupFileDir a directory?
       */
      if(backupFileDir == null || backupFileDir.trim().length() == 0) backupFileDir = null;
      else backupFileDir = backupFileDir.trim();
      // A blank directory, or a path naming an existing plain file, falls back to the original's
      // own directory.
      if(backupFileDir != null) {
         File bDir = new File((new File(backupFileDir)).getAbsolutePath());
         backupFileDir  = bDir.getPath();
         if(bDir.exists() && !bDir.isDirectory()) backupFileDir = null;      
      }
      /*null = same dir as the original file*/
      if(backupFileDir == null) backupFileDir = original.getParent();
      File backupDir = new File(backupFileDir);
      // A missing directory is created with its parents; an exception or a false result becomes an
      // IOException.
      if(!backupDir.isDirectory()) {
         boolean dirCreated = false;
         /*
          * Try to create the dir
          */
         try { dirCreated = backupDir.mkdirs(); }
         catch(Exception ex) {
            throw new IOException(ex.getMessage());
         }
         /*Could not create the dir*/
         if (!dirCreated)
            throw new IOException("Can't create directory: " + backupFileDir);
      }
      String fname = original.getName();
      /*
       * Find the backup number
       */
      EnumFN en = new EnumFN(fname, nrDigits);
      File bkpFile;
      boolean retry = true;
      int maxNr = 0;
      /*find the backup file number which makes the backup
        file avalable*/
      try {
         // If the directory cannot be listed, the error is swallowed and numbering starts from 0.
         File bDir = new File(backupFileDir);
         String [] sfiles = bDir.list();
         int crtNr;
         /*Find how many file were already backed up*/
         for (int i = 0; i < sfiles.length; i++) {
            crtNr = en.fileNameNr(sfiles[i]);
            if (crtNr > maxNr)
               maxNr = crtNr;
         }
      }
      catch (Exception e) {}

      // Numbering starts from the highest number already used by backups of this name.
      en.setNrCrt(maxNr++);
      /*
       * When the numbers run out, start once more from 0
       */
      do {
         // When the numbers run out, one restart from 0 is allowed so gaps can be reused; running
         // out a second time throws IOException.
         if (!en.hasMoreElements()) {
            if (!retry)
               throw new IOException("Can't create a backup file for " + original.getPath());
            en.setNrCrt(0);
            retry = false;
         }
         // Names that already exist are skipped, so this loop never picks an existing backup.
         bkpFile = new File(backupFileDir, (String)(en.nextElement()));
      } while (bkpFile.exists());
      /*
       * Back up 
      */   
      try {
         in = new FileInputStream(original);
         out = new FileOutputStream(bkpFile);
         // Copies in 4096-byte chunks until read returns -1.
         byte b[] = new byte[4096]; int len;
         while((len = in.read(b)) >= 0) {
            out.write(b, 0, len);
         }
      } finally {
         try { if (out != null) out.close(); }
         finally { if (in != null) in.close(); }
      }
      // Keeps the original's timestamp; 0 means the time is unknown, so it is not copied.
      if(origModTime > 0) bkpFile.setLastModified(origModTime);
      return bkpFile.getPath();
   }

   /**
    * Make a backup
    * @param originalFileName File to be backed up
    * @param backupFileDir Directory where the backup will be stored. If it's null then
    * the backup will be stored in the same directory with the original file. 
    * @param nrDigits How many digits to be used in backup fle name
    * @throws IOException
    */
    public static String makeABackup(String originalFileName, String backupFileDir,
                                    int nrDigits) throws IOException {
      return BackupFile.makeABackup(new File(originalFileName), backupFileDir, nrDigits);
   }

   /**
    * Create a new dir to store the backup files
    * @param prefix prefix for the backup dir. The dir name is created as 
    *            concatenation of prefix + 3 generated digits
    * @param mainBackupDir main backup dir
    * @throws IOException
    */
   public static String createABackupDir(String prefix,String mainBackupDir)
       throws IOException{
      // A null prefix or main directory returns null; both values are trimmed before use.
      if(prefix == null || mainBackupDir == null) return null;
      prefix = prefix.trim();
      mainBackupDir = mainBackupDir.trim();      
      File bmd = new File((new File(mainBackupDir)).getAbsolutePath());
      String mbdPath = bmd.getPath();
      if(!bmd.exists() || !bmd.isDirectory()) {
         boolean dirCreated = false;
         /*
          * Try to create the dir
          */
         try { dirCreated = bmd.mkdirs(); }
         catch(Exception ex) {
            throw new IOException(ex.getMessage());
         }
         /*Could not create the dir*/
         if (!dirCreated)
            throw new IOException("Can't create directory: " + mbdPath);
      }
      // Directory names are the prefix plus 3 digits, so at most 1000 numbers are available before
      // the restart from 0.
      EnumFN en = new EnumFN(prefix, 3);
      File bkpFile;
      boolean retry = true;
      int maxNr = 0;
      /*find the backup file number which makes the backup
        file avalable*/
      try {
         String [] sfiles = (new File(mbdPath)).list();
         int crtNr;
         /*Find how many file were already backed up*/
         for (int i = 0; i < sfiles.length; i++) {
            crtNr = en.fileNameNr(sfiles[i]);
            if (crtNr > maxNr)
               maxNr = crtNr;
         }
      }
      catch (Exception e) {}

      en.setNrCrt(maxNr++);
      /*
       * If en doesn't have any more numbers and retry == false
       * don't try to create one more backup
       */
      do {
         if (!en.hasMoreElements()) {
            if (!retry)
               throw new IOException("Can't create the backup dir "
                   + (new File(mbdPath, prefix + "NNN")).getPath());
            en.setNrCrt(0);
            retry = false;
         }
         // A name is accepted only if it does not exist and mkdir succeeds; a failed mkdir moves
         // on to the next number.
         bkpFile = new File(mbdPath, (String)(en.nextElement()));
      } while (bkpFile.exists() || !bkpFile.mkdir());
      return bkpFile.getPath();
   }

   static Class classForName(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }  
}
