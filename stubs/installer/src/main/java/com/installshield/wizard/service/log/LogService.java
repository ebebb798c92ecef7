// Stand-in for the installer framework's log service ("logService").
package com.installshield.wizard.service.log;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface LogService extends Service {
    void setLogOutput(String fileName) throws ServiceException;
    void writeToOutput(String text) throws ServiceException;
}
