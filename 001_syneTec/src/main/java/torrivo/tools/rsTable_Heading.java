package torrivo.tools;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import torrivo.info.rsConfigPrintData;
import torrivo.panels.rsTorrivoApplet;

/**
 * Header panel that draws column titles and, for sortable columns, a Choice that assigns that
 * column the first, second or third sort key. The Choices keep each key on at most one column.
 */
public class rsTable_Heading extends Panel implements ItemListener
{
   int total_columns;
   /**
    * 999 means no column holds this sort key. A real key value is a 0-based column index.
    */
   public int first_key  = 999;
   public int second_key = 999;
   public int third_key  = 999;
   int row_height;
   int base;
   public int start_x, start_y;
   int index;
   int col_width[];
   FontMetrics fm, fm1;
   int fontPoint = 0;
   int button_size;
   String cols[];
   String item[];
   boolean isSortOn[];
   int isWrapOn[];
   /**
    * selected[col][k] is true when option item[k] is offered in that column's Choice. Option 0
    * ("no sort") is never set false.
    */
   boolean selected[][];
   Choice cc[], c;                 
   Font f1,f;
   public Color f1_color,f_color;
   public Color b_color;
   Color c_color;           
   Dimension d;


   // Constructor
   rsTable_Heading(rsTorrivoApplet caller, int total_columns)
   {
      this.total_columns = total_columns;
      rsTorrivoApplet main = caller;

      // Reset Panel position for manual layout

      start_x     = 0;
      start_y     = 0;

      // Initialise size for proper external layout

      d = new Dimension();
      d.width  = 620;
      d.height = 80;
      setSize(d.width, d.height);

      cols        = new String[total_columns];
      item        = new String[4];
      col_width   = new int[total_columns];
      isSortOn    = new boolean[total_columns];
      isWrapOn    = new int[total_columns];
      selected    = new boolean[total_columns][4];
      cc          = new Choice[total_columns];
      button_size = 0;

      int i       = 0;

      f1          = rsTorrivoApplet.tbl_font1;
      f           = rsTorrivoApplet.tbl_font2;
      f1_color    = rsTorrivoApplet.txt_color1;
      f_color     = rsTorrivoApplet.txt_color1;
      c_color     = rsTorrivoApplet.btn_color4;
      b_color     = rsTorrivoApplet.bg_color1;

      fm          = getFontMetrics(f);
      fm1         = getFontMetrics(f1);
      fontPoint   = f.getSize();
      base        = fm.getHeight();
      row_height  = base + 2;  

      for(i=0; i<total_columns; i++)
      {
         cols[i]= "";
         col_width[i]= 0;
         isSortOn[i]=false;
         // Wrap setting 3 is the default until addColumn gives one.
         isWrapOn[i]=3;
      }

      item[0]=main.getText("SA_NSORT");
      item[1]=main.getText("SA_FRST");
      item[2]=main.getText("SA_SCND");
      item[3]=main.getText("SA_THRD");

      // Calculate maximum width needed for sort buttons

      for (int z = 0; z < 4; z++)
      {  
         int tempsize = fm1.stringWidth(item[z]);
         if (tempsize > button_size) button_size = tempsize;
      }
      
      // The Choice is as wide as its longest label plus 35 pixels.
      button_size +=35;          // leave space for combo box to "appear"
   }  

   public void addColumn(int col, String title, int size, boolean sortable, int wrap)
   {
      // Columns are 1-based here. index keeps the last added column, and the key logic and
      // resetSortButtons only visit columns 0..index.
      index = col - 1;

      cols     [index]=title;
      isSortOn [index]=sortable;
      isWrapOn [index]=wrap;

      if(isSortOn[index])
      {
         for (int i=0; i<4; i++)
            selected[index][i]=true;

         Choice new_choice=new Choice();
         //Set the font of the drop down menu
         new_choice.setFont(f1);
         new_choice.setForeground(f1_color);

         //Populate drop down menu
         new_choice.addItem(item[0]);
         new_choice.addItem(item[1]);
         new_choice.addItem(item[2]);
         new_choice.addItem(item[3]);
         cc[index] = new_choice;

         cc[index].setBackground(c_color);

         add(cc[index]);
         cc[index].addItemListener(this);
      }
      //set column width, includind just enough for the needed title and button size if appropriate
      col_width[index] = (size*fontPoint);

      int needed_size = getFontMetrics(f1).stringWidth(cols[index])+5;

      if (col_width[index]<needed_size)
         col_width[index]=needed_size;

      // If combobox on table heading then ensure column is wide enough
      if (isSortOn[index]) 
      {
         if (col_width[index]<button_size)
            col_width[index]=button_size;
      }
   }

