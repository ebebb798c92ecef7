// Stand-in for the licence framework's console presenter: shows the licence of an LAPanel on the
// console and hands the user's choice to the panel (setSelectedOption 0 accept, 1 decline). The
// panel lives in 003_com, so its methods are called by name. With no licence text, or no answer,
// nothing is chosen and nothing accepted.
package com.ibm.lex.lap.isje;

import com.ibm.lex.lap.lapimport.LAStatus;
import com.ibm.lex.lap.lapimport.LicenseManager;
import com.ibm.lex.lap.lapimport.LocaleManager;
import com.ibm.lex.lap.lapimport.ResourceManager;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.console.ConsoleWizardUI;

public class LAConsolePresenter {

    /** Returns whether the user accepted the licence. */
    public static boolean present(WizardPanel panel, WizardBeanEvent event, ConsoleWizardUI ui) throws Exception {
        panel.getClass().getMethod("consoleInitialize", WizardBeanEvent.class).invoke(panel, event);
        LicenseManager lm = (LicenseManager) panel.getClass().getMethod("createLicenseManager").invoke(panel);
        if (lm != null)
            panel.getClass().getMethod("setCurrentLocale").invoke(panel);
        ResourceManager texts = new ResourceManager();
        String text = lm == null ? null : lm.getLicenseText(LocaleManager.getCurrentLocale());
        if (text == null) {
            ui.println(texts.getString("nolicense"));
            return false;
        }
        ui.println(texts.getString("title"));
        ui.println(text);
        Object[] options = { texts.getString("accept"), texts.getString("decline") };
        UserInputResponse r = ui.userInputRequested(new UserInputRequest(texts.getString("title"),
                texts.getString("cliaccmsg"), 0, options, null));
        if (r == null || r.getResponse() == null)
            return false;
        boolean accepted = options[0].equals(r.getResponse());
        panel.getClass().getMethod("setSelectedOption", int.class).invoke(panel, Integer.valueOf(accepted ? 0 : 1));
        if (accepted) {
            panel.getServices().setValue("licenseAccepted", "true");
            LAStatus.getInstance().setAccepted(true);
        }
        return accepted;
    }
}
