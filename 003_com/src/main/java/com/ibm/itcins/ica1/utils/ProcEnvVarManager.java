/*
 * Picks an InstallShield environment variable manager class for the running OS by name, loads it
 * by reflection and initializes it. Every public method then hands its arguments to that manager
 * unchanged. It works with the variables of the current process through the platform
 * implementation.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.platform.common.environment.EnvironmentVariableManager;

public class ProcEnvVarManager {
    /**
     * Non-null after a successful constructor, since every failure is rethrown.
     */
    private EnvironmentVariableManager manager = null;

    public ProcEnvVarManager() {
        String className = null;

        // Only names starting with WINDOWS, LINUX or AIX pick a class. Any other OS leaves
        // className null, Class.forName then throws, and that becomes the RuntimeException below.
        String os = System.getProperty("os.name", "").toUpperCase();

        if (os.startsWith("WINDOWS")) {
            className = "com.installshield.wizard.platform.win32.environment.ProcessEnvironmentVariableManager";
        } else if (os.startsWith("LINUX")) {
            className = "com.ibm.wizard.platform.linux.utils.ProcessEnvironmentVariableManager";
        } else if (os.startsWith("AIX")) {
            className = "com.ibm.wizard.platform.aix.AixProcessEnvironmentVariableManager";
        }

        try {
            // Any failure to load or initialize the manager is thrown from the constructor,
            // so no instance is left with an unusable manager.
            manager = (EnvironmentVariableManager)Class.forName(className).newInstance();
            manager.initialize();
        } catch (Throwable t) {
            throw new RuntimeException("Cannot create environment variable manager for os.name " + os, t);
        }
    }

    public String getVariable(String variable) {
        return manager.getVariable(variable);
    }

    public void setVariable(String variable, String value)
    {
        manager.setVariable(variable, value);
    }

    public void deleteVariable(String variable)
    {
        manager.deleteVariable(variable);
    }

    public boolean variableExists(String variable)
    {
        return manager.variableExists(variable);
    }

    /**
     * The append, prepend and matching removal methods pass the separator through; how values are
     * joined or removed is decided by the platform manager.
     */
    public void appendVariable(String variable, String value, String separator)
    {
        manager.appendVariable(variable, value, separator);
    }

    public void unAppendVariable(String variable, String value, String separator)
    {
        manager.unAppendVariable(variable, value, separator);
    }

    public void prependVariable(String variable, String value, String separator)
    {
        manager.prependVariable(variable, value, separator);
    }

    public void unPrependVariable(String variable, String value, String separator)
    {
        manager.unPrependVariable(variable, value, separator);
    }
}
