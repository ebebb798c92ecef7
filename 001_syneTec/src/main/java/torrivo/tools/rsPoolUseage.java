package torrivo.tools;

/**
  * rsPoolUseage.java : The interface for rsPool amounts. Since the pool is
  * currently used with memory, disk(s), backup(s) and what not, this class
  * makes all those elements combinable in an array for ease of use.
  * Information about the amount of each element is provided here and it is
  * up to the implementer to make the right choice on how to handle the warehouse,
  * warehouse manager, bestfit algorithm, etc (hard to imagine what to make out of
  * "this" isn't it?) etc ...
  *
  * A simple version of a configurable warehouse manager can be found in
  * rsPool classes.
  */

public interface rsPoolUseage {
    // Amount of item in use
    public long amount ();
    // Category (primary)
    public short category1 ();
    // Category (secondary)
    public short category2 ();
    // Direct reference to somewhere where this particular
    // item resides... must cast;
    public Object reference ();
    
    // Set the amount
    public void setAmount (long l);
    // reduce amount of item by
    public void reduceAmountBy (long l);
    // Add to the amount of item by
    public void increaseAmountBy (long l);
    //  Check if is possible to reduce the amount
    //  by value passed as parm.
    public boolean isAmountAvailable (long l);
    
    // Set category (primary)
    public void setCategory1 (short s);
    // Set category (secondary)
    public void setCategory2 (short sc);
    // Direct reference to somewhere where this particular
    // iteam resides... must cast;
    public void setReference (Object obj);
    
    // Clone and return copy of object
    public rsPoolUseage poolUseageClone ();
}
