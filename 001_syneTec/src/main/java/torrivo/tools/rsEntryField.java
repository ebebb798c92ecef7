package torrivo.tools;

import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Text field that refuses typed characters beyond its maximum length,
 * characters of its exclude list and, with rule 1, whitespace. The maximum
 * length starts as the number of columns. Text set by the program is not
 * filtered.
 */
public class rsEntryField extends TextField {

    private int iRules = 0;
    private int iMaxLength;
    private String strExclude = "";

    public rsEntryField (int cols) {
        super (cols);
        iMaxLength = cols;
        addKeyListener (new KeyAdapter () {
            public void keyTyped (KeyEvent ke) {
                if (isRefused (ke.getKeyChar ())) {
                    Toolkit.getDefaultToolkit ().beep ();
                    ke.consume ();
                }
            }
        });
    }

    public void setRules (int rules) {
        iRules = rules;
    }

    public void setExcludeChars (String chars) {
        strExclude = (chars == null) ? "" : chars;
    }

    public void setMaxLength (int len) {
        iMaxLength = len;
    }

    // Control characters (backspace, delete, enter) always pass.
    private boolean isRefused (char c) {
        if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl (c))
            return false;
        if (strExclude.indexOf (c) != -1)
            return true;
        if (iRules == 1 && Character.isWhitespace (c))
            return true;
        int iSel = getSelectionEnd () - getSelectionStart ();
        return (getText ().length () - iSel >= iMaxLength);
    }
}
