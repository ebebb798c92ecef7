/*
 * Shows an installer wizard's pre-install summary page and prepares the install when the user
 * leaves it or when the panel runs without a UI. queryEnter builds the summary text and entered
 * relabels the Next button as Install. queryExit keeps the user on the page while mmc.exe is in
 * use, unless IGNORE is chosen, and then points the wizard log at the install directory. exited
 * logs the chosen settings and removes a leftover _uninst directory. execute does all of these
 * steps with no prompt. queryEnter clears the entered flag, so queryExit refuses to leave until
 * entered has run and stored its result.
 */
package com.ibm.itcins.icat.ds.panels;

import com.ibm.itcins.ica1.W32ICATNativeLib;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.swing.SwingWizardUI;
import com.installshield.wizardx.panels.TextDisplayPanel;

import java.awt.Button;
import java.io.File;

import javax.swing.JButton;

public class DSInstallPreviewPanel extends TextDisplayPanel
{
  public boolean queryEnter(WizardBeanEvent event)
  {
    // Cleared first so that a failed or partial entry leaves queryExit returning false.
    setEntered(false);

    if (!super.queryEnter(event))
    {
      return false;
    }
    setDescription("");

    StringBuffer buffer = new StringBuffer();
    buffer.append(getPreInstallSummary());
    // A status of 1 adds a note naming the SLP that is already installed; the default 0 shows the
    // plain summary.
    if (ICAInstGlobals.getInt("InstallSLPStatus", 0) == 1)
    {
      String slpDescription = ShowMessage.gi("Ins").resolve("SLP.description", null, null);

      // The note is joined with <br> because the summary from getPreInstallSummary is requested in
      // HTML format.
      buffer.append(new StringBuffer().append("<br>").append(ShowMessage.gi("Ins").resolve("DsInstallPreviewPanel.noteUseInstalledSLP", new String[] { slpDescription }, null)).toString());
    }

    setContentType(2);
    setShowBorder(false);

    setText(buffer.toString());
    return true;
  }

  public boolean entered(WizardBeanEvent event) {
    boolean entered = super.entered(event);
    ShowMessage.gi("Ins").setWizardTitle(this);
    WizardUI userInterface = event.getUserInterface();

    // Only Swing and AWT interfaces get the Install label; any other interface, or a Next control
    // of another type, keeps its text.
    if (userInterface != null)
    {
      if ((userInterface instanceof SwingWizardUI))
      {
        SwingWizardUI swingUI = (SwingWizardUI)userInterface;
        if ((swingUI != null) && (swingUI.getNavigationController().next() instanceof JButton))
        {
          ((JButton)swingUI.getNavigationController().next()).setText(ShowMessage.gi("Ins").resolve("INSTALL", null, "Install"));
        }
      }
      else if ((userInterface instanceof AWTWizardUI))
      {
        AWTWizardUI awtUI = (AWTWizardUI)userInterface;
        if ((awtUI != null) && (awtUI.getNavigationController().next() instanceof Button))
        {
          ((Button)awtUI.getNavigationController().next()).setLabel(ShowMessage.gi("Ins").resolve("INSTALL", null, "Install"));
        }
      }
    }

    // Stored so that queryExit can check isEntered.
    setEntered(entered);
    return entered;
  }

