// Stand-in for the installer framework's StandardProductTreeIterator: every bean of a tree, parents
// before children, starting at the root; optionally only beans of one type.
package com.installshield.product;

public class StandardProductTreeIterator implements ProductTreeIterator {
    private ProductBean root;
    private Class type;

    public StandardProductTreeIterator(ProductTree tree) {
        this(tree.getRoot(), ProductBean.class);
    }

    StandardProductTreeIterator(ProductBean root, Class type) {
        this.root = root;
        this.type = type;
    }

    public ProductBean begin() {
        return root;
    }

    public ProductBean end() {
        return null;
    }

    public ProductBean getNext(ProductBean bean) {
        ProductBean b = bean;
        do {
            b = next(b);
        } while (b != null && !type.isInstance(b));
        return b;
    }

    private ProductBean next(ProductBean b) {
        ProductBean[] kids = b.getChildren();
        if (kids.length > 0)
            return kids[0];
        while (b != root && b.getParent() != null) {
            ProductBean[] sibs = b.getParent().getChildren();
            for (int i = 0; i < sibs.length - 1; i++)
                if (sibs[i] == b)
                    return sibs[i + 1];
            b = b.getParent();
        }
        return null;
    }
}
