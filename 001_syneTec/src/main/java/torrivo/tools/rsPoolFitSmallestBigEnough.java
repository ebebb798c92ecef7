package torrivo.tools;

/**
  * rsPoolFitSmallestBigEnough.java : Implements only the findFit() method.
  * The smallest pool entry that can hold the requested amount is used.
  */
public class rsPoolFitSmallestBigEnough extends rsPoolBestFitAlgorithm {
    
    public rsPoolUseage findFit (rsPool pool, rsPoolUseage useage) {
        rsPoolUseage result, temp;
        long needed;
        
        result = null;
        needed = useage.amount ();
        temp =  pool.smallestLargerThan (needed);
        
        if (temp != null) {
            // Looks like we got something that we can use
            // Create the rsPoolUseage object upon which
            // findFit() will return as the result.
            result = useage.poolUseageClone();
            // Fill up the result with the category of the
            // fit area and the reference onto where it
            // resides in the pool.
            result.setCategory1(temp.category1());
            result.setCategory2 (temp.category2 ());
            result.setReference (temp.reference ());
            
            // Now go ahead and reduce the amount of the area
            // that was a fit.
            temp.reduceAmountBy (needed);
        }
        return result;
    }
}
