/*
 * Stand-in for the configuration store of the storage machine (part of the
 * machine itself, not in this tree): the plain text machine file that
 * rsTorrivoNative reads and writes back. Its format is described in the
 * README ("The machine file"): one object a line, "kind key=value; ...",
 * each object belonging to the nearest line above it of its owner's kind.
 *
 * The table astrKinds maps each kind to its class, its owner and the model
 * fields of its keys; the keys that refer to other objects (volumes, ports,
 * LSSs, ...) are handled in setReference / getReferences.
 */
package torrivo.info;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

class rsMachineFile
{
    //================================== kinds of lines

    static final String HW = "description=strDescription location=strLocation status=sStatus " +
                             "domain=sDomain access=sAccessStatus ";
    static final String GROUP = HW + "number=sGroupNumber affinity=sAffinity doublewide=bDoubleWide ";
    static final String LSS = "name=strLssName addr=iAddrLSS affinity=sAffinity ";
    static final String RANK = "name=strRankName loop=cLoop group=sGroupNumber disk=sDiskNumber " +
                               "track=vtTrackFormat.sTrackFormat voltype=vtTrackFormat.sType jbod=bJbodRank " +
                               "width=sArrayWidth capacity=lCapacity free=lFreeSpace status=sStatus";
    static final String VOLUME = "number=iVolumeNumber serial=strLunSerialNumber serialstring=strLunSerialString " +
                                 "label=strVolumeUdid protected=bProtected format=sFormatStatus " +
                                 "formatpercent=iFormatPercent ";

