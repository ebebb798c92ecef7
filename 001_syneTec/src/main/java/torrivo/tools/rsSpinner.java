/*
 * Keeps a numeric value as an index counted from the range minimum, shows it in a text field and
 * paints two arrows in a strip that the insets keep free at the right. One adapter listens to the
 * field's keys and text and to the panel's mouse. startSpinning steps once and, with the timer on,
 * starts a thread that keeps stepping until stopSpinning clears thSpin. The methods here that
 * change the index are synchronized and end in showValue, so the text follows the index.
 */
package torrivo.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/**
 * Numeric spinner: an entry field with an up arrow (area 1) and a down
 * arrow (area 2) at its right side. The selected index counts from the
 * range minimum. Values outside the range are brought to its nearest end;
 * with wrap on, spinning past one end goes on at the other.
 */
public class rsSpinner extends Panel implements Runnable {

    /**
     * This is the pixel width of the arrow strip; getInsets keeps it free of the text field, and
     * paint and getBoundingRect draw and hit-test inside it.
     */
    private static final int ARROW_WIDTH = 14;

    protected TextField tfEntry = null;
    protected boolean bNumericMode = true;
    protected int iMinColumns = 1;
    protected long lSelectedIndex = 0L;
    protected int iMinValue, iMaxValue;
    protected boolean zInsertMode = true;
    protected int iMaxLength;

    private int iIncrement;
    private boolean bWrap;
    private boolean bTimerActive;
    private short sSpinArea = 0;
    private Thread thSpin = null;
    private rsSpinnerAdapter spAdapter;

    public rsSpinner (int iMin, int iMax) {
        this (iMin, iMax, 1, false, false);
    }

    public rsSpinner (int iMin, int iMax, int iInc, boolean bWrap, boolean bTimer) {
        iIncrement = iInc;
        this.bWrap = bWrap;
        bTimerActive = bTimer;
        // setRange runs before tfEntry exists, so it skips showValue here; the showValue call at
        // the end of the constructor shows the starting value.
        setRange (iMin, iMax);
        // The columns fit the longer of the two ends printed with its sign; for example, range
        // -100..5 gives max(4, 1) = 4 columns.
        iMinColumns = Math.max (String.valueOf (iMin).length (), String.valueOf (iMax).length ());
        iMaxLength = iMinColumns;

        setLayout (new BorderLayout ());
        tfEntry = new TextField (iMinColumns);
        add (tfEntry, "Center");
        spAdapter = new rsSpinnerAdapter (this);
        tfEntry.addKeyListener (spAdapter);
        tfEntry.addTextListener (spAdapter);
        addMouseListener (spAdapter);
        showValue ();
    }

    public Insets getInsets () {
        return new Insets (0, 0, 0, ARROW_WIDTH);
    }

    public Dimension getPreferredSize () {
        // If the field was set narrower, it is widened back to the width the range needs.
        if (tfEntry.getColumns () < iMinColumns)
            tfEntry.setColumns (iMinColumns);
        Dimension d = tfEntry.getPreferredSize ();
        return new Dimension (d.width + ARROW_WIDTH, d.height);
    }

    public void setEnabled (boolean b) {
        super.setEnabled (b);
        tfEntry.setEnabled (b);
    }

    public int getMinValue () {
        return iMinValue;
    }

    public int getMaxValue () {
        return iMaxValue;
    }

    public synchronized void setRange (int iMin, int iMax) throws IllegalArgumentException {
        if (iMin > iMax)
            throw new IllegalArgumentException ("Range Error: Low-Value = " + iMin +
                ", High-Value = " + iMax);
        iMinValue = iMin;
        iMaxValue = iMax;
        // A new range always starts again at its minimum.
        lSelectedIndex = 0L;
        if (tfEntry != null)
            showValue ();
    }

    /**
     * Index of the shown value counted from the minimum, or -1 when the
     * entry holds no number. A typed number is brought into the range first.
     */
    public synchronized long getSelectedIndex () {
        // A negative index means the text has not been taken as a value yet. A number that parses
        // is clamped into the range and stored: range 10..20 with text 25 gives index 10, value
        // 20. Text that does not parse leaves the index negative.
        if (lSelectedIndex < 0L && bNumericMode) {
            try {
                long l = Long.parseLong (tfEntry.getText ().trim ());
                setSelectedIndex ((int) (Math.max (iMinValue, Math.min (iMaxValue, l)) - iMinValue));
            } catch (NumberFormatException e) { }
        }
        return lSelectedIndex;
    }

