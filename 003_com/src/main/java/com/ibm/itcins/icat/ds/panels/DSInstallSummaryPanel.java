/*
 * Builds the last page of the installer wizard and, when the panel is run through execute, writes
 * the same result to the log and standard output. Each entry point first calls
 * getProductInstallationState, which reads the installation status globals, picks the result
 * message and sets the status and inst_return_visual_code fields that later steps read. On success
 * the panel adds lines for the CIM server state and, when SLP runs as a service, the SLP agent
 * state. It then adds the log location, an optional pointer to the post-installation file and a
 * Finish or Next prompt. The server-state helpers can raise the result to a warning, so the
 * warning text is applied to the first field last. On exit, a localized post-installation file, if
 * found, is opened in an OS-specific viewer.
 */
package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ProcUtl;
import com.ibm.itcins.ica1.utils.ProcessesUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.ICAInstConst;
import com.ibm.itcins.icat.ds.SLPActions;
import com.ibm.itcins.icat.ds.wizardbeans.DSStartCIMAgent;
import com.ibm.itcins.icat.ds.wizardbeans.DSStartSLPAgent;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.SystemUtilService;
import com.installshield.wizard.swing.SwingWizardUI;
import com.installshield.wizardx.panels.UserInputField;
import com.installshield.wizardx.panels.UserInputPanel;

import java.awt.Button;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;

/**
 * The methods in this class displays the status of installation.
 *
 */
public class DSInstallSummaryPanel extends UserInputPanel {

    /**
     * Resource bundle that is instantiated at the start of queryEnter and of execute;
     * readMeFileExists reads the post-installation file setting from it, so it must be set before
     * that method runs.
     */
    ICAInstConst bundle = null;

    private static int INSTALLED = 0;
    private static int FAILED = 1;
    /**
     * Starts as FAILED and is changed only in the default branch of getProductInstallationState;
     * the canceled and failed statuses leave it as it is, so the success-only sections stay
     * skipped.
     */
    private int status = FAILED;

    /**
     * Absolute path of the post-installation file, stored by readMeFileExists when the file is
     * found and read by viewPostInstInstructions.
     */
    private String readMePath;
    private static final String INSTSUCC = "INSTSUCC";
    private static final String INSTWRN = "INSTWRN";
    private static final String INSTFAILED = "INSTFAILED";
    /**
     * Outcome tag put in front of the result line in the log and console; set by
     * getProductInstallationState and raised to INSTWRN by a failed server start or a failed
     * service lookup.
     */
    private String inst_return_visual_code = INSTFAILED;

    public boolean queryEnter(WizardBeanEvent evt) {
        // The panel counts as not entered until entered() finishes, which passes its own result to
        // setEntered.
        setEntered(false);
        if (!super.queryEnter(evt)) {
            return false;
        }
        // Must be set before readMeFileExists is called below, because that method reads the
        // post-installation file name from this bundle.
        bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());

        Vector fields = new Vector();
        UserInputField f = new UserInputField();
        // Keeps a handle on the first field so its text can be replaced at the end if warnings
        // turn up while the later fields are built.
        UserInputField stateField = f;

        f.setType(1);
        f.setName("productFinalInstallationStateLabel");
        // Called before the status check below because this call is what sets status and the first
        // visual code.
        String installationState = getProductInstallationState();
        f.setValue(installationState + "\n\n");
        fields.add(f);

