package torrivo.tools;

import java.util.Vector;

/**
 * Spinner over a list of strings. The numeric range is a span of list indices, and the selected
 * index is counted from the range's minimum.
 */
public class rsTextSpinner extends rsSpinner {

// String array of values to be selected

  private Vector vecValArray;

  public rsTextSpinner( String[] sValues )
  {
    this( sValues, 1, false, false );
  }

  public rsTextSpinner( String[] sValues, 
                        int iGoodIncrement,
                        boolean bWrap,
                        boolean bTimerActive )
  {
    // Range is 0..length-1. A null array gives 0..0.
    super( 0, sValues == null ? 0 : sValues.length - 1, iGoodIncrement,
           bWrap, bTimerActive );
    bNumericMode = false;
    // Copy supplied values into string array
    if ( sValues != null && sValues.length > 0 )
    {
      vecValArray = new Vector( sValues.length );
      for ( int i = 0; i < sValues.length; i++ )
      {
        vecValArray.addElement( sValues[i] );
        // iMinColumns grows to the longest string and never shrinks.
        if ( iMinColumns < sValues[i].length() )
          iMinColumns = sValues[i].length();
      }
    }
    else
    {
      vecValArray = new Vector( 1 );
      vecValArray.addElement( "" );
    }

    // Highlight the initially supplied value
    showValue();
  }

  public void finalize()
  {
    vecValArray = null;
  }

// Get the string array of values to be displayed
  public String[] getValArray()
  {
    String[] sValues = null;
    if ( vecValArray != null )
    {
      sValues = new String[vecValArray.size()];
      for ( int i = vecValArray.size()-1; i >= 0; i-- )
        sValues[i] = (String)vecValArray.elementAt(i);
    }
    return sValues;
  }

// Get the TextField's selected text
  public String getSelectedString()
  {
    return tfEntry.getText();
  }

// Get the selected index
  public long getSelectedIndex()
  {
    return super.getSelectedIndex();
  }

// Set first and last values to be selectable
  public synchronized void setRange( int iMinValue, int iMaxValue )
         throws IllegalArgumentException
  {
    // The range must start at 0 or above and end inside the list.
    if ( iMinValue >= 0 && iMinValue <= iMaxValue &&
       (vecValArray == null || iMaxValue < vecValArray.size()) )
    {
      this.iMinValue = iMinValue;
      this.iMaxValue = iMaxValue;
      // A new range always selects its first value.
      lSelectedIndex = 0L;
      if ( tfEntry != null )
        showValue();
    }
    else
    {
      throw new IllegalArgumentException( "Range Error: Low-Value = " +
        iMinValue + ", High-Value = " + iMaxValue +
        ", Max-Value = " + vecValArray.size() );
    }
  }

// Set the string array of values to be displayed
  public synchronized void setSelectableValues( String[] sValues )
  {
    if ( sValues != null && sValues.length > 0 )
    {
      vecValArray = new Vector( sValues.length );
      for ( int i = 0; i < sValues.length; i++ )
      {
        vecValArray.addElement( sValues[i] );
        if ( iMinColumns < sValues[i].length() )
          iMinColumns = sValues[i].length();
      }
    }
    else
    {
      vecValArray = new Vector( 1 );
      vecValArray.addElement( "" );
    }

    // Ensure appropriate new range
    setRange( Math.min( getMinValue(), vecValArray.size()-1 ),
              Math.min( getMaxValue(), vecValArray.size()-1 ));
  }

// Select the supplied String
  public synchronized void setSelectedValue( String sValue )
  {
    // findIndex returns -1 when sValue is outside the range, yet the field still shows sValue.
    long lValue = findIndex( sValue );
    lSelectedIndex = lValue;
    tfEntry.setText(sValue);
  }

// Select the value at the supplied array index
  public synchronized void setSelectedIndex( int iIndex )
  {
    super.setSelectedIndex( iIndex );
  }

// Highlight the currently selected value
  protected synchronized void showValue()
  {
    int iMinValue = getMinValue();
    int iMaxValue = getMaxValue();
    // The index is relative to the minimum, e.g. minimum 2 and index 1 show element 3.
    if ( vecValArray != null && lSelectedIndex >= 0L &&
         lSelectedIndex <= iMaxValue - iMinValue )
    {
      tfEntry.setText( (String)vecValArray.elementAt( (int)(iMinValue +
        lSelectedIndex) ) );
    }
    else
    {
      tfEntry.setText("");
    }
  }

// Match supplied String to relative index in array
  protected int findIndex( String sValue )
  {
    int iIndex = -1;
    int iMin = getMinValue();
    int iMax = getMaxValue();
    // Only the current range is searched, and the result is the offset from iMin.
    for ( int i = iMin; i <= iMax; i++ )
    {
      if ( sValue.equals( vecValArray.elementAt( i ) ) )
      {
        iIndex = i - iMin;
        break;
      }
    }
    return iIndex;
  }
}
