// Stand-in for the licence framework's base texts (English) used by the console presenter; the
// stand-in's own wording. 003_com carries the Turkish bundle.
package com.ibm.lex.lap.res;

import java.util.ListResourceBundle;

public class LapResource extends ListResourceBundle {
    static final Object[][] contents = {
        {"title", "Software License Agreement"},
        {"accept", "Accept"},
        {"decline", "Decline"},
        {"cliaccmsg", "Enter the number of Accept to accept the license agreement, or of Decline to decline it."},
        {"nolicense", "No license agreement was found in the installation kit; it cannot be accepted."},
    };

    public Object[][] getContents() {
        return contents;
    }
}
