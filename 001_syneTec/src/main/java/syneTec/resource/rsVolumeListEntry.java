/*
 * Caches one logical volume with its logical subsystem, VPD record and storage services reference,
 * and derives a device identifier from the subsystem's logical address and the volume number. The
 * identifier is built once in the constructor, so getDeviceID returns it without converting again.
 * toString dumps volume and subsystem fields for diagnostics, reporting size in gigabytes or
 * cylinders depending on volume type.
 */
package syneTec.resource;

import syneTec.rsStorServices;

import torrivo.info.rsLogicalSubSystem;
import torrivo.info.rsLogicalVolume;
import torrivo.info.rsVPD;

public class rsVolumeListEntry {

    private rsVPD vpd;
    private rsLogicalVolume lvMain;
    private rsStorServices sts;
    private rsLogicalSubSystem lss; //to obtain read only logical ess volume number
    /**
     * This is the identifier of the Logical Volume
     */
    private String deviceID;

    public rsVolumeListEntry(rsVPD vpd, rsLogicalVolume lv, rsStorServices sts, rsLogicalSubSystem lss) {

        this.vpd = vpd;
        this.lvMain = lv;
        this.sts = sts;
        // lss must be assigned before the identifier below is built, because that step reads
        // this.lss; a null subsystem throws NullPointerException there. The identifier is the
        // converted logical address followed by the converted volume number.
        this.lss = lss;

        // Compute the identifier once, at construction
        this.deviceID =
            rsStorServices.convertHString(this.lss.logicalAddress()) +
            rsStorServices.convertHString(lv.volumeNumber());
		
    }

     
    public rsVPD getVPD(){
        return this.vpd;
    }

    public rsLogicalVolume getLogicalVolume(){
        return this.lvMain;
    }

    public rsLogicalSubSystem getLogicalSubSystem(){
        return this.lss;
    }

    /*
     * Returns the identifier (of Logical Volume)
     */
    public String getDeviceID(){
        return this.deviceID;
    }

    public String toString() {

	    // The dump is one string in which newline characters separate the volume, size and
	    // subsystem sections.
	    StringBuffer buffer = new StringBuffer("[Volume : ");
	    buffer.append( deviceID ); 

	    buffer.append("\n volumeNumber = ").append(lvMain.volumeNumber());
	    buffer.append(" lunSerialNumber = ").append(lvMain.lunSerialNumber());
	    buffer.append(" volumeUdid = ").append(lvMain.volumeUdid());
	    buffer.append(" lunSerialString = " ).append(lvMain.lunSerialString());

	    // Volume types with typeId 0 or 1 report size in gigabytes; any other typeId reports
	    // cylinders, and the unit label appended matches the branch taken.
	    if (lvMain.volumeType().typeId()== 1 || lvMain.volumeType().typeId() == 0){
		buffer.append(" volumeSize = ").append(lvMain.volumeSize().gigaBytes());
		buffer.append(" GB");
	    }else{
		buffer.append(" volumeSize = ").append(lvMain.volumeSize().cylinders());
		buffer.append(" cylinders");
	    }

	    buffer.append("\n volumeProtected = ").append(lvMain.volumeProtected());
	    buffer.append(" volumeType = ").append(lvMain.volumeType());
	    buffer.append(" numberOfLuns = ").append(lvMain.numberOfLuns());
	    buffer.append(" numberOfVolumeSets = ").append(lvMain.numberOfVolumeSets());
	    buffer.append(" formatStatus = ").append(lvMain.formatStatus());
	    buffer.append(" formatPercent = ").append(lvMain.formatPercent());

	    buffer.append("\n LSS: ");
	    buffer.append(" logicalAddress = ").append(lss.logicalAddress());
	    buffer.append(" numberOfLogicalRanks = ").append(lss.numberOfLogicalRanks());
	    buffer.append(" numberOfExtents = ").append(lss.numberOfExtents());
	    buffer.append(" numberOfLogicalRanks").append(lss.numberOfLogicalRanks());
	    buffer.append(" numberOfLogicalRanks").append(lss.numberOfLogicalRanks());
	    buffer.append("]");

	    return buffer.toString();
    }



}
