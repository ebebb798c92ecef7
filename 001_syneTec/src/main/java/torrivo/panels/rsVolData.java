package torrivo.panels;

import java.util.Vector;

import torrivo.info.rsDiskGroup;
import torrivo.info.rsHostData;
import torrivo.info.rsLogicalVolume;
import torrivo.info.rsScsiLun;
import torrivo.info.rsScsiPort;
import torrivo.info.rsVolumeSet;
import torrivo.tools.rsComparable;

/**
 * Class representing data for a volume item in a list.
 * It contains references to the volume (rsLogicalVolume) and assignment
 * target objects. This is a rsComparable so that it can be sorted.
 * Target assignment struct member is an Object.
 * Internally, the type will be one of:
 * <ul>
 * <li>null</li>
 * <li>rsScsiLun</li>
 * <li>rsHostData</li>
 * <li>Vector</li>
 * </ul>
 * <p>
 * This class is helper in sorting lists and operations with volume objects.
 *
 */
class rsVolData implements rsComparable {
    /**
     * A volume paired with its assignment. The assignment is null, an rsScsiLun, an rsHostData, or
     * a Vector.
     */
    rsLogicalVolume lvElement;
    Object objAssign;

    /**
     * Constructor.
     * @param lvVolume logical volume object (must not be null)
     * @param objAssign Assignment object
     * @exception IllegalArgumentException full message in string content
     */
    public rsVolData(rsLogicalVolume lvVolume, Object objAssign) throws IllegalArgumentException {
	this.lvElement = lvVolume;
	this.objAssign = objAssign;
	// The constructor throws before the object is usable, so lvElement is never null afterwards.
	if (this.lvElement == null)
	    throw new IllegalArgumentException("Invalid logical volume object (null)");
	if (this.objAssign != null) {
	    if ((!(this.objAssign instanceof rsScsiLun))
		    && (!(this.objAssign instanceof rsHostData)) && (!(this.objAssign instanceof Vector)))
		throw new IllegalArgumentException("Invalid assignment object ("
			+ this.objAssign.getClass().getName() + ")");
	}
    }

    /**
     * Get logical volume field.
     */
    public rsLogicalVolume volumeElement() {
	return lvElement;
    }

    /**
     * Get assignment field.
     */
    public Object assignmentElement() {
	return objAssign;
    }

    /**
     * Obtain the SSA adapter through the LV's disk group.
     * @return the SSA adapter slot number of the LV's disk group, or -1 if there is none
     */
    public short ssaAdapter() {
	rsDiskGroup rgDiskGroup = lvElement.owner().diskGroup();
	if (rgDiskGroup == null)
	    return -1;
	// The adapter is picked by the disk group's affinity.
	return rgDiskGroup.owner().owner(rgDiskGroup.affinity()).slot();
    }

    /**
     * Obtain the affinity of the disk group, or -1 if there is none
     */
    public short cluster() {
	rsDiskGroup rgDiskGroup = lvElement.owner().diskGroup();
	if (rgDiskGroup == null)
	    return -1;
	return rgDiskGroup.affinity();
    }

    /**
     * Obtain the loop indicator, or ' ' if there is no disk group
     */
    public char loop() {
	rsDiskGroup rgDiskGroup = lvElement.owner().diskGroup();
	if (rgDiskGroup == null)
	    return ' ';
	return rgDiskGroup.owner().loopIndicator();
    }

    /**
     * Obtain JBOD/RAID mode information
     */
    public boolean isJbod() {
	return lvElement.owner().isJbod();
    }

    /**
     * Obtain the rank type of the volume's owner.
     * @return the rank type
     */
    public final short rankType() {
	return lvElement.owner().rankType();
    }

    /**
     * Check the assignment field and return true if is is null.
     * @return true if null assignment
     */
    public boolean isUnassigned() {
	return (objAssign == null);
    }

    /**
     * Check the assignment field and return true if is is a SCSI lun
     * @return true if SCSI assignment
     */
    public boolean isScsi() {
	return (objAssign instanceof rsScsiLun);
    }

    /**
     * Get the bay for the recorded SCSI assignment object.
     * @return bay number or -1 is not set
     */
    public short bay() {
	short bay = -1;
	if (isScsi()) {
	    bay = ((rsScsiLun) objAssign).owner().owner().owner().owner().bayNumber();
	}
	return bay;
    }

    /**
     * Get the card for the recorded SCSI assignment object.
     * @return card number or -1 is not set
     */
    public short card() {
	short card = -1;
	if (isScsi()) {
	    card = ((rsScsiLun) objAssign).owner().owner().owner().slot();
	}
	return card;
    }

