// Stand-in for the licence framework's LAFilesWA wizard action (bean id "lafiles"): the licence
// archive's position when the product tree has no LAFiles bean.
package com.ibm.lex.lap.isje;

import com.installshield.wizard.WizardAction;

public class LAFilesWA extends WizardAction {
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
