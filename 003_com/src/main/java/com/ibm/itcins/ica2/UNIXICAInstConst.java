/*
 * Holds the UNIX-level key/value table of installer constants and attaches a new ICAInstConst as
 * its parent on construction; getContents returns the shared static array.
 */
package com.ibm.itcins.ica2;

public class UNIXICAInstConst extends ICAInstConst
{
  /**
   * Values here are Strings, mostly relative paths, except procsToBeIgnored, which is a String[].
   * The key postInstallInstrunctionFile is spelled this way and must be looked up exactly as
   * written.
   */
  static final Object[][] contentsUNX = {
          
          {
          "Processes.CIMOMDaemon", "com.ibm.cimom.CIMOM" },
          {"Processes.SLPDaemon", "slpd"},
          {"Files.SLPServiceID", "slpd"},
          {"Files.CIMOMServiceID", "cimom"},
          {"slpd", "Service Location Protocol"},
          {"cimomName", "IBM CIM Object Manager - ESS"},
          
          { "postInstallInstrunctionFile","../doc/postinstall.txt"}, 
          
          
          { "XML","/lib/xml4j-4_0_5"},
          { "JSSE","/ibmjava131/jre/lib/ext"},
          { "JLOG","/lib"},
          { "JCE","/lib/JCE"},
          { "PKCS","/lib/JCE"},
          
          {"JAVA_HOME","/ibmjava131"},
          { "ESSNI","/lib"},
            
          //processes
          {"procsToBeIgnored",new String[] {"uninstall.jar","uninstaller","setup.jar","X"}},
                
          
                }; //end matrix,file

  public UNIXICAInstConst(){
    setParent(new ICAInstConst());
  }

  public Object[][] getContents() {
    return contentsUNX;
  }
  
  
}; //end class
