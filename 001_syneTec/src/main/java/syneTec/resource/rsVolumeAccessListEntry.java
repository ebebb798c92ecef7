package syneTec.resource;

import syneTec.rsStorServices;

import torrivo.info.rsHostData;
import torrivo.info.rsLogicalVolume;
import torrivo.info.rsScsiPort;
import torrivo.info.rsVPD;

/**
 * Pairs one logical volume with the host and SCSI port through which it is reached, plus its VPD.
 * All references are stored as given and never replaced.
 */
public class 
rsVolumeAccessListEntry {
    
    private rsVPD vpd;
    private rsLogicalVolume lvMain;
    private rsHostData hdHost;
    /**
     * This is the Communication Channel that this volume is accesible
     * as a LUN.
     */
    private rsScsiPort scpPort;
    private rsStorServices sts;

    /**
     * No argument is checked. A null is stored and later returned as is.
     */
    public rsVolumeAccessListEntry(rsVPD vpd, rsLogicalVolume lv, rsHostData hd,rsScsiPort scpPort, rsStorServices sts) {

        this.vpd = vpd;
        this.lvMain = lv;
        this.hdHost = hd;

        this.scpPort = scpPort;

        this.sts = sts;
    }

     /*
     * Return the logical volume held by this entry
     */
    public rsLogicalVolume getLogicalVolume(){
        return this.lvMain;
    }

    public rsVPD getVPD(){
        return this.vpd;
    }

    public rsHostData getHostData(){
        return this.hdHost;
    }

    /**
     * Returns the Communication Channel through which the relevant Logical Volume
     * is accessible as a LUN.
     */
    public rsScsiPort getScsiPort(){
        return this.scpPort;
    }


}