   public Dimension getPreferredSize() {return d;}


   public void itemStateChanged(ItemEvent ie) 
   {
      // extract selected string from event
      String text = ie.getItemSelectable().getSelectedObjects()[0].toString();

      // check the object this selected string is from
      Object choice = ie.getSource();

      // Check that combo box that was updated to find out which column to update
      for (int i=0; i<=index; i++)
      {
         if (choice == cc[i]) 
         {             	  
            // This compares references, so it matches only the String objects taken from item[].
            // Equal text from elsewhere would not match.
            if (text == item[1]) 
            {
               // first sort key re-assigned to column cc[i] 
               first_key=i;

               // check if second or third keys have this column assigned to  them
               if (first_key==second_key)      
               {
                  // make the alternative for the 2nd key available for all columns
                  for (int y=0; y<=index; y++)
                     selected[y][2]=true;
                  // The column just made first key held the second key, so that key is released
                  // and offered again in every column. This keeps one column from holding two
                  // keys.
                  second_key=999;
               }
               else if (first_key==third_key)
               {
                  // make the alternative for the 3rd key available for all columns
                  for (int y=0; y<=index; y++)
                     selected[y][3]=true;
                  third_key=999;
               }
               
               // remove selection for first key for all columns except cc[i]
               for (int y=0; y<=index; y++)
                  if (y != i)
                     selected[y][1]=false;                  
            }

            // Same pattern as the first key: take the key, release any other key this column held,
            // then withdraw the option from the other columns.
            if (text == item[2]) 
            {
               // second sort key re-assigned to column cc[i] 

               second_key=i;

               // check if first or third keys have this column assigned to  them
               if (second_key==first_key)
               {
                  // make the alternative for the 1st key available for all columns
                  for (int y=0; y<=index; y++)
                     selected[y][1]=true;
                  first_key = 999;
               }				  
               else if (second_key==third_key)
               {
                  // make the alternative for the 3rd key available for all columns
                  for (int y=0; y<=index; y++)
                     selected[y][3]=true;
                  third_key=999;
               }
               // remove selection for 2nd key for all columns except cc[i]
               for (int y=0; y<=index; y++)
                  if (y != i)
                     selected[y][2]=false;                  
            }

            if (text == item[3])
            {
               // third sort key re-assigned to column cc[i] 

               third_key=i;

               // check if either 1st or 2nd keys have this column assigned to  them
               if (third_key==first_key)
               {
                  // make the alternative for the 1st key available for all columns
                  for (int y=0; y<=index; y++)
                     selected[y][1]=true;
                  first_key = 999;
               }
               else if (third_key==second_key)
               {
                  // make the alternative for the 2nd key available for all columns
                  for (int y=0; y<=index; y++)
                     selected[y][2]=true;
                  second_key=999;
               }
               
               // remove selection for 3rd key for all columns except cc[i]
               for (int y=0; y<=index; y++)
                  if (y != i)
                     selected[y][3]=false;                  
            }

            // "No sort" releases whichever key this column held and offers it again in every
            // column.
            if (text == item[0])      // No Sort column selected
            {
               // test if specified column was the first sort key
               if (i==first_key) 
               {
                  for (int y=0; y<=index; y++)
                  {
                     // make the alternative for the 1st key available for all columns
                     selected[y][1]=true;
                     first_key = 999;
                  }
               }
				
               else 
               {
                  if (i==second_key) 
                  {
                     for (int y=0; y<=index; y++)
                     {
                        // make the alternative for the 2nd key available for all columns
                        selected[y][2]=true;
                        second_key = 999;
                     }
                  }
                  else 
                  {
                     if (i==third_key) 
                     {
                        for (int y=0; y<=index; y++)
                        {
                           // make the alternative for the 3rd key available for all columns
                           selected[y][3]=true;
                           third_key = 999;
                        }
                     }
                  }
               }
            }
         }
      }

      // Now update all combo boxes for columns with sorting
      for(int i=0; i<=index; i++)
      {
         // Rebuild each sortable Choice with only the options still free, then restore its
         // previous entry.
         if(isSortOn[i])
         {
            // Read the entry before removeAll, because removeAll clears the selection.
            String temp = cc[i].getSelectedItem();
            cc[i].removeAll();

            if(selected[i][0])
            {
               String insert=item[0];
               cc[i].addItem(insert);
            }

            if(selected[i][1]) 
            {
               String insert=item[1];
               cc[i].addItem(insert);
            }

            if(selected[i][2]) 
            {
               String insert=item[2];
               cc[i].addItem(insert);
            }

            if(selected[i][3]) 
            {
               String insert=item[3];
               cc[i].addItem(insert);
            }

            cc[i].select(temp);
         }
      }
   }


