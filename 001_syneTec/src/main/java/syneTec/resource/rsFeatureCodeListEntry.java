/*
 * Wraps one feature code record with a storage services reference; getFeatureCodeInfo returns only
 * the record, exactly as passed.
 */
package syneTec.resource;

import syneTec.rsStorServices;

import torrivo.info.rsLICFC;

public class 
rsFeatureCodeListEntry {

    private rsLICFC lcMain;
    private rsStorServices sts;
    
    public rsFeatureCodeListEntry(rsLICFC lc, rsStorServices sts){
        this.lcMain = lc;
        this.sts = sts;
    }
    
    public rsLICFC getFeatureCodeInfo(){
        return this.lcMain;
    }
    
    
}
