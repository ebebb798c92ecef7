// Stand-in for the installer framework's wizard tree: the wizard's beans in the order they run.
package com.installshield.wizard;

import java.util.Vector;

public class WizardTree implements WizardTreeIterator {
    private Wizard wizard;
    private Vector beans = new Vector();

    public WizardTree(Wizard wizard) {
        this.wizard = wizard;
    }

    public void add(WizardBean bean) {
        bean.setWizard(wizard);
        beans.addElement(bean);
    }

    public WizardBean[] getBeans() {
        return (WizardBean[]) beans.toArray(new WizardBean[beans.size()]);
    }

    public WizardBean findWizardBean(String beanId) {
        for (int i = 0; i < beans.size(); i++) {
            WizardBean b = (WizardBean) beans.elementAt(i);
            if (beanId.equals(b.getBeanId()))
                return b;
        }
        return null;
    }

    public WizardBean end() {
        return null;
    }

    public WizardBean getNext(WizardBean bean) {
        int i = beans.indexOf(bean);
        return i >= 0 && i + 1 < beans.size() ? (WizardBean) beans.elementAt(i + 1) : null;
    }
}
