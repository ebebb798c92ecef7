/*
 * Wraps one error pager record with a storage services reference; getPager returns the record
 * exactly as given.
 */
package syneTec.resource;

import syneTec.rsStorServices;

import torrivo.info.rsErrorPager;

public class 
rsPagerListEntry {

    private rsErrorPager pager;

    private rsStorServices sts;

    public rsPagerListEntry(rsErrorPager pager, rsStorServices sts){
        this.pager = pager;
        this.sts = sts;
    }

    public rsErrorPager getPager(){
        return this.pager;
    }
}
