// Stand-in for the installer framework's ProductException: a failed product action.
package com.installshield.product;

public class ProductException extends Exception {
    private int code;

    public ProductException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
