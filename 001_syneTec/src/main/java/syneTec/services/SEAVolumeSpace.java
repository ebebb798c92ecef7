/*
 * Summarizes one rank as a volume space. It records the name and id, the ids of its volumes, a
 * redundancy label, capacity and free space in gigabytes, a disk group label, the owning LSS, a
 * status label with its raw code, and the storage unit id. Text labels come from
 * rsSeaUtility.getMsg keys, and "VS_UNKNWN" covers unmatched codes and a missing disk group.
 * Everything is computed once in the constructor.
 */
package syneTec.services;

import syneTec.resource.rsVolumeSpaceListEntry;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import torrivo.info.rsDiskDriveModule;
import torrivo.info.rsDiskGroup;
import torrivo.info.rsDiskJbodGroup;
import torrivo.info.rsVolumeSize;
import torrivo.info.rsVolumeType;

/**
 * represents volume spaces
 */
public class SEAVolumeSpace {

    private String volSpaceName;
    private String redundancy;
    private double capacity;
    private double freeSpace;
    private int format;
    private String diskGroup;
    private int vols;
    private String lss;
    private String status;
    private short opStatus;
    private int vsID;
    private String strEssID;
    private String[] volIds;

    public SEAVolumeSpace(rsVolumeSpaceListEntry wrapper) {
	volSpaceName = (wrapper.getVolumeSpaceName());
	format = wrapper.getRank().trackFormat();
	vsID = wrapper.getVolumeSpaceID();
	vols = wrapper.getRank().numberOfVolumes();

	// With no volumes the array is never created, so getVolIds returns null rather than an empty
	// array.
	if (vols > 0) {
	    volIds = new String[vols];
	}
	for (int i = 0; i < vols; i++) {
	    volIds[i] = (rsStorServices.
		    mapVolumeToId(wrapper.getRank().volume(i)));
	}

	// parse redundancy

	switch (wrapper.getRank().rankType()) {
	    // Rank types 1, 2 and 3 map to the RAID5, JBOD and RAID10 message keys.
	    case 1:
		redundancy = rsSeaUtility.getMsg("VS_RAID5");
		break;
	    case 2:
		redundancy = rsSeaUtility.getMsg("VS_JBOD");
		break;
	    case 3:
		redundancy = rsSeaUtility.getMsg("VS_RAID10");
		break;
	    default:
		redundancy = rsSeaUtility.getMsg("VS_UNKNWN");
		break;
	}

	capacity = (wrapper.getRank().capacity()).gigaBytes();
	// Free space is converted to user-data sectors using the array width and a double-wide flag.
	// The flag is false when the rank has no disk group. The sectors are then wrapped in an
	// rsVolumeSize with a fresh rsVolumeType to obtain gigabytes.
	long sectors = (wrapper.getRank().freeSpace()).
		userdataSectors(wrapper.getRank().getArrayWidth(),
		wrapper.getRank().diskGroup() != null
		&& wrapper.getRank().diskGroup().isDoubleWide());
	rsVolumeSize size = new rsVolumeSize(sectors, new rsVolumeType());
	freeSpace = size.gigaBytes();

	// parse disk group
	rsDiskGroup group = wrapper.getRank().diskGroup();
	rsDiskDriveModule ddm = null;
	if (group == null) {
	    diskGroup = rsSeaUtility.getMsg("VS_UNKNWN");
	} else {
	    diskGroup = rsStorServices.mapDiskGroupToId(group);
	    // For a JBOD group, the label gets "-" and the id of the drive module at the rank's disk
	    // number, giving "<group>-<ddm>".
	    if (group instanceof rsDiskJbodGroup) {
		ddm = ((rsDiskJbodGroup) group).
			item(wrapper.getRank().diskNumber()).ddm();
		diskGroup = (new StringBuffer()).append(diskGroup).append("-").
			append(rsStorServices.mapDdmToId(ddm)).toString();
	    }
	}
	// The LSS label comes from the logical address of the rank's owner, passed through
	// convertHString.
	lss = rsStorServices.
		convertHString((wrapper.getRank().owner().logicalAddress()));

	// parse status
	switch (wrapper.getRank().status()) {
	    // Status codes 1 to 5 pick their message keys; any other code gets the unknown label.
	    case 1:
		status = rsSeaUtility.getMsg("VS_FAILD");
		break;
	    case 2:
		status = rsSeaUtility.getMsg("VS_GOOD");
		break;
	    case 3:
		status = rsSeaUtility.getMsg("VS_DEGR");
		break;
	    case 4:
		status = rsSeaUtility.getMsg("VS_EXP");
		break;
	    case 5:
		status = rsSeaUtility.getMsg("VS_REBLD");
		break;
	    default:
		status = rsSeaUtility.getMsg("VS_UNKNWN");
		break;
	}
	// The raw status is kept beside the label so callers can test the numeric code.
	opStatus = wrapper.getRank().status();

	// Same storage unit id rule as in SEAVolume: machine type, a dot, and the serial after its
	// first hyphen.
	String sn = wrapper.getVPD().serialNumber();
	strEssID = (new StringBuffer()).append(wrapper.getVPD().machineType()).
		append(".").append(sn.substring(sn.indexOf("-") + 1)).toString();
    }

    public String[] getVolIds() {
	return volIds;
    }

    public String getVolSpaceName() {
	return volSpaceName;
    }

    public String getEssID() {
	return strEssID;
    }

    public int getVolSpaceID() {
	return vsID;
    }

    public String getRedundancy() {
	return redundancy;
    }

    public double getCapacity() {
	return capacity;
    }

    public double getFreeSpace() {
	return freeSpace;
    }

    public int getFormat() {
	return format;
    }

    public String getDiskGroup() {
	return diskGroup;
    }

    public int getNumberOfVolumes() {
	return vols;
    }

    public String getLSS() {
	return lss;
    }

    public String getStringStatus() {
	return status;
    }

    public short getOperationalStatus() {
	return opStatus;
    }

    /**
     * Leaves out the volume space id, volume ids, raw status and storage unit id.
     */
    public String toString() {
	StringBuffer b = new StringBuffer("Volume Space: ");
	b.append((new StringBuffer(" VS=")).append(volSpaceName).toString());
	b.append((new StringBuffer(" Redundancy=")).append(redundancy).toString());
	b.append((new StringBuffer(" Cap (GB)=")).append(capacity).toString());
	b.append((new StringBuffer(" Free(GB)=")).append(freeSpace).toString());
	b.append((new StringBuffer(" Format=")).append(format).toString());
	b.append((new StringBuffer(" BasedOn =")).append(diskGroup).toString());
	b.append((new StringBuffer(" Vols=")).append(vols).toString());
	b.append((new StringBuffer(" LSS=")).append(lss).toString());
	b.append((new StringBuffer(" Status=")).append(status).toString());
	return b.toString();
    }
}
