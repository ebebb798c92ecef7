/*
 * Adapts an installer logout panel so that its Next button shows the label stored in the wizard
 * service value "InitialNextLabel". The entered flag is cleared in queryEnter and set again only
 * at the end of entered, so queryExit blocks leaving until the label work has finished. On exit
 * the panel passes null to setWizardTitle on ShowMessage.gi("MDMIns").
 */
package com.ibm.itcins.commonpanels;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.swing.SwingWizardUI;
import com.installshield.wizardx.panels.LogoutPanel;

import java.awt.Button;

import javax.swing.JButton;

public class ModLogoutPanel extends LogoutPanel {

   private String initialNextButtonLabel = "";

   String getInitialNextButtonLabel() {
      return initialNextButtonLabel;
   }

   void setInitialNextButtonLabel(String initialNextButtonLabel) {
      this.initialNextButtonLabel = (String) (getWizard().getServices().getValue("InitialNextLabel"));
      propertyChanged("initialNextButtonLabel");
   }

   public boolean queryEnter(WizardBeanEvent e) {
      // The entered flag is cleared before the base check so that a stale true from an earlier
      // visit cannot let queryExit pass.
      setEntered(false);
      return super.queryEnter(e);
   }

   public boolean queryExit(WizardBeanEvent e) {
      if (!isEntered())
         return false;
      else
         return true;
   }
   
   public boolean entered(WizardBeanEvent e) {

      super.entered(e);

      ShowMessage.gi("MDMIns").setWizardTitle(this);

      // The stored label is reread from the "InitialNextLabel" service value and then announced
      // through propertyChanged.
      setInitialNextButtonLabel((String) (getWizard().getServices().getValue("InitialNextLabel")));

      WizardUI ui = e.getUserInterface();

      if (ui != null) {
         if (ui instanceof SwingWizardUI) {
            SwingWizardUI myUI = (SwingWizardUI) ui;
            // The label is written only when the navigation's next control is a JButton; any other
            // control keeps its text.
            if (myUI != null && myUI.getNavigationController().next() instanceof JButton) {
               ((JButton) (myUI.getNavigationController().next())).setText(getInitialNextButtonLabel());
            }
         }
         else if (ui instanceof AWTWizardUI) {
            AWTWizardUI myUI = (AWTWizardUI) ui;
            // The AWT path uses setLabel on a java.awt.Button; if the UI is neither Swing nor AWT,
            // no button changes.
            if (myUI != null && myUI.getNavigationController().next() instanceof Button) {
               ((Button) (myUI.getNavigationController().next())).setLabel(getInitialNextButtonLabel());
            }
         }
      }
      // The flag is set last, so queryExit returns true only after a full pass through this
      // method.
      setEntered(true);
      return true;
   }

   public void exited(WizardBeanEvent e) {

      super.exited(e);
      ShowMessage.gi("MDMIns").setWizardTitle(null);

   }
   
 }
