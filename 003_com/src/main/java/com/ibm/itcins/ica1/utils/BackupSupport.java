package com.ibm.itcins.ica1.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class BackupSupport {
    public static final boolean DEBUG = false;
   public static final int BCK_FILE_NOT_FOUND = 1;
   public static final int NEW_FILE_NOT_FOUND = 2;

   /*
    * Merge the properties of newProps (without removedKeys) and
    * addedKeysAndVals into the property file fullOldProperties.
    * Returns 0 on success, 1 if newProps can't be found.
    */
   public static int mergePropertiesFiles(String newProps, String fullOldProperties,
                                          String partOldProperties, String mainBackupDir,
                                          String[] removedKeys, String[][] addedKeysAndVals)
      throws IOException{

      // A missing newProps returns BCK_FILE_NOT_FOUND (1) before any file is read; 0 means the
      // merge ran.
      if(newProps == null || newProps.trim().length() == 0 ||
         !(new File(newProps)).exists()) return BCK_FILE_NOT_FOUND;
      /*
       * New-without-the-updated-keys will be the base properties file which will replace the
       * old one
       * Start with the updated (by the user) properties
       */
      Properties newWithoutUpdatedKeys = new Properties();
      /*Load the new properties*/
      FileInputStream newIn = new FileInputStream(new File(newProps));
      try {
         newWithoutUpdatedKeys.load(newIn);
      } finally {
         newIn.close();
      }
      /*Delete from the new properties the ones updated by the user*/
      if(removedKeys != null && removedKeys.length > 0) {
        // Removed keys are dropped from the new set, so the value already in the old file
        // survives.
        for(int k = 0; k < removedKeys.length; k++) {
           if(newWithoutUpdatedKeys.containsKey(removedKeys[k])) {
             newWithoutUpdatedKeys.remove(removedKeys[k]);
           }
        }
      }
      /*
      * To be the result properties file
      */
      Properties installedProperties = new Properties();
      // If the old file is absent, the merge starts empty and holds only new and added keys.
      if(fullOldProperties != null && (new File(fullOldProperties)).exists()) {
         FileInputStream oldIn = new FileInputStream(new File(fullOldProperties));
         try {
            installedProperties.load(oldIn);
         } finally {
            oldIn.close();
         }
      }
      
      /*
       * Add to installedProperties all the keys from newWithoutUpdatedKeys
       * We don't care if we re-add existing keys, because the following steps
       * will fix that anyway
       */
      Enumeration enumer = newWithoutUpdatedKeys.keys();
      // New values overwrite old ones for every key that was not removed, and the added pairs
      // below ([0] is the key, [1] the value) override both. Example: old a=1 and new a=2 give
      // a=2; with "a" removed the value stays 1; an added {"a","3"} gives 3.
      while(enumer.hasMoreElements()) {
         String key = (String)enumer.nextElement();
         installedProperties.put(key, newWithoutUpdatedKeys.getProperty(key));
      } 
      /*
       * Add the user-provided keyt and value pairs
       */
      if(addedKeysAndVals != null && addedKeysAndVals.length > 0)
         for(int k = 0; k < addedKeysAndVals.length; k++)
            installedProperties.put(addedKeysAndVals[k][0], addedKeysAndVals[k][1]);
      
      /*
       * Update in file code
       */
      ICAProfileParser pp = new ICAProfileParser();
      // Every merged key is written back into fullOldProperties itself, one key at a time, in the
      // Properties enumeration order.
      pp.setUncommentInsteadOfInsert(2);
      enumer = installedProperties.keys();
      while(enumer.hasMoreElements()) {
         String key = (String)(enumer.nextElement());
         String val = installedProperties.getProperty(key);
         pp.setProfileString(fullOldProperties, null,
                              key, val);
      }
      return 0;
   }

   /*
    * Merge the properties of newProps (without removedKeys) into the
    * property file fullOldProperties and return the merged properties.
    */
   public static Properties mergeProperties(String newProps,
                                            String fullOldProperties,
                                            String partOldProperties,
                                            String mainBackupDir,
                                            String[] removedKeys)
      throws IOException{

      /*
       * New-without-the-updated-keys will be the base properties file which will replace the
       * old one
       * Start with the updated (by the user) properties
       */
      Properties newWithoutUpdatedKeys = new Properties();
      /*Load the new properties*/
      FileInputStream newIn = new FileInputStream(new File(newProps));
      try {
         newWithoutUpdatedKeys.load(newIn);
      } finally {
         newIn.close();
      }
      /*Delete from the new properties the ones updated by the user*/
      if(removedKeys != null && removedKeys.length > 0) {
        // Same removal rule as in mergePropertiesFiles: user-updated keys keep their old values.
        for(int k = 0; k < removedKeys.length; k++) {
           if(newWithoutUpdatedKeys.containsKey(removedKeys[k])) {
             newWithoutUpdatedKeys.remove(removedKeys[k]);
           }
        }
      }
      /*
      * To be the result properties file
      */
      Properties installedProperties = new Properties();
      // Nothing here checks that the files exist, so a missing file surfaces as an IOException
      // from FileInputStream.
      FileInputStream oldIn = new FileInputStream(new File(fullOldProperties));
      try {
         installedProperties.load(oldIn);
      } finally {
         oldIn.close();
      }
      
      /*
       * Add to installedProperties all the keys from newWithoutUpdatedKeys
       * We don't care if we re-add existing keys, because the following steps
       * will fix that anyway
       */
      Enumeration enumer = newWithoutUpdatedKeys.keys();
      while(enumer.hasMoreElements()) {
         String key = (String)enumer.nextElement();
         installedProperties.put(key, newWithoutUpdatedKeys.getProperty(key));
      } 
      
      /*
       * Update in file code
       */
      ICAProfileParser pp = new ICAProfileParser();
      pp.setUncommentInsteadOfInsert(2);
      enumer = installedProperties.keys();
      while(enumer.hasMoreElements()) {
         String key = (String)(enumer.nextElement());
         String val = installedProperties.getProperty(key);
         pp.setProfileString(fullOldProperties, null, key, val);
      }
      // Returns the merged set that was also written to fullOldProperties; this variant applies no
      // added pairs.
      return installedProperties;
   }


}
