// Stand-in for the installer framework's environment variable manager of the platform packs.
package com.installshield.wizard.platform.common.environment;

/**
 * Declares environment-variable operations only; nothing here defines their behaviour.
 */
public interface EnvironmentVariableManager {
    void initialize() throws Exception;
    String getVariable(String name);
    boolean variableExists(String name);
    void setVariable(String name, String value);
    void deleteVariable(String name);
    void appendVariable(String name, String value, String separator);
    void prependVariable(String name, String value, String separator);
    void unAppendVariable(String name, String value, String separator);
    void unPrependVariable(String name, String value, String separator);
}
