package torrivo.tools;

public abstract class rsPoolBestFitAlgorithm {
    
    public static final int smallestBigEnough = 1;
    
    // No constructor provided. Implied Object() is used.
    
    // This the method that all inherited classes must implement, otherwise
    // the class is considered abstract.
    public abstract rsPoolUseage findFit (rsPool pool, rsPoolUseage rpu);
    
    // This returns the bestfit algorithm
    public static final rsPoolBestFitAlgorithm getInstance (int whichAlg)
                throws IllegalArgumentException {
        switch (whichAlg) {
            case smallestBigEnough:
                return (rsPoolBestFitAlgorithm) new rsPoolFitSmallestBigEnough();
            default: throw
                new IllegalArgumentException("Invalid algorithm criteria are specified.");
        }
    }
}
