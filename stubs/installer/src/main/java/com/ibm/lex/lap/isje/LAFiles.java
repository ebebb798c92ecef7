// Stand-in for the licence framework's LAFiles product bean, which carries the licence archive's
// position in the installer (ijarOffset, ijarLength) and its external files. The stand-in has no
// installer archive, so it has neither.
package com.ibm.lex.lap.isje;

import com.installshield.product.ProductBean;

public class LAFiles extends ProductBean {
    public static String BEAN_ID = "lafiles";

    public Integer getIjarOffset() { return null; }
    public Integer getIjarLength() { return null; }
    public Object getExternalFiles() { return null; }
}
