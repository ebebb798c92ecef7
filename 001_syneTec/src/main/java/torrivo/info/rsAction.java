package torrivo.info;

import java.io.Serializable;

/**
 *	One entry of the action list of rsTorrivo: a change of the machine
 *	configuration that a client queued and the information server
 *	applies (rsTorrivoNative.setInfoObjects). The server writes the
 *	result (0 = ok) and, where the action creates something, the
 *	return object into the entry; the client reads them back through
 *	rsTorrivo.actionResult(i) and rsTorrivo.returnObject(i).
 *
 *	Action codes and their arguments (aobjArgs, in this order; short,
 *	int and boolean arguments as Short, Integer and Boolean; Vector
 *	arguments as a copy in an rsInfoVector):
 *
 *	 1 ADD_HOST            String name, Short hostType, Short capability,
 *	                       String wwpn, String hostname, String description,
 *	                       ports (rsPort)
 *	 2 MODIFY_HOST         rsHostData, String name, Short hostType, String wwpn,
 *	                       String hostname, String description, ports (rsFCPort)
 *	                       or null = ports unchanged
 *	 3 REMOVE_HOST         String name
 *	 4 ADD_VOLUME_SET      String name, Short type, Boolean public
 *	 5 ASSIGN_VOLUME_SET   rsVolumeSet or null, Integer volume set handle,
 *	                       rsHostData or null, Integer host handle
 *	 6 EXTEND_VOLUME_SET   rsVolumeSet or null, Integer volume set handle,
 *	                       volumes (rsLogicalVolume), Object as passed (null)
 *	 7 REDUCE_VOLUME_SET   rsVolumeSet, volumes (rsLogicalVolume)
 *	 8 REMOVE_VOLUME_SET   rsVolumeSet
 *	 9 MODIFY_VOLUME       rsLogicalVolume, String label
 *	10 MODIFY_FC_PORT      rsFCPort, Short topology, Short protocol
 *	11 ADD_DISK_GROUP      rsDiskGroup
 *	12 REMOVE_DISK_GROUP   rsDiskGroup
 *	13 DEFINE_RANK         rsDiskGroup, Short disk index (-1 = whole group),
 *	                       rsControlUnit, Short track format, rsVolumeType
 *	                       interleaved, Short storage type; fixed block:
 *	                       control unit and volume type null, track format
 *	                       rsLogicalRank.track_fb
 *	14 MODIFY_RANK         rsDiskGroup, old ranks (rsLogicalRank), disk
 *	                       indexes (Short), rsControlUnit, track formats
 *	                       (Short), rsVolumeType interleaved, Short storage
 *	                       type; fixed block: control unit, track formats
 *	                       and volume type null
 *	15 REMOVE_RANK         rsLogicalRank
 *	16 REMOVE_SCSI_LUN     rsScsiLun
 *	17 ADD_PAGER           rsErrorPager
 *	18 REMOVE_PAGER        rsErrorPager
 *	19 MODIFY_PAGER        Integer maximum pages per problem
 *	20 SEND_TEST_PAGES     -
 *	21 MODIFY_SNMP_CONFIG  rsSnmpConfig
 *	22 ADD_SNMP_TRAP       String trap destination
 *	23 REMOVE_SNMP_TRAP    String trap destination
 *	24 SEND_TEST_TRAPS     -
 *	25 MODIFY_REMOTE_SERVICE  Boolean call home, Boolean remote service,
 *	                       String callback password
 *	26 ADD_STATS_CONFIG    rsStatsConfig
 *	27 MODIFY_STATS_CONFIG rsStatsConfig
 *	28 REMOVE_STATS_CONFIG rsStatsConfig
 *	29 SET_FUNCTION_STATUS Integer function (26 = 64K cylinder volumes),
 *	                       Boolean enabled
 *	30 ADD_VOLUME          rsLogicalRank, rsVolumeSize, Boolean protected;
 *	                       the return object is the Integer lss*256+volume
 *	                       of the created volume
 *
 *	A handle is the index in the action list of the ADD_HOST or
 *	ADD_VOLUME_SET entry that creates the object; actions run in list
 *	order, so the server finds the object in that entry's return
 *	object.
 *
 *	Codes 1-16, 29 and 30 change the storage configuration and need the
 *	configuration authority level, codes 17-28 change problem
 *	notification, remote service and statistics settings and need the
 *	operation level (see authLevel()).
 ************************************************************************/

class rsAction implements Serializable
{
    //================================== action codes

    static final int ADD_HOST = 1;
    static final int MODIFY_HOST = 2;
    static final int REMOVE_HOST = 3;
    static final int ADD_VOLUME_SET = 4;
    static final int ASSIGN_VOLUME_SET = 5;
    static final int EXTEND_VOLUME_SET = 6;
    static final int REDUCE_VOLUME_SET = 7;
    static final int REMOVE_VOLUME_SET = 8;
    static final int MODIFY_VOLUME = 9;
    static final int MODIFY_FC_PORT = 10;
    static final int ADD_DISK_GROUP = 11;
    static final int REMOVE_DISK_GROUP = 12;
    static final int DEFINE_RANK = 13;
    static final int MODIFY_RANK = 14;
    static final int REMOVE_RANK = 15;
    static final int REMOVE_SCSI_LUN = 16;
    static final int ADD_PAGER = 17;
    static final int REMOVE_PAGER = 18;
    static final int MODIFY_PAGER = 19;
    static final int SEND_TEST_PAGES = 20;
    static final int MODIFY_SNMP_CONFIG = 21;
    static final int ADD_SNMP_TRAP = 22;
    static final int REMOVE_SNMP_TRAP = 23;
    static final int SEND_TEST_TRAPS = 24;
    static final int MODIFY_REMOTE_SERVICE = 25;
    static final int ADD_STATS_CONFIG = 26;
    static final int MODIFY_STATS_CONFIG = 27;
    static final int REMOVE_STATS_CONFIG = 28;
    static final int SET_FUNCTION_STATUS = 29;
    static final int ADD_VOLUME = 30;

    /** result of an action the server has not performed (yet) */
    static final int NOT_DONE = -1;

    //================================== authority levels (request auth bits)

    static final int AUTH_VIEW = 0;
    static final int AUTH_CONFIG = 4;
    static final int AUTH_OPERATION = 16;

    //================================== data members

    int iCode;
    Object[] aobjArgs;
    int iResult;
    Object objReturn;

    rsAction(int iCode, Object[] aobjArgs)
    {
        this.iCode = iCode;
        this.aobjArgs = aobjArgs;
        iResult = NOT_DONE;
        objReturn = null;
    }

    /**
        get the authority level this action needs
    **/

    final int authLevel()
    {
        if (iCode >= ADD_PAGER && iCode <= REMOVE_STATS_CONFIG)
        {
            return AUTH_OPERATION;
        }
        return AUTH_CONFIG;
    }

    static final long serialVersionUID = 4316902273519604816L;
}
