// Stand-in for the installer framework's WizardLog: the file the wizard's log goes to.
package com.installshield.wizard.service;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class WizardLog {
    private String logOutput;

    public String getLogOutput() {
        return logOutput;
    }

    public void setLogOutput(String logOutput) {
        this.logOutput = logOutput;
    }

    /** Copies the current log to the file, or appends it there, and keeps writing to the old file. */
    public void copyLogOutput(String dest, boolean append) {
        if (logOutput == null || !new File(logOutput).exists())
            return;
        try {
            File d = new File(dest);
            if (d.getParentFile() != null)
                d.getParentFile().mkdirs();
            if (append)
                Files.write(d.toPath(), Files.readAllBytes(new File(logOutput).toPath()),
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
            else
                Files.copy(new File(logOutput).toPath(), d.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e) {
            System.err.println(e);
        }
    }

    /** Appends one line to the log file; without a file the line is dropped. */
    public synchronized void write(String line) {
        if (logOutput == null || logOutput.length() == 0)
            return;
        try (PrintWriter w = new PrintWriter(new FileWriter(logOutput, true))) {
            w.println(line);
        }
        catch (IOException e) {
            System.err.println(e);
        }
    }
}