    public synchronized void setSelectedIndex (int iIndex) {
        // The index is clamped to 0..max-min, so setSelectedValue(5) on range 10..20 stores index
        // 0.
        lSelectedIndex = Math.max (0, Math.min (iMaxValue - iMinValue, iIndex));
        showValue ();
    }

    // An entry without a number counts as the minimum
    public int getSelectedValue () {
        return iMinValue + (int) Math.max (0L, getSelectedIndex ());
    }

    public void setSelectedValue (int iValue) {
        setSelectedIndex (iValue - iMinValue);
    }

    protected synchronized void showValue () {
        if (lSelectedIndex >= 0L)
            tfEntry.setText (String.valueOf (iMinValue + lSelectedIndex));
        else
            tfEntry.setText ("");
    }

    // Area 1 is the up arrow, area 2 the down arrow
    Rectangle getBoundingRect (short area) {
        Dimension d = getSize ();
        // The upper half of the height is the up arrow and the lower part gets the rest; a height
        // of 21 gives 10 and 11 pixels.
        int h = d.height / 2;
        if (area == 1)
            return new Rectangle (d.width - ARROW_WIDTH, 0, ARROW_WIDTH, h);
        return new Rectangle (d.width - ARROW_WIDTH, h, ARROW_WIDTH, d.height - h);
    }

    // Steps once; with the timer on it repeats until stopSpinning
    synchronized void startSpinning (short area) {
        step (area);
        // Without the timer, each call steps exactly once.
        if (bTimerActive) {
            sSpinArea = area;
            thSpin = new Thread (this, "rsSpinner");
            thSpin.start ();
        }
    }

    synchronized void stopSpinning () {
        // Clearing thSpin ends the loop in run, which compares its own thread with it; a later
        // startSpinning replaces thSpin, so an older spin thread stops as well.
        sSpinArea = 0;
        thSpin = null;
    }

    public void run () {
        Thread me = Thread.currentThread ();
        try {
            // After a 400 ms delay, the thread steps every 100 ms for as long as it is still the
            // current spin thread.
            Thread.sleep (400);
            while (me == thSpin) {
                step (sSpinArea);
                Thread.sleep (100);
            }
        } catch (InterruptedException e) { }
    }

    private synchronized void step (short area) {
        if (area != 1 && area != 2)
            return;
        // Reading through getSelectedIndex takes in typed text first; an entry that still holds no
        // number goes to the minimum, whichever arrow was pressed.
        long lIndex = getSelectedIndex ();
        long lLast = iMaxValue - iMinValue;
        if (lIndex < 0L)
            lIndex = 0L;
        else
            lIndex += (area == 1) ? iIncrement : -iIncrement;
        // Past either end, the index wraps to the other end or stays at that end. For range 0..9
        // with increment 3 at index 8, up gives 11, which becomes 0 with wrap and 9 without.
        if (lIndex > lLast)
            lIndex = bWrap ? 0L : lLast;
        else if (lIndex < 0L)
            lIndex = bWrap ? lLast : 0L;
        // The index is already in range here, so it is stored directly instead of through
        // setSelectedIndex.
        lSelectedIndex = lIndex;
        showValue ();
    }

    public void paint (Graphics g) {
        Rectangle r1 = getBoundingRect ((short) 1);
        Rectangle r2 = getBoundingRect ((short) 2);
        // The whole strip is filled grey. Then the up triangle points up and the down triangle
        // points down, each 3 pixels inside its half, with a line drawn between the halves.
        g.setColor (Color.lightGray);
        g.fillRect (r1.x, 0, ARROW_WIDTH, getSize ().height);
        g.setColor (isEnabled () ? Color.black : Color.gray);
        int cx = r1.x + ARROW_WIDTH / 2;
        g.fillPolygon (new int[] {cx - 4, cx + 4, cx}, new int[] {r1.y + r1.height - 3, r1.y + r1.height - 3, r1.y + 3}, 3);
        g.fillPolygon (new int[] {cx - 4, cx + 4, cx}, new int[] {r2.y + 3, r2.y + 3, r2.y + r2.height - 3}, 3);
        g.setColor (Color.gray);
        g.drawLine (r1.x, r2.y, r1.x + ARROW_WIDTH, r2.y);
    }
}
