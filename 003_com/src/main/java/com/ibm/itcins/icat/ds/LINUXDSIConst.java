/*
 * Supplies the three Linux-only rows that LINUXCIMActions reads to remove earlier init scripts and
 * services. The constructor sets a UNIXDSIConst instance as this object's parent.
 */
package com.ibm.itcins.icat.ds;

public class LINUXDSIConst extends UNIXDSIConst {


    static final Object[][] contentsLINUXDS = {
        {"previousRunLevelCimomFileName", "cimom"},
        {"previousRevelSLPFileName", "slpd"},
        {"previousCimInittabEntries", new String[]{"cimom", "slpd"}}
    };

    public LINUXDSIConst() {
        super();
        setParent(new UNIXDSIConst());
    }

    @Override
    public Object[][] getContents() {
        return contentsLINUXDS;
    }

}
