package syneTec.resource;

import syneTec.rsStorServices;

import torrivo.info.rsDiskGroup;
import torrivo.info.rsVPD;

public class rsDiskGroupListEntry {
/**
 * This presents a class used to cache ESS Disk Group specific configuaration data
 * that belongs to single instance of ESS
 */   
    
    private rsVPD vpd;
    private rsDiskGroup dgMain;
    private int vsNumber;
    private rsStorServices sts;

    public rsDiskGroupListEntry(rsVPD vpd, rsDiskGroup dg, int vsNumber, rsStorServices sts){
    	this.vpd = vpd;
        this.dgMain = dg;
        this.vsNumber = vsNumber;
        this.sts = sts;
    }
    
    public rsDiskGroup getDiskGroup(){
        return this.dgMain;
    }

    public rsVPD getVPD(){
        return this.vpd;
    }
    
    /**
     * Drops the first two characters of the mapped identifier and parses the rest as a decimal
     * int. A non-numeric remainder throws NumberFormatException.
     */
    public int getDgID(){
    	return Integer.parseInt(rsStorServices.mapDiskGroupToId(this.dgMain).substring(2));
    }
    
    public int getVsNumber(){
        return this.vsNumber;
    }
}
