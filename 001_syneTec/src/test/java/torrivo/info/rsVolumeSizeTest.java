package torrivo.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Date;

import org.junit.Test;

import torrivo.server.rsLogItem;

public class rsVolumeSizeTest
{
    // rsVolumeProvider: cap in GB for fixed block, a size id for AS/400, cylinders for CKD
    @Test
    public void convertsRequestedSizes()
    {
        rsVolumeSize vsFb = new rsVolumeSize(10500L);
        assertEquals(10.5, vsFb.gigaBytes(), 0.0);
        assertEquals(10500, vsFb.size());
        assertEquals(rsVolumeSize.convertMbToSectors(10500), vsFb.sectors());

        rsVolumeSize vsAs400 = new rsVolumeSize((short)14);
        assertEquals(1, vsAs400.type().typeId());
        assertEquals(36.0, vsAs400.gigaBytes(), 0.0);

        rsVolumeSize vsCkd = new rsVolumeSize(3339, rsLogicalRank.track_3390, (short)3);
        assertEquals(3339, vsCkd.cylinders());
        assertEquals(3339, new rsVolumeSize(vsCkd.sectors() + 1, vsCkd.type()).cylinders());

        // 6+P: six of seven sectors hold data
        assertEquals(6000, new rsVolumeSize(7000, new rsVolumeType()).userdataSectors((short)1, false));
    }

    // every cylinder count rsVolumeProvider accepts gets the type of its size class, tried 2, 3, 4
    @Test
    public void ckdTypeLimitsCoverAcceptedCylinders()
    {
        int[][] aiSplit = { { 1770, 2655, 3339 }, { 2226, 3339, 32760 } };
        for (short sTrack = 1; sTrack <= 2; sTrack++)
        {
            int[] aiMax = aiSplit[sTrack - 1];
            for (int iCyl = 1; iCyl <= aiMax[2]; iCyl++)
            {
                long lSectors = new rsVolumeSize(iCyl, sTrack, (short)3).sectors();
                short sType = 2;
                while (sType <= 4 &&
                       !(lSectors >= rsVolumeSize.convertMbToSectors(rsVolumeType.getMinSize(sType, sTrack)) &&
                         lSectors <= rsVolumeSize.convertMbToSectors(rsVolumeType.getMaxSize(sType, sTrack))))
                {
                    sType++;
                }
                int iExpected = iCyl <= aiMax[0] ? 2 : iCyl <= aiMax[1] ? 3 : 4;
                assertEquals("track format " + sTrack + ", " + iCyl + " cyls", iExpected, sType);
            }
        }
    }

    // a fixed block rank reports free space under one smallest volume (100 MB) as 0
    @Test
    public void rankHidesFreeSpaceBelowSmallestVolume()
    {
        rsLogicalRank lr = new rsLogicalRank();
        lr.lCapacity = 1000000;
        lr.lFreeSpace = rsVolumeSize.convertMbToSectors(100) - 1;
        assertEquals(0, lr.freeSpace().sectors());
        assertEquals(1000000 - lr.lFreeSpace, lr.capacity().sectors());
        lr.lFreeSpace++;
        assertEquals(lr.lFreeSpace, lr.freeSpace().sectors());
    }

    // rsDataCollector sorts its receivers so that index 0 comes first; rsLogItem puts the newest first
    @Test
    public void sortOrdersByCompareTo()
    {
        rsInfoVector iv = new rsInfoVector();
        rsLogItem liOld = new rsLogItem('I', new Date(1000), "old");
        rsLogItem liNew = new rsLogItem('I', new Date(3000), "new");
        rsLogItem liMid = new rsLogItem('I', new Date(2000), "mid");
        iv.addElement(liOld);
        iv.addElement(liNew);
        iv.addElement(liMid);
        iv.sort();
        assertSame(liNew, iv.elementAt(0));
        assertSame(liMid, iv.elementAt(1));
        assertSame(liOld, iv.elementAt(2));
    }
}
