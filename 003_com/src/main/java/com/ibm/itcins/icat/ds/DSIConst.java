/*
 * Holds the install settings for the DS CIM agent as key/value rows and returns them from
 * getContents. Three static helpers let another class stand in for this one when it is created.
 * Each helper resolves this class's Class object once, caches it in dsiConstClass, and passes its
 * fully qualified name to BldUtil. BldUtil keeps the mapping from that name to a replacement and
 * does the instantiation. setBaseClassName writes the mapping, and getBaseClassName and
 * instantiate read it under the same key.
 */
package com.ibm.itcins.icat.ds;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica2.ICAInstConst;

/** Constants used during install
 * 
 */
public class DSIConst extends ICAInstConst {
    
    /**
     * Each row is a {key, value} pair whose value is a String, a String[] or a String[][].
     * externalFilesBeanIDs, externalDirectories and targetDirVar each hold twelve entries in
     * matching order: index 6, for example, pairs slpExternalFiles, packages/slp and
     * $P(absoluteInstallLocation)/slp. componentsIDs, componentsUIDs and
     * commentsForFeaturesComponents hold six entries each, also in matching order. An edit to one
     * list in a group needs the same edit at the same position in the others. backupFiles holds a
     * four-entry path list followed by an empty list.
     */
    static final Object[][] contentsDS = {
        {"Files.productversions", "versions.prop"},
        {"Maps.InternalVersionKeysToExternalVerionKeys", new String[][]{{"productVRMF", "PRODUCT_VERSION"},{"cimomVRMF","PEGASUS_VERSION"}}},
        {"cimagentTargetDirectory", "pegasus"},
        {"externalFilesBeanIDs", new String[]{
                "cimUtilsExternalFiles",
                "configExternalFiles",
                "libExternalFiles",
                "mofExternalFiles",
                "repositExternalFiles",
                "cimomExternalFiles",
                "slpExternalFiles",
                "sslExternalFiles",
                "startupExternalFiles",
                "jreExternalFiles",
                "uninstJREUninstExternalFiles",
                "remoteSupportExternalFiles"
        }},
        {"externalDirectories", new String[]{
                "cim_utils",
                "config",
                "lib",
                "mof",
                "repository",
                "pegasus",
                "packages/slp",                      
                "packages/ssl",
                "startup",
                "java",
                "java/jre",
                "remote"
        }},
        {"targetDirVar", new String[]{
                "$P(absoluteInstallLocation)/bin",
                "$P(absoluteInstallLocation)/config",
                "$P(absoluteInstallLocation)/lib",
                "$P(absoluteInstallLocation)/mof",
                "$P(absoluteInstallLocation)/repository",
                "$P(absoluteInstallLocation)/pegasus",
                "$P(absoluteInstallLocation)/slp",
                "$P(absoluteInstallLocation)/ssl",
                "$P(absoluteInstallLocation)/startup",
                "$P(absoluteInstallLocation)/java",
                "$P(absoluteInstallLocation)/_uninst/_jvm",
                "$P(absoluteInstallLocation)/bin"
        }},
        {"componentsIDs" , new String[]{"product", "distributableFeature", "provider", "pegasus", "remoteManagementFeature", "remoteManagement"}},
        {"componentsUIDs", new String[]{"ibmcimagentds", "ibmcimagentds.distributablefeature", "ibmcimagentds.provider", "ibmcimagentds.pegasus", "ibmcimagentds.remotefeature", "ibmcimagentds.remotemanagement"}},
        {"commentsForFeaturesComponents", new String[]{
            "UpdateSoftwareObjectKeys.ProductComment",
            "UpdateSoftwareObjectKeys.DistributableFeatureComment",
            "UpdateSoftwareObjectKeys.ProviderComponentComment",
            "UpdateSoftwareObjectKeys.PegasusComponentComment",
            "UpdateSoftwareObjectKeys.RemoteManagementFeatureComment",
            "UpdateSoftwareObjectKeys.RemoteManagementComponentComment"
        }},
        {"pegaususConfigurationFile", "pegasus/cimserver_planned.conf"},
        {"pegasusHTTPSPortDefaultValue", "5989"},
        {"pegasusHTTPPortDefaultValue", "5988"},
        {"pegasusProtocolOptions", new String[]{"both", "https", "http"}},
        {"postInstallInstrunctionFile", "doc/postinstallation.txt"},
        {"backupFiles", new String[][]{ 
    		new String[]{"pegasus/cimserver_planned.conf", //planned Configuration
                                 "config/provider.configuration", 
                                 "config/devices.txt", 
                                 "pegasus/cimserver.passwd"
            }, 
            new String[]{}
        }},
        {"backupLocation", "backup"},
        {"icatPreviousKey", "ibmcimagent"},
        {"ibmts_accounts", "persistent/instances/root/ibm/IBMTS_Account"},   
        {"providerCfg", "provider-cfg.xml"},
        {"prevCIMServerConfFile", "cimom.properties"},
        {"prevCIMServerWinRegKeyName", "CIM agent for the IBM TotalStorage DS Open API"},

        {"WS2003SE", "Windows Server 2003 Standard Edition"},
        {"WS2003EE", "Windows Server 2003 Enterprise Edition"},
        {"WS2003WE", "Windows Server 2003 Web Edition"},
        {"WS2003DTE", "Windows Server 2003 Data Center Edition"},
        {"WS2003UNKNOWN", "Windows Server 2003 Unknown Edition"},

        {"pegasusStartUpClass", "root/ibm:ibmtsds_storagesystem"},
    
    };

    /**
     * Lazily filled cache of this class's Class object, shared by the three static helpers. It
     * stays null until the first helper call, and after that every helper reuses it instead of
     * loading the class by name again.
     */
    static Class dsiConstClass;

    /**
     * Returns whatever name BldUtil has registered as the replacement for
     * com.ibm.itcins.icat.ds.DSIConst.
     */
    public static String getBaseClassName() {
        return (BldUtil.getReplForInstantiate(((dsiConstClass == null) ? (dsiConstClass = classForName("com.ibm.itcins.icat.ds.DSIConst")) : dsiConstClass).getName()));
    }

    /**
     * Stores classNameNew in BldUtil under this class's name, the same key that getBaseClassName
     * and instantiate read.
     */
    public static void setBaseClassName(String classNameNew) {
        BldUtil.setReplForInstantiate(((dsiConstClass == null) ? (dsiConstClass = classForName("com.ibm.itcins.icat.ds.DSIConst")) : dsiConstClass).getName(), classNameNew);
    }

    /**
     * The cast throws ClassCastException if BldUtil returns an object that is not a DSIConst, so
     * any name given to setBaseClassName must denote DSIConst or a subclass.
     */
    public static ICAInstConst instantiate() {
        return((DSIConst) BldUtil.instantiate(((dsiConstClass == null) ? (dsiConstClass = classForName("com.ibm.itcins.icat.ds.DSIConst")) : dsiConstClass).getName()));
    }

    @Override
    public Object[][] getContents() {
        // Returns the shared static table itself, not a copy, so a caller that writes into it
        // changes what every instance sees.
        return contentsDS;
    }

    /**
     * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError and keeps its
     * message, so the helpers can load the class inside a single expression.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
