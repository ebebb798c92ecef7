package torrivo.info;

import java.io.Serializable;
import java.util.Vector;

/**
 *	This class represents the configuration of the whole storage server
 *	as the information server delivers it (rsResponse.info()).
 *
 *	Accessors give the top level lists: VPD, racks, clusters, I/O bays,
 *	device adapters, hosts, logical subsystems, volume sets, problem
 *	notification, problems, user accounts, performance statistics,
 *	rules and WWPNs. After it has been received, performLink() (or the
 *	physical / logical part of it) sets the owner links of the objects.
 *
 *	The add/modify/remove/... methods do not change this view: each
 *	queues one rsAction in the action list (getActionList()), which is
 *	sent as the parameters of a 65536 or 131072 request. In the response
 *	to such a request numberOfActions(), actionResult(i) and
 *	returnObject(i) give the results in queue order.
 ************************************************************************/

public class rsTorrivo implements rsDeepCloneable, Serializable
{
    //================================== data members

    rsVPD vpdData;
    rsInfoVector ivRacks;            // rsRack
    rsInfoVector ivClusters;         // rsClusterProcessor
    rsInfoVector ivBays;             // rsIOBay
    rsInfoVector ivDeviceAdapters;   // rsAdapterCard (rsSsaAdapter)
    rsInfoVector ivHosts;            // rsHostData
    rsInfoVector ivLSSs;             // rsLogicalSubSystem or rsControlUnit
    rsInfoVector ivVolumeSets;       // rsVolumeSet
    rsPNConfig pncConfig;
    rsInfoVector ivProblems;         // rsProblemData
    rsInfoVector ivAccounts;         // rsUserAccount
    rsPerfStats psStats;
    rsRules rlsRules;
    rsInfoVector ivWWPNs;            // rsWWPN

    rsInfoVector ivActions;          // rsAction, in queue order

    /**
     * FC access mode of the last linked configuration (rules 0 =
     * access-restricted); rsLogicalRankCkd counts the space of CKD
     * volumes through their volume groups in this mode.
     */
    static boolean bRestrictedAcc = false;

    //==================================== methods

    /**
        create an empty configuration
    **/

    rsTorrivo()
    {
        vpdData = null;
        ivRacks = new rsInfoVector(2, 2);
        ivClusters = new rsInfoVector(2, 2);
        ivBays = new rsInfoVector(4, 4);
        ivDeviceAdapters = new rsInfoVector(8, 8);
        ivHosts = new rsInfoVector(16, 16);
        ivLSSs = new rsInfoVector(16, 16);
        ivVolumeSets = new rsInfoVector(16, 16);
        pncConfig = null;
        ivProblems = new rsInfoVector(8, 8);
        ivAccounts = new rsInfoVector(8, 8);
        psStats = null;
        rlsRules = null;
        ivWWPNs = new rsInfoVector(8, 8);
        ivActions = new rsInfoVector(8, 8);
    }

    //================================== member access