    /**
     * kind, class, role, role of the owner ("" = the machine), field of
     * the owner that takes the object, keys (key=field path), reference
     * keys; the order is the order of the written file
     */
    static final String[][] astrKinds = {
        {"vpd", "rsVPD", "vpd", "", "vpdData",
         "type=strMachineType model=strModelNumber serial=strSerialNumber date=strDateOfManufacture wwnn=strWwnn", ""},
        {"rules", "rsRules", "rules", "", "rlsRules",
         "maxlss=iMaxLSSs maxckdlss=iMaxCkdLSSs maxvols=iMaxVolsPerLSS maxckdvols=iMaxVolsPerCkdLSS " +
         "maxrankvols=iMaxVolsPerRank maxckdrankvols=iMaxVolsPerCkdRank fcaccess=sFcAccessMode " +
         "cyl64k=b64KCylVolEnable", ""},
        {"busconfig", "rsScsiBusConfig", "busconfig", "rules", "ivBusConfigs",
         "name=strName custom=bCustomType hosttype=sHostType capability=sCapability maxsize=lMaxVolumeSize " +
         "maxluns=iMaxLunsPerId blocksize=iDiskBlockSize voltype=vtVolumeType.sType " +
         "ibn=bTargetInitBusNegotiation rbr=bRespondBeforeReady period=iSyncPeriod offset=iSyncOffset " +
         "width=sBusWidth uninstalledlun=bUninstalledLUN", ""},
        {"cluster", "rsClusterProcessor", "cluster", "", "ivClusters",
         HW + "cluster=sCluster model=strModelNumber serial=strSerialNumber ram=iRAM nvs=iNVS ps=iPS", ""},
        {"ip", "rsIPConfig", "ip", "cluster", "ipcTcpip",
         "hostname=strHostname domain=strDomainName address=strIPAddress mask=strNetworkMask " +
         "router=strRouter dns=strDns", ""},
        {"proccard", "rsProcessorCard", "proccard", "cluster", "ivProcCards",
         HW + "cache=strCacheDescription cachelocation=strCacheLocation", ""},
        {"lic", "rsLIC", "lic", "cluster", "ivLICs",
         "version=strVersion date=strActivationDate source=sSource readme=strReadme", ""},
        {"licfc", "rsLICFC", "licfc", "cluster", "ivLICFCs",
         "code=lCode serial=strSerialNum capacity=dCapacity configured=dConfCapacity", ""},
        {"rack", "rsRack", "rack", "", "ivRacks",
         "number=sRackNumber type=strMachineType serial=strSerialNumber expansion=bExpansionRack", ""},
        {"da", "rsSsaAdapter", "da", "", "ivDeviceAdapters",
         HW + "name=strSsaName pair=strSsaName2 number=sDaNumber slot=sSlot affinity=sAffinity", ""},
        {"loop", "rsSsaLoop", "loop", "da", "ivSsaLoops", "name=strLoopName loop=cLoop", ""},
        {"drawer", "rsDiskDrawer", "drawer", "loop", "ivDrawers",
         HW + "name=strDrawerName model=strModelNumber serial=strSerialNumber", ""},
        {"ddm", "rsDiskDriveModule", "ddm", "drawer", "ivDdms",
         "name=strDdmName slot=sDrawerSlot serial=strSerialNumber site=sRankSite state=sState status=sStatus " +
         "capacity=dCapacity rpm=iRpm rate=iDataRate format=iFormatPercent", ""},
        {"group", "rsDiskGroup", "group", "loop", "ivDiskGroups", GROUP, ""},
        {"array", "rsDiskArray", "group", "loop", "ivDiskGroups",
         GROUP + "name=strArrayName rebuild=iRebuildPercent", ""},
        {"jbodgroup", "rsDiskJbodGroup", "group", "loop", "ivDiskGroups", GROUP, ""},
        {"jbod", "rsDiskJbodItem", "jbod", "group", "ivItems",
         "name=strRankName status=sStatus rebuild=iRebuildPercent", ""},
        {"lss", "rsLogicalSubSystem", "lss", "", "ivLSSs", LSS, "da"},
        {"cu", "rsControlUnit", "lss", "", "ivLSSs",
         LSS + "image=sImageNumber emulation=sEmulationType ssid=strSsid pav=bPavEnabled pavstart=sPavStart", "da"},
        {"rank", "rsLogicalRank", "rank", "lss", "ivLogicalRanks", RANK, ""},
        {"ckdrank", "rsLogicalRankCkd", "rank", "lss", "ivLogicalRanks", RANK, ""},
        {"volume", "rsLogicalVolume", "volume", "rank", "ivVolumes", VOLUME, "size type"},
        {"ckdvolume", "rsLogicalVolumeCkd", "volume", "rank", "ivVolumes",
         VOLUME + "address=iVolumeAddress interleaved=bInterleaved standard=bStandard volser=strVolser " +
         "maxpavs=iMaxPavs", "size type"},
        {"bay", "rsIOBay", "bay", "", "ivBays",
         HW + "name=strBayName number=sBayNumber cpi=sCPIType slots=sSlots", ""},
        {"fcadapter", "rsFCAdapter", "adapter", "bay", "ivAdapterCards", HW + "slot=sSlot affinity=sAffinity", ""},
        {"scsiadapter", "rsScsiAdapter", "adapter", "bay", "ivAdapterCards", HW + "slot=sSlot affinity=sAffinity", ""},
        {"esconadapter", "rsEsconAdapter", "adapter", "bay", "ivAdapterCards", HW + "slot=sSlot affinity=sAffinity", ""},
        {"fcport", "rsFCPort", "port", "adapter", "ivPorts",
         HW + "name=strPortName number=sPortNumber wwpn=strWwpn topology=sTopology protocol=sProtocol", ""},
        {"scsiport", "rsScsiPort", "port", "adapter", "ivPorts",
         HW + "name=strPortName number=sPortNumber affinity=sAffinity", "busconfig"},
        {"esconport", "rsEsconPort", "port", "adapter", "ivPorts",
         HW + "name=strPortName number=sPortNumber target=bTarget", "cus"},
        {"scsiid", "rsScsiId", "scsiid", "port", "ivScsiIds", "id=sIdNumber", "lss"},
        {"lun", "rsScsiLun", "lun", "scsiid", "ivLuns", "number=sLunNumber", "volume"},
        {"volumeset", "rsVolumeSet", "volumeset", "", "ivVolumeSets",
         "name=strName id=sResId type=sType public=bPublic", "volumes"},
        {"host", "rsHostData", "host", "", "ivHosts",
         "name=strDisplayName id=sResId hostname=strHostname validated=bValidated type=sHostType scsi=bScsi " +
         "fibre=bFibre escon=bEscon ficon=bFicon wwpn=strWwpn capability=sFcCapability " +
         "description=strDescription filter=bPortFilter", "interfaces filtered"},
        {"wwpn", "rsWWPN", "wwpn", "", "ivWWPNs", "wwpn=strWwpn", "ports"},
        {"pn", "rsPNConfig", "pn", "", "pncConfig",
         "maxemails=iMaxEmailsPerProblem maxpages=iMaxPagesPerProblem maxtraps=iMaxTrapsPerProblem", ""},
        {"callhome", "rsCallHomeConfig", "callhome", "pn", "chcCallHome",
         "incoming=bIncoming outgoing=bOutgoing primary=strPrimaryRemotePhone alternate=strAlternateRemotePhone " +
         "callback=strCallBackPhone customer=strCustomerPhone", "password"},
        {"snmp", "rsSnmpConfig", "snmp", "pn", "sncSnmp",
         "mibread=bAllowMibRead generic=bAllowGenericTraps cpss=bAllowCpssTraps community=strCommunityName " +
         "contact=strSystemContact location=strSystemLocation maxtraps=iMaxTrapsPerProblem " +
         "traptype=iProblemTrapType", "traps"},
        {"email", "rsErrorEmail", "email", "pn", "ivEmails", "address=strEmailAddr type=sErrorType", ""},
        {"pager", "rsErrorPager", "pager", "pn", "ivPagers",
         "type=sType phone=strPhoneNumber password=strPassword pin=strIdNumber name=strName enabled=bEnabled", ""},
        {"problem", "rsProblemData", "problem", "", "ivProblems",
         "id=strProblemId esc=strEsc serial=strSerialNumber status=sStatus severity=sSeverity " +
         "first=datFirstOccurrence last=datLastOccurrence count=iNumberOfOccurrences cluster=sFailingCluster " +
         "description=strProblemDescription cause=strProbableCause action=strUserAction info=strAdditionalInfo", ""},
        {"user", "rsUserAccount", "user", "", "ivAccounts",
         "name=strUserName type=sUserType range=strTCPIPRange description=strDescription", "password"},
        {"perf", "rsPerfStats", "perf", "", "psStats", "hostname=strHostname serial=strSerial cluster=sCluster", ""},
        {"statsconfig", "rsStatsConfig", "statsconfig", "perf", "ivConfig",
         "active=bActive volstats=bSendVolStats receiver=strReceiver port=iPortNumber frequency=iFrequency", ""},
        {"rankstats", "rsRankStats", "rankstats", "perf", "ivRankStats",
         "name=strRankName available=bAvailable lss=iLssAddress rank=iRankId ddms=iNumberOfDDMs " +
         "sectorsize=iSectorSize type=sRankType " + pairs("io", "rwIORequests") + pairs("fbs", "rwFbsOps") +
         pairs("time", "rwResponseTime"), ""},
        {"volstats", "rsCacheStats", "volstats", "perf", "ivVolStats",
         "lss=iLssAddress volume=iVolumeNumber name=strRankName rank=iRankId available=bCacheAvailable " +
         pairs("normal", "chNormalIO.rwIORequests") + pairs("normalhits", "chNormalIO.rwCacheHits") +
         pairs("seq", "chSequentialIO.rwIORequests") + pairs("seqhits", "chSequentialIO.rwCacheHits") +
         pairs("cfw", "chCfwIO.rwIORequests") + pairs("cfwhits", "chCfwIO.rwCacheHits") +
         pairs("xrc", "rwXrcOps") + "dtc=lDtcOps dtcseq=lDtcSequentialOps ctd=lCtdOps dfw=lDfwOps " +
         "dfwseq=lDfwSequentialOps dfwdelayed=lDfwDelayedOps rcrmisses=lRcrMisses tpf=lTpfOps rmr=lRmrOps " +
         "nvs=lNvsAllocations pprc=lPprcTransfers cscdelayed=lCscDelayedOps quickwrite=lQuickWritePromotes " +
         "increment=lIncrementValue irregular=lIrregularTrackAccesses irregularhits=lIrregularTrackAccessHits " +
         "bytesread=lIncrementBytesRead byteswritten=lIncrementBytesWritten readtime=lReadAccumulatedTime " +
         "writetime=lWriteAccumulatedTime", ""},
        {"pprcstats", "rsPPRCStats", "pprcstats", "perf", "ivPPRCStats",
         "interface=sInterfaceID available=bAvailable link=iLinkType byteincrement=iByteIncrement " +
         "timeincrement=iTimeIncrement " + pairs("eckdbytes", "rwECKDByteCount") + pairs("eckdops", "rwECKDOps") +
         pairs("eckdtime", "rwECKDTime") + pairs("pprcbytes", "rwPPRCByteCount") + pairs("pprcops", "rwPPRCOps") +
         pairs("pprctime", "rwPPRCTime") + pairs("scsibytes", "rwSCSIByteCount") + pairs("scsiops", "rwSCSIOps") +
         pairs("scsitime", "rwSCSITime"), ""}
    };

    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    //================================== data members

