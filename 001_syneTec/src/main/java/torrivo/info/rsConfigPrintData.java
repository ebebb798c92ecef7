package torrivo.info;

import java.io.Serializable;

/**
 * A table to print: title, one header cell per column and the data
 * cells, which may hold several lines separated by "\n".
 * The panels fill it (rsTable_Heading, rsTable_Data) and write it to a
 * file that torrivo.servlets.rsConfigPrintDisplay turns into HTML.
 */

public class rsConfigPrintData implements Serializable
{
    String strTitle;
    String[] astrHeader;
    String[][] aastrData;       // [row][column]

    public rsConfigPrintData(String strTitle, int iColumns, int iRows)
    {
        this.strTitle = strTitle;
        astrHeader = new String[iColumns];
        aastrData = new String[iRows][iColumns];
    }
    public final String title()
    {
        return strTitle;
    }
    public final int numberOfColumns()
    {
        return astrHeader.length;
    }
    public final int numberOfDataRows()
    {
        return aastrData.length;
    }
    public final String headerCell(int iColumn)
    {
        return astrHeader[iColumn];
    }
    public final String dataCell(int iRow, int iColumn)
    {
        return aastrData[iRow][iColumn];
    }
    public final void setHeaderCell(int iColumn, String strCell)
    {
        astrHeader[iColumn] = strCell;
    }
    public final void setDataCell(int iRow, int iColumn, String strCell)
    {
        aastrData[iRow][iColumn] = strCell;
    }

    static final long serialVersionUID = 1538261403972850145L;
}
