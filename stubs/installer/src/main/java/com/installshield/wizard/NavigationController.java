// Stand-in for the installer framework's navigation buttons of a graphical wizard UI.
package com.installshield.wizard;

import java.awt.Component;

public interface NavigationController {
    Component back();
    Component next();
}
