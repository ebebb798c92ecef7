// Stand-in for the installer framework's OperationRejectedException: a refused cancel.
package com.installshield.util;

public class OperationRejectedException extends Exception {
}
