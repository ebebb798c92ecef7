// Stand-in for the installer framework's LocalizedStringResolver: a key of a resource bundle,
// with {0}.. filled in; the key itself when the bundle or key is missing.
package com.installshield.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedStringResolver {

    public static String resolve(String bundle, String key) {
        return resolve(bundle, key, null);
    }

    public static String resolve(String bundle, String key, String[] args) {
        String text = key;
        try {
            text = ResourceBundle.getBundle(bundle).getString(key);
        }
        catch (MissingResourceException e) {
        }
        return args == null ? text : MessageFormat.format(text, (Object[]) args);
    }
}
