// Stand-in for the installer framework's console wizard UI: questions on the terminal.
package com.installshield.wizard.console;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.WizardUI;

public class ConsoleWizardUI implements WizardUI {

    public UserInputResponse userInputRequested(UserInputRequest request) {
        return null;
    }

    public void setBusy(String message) {
    }
}
