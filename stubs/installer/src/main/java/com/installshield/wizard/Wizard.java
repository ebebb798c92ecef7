// Stand-in for the installer framework's Wizard: the running wizard, its services, beans, user
// interface and resources. exit() only records the request; the runner stops after the current call.
package com.installshield.wizard;

import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.WizardServices;

import java.net.URL;
import java.util.Hashtable;

public class Wizard {
    private WizardServices services;
    private WizardUI ui;
    private WizardTree tree = new WizardTree(this);
    private WizardBean currentBean;
    private String title = "";
    private Hashtable resources = new Hashtable();
    private boolean exitRequested;
    private int exitCode;
    private String exitMessage;

    public Wizard(WizardServices services, WizardUI ui) {
        this.services = services;
        this.ui = ui;
        services.setWizard(this);
    }

    public WizardServices getServices() { return services; }
    public WizardLog getWizardLog() { return services.getWizardLog(); }
    public WizardUI getUI() { return ui; }
    public WizardTree getWizardTree() { return tree; }
    public WizardTreeIterator getIterator() { return tree; }
    public WizardBean getCurrentBean() { return currentBean; }
    public void setCurrentBean(WizardBean bean) { this.currentBean = bean; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    /** A resource the installer carries, registered under a key by the runner. */
    public URL getResource(String key) {
        return (URL) resources.get(key);
    }

    public void setResource(String key, URL url) {
        resources.put(key, url);
    }

    public void exit(int code) {
        exit(code, null);
    }

    public void exit(int code, String message) {
        if (exitRequested)
            return;
        exitRequested = true;
        exitCode = code;
        exitMessage = message;
        if (message != null)
            services.logEvent(this, "msg1", message);
    }

    public boolean isExitRequested() { return exitRequested; }
    public int getExitCode() { return exitCode; }
    public String getExitMessage() { return exitMessage; }
}
