package torrivo.info;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import torrivo.tools.rsComparable;

/**
 * Vector used for all lists of the torrivo view.
 * clone() is the shallow Vector copy: the clone has its own list of the
 * same elements.
 */

public class rsInfoVector extends Vector implements rsDeepCloneable
{
    public rsInfoVector()
    {
        super();
    }
    public rsInfoVector(int iCapacity)
    {
        super(iCapacity);
    }
    public rsInfoVector(int iCapacity, int iIncrement)
    {
        super(iCapacity, iIncrement);
    }

    /**
     * Sorts the elements, which must all be rsComparable, in ascending
     * order of compareTo. Equal elements keep their order.
     */
    public synchronized void sort()
    {
        Arrays.sort(elementData, 0, elementCount, new Comparator()
        {
            public int compare(Object obj1, Object obj2)
            {
                return ((rsComparable)obj1).compareTo(obj2);
            }
        });
        modCount++;
    }

    static final long serialVersionUID = 3610235372919347523L;
}