    String strPath;
    rsTorrivo rstMachine;                        // the machine as the file describes it
    Hashtable htPasswords = new Hashtable();     // user name -> password
    String strCallbackPassword = "";             // remote service call back password
    Hashtable htLast = new Hashtable();          // role -> last object of the role read
    Vector vecAsyncMirror = new Vector();        // asyncmirror lines, kept as written (rsAsyncStatsServer)

    //==================================== methods

    rsMachineFile(String strPath)
    {
        this.strPath = strPath;
    }

    /*
     * the keys of a read/write pair of counters: <prefix>read, <prefix>write
     */

    private static String pairs(String strPrefix, String strField)
    {
        return strPrefix + "read=" + strField + ".lRead " + strPrefix + "write=" + strField + ".lWrite ";
    }

    /**
        read the machine; IOException if the file cannot be read,
        ParseException (error offset = line number) if a line is malformed
    **/

    void read() throws IOException, ParseException
    {
        BufferedReader brIn = new BufferedReader(new InputStreamReader(new FileInputStream(strPath), "UTF-8"));
        int iLine = 0;
        String strLine;

        rstMachine = new rsTorrivo();
        try
        {
            while ((strLine = brIn.readLine()) != null)
            {
                iLine++;
                strLine = strLine.trim();
                if (strLine.length() > 0 && !strLine.startsWith("#"))
                {
                    try
                    {
                        readLine(strLine);
                    }
                    catch (ParseException pe)
                    {
                        throw new ParseException("line " + iLine + ": " + pe.getMessage(), iLine);
                    }
                    catch (RuntimeException re)
                    {
                        throw new ParseException("line " + iLine + ": " + re, iLine);
                    }
                }
            }
        }
        finally
        {
            brIn.close();
        }
        finish();
    }

    /*
     * create the object of one line and put it into its owner
     */

    private void readLine(String strLine) throws ParseException
    {
        int iBlank = 0;
        while (iBlank < strLine.length() && !Character.isWhitespace(strLine.charAt(iBlank)))
        {
            iBlank++;
        }
        String strKind = strLine.substring(0, iBlank);
        if (strKind.equals("asyncmirror"))
        {
            vecAsyncMirror.addElement(strLine);
            return;
        }
        String[] astrKind = kind(strKind);
        if (astrKind == null)
        {
            throw new ParseException("unknown kind " + strKind, 0);
        }

        Object objOwner = (astrKind[3].length() == 0 ? rstMachine : htLast.get(astrKind[3]));
        if (objOwner == null)
        {
            throw new ParseException(strKind + " without a " + astrKind[3] + " line above it", 0);
        }
        Object objNew = newObject(astrKind);
        Hashtable htRefs = new Hashtable();

        StringTokenizer stItems = new StringTokenizer(strLine.substring(iBlank), ";");
        while (stItems.hasMoreTokens())
        {
            String strItem = stItems.nextToken().trim();
            int iEq = strItem.indexOf('=');
            if (strItem.length() == 0)
            {
                continue;
            }
            if (iEq < 0)
            {
                throw new ParseException("no value for " + strItem, 0);
            }
            String strKey = strItem.substring(0, iEq).trim();
            String strValue = strItem.substring(iEq + 1).trim();
            String strField = fieldOf(astrKind[5], strKey);
            if (strField != null)
            {
                setValue(objNew, strField, strValue);
            }
            else if ((" " + astrKind[6] + " ").indexOf(" " + strKey + " ") >= 0)
            {
                htRefs.put(strKey, strValue);
            }
            else
            {
                throw new ParseException("unknown key " + strKey + " of " + strKind, 0);
            }
        }

        setReferences(strKind, objNew, htRefs);
        Field fldOwner = field(objOwner.getClass(), astrKind[4]);
        try
        {
            if (Vector.class.isAssignableFrom(fldOwner.getType()))
            {
                if (fldOwner.get(objOwner) == null)
                {
                    fldOwner.set(objOwner, new rsInfoVector());
                }
                ((Vector)fldOwner.get(objOwner)).addElement(objNew);
            }
            else
            {
                fldOwner.set(objOwner, objNew);
            }
        }
        catch (IllegalAccessException iae)
        {
            throw new IllegalStateException(iae.toString());
        }
        htLast.put(astrKind[2], objNew);
    }

