// Stand-in for the installer framework's ProductTreeIterator: begin() is the first bean, end() is
// past the last (null).
package com.installshield.product;

public interface ProductTreeIterator {
    ProductBean begin();
    ProductBean end();
    ProductBean getNext(ProductBean bean);
}
