package torrivo.tools;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import torrivo.info.rsConfigPrintData;
import torrivo.panels.rsTorrivoApplet;

/**
 * This will create  a table with the objects, so that you can also
 * have control over it.
 */

public class rsTable_Data extends Canvas 
         implements MouseListener, 
                    MouseMotionListener,
		    KeyListener {

 /**
   * DataTable
   */
  public String data[][]; // the data of the table


	public Rectangle Rrow[];
	public int Y[]; // top Y of each row
	public boolean bSelected[]; //indicates weather a row is selected
	
	int total_columns;
  int total_rows;
  int count;
  int final_key1, final_key2,final_key3;

	int row_height,base;
	public int start_x,start_y; // absolute start x,y
	int total_width,total_height,col_width[];

// longest string in each column
    String longest[];


	/**
	 * the font in which the strings are to be printed
	 */
    Font f, f1;
    FontMetrics fm , fm1;

    int isWrapOn[]; // wrap mode of each column (YES / NO)
    
 /**
   * the table's initial Dimensions.
   */
    Dimension d;

 // contains the details of the heading
    rsTable_Heading tts; 
    
    Color f_color, f1_color, bk_color;
    private boolean ctrl_pressed = false;

    private static final int YES     = 1;
    private static final int NO      = 2;
    private static final int DONTCARE = 3;
    private boolean shft_pressed = false;

    private int last_clicked_row = -999;
    private int prev_clicked_row;

    private short rowSelectType;
    private boolean horizScrollEnabled;
    int height[]; // the height of the row in number of lines

/**
 * The constructor
 *
 * @param theApplet the same apple that the table will be added to
 * @param total_rows the total number of rows
 * @param tts the column details, column width's, wrap, etc..
 */
    rsTable_Data( rsTorrivoApplet theApplet, 
		  int total_rows, 
		  rsTable_Heading tts, 
		  short rowSelectType,
        boolean horizScrollEnabled){
	this.tts = tts;
	rsTorrivoApplet vTorrivo = theApplet;
	total_columns = tts.total_columns;
	this.total_rows = total_rows;
	this.rowSelectType = rowSelectType;
	this.horizScrollEnabled = horizScrollEnabled;

/** 
 * initialize the variables..
 */
	start_x = 0;
	start_y = 0;
	Rrow = new Rectangle[total_rows];
	Y = new int[total_rows];
	height = new int[total_rows];
	bSelected =  new boolean[total_rows];
	    longest   =  new String[total_columns];
	    data = new String[total_rows][total_columns];
	    col_width = new int[total_columns];
	    isWrapOn = new int[total_columns];
	    count = 0;
	f1 = tts.f1; f  = tts.f; f1_color = tts.f1_color; f_color = tts.f_color; bk_color = tts.b_color;
	
	fm  = getFontMetrics(f);
	fm1 = getFontMetrics(f1);
	
////HardCoding initial row_height
	    base = fm.getHeight();
	    // Rows are two pixels taller than a text line. base is the baseline offset for drawString,
	    // one pixel less when not on Windows.
	    row_height = base + 2;
	    if(! vTorrivo.onMicrosoftWindows()) {
		base = base - 1; 
	    }

	d = new Dimension();
	    d.width = 620;
	    // First size estimate, one line per row plus 20 px. drawData replaces it.
	    d.height = (total_rows * 1 * row_height) + 20;
	    setSize(d.width, d.height);

/** 
 * init the arrays with empty strings
 */
	    for(int i = 0; i < total_rows; i++) {
		for(int j = 0; j < total_columns; j++) {
		    data[i][j] = "";
		}
		bSelected[i] = false;
	    }
	    for(int i = 0; i < total_columns; i++) {
		longest[i] = "";
		isWrapOn[i] = tts.isWrapOn[i];
		col_width[i] = tts.col_width[i];
	    }
	addMouseListener(this);
    }
/**
 * adds a record to the table. Only the first total_columns entries of
 * the record are used; the record must hold at least that many entries.
 * Records beyond the table's row capacity are printed and ignored.
 *
 * @param String [] containing the data for each columns.
 */
    public void addData(String ts[]) {
	// Records over capacity are printed and dropped. The record must hold at least total_columns
	// entries.
	if(count >= total_rows){
	    System.out.println ("This table can only fit " + total_rows + 
				" records. Ignored following record...");
	    for (int i = 0; i < total_columns;i++)System.out.println("data : " + ts[i]);
	}else{
/**
 * load the data in the array
 */
	    
	    for(int i = 0; i < total_columns;i++){
		data[count][i] = ts[i];
		if(data[count][i].length() > longest[i].length()) {
		    longest[i] = data[count][i];
		}
	    }
	    count++;
	}

    }
          
/**
 * Copies the formatted contents of each cell into the print data.
 * Lines of a cell are joined with "\n"; empty cells become ".".
 */
    public void getPrintData(rsConfigPrintData slpinfo) {
        for(int i = 0; i < count; i++) {
	    for(int j = 0; j < total_columns; j++) {
		String cellData = printACell(i,j);
		// Empty cells go to the print data as "." so no cell is blank.
		if(cellData.equals("")) cellData = ".";
		slpinfo.setDataCell(i,j,cellData);
	    }
	}
    }
/**
 * the preferred size method
 */
   public Dimension getPreferredSize(){
	// Returns a copy so callers cannot change d.
	return new Dimension(d);
   }
/**
 * fills the table area with the background color.
 */
	public void clean(Graphics g) {
		g.setColor(getBackground());	
		g.fillRect(1, 1,total_width + 20, total_height + 20);
	}
/**
 * sorting method.
 * you can sort based of one to three keys.
 * a key of 999 means unused; if all three are 999 the first three
 * columns are used.
 */
    public void sort(int k1, int k2, int k3) {

	int key1 = k1;
	int key2 = k2;
	int key3 = k3;

	final_key1 = 999;
	final_key2 = 999;
	final_key3 = 999;

	// A key of 999 is skipped and the remaining keys move up. For example, sort(999, 4, 7) sorts
	// on column 4, then 7. All three at 999 means the first (up to three) columns.
	if(key1 == 999 && key2 == 999 && key3 == 999) {
	    final_key1 = 0;
	    final_key2 = (total_columns > 1) ? 1 : 999;
	    final_key3 = (total_columns > 2) ? 2 : 999;
	}else if(key1 == 999 && key2 != 999 && key3 == 999) {
	    final_key1 = key2;
	}else if(key1 == 999 && key2 == 999 && key3 != 999) {
	    final_key1 = key3;
	}else if(key1 == 999 && key2 != 999 && key3 != 999) {
	    final_key1 = key2;
	    final_key2 = key3;
	}else if(key1 != 999 && key2 == 999 && key3 != 999) {
	    final_key1 = key1;
	    final_key2 = key3;
	}else {
	    final_key1 = key1;
	    final_key2 = key2;
	    final_key3 = key3;
	}

	// Call the recursive Quick Sort method
        qsort(0, count-1);
	// Row bounds are positional, so they are laid out again in the new row order.
	int top = 0;
	for (int i = 0; i < count; i++) {
	    if (Rrow[i] == null) break;
	    Rrow[i].setBounds (Rrow[i].x, top, Rrow[i].width, height[i] * row_height);
	    top += height[i] * row_height;
	}
    }
/**
 * the quick sort method
 */
    private void qsort (int from, int to) {
    
	if ( from >= to ) return;	//kick out of recursive if <2 items
	// The middle row is moved to from and used as the pivot. data[from] stays fixed during the
	// loop because every swap inside it uses last >= from + 1.
	swap( from, (from+to)/2 );    //move pivot point to low end
        int last = from;                        //mark the position of pivot
	
        // Rows that sort strictly before the pivot on key1, then key2, then key3 move to the low
        // part. Ties on every used key stay in the high part. Comparison is String.compareTo, so
        // "10" sorts before "9".
        for ( int i = from + 1; i <= to; i++ )
	{
        	//see if i'th element is less than pivot:
		int res1 = data[i][final_key1].compareTo(data[from][final_key1]);
		if(res1 >0 ) {
		}else if(res1 == 0) {
		    if (final_key2 != 999) {
		    int res2 = data[i][final_key2].compareTo(data[from][final_key2]);
		    if(res2 >0) {
		    }else if(res2 == 0) {
			if (final_key3 != 999) {
				res2 = data[i][final_key3].compareTo(data[from][final_key3]);
				if(res2 < 0) {
					last++;
					swap(last,i);
				}
			}
		    }else {
			last++;
			swap(last,i);
		    }
		    }
		}else {
            		last++;
	            	swap( last, i );   //swap element if it is less than pivot
		}
	    
        }
        swap( from, last );     //restore pivot to its place
        qsort( from, last-1 );  //sort lower part
        qsort( last+1, to );    //sort higher part
    }
/**
 * the swap method, also does the row swap and bounds also!!
 */
    private void swap (int place1, int place2)
    {
        String temp_row[];
	String temp_data;
	int j,itemp,count = 0,tBase;
	boolean bTemp;
	Rectangle R;


	temp_row = new String[total_columns];
	int icol_width[] = new int[total_columns];

	for(j = 0;j < total_columns;j++) {
	    temp_row[j] = data[place1][j];
	    data[place1][j] = data[place2][j];
	    data[place2][j] = temp_row[j];
	}

	 // Height, bounds and selection move with the row data, so a selected row stays selected after
	 // sorting. Y is not swapped; paint rebuilds it.
	 itemp = height[place1];
	height[place1] = height[place2];
	height[place2] = itemp;

	R = Rrow[place1];
	Rrow[place1] = Rrow[place2];
	Rrow[place2] = R;

	bTemp = bSelected[place1];
	bSelected[place1] = bSelected[place2];
	bSelected[place2] = bTemp;

    }

   public void selectRow (int row) {
       if (row < total_rows) {
           // Fakes a button-1 press one pixel inside the row, so the usual click rules and any
           // pending ctrl or shift state apply. Rrow must already be filled by drawData.
           super.dispatchEvent (
              new MouseEvent (this, MouseEvent.MOUSE_PRESSED,
                  0, InputEvent.BUTTON1_MASK, Rrow[row].x+1,
                      Rrow[row].y+1, 1, false));
       }
   }
   public Point getRowLocation (int row) {
       return Rrow[row].getLocation ();
   }

/**
 * the following KeyListener methods keep track of whether the
 * ctrl and shift keys are held down.
 */
    public void keyTyped (KeyEvent e) {
    }
    public void keyReleased (KeyEvent e) {
       if (e.getKeyCode() == KeyEvent.VK_CONTROL ) {
	   ctrl_pressed = false; 
       }else if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
	   shft_pressed = false;
       }
    }
    public void keyPressed (KeyEvent e) {
        
       if (e.getKeyCode() == KeyEvent.VK_CONTROL ){	   
	   ctrl_pressed = true; 
       }else if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
	   shft_pressed = true;
       }
    }
    public void mouseMoved (MouseEvent e) {

     }
    public void mouseDragged(MouseEvent e) { 
// if the selection mode = infinite then handle the case as
// for each  intersecting row.. it should be made select
// alternatively if the selectio mode = 1 row then drag of the mouse
// should be ignored.	
	if (rowSelectType == 0) {
	    for (int i=0; i < total_rows; i++) {
		if ( Rrow[i].contains (e.getX (), e.getY ()) ) {
		    Rectangle myRect = Rrow[i].getBounds();
		    Graphics myGraph = getGraphics ();
		    myGraph.setColor (Color.lightGray);
		    myGraph.fillRect(myRect.x, myRect.y, myRect.width, myRect.height);
		    myGraph.setFont(f);
		    myGraph.setColor(f_color);	
		    drawARow (myGraph, data[i], i);
		    bSelected[i] = true;
		    myGraph.dispose ();
		}
	    }
	}
    }
    public void mouseClicked (MouseEvent e) {  }
    public void mouseReleased (MouseEvent e) {  }
    public void mouseEntered (MouseEvent e) {  }
    public void mouseExited (MouseEvent e) {
    }
    public void mousePressed (MouseEvent e) {  
	// NO ignores clicks. YES allows a single row, so shift ranges are dropped and a ctrl-select
	// also clears the others. Any other value allows shift ranges and ctrl toggling.
	if(rowSelectType == NO) {
	    shft_pressed = false;
	    ctrl_pressed = false;
	    return;
	}else if (rowSelectType == YES) {
	    ////disable the shift key effects on mouse
	    shft_pressed = false;
	}
	for (int i = 0; i < total_rows; i++) {
		if(Rrow[i].contains(e.getX(),e.getY())) {
		    Rectangle myRect = Rrow[i].getBounds();
		    Graphics myGraph = getGraphics ();

		    prev_clicked_row = last_clicked_row;
		    last_clicked_row = i;
		    if(shft_pressed) {
			int temp_l, temp_f;
			// Without an earlier click, the shift range is just the clicked row.
			if (prev_clicked_row == -999) prev_clicked_row = last_clicked_row;
			if (prev_clicked_row < last_clicked_row) {
			    temp_f = prev_clicked_row;
			    temp_l = last_clicked_row;
			}else {
			    temp_f = last_clicked_row;
			    temp_l = prev_clicked_row;
			}
			// The range is inclusive and runs the same way whichever end was clicked first.
			for (int k = temp_f; k <= temp_l; k++) {
			    Rectangle myRectk = Rrow[k].getBounds();
			    Graphics myGraphk = getGraphics ();
			    myGraphk.setColor (Color.lightGray);
			    myGraphk.fillRect(myRectk.x, myRectk.y, myRectk.width, myRectk.height);
			    myGraphk.setFont(f);
			    myGraphk.setColor(f_color);	
			    drawARow (myGraphk, data[k], k);
			    myGraphk.dispose ();
			    bSelected[k] = true;
			}
			// Modifier flags are cleared after each click, so ctrl or shift applies to one click
			// until the key is pressed again.
			shft_pressed = false;
			ctrl_pressed = false;
		    }else if (ctrl_pressed) {
			if(bSelected[i] == false) {
			    myGraph.setColor (Color.lightGray);
			    myGraph.fillRect(myRect.x, myRect.y, myRect.width, myRect.height);
			    myGraph.setFont(f);
			    myGraph.setColor(f_color);	
			    drawARow (myGraph, data[i], i);
			    bSelected[i] = true;

			    if (rowSelectType == YES) {
			      /** deselect others */
				for (int k = 0; k < total_rows; k++) {
				    if(k != i) {
					if(bSelected[k] == true) {
					    Rectangle myRectk = Rrow[k].getBounds();
					    myGraph.setColor (bk_color);
					    myGraph.fillRect(myRectk.x, myRectk.y, myRectk.width, myRectk.height);
					    myGraph.setFont(f);
					    myGraph.setColor(f_color);	
					    drawARow (myGraph, data[k], k);
					    bSelected[k] = false;
					}
				    }
				}
			    }
			}else {
			    myGraph.setColor (bk_color);
			    myGraph.fillRect(myRect.x, myRect.y, myRect.width, myRect.height);
			    myGraph.setFont(f);
			    myGraph.setColor(f_color);	
			    drawARow (myGraph, data[i], i);
			    bSelected[i] = false;
			}
			ctrl_pressed = false;
			shft_pressed = false;
		    }else if(! ctrl_pressed) {
			// A plain click selects this row only. Clicking a row that is already selected keeps
			// it and clears the rest.
			if(bSelected[i] == false) {
			    myGraph.setColor (Color.lightGray);
			    myGraph.fillRect(myRect.x, myRect.y, myRect.width, myRect.height);
			    myGraph.setFont(f);
			    myGraph.setColor(f_color);	
			    drawARow (myGraph, data[i], i);
			    bSelected[i] = true;
			    /** deselect others */
			    for (int k = 0; k < total_rows; k++) {
				if(k != i) {
				    if(bSelected[k] == true) {
					Rectangle myRectk = Rrow[k].getBounds();
					myGraph.setColor (bk_color);
					myGraph.fillRect(myRectk.x, myRectk.y, myRectk.width, myRectk.height);
					myGraph.setFont(f);
					myGraph.setColor(f_color);	
					drawARow (myGraph, data[k], k);
					bSelected[k] = false;
				    }
				}
			    }
			}else {
			    /** deselect others 
			    */ 
			    for (int k = 0; k < total_rows; k++) {
				if(k != i) {
				    if(bSelected[k] == true) {
					Rectangle myRectk = Rrow[k].getBounds();
					myGraph.setColor (bk_color);
					myGraph.fillRect(myRectk.x, myRectk.y, myRectk.width, myRectk.height);
					myGraph.setFont(f);
					myGraph.setColor(f_color);	
					drawARow (myGraph, data[k], k);
					bSelected[k] = false;
				    }
				}
			    }
			}
		    }
		    myGraph.dispose ();
		    break;
		
		}
	}
	// The full repaint redraws every row from bSelected, matching the direct drawing above.
	repaint ();
    }