    /*
     * the keys that refer to other objects
     */

    private void setReferences(String strKind, Object objNew, Hashtable htRefs) throws ParseException
    {
        String strRef;

        if ((strRef = (String)htRefs.get("da")) != null)
        {
            rsSsaAdapter ssaBuff = findDeviceAdapter(rstMachine, strRef);
            if (ssaBuff == null)
            {
                throw new ParseException("no da " + strRef, 0);
            }
            ssaBuff.ivLSSs.addElement(objNew);
        }
        if (strKind.endsWith("volume"))
        {
            rsLogicalVolume lvBuff = (rsLogicalVolume)objNew;
            rsLogicalRank lrOwner = (rsLogicalRank)htLast.get("rank");
            rsVolumeType vtBuff = new rsVolumeType(Short.parseShort(required(htRefs, "type")));
            long lSize = Long.parseLong(required(htRefs, "size"));
            vtBuff.sTrackFormat = lrOwner.vtTrackFormat.sTrackFormat;
            lvBuff.vsSize = new rsVolumeSize(vtBuff.sType <= 1 ? rsVolumeSize.convertMbToSectors(lSize) :
                                             lSize * rsVolumeSize.sectorsPerCylinder(vtBuff.sTrackFormat), vtBuff);
            lvBuff.rankOwner = lrOwner;
            ((rsLogicalSubSystem)htLast.get("lss")).ivVolumes.addElement(lvBuff);
        }
        if ((strRef = (String)htRefs.get("busconfig")) != null)
        {
            for (int ii = 0; rstMachine.rlsRules != null && ii < rstMachine.rlsRules.numberOfBusConfigs(); ii++)
            {
                if (rstMachine.rlsRules.busConfig(ii).strName.equals(strRef))
                {
                    ((rsScsiPort)objNew).sbcConfig = rstMachine.rlsRules.busConfig(ii);
                }
            }
            if (((rsScsiPort)objNew).sbcConfig == null)
            {
                throw new ParseException("no busconfig " + strRef, 0);
            }
        }
        if ((strRef = (String)htRefs.get("cus")) != null)
        {
            for (StringTokenizer st = new StringTokenizer(strRef, ","); st.hasMoreTokens(); )
            {
                ((rsEsconPort)objNew).ivCuImages.addElement(lss(st.nextToken()));
            }
        }
        if (strKind.equals("scsiid") && (strRef = (String)htRefs.get("lss")) != null)
        {
            ((rsScsiId)objNew).lssTarget = lss(strRef);
        }
        if (strKind.equals("lun"))
        {
            ((rsScsiLun)objNew).lvVolume = volume(required(htRefs, "volume"));
        }
        if ((strRef = (String)htRefs.get("volumes")) != null)
        {
            for (StringTokenizer st = new StringTokenizer(strRef, ","); st.hasMoreTokens(); )
            {
                String strVol = st.nextToken().trim();
                int iColon = strVol.indexOf(':');
                if (iColon < 0)
                {
                    throw new ParseException("no LUN number in " + strVol, 0);
                }
                ((rsVolumeSet)objNew).ivVolumes.addElement(volume(strVol.substring(0, iColon)));
                ((rsVolumeSet)objNew).ivLunNumbers.addElement(Short.valueOf(strVol.substring(iColon + 1).trim()));
            }
        }
        if ((strRef = (String)htRefs.get("interfaces")) != null)
        {
            for (StringTokenizer st = new StringTokenizer(strRef, ","); st.hasMoreTokens(); )
            {
                ((rsHostData)objNew).ivInterfaces.addElement(hostInterface(st.nextToken().trim()));
            }
        }
        if ((strRef = (String)htRefs.get("filtered")) != null)
        {
            for (StringTokenizer st = new StringTokenizer(strRef, ","); st.hasMoreTokens(); )
            {
                ((rsHostData)objNew).ivFilteredPorts.addElement(port(st.nextToken().trim()));
            }
        }
        if (strKind.equals("wwpn") && (strRef = (String)htRefs.get("ports")) != null)
        {
            for (StringTokenizer st = new StringTokenizer(strRef, ","); st.hasMoreTokens(); )
            {
                String strPort = st.nextToken().trim();
                rsPort rpBuff = findPort(rstMachine, strPort);
                ((rsWWPN)objNew).ivLoggedPorts.addElement(rpBuff == null ? (Object)strPort : rpBuff);
            }
        }
        if ((strRef = (String)htRefs.get("traps")) != null)
        {
            for (StringTokenizer st = new StringTokenizer(strRef, ","); st.hasMoreTokens(); )
            {
                ((rsSnmpConfig)objNew).ivTrapDestinations.addElement(st.nextToken().trim());
            }
        }
        if ((strRef = (String)htRefs.get("password")) != null)
        {
            if (objNew instanceof rsUserAccount)
            {
                htPasswords.put(((rsUserAccount)objNew).strUserName, strRef);
            }
            else
            {
                strCallbackPassword = strRef;
            }
        }
    }