    public final rsVPD vpd()
    {
        return vpdData;
    }
    public int numberOfRacks()
    {
        return ivRacks.size();
    }
    public final rsRack rack(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsRack)ivRacks.elementAt(i);
    }
    public int numberOfClusters()
    {
        return ivClusters.size();
    }
    public final rsClusterProcessor cluster(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsClusterProcessor)ivClusters.elementAt(i);
    }
    public int numberOfBays()
    {
        return ivBays.size();
    }
    public final rsIOBay bay(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsIOBay)ivBays.elementAt(i);
    }
    public int numberOfDeviceAdapters()
    {
        return ivDeviceAdapters.size();
    }
    public final rsAdapterCard deviceAdapter(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsAdapterCard)ivDeviceAdapters.elementAt(i);
    }
    public int numberOfHosts()
    {
        return ivHosts.size();
    }
    public final rsHostData host(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsHostData)ivHosts.elementAt(i);
    }
    public int numberOfLSSs()
    {
        return ivLSSs.size();
    }
    public final rsLogicalSubSystem lss(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsLogicalSubSystem)ivLSSs.elementAt(i);
    }
    public int numberOfVolumeSets()
    {
        return ivVolumeSets.size();
    }
    public final rsVolumeSet volumeSet(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsVolumeSet)ivVolumeSets.elementAt(i);
    }
    public final rsPNConfig pnConfig()
    {
        return pncConfig;
    }
    public int numberOfProblems()
    {
        return ivProblems.size();
    }
    public final rsProblemData problem(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsProblemData)ivProblems.elementAt(i);
    }
    public int numberOfAccounts()
    {
        return ivAccounts.size();
    }
    public final rsUserAccount account(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsUserAccount)ivAccounts.elementAt(i);
    }
    public final rsPerfStats performanceStats()
    {
        return psStats;
    }
    public final rsRules rules()
    {
        return rlsRules;
    }
    public int numberOfWWPNs()
    {
        return ivWWPNs.size();
    }
    public final rsWWPN wwpn(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsWWPN)ivWWPNs.elementAt(i);
    }

    public static boolean restrictedAcc()
    {
        return bRestrictedAcc;
    }

    //================================== link step

    /**
        link all objects (physical, logical, hosts to ports)
    **/

    public void performLink()
    {
        linkPhysicalObjects();
        linkLogicalObjects();
        linkHostsToPorts();
    }

    /**
        link the hardware to its owners: adapters to bays, ports to
        adapters, SCSI ids and LUNs to ports, SSA loops to their two
        adapters (owner(n) is the adapter with cluster affinity n),
        drawers, disk groups, DDMs and JBOD items to their owners
    **/

    public void linkPhysicalObjects()
    {
        for (int ii = 0; ii < ivBays.size(); ii++)
        {
            rsIOBay iobBuff = bay(ii);
            for (int iiCard = 0; iiCard < iobBuff.numberOfAdapterCards(); iiCard++)
            {
                iobBuff.adapterCard(iiCard).bayOwner = iobBuff;
                linkPorts(iobBuff.adapterCard(iiCard));
            }
        }

        for (int ii = 0; ii < ivDeviceAdapters.size(); ii++)
        {
            if (!(deviceAdapter(ii) instanceof rsSsaAdapter))
            {
                continue;
            }
            rsSsaAdapter ssaBuff = (rsSsaAdapter)deviceAdapter(ii);

            // the paired adapter is named by strSsaName2
            for (int iiPair = 0; iiPair < ivDeviceAdapters.size(); iiPair++)
            {
                if (deviceAdapter(iiPair) instanceof rsSsaAdapter &&
                    ((rsSsaAdapter)deviceAdapter(iiPair)).strSsaName.equals(ssaBuff.strSsaName2))
                {
                    ssaBuff.ssaPaired = (rsSsaAdapter)deviceAdapter(iiPair);
                }
            }

            for (int iiLoop = 0; iiLoop < ssaBuff.numberOfSsaLoops(); iiLoop++)
            {
                rsSsaLoop slBuff = ssaBuff.ssaLoop(iiLoop);
                if (ssaBuff.clusterAffinity() == 2)
                {
                    slBuff.ssaOwner2 = ssaBuff;
                }
                else
                {
                    slBuff.ssaOwner1 = ssaBuff;
                }
                for (int iiDrawer = 0; iiDrawer < slBuff.numberOfDiskDrawers(); iiDrawer++)
                {
                    rsDiskDrawer ddBuff = slBuff.diskDrawer(iiDrawer);
                    ddBuff.loopOwner = slBuff;
                    for (int iiDdm = 0; iiDdm < ddBuff.numberOfDDMs(); iiDdm++)
                    {
                        ddBuff.diskDriveModule(iiDdm).drawerOwner = ddBuff;
                    }
                }
                for (int iiGroup = 0; iiGroup < slBuff.numberOfDiskGroups(); iiGroup++)
                {
                    linkDiskGroup(slBuff, slBuff.diskGroup(iiGroup));
                }
                for (int iiGroup = 0; iiGroup < slBuff.numberOfFormattingDiskGroups(); iiGroup++)
                {
                    linkDiskGroup(slBuff, slBuff.formattingDiskGroup(iiGroup));
                }
            }
        }
    }

    /**
        link the logical configuration: ranks to their LSS, the volumes
        of a rank (Integer entries, indexes into the LSS's volumes, are
        replaced by the volume) to the rank, LSSs to their SSA adapter,
        ranks to their disk group (by loop, group and disk number), LSSs
        to their targets (SCSI target ids, ESCON ports of a control
        unit), volumes to their LUNs and volume sets; takes the access
        mode from the rules
    **/

    public void linkLogicalObjects()
    {
        if (rlsRules != null)
        {
            bRestrictedAcc = (rlsRules.fcAccessMode() == 0);
        }

        for (int ii = 0; ii < ivDeviceAdapters.size(); ii++)
        {
            if (deviceAdapter(ii) instanceof rsSsaAdapter)
            {
                rsSsaAdapter ssaBuff = (rsSsaAdapter)deviceAdapter(ii);
                for (int iiLss = 0; iiLss < ssaBuff.numberOfLSSs(); iiLss++)
                {
                    ssaBuff.lss(iiLss).ssaaObject = ssaBuff;
                }
            }
        }

        for (int ii = 0; ii < ivLSSs.size(); ii++)
        {
            rsLogicalSubSystem lssBuff = lss(ii);
            for (int iiRank = 0; iiRank < lssBuff.numberOfLogicalRanks(); iiRank++)
            {
                rsLogicalRank lrBuff = lssBuff.logicalRank(iiRank);
                lrBuff.lssOwner = lssBuff;
                for (int iiVol = 0; iiVol < lrBuff.ivVolumes.size(); iiVol++)
                {
                    rsLogicalVolume lvBuff = lrBuff.volume(iiVol);
                    lrBuff.ivVolumes.setElementAt(lvBuff, iiVol);
                    lvBuff.rankOwner = lrBuff;
                }
                linkRankToGroup(lrBuff);
            }
        }

        for (int ii = 0; ii < ivBays.size(); ii++)
        {
            for (int iiCard = 0; iiCard < bay(ii).numberOfAdapterCards(); iiCard++)
            {
                rsAdapterCard acBuff = bay(ii).adapterCard(iiCard);
                for (int iiPort = 0; iiPort < acBuff.numberOfPorts(); iiPort++)
                {
                    if (acBuff.port(iiPort) instanceof rsScsiPort)
                    {
                        rsScsiPort spBuff = (rsScsiPort)acBuff.port(iiPort);
                        for (int iiId = 0; iiId < spBuff.numberOfScsiIds(); iiId++)
                        {
                            rsScsiId siBuff = spBuff.scsiId(iiId);
                            if (siBuff.lssTarget != null)
                            {
                                siBuff.lssTarget.ivTargets = addLink(siBuff.lssTarget.ivTargets, siBuff);
                            }
                            for (int iiLun = 0; iiLun < siBuff.numberOfLuns(); iiLun++)
                            {
                                rsLogicalVolume lvBuff = siBuff.lun(iiLun).lvVolume;
                                if (lvBuff != null)
                                {
                                    lvBuff.ivLUNs = addLink(lvBuff.ivLUNs, siBuff.lun(iiLun));
                                }
                            }
                        }
                    }
                    else if (acBuff.port(iiPort) instanceof rsEsconPort)
                    {
                        rsEsconPort epBuff = (rsEsconPort)acBuff.port(iiPort);
                        for (int iiCu = 0; iiCu < epBuff.numberOfCuImages(); iiCu++)
                        {
                            epBuff.cuImage(iiCu).ivTargets = addLink(epBuff.cuImage(iiCu).ivTargets, epBuff);
                        }
                    }
                }
            }
        }

        for (int ii = 0; ii < ivVolumeSets.size(); ii++)
        {
            for (int iiVol = 0; iiVol < volumeSet(ii).numberOfVolumes(); iiVol++)
            {
                rsLogicalVolume lvBuff = volumeSet(ii).volume(iiVol);
                lvBuff.ivVolumeSets = addLink(lvBuff.ivVolumeSets, volumeSet(ii));
            }
        }
    }

    /**
        link the hosts to their interfaces: FC and ESCON ports and volume
        sets get the host in their host list, a SCSI id becomes the
        initiator id of the host
    **/

    public void linkHostsToPorts()
    {
        for (int ii = 0; ii < ivHosts.size(); ii++)
        {
            rsHostData hdBuff = host(ii);
            for (int iiIf = 0; iiIf < hdBuff.numberOfInterfaces(); iiIf++)
            {
                Object objIf = hdBuff.hostInterface(iiIf);
                if (objIf instanceof rsFCPort)
                {
                    ((rsFCPort)objIf).ivHosts = addLink(((rsFCPort)objIf).ivHosts, hdBuff);
                }
                else if (objIf instanceof rsEsconPort)
                {
                    ((rsEsconPort)objIf).ivHosts = addLink(((rsEsconPort)objIf).ivHosts, hdBuff);
                }
                else if (objIf instanceof rsVolumeSet)
                {
                    ((rsVolumeSet)objIf).ivHosts = addLink(((rsVolumeSet)objIf).ivHosts, hdBuff);
                }
                else if (objIf instanceof rsScsiId)
                {
                    ((rsScsiId)objIf).hostInit = hdBuff;
                }
            }
        }
    }

    /*
     * link the ports of an adapter card, and the SCSI ids and LUNs of
     * its SCSI ports
     */

    private static void linkPorts(rsAdapterCard acCard)
    {
        for (int ii = 0; ii < acCard.numberOfPorts(); ii++)
        {
            rsPort rpBuff = acCard.port(ii);
            rpBuff.acOwner = acCard;
            if (rpBuff instanceof rsScsiPort)
            {
                for (int iiId = 0; iiId < ((rsScsiPort)rpBuff).numberOfScsiIds(); iiId++)
                {
                    rsScsiId siBuff = ((rsScsiPort)rpBuff).scsiId(iiId);
                    siBuff.scpOwner = (rsScsiPort)rpBuff;
                    for (int iiLun = 0; iiLun < siBuff.numberOfLuns(); iiLun++)
                    {
                        siBuff.lun(iiLun).sciOwner = siBuff;
                    }
                }
            }
        }
    }

    private static void linkDiskGroup(rsSsaLoop slLoop, rsDiskGroup dgGroup)
    {
        dgGroup.loopOwner = slLoop;
        for (int ii = 0; ii < dgGroup.numberOfDdms(); ii++)
        {
            dgGroup.ddm(ii).dgOwner = dgGroup;
        }
        if (dgGroup instanceof rsDiskJbodGroup)
        {
            for (int ii = 0; ii < ((rsDiskJbodGroup)dgGroup).numberOfItems(); ii++)
            {
                ((rsDiskJbodGroup)dgGroup).item(ii).jbgOwner = (rsDiskJbodGroup)dgGroup;
            }
        }
    }

    /*
     * find the disk group of a rank on the loops of its LSS's adapter:
     * the array of the group, or the JBOD item of its disk number
     */

    private static void linkRankToGroup(rsLogicalRank lrRank)
    {
        rsSsaAdapter ssaBuff = lrRank.lssOwner.ssaaObject;

        for (int ii = 0; ssaBuff != null && ii < ssaBuff.numberOfSsaLoops(); ii++)
        {
            rsSsaLoop slBuff = ssaBuff.ssaLoop(ii);
            for (int iiGroup = 0; slBuff.loopIndicator() == lrRank.cLoop &&
                                  iiGroup < slBuff.numberOfDiskGroups(); iiGroup++)
            {
                rsDiskGroup dgBuff = slBuff.diskGroup(iiGroup);
                if (dgBuff.groupNumber() != lrRank.sGroupNumber)
                {
                    continue;
                }
                if (dgBuff instanceof rsDiskArray)
                {
                    ((rsDiskArray)dgBuff).lrRank = lrRank;
                    lrRank.dgObject = dgBuff;
                }
                else if (dgBuff instanceof rsDiskJbodGroup &&
                         lrRank.sDiskNumber < ((rsDiskJbodGroup)dgBuff).numberOfItems())
                {
                    ((rsDiskJbodGroup)dgBuff).item(lrRank.sDiskNumber).lrRank = lrRank;
                    lrRank.dgObject = dgBuff;
                }
            }
        }
    }

    /*
     * add obj to a link list unless it is there; a null list is created
     */

    private static rsInfoVector addLink(rsInfoVector ivList, Object obj)
    {
        if (ivList == null)
        {
            ivList = new rsInfoVector(2, 2);
        }
        if (!ivList.contains(obj))
        {
            ivList.addElement(obj);
        }
        return ivList;
    }

    //================================== action list

    public final rsInfoVector getActionList()
    {
        return ivActions;
    }
    public synchronized void clearActionList()
    {
        ivActions.removeAllElements();
    }
    public int numberOfActions()
    {
        return ivActions.size();
    }

    /**
        get the result of action i, 0 = ok (rsAction.NOT_DONE if the
        server did not perform it)
    **/

    public final int actionResult(int i) throws ArrayIndexOutOfBoundsException
    {
        return ((rsAction)ivActions.elementAt(i)).iResult;
    }

    /**
        get the object action i returned (e.g. Integer lss*256+volume
        of a created volume), null if none
    **/

    public final Object returnObject(int i) throws ArrayIndexOutOfBoundsException
    {
        return ((rsAction)ivActions.elementAt(i)).objReturn;
    }

    /*
     * queue one action; the result is its handle (index in the list)
     */

    private synchronized int queue(int iCode, Object[] aobjArgs)
    {
        ivActions.addElement(new rsAction(iCode, aobjArgs));
        return ivActions.size()-1;
    }

    /*
     * callers reuse their vectors, so the action keeps its own copy
     */

    private static rsInfoVector copy(Vector vecList)
    {
        if (vecList == null)
        {
            return null;
        }
        rsInfoVector ivCopy = new rsInfoVector(vecList.size()+1);
        for (int ii = 0; ii < vecList.size(); ii++)
        {
            ivCopy.addElement(vecList.elementAt(ii));
        }
        return ivCopy;
    }

    //================================== hosts and volume sets

    /**
        add a host; returns its handle for later actions of this list
    **/

    public int addHost(String strName, short sHostType, short sCapability, String strWwpn,
                       String strHostname, String strDescription, Vector vecPorts)
    {
        return queue(rsAction.ADD_HOST, new Object[] {strName, new Short(sHostType),
                     new Short(sCapability), strWwpn, strHostname, strDescription,
                     copy(vecPorts)});
    }
    public void modifyHost(rsHostData hdHost, String strName, short sHostType, String strWwpn,
                           String strHostname, String strDescription, Vector vecPorts)
    {
        queue(rsAction.MODIFY_HOST, new Object[] {hdHost, strName, new Short(sHostType),
              strWwpn, strHostname, strDescription, copy(vecPorts)});
    }
    public void removeHost(String strName)
    {
        queue(rsAction.REMOVE_HOST, new Object[] {strName});
    }

    /**
        add a volume set; returns its handle for later actions of this list
    **/

    public int addVolumeSet(String strName, short sType, boolean bPublic)
    {
        return queue(rsAction.ADD_VOLUME_SET, new Object[] {strName, new Short(sType),
                     Boolean.valueOf(bPublic)});
    }

    /**
        assign a volume set to a host; a null volume set or host is given
        by the handle addVolumeSet or addHost returned
    **/

    public void assignVolumeSet(rsVolumeSet vsSet, int iSetHandle, rsHostData hdHost, int iHostHandle)
    {
        queue(rsAction.ASSIGN_VOLUME_SET, new Object[] {vsSet, new Integer(iSetHandle),
              hdHost, new Integer(iHostHandle)});
    }
    public void extendVolumeSet(rsVolumeSet vsSet, int iSetHandle, Vector vecVolumes, Object objParm)
    {
        queue(rsAction.EXTEND_VOLUME_SET, new Object[] {vsSet, new Integer(iSetHandle),
              copy(vecVolumes), objParm});
    }
    public void reduceVolumeSet(rsVolumeSet vsSet, Vector vecVolumes)
    {
        queue(rsAction.REDUCE_VOLUME_SET, new Object[] {vsSet, copy(vecVolumes)});
    }
    public void removeVolumeSet(rsVolumeSet vsSet)
    {
        queue(rsAction.REMOVE_VOLUME_SET, new Object[] {vsSet});
    }

    //================================== volumes, ports, disk groups and ranks

    public void modifyVolume(rsLogicalVolume lvVolume, String strLabel)
    {
        queue(rsAction.MODIFY_VOLUME, new Object[] {lvVolume, strLabel});
    }
    public void modifyFCPort(rsFCPort fcpPort, short sTopology, short sProtocol)
    {
        queue(rsAction.MODIFY_FC_PORT, new Object[] {fcpPort, new Short(sTopology),
              new Short(sProtocol)});
    }
    public void addDiskGroup(rsDiskGroup dgGroup)
    {
        queue(rsAction.ADD_DISK_GROUP, new Object[] {dgGroup});
    }
    public void removeDiskGroup(rsDiskGroup dgGroup)
    {
        queue(rsAction.REMOVE_DISK_GROUP, new Object[] {dgGroup});
    }

    /**
        define a fixed block rank on a disk group (disk index -1) or on
        one JBOD disk
    **/

    public void defineRank(rsDiskGroup dgGroup, short sDiskIndex, short sStorType)
    {
        defineRank(dgGroup, sDiskIndex, null, rsLogicalRank.track_fb, null, sStorType);
    }
    public void defineRank(rsDiskGroup dgGroup, short sDiskIndex, rsControlUnit cuLss,
                           short sTrackFormat, rsVolumeType vtInterleaved, short sStorType)
    {
        queue(rsAction.DEFINE_RANK, new Object[] {dgGroup, new Short(sDiskIndex), cuLss,
              new Short(sTrackFormat), vtInterleaved, new Short(sStorType)});
    }
    public void modifyRank(rsDiskGroup dgGroup, rsInfoVector ivRanks, rsInfoVector ivDiskIndexes,
                           short sStorType)
    {
        modifyRank(dgGroup, ivRanks, ivDiskIndexes, null, null, null, sStorType);
    }
    public void modifyRank(rsDiskGroup dgGroup, rsInfoVector ivRanks, rsInfoVector ivDiskIndexes,
                           rsControlUnit cuLss, rsInfoVector ivTrackFormats,
                           rsVolumeType vtInterleaved, short sStorType)
    {
        queue(rsAction.MODIFY_RANK, new Object[] {dgGroup, copy(ivRanks), copy(ivDiskIndexes),
              cuLss, copy(ivTrackFormats), vtInterleaved, new Short(sStorType)});
    }
    /**
        add a volume of the given size on the free space of a rank
    **/

    public void addVolume(rsLogicalRank lrRank, rsVolumeSize vsSize, boolean bProtect)
    {
        queue(rsAction.ADD_VOLUME, new Object[] {lrRank, vsSize, Boolean.valueOf(bProtect)});
    }
    public void removeRank(rsLogicalRank lrRank)
    {
        queue(rsAction.REMOVE_RANK, new Object[] {lrRank});
    }
    public void removeScsiLun(rsScsiLun slLun)
    {
        queue(rsAction.REMOVE_SCSI_LUN, new Object[] {slLun});
    }
    public void setFunctionStatus(int iFunction, boolean bEnabled)
    {
        queue(rsAction.SET_FUNCTION_STATUS, new Object[] {new Integer(iFunction),
              Boolean.valueOf(bEnabled)});
    }

    //================================== problem notification and remote service

    public void addPager(rsErrorPager epPager)
    {
        queue(rsAction.ADD_PAGER, new Object[] {epPager});
    }
    public void removePager(rsErrorPager epPager)
    {
        queue(rsAction.REMOVE_PAGER, new Object[] {epPager});
    }
    public void modifyPager(int iMaxPages)
    {
        queue(rsAction.MODIFY_PAGER, new Object[] {new Integer(iMaxPages)});
    }
    public void sendTestPages()
    {
        queue(rsAction.SEND_TEST_PAGES, new Object[0]);
    }
    public void modifySnmpConfig(rsSnmpConfig scConfig)
    {
        queue(rsAction.MODIFY_SNMP_CONFIG, new Object[] {scConfig});
    }
    public void addSnmpTrap(String strDestination)
    {
        queue(rsAction.ADD_SNMP_TRAP, new Object[] {strDestination});
    }
    public void removedSnmpTrap(String strDestination)
    {
        queue(rsAction.REMOVE_SNMP_TRAP, new Object[] {strDestination});
    }
    public void sendTestTraps()
    {
        queue(rsAction.SEND_TEST_TRAPS, new Object[0]);
    }
    public void modifyRemoteService(boolean bCallHome, boolean bRemoteService, String strPassword)
    {
        queue(rsAction.MODIFY_REMOTE_SERVICE, new Object[] {Boolean.valueOf(bCallHome),
              Boolean.valueOf(bRemoteService), strPassword});
    }

    //================================== performance statistics receivers

    /**
        add a receiver; IllegalArgumentException if one with the same
        host and port is configured already
    **/

    public void addStatsConfig(rsStatsConfig scConfig) throws IllegalArgumentException
    {
        if (findStatsConfig(scConfig) != null)
        {
            throw new IllegalArgumentException("Receiver " + scConfig.receiver() + ":" +
                                               scConfig.portNumber() + " is configured already");
        }
        queue(rsAction.ADD_STATS_CONFIG, new Object[] {scConfig});
    }
    public void modifyStatsConfig(rsStatsConfig scConfig)
    {
        queue(rsAction.MODIFY_STATS_CONFIG, new Object[] {scConfig});
    }

    /**
        remove a receiver; IllegalArgumentException if none with this host
        and port is configured
    **/

    public void removeStatsConfig(rsStatsConfig scConfig) throws IllegalArgumentException
    {
        if (findStatsConfig(scConfig) == null)
        {
            throw new IllegalArgumentException("Receiver " + scConfig.receiver() + ":" +
                                               scConfig.portNumber() + " is not configured");
        }
        queue(rsAction.REMOVE_STATS_CONFIG, new Object[] {scConfig});
    }

    /*
     * find the configured receiver with the host and port of scConfig
     */

    private rsStatsConfig findStatsConfig(rsStatsConfig scConfig)
    {
        if (psStats == null)
        {
            return null;
        }
        rsInfoVector ivConfig = psStats.getStatsConfig();
        for (int ii = 0; ii < ivConfig.size(); ii++)
        {
            rsStatsConfig scBuff = (rsStatsConfig)ivConfig.elementAt(ii);
            if (scBuff != null && scBuff.portNumber() == scConfig.portNumber() &&
                scBuff.receiver() != null && scBuff.receiver().equals(scConfig.receiver()))
            {
                return scBuff;
            }
        }
        return null;
    }

    //================================== authority

    /**
     * Authority level a request of this category with these actions
     * needs; client (rsRequest.setAuthLevel) and server (RC 95 on a
     * mismatch) compute it alike. Information requests (categories below
     * 65536) and empty lists need view authority; a change list needs
     * configuration authority (4) if any action changes the storage
     * configuration, else operation authority (16).
     */

    public static int getAuthLevel(int iCategory, rsInfoVector ivList)
    {
        int iLevel = rsAction.AUTH_VIEW;

        if (iCategory > 65535 && ivList != null)
        {
            for (int ii = 0; ii < ivList.size(); ii++)
            {
                if (ivList.elementAt(ii) instanceof rsAction)
                {
                    iLevel = ((rsAction)ivList.elementAt(ii)).authLevel();
                    if (iLevel == rsAction.AUTH_CONFIG)
                    {
                        break;
                    }
                }
            }
        }
        return iLevel;
    }

    //===========================================================================

    /*
     * the clone has its own lists (of the same objects) and its own
     * copies of the vpd, problem notification, statistics and rules
     */

    public synchronized Object clone()
    {
        rsTorrivo rstClone = null;

        try
        {
            rstClone = (rsTorrivo)super.clone();

            if (vpdData != null) rstClone.vpdData = (rsVPD)vpdData.clone();
            rstClone.ivRacks = (rsInfoVector)ivRacks.clone();
            rstClone.ivClusters = (rsInfoVector)ivClusters.clone();
            rstClone.ivBays = (rsInfoVector)ivBays.clone();
            rstClone.ivDeviceAdapters = (rsInfoVector)ivDeviceAdapters.clone();
            rstClone.ivHosts = (rsInfoVector)ivHosts.clone();
            rstClone.ivLSSs = (rsInfoVector)ivLSSs.clone();
            rstClone.ivVolumeSets = (rsInfoVector)ivVolumeSets.clone();
            if (pncConfig != null) rstClone.pncConfig = (rsPNConfig)pncConfig.clone();
            rstClone.ivProblems = (rsInfoVector)ivProblems.clone();
            rstClone.ivAccounts = (rsInfoVector)ivAccounts.clone();
            if (psStats != null) rstClone.psStats = (rsPerfStats)psStats.clone();
            if (rlsRules != null) rstClone.rlsRules = (rsRules)rlsRules.clone();
            rstClone.ivWWPNs = (rsInfoVector)ivWWPNs.clone();
            rstClone.ivActions = (rsInfoVector)ivActions.clone();
        }
        catch (CloneNotSupportedException timtom)
        {
            timtom.printStackTrace(System.err);
        }
        return rstClone;
    }

    static final long serialVersionUID = 2318846093124775317L;
}
