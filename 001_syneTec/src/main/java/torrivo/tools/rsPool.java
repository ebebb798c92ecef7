/*
 * Keeps rsPoolUseage entries in insertion order and answers queries over them: a combined total,
 * lookup by reference or index, the largest entry, and the smallest entry able to hold a requested
 * amount. rsPoolFitSmallestBigEnough uses smallestLargerThan for its fit and then reduces the
 * chosen entry. Entries are added only through addAvailable and are never removed here.
 */
package torrivo.tools;

import java.util.Vector;

public class rsPool {

    Vector availAmounts;
    
    
    public rsPool () {
        // Starts with room for 10 entries and grows by 10 at a time.
        availAmounts = new Vector (10, 10);
    }
    
    public final rsPoolUseage available () {
        rsPoolUseage rpu;
        long sum;
        
        rpu = null;
        int size = availAmounts.size ();
        if (size > 0) {
            // The result is a clone of the first entry, so category and reference come from it and
            // only the amount is replaced by the sum. For example, amounts 5 and 7 give a clone of
            // the first entry holding 12. An empty pool returns null.
            rpu = ((rsPoolUseage) availAmounts.elementAt (0)).poolUseageClone ();
            sum = 0;
            for (int i = 0; i < size; i++)  {
                sum += ((rsPoolUseage) availAmounts.elementAt (i)).amount ();
            }
            rpu.setAmount (sum);
        }
        return rpu;
    }
    
    // Get specific rsPoolUseage entry based on the references...
    public final rsPoolUseage available (Object obj) {
        rsPoolUseage rpu = null;
        for (int i = 0; i < availAmounts.size (); i++) {
            // The match uses reference identity, not equals. The loop does not stop early, so with
            // duplicates the last matching entry is returned.
            if (((rsPoolUseage) availAmounts.elementAt(i)).reference () == obj)
                rpu = (rsPoolUseage) availAmounts.elementAt(i);
        }
        return rpu;
    }
    
    // Get specific rsPoolUseage entry based on the index
    public final rsPoolUseage available (int index) {
        rsPoolUseage rpu = null;
        // An out-of-range index returns null instead of throwing.
        if ((index >= 0) && (index < availAmounts.size ()))
            rpu = (rsPoolUseage) availAmounts.elementAt (index);
        return rpu;
    }
    
    public final rsPoolUseage max () {
        rsPoolUseage rpu = null;
        
        int size = availAmounts.size ();
        if (size > 0) {
            rpu = (rsPoolUseage) availAmounts.elementAt (0);
            for (int i = 1; i < size; i++) {
                // The strict greater-than keeps the earliest entry when amounts tie.
                if (((rsPoolUseage) availAmounts.elementAt (i)).amount ()
                    > rpu.amount ())
                    rpu = (rsPoolUseage) availAmounts.elementAt (i);
            }
        }
        return rpu;
    }
    
    public final rsPoolUseage smallestLargerThan (long size) {
        rsPoolUseage rpu = null;
        rsPoolUseage rpu2 = null;
        int maxRPUs = availAmounts.size ();
        int i = 0;
        
        // The first pass finds the first entry that reports enough available. The second pass
        // looks only after it for entries with a smaller amount that can also hold the size. For
        // example, with A(10), B(8) and C(9) all able to hold it, A is found first, then B
        // replaces it, and C does not. If nothing qualifies, null is returned.
        while ((rpu == null) && (i < maxRPUs)) {
            rpu2 = (rsPoolUseage) availAmounts.elementAt (i++);
            if (rpu2.isAmountAvailable (size)) rpu = rpu2;
        }
        if (rpu == null) {
            // no element is large enough
        } else {
            while (i < maxRPUs) {
                rpu2 = (rsPoolUseage) availAmounts.elementAt (i++);
                if (rpu2.amount () < rpu.amount ()
                    && rpu2.isAmountAvailable(size))
                    rpu = rpu2;
            }
        }
        return rpu;
    }
    
    public void addAvailable (rsPoolUseage rpu) {
        availAmounts.addElement (rpu);
    }
}
