package syneTec.result;

import torrivo.info.rsStatsConfig;

/*
 * This class keeps as much data as it was returned by rsAdapter.
 * It keepes returned int error code no matter what it's value ( failure )
 * and the statistics configuration, which may be null.
 */

public class SEAPerfStatsResult extends SEAConfigCreatedResult {
    
    rsStatsConfig statConf = null;
    
    /**
     * The config is stored as given, even when the code is nonzero, and it may be null.
     */
    public SEAPerfStatsResult(int code, rsStatsConfig info){
        super(code); 
        statConf = info;
    }
    
    public rsStatsConfig getCreatedConfig(){
        return statConf;
    }
    
}
