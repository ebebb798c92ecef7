/*
 * Configures a host's port and volume attachments on a storage server. It works from
 * property/value pairs plus an action code. setProperty validates each option against the action
 * and stores it. doAction checks the required options, opens an rsStorServices session, runs
 * listing (action 1), creation (2) or deletion (4), then shuts the session down. Create and delete
 * load the cached machine configuration into the inherited info field and find the host by its
 * 16-hex-digit initiator id. They queue volume-set and host-port changes on info's action list,
 * submit it with sts.setConfig, check the response code and refresh the cache; listing instead
 * fills vecHosts for getInfoVector.
 */
package syneTec.provider;

import java.util.Vector;

import syneTec.exception.rsSeaException;
import syneTec.resource.rsHostConnListEntry;
import syneTec.rsDeviceInfo;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsAdapterCard;
import torrivo.info.rsFCPort;
import torrivo.info.rsHostData;
import torrivo.info.rsIOBay;
import torrivo.info.rsInfoVector;
import torrivo.info.rsLogicalVolume;
import torrivo.info.rsPort;
import torrivo.info.rsVolumeSet;

public class rsSCSIProtocolControllerProvider extends rsSeaProvider
{
    /**
     * OS profile indexes; each equals the row of the same name in aobjProfiles, for example aix =
     * 2 is the row {"aix", ...}.
     */
    public static final short solaris251    = 0;
    public static final short solaris26     = 1;
    public static final short aix           = 2;
    public static final short dynix         = 3;
    public static final short hpux          = 4;

    public static final short linux         = 5;
    public static final short nt4           = 6;
    public static final short dgux          = 7;
    public static final short netware       = 8;
    public static final short openvms       = 9;

    public static final short tru64         = 10;
    public static final short irix          = 11;
    public static final short os400         = 12;
    public static final short iscsigate     = 13;

    public static final short linuxppc      = 14;
    public static final short linux390      = 15;
    public static final short sunmpxio      = 16;
    public static final short lodestone     = 17;

    public static final short newport_a     = 18;
    public static final short newport_b     = 19;
    public static final short os400_b       = 20;
    public static final short vmware        = 21;
    /**
     * Profile table searched by setProperty("profile"): column 0 is matched case-insensitively and
     * the matching row index becomes hostProf; this class reads only column 0.
     */
    public static final Object[][] aobjProfiles = {
                                              {"solaris251", new Short((short) 5)},
                                              {"solaris26" , new Short((short) 6)},
                                              {"aix"       , new Short((short) 0)},
                                              {"dynix"     , new Short((short) 14)},
                                              {"hpux"      , new Short((short) 4)},

                                              {"linux"     , new Short((short) 19)},
                                              {"nt4"       , new Short((short) 8)},
                                              {"dgux"      , new Short((short) 9)},

                                              {"netware"   , new Short((short) 10)},
                                              {"openvms"   , new Short((short) 11)},
                                              {"tru64"     , new Short((short) 16)},
                                              {"irix"      , new Short((short) 12)},
                                              {"os400"     , new Short((short) 2)},
                                              {"iscsigate" , new Short((short) 22)},
                                              {"linuxppc"  , new Short((short) 20)},
                                              {"linux390"  , new Short((short) 21)},
                                              {"sunmpxio"  , new Short((short) 23)},
                                              {"lodestone" , new Short((short) 24)},
                                              {"newport_a" , new Short((short) 25)},
                                              {"newport_b" , new Short((short) 26)},
                                              {"os400_b"   , new Short((short) 27)},
                                              {"vmware"    , new Short((short) 28)},
    };
    /**
     * Action code from devInfo; it decides which properties setProperty accepts and which worker
     * doAction calls.
     */
    private int    action;
    /**
     * Row index into aobjProfiles, or -1 while no profile has been accepted.
     */
    private short  hostProf;
    private String hostName   = null;
    private String newHostName = null;
    /**
     * Initiator id as 16 uppercase hex digits; it is the key used to find the host in both create
     * and delete.
     */
    private String wwpn;
    private String newWwpn = null;
    /**
     * Value of the "ess" property; doAction requires it for actions 2, 3 and 4.
     */
    private String ssvr   = null;

    private int[]  aiFormat;
    /**
     * Session opened by doAction and released by shutdown; null before and after an action.
     */
    private rsStorServices sts = null;

