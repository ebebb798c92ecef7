/*
 * Reports whether the product described by /product.xml is already on the machine: it asks the
 * product service for that product's key, takes the key's UID and passes it to
 * ICASoftwareObjectUtils.isProductInstalled.
 */
package com.ibm.itcins.ica1.utils.wizardbeans;

import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.service.ServiceException;

/**
 * Evaluates to TRUE if product is already installed.
 */
public class IsProductInstalledCondition extends WizardBeanCondition {
	
	private String productId = "product";
		
	public boolean evaluateTrueCondition() {
		// look up the key of the current product and check if it is installed
		String productUid = null;
		SoftwareObjectKey sok = null;		
		boolean installed = false;
		try {
			ProductService ps = (ProductService)getWizardBean().getServices().getService("productService");
			// A ServiceException, a missing key or a key without a UID leaves productUid null, and
			// the condition then evaluates to false without any lookup.
			sok = (SoftwareObjectKey) ps.getProductBeanProperty("/product.xml", "product", "key");			
			if(sok != null) {
			  productUid = sok.getUID();
			}
		} catch (ServiceException se) {
		}
		if (productUid != null) {
			installed = ICASoftwareObjectUtils.isProductInstalled(productUid); 
		}
		return installed;
	}
	
	public String defaultName() {
		return "Current installing product must be already installed.";
	}
	public String describe() {
		return "Evaluate if there is an current installing product exists on this machine.";
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	
}