   /**
    * Resizes the panel to fit all columns. If any column is sortable, the title row is pushed down
    * by 56 minus the font size, e.g. 44 px for a 12pt font.
    */
   public void drawHeading()
   {
      int size1 = 0;            // Width
      int size2 = 0;            // Height base adjustment for column sort button

      for(int i=0; i<total_columns; i++)
      {
         size1+=col_width[i];

         if(isSortOn[i]) 
            size2 = 56 - fontPoint;
      }

      // The row_height and +2 leave room for the framed title row; +10 is spare width.
      d.height= start_y+size2+row_height+2;
      d.width = size1+10;

      setSize(d.width,d.height);
      validate(); 
   }   
   
   
   /**
    * Recomputes the size and moves the Choices on every paint, so changes to column widths or
    * start_x/start_y take effect on the next repaint.
    */
   public void paint(Graphics g)
   {
      int size1 = 0;
      int size2 = 0;
      int temp_x=0;                      // Start position of first column       

      g.setFont(f1);
      g.setColor(f1_color);

      for(int i=0; i<total_columns; i++)
      {
         size1+=col_width[i];         // Total all columns' width
         if(isSortOn[i]) 
            size2 = 56 - fontPoint;   // Height adjustment for column sort button
      }
      
      d.height= start_y+size2+row_height+2;
      d.width = size1+10;

      setSize(d.width,d.height);
      
      for(int i=0; i<total_columns; i++)          // Place combo box for each column
      {
         // Column i starts at start_x plus the widths of all columns before it.
         if(i==0)
            temp_x = start_x;
         else 
            temp_x += col_width[i-1];       
         // The Choice sits above the title row, fontPoint+8 pixels below start_y.
         if(isSortOn[i])
            cc[i].setLocation(temp_x+1,start_y+fontPoint+8); //Size to keep it in the middle
      } 
      
      // Draw the heading frame, titles and column separators
      g.drawRect(start_x,start_y+size2,size1,row_height);

      for(int i=0; i<total_columns; i++)
      {
         if (i == 0)
            temp_x=start_x;
         else 
            temp_x += col_width[i-1];
         g.drawString(cols[i],temp_x+5,start_y+size2+base);
         // A separator is drawn at the left edge of every column after the first. drawRect
         // supplies the outer edges.
         if(i>0) 
         {
            if (i-1 < total_columns)
               g.drawLine(temp_x,start_y+size2,temp_x,start_y+size2+row_height);
         }
      }
   }

      
   public void getPrintData(rsConfigPrintData container)
   {
      for(int i=0; i<total_columns; i++)
         container.setHeaderCell(i, cols[i]);
   }
   
   
   /**
    * Offers all four options again in every sortable column.
    */
   public void resetSortButtons()
   {
      for(int i=0; i<=index; i++)
      {
         if(isSortOn[i])
         {
            cc[i].removeAll();
            String insert=item[0];
            cc[i].addItem(insert);
            insert=item[1];
            cc[i].addItem(insert);
            insert=item[2];
            cc[i].addItem(insert);
            insert=item[3];
            cc[i].addItem(insert);
            for (int i1=0; i1<4; i1++)
               selected[i][i1]=true;
         }
      }
   }
}
