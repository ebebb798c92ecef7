// Stand-in for the installer framework's ServiceException: a failed service call.
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    public ServiceException(int code, String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
