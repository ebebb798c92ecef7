/*
 * Holds one logical volume's description: device id, extent and operational status codes, block
 * size and count, data organization, volume space, LSS id and storage unit id. It is built either
 * from plain values or from a volume list entry. For a list entry, the format status, volume type
 * and track format pick codes from the constants declared below. The value constructor leaves
 * lssID, strEssID and mVolumeUdid null and mFormatStatus at 0, so those getters return nothing
 * useful for such objects.
 */
package syneTec.services;

import syneTec.resource.rsVolumeListEntry;
import syneTec.rsStorServices;

import torrivo.info.rsLogicalSubSystem;
import torrivo.info.rsLogicalVolume;
import torrivo.info.rsLogicalVolumeCkd;

/**
 * Represents a volume
 *
 */
public class SEAVolume {

    /**
     * Extent status codes stored in mExtentStatus; the list-entry constructor only sets EXT_NONE,
     * EXT_BROKEN or EXT_PROTECTION_DISABLED.
     */
    public static final int EXT_NONE = 2,
    EXT_BROKEN = 3,
    EXT_DATA_LOST = 4,
    EXT_PROTECTION_DISABLED = 9,
    EXT_SPARE_IN_USE = 13,
    EXT_IN_BAND_ACCESS_GRANTED = 15;
    public static final int OP_OK = 2,
    OP_ERROR = 6;
    /**
     * Data organization codes; ORG_FB also stays in place for count-key-data volumes whose track
     * format matches neither constant below.
     */
    public static final int ORG_3390 = 4,
    ORG_3380 = 3,
    ORG_FB = 2,
    ORG_AS400 = 1,
    ORG_AS400U = 0; // UNPROTECTED AS400
    /**
     * Compared against owner().trackFormat() to tell 3380 from 3390 count-key-data layouts.
     */
    public static final int TRACK_FORMAT_3380 = 1,
    TRACK_FORMAT_3390 = 2;
    /**
     * These fields are public and mutable, and the getters return them as they stand.
     */
    public String mDeviceID;
    public String mVolumeUdid;
    public int mExtentStatus;
    public int mOperationalStatus;
    public long mBlockSize;
    public long mNumberOfBlocks;
    public int mFormatStatus;
    public int mDataOrganization;
    public String mVolumeSpaceNumber;
    private String lssID;
    private String strEssID;

    public SEAVolume(
	    String deviceID,
	    int extentStatus,
	    int operationalStatus,
	    long blockSize,
	    long numberOfBlocks,
	    int dataOrganization,
	    String volumeSpaceNumber) {
	mDeviceID = deviceID;
	mExtentStatus = extentStatus;
	mOperationalStatus = operationalStatus;
	mBlockSize = blockSize;
	mNumberOfBlocks = numberOfBlocks;
	mDataOrganization = dataOrganization;
	mVolumeSpaceNumber = volumeSpaceNumber;
    }

