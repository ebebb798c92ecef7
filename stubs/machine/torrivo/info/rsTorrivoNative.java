/*
 * Stand-in for the storage machine's native configuration interface (the
 * machine itself, not in this tree), through which the Information Server
 * reads and changes the machine. The machine is a plain text machine file
 * that the user writes (format: README.md, "The machine file"); its path is the
 * system property torrivo.machine.file (default ./machine.txt). update()
 * reads the categories asked for from it, setInfoObjects() applies an action
 * list to the machine and writes the changed machine back to the file.
 * Nothing is sent to pagers or SNMP managers: test pages and test traps are
 * written to the activity log. The cluster node file of the constructor is
 * not needed here.
 */
package torrivo.info;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

import torrivo.server.rsLogger;
import torrivo.tools.rsProgress;

public class rsTorrivoNative extends rsTorrivo
{
    //================================== return codes

    /** update, setInfoObjects: the machine file cannot be read */
    public static final int RC_NO_FILE = 1;
    /** update, setInfoObjects: a line of the machine file is malformed */
    public static final int RC_BAD_FILE = 2;
    /** setInfoObjects: the changed machine cannot be written */
    public static final int RC_WRITE_FAILED = 3;
    /** setInfoObjects: at least one action failed (see its result) */
    public static final int RC_ACTION_FAILED = 4;

    /** action result: an object of the action is not in the machine */
    public static final int ACT_NOT_FOUND = 1;
    /** action result: the object to add is there already */
    public static final int ACT_EXISTS = 2;
    /** action result: no free space or no free volume number */
    public static final int ACT_NO_SPACE = 3;
    /** action result: the action does not fit the state of the object */
    public static final int ACT_INVALID = 4;

    /** categories read together: hardware, hosts and logical configuration refer to each other */
    static final int CAT_STRUCTURE = 0x1 | 0x2 | 0x200 | 0x400 | 0x2000;

    static int iInfoState = 0;                   // state of the information server

    //================================== data members

    transient rsLogger logObj;
    String strVersion;           // interface version of the server
    String strFile;              // the machine file
    long lFileTime = 0;          // time and length of the file when it was read
    long lFileLength = -1;
    int iLoadedCats = 0;         // categories read from it

    //==================================== methods

    public rsTorrivoNative(rsLogger logObj, String strVersion, String strHostFile)
    {
        super();
        this.logObj = logObj;
        this.strVersion = strVersion;
        strFile = System.getProperty("torrivo.machine.file", "./machine.txt");
        psStats = new rsPerfStats();
    }

    /**
        read the given categories (bit mask) from the machine file; with
        mode 1 only if isUpdateNeeded; 0 = ok, else RC_NO_FILE or
        RC_BAD_FILE and the model stays as it was
    **/

    public int update(int iCategories, short sMode, boolean bFlag, Object objParm, int iIntParm)
    {
        if (sMode != 0 && !isUpdateNeeded(iCategories))
        {
            return 0;
        }
        rsMachineFile mfFile = new rsMachineFile(strFile);
        File flMachine = new File(strFile);
        long lTime = flMachine.lastModified();
        long lLength = flMachine.length();
        int iRC = read(mfFile);
        if (iRC == 0)
        {
            if (lTime != lFileTime || lLength != lFileLength)
            {
                iLoadedCats = 0;         // the other categories are from an earlier version
            }
            lFileTime = lTime;
            lFileLength = lLength;
            copyParts(this, mfFile.rstMachine, iCategories);
            performLink();
            iLoadedCats |= (iCategories & 0xffff);
            logObj.addLogEntry(logObj.actLog, 'I', "Machine file " + strFile + " read, categories " + iCategories);
        }
        return iRC;
    }

    /**
        true if a category was not read yet or the machine file changed
        since it was read
    **/

    public boolean isUpdateNeeded(int iCategories)
    {
        File flMachine = new File(strFile);
        return ((iCategories & 0xffff & ~iLoadedCats) != 0 ||
                flMachine.lastModified() != lFileTime || flMachine.length() != lFileLength);
    }

    /**
        the given categories as a plain rsTorrivo
    **/

    public rsTorrivo getInfoObjects(int iCategories)
    {
        rsTorrivo rstInfo = new rsTorrivo();
        copyParts(rstInfo, this, iCategories);
        return rstInfo;
    }

    /*
     * read the machine file; logs and returns the error
     */

    private int read(rsMachineFile mfFile)
    {
        try
        {
            mfFile.read();
        }
        catch (IOException ioe)
        {
            logObj.addLogEntry(logObj.errLog, 'E', "Machine file " + strFile + " cannot be read: " + ioe);
            return RC_NO_FILE;
        }
        catch (ParseException pe)
        {
            logObj.addLogEntry(logObj.errLog, 'E', "Machine file " + strFile + ", " + pe.getMessage());
            return RC_BAD_FILE;
        }
        if (mfFile.rstMachine.vpdData != null)
        {
            mfFile.rstMachine.vpdData.strInterfaceVersion = strVersion;
        }
        if (mfFile.rstMachine.psStats != null)
        {
            mfFile.rstMachine.psStats.strVersion = strVersion;
        }
        return 0;
    }

    /*
     * put the parts of the categories of rstFrom into rstTo; the
     * statistics of rstTo are replaced by a copy that takes the counters
     * (0x20) and the receivers (0x800) asked for
     */

