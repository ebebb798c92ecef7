/*
 * Query result carrying a code and either a Vector of pagers or a single pager; each constructor
 * fills one, so the other getter returns null.
 */
package syneTec.result;

import java.util.Vector;

import torrivo.info.rsErrorPager;

public class 
SEAPagerResult extends SEAQueryResult {

    Vector vectorPager = null;
    rsErrorPager pager = null;

    public SEAPagerResult(int code, Vector result){
        super(code);
        this.vectorPager = result;
    }

    public SEAPagerResult(int code, rsErrorPager pager){
        super(code);
        this.pager = pager;
    }

    public Vector getPagerVector(){
        return this.vectorPager;
    }

    public rsErrorPager getPager(){
        return this.pager;
    }
}
