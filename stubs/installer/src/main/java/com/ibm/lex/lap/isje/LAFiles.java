// Stand-in for the licence framework's LAFiles product bean, which carries the licence archive's
// position in the installer (ijarOffset, ijarLength) and its external files.
package com.ibm.lex.lap.isje;

import com.installshield.product.ProductBean;

public class LAFiles extends ProductBean {
    public static String BEAN_ID = "lafiles";

    private Integer ijarOffset;
    private Integer ijarLength;
    private Object externalFiles;

    public Integer getIjarOffset() { return ijarOffset; }
    public void setIjarOffset(Integer ijarOffset) { this.ijarOffset = ijarOffset; }
    public Integer getIjarLength() { return ijarLength; }
    public void setIjarLength(Integer ijarLength) { this.ijarLength = ijarLength; }
    public Object getExternalFiles() { return externalFiles; }
    public void setExternalFiles(Object externalFiles) { this.externalFiles = externalFiles; }
}
