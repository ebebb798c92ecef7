// Stand-in for the licence framework's LAFilesWA wizard action (bean id "lafiles"): the licence
// archive's position when the product tree has no LAFiles bean. The stand-in has no installer
// archive, so it has no position and no external files.
package com.ibm.lex.lap.isje;

import com.installshield.wizard.WizardAction;

public class LAFilesWA extends WizardAction {
    public Integer getIjarOffset() { return null; }
    public Integer getIjarLength() { return null; }
    public Object getExternalFiles() { return null; }
}