    /**
     * Port ids parsed from the "ports" property; stays null when the value is ALL or the property
     * is never given.
     */
    private Vector vPortIds = null;
    private Vector vNewPortIds = null;
    /**
     * True unless "ports" named an explicit list; doAction passes its negation as the bPorts
     * argument.
     */
    private boolean bPortOff;
    private boolean bNewPortOff;
    private boolean bRefresh;
    /**
     * Hosts gathered by listSCSIProtocolControllers and handed out by getInfoVector.
     */
    private rsInfoVector vecHosts = null;
    /**
     * Volume ids parsed from the "volume" property.
     */
    private Vector vVolID = null;
    private int iHostId = 0;
    /**
     * Every fibre-channel port of the machine, filled by getFCPorts and then trimmed by
     * deleteProtocolController.
     */
    private Vector vecPorts = null;

    /**
     * Default column names, in the order host, init, profile, ports, attach.
     */
    public static final String[] astrDefFmt =
    {
            "host",
            "init",
            "profile",
            "ports",
            "attach"
    };

    public static final String[] astrAltFmt = null;

    /**
     * Indexes 0 to 3 pick the first four names of astrDefFmt, so attach is not in the default
     * selection.
     */
    public static final int[] aiDefaultFormat =
    {
        0,1,2,3      // columns 0,1,2,3
    };

    /**
     * Resets every option to its unset value and reads the action and refresh flag from rsdiInfo.
     * An action code of 5 is rejected here with error 105 and the action's text, so no provider is
     * built for it.
     */
    public rsSCSIProtocolControllerProvider(rsDeviceInfo rsdiInfo)
        throws rsSeaException
    {
        hostName = null;
        newWwpn  = null;
        wwpn     = null;
        ssvr     = null;
        hostProf = -1;

        devInfo     = rsdiInfo;
        aiFormat    = null;
        sts         = null;
        vNewPortIds = null;
        vPortIds    = null;
        action      = devInfo.getAction();
        bNewPortOff = true;
        bPortOff    = true;
        bRefresh    = devInfo.isRefreshOn();
        vecHosts    = null;
        vecPorts    = null;
        vVolID      = null;
        iHostId     = 0;

        if (action == 5)
            throw new rsSeaException(105, devInfo.getActionText());
    }

    /**
     * Releases the session once and nulls it, so a second call does nothing; doAction calls it
     * after every dispatch.
     */
    public void shutdown()
    {
        if (sts != null)
        {
            sts.shutdown();
            sts = null;
        }
    }