    /*
     * what can only be set when all lines are read: the loops of an
     * adapter pair, the DDMs of the disk groups (by rank site), the DDM
     * of each JBOD disk, the rank statistics of the ranks (in their order)
     * and the time stamp of the statistics
     */

    private void finish()
    {
        for (int ii = 0; ii < rstMachine.numberOfDeviceAdapters(); ii++)
        {
            rsSsaAdapter ssaBuff = (rsSsaAdapter)rstMachine.deviceAdapter(ii);
            rsSsaAdapter ssaPair = findDeviceAdapter(rstMachine, ssaBuff.strSsaName2);
            for (int iiLoop = 0; ssaPair != null && iiLoop < ssaBuff.numberOfSsaLoops(); iiLoop++)
            {
                if (!ssaPair.ivSsaLoops.contains(ssaBuff.ssaLoop(iiLoop)))
                {
                    ssaPair.ivSsaLoops.addElement(ssaBuff.ssaLoop(iiLoop));
                }
            }
            for (int iiLoop = 0; iiLoop < ssaBuff.numberOfSsaLoops(); iiLoop++)
            {
                rsSsaLoop slBuff = ssaBuff.ssaLoop(iiLoop);
                for (int iiGroup = 0; iiGroup < slBuff.numberOfDiskGroups(); iiGroup++)
                {
                    rsDiskGroup dgBuff = slBuff.diskGroup(iiGroup);
                    for (int iiDrawer = 0; dgBuff.numberOfDdms() == 0 && iiDrawer < slBuff.numberOfDiskDrawers(); iiDrawer++)
                    {
                        for (int iiDdm = 0; iiDdm < slBuff.diskDrawer(iiDrawer).numberOfDDMs(); iiDdm++)
                        {
                            rsDiskDriveModule ddmBuff = slBuff.diskDrawer(iiDrawer).diskDriveModule(iiDdm);
                            if (ddmBuff.sRankSite == dgBuff.sGroupNumber)
                            {
                                dgBuff.ivDdms.addElement(ddmBuff);
                            }
                        }
                    }
                    for (int iiItem = 0; dgBuff instanceof rsDiskJbodGroup &&
                                         iiItem < ((rsDiskJbodGroup)dgBuff).numberOfItems(); iiItem++)
                    {
                        ((rsDiskJbodGroup)dgBuff).item(iiItem).ddmDisk =
                            (iiItem < dgBuff.numberOfDdms() ? dgBuff.ddm(iiItem) : null);
                    }
                }
            }
        }

        rsPerfStats psBuff = rstMachine.psStats;
        if (psBuff != null)
        {
            // as the machine serves them: LSS by LSS, rank by rank
            rsInfoVector ivRankStats = new rsInfoVector();
            for (int ii = 0; ii < rstMachine.numberOfLSSs(); ii++)
            {
                for (int iiRank = 0; iiRank < rstMachine.lss(ii).numberOfLogicalRanks(); iiRank++)
                {
                    for (int iiStats = 0; iiStats < psBuff.getRankStats().size(); iiStats++)
                    {
                        if (((rsRankStats)psBuff.getRankStats().elementAt(iiStats)).strRankName.equals(
                                rstMachine.lss(ii).logicalRank(iiRank).strRankName))
                        {
                            ivRankStats.addElement(psBuff.getRankStats().elementAt(iiStats));
                        }
                    }
                }
            }
            psBuff.ivRankStats = ivRankStats;
            rsSimpleDate sdRead = new rsSimpleDate(new Date());
            for (int ii = 0; ii < psBuff.getRankStats().size(); ii++)
            {
                ((rsRankStats)psBuff.getRankStats().elementAt(ii)).datTimeStamp = sdRead;
            }
            for (int ii = 0; ii < psBuff.getVolStats().size(); ii++)
            {
                ((rsCacheStats)psBuff.getVolStats().elementAt(ii)).datTimeStamp = sdRead;
            }
            for (int ii = 0; ii < psBuff.getPPRCStats().size(); ii++)
            {
                ((rsPPRCStats)psBuff.getPPRCStats().elementAt(ii)).datTimeStamp = sdRead;
            }
            if (psBuff.ivConfig != null && psBuff.ivConfig.size() > 0)
            {
                psBuff.scConfig = (rsStatsConfig)psBuff.ivConfig.elementAt(0);
            }
        }
    }

    //================================== writing

    /**
        write the machine (rstMachine, which must be linked) to the file
    **/

    void write() throws IOException
    {
        PrintWriter pwOut = new PrintWriter(new OutputStreamWriter(new FileOutputStream(strPath), "UTF-8"));
        Hashtable htDone = new Hashtable();

        pwOut.println("# storage machine, written by the machine stand-in " +
                      new SimpleDateFormat(DATE_FORMAT).format(new Date()));
        writeChildren(pwOut, rstMachine, "", htDone);
        for (int ii = 0; ii < vecAsyncMirror.size(); ii++)
        {
            pwOut.println(vecAsyncMirror.elementAt(ii));
        }
        pwOut.close();
        if (pwOut.checkError())
        {
            throw new IOException("cannot write " + strPath);
        }
    }

    /*
     * write the objects a role owns, in the order of the table; each
     * object once (the loops of a pair belong to both adapters)
     */

