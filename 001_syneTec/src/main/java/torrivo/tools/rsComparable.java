package torrivo.tools;

/**
 * Ordering of objects kept in sorted vectors (see rsInfoVector.sort()).
 */
public interface rsComparable {
    public int compareTo(Object obj);
}
