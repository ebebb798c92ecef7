/*
 * Installer action that recreates the symbolic links of each source directory in the target
 * directory at the same array index. For each pair, generateLnCmd runs a shell script in the
 * source directory where find prints one ln -sf command per link, then prefixes a cd into the
 * target; install runs that generated script as a second process. A missing source directory only
 * logs a warning and the loop moves on. Any failing command stops the action with a
 * ProductException of code 601.
 */
package com.ibm.itcins.ica1.utils.product.actions;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ProcUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.File;
import java.io.IOException;

public class CreateSymbolicLinks extends ProductAction {

    /**
     * Directories searched for symbolic links; every link found is recreated, with the same
     * relative path, in the directory at the same position in <code>targetDirectories</code>
     *
     * <li>If you have more than one entry in <code>sourceDirectories</code>, make sure
     * that every source entry is associated to the same array position within <code>targetDirectories</code></li>
     */
    private String[] sourceDirectories = {"$GLOBAL(InstallerDirectory)"};

    /**
     * Directories where the symbolic links found in sourceDirectories are recreated
     *
     * <li>By default this is $P(absoluteInstallLocation)</li>
     */
    private String[] targetDirectories = {"$P(absoluteInstallLocation)"};

    /**
     * if true : enable debug
     * if false : disable debug
     */
    private boolean DEBUG = false;

    public void install(ProductActionSupport support) throws ProductException {
        File sourceDirectory = null;
        String currentSourceDirectory = "";
        String absoluteInstallLocation = "";
        StringBuffer command = null;

        // The status detail is set once, before any directory is examined.
        String status = ShowMessage.gi("Ins").resolve("CreateSymbolicLinks.description", null, null);
        support.getOperationState().setStatusDetail(status);

        String[] currentSourceDirectories = getSourceDirectories();
        // A null or empty source list returns at this point without running any command.
        if (currentSourceDirectories == null || currentSourceDirectories.length <= 0)
            return;

        for (int i = 0; i < currentSourceDirectories.length; i++) {
            currentSourceDirectory = resolveString(currentSourceDirectories[i]);
            // targetDirectories is read at the same index, so it must hold at least as many
            // entries as sourceDirectories.
            absoluteInstallLocation = resolveString(targetDirectories[i]);
            sourceDirectory = new File(currentSourceDirectory);

            // With DEBUG on, both resolved paths and the generated script are written to the log.
            if (this.isDEBUG()) {
                ShowMessage.writeLogOutput("Current directory to be searched : " + currentSourceDirectory);
                ShowMessage.writeLogOutput("Current target directory : " + absoluteInstallLocation);
            }

            if (sourceDirectory.exists()) {
                command = null;
                try {
                    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("CreateSymbolicLinks.createSymLinks", null, null));
                    command = generateLnCmd(currentSourceDirectory, absoluteInstallLocation);

                    // Now execute the command
                    if (this.isDEBUG()) {
                        ShowMessage.writeLogOutput("Command to be executed = " + command.toString());
                    }

                    StringBuffer stdout = new StringBuffer();
                    StringBuffer stderr = new StringBuffer();

                    int rc = new ProcUtl().system(command.toString(), true, null, stdout, stderr);
                    // Only a non-zero exit code of the generated script fails this step; its
                    // stderr text is just carried in the exception.
                    if (rc != 0) {
                        throw new CmdException(rc, command.toString(), stderr.toString());
                    }
                    ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("CreateSymbolicLinks.symLinksCreated", null, null));
                } catch (CmdException ce) {
                    throw new ProductException(601, ce.toString());
                } catch (IOException e) {
                    throw new ProductException(601, e.toString());
                }

            } else
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.DirectoryNotFound", new String[]{currentSourceDirectory}, null));

        }
    }

    public boolean isDEBUG() {
        return DEBUG;
    }

    public String[] getSourceDirectories() {
        return sourceDirectories;
    }

    public String[] getTargetDirectories() {
        return targetDirectories;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public void setSourceDirectories(String[] sourceDirectories) {
        this.sourceDirectories = sourceDirectories;
    }

    public void setTargetDirectories(String[] targetDirectories) {
        this.targetDirectories = targetDirectories;
    }

    private StringBuffer generateLnCmd(String directoryToBeExtracted, String absoluteInstallLocation) throws IOException {
        StringBuffer stdout = new StringBuffer();
        StringBuffer stderr = new StringBuffer();

        StringBuffer cmd = new StringBuffer();

        // The cd is guarded by exit 1, so find never lists the wrong directory when the cd fails.
        cmd.append("cd \"" + directoryToBeExtracted + "\" || exit 1\n");
        // For each link, find prints an ln -sf line with the link's stored target (%l) and its
        // path (%h/%f). A link ./bin/tool pointing to ../lib/tool yields ln -sf "../lib/tool"
        // "./bin/tool", so relative targets stay relative.
        cmd.append("find ./ -type l -printf \"ln -sf \\\"%l\\\" \\\"%h/%f\\\"\\n\"");

        ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.CmdToBeExecuted", new String[]{cmd.toString()}, null));

        int rc = new ProcUtl().system(cmd.toString(), true, null, stdout, stderr);
        // Unlike the check in install, any stderr output fails here even when the exit code is 0.
        if (rc != 0 || stderr.toString().trim().length() > 0) {
            throw new CmdException(rc, cmd.toString(), stderr.toString());
        }
        // Prefixing this cd makes the ./ paths printed by find resolve under the target; if the cd
        // fails, the script exits before creating any link.
        stdout.insert(0, "cd \"" + absoluteInstallLocation + "\" || exit 1\n");

        return stdout;
    }

    public void replace(ProductAction action, ProductActionSupport support) throws ProductException {
        // ln -sf overwrites existing destinations, so rerunning install recreates the same links.
        install(support);
    }

}
