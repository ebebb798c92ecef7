// Stand-in for the installer framework's ProductComponent: a component of the product tree.
package com.installshield.product;

public class ProductComponent extends SoftwareObjectBean {
}