  public boolean queryExit(WizardBeanEvent event)
  {
    if (!isEntered())
    {
      return false;
    }
    if (!super.queryExit(event))
    {
      return false;
    }

    // The prompt offers OK and IGNORE with 0 as the default choice. Only answer 1 (IGNORE)
    // continues and logs a warning; any other answer keeps the user on this panel.
    if (verifymmc())
    {
      if (ShowMessage.gi("Ins").getUserInputGeneral(3, null, ShowMessage.gi("Ins").resolve("DsInstallPreviewPanel.MMCActiveQuestion", null, null), new String[] { "OK", "IGNORE" }, 0) != 1)
      {
        return false;
      }
      ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("DsInstallPreviewPanel.MMCActiveWarning", null, null));
    }
    // The log is moved only after every check has passed, so a refused exit leaves the log where
    // it was.
    configureWizardLogForInstall();
    return true;
  }

  public void exited(WizardBeanEvent event)
  {
    super.exited(event);

    String summary = logSummaryMessage();
    // A summary that holds only whitespace is not logged.
    if (!summary.trim().equals(""))
      ShowMessage.writeLogOutput(summary);
    try
    {
      // Remove a leftover uninstaller directory if the product is not installed yet
      if (!ICASoftwareObjectUtils.isProductInstalled(ICASoftwareObjectUtils.getInstallingProductUID()))
      {
        // The uninstaller directory is _uninst under the resolved install location. Any exception
        // is swallowed, so this cleanup never stops the wizard.
        String uninstallDir = FileUtils.createFileName(resolveString("$P(absoluteInstallLocation)"), "_uninst");

        if (new File(uninstallDir).exists())
          Utilities.deleteAllYouCan(uninstallDir);
      }
    }
    catch (Exception e)
    {
    }
    // Clears the title that entered set.
    ShowMessage.gi("Ins").setWizardTitle(null);
  }

  public void execute(WizardBeanEvent event)
  {
    super.execute(event);
    String summary = logSummaryMessage();
    if (!summary.trim().equals(""))
      ShowMessage.writeLogOutput(summary);
    // Without a UI there is no prompt: if mmc.exe is in use, a warning is logged and the install
    // goes on.
    if (verifymmc())
      ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("DsInstallPreviewPanel.MMCActiveWarning", null, null));
    configureWizardLogForInstall();
    try
    {
      // Remove a leftover uninstaller directory if the product is not installed yet
      if (!ICASoftwareObjectUtils.isProductInstalled(ICASoftwareObjectUtils.getInstallingProductUID()))
      {
        String uninstallDir = FileUtils.createFileName(resolveString("$P(absoluteInstallLocation)"), "_uninst");

        if (new File(uninstallDir).exists())
          Utilities.deleteAllYouCan(uninstallDir);
      }
    }
    catch (Exception e)
    {
    }
  }

  private String logSummaryMessage()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(ShowMessage.gi("Ins").resolve("DsInstallPreviewPanel.ProductLocationMsg", null, null));
    buffer.append("\n");
    buffer.append(resolveString("$P(absoluteInstallLocation)"));
    String protocol = ICAInstGlobals.getString("PegasusProtocol", null);
    String httpsPort = ICAInstGlobals.getString("PegasusHTTPSPort", null);
    String httpPort = ICAInstGlobals.getString("PegasusHTTPPort", null);
    // Boolean.valueOf treats any text other than "true", in any case, as false, so the log line
    // reads false for unexpected values.
    String migrateConfiguration = resolveString("$W(checkPreviousVersion.migrateConfiguration)");
    if (migrateConfiguration != null)
    {
      boolean migrate = Boolean.valueOf(migrateConfiguration).booleanValue();
      buffer.append("\n");
      if (migrate)
        buffer.append("- W checkPreviousVersion.migrateConfiguration = true");
      else {
        buffer.append("- W checkPreviousVersion.migrateConfiguration = false");
      }
    }

    // With no protocol the parameter list is left out entirely, and the ports are not logged even
    // if they are set.
    if (protocol == null)
      return buffer.toString();
    buffer.append("\n");
    buffer.append(ShowMessage.gi("Ins").resolve("DsInstallPreviewPanel.ParametersList", null, null));

    String protocolLine = ShowMessage.gi("Ins").resolve("DSPortsConfigPanel.CommunicationProtocolCaption", null, null);
    String caption;
    // For example, protocol "HTTPS" with HTTPS port "5989" gives the protocol caption followed by
    // " HTTPS", then the HTTPS port caption followed by " 5989". A protocol other than both, https
    // or http leaves the bare caption with no protocol name.
    if (protocol.equalsIgnoreCase("both"))
    {
      caption = new StringBuffer().append(protocolLine).append(" ").toString();

      protocolLine = new StringBuffer().append(caption).append(ShowMessage.gi("Ins").resolve("DSPortsConfigPanel.BothCommProtocols", null, null)).toString();
    }
    else if (protocol.equalsIgnoreCase("https"))
    {
      caption = new StringBuffer().append(protocolLine).append(" ").toString();

      protocolLine = new StringBuffer().append(caption).append("HTTPS").toString();
    }
    else if (protocol.equalsIgnoreCase("http"))
    {
      caption = new StringBuffer().append(protocolLine).append(" ").toString();

      protocolLine = new StringBuffer().append(caption).append("HTTP").toString();
    }

    buffer.append("\n");
    buffer.append(protocolLine);

    // Each port is added whenever it is set, whatever protocol was chosen.
    if (httpsPort != null)
    {
      buffer.append("\n");
      caption = ShowMessage.gi("Ins").resolve("DSPortsConfigPanel.HTTPSPortCaption", null, null);

      buffer.append(new StringBuffer().append(caption).append(" ").append(httpsPort).toString());
    }

    if (httpPort != null)
    {
      buffer.append("\n");
      caption = ShowMessage.gi("Ins").resolve("DSPortsConfigPanel.HTTPPortCaption", null, null);

      buffer.append(new StringBuffer().append(caption).append(" ").append(httpPort).toString());
    }
    return buffer.toString();
  }

  private void configureWizardLogForInstall()
  {
    try
    {
      ProductService productService = (ProductService)getService("productService");

      String logFileName = (String)productService.getProductTreeProperty("/product.xml", "logFile");

      // A missing or blank logFile property leaves the wizard log where it is.
      if ((logFileName == null) || (logFileName.trim().length() <= 0))
        return;
      String installLocation = (String)productService.getProductBeanProperty("/product.xml", null, "absoluteInstallLocation");

      String logPath = FileUtils.createFileName(installLocation, logFileName);

      String logDir = new File(logPath).getParent();
      // The log's parent directory is created first so that the log can be written there.
      if (!new File(logDir).exists())
        new File(logDir).mkdirs();
      WizardLog wizardLog = getWizard().getWizardLog();

      String previousLogOutput = wizardLog.getLogOutput();
      // When there is no earlier log, or it lives at another path, any existing file at the new
      // path is deleted so that the new log does not pick up old content. When the earlier log is
      // already at the new path, nothing is deleted, so repeated calls from queryExit and execute
      // keep it.
      if (((previousLogOutput == null) || (previousLogOutput.trim().length() == 0) || (!FileUtils.comparePaths(previousLogOutput, logPath))) && 
        (new File(logPath).exists()))
        new File(logPath).delete();
      // The earlier log's content is carried over to the new path before output switches to it.
      if ((previousLogOutput != null) && (previousLogOutput.trim().length() > 0) && (!FileUtils.comparePaths(previousLogOutput, logPath)))
        wizardLog.copyLogOutput(logPath, false);

      wizardLog.setLogOutput(logPath);
      // Deletes the whole directory that held the earlier log, not just the log file.
      if ((previousLogOutput != null) && (!FileUtils.comparePaths(previousLogOutput, logPath)))
        Utilities.deleteAllYouCan(new File(previousLogOutput).getParent());
    } catch (Exception e) {
    }
  }

  private boolean verifymmc() {
    // Returns false on any system that is not Windows, so the MMC prompt and warning appear only
    // on Windows.
    if (System.getProperty("os.name", "").toUpperCase().startsWith("WINDOWS"))
    {
      // The path is system32\mmc.exe under the resolved $D(os_main) directory, and the native
      // library reports whether that file is in use.
      String mmcPath = FileUtils.createFileName(resolveString("$D(os_main)"), "system32\\mmc.exe");

      W32ICATNativeLib nativeLib = new W32ICATNativeLib();
      if (nativeLib.checkFileInUse(mmcPath))
      {
        return true;
      }return false;
    }
    return false;
  }

  private String getPreInstallSummary()
  {
    try
    {
      ProductService productService = (ProductService)getService("productService");

      // Takes the summary.msg property from the product summary requested at level 1 in HTML
      // format.
      return productService.getProductSummary("/product.xml", 1, "html").getProperty("summary.msg");
    }
    catch (ServiceException e)
    {
      // On a service failure, the error is logged and the panel shows the localized errorOccured
      // text followed by the exception's text, instead of failing to enter.
      logEvent(this, "err", e);
      return new StringBuffer().append(LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "errorOccured")).append(e).toString();
    }
  }
}
