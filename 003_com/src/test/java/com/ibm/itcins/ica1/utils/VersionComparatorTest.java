/*
 * Checks that formatVersion drops the name prefix and a trailing non-numeric part and joins the
 * numbers with dots. It also checks that compare orders 10 above 9, reversed by DESCENDING.
 */
package com.ibm.itcins.ica1.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersionComparatorTest {

    @Test
    public void comparesNumericallyAfterTheNamePrefix() {
        assertEquals("1.10.2", VersionComparator.formatVersion("CIM_1_10.2.beta"));
        assertEquals("5.2.1", VersionComparator.formatVersion("5_2_1"));
        assertTrue(new VersionComparator().compare("CIM_1_10", "CIM_1_9") > 0);
        assertTrue(new VersionComparator(VersionComparator.DESCENDING).compare("CIM_1_10", "CIM_1_9") < 0);
    }
}
