package syneTec.resource;

import syneTec.rsStorServices;

import torrivo.info.rsHostData;

/*
 * This encpsulates an ESS Host Connection object from ESC/Torrivo
 *
 */
public class rsHostConnListEntry {

    private rsHostData hdMain;
    private rsStorServices sts;
    private String[] volIDs;

    public rsHostConnListEntry(rsHostData hd, rsStorServices sts) {
        this.hdMain = hd;
        this.sts = sts;
    }

    /*
     * This method returns a reference to the torrivo object
     */
    public rsHostData getHosts() {
        return this.hdMain;
    }

    /*
     * This method returns an array of identifiers of volumes that are accessible
     * by this host connection.
     */
    public String[] getVolumeIDs() {
        // Volume identifiers are built once on the first call and cached. If the host has no
        // volume set, the result stays null and the check repeats on the next call.
        if (this.volIDs == null && this.hdMain.volumeSet() != null) {
            this.volIDs = new String[this.hdMain.volumeSet().numberOfVolumes()];
            for (int i = 0; i < this.hdMain.volumeSet().numberOfVolumes(); i++) {
                this.volIDs[i] = rsStorServices.mapVolumeToId(this.hdMain.volumeSet().volume(i));
            }
        }

        return this.volIDs;
    }

    public rsStorServices getStorServices() {
        return this.sts;
    }
}
