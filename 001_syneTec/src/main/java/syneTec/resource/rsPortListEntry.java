package syneTec.resource;

import syneTec.rsStorServices;

import torrivo.info.rsEsconPort;
import torrivo.info.rsFCPort;
import torrivo.info.rsPort;
import torrivo.info.rsScsiPort;
import torrivo.info.rsVPD;

/*
 * This class define an object which holds single port SEA data.
 * It stores the information , gets it from the SEA to process
 * implementation of Resource methods.
 */
public class rsPortListEntry {

    /**
     * These are the values getPortType returns. A value of 0 means the port was none of these
     * kinds.
     */
    private static final short port_escon = 1;
    private static final short port_fibre = 2;
    private static final short port_scsi = 3;

    private rsVPD vpd;
    private rsPort rpMain;
    private short sPortType = 0;
    private rsStorServices sts;
    private boolean model800;

    /*
     * rsPort constructor.
     * @param     vpd   VPD info for Port
     * @param     rp     Escon, Fibre or SCSI port object which carries port info
     * @param     sts      owning StorServices object
     *
     */
    public rsPortListEntry(rsVPD vpd, rsPort rp, rsStorServices sts) {
        
        this.vpd = vpd;
        this.model800 = false;
        // The model number is matched case-insensitively. A null model number throws
        // NullPointerException here.
        if (this.vpd.modelNumber().equalsIgnoreCase("800"))
            this.model800 = true;
            
        this.rpMain = rp;
        this.sts = sts;

        //figure out what port type has been created
        if (rp instanceof rsEsconPort) {
            sPortType = port_escon;
        } else 
        if (rp instanceof rsFCPort) {
            sPortType = port_fibre;
        } else
        if(rp instanceof rsScsiPort){
            sPortType= port_scsi;
        }
    }

    /*
     * Return the rsPort object held by this entry
     */
    public rsPort getPort(){
        return this.rpMain;
    }

    /*
     * Return short value which represent port type
     */
    public short getPortType(){
        return this.sPortType;
    }

    /*
     * Checks if this ESS is model 800
     */
    public boolean isModel800(){
        return  this.model800;
    }
}
