// Stand-in for the licence framework's ResourceManager: its texts (com.ibm.lex.lap.res.LapResource)
// in the current locale.
package com.ibm.lex.lap.lapimport;

import java.util.ResourceBundle;

public class ResourceManager {
    private ResourceBundle bundle;

    public ResourceManager() {
        bundle = ResourceBundle.getBundle("com.ibm.lex.lap.res.LapResource", LocaleManager.getCurrentLocale());
    }

    public String getString(String key) {
        return bundle.getString(key);
    }
}
