// Stand-in for the installer framework's WizardServices: the wizard's values (-G name=value and
// what the beans set), its named services, string resolution, messages to the user and the log.
package com.installshield.wizard.service;

import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.product.ProductTree;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.StringResolverMethod;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardUI;
import com.installshield.wizardx.panels.UserInputPanel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the wizard's named values and services in hash tables, expands $NAME(args) markers, and
 * sends messages and questions to the wizard's UI. resolveString finds each marker's matching
 * parenthesis by depth, resolves the argument text first, splits it on commas and passes name and
 * arguments to call, which tries the built-in names and then the first registered resolver of that
 * name; an unclaimed marker is copied unchanged, one whose lookup throws becomes empty and is
 * logged. Bean properties go through reflection on get, is and set methods. Without a UI, messages
 * are only logged and questions return the default.
 */
public class WizardServices {
    private Wizard wizard;
    private Hashtable values = new Hashtable();
    private Hashtable services = new Hashtable();
    private Vector resolvers = new Vector();
    private WizardLog wizardLog = new WizardLog();

    public Wizard getWizard() { return wizard; }
    public void setWizard(Wizard wizard) { this.wizard = wizard; }
    public WizardLog getWizardLog() { return wizardLog; }

    public Object getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, Object value) {
        if (value == null)
            values.remove(name);
        else
            values.put(name, value);
    }

    public void putService(String name, Service service) {
        services.put(name, service);
    }

    public Service getService(String name) throws ServiceException {
        Service s = (Service) services.get(name);
        if (s == null)
            throw new ServiceException(1, "service not available: " + name);
        return s;
    }

    public URL getResource(String key) {
        return wizard == null ? null : wizard.getResource(key);
    }

    /** The installer archive's index; the stand-in has no archive, the licence texts are files. */
    public ArchiveIndexAccessor getArchiveIndexAccessor() throws IOException, ServiceException {
        return new ArchiveIndexAccessor();
    }

    public void addStringResolverMethod(StringResolverMethod method) {
        resolvers.addElement(method);
    }

    /**
     * Replaces each $NAME(arg,...) by its value: $P(bean.property) of the product tree (the root,
     * then the tree's own properties, when the first part is no bean id), $W(bean.property) of a
     * wizard bean (or a field of a UserInputPanel), $L(bundle,key,...), $D(name) a system folder,
     * $J(name) a Java system property, and the registered resolver methods. Arguments are resolved first; unknown names stay as
     * they are.
     */
    public String resolveString(String s) {
        if (s == null)
            return null;
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            int d = s.indexOf('$', i);
            int open = d < 0 ? -1 : nameEnd(s, d + 1);
            if (open < 0) {
                out.append(s.substring(i, d < 0 ? s.length() : d + 1));
                i = d < 0 ? s.length() : d + 1;
                continue;
            }
            int close = closing(s, open);
            if (close < 0) {
                out.append(s.substring(i));
                break;
            }
            String name = s.substring(d + 1, open);
            String[] args = splitArgs(resolveString(s.substring(open + 1, close)));
            String value = call(name, args);
            out.append(s.substring(i, d));
            out.append(value == null ? s.substring(d, close + 1) : value);
            i = close + 1;
        }
        return out.toString();
    }

    private static int nameEnd(String s, int from) {
        int i = from;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_'))
            i++;
        return i > from && i < s.length() && s.charAt(i) == '(' ? i : -1;
    }

    private static int closing(String s, int open) {
        int depth = 0;
        for (int i = open; i < s.length(); i++) {
            if (s.charAt(i) == '(')
                depth++;
            else if (s.charAt(i) == ')' && --depth == 0)
                return i;
        }
        return -1;
    }

    private static String[] splitArgs(String a) {
        if (a.trim().length() == 0)
            return new String[0];
        String[] parts = a.split(",", -1);
        for (int i = 0; i < parts.length; i++)
            parts[i] = parts[i].trim();
        return parts;
    }

    private String call(String name, String[] args) {
        try {
            if (name.equals("J") && args.length == 1)
                return System.getProperty(args[0], "");
            if (name.equals("D") && args.length == 1)
                return systemFolder(args[0]);
            if (name.equals("L") && args.length >= 2) {
                String[] rest = new String[args.length - 2];
                System.arraycopy(args, 2, rest, 0, rest.length);
                return LocalizedStringResolver.resolve(args[0], args[1], rest.length == 0 ? null : rest);
            }
            if (name.equals("W") && args.length == 1) {
                int dot = args[0].indexOf('.');
                WizardBean bean = wizard.getWizardTree().findWizardBean(args[0].substring(0, dot));
                if (bean instanceof UserInputPanel && ((UserInputPanel) bean).findField(args[0].substring(dot + 1)) != null)
                    return ((UserInputPanel) bean).getFieldValue(args[0].substring(dot + 1));
                return bean == null ? "" : String.valueOf(getProperty(bean, args[0].substring(dot + 1)));
            }
            if (name.equals("P") && args.length == 1) {
                ProductService ps = (ProductService) getService("productService");
                ProductTree tree = ps.getSoftwareObjectTree("/product.xml");
                int dot = args[0].indexOf('.');
                String beanId = dot > 0 && tree.getBean(args[0].substring(0, dot)) != null
                        ? args[0].substring(0, dot) : null;
                Object v;
                try {
                    v = ps.getProductBeanProperty("/product.xml", beanId,
                            beanId == null ? args[0] : args[0].substring(dot + 1));
                }
                catch (ServiceException e) {
                    if (beanId != null)
                        throw e;
                    v = ps.getProductTreeProperty("/product.xml", args[0]);
                }
                return v == null ? "" : v.toString();
            }
            for (int i = 0; i < resolvers.size(); i++) {
                StringResolverMethod m = (StringResolverMethod) resolvers.elementAt(i);
                if (m.getName().equals(name))
                    return m.invoke(args);
            }
        }
        catch (Exception e) {
            logEvent(this, "err", "cannot resolve $" + name + ": " + e);
            return "";
        }
        return null;
    }

    private static String systemFolder(String name) {
        boolean windows = File.separatorChar == '\\';
        if (name.equals("temp"))
            return System.getProperty("java.io.tmpdir");
        if (name.equals("home"))
            return System.getProperty("user.home");
        if (name.equals("os_main"))
            return windows ? String.valueOf(System.getenv("WINDIR")) : "/";
        return "";
    }

    /** A JavaBean property by its getter; "a.b" reads b of a. */
    public static Object getProperty(Object bean, String path) throws Exception {
        Object o = bean;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length && o != null; i++)
            o = getter(o.getClass(), parts[i]).invoke(o);
        return o;
    }

    /** Sets a JavaBean property by its setter; text is turned into a boolean or int setter's type. */
    public static void setProperty(Object bean, String property, Object value) throws Exception {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        Method[] ms = bean.getClass().getMethods();
        for (int i = 0; i < ms.length; i++) {
            if (!ms[i].getName().equals(name) || ms[i].getParameterTypes().length != 1)
                continue;
            Class t = ms[i].getParameterTypes()[0];
            Object v = value;
            if (value instanceof String && (t == boolean.class || t == Boolean.class))
                v = Boolean.valueOf((String) value);
            else if (value instanceof String && (t == int.class || t == Integer.class))
                v = Integer.valueOf((String) value);
            boolean fits = v == null ? !t.isPrimitive() : t.isInstance(v)
                    || t == boolean.class && v instanceof Boolean || t == int.class && v instanceof Integer;
            if (fits) {
                ms[i].invoke(bean, v);
                return;
            }
        }
        throw new NoSuchMethodException(bean.getClass().getName() + "." + name);
    }

    private static Method getter(Class c, String property) throws NoSuchMethodException {
        String cap = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        try {
            return c.getMethod("get" + cap);
        }
        catch (NoSuchMethodException e) {
            return c.getMethod("is" + cap);
        }
    }

    /** Shows a message; silent runs only log it. */
    public void displayUserMessage(String title, String message, int type) {
        logEvent(this, "msg2", message);
        WizardUI ui = wizard == null ? null : wizard.getUI();
        if (ui != null)
            ui.userInputRequested(new UserInputRequest(title, message, type, null, null));
    }

    /** Asks the user to pick one of the options; silent runs take the default. */
    public Object getUserInput(String title, String message, String[] options, String defaultOption) {
        WizardUI ui = wizard == null ? null : wizard.getUI();
        if (ui == null)
            return defaultOption;
        UserInputResponse r = ui.userInputRequested(new UserInputRequest(title, message, 0, options,
                defaultOption));
        return r == null ? defaultOption : r.getResponse();
    }

    /** One line in the wizard log: time, type, source and the event. */
    public void logEvent(Object source, String type, Object event) {
        String src = source == null ? "" : source.getClass().getName();
        wizardLog.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + type
                + " " + src + ": " + event);
    }
}
