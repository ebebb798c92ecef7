/*
 * Installer action that stores name/value pairs from varValuesPairs as installer globals, then
 * passes each file listed in files to UtilitiesProdBean.replaceBatFiles. Each file is located
 * under the parent component's install location. install parses both strings on every run and
 * stores all pairs before handing over the first file. A failure while finding the install
 * location or updating a file becomes a ProductException with code 601 and stops the remaining
 * files.
 */
package com.ibm.itcins.ica1.utils.product.actions;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.UtilitiesProdBean;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileUtils;

import java.io.IOException;
import java.util.StringTokenizer;

public class BatReplace extends ProductAction {
    /**
     * Semicolon-separated name,value entries; the empty default stores nothing.
     */
    protected String varValuesPairs = "";

    /**
     * Comma-separated file names relative to the install location; empty means no file is touched.
     */
    protected String files = "";

    /**
     * Classes put into the built installer, cached after the first lookup.
     */
    static Class showMessageClass, utilitiesClass, serviceExceptionClass;

    public void build(ProductBuilderSupport aFact) {
        try {
            // Each class is looked up once and cached in its static field; a loadClass failure
            // surfaces as NoClassDefFoundError, which the IOException handler below does not
            // catch.
            aFact.putClass((showMessageClass = showMessageClass == null ? loadClass("com.ibm.itcins.ica1.utils.ShowMessage") : showMessageClass).getName());
            aFact.putClass((utilitiesClass = utilitiesClass == null ? loadClass("com.ibm.itcins.ica1.utils.Utilities") : utilitiesClass).getName());
            aFact.putClass((serviceExceptionClass = serviceExceptionClass == null ? loadClass("com.installshield.wizard.service.ServiceException") : serviceExceptionClass).getName());
            aFact.putRequiredService("fileService");
            aFact.putRequiredService("logService");
            aFact.putRequiredService("productService");
        } catch (IOException e) {
            // An IOException is recorded as an error event rather than failing the build.
            aFact.logEvent(this, "err", e);
        }

    }

    /********************************************************************
     * GETTERS
     ********************************************************************/

    public String getVarValuesPairs() {
        return varValuesPairs;
    }

    public String getFiles() {
        return files;
    }

    /********************************************************************
     * SETTERS
     ********************************************************************/

    public void setFiles(String fl) {
        files = fl;
    }

    public void setVarValuesPairs(String vVP) {
        varValuesPairs = vVP;
    }

    /********************************************************************
     * METHODS
     ********************************************************************/

    public void install(ProductActionSupport ps) throws ProductException {

        StringTokenizer st = null;
        String singleVarValuePair = "";
        int commaPos = -1;
        StringTokenizer fst = null;

        // StringTokenizer drops empty tokens, so "A,1;;B,2" gives exactly two entries and an empty
        // string gives none.
        st = new StringTokenizer(getVarValuesPairs(), ";");
        fst = new StringTokenizer(getFiles(), ",");

        // This is to build var/value global hashtable
        while (st.hasMoreTokens()) {
            singleVarValuePair = st.nextToken();

            commaPos = singleVarValuePair.indexOf(",");

            // Needs a non-empty name and value: "HOME,/opt/x" has commaPos 4 and is stored, while
            // ",x", "x," and "x" are skipped silently. Only the first comma splits, so "A,b,c"
            // stores "b,c". The name is not trimmed, but the resolved value is.
            if (commaPos > 0 && commaPos < singleVarValuePair.length() - 1) {
                ICAInstGlobals.setValue(singleVarValuePair.substring(0, commaPos), resolveString(singleVarValuePair.substring(commaPos + 1, singleVarValuePair.length())).trim());
            }

        }

        String absoluteInstallLocation = null;
        try {
            ProductService pbs = (ProductService) getService("productService");
            // Any failure here, including a failed cast, becomes code 601 before any file has been
            // touched.
            absoluteInstallLocation = (String) pbs.getProductBeanProperty("/product.xml", this.getParentComponent().getBeanId(), "absoluteInstallLocation");
        } catch (Exception e) {
            throw new ProductException(601, e.toString());
        }

        // Update each listed file, relative to the install location
        while (fst.hasMoreTokens()) {
            // Each name is resolved, trimmed and skipped if empty before being joined to the
            // install location.
            singleVarValuePair = resolveString(fst.nextToken());

            if (singleVarValuePair != null) {
                singleVarValuePair = singleVarValuePair.trim();
                if (singleVarValuePair.length() > 0) {
                    String abFile = FileUtils.createFileName(absoluteInstallLocation, singleVarValuePair);
                    updateFile(abFile);
                }
            }
        }
    }

    private void updateFile(String fileName) throws ProductException {
        try {
            // The end message is logged only when replaceBatFiles returns true; any exception it
            // throws is wrapped as code 601.
            if (UtilitiesProdBean.replaceBatFiles(fileName, this))
                ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("BatReplace.EndReplace", new String[]{fileName}, null));
        } catch (Exception e) {
            throw new ProductException(601, e.toString());
        }
    }

    /**
     * replace
     * @param action ProductAction
     * @param ps ProductActionSupport
     * @throws ProductException
     */
    public void replace(ProductAction action, ProductActionSupport ps) throws ProductException {
        // The replaced action is ignored; install simply runs again with the current properties.
        install(ps);
    }

    /*******************************************************************************************************************
     * Auxiliary functions
     ******************************************************************************************************************/

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