    /**
     * Validates one option and stores it. Returns 0 on success, 126 for a null or bad value, 127
     * when the current action does not accept the property, and 125 for an unknown name. Property
     * names match case-insensitively.
     */
    public int setProperty(String prop, String value)
    {
        if (value == null)
        {
            rsSeaUtility.printError(126, "  ",
                                    prop);
            return(126);
        }
        // ess is accepted for every action.
        if (prop.equalsIgnoreCase("ess"))
        {
            // A true result from checkServerValue rejects the value with 126; only a false result
            // stores it.
            if (rsStorServices.checkServerValue(value))
            {
                rsSeaUtility.printError(126, value,
                                        prop);
                return(126);
            }
            ssvr = value;
        }
        else if (prop.equalsIgnoreCase("host"))
        {
            // host and init are accepted only for actions 1 to 4.
            if (action != 1 && action != 3 &&
                action != 2 && action != 4)
            {
                rsSeaUtility.printError(127, prop);
                return(127);
            }
            // Host names must be 1 to 29 characters long, with no single quote, backslash, slash
            // or tab; for example "db/01" fails on the slash.
            if (value.length() == 0 ||
                value.length() > 29                         ||
                value.indexOf('\'') > -1                    ||
                value.indexOf('\\') > -1                    ||
                value.indexOf('/') > -1 || value.indexOf('\t') > -1)
            {
                rsSeaUtility.printError(126, value,
                                        prop);
                return(126);
            }
            else
                hostName = value;
        }
        else if (prop.equalsIgnoreCase("init"))
        {
            if (action != 1 && action != 3 &&
                action != 2 && action != 4)
            {
                rsSeaUtility.printError(127, prop);
                return(127);
            }
            // Exactly 16 hex digits, stored in upper case: "10000000c9a1b2c3" becomes
            // "10000000C9A1B2C3", the form that delete compares with a case-sensitive equals.
            if (value.length() != 16 || !rsSeaUtility.isHexString(value))
            {
                rsSeaUtility.printError(126, value,
                                        prop);
                return(126);
            }
            else
                wwpn = value.toUpperCase();

        }
        else if (prop.equalsIgnoreCase("profile"))
        {
            // profile is accepted only for action 2; ports and volume only for actions 2 and 4.
            if (action != 2)
            {
                rsSeaUtility.printError(127, prop);
                return(127);
            }
            // The loop stops at the first match because its condition rechecks hostProf; "AIX"
            // sets hostProf to 2. hostProf is not reset here, so a later "profile" value leaves
            // the first choice in place and still returns 0.
            for (short sIndex = 0;
                 sIndex < aobjProfiles.length && hostProf == -1; sIndex++)
            {
                if (((String) aobjProfiles[sIndex][0]).equalsIgnoreCase(value))
                    hostProf = sIndex;
            }
            if (hostProf == -1)
            {
                rsSeaUtility.printError(126, value,
                                        prop);
                return(126);
            }
        }
        else if (prop.equalsIgnoreCase("ports"))
        {
            if (action != 2 && action != 4)
            {
                rsSeaUtility.printError(127, prop);
                return(127);
            }

            // ALL, in any case, means no explicit list and leaves vPortIds unchanged; any other
            // value must parse to a port id list.
            bPortOff = value.equalsIgnoreCase("ALL");

            if ( !bPortOff )
            {
                vPortIds = rsStorServices.getPortIdList(value);
                if (vPortIds == null)
                {
                    // A value that cannot be parsed prints message 511 but returns 126, like other
                    // bad values.
                    rsSeaUtility.printError(511, value, prop);
                    return 126;
                }
            }
            if ((!bPortOff && vPortIds == null))
            {
                rsSeaUtility.printError(126, value, prop);
                return 126;
            }
        }
        else if (prop.equalsIgnoreCase("volume"))
        {
            if (action != 2 && action != 4)
            {
                rsSeaUtility.printError(127, prop);
                return(127);
            }
            // The value is parsed with a second argument of 16; a null result prints message 2 and
            // returns 126.
            vVolID = rsStorServices.getVolumeIdList(value, 16);

            if (vVolID == null)
            {
                rsSeaUtility.printError(2, value, prop);
                return(126);
            }
        }
        else
        {
            // Any other property name is reported and refused with 125.
            rsSeaUtility.printError(125,
                                    prop);
            return(125);
        }
        return(0);
    }

    /**
     * Runs the configured action and returns its status. The required-option checks print every
     * problem before returning, and the last code set wins. For example, action 3 with host and
     * init both set and no ess prints 124, then 130, and returns 130.
     */
    public int doAction()
    {
        int iStatus = 0;

        // Action 2 needs ess and init; host and profile are optional at this point.
        if (action == 2)
        {
            if (ssvr == null)
            {
                rsSeaUtility.printError(124, "ess");
                iStatus = 124;
            }
            if (wwpn == null)
            {
                rsSeaUtility.printError(124, "init");
                iStatus = 124;
            }
        }
        else if (action == 3 || action == 4)
        {
            if (ssvr == null)
            {
                rsSeaUtility.printError(124, "ess");
                iStatus = 124;
            }

            // Actions 3 and 4 need exactly one of host and init.
            if ( hostName == null && wwpn == null )
            {
                rsSeaUtility.printError(124,
                                        "host|init");
                iStatus = 124;
            }
            else if ( hostName != null && wwpn != null )
            {
                rsSeaUtility.printError(130, "host",
                                        "init");
                iStatus = 130;
            }
        }
        /* end of error checking */

        if (iStatus != 0)
            return(iStatus);
        else
            iStatus = 0;

        // instantiate rsStorServices for any action
        try
        {
            // Opened only after validation passes, so the early returns leave nothing to shut
            // down; on failure sts stays null and the exception's code is returned.
            sts = new rsStorServices(devInfo);
        }
        catch (rsSeaException e)
        {
            SeaLog.writeLog(1, "Instatiate a rsStorServices object FAILED");
            return(e.getErrCode());
        }

        // Only actions 1, 2 and 4 have workers; action 3 passes validation and then reaches the
        // default branch with error 105.
        switch (action)
        {
            case 1:
                iStatus = listSCSIProtocolControllers();
                break;

            case 2:
                iStatus = createSCSIProtocolController(ssvr, hostName, wwpn, hostProf,
                                                       vPortIds, vVolID, !bPortOff);
                break;

            case 4:
                // Empty vectors replace null ids so deleteProtocolController can branch on size().
                // Delete matches only by wwpn, so a request given by host name alone arrives with
                // wwpn null and ends with error 502.
                iStatus = deleteProtocolController (ssvr, wwpn, vPortIds != null ? vPortIds : new Vector(),
                                                    vVolID != null ? vVolID : new Vector(), !bPortOff);
                break;

            default:
                rsSeaUtility.printError(105, devInfo.getActionText());
                iStatus = 105;
        }

        // Runs after whichever branch ran, including workers that return a nonzero code.
        shutdown();

        return(iStatus);
    }

