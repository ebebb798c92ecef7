// Stand-in for the installer framework's WizardUI: the user interface the wizard runs with (null
// in a silent run).
package com.installshield.wizard;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;

public interface WizardUI {
    UserInputResponse userInputRequested(UserInputRequest request);
    void setBusy(String message);
}
