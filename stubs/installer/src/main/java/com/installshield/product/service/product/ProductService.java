// Stand-in for the installer framework's product service ("productService"): the product trees the
// installer carries, their bean properties, summary and install checks.
package com.installshield.product.service.product;

import com.installshield.product.ProductTree;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

public interface ProductService extends Service {
    Object getProductBeanProperty(String productURL, String beanId, String property) throws ServiceException;
    Object getProductTreeProperty(String productURL, String property) throws ServiceException;
    ProductTree getSoftwareObjectTree(String productURL) throws ServiceException;
    ProductTree getSoftwareObjectTree(String productURL, String[] properties) throws ServiceException;
    Properties executeChecks(String productURL, String[] checkNames, String operation) throws ServiceException;
    Properties getProductSummary(String productURL, int summaryType, String format) throws ServiceException;
    String[] getInstallCheckNames(String productURL) throws ServiceException;
    void setProductBeanProperty(String productURL, String beanId, String property, Object value) throws ServiceException;
    void setRetainedProductBeanProperty(String productURL, String beanId, String property, Object value) throws ServiceException;
}