/**
 * lays out the table from the data that was collected using the
 * addData method: column widths, row heights and row bounds.
 */ 
   public void drawData() {
    total_width = 0;
    total_height = 0;

    // From here on loops run only over filled rows, although the arrays keep their first length.
    // addData checks against the new total_rows, so records added after this are refused once the
    // table is full.
    if(total_rows != count) {
	total_rows = count;
    }

  ///determine col_width..
	    for(int i = 0; i < total_columns; i++) {
		if (isWrapOn[i] == NO) { 
		    // A non-wrapping column grows to fit its longest string plus 5 px. For example, 120 px
		    // of text in a 100 px column gives a width of 125. longest is chosen by character
		    // count, not pixel width.
		    if(fm.stringWidth(longest[i]) > (col_width[i] - 3)) {
			col_width[i] = fm.stringWidth(longest[i]) + 5;
		    }
		}
		// The width is written back to the heading so the heading columns line up with the data
		// columns.
		tts.col_width[i] = col_width[i];
		total_width = total_width + col_width[i];
	    }

    /**
     * determine th rectangle of each row
     */
 	for(int i = 0; i < total_rows; i++){
	    // A row is at least one line tall, even when all its cells are empty.
	    height[i] = 1;//at least 1
	    for (int j = 0; j < total_columns; j++) {
		String ts1[] = formatCellData(data[i][j],j);
		height[i] = Math.max(height[i], ts1.length);
	    }
	    // Rows stack downward from y 0. With row_height 16 and line counts 1 and 3, the rows start
	    // at y 0 and 16 and are 16 and 48 high.
	    Rrow[i] = new Rectangle (start_x,total_height, total_width,
		height[i] * row_height);
	    total_height = total_height  + height[i] * row_height;
	}
	d.width =   (total_width + 10);
	d.height =  (total_height + 2);
	// Extra 18 px in each direction leaves room for scrollbars.
	if(horizScrollEnabled) {
       d.height += 18;
       d.width += 18;
   }
	setSize(d.width, d.height);
	validate();
    }
