package torrivo.tools;

/**
  * rsRCInfo : a class used to return information about an object at a (row, col)
*/

public class rsRCInfo implements Cloneable {
    public int row, col, rows, cols;
    
    public rsRCInfo () {
        setValues (0, 0, 0, 0);
    }
    
    public rsRCInfo (int irow, int icol, int irows, int icols) {
        setValues (irow, icol, irows, icols);
    }
    
    public void reinitialize (int irow, int icol, int irows, int icols){
        setValues (irow, icol, irows, icols);
    }
    
    public Object clone () {
        try {
            return (rsRCInfo) super.clone ();
        } catch (CloneNotSupportedException e) {
            // This should never happen because we are cloning from ourself here.
            // If it does, let's mimick a VM error.
            throw new InternalError();
        }
    }
    
    void setValues (int irow, int icol, int irows, int icols) {
        row = irow;
        col = icol;
        rows = irows;
        cols = icols;
    }
}