    /**
     * Loads the configuration and fills vecPorts with every fibre-channel port on every card of
     * every bay, skipping other port types. Walking from the highest indexes down puts the last
     * bay's ports first. Delete uses it when the host has no port filter.
     */
    private int getFCPorts()
    {
        rsIOBay         bay  = null;
        rsAdapterCard   card = null;
        int                       iStatus = 0;

        iStatus = retrieveMachineConfiguration( sts );
        if( iStatus != 0 )
        {
            return(iStatus);
        }
        //
        // get fc ports
        vecPorts = new Vector(64);

        for( int iBay = info.numberOfBays()-1 ; iBay>=0 ; iBay-- )
        {
            bay = info.bay(iBay);

            for( int iCard = bay.numberOfAdapterCards()-1 ; iCard>=0 ; iCard-- )
            {
                card = bay.adapterCard(iCard);

                for( int iPort = card.numberOfPorts()-1 ; iPort>=0 ; iPort-- )
                {
                    if( card.port(iPort) instanceof rsFCPort )
                    {
                        vecPorts.addElement(card.port(iPort));
                    }
                }
            }
        }
        // Traces how many fibre-channel ports were collected.
        rsSeaUtility.printTrace("TRC_9304", new String[] {vecPorts.size()+""});
        return(iStatus);
    }

