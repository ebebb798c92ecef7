package syneTec.resource;

import syneTec.rsStorServices;

import torrivo.info.rsStatsConfig;

/*
 * This encpsulates an ESS performance statistics configuration object from ESC/Torrivo
 *
 */
public class rsPerfStatListEntry {

    private rsStatsConfig statsConfig;
    private rsStorServices sts;
    
    /**
     * Both references are stored as given. getStatistics returns that same object, not a copy.
     */
    public rsPerfStatListEntry(rsStatsConfig statsConfig, rsStorServices sts) {
        this.statsConfig = statsConfig;
        this.sts = sts;
    }
    
    /*
     * Return rsStatsConfig object
     */ 
    public rsStatsConfig getStatistics(){
        return this.statsConfig;
    }
    
}
