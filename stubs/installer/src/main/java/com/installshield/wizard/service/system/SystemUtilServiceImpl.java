// Stand-in for the installer framework's system service: environment variables and whether a
// restart is pending (set by whoever requires one).
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.ServiceException;

public class SystemUtilServiceImpl implements SystemUtilService {
    private boolean rebootRequired;

    public String getEnvironmentVariable(String name) throws ServiceException {
        return System.getenv(name);
    }

    public boolean isRebootRequired() throws ServiceException {
        return rebootRequired;
    }

    public void setRebootRequired(boolean rebootRequired) {
        this.rebootRequired = rebootRequired;
    }
}
