// Stand-in for the installer framework's ProductBean: a node of a product tree (the product, its
// features and components, and their actions).
package com.installshield.product;

import com.installshield.util.FileUtils;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.util.Vector;

public class ProductBean {
    private String beanId;
    private boolean active = true;
    private boolean installed;
    private ProductBean parent;
    private Vector children = new Vector();
    private WizardServices services;

    public String getBeanId() { return beanId; }
    public void setBeanId(String beanId) { this.beanId = beanId; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public boolean isInstalled() { return installed; }
    public void setInstalled(boolean installed) { this.installed = installed; }
    public ProductBean getParent() { return parent; }

    public void add(ProductBean child) {
        child.parent = this;
        children.addElement(child);
    }

    public ProductBean[] getChildren() {
        return (ProductBean[]) children.toArray(new ProductBean[children.size()]);
    }

    /** The nearest ancestor that is a software object (product, feature or component). */
    public ProductBean getParentComponent() {
        ProductBean p = parent;
        while (p != null && !(p instanceof SoftwareObject))
            p = p.parent;
        return p;
    }

    public WizardServices getServices() {
        if (services == null && parent != null)
            return parent.getServices();
        return services;
    }

    public void setServices(WizardServices services) {
        this.services = services;
    }

    public Object getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    public String resolveString(String s) {
        return getServices() == null ? s : getServices().resolveString(s);
    }

    /** Own install location (resolved) if it has one, taken relative to the parent's. */
    public String getAbsoluteInstallLocation() {
        String base = parent == null ? null : parent.getAbsoluteInstallLocation();
        String loc = this instanceof Locatable ? ((Locatable) this).getInstallLocation() : null;
        if (loc == null || loc.length() == 0)
            return base;
        loc = resolveString(loc);
        if (base == null || new File(loc).isAbsolute())
            return loc;
        return FileUtils.createFileName(base, loc);
    }

    public void build(ProductBuilderSupport support) {
    }
}
