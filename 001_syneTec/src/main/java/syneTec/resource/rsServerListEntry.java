package syneTec.resource;

import syneTec.rsStorServices;

import torrivo.info.rsTorrivo;

/*
 * This encpsulates an ESS Server object from SEA
 *
 */
public class rsServerListEntry {

    private rsTorrivo ssMain;
    private rsStorServices sts;

    /**
     * Stores the server object and owning services as given. getServer returns that same
     * reference.
     */
    public rsServerListEntry(rsTorrivo ss, rsStorServices sts) {
        this.ssMain = ss;
        this.sts = sts;
    }

    /*
     * This method returns a reference to the torrivo object
     */
    public rsTorrivo getServer() {
        return this.ssMain;
    }
}
