/*
 * Defines the Linux-level table of installer constants as rows that pair a string key with a
 * value, and links it above the UNIX table through setParent. The constructor builds a fresh
 * UNIXICAInstConst, whose own constructor builds a fresh ICAInstConst, so each instance heads a
 * three-level chain. getContents hands out the static array itself, which every instance shares.
 */
package com.ibm.itcins.ica2;

public class LINUXICAInstConst extends UNIXICAInstConst
{
  /**
   * Each row is {key, value}. A value is a String, a String[], or, for System.SupportedLinuxes, a
   * String[][] whose rows hold a distribution name, a version and an extra field. Several keys,
   * such as Processes.SLPDaemon and procsToBeIgnored, also appear in contentsUNX; the Linux list
   * of ignored processes adds cimagentfixlinux.jar.
   */
  static final Object[][] contentsLNX = {

          {"slpLocation", "slp"},
          {"slpd.conf", "/slp.conf"},
          {"slpd.log", "/slpd.log"},
          {"batArrayServer", new String[] { "setupCmdLine"}},
          {"batArrayClient", new String[] { "setupCmdLine"}},

          //configuration folder av EICAT      
          { "Dirs.ConfigDir",   "/etc" },
 
          {"InstSLP","slp/"},
          
          {"Dirs.KitStartUpDir", "startup/" },
          
                          
          {"Files.CIMOMRcScript", "cimom"},
          {"Files.SLPConfigFile", "slp.conf" },
          {"Files.SLPLibFile", "libslp.so.1.0.0" },
          {"Files.SLPLibFileLink", "libslp.so" },
          {"Files.SLPLibFileLinkV1", "libslp.so.1" },
          
          
          
          {"Files.SLPRcScript", "slpd"},
          {"Files.CimRcScript", "cimom"},
          
          
          {"Files.ESSCliFile", "/esscli"}, 
          
          {"Files.ResumeFile", "/var/icat/icatcleanfile"},
                
          {"Processes.CIMOMDaemon", "com.ibm.cimom.CIMOM" },
          {"Processes.SLPDaemon", "slpd"},
           
          {"Processes.SLPDaemonLoc", "slp/slpd"},
          
          {"Packages.ESSCliName", new String[] { "IBMesscli"}},
          {"Packages.ESSCliInstPath", "/opt/ibm2105cli"},
          
          {"Packages.OpenSlpName", "openslp"},
          {"Packages.ChkconfigName", "chkconfig"}, 
          {"Packages.ChkconfigVers", "1.3.5"},
          {"Packages.RMPVers", "4.0.4"},
          {"Packages.RPMBuildName", "rpm-build"},          
          
          {"Libraries.LibSlp", "libslp.so"},
          
          {"ICATDiskSpace", "106" },
          
          // names of the old beans to be disabled
          {"oldBeansToBeDisabled",new String[]{"SLP Files","Set Execute Permissions1","Install Slp","IBM JAVA 1.3.1 Files","CIMOM Files","Set Execute Permissions2","Bat replace", "Compile Mof", "Cert Man", "Install Cimom", "patchSlpFiles", "patchCimomFiles"}},

          //processes
          {"procsToBeIgnored",new String[] {"uninstall.jar","uninstaller","setup.jar","cimagentfixlinux.jar","X"}},

          // supported distributions: name, version, extra
          {"System.SupportedLinuxes", new String[][] {{"Red Hat", "2.1AS", ""}, {"Red Hat", "3AS", ""}}},
     
                }; //end matrix,file

  public LINUXICAInstConst(){
    // Creating the parent here gives every LINUXICAInstConst its own UNIXICAInstConst and
    // ICAInstConst instances.
    setParent(new UNIXICAInstConst());
  }

  public Object[][] getContents() {
    return contentsLNX;
  }
  
  
}; //end class