    /**
     * Get the port for the recorded SCSI assignment object.
     * @return port id or ' ' is not set
     */
    public char port() {
	char port = ' ';
	if (isScsi()) {
	    port = ((rsScsiLun) objAssign).owner().owner().portId();
	}
	return port;
    }

    /**
     * Get the SCSI id associated with this volume.
     * @return SCSI id, 0 for non-SCSI assignments, or -1 if not set
     */
    public short id() {
	// Returns -1 when unassigned, 0 for host or Vector assignments, and the SCSI id only for LUN
	// assignments.
	short id = -1;
	if (isScsi()) {
	    id = (short) ((rsScsiLun) objAssign).owner().idNumber();
	} else if (!isUnassigned()) {
	    id = 0;
	}
	return id;
    }

    /**
     * Get the LUN associated with this volume.
     * It is calculated using the volume set objects.
     * @return LUN number or -1 if no associated volume set found (or not set yet).
     */
    public short lun() {
	short lun = -1;
	rsVolumeSet vsSet = null;
	if (isScsi()) {
	    lun = ((rsScsiLun) objAssign).lunNumber();
	} else if (!isUnassigned()) {
	    if (objAssign instanceof rsHostData) {
		vsSet = ((rsHostData) objAssign).volumeSet();
	    } else { // vector; use the first host data
		// The Vector must be non-empty and its first element must be an rsHostData, or this
		// throws.
		vsSet = (((rsHostData) ((Vector) objAssign).elementAt(0)).volumeSet());
	    }
	    // step-by-step volume comparison
	    for (int i = vsSet.numberOfVolumes() - 1; (lun == -1) && (i >= 0); --i) {
		if (vsSet.volume(i) == lvElement)
		    lun = vsSet.lunNumber(i);
	    }
	}
	return lun;
    }

    /**
     * Check to see if the current volume is assigned to the given host.
     * @return true if given host is assigned to current assignment object.
     */
    public boolean isAssignedTo(rsHostData host) {
	boolean assigned = false;
	// assignment to a real host data object
	if (objAssign == host) {
	    assigned = true;
	} else if (objAssign instanceof Vector) {
	    // assignment to a Vector of host data objects
	    assigned = ((Vector) objAssign).contains(host);
	} else if (objAssign instanceof rsScsiLun) {
	    // assignment to SCSI lun
	    rsScsiPort portData = ((rsScsiLun) objAssign).owner().owner();
	    // Only initiator ids on the LUN's port count as assigned hosts.
	    for (int i = portData.numberOfScsiIds() - 1; !assigned && (i >= 0); --i) {
		if (portData.scsiId(i).isInitiatorId() && (portData.scsiId(i).host() == host))
		    assigned = true;
	    }
	}
	return assigned;
    }

    /**
     * Returns the names of the hosts associated with the assignment, comma separated
     */
    public String getHostNames() {
	String str = "";
	if (isScsi()) {
	    // get the data from the SCSI port
	    rsScsiPort portData = ((rsScsiLun) objAssign).owner().owner();
	    // The loop walks from the last index down, so names come out in reverse order, separated
	    // by ", ".
	    for (int i = portData.numberOfScsiIds() - 1; i >= 0; --i) {
		if (portData.scsiId(i).isInitiatorId()) {
		    if (str.length() > 0)
			str += ", ";
		    str += portData.scsiId(i).host().displayName();
		}
	    }
	} else if (objAssign instanceof rsHostData) {
	    str = ((rsHostData) objAssign).displayName();
	} else if (objAssign instanceof Vector) {
	    Vector vHosts = (Vector) objAssign;
	    // Elements that are not rsHostData are skipped.
	    for (int i = vHosts.size() - 1; i >= 0; --i) {
		// more than one host may be assigned
		if (vHosts.elementAt(i) instanceof rsHostData) {
		    // skip hosts with a negative sResId
		    if (((rsHostData) vHosts.elementAt(i)).sResId >= 0) {
			if (str.length() > 0)
			    str += ", ";
			str += ((rsHostData) vHosts.elementAt(i)).displayName();
		    }
		}
	    }
	}
	return str;
    }

    public boolean isAS400Host() {
	return ((volumeElement().volumeType().typeId() == 1) && (volumeElement().numberOfLuns() > 0));
    }

    public int compareTo(Object o) {
	// Sorts by the volume's LUN serial number. o must be an rsVolData, or a ClassCastException
	// follows.
	return (lvElement.lunSerialNumber().compareTo(((rsVolData) o).lvElement.lunSerialNumber()));
    }
}