        // Depending on the installation status determine how to continue
        if (status != FAILED) {
            SLPActions slpActions = SLPActions.instantiate();
            boolean slpIsActive = false;
            try {
                // A lookup failure is logged as a warning and treated as SLP not active, so no SLP
                // line and no SLP name in the reboot message are shown.
                slpIsActive = slpActions.isSLPActiveAsService(resolveString("$P(absoluteInstallLocation)"),
                        resolveString("$P(installSlpService.serviceName)"));
            } catch (Exception e) {
                ShowMessage.writeLogOutput("wrn", e.toString());
            }
            
            SystemUtilService systemUtilService;
            try {
                systemUtilService = (SystemUtilService) ICAInstGlobals.getService("systemUtilService");
                if (systemUtilService.isRebootRequired()) {
                    // Reset the server states
                    ICAInstGlobals.setInt("CIMServerState", -1);
                    ICAInstGlobals.setInt("SLPAgentState", -1);

                    String[] params = null;
                    if (slpIsActive) {
                        // With SLP active the message gets two names, and the first ends in a
                        // newline so the names appear on separate lines.
                        params = new String[] { resolveString("$W(startCIMAgentServer.serviceDisplayName)") + "\n",
                                resolveString("$W(startSLPAgent.serviceDisplayName)") };
                    } else {
                        params = new String[] { resolveString("$W(startCIMAgentServer.serviceDisplayName)") };
                    }
                    String msg = ShowMessage.gi("Ins").resolve("Install.RebootRequired.StartServers", //
                            params, null);
                    f = new UserInputField();
                    f.setType(1);
                    f.setValue(msg);
                    fields.add(f);
                }
            } catch (ServiceException se) {
                ShowMessage.writeLogOutput("wrn", se.toString());
                // A missing system utility service does not fail the install but downgrades the
                // result to a warning.
                inst_return_visual_code = INSTWRN;
            }
            // An empty string means there is nothing to report: the install did not succeed, the
            // server state is unknown, or the states were reset for a reboot. No field is added
            // then.
            String serverState = getCimServerState();
            if (serverState != null && serverState.length() > 0) {
                f = new UserInputField();
                f.setType(1);
                f.setValue(serverState);
                fields.add(f);
            }
            // The SLP line is added only when SLP was found running as a service.
            if (slpIsActive) {
                serverState = getSLPAgentState();
                if (serverState != null && serverState.length() > 0) {
                    f = new UserInputField();
                    f.setType(1);
                    f.setValue(serverState);
                    fields.add(f);
                }
            }
            
            // Log Location
            f = new UserInputField();
            f.setType(1);
            f.setName("logFinalInstallationLabel");
            String logLocation = getLogLocation();

            f.setValue(logLocation);
            // A top inset of 20 separates the log line from the state lines above it.
            f.setInsets("20,0,0,0");
            fields.add(f);
            
            // Point the user to the post-installation instructions, if present
	        if (readMeFileExists()) {
	            f = new UserInputField();
	            f.setType(1);
	            f.setName("postInstallTasks");
	            String postTasks = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.ViewPostInstallTask", //
	                    null, null);
	            f.setValue(postTasks);
	            fields.add(f);
	        }
	        
