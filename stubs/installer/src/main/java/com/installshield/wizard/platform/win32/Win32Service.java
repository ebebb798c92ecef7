// Stand-in for the installer framework's Windows system service ("win32Service"). Only Windows has
// it; the services here throw ServiceException when asked for it.
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.platform.win32.win32service.NTServiceConfig;
import com.installshield.wizard.platform.win32.win32service.NTServiceStatus;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface Win32Service extends Service {
    NTServiceConfig queryNTServiceConfig(String name) throws ServiceException;
    NTServiceStatus queryNTServiceStatus(String name) throws ServiceException;
    String getShortPath(String path) throws ServiceException;
    String[] enumNTServiceKeys(int type, int state) throws ServiceException;
    boolean serviceExists(String name) throws ServiceException;
    void changeNTServiceConfig(String name, NTServiceConfig config) throws ServiceException;
}
