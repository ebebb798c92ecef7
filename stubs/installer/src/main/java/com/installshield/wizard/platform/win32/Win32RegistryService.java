// Stand-in for the installer framework's Windows registry service ("win32RegistryService"). Only
// Windows has it; the services here throw ServiceException when asked for it.
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface Win32RegistryService extends Service {
    String getStringValue(int root, String key, String name, boolean expand) throws ServiceException;
    String[] getSubkeyNames(int root, String key) throws ServiceException;
    boolean keyExists(int root, String key) throws ServiceException;
    boolean valueExists(int root, String key, String name) throws ServiceException;
    void createKey(int root, String parent, String key) throws ServiceException;
    void deleteKey(int root, String parent, String key, boolean recursive) throws ServiceException;
    void setStringValue(int root, String key, String name, boolean expand, String value) throws ServiceException;
}
