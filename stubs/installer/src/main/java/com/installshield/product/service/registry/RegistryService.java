// Stand-in for the installer framework's registry service ("registryService"): the installed
// software objects.
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface RegistryService extends Service {
    SoftwareObject getNewestSoftwareObject(String uid) throws ServiceException;
    SoftwareObject getSoftwareObject(SoftwareObjectKey key) throws ServiceException;
    SoftwareObject getSoftwareObject(String uid, String installLocation) throws ServiceException;
    SoftwareObjectKey[] getSoftwareObjectKeysWithParent(SoftwareObjectKey parent) throws ServiceException;
    SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException;
    String[] getAllSoftwareObjectUIDs() throws ServiceException;
    void finalizeRegistry() throws ServiceException;
    void initializeRegistry() throws ServiceException;
    void removeSoftwareObject(SoftwareObjectKey key) throws ServiceException;
}
