package syneTec.services;

import syneTec.exception.syneTecException;
import syneTec.exception.rsSeaException;
import syneTec.provider.rsDiskDriveModuleProvider;
import syneTec.provider.rsDiskGroupProvider;
import syneTec.provider.rsFeatureCodeProvider;
import syneTec.provider.rsPortProvider;
import syneTec.provider.rsServerProvider;
import syneTec.resource.rsDiskDriveModuleListEntry;
import syneTec.resource.rsDiskGroupListEntry;
import syneTec.resource.rsFeatureCodeListEntry;
import syneTec.resource.rsPortListEntry;
import syneTec.resource.rsServerListEntry;
import syneTec.rsDeviceInfo;
import syneTec.rsStorServices;

import torrivo.info.rsFCPort;
import torrivo.info.rsInfoVector;

/**
 * Reads the physical configuration of an ESS device: disk groups, disk drive
 * modules, ports, servers and feature codes. Ports and feature codes can also
 * be modified.
 */

public class SEAPhysicalConfigurationService {

    /**
     * Every method shares this one deviceInfo and sets its action before each provider call, so no
     * action carries over from the previous call. setPort and setFeatureCode leave it at 3, and
     * every read sets it back to 1.
     */
    private rsDeviceInfo deviceInfo;

    /**
     * constructor
     */
    public SEAPhysicalConfigurationService(rsDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Returns the disk groups of the given ESS.
     * 
     * @param ess
     *            ESS server name
     * @return Populated SEADiskGroup array
     */

    public SEADiskGroup[] getDiskGroup(String ess) throws rsSeaException, syneTecException {

        try {
            // action 1: list
            deviceInfo.setAction((short) 1);

            rsDiskGroupProvider dgp = new rsDiskGroupProvider(deviceInfo);
            dgp.setProperty("ess", ess);

            int rc = dgp.doAction();

            // A nonzero provider return code becomes the rsSeaException code unchanged. Zero means
            // the info vector holds the result.
            if (rc != 0) {
                throw new rsSeaException(rc);
            } else {
                rsInfoVector infoV = dgp.getInfoVector();
                // The array matches the vector one to one, so an ESS with no disk groups yields an
                // empty array, never null. Each entry must be an rsDiskGroupListEntry, or the cast
                // fails and is wrapped below.
                SEADiskGroup[] sasDG = new SEADiskGroup[infoV.size()];

                for (int i = 0; i < infoV.size(); i++) {
                    rsDiskGroupListEntry dg = (rsDiskGroupListEntry) infoV.get(i);
                    sasDG[i] = new SEADiskGroup(dg);
                }

                return sasDG;
            }
        } catch (rsSeaException exp) {
            throw exp;

        } catch (Exception exp) {
            throw new syneTecException(exp);
        }

    }// end getDiskGroup ()

    /**
     * Returns the disk drive modules of the given ESS, using
     * rsDiskDriveModuleProvider.
     * 
     * @param ess
     *            ESS server name
     * @return Populated SEADiskDrive array
     */
    public SEADiskDrive[] getDiskDriveModules(String ess) throws rsSeaException, syneTecException {

        try {
            deviceInfo.setAction((short) 1);

            rsDiskDriveModuleProvider dgp = new rsDiskDriveModuleProvider(deviceInfo);
            dgp.setProperty("ess", ess);

            int rc = dgp.doAction();

            if (rc != 0) {
                throw new rsSeaException(rc);
            } else {
                rsInfoVector infoV = dgp.getInfoVector();
                // Same one-to-one copy as getDiskGroup: zero entries give an empty array.
                SEADiskDrive[] sasDDM = new SEADiskDrive[infoV.size()];

                for (int i = 0; i < infoV.size(); i++) {
                    rsDiskDriveModuleListEntry ddm = (rsDiskDriveModuleListEntry) infoV.get(i);
                    sasDDM[i] = new SEADiskDrive(ddm);
                }

                return sasDDM;
            }
        } catch (rsSeaException exp) {
            throw exp;
        } catch (Exception exp) {
            throw new syneTecException(exp);
        }

    }

    /**
     * method to get SEADiskGroup for id
     */
    public SEADiskGroup getDiskGroupByID(String ess, int id) throws rsSeaException {
        // Unlike getDiskGroup, this method has no catch. Exceptions other than rsSeaException,
        // such as a failed cast, reach the caller unwrapped.
        deviceInfo.setAction((short) 1);

        rsDiskGroupProvider dgp = new rsDiskGroupProvider(deviceInfo);
        dgp.setProperty("ess", ess);

        int rc = dgp.doAction();

        if (rc != 0) {
            throw new rsSeaException(rc);
        }

        SEADiskGroup dg = null;
        rsInfoVector infoV = dgp.getInfoVector();

        for (int i = 0; i < infoV.size(); i++) {
            rsDiskGroupListEntry group = (rsDiskGroupListEntry) infoV.get(i);

            // The first group with a matching id wins, and later duplicates are ignored.
            if (group.getDgID() == id) {
                dg = new SEADiskGroup(group);
                break;
            }
        }

        if (dg == null) {
            // disk group not found
            throw new rsSeaException(534);
        } else {
            return dg;
        }
    }// end SEADiskGroup getDiskGroupByID( ) method

    /*
     * Returns the ports of the given ESS.
     */
    public SEAPort[] getPorts(String ess) throws rsSeaException, syneTecException {
        try {
            deviceInfo.setAction((short) 1);

            rsPortProvider fp = new rsPortProvider(deviceInfo);
            fp.setProperty("ess", ess);

            int rc = fp.doAction();

            if (rc != 0) {
                throw new rsSeaException(rc);
            }

            rsInfoVector rcv = fp.getPorts();

            // One SEAPort per vector entry. Location, speed and status are derived in the SEAPort
            // constructor.
            SEAPort[] deviceports = new SEAPort[rcv.size()];

            for (int i = 0; i < rcv.size(); i++) {
                rsPortListEntry portinfo = (rsPortListEntry) rcv.get(i);
                deviceports[i] = new SEAPort(portinfo);
            }

            return deviceports;

        } catch (rsSeaException exp) {
            throw exp;
        } catch (Exception exp) {

            throw new syneTecException(exp);
        }
    }

    /*
     * Returns the port with the given id.
     */
    public SEAPort getPortByID(String ess, String port) throws rsSeaException {

        deviceInfo.setAction((short) 1);

        rsPortProvider fp = new rsPortProvider(deviceInfo);
        fp.setProperty("ess", ess);

        int rc = fp.doAction();

        if (rc != 0) {
            throw new rsSeaException(rc);
        }
        rsInfoVector rcv = fp.getPorts();
        SEAPort deviceport = null;

        for (int i = 0; i < rcv.size(); i++) {
            rsPortListEntry rsport = (rsPortListEntry) rcv.get(i);
            // Ports are matched on the id from rsStorServices.mapPortToId, the same form
            // SEAPort.getPort returns, ignoring case. The first match wins.
            String portid = rsStorServices.mapPortToId(rsport.getPort());

            if (portid.equalsIgnoreCase(port)) {
                deviceport = new SEAPort(rsport);
                break;
            }
        }

        if (deviceport == null) {
            // port not found
            throw new rsSeaException(511);
        }
        return deviceport;

    }

    /*
     * Returns the fibre channel port with the given world wide port name.
     */
    public SEAPort getPortByWWPN(String ess, String wwpn) throws rsSeaException {

        deviceInfo.setAction((short) 1);

        rsPortProvider fp = new rsPortProvider(deviceInfo);
        fp.setProperty("ess", ess);

        int rc = fp.doAction();

        if (rc != 0) {
            throw new rsSeaException(rc);
        }

        rsInfoVector rcv = fp.getPorts();
        SEAPort rsport = null;

        for (int i = 0; i < rcv.size(); i++) {
            rsPortListEntry port = (rsPortListEntry) rcv.get(i);

            // Only fibre channel ports carry a WWPN, so other port kinds are skipped rather than
            // cast. The comparison ignores case, and a null wwpn matches nothing.
            if (port.getPort() instanceof rsFCPort) {
                rsFCPort fport = (rsFCPort) port.getPort();
                String wwn = fport.wwpn();

                if (wwn.equalsIgnoreCase(wwpn)) {
                    rsport = new SEAPort(port);
                    break;
                }
            }
        }

        if (rsport == null) {
            // WWPN not found
            throw new rsSeaException(560);
        }
        return rsport;

    }

    /**
     * update port values at storage level
     * 
     * @param ess
     *            ESS server name
     * @param port
     *            port id
     * @param topology
     *            port topology
     * @param protocol
     *            port protocol
     */
    public void setPort(String ess, String port, String topology, String protocol)
            throws rsSeaException, syneTecException {
        try {
            // action 3: modify
            deviceInfo.setAction((short) 3);

            // The provider checks topology and protocol. Its first nonzero return code becomes an
            // rsSeaException.
            rsPortProvider fp = new rsPortProvider(deviceInfo);
            int rc = fp.setProperty("ess", ess);
            rc = rc != 0 ? rc : fp.setProperty("port", port);
            rc = rc != 0 ? rc : fp.setProperty("topology", topology);
            rc = rc != 0 ? rc : fp.setProperty("protocol", protocol);

            rc = rc != 0 ? rc : fp.doAction();

            if (rc != 0) {
                throw new rsSeaException(rc);
            }
        } catch (rsSeaException exp) {
            throw exp;
        } catch (Exception exp) {
            throw new syneTecException(exp);
        }
    }

    /**
     * Returns the servers of the device.
     * 
     * @return populated SEAServer array
     */
    public SEAServer[] getServer() throws rsSeaException, syneTecException {

        try {
            deviceInfo.setAction((short) 1);

            // No ess property is set, so the server list is requested for the device described by
            // deviceInfo.
            rsServerProvider sp = new rsServerProvider(deviceInfo);

            int rc = sp.doAction();

            if (rc != 0) {
                throw new rsSeaException(rc);
            } else {
                rsInfoVector serverInfo = sp.getServerInfo();
                SEAServer[] sassrvs = new SEAServer[serverInfo.size()];

                for (int i = 0; i < serverInfo.size(); i++) {
                    rsServerListEntry serverLE = (rsServerListEntry) serverInfo.get(i);
                    sassrvs[i] = new SEAServer(serverLE);
                }

                return sassrvs;
            }
        } catch (rsSeaException exp) {
            throw exp;
        } catch (Exception exp) {
            throw new syneTecException(exp);
        }

    }

    /**
     * method to get ess name
     */
    public String getEssID(int target) throws rsSeaException, syneTecException {
        // target is an index into the array from getServer. An index out of range raises
        // ArrayIndexOutOfBoundsException, which the generic catch below wraps in
        // syneTecException.
        String id = null;

        try {
            SEAServer[] essservers = getServer();

            if (essservers != null) {
                id = essservers[target].getServer();
            }

            return id;
        } catch (rsSeaException exp) {
            throw exp;
        } catch (Exception exp) {
            throw new syneTecException(exp);
        }

    }

    /**
     * Returns the feature codes of the given ESS.
     * 
     * @param ess
     *            ESS server name
     * @return Populated SEAFeature array
     */
    public SEAFeature[] getFeatureCode(String ess) throws rsSeaException, syneTecException {

        try {
            deviceInfo.setAction((short) 1);

            rsFeatureCodeProvider fcp = new rsFeatureCodeProvider(deviceInfo);

            // A null ess leaves the property unset instead of passing null to the provider.
            if (ess != null) {
                fcp.setProperty("ess", ess);
            }

            int rc = fcp.doAction();

            if (rc != 0) {
                throw new rsSeaException(rc);
            } else {
                rsInfoVector featureInfo = fcp.getFeatureCode();
                SEAFeature[] sasfc = new SEAFeature[featureInfo.size()];

                for (int i = 0; i < featureInfo.size(); i++) {
                    rsFeatureCodeListEntry featureLE = (rsFeatureCodeListEntry) featureInfo.get(i);
                    sasfc[i] = new SEAFeature(featureLE);
                }

                return sasfc;
            }
        } catch (rsSeaException exp) {
            throw exp;
        } catch (Exception exp) {
            throw new syneTecException(exp);
        }

    }// end getFeatureCode method

    /**
     * Set Feature code information
     * 
     * @param ess
     *            ESS server name
     * @param featurecode
     *            String containing featurecode name
     * @param status
     *            String containing feature status
     */
    public void setFeatureCode(String ess, String featurecode, String status)
            throws rsSeaException, syneTecException {
        try {
            deviceInfo.setAction((short) 3);
            rsFeatureCodeProvider fp = new rsFeatureCodeProvider(deviceInfo);
            int rc = 0;

            // Each argument is set only when it is non-null, so any of them may be left out of the
            // modify request.
            if (ess != null) {
                rc = fp.setProperty("ess", ess);
            }

            if (featurecode != null) {
                rc = rc != 0 ? rc : fp.setProperty("feature", featurecode);
            }

            if (status != null) {
                rc = rc != 0 ? rc : fp.setProperty("status", status);
            }

            rc = rc != 0 ? rc : fp.doAction();

            if (rc != 0) {
                throw new rsSeaException(rc);
            }
        } catch (rsSeaException exp) {
            throw exp;
        } catch (Exception exp) {
            throw new syneTecException(exp);
        }
    }

} // end class SEAPhysicalConfigurationService
