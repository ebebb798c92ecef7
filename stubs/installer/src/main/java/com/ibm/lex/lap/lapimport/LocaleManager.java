// Stand-in for the licence framework's LocaleManager: the locale the licence is shown in.
package com.ibm.lex.lap.lapimport;

import java.util.Locale;

public class LocaleManager {
    private static Locale current = LAPConstants.DEFAULT_LOCALE;

    /** The locales of the licence framework's own texts (com.ibm.lex.lap.res.LapResource). */
    public static Locale[] getSupportedLocales() {
        return new Locale[] { LAPConstants.DEFAULT_LOCALE, new Locale("tr") };
    }

    public static Locale getCurrentLocale() {
        return current;
    }

    public static void setCurrentLocale(Locale locale) {
        current = locale;
    }
}
