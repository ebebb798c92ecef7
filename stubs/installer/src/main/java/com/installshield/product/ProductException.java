// Stand-in for the installer framework's ProductException: a failed product action.
package com.installshield.product;

public class ProductException extends Exception {
    public ProductException(int code, String message) {
        super(message);
    }
}
