// Stand-in for the installer framework's ProductTree: a product tree and its tree-wide properties.
package com.installshield.product;

import java.util.Hashtable;

public class ProductTree {
    private ProductBean root;
    private Hashtable properties = new Hashtable();

    public ProductTree(ProductBean root) {
        this.root = root;
    }

    public ProductBean getRoot() {
        return root;
    }

    public Hashtable getProperties() {
        return properties;
    }

    /** The bean with this id, or null. */
    public ProductBean getBean(String beanId) {
        StandardProductTreeIterator it = new StandardProductTreeIterator(this);
        for (ProductBean b = it.begin(); b != it.end(); b = it.getNext(b))
            if (b.getBeanId() != null && b.getBeanId().equals(beanId))
                return b;
        return null;
    }
}
