/*
 * Wraps the standard uninstall action. It shows this bean's title, puts back the Next button label
 * that DSUInit saved under "InitialNextLabel" on a Swing or AWT UI, runs the inherited uninstall,
 * then resets the title to null.
 */
package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.wizardbeans.UninstallAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Button;
import java.awt.Component;

import javax.swing.JButton;

public class DSUninstall extends UninstallAction
{
  public void execute(WizardBeanEvent evt)
  {
    ShowMessage.gi("Ins").setWizardTitle(this);
    
    // When no label was saved this value is null and that null is given to the button; other UI
    // types and component types are left alone.
    String initialNextLabel = (String) this.getWizard().getServices().getValue("InitialNextLabel");
    WizardUI ui = evt.getUserInterface();
    
    if (null != ui) {
       if (ui instanceof SwingWizardUI) {
        SwingWizardUI swui = (SwingWizardUI)ui;
       if (null != swui)  {
        Component nxt = swui.getNavigationController().next();
         if (nxt instanceof JButton) {
          JButton jbn = (JButton)swui.getNavigationController().next();
          jbn.setText(initialNextLabel);  
         }
        } 
      } else if (ui instanceof AWTWizardUI) {
          AWTWizardUI awtui = (AWTWizardUI)ui;
          if (null != awtui)  {
           Component nxt = awtui.getNavigationController().next();
           if (nxt instanceof Button) {
            Button awbn = (Button)awtui.getNavigationController().next();
            awbn.setLabel(initialNextLabel);  
           }
          } 
      }
    }
    
	
		super.execute(evt);
		
		ShowMessage.gi("Ins").setWizardTitle(null);
	}
}