/**
 * The paint method
 */
   public void paint ( Graphics g){
    int y = 0;
    for(int i = 0; i < total_rows; i++){
	    if(i == 0){
		y = start_y;
	    }else{	    
		y = y + (height[i -1] * row_height);
	    }
	    // drawARow uses Y, so the highlighting done from mouse events relies on the Y values from
	    // the last paint.
	    Y[i] = y;
	    drawARow(g, data[i], i);

	}
   }
/**
 * this is method to draw a given row and for a given row number.
 * it maintains a uniform format for the drawing of each row of the
 * data
 */
     private void drawARow (Graphics g, String data[], int row_number) {
	int si = 0, k = 0, start_x = this.start_x;
	Rectangle r  = Rrow [row_number].getBounds ();
	
	if (bSelected[row_number]){
	    g.setColor(Color.lightGray);
	    g.fillRect(r.x, r.y, r.width, r.height);
	}else {
	    g.setColor(bk_color);
	    g.fillRect(r.x, r.y, r.width, r.height);
	}
	g.setFont(f);
	g.setColor(f_color);

	for(int j = 0; j < total_columns;j++){
	    if(j == 0){ 
		start_x = this.start_x;
	    }else{
		start_x = si;
	    } 
	    
	    si = start_x + col_width[j];
	    
	    g.drawRect(start_x,Y[row_number], col_width[j], height[row_number] * row_height);

	    String ts1[] =  formatCellData(data[j],j);
	    for (k =0; k < ts1.length;k++){
		// Each line is drawn 3 px in from the cell border, one row_height below the previous line.
		g.drawString(ts1[k], start_x + 3, Y[row_number] + (k * row_height) + base);
	    }
	}
    }

    private String printACell(int row, int col) {

    String ts1[];
    int i;
    String cellText = "";

    ts1 = formatCellData(data[row][col], col);
    for(i = 0; i < ts1.length; i++) {
	if (i > 0) cellText += "\n";
	cellText += ts1[i];
    }
    ts1 = null;
    return cellText;
    }
