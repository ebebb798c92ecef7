package torrivo.tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.SystemColor;

public class rsUlLabel extends Label
{
  public rsUlLabel()
  {
    super();
  }

  public rsUlLabel( String text )
  {
    super(text);
  }

  public rsUlLabel( String text, int alignment )
  {
    super(text,alignment);
  }

  // Paint the label, then paint some lines to underline the string

  public void paint( Graphics g )
  {
    super.paint( g );

    Font root_font = g.getFont();
    FontMetrics fm = getFontMetrics( root_font );
    Color root_col = g.getColor();
    String text = getText();
    int text_len = fm.stringWidth(text);
    // Becomes the x where the text starts: 0 for LEFT, half the spare width for CENTER, all of it
    // otherwise.
    int unused_len = getSize().width - text_len;
    // The line runs 2 px below the baseline of vertically centred text.
    int line_y = fm.getAscent()+2+(getSize().height - fm.getHeight())/2;

    // Work out where the text starts for the alignment
    switch( getAlignment() )
    {
    case Label.LEFT:
      unused_len = 0;
      break;
    case Label.CENTER:
      unused_len /= 2;
      break;
    default:
      break;
    }
    // Disabled labels are underlined in the inactive text colour. The original colour is restored
    // after drawing.
    if( !isEnabled() )
      g.setColor(SystemColor.textInactiveText);
    g.drawLine(unused_len,line_y,unused_len+text_len,line_y);

    // If text is bold then make a thicker line
    if( root_font.isBold() )
      g.drawLine(unused_len,line_y+1,unused_len+text_len,line_y+1);
    if( !isEnabled() )
      g.setColor(root_col);
  }
}
