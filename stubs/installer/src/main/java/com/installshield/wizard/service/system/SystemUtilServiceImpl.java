// Stand-in for the installer framework's system service: environment variables; no restart is
// ever pending.
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.ServiceException;

public class SystemUtilServiceImpl implements SystemUtilService {
    public String getEnvironmentVariable(String name) throws ServiceException {
        return System.getenv(name);
    }

    public boolean isRebootRequired() throws ServiceException {
        return false;
    }
}
