/*
 * Holds one disk drive module together with its owning disk group, its VPD record and an ESS
 * identifier string. All of these are fixed at construction and returned unchanged by the getters.
 */
package syneTec.resource;

import syneTec.rsStorServices;

import torrivo.info.rsDiskDriveModule;
import torrivo.info.rsDiskGroup;
import torrivo.info.rsVPD;

public class 
rsDiskDriveModuleListEntry {
    
    private rsVPD vpd;
    private rsDiskDriveModule ddmMain;
    private rsDiskGroup dgMain;
    private rsStorServices sts;
    private String essID;

    /**
     * No argument is checked here; a null passed in comes back as null from the matching getter.
     */
    public rsDiskDriveModuleListEntry(rsVPD vpd, rsDiskDriveModule ddm, rsDiskGroup dg, rsStorServices sts, String ess){
        this.vpd = vpd;
        this.ddmMain = ddm;
        this.dgMain = dg;
        this.sts = sts;
        this.essID = ess;
    }
    
    public rsDiskDriveModule getDiskDriveModule(){
        return this.ddmMain;
    }
    
    public rsDiskGroup getOwningDiskGroup(){
        return this.dgMain;
    }
    
    public rsVPD getVPD(){
        return this.vpd;
    }
    
    public String getESSID(){
        return this.essID;
    }
}
