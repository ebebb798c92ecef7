package com.ibm.itcins.ica1.utils.product.actions;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.product.actions.ExternalFiles;
import com.installshield.util.LocalizedStringResolver;

import java.lang.reflect.Method;

/**
 * ExternalFiles action that shows a status message, fails when new errors are logged during
 * install, and can uninstall the replaced action before replacing.
 */
public class ICAExternalFilesUninstBeforeReplace extends ExternalFiles {

    /**
     * if true, the replaced action is uninstalled before installing
     */
    private boolean uninstallBeforeReplace = true;

    /**
     * Display message in the status detail window during installation
     */
    private String displayMessage = "";

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String newDisplayMessage) {
        displayMessage = newDisplayMessage;
    }

    public boolean isUninstallBeforeReplace() {
        return uninstallBeforeReplace;
    }

    public void setUninstallBeforeReplace(boolean newUninstallBeforeReplace) {
        uninstallBeforeReplace = newUninstallBeforeReplace;
    }

    /**
     * Shows the display message, installs the files and fails if new errors were logged.
     *
     * @param aFact The product action support object.
     * @exception ProductException
     */
    public void install(ProductActionSupport aFact) throws ProductException {

        String oldStatusDetail = resolveString(getDisplayMessage());
        if (oldStatusDetail != null && oldStatusDetail.length() > 0) {
            aFact.getOperationState().setStatusDetail(oldStatusDetail);
            ShowMessage.writeLogOutput(oldStatusDetail);
        }

        // Errors are counted before and after super.install, so only errors logged by this install
        // fail the action. Errors logged earlier do not.
        int oldNrOfErrors = getNrOfErrors();
        super.install(aFact);

        // check if errors appear on the log summary
        if (getNrOfErrors() > oldNrOfErrors) {
            // The status detail is cleared on both the failure and the success path.
            aFact.getOperationState().setStatusDetail("");
            String text = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "Files.installError", new String[]{getBeanId()});
            throw new ProductException(601, text);
        }

        aFact.getOperationState().setStatusDetail("");
    }

    /**
     * If uninstallBeforeReplace is set, uninstalls the replaced action first, then installs.
     *
     * @param aAct The action to be replaced.
     * @param aFact The product action support object.
     * @exception ProductException
     */
    public void replace(ProductAction aAct, ProductActionSupport aFact) throws ProductException {
        // When the flag is false, install runs over the replaced action without uninstalling it.
        if (isUninstallBeforeReplace()) {
            aAct.uninstall(aFact);
        }
        install(aFact);
    }

    /**
     * gets the number of necessary Bytes to install the files.
     *
     * @return <code>RequiredBytesTable<code> object.
     * @exception ProductException
     */

    public RequiredBytesTable getRequiredBytesForReplace() throws ProductException {
        return getRequiredBytes();
    }

    /**
     * gets the estimated time to replace, the same as to install.
     *
     * @return estimated time to install.
     */
    public int getEstimatedTimeToReplace() {
        return getEstimatedTimeToInstall();
    }

    /**
     * Reads the error count of the log summary through reflection.
     */
    protected int getNrOfErrors() {
        int retVal = 0;
        Method meth = null;

        String s = "productService.logSummary(2, " + "/product.xml";
        Object obj = getServices().getValue(s);
        // If the summary is null, errorCount cannot be found, or the call fails, the count is 0. A
        // count that stays 0 never fails install. getDeclaredMethod only sees methods declared on
        // the summary's own runtime class, not inherited ones.
        if (obj != null) {
            Class cl = obj.getClass();
            try {
                meth = cl.getDeclaredMethod("errorCount", null);
            } catch (Exception e) {
            }

            if (meth != null) {
                Object res = null;
                try {
                    res = meth.invoke(obj, null);
                    retVal = ((Integer) res).intValue();
                } catch (Exception e) {
                }
            }
        }
        return retVal;
    }

}
