// Stand-in for the installer framework's launcher: reads a wizard definition (a line-based text
// resource that ships with the product), builds the services, the wizard beans and the product
// tree, and runs the beans in order as the framework would: actions get execute; panels, in a
// console run, queryEnter, entered, their console rendering, queryExit (until true) and exited;
// in a silent run execute. It stops when a bean asks the wizard to exit.
//
//   java com.installshield.wizard.console.ConsoleRunner -install|-uninstall [-silent] [-kit <dir>]
//        [-G name=value]... [-W bean.property=value]... [-P [bean.]property=value]...
//
// "-W bean.active=false" leaves a bean out; the licence panel takes no -W option.
//
// Definition lines ('#' starts a comment): "include <resource>", "log <file>", "registry <file>",
// "resource <key> <file in the kit>", "tree <property> = <value>", "product <id> <class> [<parent
// id>]" (with no class it selects a bean already there), "bean <id> <class>", "condition <class>", "field <name>
// [<choice>...]", "ask <property> <question>", "askList <value name> <question>", "consoleExecute",
// and "<property> = <value>" or "<property>[] = <value>" (one element of an array) for the bean,
// product bean or condition declared last. An install saves the retained product properties and
// the files it installed to <install location>/_uninst/product.properties, from which a later
// uninstall rebuilds its tree.
package com.installshield.wizard.console;

