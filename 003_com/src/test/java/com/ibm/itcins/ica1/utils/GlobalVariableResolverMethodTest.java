/*
 * Checks string resolution in a wizard that has a product tree, a wizard bean and
 * GlobalVariableResolverMethod registered. It covers $P product properties, $W wizard bean
 * properties, $GLOBAL wizard values, $J Java system properties and $D(home). It also checks that
 * an unknown prefix stays as written and that an undefined global becomes empty.
 */
package com.ibm.itcins.ica1.utils;

import static org.junit.Assert.*;

import org.junit.Test;

import com.ibm.itcins.icat.ds.wizardbeans.DSStartSLPAgent;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectBean;
import com.installshield.product.service.product.ProductServiceImpl;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;

public class GlobalVariableResolverMethodTest {

    @Test
    public void resolvesProductWizardGlobalAndJavaValues() {
        WizardServices ws = new WizardServices();
        Wizard w = new Wizard(ws, null);
        ProductServiceImpl ps = new ProductServiceImpl(ws);
        ws.putService("productService", ps);
        SoftwareObjectBean product = new SoftwareObjectBean();
        product.setBeanId("product");
        // The install location holds a $GLOBAL reference itself, so the absoluteInstallLocation
        // check below exercises nested resolution: "/opt/$GLOBAL(dir)" becomes "/opt/cim" once dir
        // is "cim".
        product.setInstallLocation("/opt/$GLOBAL(dir)");
        product.setKey(Utilities.createSoftwareObjectKey("agent", new String[] { "5" }, null, 1));
        ps.addProductTree("/product.xml", new ProductTree(product));
        DSStartSLPAgent slp = new DSStartSLPAgent();
        slp.setBeanId("startSLPAgent");
        slp.setServiceDisplayName("SLP agent");
        w.getWizardTree().add(slp);
        ws.addStringResolverMethod(new GlobalVariableResolverMethod(w));
        ws.setValue("dir", "cim");
        ws.setValue("name", "Agent");

        assertEquals("/opt/cim/bin", slp.resolveString("$P(absoluteInstallLocation)/bin"));
        assertEquals("agent 5", ws.resolveString("$P(product.key.UID) $P(product.key.version.major)"));
        assertEquals("SLP agent of Agent", ws.resolveString("$W(startSLPAgent.serviceDisplayName) of $GLOBAL(name)"));
        // $X is not a known prefix, so "$X(y)" is kept literally, while $D(home) yields the
        // user.home property.
        assertEquals(System.getProperty("os.name") + " $X(y) " + System.getProperty("user.home"),
                ws.resolveString("$J(os.name) $X(y) $D(home)"));
        // An undefined global resolves to the empty string instead of staying in the text.
        assertEquals("", ws.resolveString("$GLOBAL(undefined)"));
    }
}
