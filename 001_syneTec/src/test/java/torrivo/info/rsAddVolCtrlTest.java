/*
 * Tests rsAddVolCtrl placement on two ranks, one with four times the free space of the other:
 * volumes take the smallest area big enough, and a request that does not fit fails at the element
 * index where it stopped.
 */
package torrivo.info;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import torrivo.panels.rsAddVolCtrl;
import torrivo.panels.rsAddVolException;

// in torrivo.info to build ranks through their package fields
public class rsAddVolCtrlTest {

    /**
     * Only free space and an empty disk group are set.
     */
    static rsLogicalRank rank(long lFree) {
        rsLogicalRank r = new rsLogicalRank();
        r.lFreeSpace = lFree;
        r.dgObject = new rsDiskGroup();
        return r;
    }

    static long free(rsLogicalRank r) {
        // Usable sectors from the rank's width and double-wide flag.
        return r.freeSpace().userdataSectors(r.getArrayWidth(), r.diskGroup().isDoubleWide());
    }

    @Test
    public void volumesTakeSmallestAreaBigEnoughAndFailWhenNothingFits() throws Exception {
        rsLogicalRank big = rank(400000000L), small = rank(100000000L);
        Vector ranks = new Vector();
        ranks.addElement(big);
        ranks.addElement(small);
        rsTorrivo info = new rsTorrivo();
        rsVolumeType vt = new rsVolumeType();
        rsAddVolCtrl ctl = new rsAddVolCtrl(info, null, ranks, rsAddVolCtrl.seqPlacement, vt, (short) 2);
        long lBig = free(big), lSmall = free(small);

        // Two volumes of half the small rank fit there, so big stays whole: the max size is lBig,
        // and free space is lBig plus the sector left over when lSmall is odd.
        ctl.addVolumes(rsAddVolCtrl.raid5, new rsVolumeSize(lSmall / 2, vt), false, 2);
        assertEquals(lBig, ctl.getMaxVolSize(rsAddVolCtrl.raid5).sectors());
        assertEquals(lBig + lSmall % 2, ctl.getFreeSpace(rsAddVolCtrl.raid5).sectors());

        try {
            // The first lBig volume takes big; the second finds no room, so failed index 1.
            ctl.addVolumes(rsAddVolCtrl.raid5, new rsVolumeSize(lBig, vt), false, 2);
            fail();
        } catch (rsAddVolException e) {
            assertEquals(rsAddVolException.noSpace, e.getReasonCode());
            assertEquals(1, e.getFailedElementIndex());
        }
        ctl.clearActionList();
        ctl.generateActionList();
        assertEquals(3, info.getActionList().size());
    }
}