            // Finish Button msg
            f = new UserInputField();
            f.setType(1);
            f.setName("clickFinishLabel");
            String finishMsg = getFinishMsg();
            f.setValue(finishMsg);
            f.setInsets("20,0,0,0");
            fields.add(f);
            
        }

        // Display an appropiate message to the console about the warnings!
        if (inst_return_visual_code.equals(INSTWRN)) {
            String warning_str = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.InstallationWithWRN",
                    null, null);
            ShowMessage.writeLogOutput(INSTWRN + ": " + warning_str);
            stateField.setValue(warning_str + "\n\n");
        } else {
            ShowMessage.writeLogOutput(inst_return_visual_code + ": " + installationState);
        }

        // Fields show in the order they were added: state, optional reboot note, CIM, SLP, log,
        // post-install pointer and finish prompt.
        UserInputField[] array = (UserInputField[]) fields.toArray(new UserInputField[fields.size()]);
        super.setFields(array);
        return true;
    }

    /**
     * Relabels the Next button with the text stored under InitialNextLabel and disables Back, for
     * both Swing and AWT front ends; any other UI type is left unchanged.
     */
    public boolean entered(WizardBeanEvent evt) {
        boolean ok = super.entered(evt);
        ShowMessage.gi("Ins").setWizardTitle(this);
        String nextTitle = (String) this.getWizard().getServices().getValue("InitialNextLabel");
        
        WizardUI ui = evt.getUserInterface();
        if (ui != null) {
            if (ui instanceof SwingWizardUI) {
                SwingWizardUI swingUI = (SwingWizardUI) ui;
                if (swingUI != null && swingUI.getNavigationController().next() instanceof JButton) {
                    ((JButton) swingUI.getNavigationController().next()).setText(nextTitle);
                    ((JButton) swingUI.getNavigationController().back()).setEnabled(false);
                }
            } else if (ui instanceof AWTWizardUI) {
                AWTWizardUI awtUI = (AWTWizardUI) ui;
                if (awtUI != null && awtUI.getNavigationController().next() instanceof Button) {
                    ((Button) awtUI.getNavigationController().next()).setLabel(nextTitle);
                    ((Button) awtUI.getNavigationController().back()).setEnabled(false);
                }
            }
        }
        // The result of super.entered is passed through, so a refused entry stays unmarked.
        setEntered(ok);
        return ok;
    }

    /**
     * Opens the post-installation file before handing off to the superclass, and only when the
     * install did not fail and the file is found; the wizard title is cleared afterwards.
     */
    public void exited(WizardBeanEvent evt) {

        // show the post-installation instructions, if present
        if (status != FAILED && readMeFileExists()) {
            viewPostInstInstructions();
        }
        super.exited(evt);
        ShowMessage.gi("Ins").setWizardTitle(null);
    }

    /**
     * Counterpart of queryEnter: it repeats the state and server checks but writes the results to
     * the log and standard output instead of to fields, then ends the wizard with code 2 when the
     * install failed.
     */
    public void execute(WizardBeanEvent evt) {
        bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());
        String installationState = getProductInstallationState();

        // Same test as status != FAILED in queryEnter, since status only ever holds INSTALLED or
        // FAILED.
        if (status == INSTALLED) {
            SLPActions slpActions = SLPActions.instantiate();
            boolean slpIsActive = false;
            try {
                slpIsActive = slpActions.isSLPActiveAsService(resolveString("$P(absoluteInstallLocation)"),
                        resolveString("$P(installSlpService.serviceName)"));
            } catch (Exception e) {
                ShowMessage.writeLogOutput("wrn", e.toString());
            }
            SystemUtilService systemUtilService;
            try {
                systemUtilService = (SystemUtilService) ICAInstGlobals.getService("systemUtilService");
                if (systemUtilService.isRebootRequired()) {
                    // Reset the server states
                    ICAInstGlobals.setInt("CIMServerState", -1);
                    ICAInstGlobals.setInt("SLPAgentState", -1);

                    String[] params = null;
                    if (slpIsActive) {
                        params = new String[] { resolveString("$W(startCIMAgentServer.serviceDisplayName)") + "\n",
                                resolveString("$W(startSLPAgent.serviceDisplayName)") };
                    } else {
                        params = new String[] { resolveString("$W(startCIMAgentServer.serviceDisplayName)") };
                    }
                    String msg = ShowMessage.gi("Ins").resolve("Install.RebootRequired.StartServers", //
                            params, null);
                    ShowMessage.writeLogOutput(msg);
                }
            } catch (ServiceException se) {
                ShowMessage.writeLogOutput("wrn", se.toString());
                inst_return_visual_code = INSTWRN;
            }

            // Logged after the reboot check, so when a reboot reset the states to -1 both lookups
            // return empty and nothing more is logged.
            String state = getCimServerState();
            if (state != null && state.length() > 0) {
                ShowMessage.writeLogOutput(state);
            }
            if (slpIsActive) {
                state = getSLPAgentState();
                if (state != null && state.length() > 0) {
                    ShowMessage.writeLogOutput(state);
                }
            }
        }

        // Display an appropiate message to the console about the warnings!
        if (inst_return_visual_code.equals(INSTWRN)) {
            String warning_str = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.InstallationWithWRN",
                    null, null);
            // The console warning adds a second message naming the log file, whose path is passed
            // through goodSlashes.
            warning_str += " ";
            String warning_str2 = ShowMessage.gi("Ins").resolve("ICAInstall.Wrn",
                    new String[] { ICAStringUtils.goodSlashes(getWizard().getWizardLog().getLogOutput()) }, null);
            warning_str = warning_str + warning_str2;
            ShowMessage.writeLogOutput(INSTWRN + ": " + warning_str);
            System.out.println(INSTWRN + ": " + warning_str);
        } else {
            ShowMessage
                    .writeLogOutput(inst_return_visual_code + ": " + installationState);
            System.out
                    .println(inst_return_visual_code + ": " + installationState);
        }

        // Exit the wizard(beans) process
        if (status == FAILED) {
            String msg = ShowMessage.gi("Ins").resolve("ICAInstall.Errors",
                    new String[] { ICAStringUtils.goodSlashes(getWizard().getWizardLog().getLogOutput()) }, null);
            getWizard().exit(2, msg);
        }
    }
    
    /**
     * Maps WizardActionInstallationStatus (default 0) to the result text: 1 gives the canceled
     * message, 2 the failed message plus a pointer to the log, and any other value asks
     * successInstall. Each message has a patch variant chosen by the patch property. For example,
     * status 0 with a successful install and a warnings value of 8 yields the
     * successful-installation text, status INSTALLED and visual code INSTWRN.
     */
    private String getProductInstallationState() {
        String retMsg = "";
        int state = ICAInstGlobals.getInt("WizardActionInstallationStatus", //
                0);
        // Boolean parsing treats only "true", in any letter case, as true; an empty or other value
        // gives false.
        boolean isPatch = new Boolean(resolveString("$P(patch)")).booleanValue();
        switch (state) {
            case 1:
                if (isPatch) {
                    retMsg = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.PatchCanceledInstallation", //
                            null, null);
                } else {
                    retMsg = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.CanceledInstallation", //
                            null, null);
                }
                inst_return_visual_code = INSTFAILED;
                break;
            case 2:
                if (isPatch) {
                    retMsg = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.PatchFailedInstallation", //
                            null, null)
                            + "\n\n"
                            + ShowMessage.gi("Ins").resolve("InstallSummaryPanel.LookAtTheLog", //
                                    new String[] { this.getWizard().getWizardLog().getLogOutput() }, null);
                } else {
                    retMsg = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.FailedInstallation", //
                            null, null)
                            + "\n\n"
                            + ShowMessage.gi("Ins").resolve("InstallSummaryPanel.LookAtTheLog", //
                                    new String[] { this.getWizard().getWizardLog().getLogOutput() }, null);
                }
                inst_return_visual_code = INSTFAILED;
                break;
            default:
                if (ICASoftwareObjectUtils.successInstall()) {
                    status = INSTALLED;
                    if (isPatch) {
                        retMsg = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.PatchSuccessfulInstallation", //
                                null, null);
                    } else {
                        retMsg = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.SuccessfulInstallation", //
                                null, null);
                    }
                    if (ICAInstGlobals.getInt("WizardActionInstallationStatusWarnings",//
                            0) == 8) {
                        inst_return_visual_code = INSTWRN;
                    } else {
                        inst_return_visual_code = INSTSUCC;
                    }
                } else {
                    status = FAILED;
                    // When the install did not succeed, the product service summary text is shown
                    // instead of a fixed failure message.
                    retMsg = getSummary();
                    inst_return_visual_code = INSTFAILED;
                }
                break;
        }
        return retMsg;
    }

    /**
     * Returns one line on the CIM server start result, or an empty string when the status is 1 or
     * 2, the install did not succeed, or CIMServerState is not 0, 2 or 3 (it defaults to -1). The
     * name shown is the description looked up for the startCIMAgentServer bean's service name,
     * falling back to the bean's resolved display name when that description is null or empty.
     */
    private String getCimServerState() {
        String retMsg = "";
        int state = ICAInstGlobals.getInt("WizardActionInstallationStatus", //
                0);
        switch (state) {
            case 1:
            case 2:
                break;
            default:
                if (ICASoftwareObjectUtils.successInstall()) {
                    String displayName = null;
                    WizardBean startCimAgentBean = getWizard().getWizardTree().findWizardBean( //
                            "startCIMAgentServer");
                    if (startCimAgentBean != null && startCimAgentBean instanceof DSStartCIMAgent) {
                        DSStartCIMAgent startCimAgent = (DSStartCIMAgent) startCimAgentBean;
                        displayName = startCimAgent.getServiceName();
                        // On a ServiceException the raw service name from the bean is kept; if the
                        // bean is absent or of another type, displayName stays null.
                        ProcessesUtl procUtl = ProcessesUtl.instantiate(this);
                        try {
                            displayName = procUtl.getServiceDescription(displayName);
                            if (displayName == null || displayName.length() == 0) {
                                displayName = resolveString(startCimAgent.getServiceDisplayName());
                            }
                        } catch (ServiceException se) {
                            // keep the service name as display name
                        }
                    }
                    switch (ICAInstGlobals.getInt("CIMServerState", -1)) {
                        case 0:
                            retMsg = ShowMessage.gi("Ins").resolve("Install.ServerStarted", //
                                    new String[] { displayName }, null);
                            break;
                        case 2:
                            String msg = ShowMessage.gi("Ins").resolve("Install.StartingServerFailed", //
                                    new String[] { displayName }, null);
                            String warning = ShowMessage.gi("Ins").resolve("WARNING !", //
                                    null, null);
                            retMsg = warning + " " + msg;
                            // A failed start does not fail the install but marks it as finished
                            // with warnings.
                            inst_return_visual_code = INSTWRN;
                            break;
                        case 3:
                            retMsg = ShowMessage.gi("Ins").resolve("Install.ServerAlreadyRunning", //
                                    new String[] { displayName }, null);
                            break;
                    }
                }
                break;
        }
        return retMsg;
    }

    /**
     * Same logic as getCimServerState, but for the startSLPAgent bean and the SLPAgentState
     * global; state 2 likewise sets the warning code.
     */
    private String getSLPAgentState() {
        String retMsg = "";
        int state = ICAInstGlobals.getInt("WizardActionInstallationStatus", //
                0);
        switch (state) {
            case 1:
            case 2:
                break;
            default:
                if (ICASoftwareObjectUtils.successInstall()) {
                    String displayName = null;
                    WizardBean startSLPBean = getWizard().getWizardTree().findWizardBean( //
                            "startSLPAgent");
                    if (startSLPBean != null && startSLPBean instanceof DSStartSLPAgent) {
                        DSStartSLPAgent startSLPAgent = (DSStartSLPAgent) startSLPBean;
                        displayName = startSLPAgent.getServiceName();
                        ProcessesUtl procUtl = ProcessesUtl.instantiate(this);
                        try {
                            displayName = procUtl.getServiceDescription(displayName);
                            if (displayName == null || displayName.length() == 0) {
                                displayName = resolveString(startSLPAgent.getServiceDisplayName());
                            }
                        } catch (ServiceException se) {
                            // keep the service name as display name
                        }
                    }
                    switch (ICAInstGlobals.getInt("SLPAgentState", -1)) {
                        case 0:
                            retMsg = ShowMessage.gi("Ins").resolve("Install.ServerStarted", //
                                    new String[] { displayName }, null);
                            break;
                        case 2:
                            String msg = ShowMessage.gi("Ins").resolve("Install.StartingServerFailed", //
                                    new String[] { displayName }, null);
                            String warning = ShowMessage.gi("Ins").resolve("WARNING !", //
                                    null, null);
                            retMsg = warning + " " + msg;
                            inst_return_visual_code = INSTWRN;
                            break;
                        case 3:
                            retMsg = ShowMessage.gi("Ins").resolve("Install.ServerAlreadyRunning", //
                                    new String[] { displayName }, null);
                            break;
                    }
                }
                break;
        }
        return retMsg;
    }

    /**
     * Builds the log pointer line from the wizard log output path, passed through
     * getLogNameForDisplay, with patch-specific wording when the patch property is true.
     */
    private String getLogLocation() {
        String retMsg = "";
        // get log destination
        String logDestination = this.getWizard().getWizardLog().getLogOutput();
        logDestination = ShowMessage.getLogNameForDisplay(logDestination);
        boolean isPatch = new Boolean(resolveString("$P(patch)")).booleanValue();
        if (isPatch) {
            retMsg = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.PatchInstallLogCanBeFound",
                    new String[] { logDestination }, null);
        } else {
            retMsg = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.InstallLogCanBeFound",
                    new String[] { logDestination }, null);
        }
        return retMsg;
    }

    /**
     * Tells the user to click Finish when this panel is last in the wizard sequence, and Next
     * otherwise.
     */
    private String getFinishMsg() {
        String retMsg = null;
        if (isLast()) {
            retMsg = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.ChooseFinishMessage", //
                    null, null);
            // click finish to close the wizard
        } else {
            retMsg = ShowMessage.gi("Ins").resolve("InstallSummaryPanel.ClickNext", null, null);
        }
        return retMsg;
    }

    /**
     * Reads summary.msg from the product summary of /product.xml; on a ServiceException the error
     * is logged and the text errorOccured followed by the exception message is returned instead.
     */
    private String getSummary() {
        String message = null;
        try {
            ProductService productService = (ProductService) getService("productService");
            message = productService.getProductSummary("/product.xml", 2, "text").getProperty("summary.msg");
        } catch (ServiceException e) {
            logEvent(this, "err", e);
            message = "errorOccured" + e.getMessage();
        }
        return message;
    }

    /**
     * Defaults to true when the wizard, its iterator or the current bean is unavailable, so the
     * Finish wording is used in that case.
     */
    private boolean isLast() {
        boolean isLast = true;
        // The panel is last when the bean after the current one is the iterator's end marker.
        if (getWizard() != null && getWizard().getIterator() != null && getWizard().getCurrentBean() != null) {
            // compare the next iterator with the end of the iterator
            isLast = (getWizard().getIterator().getNext(getWizard().getCurrentBean()) == getWizard().getIterator()
                    .end());
        }
        return isLast;
    }

    /**
     * Returns a string representing the command to open the read me file.
     * 
     * The returned string is exclusive of the read me file name.
     * 
     * @return the command to read the read me file
     */
    private String getViewer() {
        // The default and the Windows commands are the same, so any OS not matched below also gets
        // the cmd.exe form.
        String os = System.getProperty("os.name", "").toUpperCase();
        // Each command ends with a space so the file path can be appended directly; for example,
        // on Linux with kterm present the full command is /usr/bin/X11/kterm -e /usr/bin/less
        // followed by the path.
        String viewer = "cmd.exe /c start \"\" ";

        if (os.startsWith("WINDOWS")) {
            viewer = "cmd.exe /c start \"\" ";
        } else if (os.startsWith("AIX")) {
            viewer = "/usr/dt/bin/dtterm -e more ";
        } else if (os.startsWith("LINUX")) {
            // kterm is used when it is installed, and xterm otherwise.
            final File kterm = new File("/usr/bin/X11/kterm");

            if (kterm.exists()) {
                viewer = "/usr/bin/X11/kterm -e /usr/bin/less ";
            } else {
                viewer = "/usr/bin/X11/xterm -e /usr/bin/less ";
            }
        }
        return viewer;
    }

    /**
     * Sets the path to the post-installation instructions.
     * 
     * @param s_readMePath
     *            complete path to the read me file
     */
    void setReadMeFilePath(String s_readMePath) {
        this.readMePath = s_readMePath;
    }

    /**
     * Gets the path to the post-installation instructions.
     * 
     * @return complete path to the read me file
     */
    String getReadMeFilePath() {
        return readMePath;
    }

    /**
     * Returns true if the read me file exists.
     * 
     * @return true if the file exists, false otherwise
     */
    boolean readMeFileExists() {
        boolean doesExist = false;
        String postInstallInstructions = null;

        // The file name comes from the bundle key postInstallInstrunctionFile and falls back to
        // doc/postinstallation.txt; File resolves a relative result against the process working
        // directory.
        postInstallInstructions = bundle.getString("postInstallInstrunctionFile", //
                "doc/postinstallation.txt");

        // The name is localized for the default locale; a null result means no file, and false is
        // returned.
        postInstallInstructions = ICAStringUtils.getLocalizedFileName(postInstallInstructions, // 
                Locale.getDefault());
        if (postInstallInstructions != null) {
            File postInstallFile = new File(postInstallInstructions);
            if (postInstallFile != null && postInstallFile.exists()) {
                // Storing the absolute path here is what lets viewPostInstInstructions find the
                // file later, so this method must succeed before that one is called.
                setReadMeFilePath(postInstallFile.getAbsolutePath());
                doesExist = true;
            }
        }
        return doesExist;
    }

    /**
     * Opens the post-installation instructions file in a viewer.
     */
    public void viewPostInstInstructions() {
        // Relies on readMePath having been set by readMeFileExists.
        File f = new File(getReadMeFilePath());
        if (f != null && f.exists()) {
            ProcUtl procUtl = new ProcUtl();
            StringBuffer stdOut = new StringBuffer();
            StringBuffer stdErr = new StringBuffer();
            StringBuffer cmdString = new StringBuffer();
            // The command is the OS viewer prefix followed by the absolute path passed through
            // Utilities.quote.
            cmdString.append(getViewer());
            cmdString.append(Utilities.quote(f.getAbsolutePath()));

            try {
                procUtl.system(cmdString.toString(), false, null, stdOut, stdErr);
                // give the viewer time to start
                try {
                    // The 2 second pause gives a failing viewer time to exit before the check
                    // below; a viewer that is still running counts as success.
                    Thread.sleep(2000);
                } catch (InterruptedException ie) {
                }

                // An error with the captured stderr is logged only when the viewer process has
                // already ended and waitForProcess returns a nonzero value.
                if (!procUtl.isProcessRunning() && procUtl.waitForProcess() != 0) {
                    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve(
                            "InstallSummaryPanel.ErrorOpenFile", new String[] { f.getAbsolutePath(),
                                    stdErr.toString() }, null));
                }
            } catch (IOException ioe) {
                // An IOException from starting the command is logged and does not stop the wizard.
                ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured",
                        new String[] { ioe.toString() }, null));
            }
        }
    }

}
