package torrivo.tools;

import java.util.ListResourceBundle;

/*
 ** Base of the help bundle: for a locale with no help bundle of its own, the
 ** help ids lead to the English (en_US) help pages.
 */
public class rsHelpBundle extends ListResourceBundle {
    public Object[][] getContents() {
        return rsHelpBundle_en_US.contents;
    }
}
