// Stand-in for the installer framework's regular expression matcher.
package com.installshield.util.rex;

import java.util.regex.Pattern;

public class Rex {

    /** Whether the whole text matches the pattern. */
    public static boolean matches(String text, String pattern) {
        return Pattern.matches(pattern, text);
    }
}
