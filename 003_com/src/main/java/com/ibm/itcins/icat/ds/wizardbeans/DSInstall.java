package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.InstallAction;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardLog;

/**
 * Install action which installs the product while keeping the product's
 * install log file from being overwritten by the wizard log.
 * 
 */
public class DSInstall extends InstallAction {

    /** True while the wizard log output is redirected to a temporary file. */
    private boolean dummyLogSet = false;

    /**
     * Constructor.
     */
    public DSInstall() {
    }

    /**
     * Execute method which calls the Install method which installs the product.
     * 
     * @param event
     *            Bean event.
     */
    public void execute(WizardBeanEvent event) {
        // The title is set before the status check, so the early return below leaves it in place.
        ShowMessage.gi("Ins").setWizardTitle(this);

        // do nothing if the install is in error state
        if (ICAInstGlobals.getInt("WizardActionInstallationStatus", 0) != 0) {
            return;
        }

        try {
            // When the product is already installed, cancelling is disabled for this action. If
            // the lookup throws, cancelability is left as it was.
            if (ICASoftwareObjectUtils.isProductInstalled(ICASoftwareObjectUtils.getInstallingProductUID()) == true) {
                setCancelable(false);
            }
        } catch (ServiceException e) {
        }

        // Swaps the WizardLog
        setDummyWizardLog();

        // The finally block restores the wizard log and clears the title even when the install
        // throws.
        try {
            // Installs the product
            super.execute(event);
        } finally {
            // Restores the WizardLog content
            copyDummyWizardLogContent();

            ShowMessage.gi("Ins").setWizardTitle(null);
        }
    }

    /**
     * If the wizard log output is the product's install log file, the wizard
     * log output is moved to a new temporary file for the duration of the
     * install action.
     */
    private void setDummyWizardLog() {
        dummyLogSet = false;
        try {
            WizardLog log = getWizard().getWizardLog();
            String logOutput = log.getLogOutput();

            ProductService productService = (ProductService) getService("productService");
            String currentInstallLog = (String) productService.getProductTreeProperty("/product.xml", "logFile");

            // The swap happens only when both the wizard log output and the product's logFile
            // property are non-blank.
            if (logOutput != null && logOutput.trim().length() > 0 && currentInstallLog != null
                    && currentInstallLog.trim().length() > 0) {
                // logFile is relative to absoluteInstallLocation, e.g. "log.txt" resolves to
                // <install>/log.txt before the paths are compared.
                String absoluteInstallLog = FileUtils.createFileName((String) productService
                        .getProductBeanProperty("/product.xml", null,
                                "absoluteInstallLocation"), currentInstallLog);
                // While the install runs, the wizard writes to a temporary file instead of the
                // product's log file.
                if (FileUtils.comparePaths(logOutput, absoluteInstallLog) == true) {
                    // The filenames are identical, a temp log file is used.
                    log.setLogOutput(FileUtils.createTempFile());
                    dummyLogSet = true;
                }
            }

        } catch (Exception ignore) {
        }

    }

    /**
     * Reverses the action performed in setDummyWizardLog() Copies the content
     * of the WizardLog into the log file.
     */
    private void copyDummyWizardLogContent() {
        // Restores the WizardLog content
        try {
            WizardLog log = getWizard().getWizardLog();
            String logOutput = log.getLogOutput();

            ProductService productService = (ProductService) getService("productService");

            String currentInstallLog = (String) productService.getProductTreeProperty("/product.xml", "logFile");

            if (logOutput != null && logOutput.trim().length() > 0 && currentInstallLog != null
                    && currentInstallLog.trim().length() > 0) {
                String absoluteInstallLog = FileUtils.createFileName((String) productService
                        .getProductBeanProperty("/product.xml", null,
                                "absoluteInstallLocation"), currentInstallLog);

                // Only a wizard log that was swapped to a temporary file is copied into the
                // install log and redirected there.
                if (dummyLogSet && !FileUtils.comparePaths(logOutput, absoluteInstallLog)) {
                    dummyLogSet = false;
                    // Restore the wizard Logger
                    log.copyLogOutput(absoluteInstallLog, true);
                    log.setLogOutput(absoluteInstallLog);
                }
            }
        } catch (Exception ignore) {
        }
    }
}
