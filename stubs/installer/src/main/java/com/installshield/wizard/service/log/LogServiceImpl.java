// Stand-in for the installer framework's log service: writes to the wizard log's file.
package com.installshield.wizard.service.log;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardLog;

public class LogServiceImpl implements LogService {
    private WizardLog log;

    public LogServiceImpl(WizardLog log) {
        this.log = log;
    }

    public void setLogOutput(String fileName) throws ServiceException {
        log.setLogOutput(fileName);
    }

    public void writeToOutput(String text) throws ServiceException {
        log.write(text);
    }
}
