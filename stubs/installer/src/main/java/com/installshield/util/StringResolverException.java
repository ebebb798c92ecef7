// Stand-in for the installer framework's StringResolverException: a resolver method that failed.
package com.installshield.util;

public class StringResolverException extends Exception {
    public StringResolverException(String message) {
        super(message);
    }
}
