package torrivo.tools;

/**
  * rsComparable.java : The interface for objects that can be put in order,
  * e.g. by rsInfoVector.sort(). compareTo returns a negative number when this
  * object goes before objCompare, 0 when both are equal and a positive number
  * when it goes after it.
  */

public interface rsComparable {
    public int compareTo (Object objCompare);
}