    private static void copyParts(rsTorrivo rstTo, rsTorrivo rstFrom, int iCats)
    {
        if ((iCats & CAT_STRUCTURE) != 0)
        {
            rstTo.vpdData = rstFrom.vpdData;
            rstTo.ivRacks = rstFrom.ivRacks;
            rstTo.ivBays = rstFrom.ivBays;
            rstTo.ivDeviceAdapters = rstFrom.ivDeviceAdapters;
            rstTo.ivHosts = rstFrom.ivHosts;
            rstTo.ivWWPNs = rstFrom.ivWWPNs;
            rstTo.ivLSSs = rstFrom.ivLSSs;
            rstTo.ivVolumeSets = rstFrom.ivVolumeSets;
        }
        if ((iCats & 0x180) != 0)
        {
            rstTo.ivClusters = rstFrom.ivClusters;
        }
        if ((iCats & 0x4) != 0)
        {
            rstTo.pncConfig = rstFrom.pncConfig;
        }
        if ((iCats & 0x8) != 0)
        {
            rstTo.ivProblems = rstFrom.ivProblems;
        }
        if ((iCats & 0x10) != 0)
        {
            rstTo.ivAccounts = rstFrom.ivAccounts;
        }
        if ((iCats & 0x40) != 0)
        {
            rstTo.rlsRules = rstFrom.rlsRules;
        }
        if ((iCats & 0x820) != 0 && rstFrom.psStats != null)
        {
            rsPerfStats psNew = (rstTo.psStats == null ? new rsPerfStats() : (rsPerfStats)rstTo.psStats.clone());
            psNew.strHostname = rstFrom.psStats.strHostname;
            psNew.strSerial = rstFrom.psStats.strSerial;
            psNew.sCluster = rstFrom.psStats.sCluster;
            psNew.strVersion = rstFrom.psStats.strVersion;
            if ((iCats & 0x20) != 0)
            {
                psNew.ivRankStats = rstFrom.psStats.ivRankStats;
                psNew.ivVolStats = rstFrom.psStats.ivVolStats;
                psNew.ivPPRCStats = rstFrom.psStats.ivPPRCStats;
            }
            if ((iCats & 0x800) != 0)
            {
                psNew.ivConfig = rstFrom.psStats.ivConfig;
                psNew.scConfig = rstFrom.psStats.scConfig;
            }
            rstTo.psStats = psNew;
        }
    }

    //================================== actions

    /**
        apply the actions of the list to the machine, in list order, and
        write the changed machine back to the file; each action gets its
        result (0 = ok, ACT_*) and, where it creates something, its
        return object. With bCheckOnly the actions are applied to a copy
        that is thrown away. 0 = all done, else RC_*
    **/

    public int setInfoObjects(rsInfoVector ivActions, boolean bService, boolean bWait, boolean bCheckOnly,
                              rsProgress prsProg, String strUser)
    {
        rsMachineFile mfFile = new rsMachineFile(strFile);
        int iRC = read(mfFile);
        boolean bChanged = false;

        if (iRC != 0)
        {
            return iRC;
        }
        mfFile.rstMachine.performLink();
        for (int ii = 0; ii < ivActions.size(); ii++)
        {
            if (!(ivActions.elementAt(ii) instanceof rsAction))
            {
                continue;
            }
            rsAction actBuff = (rsAction)ivActions.elementAt(ii);
            try
            {
                actBuff.iResult = apply(mfFile, actBuff, ivActions, bCheckOnly);
            }
            catch (RuntimeException re)
            {
                actBuff.iResult = ACT_INVALID;
            }
            if (actBuff.iResult != 0)
            {
                iRC = RC_ACTION_FAILED;
            }
            else
            {
                bChanged = true;
            }
            if (!bCheckOnly)
            {
                logObj.addLogEntry(logObj.actLog, 'I', "Machine change " + actBuff.iCode + " of user " +
                                   strUser + ": result " + actBuff.iResult);
            }
        }
        if (bChanged && !bCheckOnly)
        {
            try
            {
                mfFile.write();
            }
            catch (IOException ioe)
            {
                logObj.addLogEntry(logObj.errLog, 'E', "Machine file " + strFile + " cannot be written: " + ioe);
                iRC = RC_WRITE_FAILED;
            }
        }
        return iRC;
    }

    /*
     * apply one action to the machine read from the file; the objects of
     * the action are the client's, the machine's are found by their names
     * and numbers
     */

