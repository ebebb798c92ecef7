/*
 * Wraps the superclass file install with a localized status message that is shown and logged only
 * when there are files, and cleared afterwards. Replace and uninstall do nothing, and replacement
 * reports no required bytes and the same estimated time as install, 500 unless set otherwise.
 */
package com.ibm.itcins.icat.ds.product.actions;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica2.ICA2ExternalFiles;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;

public class UninstallerJreExternalFiles extends ICA2ExternalFiles
{
    /**
     * Package-private and changeable through setEstimatedTimeToInstall; replace reports this same
     * value.
     */
    int estimatedTimeToInstall;
 
    public UninstallerJreExternalFiles()
    {
        estimatedTimeToInstall = 500;
    }

    public void install(ProductActionSupport productactionsupport) throws ProductException
    {
        String statusMessage = ShowMessage.gi("Ins").resolve("Install.UninstJREFiles", null, null);
        // With zero files no status or log line is written, but super.install still runs.
        if (getFilesCount() != 0)
        {
            productactionsupport.getOperationState().setStatusDetail(statusMessage);
            ShowMessage.writeLogOutput(statusMessage);
        }
        super.install(productactionsupport);
        // Clears the status detail so the message does not stay on screen after the files are
        // handled.
        productactionsupport.getOperationState().setStatusDetail("");
    }

    /**
     * Empty, so a replace does no file work in this action.
     */
    public void replace(ProductAction productaction, ProductActionSupport productactionsupport) throws ProductException
    {
    }

    /**
     * Empty, so this action removes nothing during uninstall.
     */
    public void uninstall(ProductActionSupport productactionsupport)
    {
    }

    public RequiredBytesTable getRequiredBytesForReplace() throws ProductException
    {
        // An empty table, matching the replace that does no work.
        return new RequiredBytesTable();
    }

    public int getEstimatedTimeToReplace()
    {
        return getEstimatedTimeToInstall();
    }

    public int getEstimatedTimeToInstall()
    {
        return estimatedTimeToInstall;
    }

    public void setEstimatedTimeToInstall(int estimatedTimeToInstall)
    {
        this.estimatedTimeToInstall = estimatedTimeToInstall;
    }
}