    private void writeChildren(PrintWriter pwOut, Object objOwner, String strRole, Hashtable htDone)
    {
        String strFieldsDone = " ";

        for (int ii = 0; ii < astrKinds.length; ii++)
        {
            if (!astrKinds[ii][3].equals(strRole) || strFieldsDone.indexOf(" " + astrKinds[ii][4] + " ") >= 0)
            {
                continue;
            }
            strFieldsDone += astrKinds[ii][4] + " ";

            Field fldList = fieldOrNull(objOwner.getClass(), astrKinds[ii][4]);
            Object objValue = (fldList == null ? null : get(objOwner, fldList));
            Vector vecChildren = new Vector();
            if (objValue instanceof Vector)
            {
                vecChildren = (Vector)objValue;
            }
            else if (objValue != null)
            {
                vecChildren.addElement(objValue);
            }
            for (int iiChild = 0; iiChild < vecChildren.size(); iiChild++)
            {
                Object objChild = vecChildren.elementAt(iiChild);
                String[] astrKind = kindOf(objChild);
                if (objChild == null || htDone.containsKey(objChild) || astrKind == null)
                {
                    continue;
                }
                htDone.put(objChild, objChild);
                StringBuffer sbLine = new StringBuffer(astrKind[0]);
                StringTokenizer stKeys = new StringTokenizer(astrKind[5]);
                String strSep = " ";
                while (stKeys.hasMoreTokens())
                {
                    String strKey = stKeys.nextToken();
                    String strValue = getValue(objChild, strKey.substring(strKey.indexOf('=') + 1));
                    if (strValue != null)
                    {
                        sbLine.append(strSep + strKey.substring(0, strKey.indexOf('=') + 1) + strValue);
                        strSep = "; ";
                    }
                }
                String strRefs = references(objChild);
                pwOut.println(sbLine + (strRefs.length() > 0 ? strSep + strRefs : ""));
                writeChildren(pwOut, objChild, astrKind[2], htDone);
            }
        }
    }

    /*
     * the reference keys of an object as text
     */

    private String references(Object obj)
    {
        StringBuffer sbRefs = new StringBuffer();

        if (obj instanceof rsLogicalSubSystem && ((rsLogicalSubSystem)obj).ssaaObject != null)
        {
            sbRefs.append("da=" + ((rsLogicalSubSystem)obj).ssaaObject.strSsaName);
        }
        else if (obj instanceof rsLogicalVolume)
        {
            rsVolumeSize vsBuff = ((rsLogicalVolume)obj).vsSize;
            sbRefs.append("size=" + vsBuff.size() + "; type=" + vsBuff.type().typeId());
        }
        else if (obj instanceof rsScsiPort && ((rsScsiPort)obj).sbcConfig != null)
        {
            sbRefs.append("busconfig=" + ((rsScsiPort)obj).sbcConfig.strName);
        }
        else if (obj instanceof rsEsconPort && ((rsEsconPort)obj).numberOfCuImages() > 0)
        {
            sbRefs.append("cus=");
            for (int ii = 0; ii < ((rsEsconPort)obj).numberOfCuImages(); ii++)
            {
                sbRefs.append((ii > 0 ? "," : "") + ((rsEsconPort)obj).cuImage(ii).iAddrLSS);
            }
        }
        else if (obj instanceof rsScsiId && ((rsScsiId)obj).lssTarget != null)
        {
            sbRefs.append("lss=" + ((rsScsiId)obj).lssTarget.iAddrLSS);
        }
        else if (obj instanceof rsScsiLun)
        {
            sbRefs.append("volume=" + volumeName(((rsScsiLun)obj).lvVolume));
        }
        else if (obj instanceof rsVolumeSet && ((rsVolumeSet)obj).numberOfVolumes() > 0)
        {
            sbRefs.append("volumes=");
            for (int ii = 0; ii < ((rsVolumeSet)obj).numberOfVolumes(); ii++)
            {
                sbRefs.append((ii > 0 ? "," : "") + volumeName(((rsVolumeSet)obj).volume(ii)) + ":" +
                              ((rsVolumeSet)obj).lunNumber(ii));
            }
        }
        else if (obj instanceof rsHostData)
        {
            rsHostData hdBuff = (rsHostData)obj;
            String strSep = "interfaces=";
            for (int ii = 0; ii < hdBuff.numberOfInterfaces(); ii++)
            {
                Object objIf = hdBuff.hostInterface(ii);
                sbRefs.append(strSep + (objIf instanceof rsPort ? ((rsPort)objIf).strPortName :
                              objIf instanceof rsScsiId ? ((rsScsiId)objIf).scpOwner.strPortName + "/" +
                              ((rsScsiId)objIf).sIdNumber : ((rsVolumeSet)objIf).strName));
                strSep = ",";
            }
            strSep = (sbRefs.length() > 0 ? "; " : "") + "filtered=";
            for (int ii = 0; ii < hdBuff.numberOfFilteredPorts(); ii++)
            {
                sbRefs.append(strSep + hdBuff.filteredPort(ii).strPortName);
                strSep = ",";
            }
        }
        else if (obj instanceof rsWWPN && ((rsWWPN)obj).numberOfLoggedPorts() > 0)
        {
            sbRefs.append("ports=");
            for (int ii = 0; ii < ((rsWWPN)obj).numberOfLoggedPorts(); ii++)
            {
                Object objPort = ((rsWWPN)obj).loggedPort(ii);
                sbRefs.append((ii > 0 ? "," : "") + (objPort instanceof rsPort ? ((rsPort)objPort).strPortName : objPort));
            }
        }
        else if (obj instanceof rsSnmpConfig && ((rsSnmpConfig)obj).numberOfTrapDestinations() > 0)
        {
            sbRefs.append("traps=");
            for (int ii = 0; ii < ((rsSnmpConfig)obj).numberOfTrapDestinations(); ii++)
            {
                sbRefs.append((ii > 0 ? "," : "") + ((rsSnmpConfig)obj).trapDestination(ii));
            }
        }
        else if (obj instanceof rsUserAccount && htPasswords.get(((rsUserAccount)obj).strUserName) != null)
        {
            sbRefs.append("password=" + htPasswords.get(((rsUserAccount)obj).strUserName));
        }
        else if (obj instanceof rsCallHomeConfig && strCallbackPassword.length() > 0)
        {
            sbRefs.append("password=" + strCallbackPassword);
        }
        return sbRefs.toString();
    }

