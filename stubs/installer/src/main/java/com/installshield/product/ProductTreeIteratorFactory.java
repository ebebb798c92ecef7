// Stand-in for the installer framework's ProductTreeIteratorFactory.
package com.installshield.product;

public class ProductTreeIteratorFactory {

    public static ProductTreeIterator createFeatureIterator(ProductBean root) {
        return new StandardProductTreeIterator(root, ProductFeature.class);
    }

    public static ProductTreeIterator createProductComponentIterator(ProductBean root) {
        return new StandardProductTreeIterator(root, ProductComponent.class);
    }
}