    /**
     * Adds volumes to the host whose initiator id matches wwpn and, when that host already filters
     * ports, extra ports too. Both changes go out in one action list, then the cache is refreshed.
     * Returns 0 or the first error code met; nothing is queued until every check has passed.
     */
    private int createSCSIProtocolController(
            String server, String hname, String wwpn, int hprof,
            Vector pids, Vector vids, boolean bPorts)
        {
        rsHostData    host = null;
        rsLogicalVolume   vol = null;
        rsPort            port = null;
        Vector            vports = null;
        Vector            vPorts = null;
        boolean           bFound = false;
        int                       iStatus = 0;

        iStatus = retrieveMachineConfiguration( sts );
        if( iStatus != 0 )
        {
            return(iStatus);
        }
        // Scans hosts from the highest index down and stops at the first case-insensitive wwpn
        // match.
        for( int iHost = info.numberOfHosts()-1 ; iHost>=0 && !bFound; iHost-- )
        {
            if( iHost < 0 )
            {
                rsSeaUtility.printError(wwpn != null ? 501 : 502,
                                        wwpn != null ? wwpn: hname);
                return(501);
            }
            else if( info.host(iHost).wwpn().equalsIgnoreCase(wwpn) )
            {
                host = info.host(iHost);
                bFound = true;
            }
        }
        // doAction guarantees wwpn for action 2, so a missing host prints 501 with the id and
        // returns 501.
        if( host == null )
        {
            rsSeaUtility.printError(wwpn != null ? 501 : 502,
                                    wwpn != null ? wwpn: hname);
            return(501);
        }

        //
        // Filter Config Check
        //
        if( host.isPortFilterOn() )
        {
            // Ports are applied only when the host already filters ports; otherwise vports stays
            // null and the host is not modified. The host's current filtered ports are carried
            // along once, after the requested ports.
            if( pids != null && pids.size() > 0 )
            {
                vports = new Vector(pids.size());

                for( int iPort=0 ; iPort<pids.size()  ; iPort++ )
                {
                    port = sts.mapIdToPort((String) pids.elementAt(iPort));

                    if( port == null )
                    {
                        int[]             aiPort;


                        // The id is split into three numbers for the message, and the third is
                        // shown as a letter: parts 1, 2, 0 print as 1, 2, A.
                        aiPort = rsStorServices.convertPortId((String) pids.elementAt(iPort));
                        rsSeaUtility.printError (511,
                                                 new Object[] {pids.elementAt(iPort), aiPort[0]+"", aiPort[1]+"", (char)(aiPort[2]+'A')+""});
                        return( 511 );
                    }
                    vports.addElement(port);
                }
                for( int iFilt=0 ; iFilt<host.numberOfFilteredPorts() ; iFilt++ )
                {
                    if( !vports.contains(host.filteredPort(iFilt)) )
                        vports.addElement(host.filteredPort(iFilt));
                }
            }
        }
        else
        {
            vports = null;
        }

        // A SCSI-attached host is refused with 503 before any volume is examined, though after the
        // port ids were mapped.
        if(host.isScsiAttached())
        {
            rsSeaUtility.printError(iStatus = 503,
                                    wwpn != null ? wwpn: hname);
            return(iStatus);
        }
        // check vids
        if( vids != null && vids.size() > 0 )
        {
            // Collects the volumes to add to the host's volume set.
            vPorts = new Vector(vids.size());

            for( int iVol=0 ; iVol<vids.size()  ; iVol++ )
            {
                vol = sts.mapIdToVolume((String) vids.elementAt(iVol));

                if( vol == null )
                {
                    rsSeaUtility.printError(iStatus = 506, (String) vids.elementAt(iVol));
                    return(iStatus);
                }

                // && binds before ||, so this reads (type 1 and host type neither 1 nor 2) or
                // (type 0 and host type 1 or 2). Volume type 1 pairs only with host types 1 and 2,
                // and type 0 only with the others; for example a type 0 volume for a host of type
                // 2 fails with 532.
                if( vol.volumeType().typeId() == 1 &&
                    host.hostType() != 1  &&
                    host.hostType() != 2 ||
                    vol.volumeType().typeId() == 0 &&
                    (host.hostType() == 1 ||
                     host.hostType() == 2) )
                {
                    rsSeaUtility.printError(532,
                                            (String) vids.elementAt(iVol));
                    return( 532 );
                }

                // A type 1 volume that already has LUNs is refused with 533.
                if (vol.volumeType().typeId() == 1 &&
                    (vol.numberOfVolumeSets() > 0 && host.isScsiAttached() ||
                     vol.numberOfLuns() > 0) )
                {
                    rsSeaUtility.printError( 533,
                                             (String) vids.elementAt(iVol));
                    return( 533 );
                }

                // A volume already in the host's set is reported with message 1 and skipped,
                // without failing the request.
                if (host.volumeSet().contains(vol))
                {
                    rsSeaUtility.printError(1, (String) vids.elementAt(iVol));
                }
                else
                {
                    vPorts.addElement(vol);
                }
            }
        }
        // The shared action list is cleared so only this request's changes are submitted; the
        // volume-set extension is queued before the host change.
        info.clearActionList();
        // now do it. 1st w/ volume.
        if (vPorts != null && vPorts.size() > 0)
        {
            info.extendVolumeSet(host.volumeSet(), -1, vPorts, null);
        }

        if (vports != null)
        {
            info.modifyHost(host, host.displayName(), host.hostType(),
                            host.wwpn(), host.hostname(), host.description(),
                            vports);
        }

        // Submits the queued changes. A nonzero return is passed back as is; a zero return still
        // needs a server response code of 0, or 610 is reported with that code.
        iStatus = sts.setConfig(65536,
                                info.getActionList());
        if (iStatus != 0)
        {
            return(iStatus);
        }
        else
        {
            int iRC = sts.getResponse().responseCode();

            if (iRC != 0)
            {
                rsSeaUtility.printError(iStatus = 610, Integer.toString(iRC));
                return(iStatus);
            }
        }
        // Refreshes the cached configuration so later lookups see the change; a failure code is
        // printed and returned.
        iStatus = updateMachineConfiguration(sts);
        if (iStatus != 0)
        {
            rsSeaUtility.printError(iStatus, Integer.toString(iStatus));
            return(iStatus);
        }
        return(iStatus);
    }

