// Stand-in for the installer framework's security service ("securityService").
package com.installshield.wizard.service.security;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface SecurityService extends Service {
    boolean isCurrentUserAdmin() throws ServiceException;
}