import com.installshield.product.ProductBean;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.actions.ExternalFiles;
import com.installshield.product.service.product.ProductServiceImpl;
import com.installshield.product.service.registry.RegistryServiceImpl;
import com.installshield.product.wizardbeans.DestinationPanel;
import com.installshield.product.wizardbeans.InstallAction;
import com.installshield.product.wizardbeans.SummaryPanel;
import com.installshield.product.wizardbeans.UninstallAction;
import com.installshield.util.FileUtils;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileServiceImpl;
import com.installshield.wizard.service.log.LogServiceImpl;
import com.installshield.wizard.service.security.SecurityServiceImpl;
import com.installshield.wizard.service.system.SystemUtilServiceImpl;
import com.installshield.wizardx.panels.TextDisplayPanel;
import com.installshield.wizardx.panels.UserInputField;
import com.installshield.wizardx.panels.UserInputFieldChoice;
import com.installshield.wizardx.panels.UserInputPanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ConsoleRunner {
    static final String INSTALL = "/com/ibm/itcins/icat/ds/install.wizard";
    static final String UNINSTALL = "/com/ibm/itcins/icat/ds/uninstall.wizard";
    static final String STATE = "_uninst/product.properties";
    static final String URL = "/product.xml";

    private WizardServices services = new WizardServices();
    private Wizard wizard;
    private ConsoleWizardUI ui;
    private ProductServiceImpl productService;
    private ProductTree tree;
    private Hashtable productBeans = new Hashtable();
    private Hashtable conditions = new Hashtable();
    private Hashtable asks = new Hashtable();
    private Hashtable arrays = new Hashtable();
    private Vector consoleExecute = new Vector();
    private Vector inactive = new Vector();
    private Object current;
    private boolean productRan;
    private boolean install;

    public static void main(String[] args) throws Exception {
        System.exit(run(args, System.in, System.out));
    }

    /** Runs the wizard; returns the exit code (0 when it ran to its end). */
    public static int run(String[] args, InputStream in, PrintStream out) throws Exception {
        boolean install = true, silent = false;
        Vector g = new Vector(), w = new Vector(), p = new Vector();
        String kit = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-install") || args[i].equals("-uninstall"))
                install = args[i].equals("-install");
            else if (args[i].equals("-silent"))
                silent = true;
            else if (args[i].equals("-kit") && i + 1 < args.length)
                kit = new File(args[++i]).getAbsolutePath();
            else if (args[i].equals("-G") && i + 1 < args.length)
                g.addElement(args[++i]);
            else if (args[i].equals("-W") && i + 1 < args.length)
                w.addElement(args[++i]);
            else if (args[i].equals("-P") && i + 1 < args.length)
                p.addElement(args[++i]);
            else {
                out.println("usage: ConsoleRunner -install|-uninstall [-silent] [-kit <dir>] [-G name=value]"
                        + " [-W bean.property=value] [-P [bean.]property=value]");
                return 1;
            }
        }
        ConsoleRunner r = new ConsoleRunner();
        r.install = install;
        r.ui = silent ? null : new ConsoleWizardUI(in, out);
        r.wizard = new Wizard(r.services, r.ui);
        if (kit != null)
            r.services.setValue("InstallerDirectory", kit);
        for (int i = 0; i < g.size(); i++) {
            String[] nv = pair((String) g.elementAt(i));
            r.services.setValue(nv[0], nv[1]);
        }
        r.services.putService("fileService", new FileServiceImpl());
        r.services.putService("logService", new LogServiceImpl(r.services.getWizardLog()));
        r.services.putService("securityService", new SecurityServiceImpl());
        r.services.putService("systemUtilService", new SystemUtilServiceImpl());
        r.productService = new ProductServiceImpl(r.services);
        r.services.putService("productService", r.productService);
        r.read(new InputStreamReader(ConsoleRunner.class.getResourceAsStream(install ? INSTALL : UNINSTALL)));
        for (int i = 0; i < p.size(); i++) {
            String[] nv = pair((String) p.elementAt(i));
            int dot = nv[0].indexOf('.');
            ProductBean b = dot > 0 ? (ProductBean) r.productBeans.get(nv[0].substring(0, dot)) : null;
            r.set(b == null ? r.tree.getRoot() : b, b == null ? nv[0] : nv[0].substring(dot + 1), nv[1]);
        }
        File state = new File(r.tree.getRoot().getAbsoluteInstallLocation(), STATE);
        if (!install && state.isFile()) {
            r.current = null;
            r.read(new FileReader(state));
        }
        for (int i = 0; i < w.size(); i++) {
            String[] nv = pair((String) w.elementAt(i));
            int dot = nv[0].indexOf('.');
            WizardBean b = r.wizard.getWizardTree().findWizardBean(nv[0].substring(0, dot));
            if (Class.forName("com.ibm.lex.lap.isje.LAPanel").isInstance(b))
                out.println("-W " + w.elementAt(i) + " refused: the licence is accepted at the prompt or, in silent mode,"
                        + " with -G licenseAccepted=true");
            else if (nv[0].substring(dot + 1).equals("active"))
                r.inactive.addElement(Boolean.valueOf(nv[1]).booleanValue() ? null : b);
            else
                r.set(b, nv[0].substring(dot + 1), nv[1]);
        }
        int code = r.runBeans();
        if (install && r.tree.getRoot().isInstalled())
            r.save(new File(r.tree.getRoot().getAbsoluteInstallLocation(), STATE));
        else if (!install && code == 0 && state.isFile())
            r.removeUninstaller(state);
        return code;
    }

    private static String[] pair(String s) {
        int eq = s.indexOf('=');
        return new String[] { s.substring(0, eq).trim(), s.substring(eq + 1).trim() };
    }

    /** Reads a definition (or saved state) and applies it. */
    void read(Reader reader) throws Exception {
        BufferedReader in = new BufferedReader(reader);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            String[] words = line.split("\\s+");
            String rest = words.length > 1 ? line.substring(words[0].length()).trim() : "";
            if (words[0].equals("log") || words[0].equals("registry") || words[0].equals("resource")) {
                String key = words[0].equals("resource") ? words[1] : null;
                String file = services.resolveString(key == null ? rest : rest.substring(key.length()).trim());
                if (words[0].equals("log")) {
                    new File(file).getAbsoluteFile().getParentFile().mkdirs();
                    services.getWizardLog().setLogOutput(file);
                }
                else if (words[0].equals("registry"))
                    services.putService("registryService", new RegistryServiceImpl(file));
                else {
                    Object kit = services.getValue("InstallerDirectory");
                    File f = new File(file).isAbsolute() || kit == null ? new File(file) : new File(kit.toString(), file);
                    wizard.setResource(key, f.toURI().toURL());
                }
            }
            else if (words[0].equals("include"))
                read(new InputStreamReader(ConsoleRunner.class.getResourceAsStream(rest)));
            else if (words[0].equals("tree"))
                tree.getProperties().put(pair(rest)[0], pair(rest)[1]);
            else if (words[0].equals("product") && words.length == 2)
                current = productBeans.get(words[1]);
            else if (words[0].equals("product")) {
                ProductBean b = (ProductBean) Class.forName(words[2]).getDeclaredConstructor().newInstance();
                b.setBeanId(words[1]);
                productBeans.put(words[1], b);
                if (words.length > 3)
                    ((ProductBean) productBeans.get(words[3])).add(b);
                else {
                    tree = new ProductTree(b);
                    productService.addProductTree(URL, tree);
                }
                current = b;
            }
            else if (words[0].equals("bean")) {
                WizardBean b = (WizardBean) Class.forName(words[2]).getDeclaredConstructor().newInstance();
                b.setBeanId(words[1]);
                wizard.getWizardTree().add(b);
                current = b;
            }
            else if (words[0].equals("condition")) {
                WizardBean bean = current instanceof WizardBeanCondition
                        ? ((WizardBeanCondition) current).getWizardBean() : (WizardBean) current;
                WizardBeanCondition c = (WizardBeanCondition) Class.forName(words[1]).getDeclaredConstructor().newInstance();
                c.setWizardBean(bean);
                list(conditions, bean).addElement(c);
                current = c;
            }
            else if (words[0].equals("field")) {
                UserInputPanel panel = (UserInputPanel) current;
                UserInputField f = new UserInputField();
                f.setName(words[1]);
                UserInputFieldChoice[] choices = new UserInputFieldChoice[words.length - 2];
                for (int i = 0; i < choices.length; i++) {
                    choices[i] = new UserInputFieldChoice();
                    choices[i].setValue(words[i + 2]);
                    choices[i].setDisplayName(words[i + 2]);
                }
                f.setChoices(choices);
                UserInputField[] old = panel.getFields();
                UserInputField[] fields = new UserInputField[old.length + 1];
                System.arraycopy(old, 0, fields, 0, old.length);
                fields[old.length] = f;
                panel.setFields(fields);
            }
            else if (words[0].equals("ask") || words[0].equals("askList"))
                list(asks, current).addElement(new String[] { words[0], words[1], rest.substring(words[1].length()).trim() });
            else if (words[0].equals("consoleExecute"))
                consoleExecute.addElement(current);
            else if (pair(line)[0].endsWith("[]")) {
                String name = pair(line)[0];
                list(table(arrays, current), name.substring(0, name.length() - 2)).addElement(pair(line)[1]);
            }
            else
                set(current, pair(line)[0], pair(line)[1]);
        }
        in.close();
        for (Enumeration e = arrays.keys(); e.hasMoreElements();) {
            Object o = e.nextElement();
            Hashtable props = (Hashtable) arrays.get(o);
            for (Enumeration n = props.keys(); n.hasMoreElements();) {
                String name = (String) n.nextElement();
                Vector v = (Vector) props.get(name);
                set(o, name, v.toArray(new String[v.size()]));
            }
        }
        arrays.clear();
    }

    private static Vector list(Hashtable h, Object key) {
        if (h.get(key) == null)
            h.put(key, new Vector());
        return (Vector) h.get(key);
    }

    private static Hashtable table(Hashtable h, Object key) {
        if (h.get(key) == null)
            h.put(key, new Hashtable());
        return (Hashtable) h.get(key);
    }

    /** Sets a (dotted) property; a UserInputPanel's field takes the value as its text or choice. */
    void set(Object o, String property, Object value) throws Exception {
        if (o instanceof UserInputPanel && ((UserInputPanel) o).findField(property) != null) {
            UserInputField f = ((UserInputPanel) o).findField(property);
            for (int i = 0; i < f.getChoices().length; i++)
                f.setChoiceSelected(i, f.getChoices()[i].getValue().equals(value));
            f.setValue((String) value);
            return;
        }
        int dot = property.lastIndexOf('.');
        if (dot > 0) {
            o = WizardServices.getProperty(o, property.substring(0, dot));
            property = property.substring(dot + 1);
        }
        WizardServices.setProperty(o, property, value);
    }

    boolean conditionsHold(WizardBean bean) {
        Vector v = list(conditions, bean);
        for (int i = 0; i < v.size(); i++)
            if (!((WizardBeanCondition) v.elementAt(i)).evaluateTrueCondition())
                return false;
        return true;
    }

    int runBeans() throws Exception {
        WizardBean[] beans = wizard.getWizardTree().getBeans();
        for (int i = 0; i < beans.length && !wizard.isExitRequested(); i++) {
            if (inactive.contains(beans[i]) || !conditionsHold(beans[i]))
                continue;
            wizard.setCurrentBean(beans[i]);
            services.logEvent(this, "msg1", "running " + beans[i].getBeanId());
            WizardBeanEvent evt = new WizardBeanEvent(beans[i], ui);
            if (beans[i] instanceof WizardPanel && ui != null && !consoleExecute.contains(beans[i]))
                runPanel((WizardPanel) beans[i], evt);
            else {
                if (ui != null)
                    ask(beans[i]);
                beans[i].execute(evt);
            }
            if (beans[i] instanceof InstallAction || beans[i] instanceof UninstallAction)
                productRan = true;
        }
        if (wizard.isExitRequested()) {
            if (wizard.getExitMessage() != null)
                System.err.println(wizard.getExitMessage());
            return wizard.getExitCode();
        }
        return 0;
    }

    private void runPanel(WizardPanel panel, WizardBeanEvent evt) throws Exception {
        if (!panel.queryEnter(evt) || wizard.isExitRequested())
            return;
        panel.entered(evt);
        while (!wizard.isExitRequested()) {
            boolean licence = hasMethod(panel, "consoleInitialize");
            show(panel);
            if (licence)
                com.ibm.lex.lap.isje.LAConsolePresenter.present(panel, evt, ui);
            else
                input(panel);
            if (wizard.isExitRequested() || panel.queryExit(evt))
                break;
            UserInputResponse r = ui.userInputRequested(new UserInputRequest(panel.getTitle(), "", 0,
                    new String[] { "Retry", "Exit" }, "Exit"));
            if (!"Retry".equals(r.getResponse()))
                wizard.exit(1, "cancelled by the user");
        }
        if (!wizard.isExitRequested())
            panel.exited(evt);
    }

    private static boolean hasMethod(Object o, String name) {
        try {
            o.getClass().getMethod(name, WizardBeanEvent.class);
            return true;
        }
        catch (NoSuchMethodException e) {
            return false;
        }
    }

    private void show(WizardPanel panel) throws Exception {
        ui.println("");
        ui.println("=== " + (panel.getTitle() != null ? panel.getTitle() : wizard.getTitle()) + " ===");
        if (panel.getDescription() != null)
            ui.println(text(panel.getDescription()));
        if (panel instanceof TextDisplayPanel)
            ui.println(text(((TextDisplayPanel) panel).getText()));
        if (panel instanceof SummaryPanel)
            ui.println(text(productService.getProductSummary(URL, productRan ? 2 : install ? 1 : 3, "html").getProperty("summary.msg")));
        if (panel instanceof UserInputPanel) {
            UserInputField[] fields = ((UserInputPanel) panel).getFields();
            for (int i = 0; i < fields.length; i++)
                if (fields[i].getType() == 1)
                    ui.println(text(fields[i].getValue()));
        }
    }

    /** Plain text of a panel's (HTML) text. */
    private String text(String s) {
        if (s == null)
            return "";
        return services.resolveString(s).replaceAll("(?i)<br\\s*/?>|</?p>|</li>|</h\\d>", "\n").replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** The panel's console input: its text and choice fields, the destination, the definition's questions. */
    private void input(WizardPanel panel) throws Exception {
        if (panel instanceof DestinationPanel) {
            ProductBean root = tree.getRoot();
            String loc = answer("Install location", root.getAbsoluteInstallLocation());
            productService.setProductBeanProperty(URL, null, "installLocation", loc);
        }
        if (panel instanceof UserInputPanel) {
            UserInputField[] fields = ((UserInputPanel) panel).getFields();
            for (int i = 0; i < fields.length; i++) {
                UserInputFieldChoice[] c = fields[i].getChoices();
                if (c.length > 0) {
                    String[] options = new String[c.length];
                    String def = null;
                    for (int j = 0; j < c.length; j++) {
                        options[j] = c[j].getDisplayName();
                        if (fields[i].isChoiceSelected(j))
                            def = options[j];
                    }
                    Object r = services.getUserInput(panel.getTitle(), fields[i].getName(), options, def);
                    for (int j = 0; j < c.length; j++)
                        fields[i].setChoiceSelected(j, options[j].equals(r));
                }
                else if (fields[i].getType() != 1)
                    fields[i].setValue(answer(fields[i].getName(), fields[i].getValue()));
            }
        }
        ask(panel);
    }

    private void ask(WizardBean bean) throws Exception {
        Vector v = list(asks, bean);
        for (int i = 0; i < v.size(); i++) {
            String[] a = (String[]) v.elementAt(i);
            if (a[0].equals("ask")) {
                Object old = WizardServices.getProperty(bean, a[1]);
                set(bean, a[1], answer(a[2], old == null ? "" : old.toString()));
                continue;
            }
            for (int n = 1;; n++) {
                String s = answer(a[2] + " " + n, "");
                if (s.length() == 0)
                    break;
                services.setValue(a[1] + n, s);
            }
        }
    }

    private String answer(String question, String def) {
        UserInputResponse r = ui.userInputRequested(new UserInputRequest(null, question, 0, def, null, null));
        return r.getResponseText() == null ? "" : r.getResponseText();
    }

    /** Saves what a later uninstall needs: the install location, the retained properties and the installed files. */
    void save(File f) throws Exception {
        if (f.isFile())
            keepInstalledFiles(f);
        f.getParentFile().mkdirs();
        PrintWriter out = new PrintWriter(f);
        out.println("product " + tree.getRoot().getBeanId());
        out.println("installLocation = " + tree.getRoot().getAbsoluteInstallLocation());
        Hashtable retained = productService.getRetainedProperties();
        for (Enumeration e = retained.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            int dot = key.indexOf('.');
            out.println("product " + key.substring(0, dot));
            write(out, key.substring(dot + 1), retained.get(key));
        }
        for (Enumeration e = productBeans.elements(); e.hasMoreElements();) {
            Object b = e.nextElement();
            if (b instanceof ExternalFiles) {
                out.println("product " + ((ProductBean) b).getBeanId());
                write(out, "installedFiles", ((ExternalFiles) b).getInstalledFiles());
            }
        }
        out.close();
    }

    /** An upgrade keeps the files the earlier install recorded ahead of its own. */
    private void keepInstalledFiles(File f) throws Exception {
        BufferedReader in = new BufferedReader(new FileReader(f));
        Object bean = null;
        Hashtable old = new Hashtable();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.startsWith("product "))
                bean = productBeans.get(line.substring(8).trim());
            else if (bean instanceof ExternalFiles && line.startsWith("installedFiles[] = "))
                list(old, bean).addElement(line.substring(19));
        }
        in.close();
        for (Enumeration e = old.keys(); e.hasMoreElements();) {
            ExternalFiles b = (ExternalFiles) e.nextElement();
            Vector v = list(old, b);
            String[] now = b.getInstalledFiles();
            for (int i = 0; i < now.length; i++)
                if (!v.contains(now[i]))
                    v.addElement(now[i]);
            b.setInstalledFiles((String[]) v.toArray(new String[v.size()]));
        }
    }

    private static void write(PrintWriter out, String name, Object v) {
        if (v instanceof String[])
            for (int i = 0; i < ((String[]) v).length; i++)
                out.println(name + "[] = " + ((String[]) v)[i]);
        else if (v instanceof SoftwareObjectKey) {
            SoftwareObjectKey k = (SoftwareObjectKey) v;
            out.println(name + ".UID = " + k.getUID());
            out.println(name + ".instance = " + k.getInstance());
            out.println(name + ".version.major = " + k.getVersion().getMajor());
            out.println(name + ".version.minor = " + k.getVersion().getMinor());
            out.println(name + ".version.maintenance = " + k.getVersion().getMaintenance());
            out.println(name + ".version.update = " + k.getVersion().getUpdate());
        }
        else if (v instanceof String || v instanceof Number || v instanceof Boolean)
            out.println(name + " = " + v);
    }

    /** After an uninstall the uninstaller's folder goes, and the install folder when it is left empty. */
    private void removeUninstaller(File state) throws Exception {
        FileServiceImpl fs = new FileServiceImpl();
        File dir = state.getParentFile();
        fs.deleteDirectory(dir.getPath(), false, true);
        String[] left = dir.getParentFile().list();
        if (left != null && left.length == 0)
            fs.deleteDirectory(dir.getParent(), true, false);
    }
}
