// Stand-in for the installer framework's product service: the product trees the runner hands it
// (by URL, e.g. "/product.xml"), bean properties (retained ones also kept apart for the runner to
// save), the summary, install checks (the product defines none), and the install and uninstall of
// a tree: its product actions run in tree order (uninstall in reverse), and its software objects go
// into or out of the registry.
package com.installshield.product.service.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupportImpl;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductException;
import com.installshield.product.ProductFeature;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectBean;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.registry.RegistryServiceImpl;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class ProductServiceImpl implements ProductService {
    public static final int INSTALLED = 2;
    public static final int UNINSTALLED = 4;
    private static final String TEXTS = "com.installshield.product.i18n.ProductResources";

    private WizardServices services;
    private Hashtable trees = new Hashtable();
    private Hashtable retained = new Hashtable();
    private ProductSummary summary = new ProductSummary();
    private boolean uninstalling;

    public ProductServiceImpl(WizardServices services) {
        this.services = services;
        services.setValue("productService.logSummary(2, /product.xml", summary);
    }

    public void addProductTree(String productURL, ProductTree tree) {
        tree.getRoot().setServices(services);
        trees.put(productURL, tree);
    }

    /** Retained properties by "beanId.property" (the root's id for a null bean id). */
    public Hashtable getRetainedProperties() {
        return retained;
    }

    public void addError(String message) {
        summary.addError(message);
        services.logEvent(this, "err", message);
    }

    private ProductTree tree(String productURL) throws ServiceException {
        ProductTree t = (ProductTree) trees.get(productURL);
        if (t == null)
            throw new ServiceException(1, "no product tree " + productURL);
        return t;
    }

    private ProductBean bean(String productURL, String beanId) throws ServiceException {
        ProductTree t = tree(productURL);
        ProductBean b = beanId == null ? t.getRoot() : t.getBean(beanId);
        if (b == null)
            throw new ServiceException(1, "no product bean " + beanId + " in " + productURL);
        return b;
    }

    public Object getProductBeanProperty(String productURL, String beanId, String property) throws ServiceException {
        try {
            return WizardServices.getProperty(bean(productURL, beanId), property);
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new ServiceException(1, "no property " + property + " of " + beanId + ": " + e);
        }
    }

    /** Sets a bean property; an installed software object's registry entry follows the change. */
    public void setProductBeanProperty(String productURL, String beanId, String property, Object value) throws ServiceException {
        try {
            ProductBean b = bean(productURL, beanId);
            SoftwareObjectKey old = b instanceof SoftwareObjectBean ? ((SoftwareObjectBean) b).getKey() : null;
            WizardServices.setProperty(b, property, value);
            if (old != null && b.isInstalled() && old.getUID() != null) {
                registry().removeSoftwareObject(old);
                registry().register(registered((SoftwareObjectBean) b));
            }
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new ServiceException(1, "cannot set " + property + " of " + beanId + ": " + e);
        }
    }

    public void setRetainedProductBeanProperty(String productURL, String beanId, String property, Object value) throws ServiceException {
        setProductBeanProperty(productURL, beanId, property, value);
        retained.put(bean(productURL, beanId).getBeanId() + "." + property, value);
    }

    public Object getProductTreeProperty(String productURL, String property) throws ServiceException {
        return tree(productURL).getProperties().get(property);
    }

    public ProductTree getSoftwareObjectTree(String productURL) throws ServiceException {
        return tree(productURL);
    }

    public ProductTree getSoftwareObjectTree(String productURL, String[] properties) throws ServiceException {
        return tree(productURL);
    }

    public String[] getInstallCheckNames(String productURL) throws ServiceException {
        return new String[0];
    }

    /** "name.passed" is 1 when a check holds, 2 when it fails; a check the product lacks fails. */
    public Properties executeChecks(String productURL, String[] names, String format) throws ServiceException {
        Properties p = new Properties();
        for (int i = 0; i < names.length; i++)
            p.put(names[i] + ".passed", Integer.valueOf(2));
        return p;
    }

    /**
     * summaryType 1: what will be installed; 3: what will be uninstalled; otherwise the outcome of
     * the last install or uninstall, with "summary.error.count". HTML format separates lines with <br>.
     */
    public Properties getProductSummary(String productURL, int summaryType, String format) throws ServiceException {
        String nl = "html".equalsIgnoreCase(format) ? "<br>" : "\n";
        ProductBean root = tree(productURL).getRoot();
        StringBuffer msg = new StringBuffer();
        Properties p = new Properties();
        if (summaryType == 1 || summaryType == 3) {
            String name = root instanceof SoftwareObject ? root.resolveString(((SoftwareObject) root).getDisplayName()) : root.getBeanId();
            msg.append(LocalizedStringResolver.resolve(TEXTS, summaryType == 1 ? "previewSummary" : "uninstallPreviewSummary",
                    new String[] { name, root.getAbsoluteInstallLocation() }));
        }
        else {
            String head = uninstalling ? "uninstallation" : "installation";
            msg.append(LocalizedStringResolver.resolve(TEXTS, head + (summary.errorCount() > 0 ? "Error" : "Successful")));
            String[] errors = summary.getErrors();
            for (int i = 0; i < errors.length; i++)
                msg.append(nl).append(errors[i]);
            p.setProperty("summary.error.count", String.valueOf(summary.errorCount()));
        }
        p.setProperty("summary.msg", msg.toString());
        return p;
    }

    /** The active beans in tree order; features not selected are left out with their children. */
    private static void active(ProductBean b, boolean forUninstall, Vector out) {
        if (!b.isActive() || forUninstall && b instanceof ProductFeature && !((ProductFeature) b).isActiveForUninstall())
            return;
        out.addElement(b);
        ProductBean[] kids = b.getChildren();
        for (int i = 0; i < kids.length; i++)
            active(kids[i], forUninstall, out);
    }

    private RegistryServiceImpl registry() throws ServiceException {
        return (RegistryServiceImpl) services.getService("registryService");
    }

    /**
     * Installs the tree; when the registry already holds the product at its location, the actions
     * replace the installed ones. Stops at the first ProductException.
     */
    public void install(String productURL, RunnableWizardBeanState state) throws ServiceException {
        uninstalling = false;
        ProductBean root = tree(productURL).getRoot();
        RegistryServiceImpl reg = registry();
        boolean replace = root instanceof SoftwareObject
                && reg.getSoftwareObject(((SoftwareObject) root).getKey().getUID(), root.getAbsoluteInstallLocation()) != null;
        Vector beans = new Vector();
        active(root, false, beans);
        ProductActionSupportImpl support = new ProductActionSupportImpl(state);
        for (int i = 0; i < beans.size() && !state.isCanceled(); i++) {
            if (!(beans.elementAt(i) instanceof ProductAction))
                continue;
            ProductAction a = (ProductAction) beans.elementAt(i);
            try {
                if (replace)
                    a.replace(a, support);
                else
                    a.install(support);
            }
            catch (ProductException e) {
                addError(a.getBeanId() + ": " + e.getMessage());
                return;
            }
        }
        if (summary.errorCount() > 0 || state.isCanceled())
            return;
        for (int i = 0; i < beans.size(); i++) {
            ProductBean b = (ProductBean) beans.elementAt(i);
            b.setInstalled(true);
            if (b instanceof SoftwareObjectBean && ((SoftwareObjectBean) b).getKey().getUID() != null)
                reg.register(registered((SoftwareObjectBean) b));
        }
    }

    private static SoftwareObjectBean registered(SoftwareObjectBean b) {
        SoftwareObjectBean c = new SoftwareObjectBean();
        c.setKey(b.getKey());
        ProductBean p = b.getParentComponent();
        c.setParents(p == null ? new SoftwareObjectKey[0] : new SoftwareObjectKey[] { ((SoftwareObject) p).getKey() });
        c.setDisplayName(b.resolveString(b.getDisplayName()));
        c.setDescription(b.resolveString(b.getDescription()));
        c.setInstallLocation(b.getAbsoluteInstallLocation());
        c.setUninstaller(b.resolveString(b.getUninstaller()));
        c.setInstallStatus(INSTALLED);
        b.setInstallStatus(INSTALLED);
        return c;
    }

    /** Uninstalls the tree in reverse order and takes its software objects out of the registry. */
    public void uninstall(String productURL, RunnableWizardBeanState state) throws ServiceException {
        uninstalling = true;
        ProductBean root = tree(productURL).getRoot();
        Vector beans = new Vector();
        active(root, true, beans);
        ProductActionSupportImpl support = new ProductActionSupportImpl(state);
        for (int i = beans.size() - 1; i >= 0; i--) {
            if (!(beans.elementAt(i) instanceof ProductAction))
                continue;
            ProductAction a = (ProductAction) beans.elementAt(i);
            try {
                a.uninstall(support);
            }
            catch (ProductException e) {
                addError(a.getBeanId() + ": " + e.getMessage());
            }
        }
        RegistryServiceImpl reg = registry();
        for (int i = 0; i < beans.size(); i++) {
            ProductBean b = (ProductBean) beans.elementAt(i);
            b.setInstalled(false);
            if (b instanceof SoftwareObjectBean && ((SoftwareObjectBean) b).getKey().getUID() != null)
                reg.removeSoftwareObject(((SoftwareObjectBean) b).getKey());
        }
        if (summary.errorCount() == 0 && root instanceof SoftwareObjectBean)
            ((SoftwareObjectBean) root).setInstallStatus(UNINSTALLED);
    }
}