    /**
     * Create from a wrapper
     *
     * @param wrapper
     */
    public SEAVolume(rsVolumeListEntry wrapper) {
	rsLogicalSubSystem lss = wrapper.getLogicalSubSystem();

	rsLogicalVolume volume = wrapper.getLogicalVolume();

	wrapper.getVPD();

	lssID = (rsStorServices.mapLssToId(lss));

	String devId = wrapper.getDeviceID();
	// Defaults describe a healthy fixed-block volume until the checks below override them.
	int extent = EXT_NONE,
		operational = OP_OK,
		org = ORG_FB;
	long sectSize = 0,
		sectNum = 0;
	// The volume space id with its first two characters dropped; an id shorter than two characters
	// throws.
	String volSpaceNum = (rsStorServices.mapVolSpaceToId(volume.
		owner())).substring(2);

	// Format status 5 or 7 marks the volume broken with an error state and skips the protection
	// check. Any other status keeps OP_OK and downgrades the extent to EXT_PROTECTION_DISABLED
	// only when the volume is unprotected.
	switch (volume.formatStatus()) {
	    case 5:
	    case 7: {
		extent = EXT_BROKEN;
		operational = OP_ERROR;
		break;
	    }
	    default: {
		if (!volume.volumeProtected()) {
		    extent = EXT_PROTECTION_DISABLED;
		}
	    }
	}
	// Type id 0 is fixed block with 512-byte sectors, and type id 1 is AS400 with 520-byte
	// sectors. Any other type uses 524 and stores a cylinder count, not a sector count, in
	// mNumberOfBlocks.
	if (volume.volumeType().typeId() == 0) {
	    org = ORG_FB;
	    sectSize = 512;
	    sectNum = volume.volumeSize().sectors();
	} else {
	    if (volume.volumeType().typeId() == 1) {
		if (wrapper.getLogicalVolume().volumeProtected()) {
		    org = ORG_AS400;
		} else {
		    org = ORG_AS400U;
		}
		sectSize = 520;
		sectNum = volume.volumeSize().sectors();
	    } else {
		// If the track format is neither 3380 nor 3390, org keeps ORG_FB, which later sends the
		// UDID down the plain branch.
		if (wrapper.getLogicalVolume().owner().trackFormat()
			== TRACK_FORMAT_3380) {
		    org = ORG_3380;
		} else {
		    if (wrapper.getLogicalVolume().
			    owner().trackFormat() == TRACK_FORMAT_3390) {
			org = ORG_3390;
		    }
		}
		sectSize = 524;
		sectNum = volume.volumeSize().
			cylinders();
	    }
	}

	mDeviceID = devId;
	mExtentStatus = extent;
	mOperationalStatus = operational;
	mBlockSize = sectSize;
	mNumberOfBlocks = sectNum;
	mDataOrganization = org;
	mVolumeSpaceNumber = volSpaceNum;
	mFormatStatus = volume.formatStatus();

	// For fixed-block and AS400 volumes the raw UDID is kept. Otherwise the volume must be an
	// rsLogicalVolumeCkd, or the cast throws ClassCastException, and its volser is appended after
	// " / ".
	if ((org == ORG_AS400) || (org == ORG_AS400U) || (org == ORG_FB)) {
	    mVolumeUdid = volume.volumeUdid();
	} else {
	    mVolumeUdid = (new StringBuffer()).append(volume.volumeUdid()).
		    append(" / ").append(((rsLogicalVolumeCkd) volume).
		    ckdVolsn()).toString();
	}

	// The storage unit id is the machine type, a dot, and the serial after its first hyphen. For
	// example, "75-ABC12" gives "ABC12". With no hyphen, indexOf returns -1 and the whole serial
	// is kept.
	String sn = wrapper.getVPD().serialNumber();
	strEssID = (new StringBuffer()).append(wrapper.getVPD().machineType()).
		append(".").append(sn.substring(sn.indexOf("-") + 1)).toString();
    }

    public String getDeviceID() {
	return mDeviceID;
    }

    public int getExtentStatus() {
	return mExtentStatus;
    }

    public int getOperationalStatus() {
	return mOperationalStatus;
    }

    public long getBlockSize() {
	return mBlockSize;
    }

    public long getNumberOfBlocks() {
	return mNumberOfBlocks;
    }

    public int getDataOrganization() {
	return mDataOrganization;
    }

    public String getVolumeSpaceNumber() {
	return mVolumeSpaceNumber;
    }

    public int getFormatStatus() {
	return mFormatStatus;
    }

    public String getVolumeUdid() {
	return mVolumeUdid;
    }

    public String getESSID() {
	return strEssID;
    }

    public String getLssID() {
	return lssID;
    }

    public String toString() {
	StringBuffer b = new StringBuffer("Volume: ");
	b.append((new StringBuffer(" deviceID=")).append(mDeviceID).toString());
	b.append((new StringBuffer(" extentStatus=")).
		append(mExtentStatus).toString());
	b.append((new StringBuffer(" operationalStatus=")).
		append(mOperationalStatus).toString());
	b.append((new StringBuffer(" blockSize=")).append(mBlockSize).
		toString());
	b.append((new StringBuffer(" numberOfBlocks=")).
		append(mNumberOfBlocks).toString());
	b.append((new StringBuffer(" dataOrganization=")).
		append(mDataOrganization).toString());
	b.append((new StringBuffer(" volumeSpaceNumber=")).
		append(mVolumeSpaceNumber).toString());
	b.append((new StringBuffer(" lss ")).append(lssID).toString());
	b.append((new StringBuffer(" formatStatus=")).
		append(mFormatStatus).toString());

	return b.toString();
    }
}