/**
 * this method breaks up the total cellcontents into multiple lines, or
 * wraps them on the basis of the cell width. if wrap is off each line
 * is cut to what fits in the cell width.
 *
 * return String[] the string n it's parts
 */

public String[] formatCellData(String s,int jt){

    String substr;
    String ts1[] = null;
    int i = 0;
    boolean bMulti = false;
    int pos;
    Vector v = new Vector (4,4);

    // Each "\n" splits the cell into pieces, and each piece is wrapped or cut on its own.
    while ((pos = s.indexOf ("\n")) != -1) {
	substr = s.substring (0, pos);
	wrapText (v, substr, jt);
	s = s.substring (pos + 1);
    }
    wrapText (v, s, jt);
    ts1 = new String[v.size ()];
     v.copyInto (ts1);
     v = null;
     return ts1;
}
 private void wrapText (Vector v, String s, int jt) {
    String txt = "", t = "", tstr;
    int i = 0, ch, rch, pos;
    boolean bMulti = false, top;

    // A piece that fits within the width minus a 3 px margin is kept whole. The wrap loop below
    // uses a 5 px margin.
    if ( fm.stringWidth(s) <= (col_width[jt] - 3)) { /// fits in a line
         v.addElement (s);
    }else if(isWrapOn[jt] != YES) {
        /**
         * wrap is off: keep only the part of the line that fits
         * in the cell width
         */
         pos = 0;
	 // With wrap off, an overlong piece is cut to what fits, and the rest is dropped.
	 pos = lineLimit ("", s, jt);
         v.addElement (s.substring (0, pos));
    }else  { ///Wrap is ON
	    while (s.length() > 0) {  //until the whole string has been processed
		if (txt.length () == 0) t = "";
		else                    t = " ";
		ch = s.indexOf (" ");
		if (ch != -1) tstr = t + s.substring (0, ch);
		else {
		    ch = s.length ();
		    tstr = t + s;
		}
		rch = ch;

		// Words are joined with single spaces while they fit.
		if (fm.stringWidth (txt + tstr) <= (col_width[jt] - 5)) {
		    txt = txt + tstr;
		    // Math.min covers the last word, which has no trailing space to skip.
		    s = s.substring (Math.min (s.length (), ch + 1));
		    if (s.length () == 0) {
			v.addElement (txt);
		    }
		}else  if (fm.stringWidth (txt) > ((col_width[jt])/2)) {
		    v.addElement (txt);
		    txt = "";
		}else {
		    pos = 0;
		    pos = lineLimit (txt, tstr, jt);
		    if (pos == 0 && txt.length () == 0) {
			// An empty line always takes at least one character, so every pass shortens s.
			tstr = s;
			rch = s.length ();
			pos = 1;
		    }
		    txt = txt +  tstr.substring (0, pos);
		    // tstr begins with the separator t (empty or one space), so rch - tstr.length() equals
		    // -t.length() and the cut lands just after the pos - t.length() characters of s that
		    // were used. Example: t " ", s "cdefg", tstr " cdefg", rch 5, pos 3 (" cd" fits) gives
		    // s.substring(2), which is "efg".
		    s = s.substring (rch - tstr.length () +  pos);
		    v.addElement (txt);
		    txt = "";
		}
	    }
	}
}

    /**
     * binary search for how many characters of tstr still fit in the
     * cell after txt.
     */
    private int lineLimit (String txt, String tstr, int jt) {
        String str1, str2, str3;
        int len1, len2, len3;
        str1 = txt;
        str2 = txt + tstr;
        len1 = txt.length ();
        len2 = (txt + tstr).length ();
        len3 = (len1 + len2)/2;
        // Binary search keeping the rule that str2 cut to len1 characters fits in col_width - 5
        // while len2 is the first length not yet known to fit. It starts with len1 = txt length,
        // so the result counts only characters of tstr and may be 0.
        while ((len1 + 1) <= (len2 - 1)) { //len1 is true
            len3 = (len1 + len2)/2;
            str3 = str2.substring (0, len3);
            if (fm.stringWidth (str3) <= col_width[jt]  - 5) len1= len3;
            else                                      len2 = len3;
        }
        return len1 - txt.length ();
    }
}
