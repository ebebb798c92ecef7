// Stand-in for the installer framework's RequiredBytesTable: disk space a product action needs.
package com.installshield.product;

public class RequiredBytesTable {
}
