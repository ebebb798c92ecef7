/*
 * Resolves how one logical volume is presented to hosts: its mapped id, a hexadecimal LUN, its
 * size in gigabytes, and the WWPN and display name of the host. The LUN is looked up through the
 * SCSI port when the entry has one, else through the host's volume sets. With neither, the LUN is
 * empty. All values are fixed in the constructor and only read afterwards.
 */
package syneTec.services;

import syneTec.resource.rsVolumeAccessListEntry;
import syneTec.rsStorServices;

import torrivo.info.rsVolumeSet;

/**
 * Describes how a logical volume is accessed: its LUN, size and the host
 * that sees it.
 */
public class SEAVolumeAccess {

    private String volume;
    private String lun;
    private double size;
    private String initiator;
    private String host;

    public SEAVolumeAccess(rsVolumeAccessListEntry wrapper) {
	volume = (rsStorServices.mapVolumeToId(wrapper.
		getLogicalVolume()));

	// -1 means no LUN found yet; it also ends the host search loops below.
	int num = -1;

	// An empty string here makes lun non-null, so the hex formatting below is skipped.
	if ((wrapper.getScsiPort() == null) && (wrapper.getHostData()
		== null)) {
	    lun = "";
	} else if (wrapper.getScsiPort() != null) {
	    // LUN of the volume as seen through the given SCSI port
	    for (int j = (wrapper.getLogicalVolume().numberOfLuns() - 1);
		    j >= 0; j--) {
		// Ports are compared by reference. Scanning runs from the last LUN down, so the
		// highest-indexed match is taken.
		if (wrapper.getLogicalVolume().lun(j).owner().owner()
			== wrapper.getScsiPort()) {
		    num = wrapper.getLogicalVolume().lun(j).lunNumber();
		    break;
		}
	    }
	} else if (wrapper.getHostData() != null) {
	    // search the host's volume sets; the first match wins
	    rsVolumeSet vSet;
	    // Only interfaces that are rsVolumeSet are searched. For a set of type 0, 0x5000 is added
	    // to the LUN, so LUN 3 becomes 0x5003, printed as "5003".
	    for (int j = (wrapper.getHostData().numberOfInterfaces()
		    - 1); (num == -1) && (j >= 0); j--) {
		if (wrapper.getHostData().hostInterface(j)
			instanceof rsVolumeSet) {
		    vSet = (rsVolumeSet) wrapper.getHostData().hostInterface(j);
		    for (int v = (vSet.numberOfVolumes() - 1); (num == -1)
			    && (v >= 0); v--) {
			if (vSet.volume(v) == wrapper.getLogicalVolume()) {
			    num = vSet.lunNumber(v);
			    if (vSet.type() == 0) {
				num += 0x5000;
			    }
			}
		    }
		}
	    }

	}
	// Hex digits are left-padded to four characters, so 0x1a becomes "001a". Four or more digits
	// stay as they are. If no match was found, -1 becomes "ffffffff".
	if (lun == null) {
	    lun = Integer.toHexString(num);

	    switch (lun.length()) {
		case 1: {
		    lun = (new StringBuffer("000")).append(lun).toString();
		    break;
		}
		case 2: {
		    lun = (new StringBuffer("00")).append(lun).toString();
		    break;
		}
		case 3: {
		    lun = (new StringBuffer("0")).append(lun).toString();
		    break;
		}
	    }
	}

	size = (wrapper.getLogicalVolume()).volumeSize().gigaBytes();

	// Initiator and host come from host data even when the LUN was taken from the SCSI port;
	// without host data both are empty strings.
	if (wrapper.getHostData() != null) {
	    initiator = (wrapper.getHostData().wwpn());
	    host = (wrapper.getHostData().displayName());
	} else {
	    initiator = "";
	    host = "";
	}
    }

    public String getVolume() {
	return volume;
    }

    public String getLUN() {
	return lun;
    }

    public double getSize() {
	return size;
    }

    public String getInitiator() {
	return initiator;
    }

    public String getHostName() {
	return host;
    }

    public String toString() {
	StringBuffer b = new StringBuffer("Volume Access: ");
	b.append((new StringBuffer(" Volume=")).append(volume).toString());
	b.append((new StringBuffer(" LUN =")).append(lun).toString());
	b.append((new StringBuffer(" Size (GB) =")).append(size).toString());
	b.append((new StringBuffer(" Initiator =")).append(initiator).toString());
	b.append((new StringBuffer(" Host =")).append(host).toString());

	String str = b.toString();
	return str;
    }
}
