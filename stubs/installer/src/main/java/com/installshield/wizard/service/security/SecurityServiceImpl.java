// Stand-in for the installer framework's security service: on Unix the administrator is root
// (uid 0).
package com.installshield.wizard.service.security;

import com.installshield.wizard.service.ServiceException;

public class SecurityServiceImpl implements SecurityService {

    public boolean isCurrentUserAdmin() throws ServiceException {
        try {
            return new com.sun.security.auth.module.UnixSystem().getUid() == 0;
        }
        catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
            throw new ServiceException(1, "cannot determine the user: " + e);
        }
    }
}
