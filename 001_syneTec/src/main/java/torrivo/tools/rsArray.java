package torrivo.tools;

import java.util.Arrays;

/**
  * rsArray.java : Sorting of arrays.
  */

public class rsArray {

    // Sorts the strings in ascending order of String.compareTo
    public static void sort (String[] astrSort)
    {
        Arrays.sort(astrSort);
    }
}