    /**
     * vecHosts is set only by a listing whose configuration loaded; before that it is null.
     */
    public rsInfoVector getInfoVector()
    {
        return vecHosts;
    }

    /**
     * iHostId is assigned only 0 in this class, so this returns 0.
     */
    public int getHostID()
    {
        return iHostId;
    }


    /**
     * Removes ports, volumes or both from the host matched by wwpn, choosing one of four branches
     * by which of pids and vids are empty. It then submits the action list and refreshes the cache
     * as create does. pids and vids must not be null; doAction substitutes empty vectors.
     */
    private int deleteProtocolController( String server, String wwpn,
                                          Vector pids, Vector vids, boolean bPorts)
    {
        rsHostData    host  = null;
        Vector            vPortIds = null;
        Vector            vecVols = null;
        rsPort            port = null;
        rsVolumeSet       vset = null;
        int                       iStatus = 0;

        iStatus = retrieveMachineConfiguration( sts );
        if( iStatus != 0 )
        {
            return(iStatus);
        }
        // Considers only fibre-attached hosts, compares with case-sensitive equals and takes the
        // lowest matching index.
        for( int iHost=0 ; iHost<info.numberOfHosts() ; iHost++ )
        {
            if( wwpn != null && info.host(iHost).isFibreAttached() &&
                info.host(iHost).wwpn().equals(wwpn) )
            {
                host = info.host(iHost);
                break;
            }
        }
        if( host == null )
        {
            if( wwpn != null )
            {
                rsSeaUtility.printError(iStatus = 501, wwpn);
                return(iStatus);
            }
            rsSeaUtility.printError(iStatus = 502, hostName);
            return(iStatus);
        }
        else if( host.isScsiAttached() )
        {
            rsSeaUtility.printError(iStatus = 503);
            return(iStatus);
        }
        //checks if its only volume(s) being removed
        if (pids.size() == 0 && vids.size() > 0)
        {
            if (host.volumeSet().numberOfVolumes() > 0)
            {
                vset = host.volumeSet();
                vecVols = new Vector ( 256, 1024);
                for (int i = 0; i< vids.size(); i++)
                {
                    rsLogicalVolume vol = sts.mapIdToVolume((String) vids.elementAt(i));
                    if (vol == null)
                    {
                        rsSeaUtility.printError(iStatus = 506,
                                                (String) vids.elementAt(i));
                        return(iStatus);
                    }
                    if( vset.contains(vol))
                    {
                        vecVols.addElement( vol );
                    }
                    else
                    {
                        rsSeaUtility.printError( 2, (String) vVolID.elementAt(i));
                    }
                }
            }
            info.clearActionList();

            if( vset != null )
            {
                info.reduceVolumeSet(vset, vecVols);
            }
        }

        // Ports only. Without a port filter the host gets every fibre-channel port except the
        // requested ones; with a filter, the requested ids are removed from its current list.
        if (pids.size() > 0 && vids.size() == 0)
        {
            if (!host.isPortFilterOn())
            {
                // Now get a vector of fibre channel ports
                iStatus = getFCPorts();
                // getFCPorts reloads the configuration and refills vecPorts, so the removals start
                // from the full set.
                if (iStatus != 0)
                {
                    return(iStatus);
                }
                for (int i = 0; i < pids.size(); i++)
                {
                    port = sts.mapIdToPort((String) pids.elementAt(i));
                    // Check for fibre channel port
                    if (!(port instanceof rsFCPort))
                    {
                        // instanceof is false for null, so an id that maps to no port also fails
                        // with 511.
                        rsSeaUtility.printError( iStatus = 511, (String) pids.elementAt(i));
                        return (iStatus);
                    }

                    //
                    // Remove this id from the fiber channel port vector and reset the parts of the host.
                    //
                    vecPorts.remove( port );
                } // for

                info.clearActionList();
                // The host keeps the remaining ports: on a machine with four fibre-channel ports
                // and one requested, it is left with the other three.
                info.modifyHost( host, host.displayName(), host.hostType(), host.wwpn(), host.hostname(), host.description(), vecPorts );
            }
            else
            {
                vPortIds = new Vector(pids.size());

                // The host's current ports come back as a string and are parsed into ids; each
                // requested id must be a fibre-channel port and be in that list, else 511.
                java.util.Vector vecPortIds = rsStorServices.getPortIdList( sts.getPortIdList(host) );
                if( vecPortIds == null )
                {
                    rsSeaUtility.printError( iStatus = 501);
                    return( iStatus );
                }
                for( int iPort=0 ; iPort<pids.size() ; iPort++ )
                {
                    // Lets instantiate a port...
                    port = sts.mapIdToPort((String) pids.elementAt(iPort));
                    // Check for fibre channel port
                    if (!(port instanceof rsFCPort))
                    {
                        int[] aiPort = rsStorServices.convertPortId((String) pids.elementAt(iPort));
                        rsSeaUtility.printError( iStatus = 511,
                                                 new Object[] {pids.elementAt(iPort), aiPort[0]+"", aiPort[1]+"", (char)(aiPort[2]+'A')+""});
                        return( iStatus );
                    }

                    if( !vecPortIds.contains((String) pids.elementAt(iPort) ) )
                    {
                        rsSeaUtility.printError( iStatus = 511 );
                        return(iStatus);
                    }
                    vecPortIds.removeElement( (String) pids.elementAt(iPort) );
                }
                // The leftover ids are mapped back to port objects and become the host's new port
                // list; current ids A, B and C minus B leave A and C.
                for( int i=0 ; i<vecPortIds.size() ; i++ )
                {
                    vPortIds.addElement( sts.mapIdToPort( (String)vecPortIds.elementAt(i) ));
                }

                info.clearActionList();
                info.modifyHost(host, host.displayName(), host.hostType(),
                                host.wwpn(), host.hostname(),
                                host.description(), vPortIds);
            }
        }

        // Neither given: every volume is removed from the host's set and the host's port list is
        // replaced by an empty vector, both in one action list.
        if (pids.size() == 0 && vids.size() == 0)
        {
            if (host.volumeSet().numberOfVolumes() > 0)
            {
                vset = host.volumeSet();
                info.clearActionList();
                // Lists every volume of the set for removal.
                vecVols = new Vector ( vset.numberOfVolumes());
                for (int i = 0; i < vset.numberOfVolumes(); i++)
                    vecVols.addElement( vset.volume(i) );
                info.clearActionList();
                info.reduceVolumeSet(host.volumeSet(), vecVols);
                info.modifyHost(host, host.displayName(),host.hostType(), host.wwpn(), host.hostname(), host.description(), new Vector());
            }
            else
            {
                info.clearActionList();
                info.modifyHost(host, host.displayName(),host.hostType(), host.wwpn(), host.hostname(), host.description(), new Vector());
            }
        }
        // Both given. Ports are handled as in the ports-only branch, which clears the list; the
        // volume removals are then queued on that same list, so both reach the server together.
        if (pids.size() > 0 && vids.size() > 0)
        {
            if (!host.isPortFilterOn())
            {
                // Now get a vector of fibre channel ports
                iStatus = getFCPorts();
                if (iStatus != 0)
                {
                    return(iStatus);
                }
                for (int i = 0; i < pids.size(); i++)
                {
                    // Lets instantiate a port...
                    port = sts.mapIdToPort((String) pids.elementAt(i));
                    // Check for fibre channel port
                    if (!(port instanceof rsFCPort))
                    {
                        rsSeaUtility.printError( iStatus = 511,
                                                 (String) pids.elementAt(i));
                        return( iStatus );
                    }
                    //
                    // Remove this id from the fiber channel port vector and reset the parts of the host.
                    //
                    vecPorts.remove( port );
                }

                info.clearActionList();
                info.modifyHost( host, host.displayName(), host.hostType(), host.wwpn(), host.hostname(), host.description(), vecPorts );
            }
            else
            {
                vPortIds = new Vector(pids.size());

                java.util.Vector vecPortIds = rsStorServices.getPortIdList( sts.getPortIdList(host) );
                if( vecPortIds == null )
                {
                    rsSeaUtility.printError( iStatus = 501);
                    return( iStatus );
                }
                for( int iPort=0 ; iPort<pids.size() ; iPort++ )
                {
                    // Lets instantiate a port...
                    port = sts.mapIdToPort((String) pids.elementAt(iPort));
                    // Check for fibre channel port
                    if (!(port instanceof rsFCPort))
                    {
                        int[] aiPort = rsStorServices.convertPortId((String) pids.elementAt(iPort));
                        rsSeaUtility.printError( iStatus = 511,
                                                 new Object[] {pids.elementAt(iPort), aiPort[0]+"", aiPort[1]+"", (char)(aiPort[2]+'A')+""});
                        return( iStatus );
                    }

                    if( !vecPortIds.contains((String) pids.elementAt(iPort) ) )
                    {
                        rsSeaUtility.printError( iStatus = 511 );
                        return(iStatus);
                    }
                    vecPortIds.removeElement( (String) pids.elementAt(iPort) );
                }
                for( int i=0 ; i<vecPortIds.size() ; i++ )
                {
                    vPortIds.addElement( sts.mapIdToPort( (String)vecPortIds.elementAt(i) ));
                }

                info.clearActionList();
                info.modifyHost( host, host.displayName(), host.hostType(), host.wwpn(), host.hostname(), host.description(), vPortIds);
            }
            // If the host has no volumes, vecVols stays null and no reduction is queued, so only
            // the port change is submitted.
            if (host.volumeSet().numberOfVolumes() > 0)
            {
                vset = host.volumeSet();
                vecVols = new Vector( 256, 1024);
                if ( vids == null)
                {
                    for(int i=0; i<vset.numberOfVolumes(); i++)
                        vecVols.addElement( vset.volume(i) );
                }
                else
                {
                    for (int i = 0; i< vids.size(); i++)
                    {
                        rsLogicalVolume vol = sts.mapIdToVolume((String) vids.elementAt(i));
                        if (vol == null)
                        {
                            rsSeaUtility.printError( iStatus = 506, (String) vids.elementAt(i));
                            return(iStatus);
                        }
                        if( vset.contains(vol))
                        {
                            vecVols.addElement( vol );
                        }
                        else
                        {
                            rsSeaUtility.printError( 2, (String) vVolID.elementAt(i));
                        }
                    }
                }
            }

            if( vecVols != null )
            {
                info.reduceVolumeSet(vset, vecVols);
            }
        }
        // Same submit and response checks as create: a nonzero setConfig status is returned as is,
        // and a nonzero response code becomes 610.
        iStatus = sts.setConfig(65536, info.getActionList());
        if (iStatus != 0)
        {
            return(iStatus);
        }
        else
        {
            int iRC = sts.getResponse().responseCode();

            if (iRC != 0)
            {
                rsSeaUtility.printError(iStatus = 610, Integer.toString(iRC));
                return(iStatus);
            }
        }

        // Refreshes the cache; a failure is printed and returned.
        iStatus = updateMachineConfiguration(sts);
        if (iStatus != 0)
        {
            rsSeaUtility.printError(iStatus, Integer.toString(iStatus));
            return(iStatus);
        }
        return(iStatus);
    }

