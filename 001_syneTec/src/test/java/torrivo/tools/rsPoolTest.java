/*
 * Fills a pool with three available entries of 100, 30 and 50 and asks the smallest-big-enough fit
 * for an amount, checking which entry is chosen, what the returned use carries and what stays
 * available. Area is a minimal pool entry holding its amount, categories and reference in plain
 * fields.
 */
package torrivo.tools;

import static org.junit.Assert.*;

import org.junit.Test;

public class rsPoolTest {

    static class Area implements rsPoolUseage {
        long l; short c1, c2; Object ref;
        Area(long l, short c1, Object ref) { this.l = l; this.c1 = c1; this.ref = ref; }
        public long amount() { return l; }
        public short category1() { return c1; }
        public short category2() { return c2; }
        public Object reference() { return ref; }
        public void setAmount(long v) { l = v; }
        public void reduceAmountBy(long v) { l -= v; }
        public void increaseAmountBy(long v) { l += v; }
        public boolean isAmountAvailable(long v) { return l >= v; }
        public void setCategory1(short s) { c1 = s; }
        public void setCategory2(short s) { c2 = s; }
        public void setReference(Object o) { ref = o; }
        /**
         * The clone copies amount, category 1 and reference but not category 2.
         */
        public rsPoolUseage poolUseageClone() { return new Area(l, c1, ref); }
    }

    @Test
    public void smallestBigEnoughTakesSmallestFittingEntry() {
        rsPool pool = new rsPool();
        pool.addAvailable(new Area(100, (short) 1, "big"));
        pool.addAvailable(new Area(30, (short) 2, "small"));
        pool.addAvailable(new Area(50, (short) 3, "middle"));
        rsPoolBestFitAlgorithm alg = rsPoolBestFitAlgorithm.getInstance(rsPoolBestFitAlgorithm.smallestBigEnough);

        // For 40, 30 is too small and 50 is the smallest that fits, so the use takes middle's
        // reference and category 3 and middle keeps 10.
        rsPoolUseage got = alg.findFit(pool, new Area(40, (short) 0, null));
        assertEquals("middle", got.reference());
        assertEquals(3, got.category1());
        assertEquals(40, got.amount());
        assertEquals(10, pool.available("middle").amount());

        // 101 exceeds every entry, so the result is null and the total, 10 + 30 + 100 = 140, is
        // unchanged.
        assertNull(alg.findFit(pool, new Area(101, (short) 0, null)));
        assertEquals(140, pool.available().amount());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownAlgorithmIsRefused() {
        rsPoolBestFitAlgorithm.getInstance(2);
    }
}
