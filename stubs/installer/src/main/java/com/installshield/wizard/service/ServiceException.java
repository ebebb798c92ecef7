// Stand-in for the installer framework's ServiceException: a failed service call.
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    private int code;

    public ServiceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return code;
    }
}