    //================================== lookups (also used by rsTorrivoNative)

    static rsSsaAdapter findDeviceAdapter(rsTorrivo rstMachine, String strName)
    {
        for (int ii = 0; ii < rstMachine.numberOfDeviceAdapters(); ii++)
        {
            if (((rsSsaAdapter)rstMachine.deviceAdapter(ii)).strSsaName.equals(strName))
            {
                return (rsSsaAdapter)rstMachine.deviceAdapter(ii);
            }
        }
        return null;
    }
    static rsPort findPort(rsTorrivo rstMachine, String strName)
    {
        for (int ii = 0; ii < rstMachine.numberOfBays(); ii++)
        {
            for (int iiCard = 0; iiCard < rstMachine.bay(ii).numberOfAdapterCards(); iiCard++)
            {
                rsAdapterCard acBuff = rstMachine.bay(ii).adapterCard(iiCard);
                for (int iiPort = 0; iiPort < acBuff.numberOfPorts(); iiPort++)
                {
                    if (acBuff.port(iiPort).strPortName.equals(strName))
                    {
                        return acBuff.port(iiPort);
                    }
                }
            }
        }
        return null;
    }
    static rsLogicalSubSystem findLss(rsTorrivo rstMachine, int iAddr)
    {
        for (int ii = 0; ii < rstMachine.numberOfLSSs(); ii++)
        {
            if (rstMachine.lss(ii).iAddrLSS == iAddr)
            {
                return rstMachine.lss(ii);
            }
        }
        return null;
    }
    static rsLogicalVolume findVolume(rsTorrivo rstMachine, int iLss, int iVolume)
    {
        rsLogicalSubSystem lssBuff = findLss(rstMachine, iLss);
        for (int ii = 0; lssBuff != null && ii < lssBuff.numberOfVolumes(); ii++)
        {
            if (lssBuff.volume(ii).iVolumeNumber == iVolume)
            {
                return lssBuff.volume(ii);
            }
        }
        return null;
    }

    /*
     * a volume as "lss/volume"
     */

    static String volumeName(rsLogicalVolume lvVolume)
    {
        return lvVolume.rankOwner.lssOwner.iAddrLSS + "/" + lvVolume.iVolumeNumber;
    }

    private rsLogicalSubSystem lss(String strAddr) throws ParseException
    {
        rsLogicalSubSystem lssBuff = findLss(rstMachine, Integer.parseInt(strAddr.trim()));
        if (lssBuff == null)
        {
            throw new ParseException("no lss " + strAddr, 0);
        }
        return lssBuff;
    }
    private rsLogicalVolume volume(String strName) throws ParseException
    {
        int iSlash = strName.indexOf('/');
        rsLogicalVolume lvBuff = (iSlash < 0 ? null :
            findVolume(rstMachine, Integer.parseInt(strName.substring(0, iSlash).trim()),
                       Integer.parseInt(strName.substring(iSlash + 1).trim())));
        if (lvBuff == null)
        {
            throw new ParseException("no volume " + strName, 0);
        }
        return lvBuff;
    }
    private rsPort port(String strName) throws ParseException
    {
        rsPort rpBuff = findPort(rstMachine, strName);
        if (rpBuff == null)
        {
            throw new ParseException("no port " + strName, 0);
        }
        return rpBuff;
    }

    /*
     * an interface of a host: a port, "port/id" (SCSI id) or a volume set
     */

    private Object hostInterface(String strName) throws ParseException
    {
        int iSlash = strName.indexOf('/');
        if (iSlash >= 0)
        {
            rsPort rpBuff = port(strName.substring(0, iSlash));
            short sId = Short.parseShort(strName.substring(iSlash + 1).trim());
            for (int ii = 0; rpBuff instanceof rsScsiPort && ii < ((rsScsiPort)rpBuff).numberOfScsiIds(); ii++)
            {
                if (((rsScsiPort)rpBuff).scsiId(ii).sIdNumber == sId)
                {
                    return ((rsScsiPort)rpBuff).scsiId(ii);
                }
            }
            throw new ParseException("no SCSI id " + strName, 0);
        }
        for (int ii = 0; ii < rstMachine.numberOfVolumeSets(); ii++)
        {
            if (rstMachine.volumeSet(ii).strName.equals(strName))
            {
                return rstMachine.volumeSet(ii);
            }
        }
        return port(strName);
    }

    private static String required(Hashtable htRefs, String strKey) throws ParseException
    {
        if (htRefs.get(strKey) == null)
        {
            throw new ParseException("no " + strKey, 0);
        }
        return (String)htRefs.get(strKey);
    }

    //================================== table and field access

    static String[] kind(String strKind)
    {
        for (int ii = 0; ii < astrKinds.length; ii++)
        {
            if (astrKinds[ii][0].equals(strKind))
            {
                return astrKinds[ii];
            }
        }
        return null;
    }
    static String[] kindOf(Object obj)
    {
        for (int ii = 0; obj != null && ii < astrKinds.length; ii++)
        {
            if (obj.getClass().getName().equals("torrivo.info." + astrKinds[ii][1]))
            {
                return astrKinds[ii];
            }
        }
        return null;
    }

    /*
     * the field path of a key, null if the kind has no such key
     */