    /**
     * Collects the hosts that have volumes or ports assigned into vecHosts.
     */
    private int listSCSIProtocolControllers()
    {
        int                   iStatus = 0;

        iStatus = retrieveMachineConfiguration( sts );
        if( iStatus != 0 )
        {
            return(iStatus);
        }

        // Sized to the host count, the most hosts the list can hold.
        vecHosts = new rsInfoVector(info.numberOfHosts());

        for( int iHost=0 ; iHost<info.numberOfHosts() ; iHost++ )
        {
                // A host qualifies with a non-negative sResId and either volumes or a non-empty
                // port id string. The inner test then drops hosts whose port string is exactly
                // "***" and whose volume set exists but is empty. Such a host passes the outer
                // test only through its port string.
                if ( info.host(iHost).sResId >= 0 &&
                     ( (info.host(iHost).volumeSet() != null  &&
                        info.host(iHost).volumeSet().numberOfVolumes()>0) ||
                       sts.getPortIdList(info.host(iHost)).length()>0 )
                   )
                {
                    if( !sts.getPortIdList(info.host(iHost)).equalsIgnoreCase( "***" ) ||
                        ( info.host(iHost).volumeSet() == null ||
                          info.host(iHost).volumeSet().numberOfVolumes()!=0
                        )
                      )
                    {
                        vecHosts.addElement( new rsHostConnListEntry( info.host(iHost), sts ));
                    }
                }
        }
        rsSeaUtility.printTrace("TRC_9301", new String[] {vecHosts.size()+""});

        // Returns 0 once the configuration loaded, however many hosts matched.
        return(0);
    }


}