    private int apply(rsMachineFile mfFile, rsAction actBuff, rsInfoVector ivActions, boolean bCheckOnly)
    {
        rsTorrivo rstMachine = mfFile.rstMachine;
        Object[] aobjArgs = actBuff.aobjArgs;
        rsHostData hdBuff;
        rsVolumeSet vsBuff;
        rsLogicalVolume lvBuff;
        rsDiskGroup dgBuff;
        rsLogicalRank lrBuff;
        rsPNConfig pncBuff = rstMachine.pncConfig;
        rsPerfStats psBuff = rstMachine.psStats;
        rsStatsConfig scBuff;

        switch (actBuff.iCode)
        {
            case rsAction.ADD_HOST:
                if (findHost(rstMachine, (String)aobjArgs[0]) != null)
                {
                    return ACT_EXISTS;
                }
                hdBuff = new rsHostData();
                for (int ii = 0; ii < rstMachine.numberOfHosts(); ii++)
                {
                    hdBuff.sResId = (short)Math.max(hdBuff.sResId, rstMachine.host(ii).sResId + 1);
                }
                hdBuff.sFcCapability = ((Short)aobjArgs[2]).shortValue();
                if (setHost(rstMachine, hdBuff, aobjArgs, 0, 3, (rsInfoVector)aobjArgs[6]) != 0)
                {
                    return ACT_NOT_FOUND;
                }
                rstMachine.ivHosts.addElement(hdBuff);
                actBuff.objReturn = hdBuff;
                return 0;

            case rsAction.MODIFY_HOST:
                hdBuff = findHost(rstMachine, ((rsHostData)aobjArgs[0]).displayName());
                if (hdBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                if (hdBuff != findHost(rstMachine, (String)aobjArgs[1]) && findHost(rstMachine, (String)aobjArgs[1]) != null)
                {
                    return ACT_EXISTS;
                }
                return setHost(rstMachine, hdBuff, aobjArgs, 1, 3, (rsInfoVector)aobjArgs[6]);

            case rsAction.REMOVE_HOST:
                hdBuff = findHost(rstMachine, (String)aobjArgs[0]);
                if (hdBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                rstMachine.ivHosts.removeElement(hdBuff);
                for (int ii = 0; ii < hdBuff.numberOfInterfaces(); ii++)
                {
                    Object objIf = hdBuff.hostInterface(ii);
                    if (objIf instanceof rsFCPort)
                    {
                        ((rsFCPort)objIf).ivHosts.removeElement(hdBuff);
                    }
                    else if (objIf instanceof rsEsconPort)
                    {
                        ((rsEsconPort)objIf).ivHosts.removeElement(hdBuff);
                    }
                    else if (objIf instanceof rsVolumeSet)
                    {
                        ((rsVolumeSet)objIf).ivHosts.removeElement(hdBuff);
                    }
                    else if (objIf instanceof rsScsiId)
                    {
                        ((rsScsiId)objIf).hostInit = null;
                    }
                }
                return 0;

            case rsAction.ADD_VOLUME_SET:
                if (findVolumeSet(rstMachine, (String)aobjArgs[0]) != null)
                {
                    return ACT_EXISTS;
                }
                vsBuff = new rsVolumeSet();
                for (int ii = 0; ii < rstMachine.numberOfVolumeSets(); ii++)
                {
                    vsBuff.sResId = (short)Math.max(vsBuff.sResId, rstMachine.volumeSet(ii).sResId + 1);
                }
                vsBuff.strName = (String)aobjArgs[0];
                vsBuff.sType = ((Short)aobjArgs[1]).shortValue();
                vsBuff.bPublic = ((Boolean)aobjArgs[2]).booleanValue();
                rstMachine.ivVolumeSets.addElement(vsBuff);
                actBuff.objReturn = vsBuff;
                return 0;

            case rsAction.ASSIGN_VOLUME_SET:
                vsBuff = volumeSet(rstMachine, ivActions, aobjArgs[0], aobjArgs[1]);
                hdBuff = (aobjArgs[2] != null ? findHost(rstMachine, ((rsHostData)aobjArgs[2]).displayName()) :
                          handle(ivActions, aobjArgs[3]) instanceof rsHostData ?
                          (rsHostData)handle(ivActions, aobjArgs[3]) : null);
                if (vsBuff == null || hdBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                if (!hdBuff.ivInterfaces.contains(vsBuff))
                {
                    hdBuff.ivInterfaces.addElement(vsBuff);
                    vsBuff.ivHosts.addElement(hdBuff);
                }
                return 0;

            case rsAction.EXTEND_VOLUME_SET:
            case rsAction.REDUCE_VOLUME_SET:
                vsBuff = volumeSet(rstMachine, ivActions, aobjArgs[0], aobjArgs[1]);
                rsInfoVector ivVols = (rsInfoVector)aobjArgs[actBuff.iCode == rsAction.EXTEND_VOLUME_SET ? 2 : 1];
                if (vsBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                for (int ii = 0; ii < ivVols.size(); ii++)
                {
                    if (findVolume(rstMachine, (rsLogicalVolume)ivVols.elementAt(ii)) == null)
                    {
                        return ACT_NOT_FOUND;
                    }
                }
                for (int ii = 0; ii < ivVols.size(); ii++)
                {
                    lvBuff = findVolume(rstMachine, (rsLogicalVolume)ivVols.elementAt(ii));
                    if (actBuff.iCode == rsAction.REDUCE_VOLUME_SET)
                    {
                        removeFromSet(vsBuff, lvBuff);
                    }
                    else if (!vsBuff.ivVolumes.contains(lvBuff))
                    {
                        short sLun = 0;
                        while (vsBuff.ivLunNumbers.contains(Short.valueOf(sLun)))
                        {
                            sLun++;
                        }
                        vsBuff.ivVolumes.addElement(lvBuff);
                        vsBuff.ivLunNumbers.addElement(Short.valueOf(sLun));
                        lvBuff.ivVolumeSets.addElement(vsBuff);
                    }
                }
                return 0;

            case rsAction.REMOVE_VOLUME_SET:
                vsBuff = findVolumeSet(rstMachine, ((rsVolumeSet)aobjArgs[0]).name());
                if (vsBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                rstMachine.ivVolumeSets.removeElement(vsBuff);
                for (int ii = 0; ii < vsBuff.numberOfHosts(); ii++)
                {
                    vsBuff.host(ii).ivInterfaces.removeElement(vsBuff);
                }
                for (int ii = 0; ii < vsBuff.numberOfVolumes(); ii++)
                {
                    vsBuff.volume(ii).ivVolumeSets.removeElement(vsBuff);
                }
                return 0;

            case rsAction.MODIFY_VOLUME:
                lvBuff = findVolume(rstMachine, (rsLogicalVolume)aobjArgs[0]);
                if (lvBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                lvBuff.strVolumeUdid = (String)aobjArgs[1];
                return 0;

            case rsAction.MODIFY_FC_PORT:
                rsPort rpBuff = rsMachineFile.findPort(rstMachine, ((rsPort)aobjArgs[0]).strPortName);
                if (!(rpBuff instanceof rsFCPort))
                {
                    return ACT_NOT_FOUND;
                }
                ((rsFCPort)rpBuff).sTopology = ((Short)aobjArgs[1]).shortValue();
                ((rsFCPort)rpBuff).sProtocol = ((Short)aobjArgs[2]).shortValue();
                return 0;

            case rsAction.ADD_DISK_GROUP:
                dgBuff = findGroup(rstMachine, (rsDiskGroup)aobjArgs[0]);
                if (dgBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                if (dgBuff instanceof rsDiskJbodGroup || (dgBuff instanceof rsDiskArray &&
                                                          ((rsDiskArray)dgBuff).lrRank != null))
                {
                    return ACT_INVALID;
                }
                rsDiskJbodGroup jbgNew = (rsDiskJbodGroup)replaceGroup(dgBuff, new rsDiskJbodGroup());
                for (int ii = 0; ii < jbgNew.numberOfDdms(); ii++)
                {
                    rsDiskJbodItem jbiNew = new rsDiskJbodItem();
                    jbiNew.jbgOwner = jbgNew;
                    jbiNew.ddmDisk = jbgNew.ddm(ii);
                    jbiNew.sStatus = jbgNew.sStatus;
                    jbgNew.ivItems.addElement(jbiNew);
                }
                return 0;

            case rsAction.REMOVE_DISK_GROUP:
                dgBuff = findGroup(rstMachine, (rsDiskGroup)aobjArgs[0]);
                if (!(dgBuff instanceof rsDiskJbodGroup))
                {
                    return ACT_NOT_FOUND;
                }
                for (int ii = 0; ii < ((rsDiskJbodGroup)dgBuff).numberOfItems(); ii++)
                {
                    if (((rsDiskJbodGroup)dgBuff).item(ii).lrRank != null)
                    {
                        return ACT_INVALID;
                    }
                }
                replaceGroup(dgBuff, new rsDiskGroup());
                return 0;

            case rsAction.DEFINE_RANK:
                dgBuff = findGroup(rstMachine, (rsDiskGroup)aobjArgs[0]);
                if (dgBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                return makeRank(rstMachine, dgBuff, ((Short)aobjArgs[1]).shortValue(), (rsControlUnit)aobjArgs[2],
                                  ((Short)aobjArgs[3]).shortValue(), ((Short)aobjArgs[5]).shortValue());

            case rsAction.MODIFY_RANK:
                rsInfoVector ivRanks = (rsInfoVector)aobjArgs[1];
                rsInfoVector ivDisks = (rsInfoVector)aobjArgs[2];
                rsInfoVector ivTracks = (rsInfoVector)aobjArgs[4];
                for (int ii = 0; ii < ivRanks.size(); ii++)
                {
                    if (findRank(rstMachine, (rsLogicalRank)ivRanks.elementAt(ii)) == null)
                    {
                        return ACT_NOT_FOUND;
                    }
                }
                for (int ii = 0; ii < ivRanks.size(); ii++)
                {
                    dropRank(findRank(rstMachine, (rsLogicalRank)ivRanks.elementAt(ii)));
                }
                for (int ii = 0; ii < ivDisks.size(); ii++)
                {
                    short sTrack = (ivTracks == null ? rsLogicalRank.track_fb :
                                    ((Short)ivTracks.elementAt(ii)).shortValue());
                    dgBuff = findGroup(rstMachine, (rsDiskGroup)aobjArgs[0]);
                    int iResult = (dgBuff == null ? ACT_NOT_FOUND : sTrack == rsLogicalRank.track_none ? 0 :
                                   makeRank(rstMachine, dgBuff, ((Short)ivDisks.elementAt(ii)).shortValue(),
                                              (rsControlUnit)aobjArgs[3], sTrack, ((Short)aobjArgs[6]).shortValue()));
                    if (iResult != 0)
                    {
                        return iResult;
                    }
                }
                return 0;

            case rsAction.REMOVE_RANK:
                lrBuff = findRank(rstMachine, (rsLogicalRank)aobjArgs[0]);
                if (lrBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                dropRank(lrBuff);
                return 0;

            case rsAction.REMOVE_SCSI_LUN:
                rsScsiLun slGiven = (rsScsiLun)aobjArgs[0];
                rsPort rpLun = rsMachineFile.findPort(rstMachine, slGiven.owner().owner().strPortName);
                for (int ii = 0; rpLun instanceof rsScsiPort && ii < ((rsScsiPort)rpLun).numberOfScsiIds(); ii++)
                {
                    rsScsiId siBuff = ((rsScsiPort)rpLun).scsiId(ii);
                    for (int iiLun = 0; siBuff.sIdNumber == slGiven.owner().idNumber() &&
                                        iiLun < siBuff.numberOfLuns(); iiLun++)
                    {
                        rsScsiLun slBuff = siBuff.lun(iiLun);
                        if (slBuff.sLunNumber == slGiven.lunNumber())
                        {
                            siBuff.ivLuns.removeElement(slBuff);
                            if (slBuff.lvVolume != null && slBuff.lvVolume.ivLUNs != null)
                            {
                                slBuff.lvVolume.ivLUNs.removeElement(slBuff);
                            }
                            return 0;
                        }
                    }
                }
                return ACT_NOT_FOUND;

            case rsAction.ADD_PAGER:
            case rsAction.REMOVE_PAGER:
                rsErrorPager epGiven = (rsErrorPager)aobjArgs[0];
                rsErrorPager epFound = null;
                for (int ii = 0; pncBuff != null && ii < pncBuff.numberOfPagers(); ii++)
                {
                    if (pncBuff.pager(ii).phoneNumber().equals(epGiven.phoneNumber()) &&
                        pncBuff.pager(ii).idNumber().equals(epGiven.idNumber()))
                    {
                        epFound = pncBuff.pager(ii);
                    }
                }
                if (pncBuff == null || (epFound == null) == (actBuff.iCode == rsAction.REMOVE_PAGER))
                {
                    return (pncBuff == null || epFound == null ? ACT_NOT_FOUND : ACT_EXISTS);
                }
                if (epFound == null)
                {
                    pncBuff.ivPagers.addElement(epGiven.clone());
                }
                else
                {
                    pncBuff.ivPagers.removeElement(epFound);
                }
                return 0;

            case rsAction.MODIFY_PAGER:
                if (pncBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                pncBuff.iMaxPagesPerProblem = ((Integer)aobjArgs[0]).intValue();
                return 0;

            case rsAction.SEND_TEST_PAGES:
                for (int ii = 0; pncBuff != null && !bCheckOnly && ii < pncBuff.numberOfPagers(); ii++)
                {
                    if (pncBuff.pager(ii).isEnabled())
                    {
                        logObj.addLogEntry(logObj.actLog, 'I', "Test page to " + pncBuff.pager(ii).name() + " " +
                                           pncBuff.pager(ii).phoneNumber() + " (machine stand-in: not sent)");
                    }
                }
                return (pncBuff == null ? ACT_NOT_FOUND : 0);

            case rsAction.MODIFY_SNMP_CONFIG:
                if (pncBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                rsSnmpConfig sncNew = (rsSnmpConfig)((rsSnmpConfig)aobjArgs[0]).clone();
                sncNew.ivTrapDestinations = pncBuff.sncSnmp.ivTrapDestinations;
                pncBuff.sncSnmp = sncNew;
                pncBuff.iMaxTrapsPerProblem = sncNew.iMaxTrapsPerProblem;
                return 0;

            case rsAction.ADD_SNMP_TRAP:
            case rsAction.REMOVE_SNMP_TRAP:
                if (pncBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                rsInfoVector ivTraps = pncBuff.sncSnmp.ivTrapDestinations;
                if (ivTraps.contains(aobjArgs[0]) != (actBuff.iCode == rsAction.REMOVE_SNMP_TRAP))
                {
                    return (actBuff.iCode == rsAction.ADD_SNMP_TRAP ? ACT_EXISTS : ACT_NOT_FOUND);
                }
                if (actBuff.iCode == rsAction.ADD_SNMP_TRAP)
                {
                    ivTraps.addElement(aobjArgs[0]);
                }
                else
                {
                    ivTraps.removeElement(aobjArgs[0]);
                }
                return 0;

            case rsAction.SEND_TEST_TRAPS:
                if (pncBuff == null || !pncBuff.sncSnmp.allowCpssTraps())
                {
                    return (pncBuff == null ? ACT_NOT_FOUND : ACT_INVALID);
                }
                for (int ii = 0; !bCheckOnly && ii < pncBuff.sncSnmp.numberOfTrapDestinations(); ii++)
                {
                    logObj.addLogEntry(logObj.actLog, 'I', "Test trap to " + pncBuff.sncSnmp.trapDestination(ii) +
                                       " (machine stand-in: not sent)");
                }
                return 0;

            case rsAction.MODIFY_REMOTE_SERVICE:
                if (pncBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                pncBuff.chcCallHome.bOutgoing = ((Boolean)aobjArgs[0]).booleanValue();
                pncBuff.chcCallHome.bIncoming = ((Boolean)aobjArgs[1]).booleanValue();
                if (aobjArgs[2] != null && ((String)aobjArgs[2]).length() > 0)
                {
                    mfFile.strCallbackPassword = (String)aobjArgs[2];
                }
                return 0;

            case rsAction.ADD_STATS_CONFIG:
            case rsAction.MODIFY_STATS_CONFIG:
            case rsAction.REMOVE_STATS_CONFIG:
                if (psBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                if (psBuff.ivConfig == null)
                {
                    psBuff.ivConfig = new rsInfoVector();
                }
                psBuff.ivConfig.removeElement(null);
                scBuff = findStatsConfig(psBuff, (rsStatsConfig)aobjArgs[0]);
                if ((scBuff != null) == (actBuff.iCode == rsAction.ADD_STATS_CONFIG))
                {
                    return (scBuff != null ? ACT_EXISTS : ACT_NOT_FOUND);
                }
                if (scBuff != null)
                {
                    psBuff.ivConfig.removeElement(scBuff);
                }
                if (actBuff.iCode != rsAction.REMOVE_STATS_CONFIG)
                {
                    scBuff = (rsStatsConfig)aobjArgs[0];
                    psBuff.ivConfig.addElement(scBuff.clone());
                    // async flag: the async-mirror statistics program reports to the receiver
                    if (!bCheckOnly && (scBuff.frequency() & 0x40000000) != 0)
                    {
                        Thread thAsync = new Thread(new rsAsyncStatsServer(scBuff.receiver(), scBuff.portNumber(),
                                                                           (scBuff.frequency() & 0x3fffffff) * 60));
                        thAsync.setDaemon(true);
                        thAsync.start();
                    }
                }
                psBuff.scConfig = (psBuff.ivConfig.size() > 0 ? (rsStatsConfig)psBuff.ivConfig.elementAt(0) : null);
                return 0;

            case rsAction.SET_FUNCTION_STATUS:
                if (((Integer)aobjArgs[0]).intValue() != 26 || rstMachine.rlsRules == null)
                {
                    return ACT_NOT_FOUND;
                }
                rstMachine.rlsRules.b64KCylVolEnable = ((Boolean)aobjArgs[1]).booleanValue();
                return 0;

            case rsAction.ADD_VOLUME:
                lrBuff = findRank(rstMachine, (rsLogicalRank)aobjArgs[0]);
                if (lrBuff == null)
                {
                    return ACT_NOT_FOUND;
                }
                return placeVolume(rstMachine, lrBuff, (rsVolumeSize)aobjArgs[1], ((Boolean)aobjArgs[2]).booleanValue(),
                                 actBuff);
        }
        return ACT_INVALID;
    }

    /*
     * set name, host type, wwpn, host name and description of a host from
     * the arguments (name at iName, wwpn at iWwpn) and its filtered FC
     * ports (null = unchanged, empty = no port filter)
     */

    private static int setHost(rsTorrivo rstMachine, rsHostData hdHost, Object[] aobjArgs, int iName, int iWwpn,
                               rsInfoVector ivPorts)
    {
        rsInfoVector ivFiltered = new rsInfoVector();
        for (int ii = 0; ivPorts != null && ii < ivPorts.size(); ii++)
        {
            rsPort rpBuff = rsMachineFile.findPort(rstMachine, ((rsPort)ivPorts.elementAt(ii)).strPortName);
            if (!(rpBuff instanceof rsFCPort))
            {
                return ACT_NOT_FOUND;
            }
            ivFiltered.addElement(rpBuff);
        }
        hdHost.strDisplayName = (String)aobjArgs[iName];
        hdHost.sHostType = ((Short)aobjArgs[iName + 1]).shortValue();
        hdHost.strWwpn = (aobjArgs[iWwpn] == null ? "" : (String)aobjArgs[iWwpn]);
        hdHost.strHostname = (aobjArgs[iWwpn + 1] == null ? "" : (String)aobjArgs[iWwpn + 1]);
        hdHost.strDescription = (aobjArgs[iWwpn + 2] == null ? "" : (String)aobjArgs[iWwpn + 2]);
        hdHost.bFibre = (hdHost.strWwpn.length() > 0);
        if (ivPorts != null)
        {
            hdHost.ivFilteredPorts = ivFiltered;
            hdHost.bPortFilter = (ivFiltered.size() > 0);
        }
        return 0;
    }

    /*
     * define a logical rank on a free disk group (disk index -1) or on one
     * disk of a JBOD group; it takes the raw space of its disks and goes to
     * the given control unit (CKD) or to the first fixed block LSS of the
     * group's adapter
     */

    private static int makeRank(rsTorrivo rstMachine, rsDiskGroup dgGroup, short sDisk, rsControlUnit cuGiven,
                                  short sTrack, short sStorType)
    {
        rsSsaLoop slLoop = dgGroup.loopOwner;
        rsLogicalSubSystem lssRank = null;
        rsSsaAdapter ssaBuff = slLoop.owner(dgGroup.sAffinity);

        if (cuGiven != null)
        {
            lssRank = rsMachineFile.findLss(rstMachine, cuGiven.logicalAddress());
        }
        for (int ii = 0; cuGiven == null && ssaBuff != null && ii < ssaBuff.numberOfLSSs(); ii++)
        {
            if (lssRank == null && !(ssaBuff.lss(ii) instanceof rsControlUnit))
            {
                lssRank = ssaBuff.lss(ii);
            }
        }
        if (lssRank == null || (cuGiven != null) != (lssRank instanceof rsControlUnit))
        {
            return ACT_NOT_FOUND;
        }
        if (sDisk < 0 ? (dgGroup instanceof rsDiskJbodGroup || (dgGroup instanceof rsDiskArray &&
                         ((rsDiskArray)dgGroup).lrRank != null) || (sStorType != rsLogicalRank.raid_5 &&
                         sStorType != rsLogicalRank.raid_10 && sStorType != rsLogicalRank.raid_1)) :
                        (!(dgGroup instanceof rsDiskJbodGroup) || sDisk >= ((rsDiskJbodGroup)dgGroup).numberOfItems() ||
                         ((rsDiskJbodGroup)dgGroup).item(sDisk).lrRank != null))
        {
            return ACT_INVALID;
        }

        rsLogicalRank lrNew = (sTrack == rsLogicalRank.track_fb ? new rsLogicalRank() : new rsLogicalRankCkd());
        double dCapacity;
        lrNew.cLoop = slLoop.cLoop;
        lrNew.sGroupNumber = dgGroup.sGroupNumber;
        lrNew.vtTrackFormat = new rsVolumeType((short)(sTrack == rsLogicalRank.track_fb ? 0 : 3));
        lrNew.vtTrackFormat.sTrackFormat = sTrack;
        if (sDisk < 0)
        {
            rsDiskArray daNew = (rsDiskArray)replaceGroup(dgGroup, new rsDiskArray());
            boolean bSpare = false;
            for (int ii = 0; ii < daNew.numberOfDdms(); ii++)
            {
                bSpare |= daNew.ddm(ii).isSpareDrive();
            }
            // widths: 1 = 6+P+S, 2 = 7+P, 3 = RAID 10, 5 = RAID 1
            lrNew.sArrayWidth = (short)(sStorType == rsLogicalRank.raid_5 ? (bSpare ? 1 : 2) :
                                        sStorType == rsLogicalRank.raid_10 ? 3 : 5);
            daNew.lrRank = lrNew;
            lrNew.dgObject = daNew;
            dCapacity = daNew.capacity();
        }
        else
        {
            rsDiskJbodItem jbiBuff = ((rsDiskJbodGroup)dgGroup).item(sDisk);
            lrNew.sDiskNumber = sDisk;
            lrNew.bJbodRank = true;
            lrNew.sArrayWidth = 0;
            jbiBuff.lrRank = lrNew;
            lrNew.dgObject = dgGroup;
            dCapacity = jbiBuff.capacity();
        }
        lrNew.strRankName = rankName(rstMachine);
        lrNew.lCapacity = rsVolumeSize.convertMbToSectors(Math.round(dCapacity * 1000));
        lrNew.lFreeSpace = lrNew.lCapacity;
        lrNew.lssOwner = lssRank;
        lssRank.ivLogicalRanks.addElement(lrNew);
        return 0;
    }

    /*
     * the name of a new rank: R and a number no rank has, which the
     * provider library reads as its volume space id (vs<n>)
     */

    private static String rankName(rsTorrivo rstMachine)
    {
        int iMax = 0;
        for (int ii = 0; ii < rstMachine.numberOfLSSs(); ii++)
        {
            for (int jj = 0; jj < rstMachine.lss(ii).numberOfLogicalRanks(); jj++)
            {
                String strName = rstMachine.lss(ii).logicalRank(jj).strRankName;
                if (strName != null && strName.matches("R[0-9]+"))
                {
                    iMax = Math.max(iMax, Integer.parseInt(strName.substring(1)));
                }
            }
        }
        return "R" + (iMax + 1);
    }

    /*
     * remove a rank with its volumes; its RAID array becomes a free rank site
     */

    private static void dropRank(rsLogicalRank lrRank)
    {
        while (lrRank.numberOfVolumes() > 0)
        {
            rsLogicalVolume lvBuff = lrRank.volume(0);
            lrRank.ivVolumes.removeElementAt(0);
            lrRank.lssOwner.ivVolumes.removeElement(lvBuff);
            while (lvBuff.numberOfVolumeSets() > 0)
            {
                removeFromSet(lvBuff.volumeSet(0), lvBuff);
            }
            for (int ii = 0; ii < lvBuff.numberOfLuns(); ii++)
            {
                lvBuff.lun(ii).sciOwner.ivLuns.removeElement(lvBuff.lun(ii));
            }
        }
        lrRank.lssOwner.ivLogicalRanks.removeElement(lrRank);
        if (lrRank.dgObject instanceof rsDiskArray)
        {
            replaceGroup(lrRank.dgObject, new rsDiskGroup());
        }
        else if (lrRank.dgObject instanceof rsDiskJbodGroup)
        {
            ((rsDiskJbodGroup)lrRank.dgObject).item(lrRank.sDiskNumber).lrRank = null;
        }
    }

    /*
     * add a volume on the free space of a rank; it takes the lowest free
     * volume number of the LSS
     */

    private static int placeVolume(rsTorrivo rstMachine, rsLogicalRank lrRank, rsVolumeSize vsSize, boolean bProtect,
                                 rsAction actBuff)
    {
        rsLogicalSubSystem lssBuff = lrRank.lssOwner;
        long lUser = new rsVolumeSize(lrRank.lFreeSpace, lrRank.vtTrackFormat).userdataSectors(lrRank.sArrayWidth,
                         lrRank.dgObject != null && lrRank.dgObject.bDoubleWide);
        int iVol = 0;

        if ((vsSize.type().typeId() >= 2) != (lrRank.trackFormat() != rsLogicalRank.track_fb))
        {
            return ACT_INVALID;
        }
        while (iVol < 256 && rsMachineFile.findVolume(rstMachine, lssBuff.iAddrLSS, iVol) != null)
        {
            iVol++;
        }
        if (vsSize.sectors() <= 0 || vsSize.sectors() > lUser || iVol == 256)
        {
            return ACT_NO_SPACE;
        }
        rsLogicalVolume lvNew = (lrRank instanceof rsLogicalRankCkd ? new rsLogicalVolumeCkd() : new rsLogicalVolume());
        rsVolumeType vtNew = (rsVolumeType)vsSize.type().clone();
        String strSerial = (rstMachine.vpdData == null ? "" : rstMachine.vpdData.serialNumber());
        vtNew.sTrackFormat = lrRank.trackFormat();
        lvNew.iVolumeNumber = iVol;
        lvNew.vsSize = new rsVolumeSize(vsSize.sectors(), vtNew);
        lvNew.bProtected = bProtect;
        lvNew.rankOwner = lrRank;
        // LUN serial: volume id (3 hex digits) and the last five characters of the machine serial
        lvNew.strLunSerialNumber = Integer.toHexString(0x1000 + ((lssBuff.iAddrLSS * 256 + iVol) & 0xfff)).substring(1).toUpperCase() +
                                   strSerial.substring(Math.max(0, strSerial.length() - 5));
        if (lvNew instanceof rsLogicalVolumeCkd)
        {
            ((rsLogicalVolumeCkd)lvNew).iVolumeAddress = iVol;
        }
        lrRank.lFreeSpace -= (long)Math.ceil((double)vsSize.sectors() * lrRank.lFreeSpace / lUser);
        lrRank.lAssignedSpace = 0;
        lrRank.lUnassignedSpc = 0;
        lrRank.ivVolumes.addElement(lvNew);
        lssBuff.ivVolumes.addElement(lvNew);
        actBuff.objReturn = Integer.valueOf(lssBuff.iAddrLSS * 256 + iVol);
        return 0;
    }

    /*
     * put a new disk group object in the place of a group of the loop
     */

    private static rsDiskGroup replaceGroup(rsDiskGroup dgOld, rsDiskGroup dgNew)
    {
        rsSsaLoop slLoop = dgOld.loopOwner;
        dgNew.strDescription = dgOld.strDescription;
        dgNew.strLocation = dgOld.strLocation;
        dgNew.sStatus = dgOld.sStatus;
        dgNew.sDomain = dgOld.sDomain;
        dgNew.sAccessStatus = dgOld.sAccessStatus;
        dgNew.loopOwner = slLoop;
        dgNew.sAffinity = dgOld.sAffinity;
        dgNew.sGroupNumber = dgOld.sGroupNumber;
        dgNew.bDoubleWide = dgOld.bDoubleWide;
        dgNew.ivDdms = dgOld.ivDdms;
        for (int ii = 0; ii < dgNew.numberOfDdms(); ii++)
        {
            dgNew.ddm(ii).dgOwner = dgNew;
        }
        slLoop.ivDiskGroups.setElementAt(dgNew, slLoop.ivDiskGroups.indexOf(dgOld));
        return dgNew;
    }

    private static void removeFromSet(rsVolumeSet vsSet, rsLogicalVolume lvVolume)
    {
        int iIndex = vsSet.ivVolumes.indexOf(lvVolume);
        if (iIndex >= 0)
        {
            vsSet.ivVolumes.removeElementAt(iIndex);
            vsSet.ivLunNumbers.removeElementAt(iIndex);
        }
        lvVolume.ivVolumeSets.removeElement(vsSet);
    }

    //================================== finding the machine's objects

    private static rsHostData findHost(rsTorrivo rstMachine, String strName)
    {
        for (int ii = 0; ii < rstMachine.numberOfHosts(); ii++)
        {
            if (rstMachine.host(ii).displayName().equals(strName))
            {
                return rstMachine.host(ii);
            }
        }
        return null;
    }
    private static rsVolumeSet findVolumeSet(rsTorrivo rstMachine, String strName)
    {
        for (int ii = 0; ii < rstMachine.numberOfVolumeSets(); ii++)
        {
            if (rstMachine.volumeSet(ii).name().equals(strName))
            {
                return rstMachine.volumeSet(ii);
            }
        }
        return null;
    }

    /*
     * the object an earlier action of the list returned (handle = its index)
     */

    private static Object handle(rsInfoVector ivActions, Object objHandle)
    {
        int iHandle = ((Integer)objHandle).intValue();
        return (iHandle >= 0 && iHandle < ivActions.size() && ivActions.elementAt(iHandle) instanceof rsAction ?
                ((rsAction)ivActions.elementAt(iHandle)).objReturn : null);
    }
    private static rsVolumeSet volumeSet(rsTorrivo rstMachine, rsInfoVector ivActions, Object objSet, Object objHandle)
    {
        if (objSet != null)
        {
            return findVolumeSet(rstMachine, ((rsVolumeSet)objSet).name());
        }
        return (handle(ivActions, objHandle) instanceof rsVolumeSet ? (rsVolumeSet)handle(ivActions, objHandle) : null);
    }
    private static rsLogicalVolume findVolume(rsTorrivo rstMachine, rsLogicalVolume lvGiven)
    {
        return rsMachineFile.findVolume(rstMachine, lvGiven.owner().owner().logicalAddress(), lvGiven.volumeNumber());
    }

    /*
     * a disk group by the name of its loop and its group number
     */

    private static rsDiskGroup findGroup(rsTorrivo rstMachine, rsDiskGroup dgGiven)
    {
        for (int ii = 0; ii < rstMachine.numberOfDeviceAdapters(); ii++)
        {
            rsSsaAdapter ssaBuff = (rsSsaAdapter)rstMachine.deviceAdapter(ii);
            for (int iiLoop = 0; iiLoop < ssaBuff.numberOfSsaLoops(); iiLoop++)
            {
                rsSsaLoop slBuff = ssaBuff.ssaLoop(iiLoop);
                for (int iiGroup = 0; slBuff.strLoopName.equals(dgGiven.owner().strLoopName) &&
                                      iiGroup < slBuff.numberOfDiskGroups(); iiGroup++)
                {
                    if (slBuff.diskGroup(iiGroup).sGroupNumber == dgGiven.groupNumber())
                    {
                        return slBuff.diskGroup(iiGroup);
                    }
                }
            }
        }
        return null;
    }

    /*
     * a rank by its LSS, loop, group and disk number
     */

    private static rsLogicalRank findRank(rsTorrivo rstMachine, rsLogicalRank lrGiven)
    {
        rsLogicalSubSystem lssBuff = rsMachineFile.findLss(rstMachine, lrGiven.owner().logicalAddress());
        for (int ii = 0; lssBuff != null && ii < lssBuff.numberOfLogicalRanks(); ii++)
        {
            rsLogicalRank lrBuff = lssBuff.logicalRank(ii);
            if (lrBuff.cLoop == lrGiven.loopIndicator() && lrBuff.sGroupNumber == lrGiven.groupNumber() &&
                lrBuff.sDiskNumber == lrGiven.diskNumber())
            {
                return lrBuff;
            }
        }
        return null;
    }
    private static rsStatsConfig findStatsConfig(rsPerfStats psStats, rsStatsConfig scGiven)
    {
        for (int ii = 0; ii < psStats.ivConfig.size(); ii++)
        {
            rsStatsConfig scBuff = (rsStatsConfig)psStats.ivConfig.elementAt(ii);
            if (scBuff.portNumber() == scGiven.portNumber() && scBuff.receiver().equals(scGiven.receiver()))
            {
                return scBuff;
            }
        }
        return null;
    }

    //================================== action lists

    /**
        policy check of an exclusive session: the list holds actions only
    **/

    public boolean checkConfigReq(rsInfoVector ivActions, int iMode)
    {
        for (int ii = 0; ivActions != null && ii < ivActions.size(); ii++)
        {
            if (!(ivActions.elementAt(ii) instanceof rsAction))
            {
                return false;
            }
        }
        return (ivActions != null);
    }

    /**
        the response object of a change request: it carries the action
        list with the results
    **/

    public static rsTorrivo buildResponse(rsInfoVector ivActions)
    {
        rsTorrivo rstResponse = new rsTorrivo();
        if (ivActions != null)
        {
            rstResponse.ivActions = ivActions;
        }
        return rstResponse;
    }

    /**
        undo the results of a check pass: the entries of the list are
        taken from the copy made before it, without results
    **/

    public static void resetActionResults(rsInfoVector ivActions, rsInfoVector ivCopy)
    {
        for (int ii = 0; ii < ivActions.size() && ii < ivCopy.size(); ii++)
        {
            if (ivCopy.elementAt(ii) instanceof rsAction)
            {
                ((rsAction)ivCopy.elementAt(ii)).iResult = rsAction.NOT_DONE;
                ((rsAction)ivCopy.elementAt(ii)).objReturn = null;
            }
            ivActions.setElementAt(ivCopy.elementAt(ii), ii);
        }
    }

    /**
        the categories the actions change (with bDoneOnly only those of
        the actions that were done)
    **/

    public static int extractCategories(rsInfoVector ivActions, boolean bDoneOnly)
    {
        int iCats = 0;
        for (int ii = 0; ii < ivActions.size(); ii++)
        {
            if (!(ivActions.elementAt(ii) instanceof rsAction) ||
                (bDoneOnly && ((rsAction)ivActions.elementAt(ii)).iResult != 0))
            {
                continue;
            }
            int iCode = ((rsAction)ivActions.elementAt(ii)).iCode;
            iCats |= (iCode <= rsAction.REMOVE_HOST ? 0x402 :
                      iCode <= rsAction.MODIFY_VOLUME || iCode == rsAction.ADD_VOLUME ? 0x1 :
                      iCode == rsAction.MODIFY_FC_PORT ? 0x2 :
                      iCode <= rsAction.REMOVE_SCSI_LUN ? 0x3 :
                      iCode <= rsAction.MODIFY_REMOTE_SERVICE ? 0x4 :
                      iCode <= rsAction.REMOVE_STATS_CONFIG ? 0x800 : 0x40);
        }
        return iCats;
    }

    /**
        publish the state of the information server (0 not running,
        1 starting, 2 running, 3 failed)
    **/

    public static int setInfoState(int iState)
    {
        iInfoState = iState;
        return 0;
    }

    //================================== users of the web front

    /**
        the user type of the account with this name and password in the
        machine file, -1 if there is none or the file cannot be read
    **/

    public static int checkUser(String strUser, String strPassword)
    {
        rsMachineFile mfFile = new rsMachineFile(System.getProperty("torrivo.machine.file", "./machine.txt"));
        try
        {
            mfFile.read();
        }
        catch (Exception ex)
        {
            return -1;
        }
        for (int ii = 0; strPassword != null && ii < mfFile.rstMachine.numberOfAccounts(); ii++)
        {
            rsUserAccount uaBuff = mfFile.rstMachine.account(ii);
            if (uaBuff.userName().equals(strUser) && strPassword.equals(mfFile.htPasswords.get(strUser)))
            {
                return uaBuff.userType();
            }
        }
        return -1;
    }

    static final long serialVersionUID = 7263411950724391845L;
}
