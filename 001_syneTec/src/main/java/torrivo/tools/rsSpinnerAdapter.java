package torrivo.tools;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

/**
  * rsSpinnerAdapter.java: Implements the needed <b>Listener</b>s
  * and calls the appropiate method in the spinner when needed.
  */

class rsSpinnerAdapter implements KeyListener, MouseListener, TextListener {
    
    private rsSpinner spMain;
    private Vector vecListeners;
    
    /* *********************** */
    /* rsSpinnerAdapter Methods */
    /* *********************** */
    
    public rsSpinnerAdapter (rsSpinner s) {
        spMain = s;
        vecListeners = new Vector ( );
    }
    
    public void finalize () {
        spMain = null;
        vecListeners = null;
    }
    
    
    /* ********************************* */
    /* Listener : Registration Methods   */
    /*  + TextEvent                      */
    /* ********************************* */
    public synchronized void addTextListener (TextListener tl) {
        if (vecListeners.contains (tl) == false) vecListeners.addElement (tl);
    }
    
    public synchronized void removeTextListener (TextListener tl) {
        vecListeners.removeElement (tl);
    }
    
    /* ********************************* */
    /* KeyListener                       */
    /* ********************************* */
    
     public void keyReleased (KeyEvent ke) { }
     
     public void mouseClicked (MouseEvent me) { }
     
     // Typing into an editable entry field invalidates the selected index
     public void keyTyped (KeyEvent ke)  {
         if ((ke.getSource() == spMain.tfEntry) && spMain.tfEntry.isEditable()) {
             synchronized (spMain) {
                 spMain.lSelectedIndex = -1;
             }
         }
     }
     
     /** keyPressed
      */
     public void keyPressed (KeyEvent ke) {
         char        cKey;
         int         iLen, iSelStart, iSelEnd, iKeycode;
         String      sTemp, sBlanks;
         
         if (spMain.bNumericMode == false)
             return;
         // At this point, we are not in By Range mode.
         
         sBlanks = "";
         // Squelch special keys
         cKey = ke.getKeyChar();
         iKeycode = ke.getKeyCode();
         
         switch (iKeycode) {
             case KeyEvent.VK_LEFT:
             case KeyEvent.VK_RIGHT:
             case KeyEvent.VK_UP:
             case KeyEvent.VK_DOWN:
                 /* Let it through. */
                 
             case KeyEvent.VK_CAPS_LOCK:
             case KeyEvent.VK_NUM_LOCK:
             case KeyEvent.VK_SCROLL_LOCK:
             case KeyEvent.VK_F1:
             case KeyEvent.VK_HELP:
             case KeyEvent.VK_BACK_SPACE:
             case KeyEvent.VK_DELETE:
             case KeyEvent.VK_PAGE_UP:
             case KeyEvent.VK_PAGE_DOWN:
             case KeyEvent.VK_END:
             case KeyEvent.VK_HOME:
             case KeyEvent.VK_TAB:
             case KeyEvent.VK_ENTER:
                 
             case KeyEvent.VK_SHIFT:
             case KeyEvent.VK_CONTROL:
             case KeyEvent.VK_ALT:
                 
             case KeyEvent.VK_ESCAPE:
                 return;
                 
             case KeyEvent.VK_INSERT: // Toggled insert/overwrite
                 //  insert (155)
                 if (ke.isShiftDown() == false && ke.isControlDown() == false) {
                     spMain.zInsertMode = !spMain.zInsertMode;
                 } else {
                     Toolkit.getDefaultToolkit().beep();
                 }
                 ke.consume();
                 return;
         } // end switch
         
         // Ignore keys that carry no character.
         if (cKey == KeyEvent.CHAR_UNDEFINED) return;
         
         
         // Squelch non-digit keys
         if (Character.isDigit(cKey) == false) {
             Toolkit.getDefaultToolkit().beep();
             ke.consume();
             return;
         } // end if not a digit
         
         
         // A non-empty selection is left to the text field.
         iSelStart = spMain.tfEntry.getSelectionStart();
         iSelEnd = spMain.tfEntry.getSelectionEnd();
         if (iSelEnd > iSelStart) {	// there is a non null selection
             return;
         }
         sTemp = spMain.tfEntry.getText();
         iLen = sTemp.length();
         //  squelch when the cursor is at or past the maximum length
         if (iSelStart >= spMain.iMaxLength) {
             Toolkit.getDefaultToolkit().beep();
             ke.consume();
             return;
         }
         if ((spMain.zInsertMode == true && iLen >= spMain.iMaxLength)) {
             Toolkit.getDefaultToolkit().beep();
             ke.consume();
         }
         
         // In overwrite mode, replace the character at the cursor
         // with the typed digit.
         if ((spMain.zInsertMode == false) && (iSelStart < iLen)) {
             if (iSelStart > 0)
                 sBlanks += sTemp.substring (0, iSelStart);
             sBlanks += cKey;
             // Now, we append the rest of the string.
             if (iSelEnd < iLen) {	// there is more string left to display
                 sBlanks += sTemp.substring (iSelStart + 1);
             }
             spMain.tfEntry.setText(sBlanks);
             spMain.tfEntry.select (iSelStart + 1, iSelStart + 1);
             spMain.tfEntry.setCaretPosition(iSelStart + 1);
             ke.consume();
         }
     }
     
     
     /* ********************************* */
     /* MouseListener                     */
     /* ********************************* */
     
     public void mouseEntered (MouseEvent me) {
         spMain.stopSpinning();
     }
     
     public void mouseExited (MouseEvent me) {
         spMain.stopSpinning();
     }
     
     public void mouseReleased (MouseEvent me) { spMain.stopSpinning(); }
     
     public void mousePressed (MouseEvent me) {
         short sKey = 0;
         
         spMain.stopSpinning();
         // Which spinner area was pressed: 1, 2, or none (0)
         if (spMain.tfEntry.isEnabled() && spMain.getBoundingRect ((short) 1).contains (me.getPoint())) {
             sKey = 1;
         } else if (spMain.tfEntry.isEnabled() && spMain.getBoundingRect ((short) 2).contains (me.getPoint())) {
             sKey = 2;
         }
         
         if (sKey != 0) {
             spMain.startSpinning (sKey);
         }
     }
     
     
     /* **************************** */
     /* TextListener                     */
     /* **************************** */
     
     public void textValueChanged (TextEvent te) {
         if (te.getSource() == spMain.tfEntry) {
             // Relay the event...
             fireTextEvent (new TextEvent (spMain, te.getID()));
         }
     }
     
     
     private void fireTextEvent (TextEvent te) {
         int iIndex = 0;
         TextListener tl = null;
         Vector vec = null;
         
         synchronized (vecListeners) {
             vec = (Vector) vecListeners.clone();
         }
         
         for (iIndex = 0; iIndex < vec.size(); iIndex++) {
             tl = (TextListener) vec.elementAt(iIndex);
             if (tl != null) tl.textValueChanged (te);
         }
         tl = null;
     }
 }