    private static String fieldOf(String strKeys, String strKey)
    {
        StringTokenizer stKeys = new StringTokenizer(strKeys);
        while (stKeys.hasMoreTokens())
        {
            String strBuff = stKeys.nextToken();
            if (strBuff.startsWith(strKey + "="))
            {
                return strBuff.substring(strKey.length() + 1);
            }
        }
        return null;
    }

    /*
     * a new object of a kind, its text fields empty, its nested objects
     * created
     */

    private static Object newObject(String[] astrKind)
    {
        Object objNew;
        try
        {
            if (astrKind[1].equals("rsErrorPager"))
            {
                objNew = new rsErrorPager((short)0, "", "", "", "", false);
            }
            else
            {
                objNew = Class.forName("torrivo.info." + astrKind[1]).getDeclaredConstructor().newInstance();
            }
            StringTokenizer stKeys = new StringTokenizer(astrKind[5]);
            while (stKeys.hasMoreTokens())
            {
                String strPath = stKeys.nextToken();
                Object[] aobjTarget = target(objNew, strPath.substring(strPath.indexOf('=') + 1));
                Field fldBuff = (Field)aobjTarget[1];
                if (fldBuff.getType() == String.class && fldBuff.get(aobjTarget[0]) == null)
                {
                    fldBuff.set(aobjTarget[0], "");
                }
            }
        }
        catch (Exception ex)
        {
            throw new IllegalStateException(ex.toString());
        }
        return objNew;
    }

    /*
     * the object and field a path (field.field...) names; nested objects
     * that are missing are created
     */

    private static Object[] target(Object obj, String strPath) throws Exception
    {
        int iDot = strPath.indexOf('.');
        while (iDot >= 0)
        {
            Field fldBuff = field(obj.getClass(), strPath.substring(0, iDot));
            if (fldBuff.get(obj) == null)
            {
                fldBuff.set(obj, fldBuff.getType().getDeclaredConstructor().newInstance());
            }
            obj = fldBuff.get(obj);
            strPath = strPath.substring(iDot + 1);
            iDot = strPath.indexOf('.');
        }
        return new Object[] {obj, field(obj.getClass(), strPath)};
    }

    static Field field(Class clsObj, String strName)
    {
        Field fldBuff = fieldOrNull(clsObj, strName);
        if (fldBuff == null)
        {
            throw new IllegalStateException("no field " + strName + " in " + clsObj.getName());
        }
        return fldBuff;
    }
    private static Field fieldOrNull(Class clsObj, String strName)
    {
        for (Class clsBuff = clsObj; clsBuff != null; clsBuff = clsBuff.getSuperclass())
        {
            try
            {
                return clsBuff.getDeclaredField(strName);
            }
            catch (NoSuchFieldException nsfe)
            {
            }
        }
        return null;
    }

    private static Object get(Object obj, Field fldBuff)
    {
        try
        {
            return fldBuff.get(obj);
        }
        catch (IllegalAccessException iae)
        {
            throw new IllegalStateException(iae.toString());
        }
    }

    /*
     * set a field from its text: numbers, yes/no, one character, a date
     */

    private static void setValue(Object obj, String strPath, String strValue) throws ParseException
    {
        try
        {
            Object[] aobjTarget = target(obj, strPath);
            Field fldBuff = (Field)aobjTarget[1];
            Class clsType = fldBuff.getType();
            obj = aobjTarget[0];

            if (clsType == String.class)
            {
                fldBuff.set(obj, strValue);
            }
            else if (clsType == Short.TYPE)
            {
                fldBuff.setShort(obj, Short.parseShort(strValue));
            }
            else if (clsType == Integer.TYPE)
            {
                fldBuff.setInt(obj, Integer.parseInt(strValue));
            }
            else if (clsType == Long.TYPE)
            {
                fldBuff.setLong(obj, Long.parseLong(strValue));
            }
            else if (clsType == Double.TYPE)
            {
                fldBuff.setDouble(obj, Double.parseDouble(strValue));
            }
            else if (clsType == Character.TYPE && strValue.length() == 1)
            {
                fldBuff.setChar(obj, strValue.charAt(0));
            }
            else if (clsType == Boolean.TYPE && (strValue.equals("yes") || strValue.equals("no")))
            {
                fldBuff.setBoolean(obj, strValue.equals("yes"));
            }
            else if (clsType == rsSimpleDate.class)
            {
                fldBuff.set(obj, new rsSimpleDate(new SimpleDateFormat(DATE_FORMAT).parse(strValue)));
            }
            else
            {
                throw new ParseException("bad value " + strValue, 0);
            }
        }
        catch (ParseException pe)
        {
            throw new ParseException(pe.getMessage().startsWith("bad") ? pe.getMessage() :
                                     "bad date " + strValue, 0);
        }
        catch (NumberFormatException nfe)
        {
            throw new ParseException("bad number " + strValue, 0);
        }
        catch (Exception ex)
        {
            throw new IllegalStateException(ex.toString());
        }
    }

    /*
     * a field as text, null for an empty text
     */

    private static String getValue(Object obj, String strPath)
    {
        Object objValue;
        try
        {
            Object[] aobjTarget = target(obj, strPath);
            objValue = ((Field)aobjTarget[1]).get(aobjTarget[0]);
        }
        catch (Exception ex)
        {
            throw new IllegalStateException(ex.toString());
        }
        if (objValue instanceof Boolean)
        {
            return (((Boolean)objValue).booleanValue() ? "yes" : "no");
        }
        if (objValue instanceof rsSimpleDate)
        {
            return new SimpleDateFormat(DATE_FORMAT).format(((rsSimpleDate)objValue).asDate());
        }
        return (objValue == null || objValue.toString().length() == 0 ? null : objValue.toString());
    }
}
