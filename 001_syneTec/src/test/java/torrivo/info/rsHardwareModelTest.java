/*
 * Tests the hardware model's derived values: disk groups, drawers, adapters, ports, SCSI ids,
 * control units and volume-space data are built by setting package fields and filling their
 * vectors, and the counts and roles are checked against those links.
 */
package torrivo.info;

import static org.junit.Assert.*;

import org.junit.Test;

public class rsHardwareModelTest {

    /**
     * Adds the module to its drawer too, so counts over the loop's drawers see it.
     */
    static rsDiskDriveModule ddm(rsDiskDrawer dd, double cap, int state) {
        rsDiskDriveModule d = new rsDiskDriveModule();
        d.dCapacity = cap; d.sState = (short) state; d.drawerOwner = dd;
        dd.ivDdms.addElement(d);
        return d;
    }

    /**
     * Only width and track format are set.
     */
    static rsLogicalRank rank(short width, short track) {
        rsLogicalRank lr = new rsLogicalRank();
        lr.sArrayWidth = width; lr.vtTrackFormat.sTrackFormat = track;
        return lr;
    }

    @Test
    public void loopAndGroupValuesAreCountedFromTheirParts() {
        rsSsaLoop loop = new rsSsaLoop();
        rsDiskDrawer dd = new rsDiskDrawer();
        loop.ivDrawers.addElement(dd);
        rsDiskArray da = new rsDiskArray();
        da.lrRank = rank((short) 3, rsLogicalRank.track_fb);
        da.ivDdms.addElement(ddm(dd, 18.2, rsDiskDriveModule.state_spare));
        da.ivDdms.addElement(ddm(dd, 36.4, rsDiskDriveModule.state_failed));
        rsDiskJbodGroup jg = new rsDiskJbodGroup();
        for (int i = 0; i < 2; i++) {
            rsDiskJbodItem it = new rsDiskJbodItem();
            it.jbgOwner = jg;
            jg.ivItems.addElement(it);
        }
        jg.item(1).lrRank = rank((short) 0, rsLogicalRank.track_3390);
        // The loop holds an empty disk group, an array and a JBOD group.
        loop.ivDiskGroups.addElement(new rsDiskGroup());
        loop.ivDiskGroups.addElement(da);
        loop.ivDiskGroups.addElement(jg);

        // One spare disk; the empty disk group is the one free rank site; one array; one JBOD
        // group of two disks, of which only item 0 has no rank, so one free.
        assertEquals(1, loop.numberOfSpareDisks());
        assertEquals(1, loop.numberOfFreeRankSites());
        assertEquals(1, loop.numberOfArrays());
        assertEquals(1, loop.numberOfJbodGroups());
        assertEquals(2, loop.numberOfJbodDisks());
        assertEquals(1, loop.numberOfFreeJbodDisks());
        assertEquals(1, jg.item(1).diskNumber());
        // 18.2 + 36.4 = 54.6: the failed disk counts toward capacity, and it makes
        // unavailableDiskExists true.
        assertEquals(54.6, da.capacity(), 1e-9);
        assertTrue(da.unavailableDiskExists());
        assertFalse(da.isFormatting());
        assertEquals(3, da.width());
        assertEquals(rsLogicalRank.raid_10, da.rankType());
    }

    @Test
    public void portLettersAndScsiRolesFollowTheLinks() {
        rsFCAdapter fca = new rsFCAdapter();
        for (int i = 0; i < 2; i++) {
            rsFCPort p = new rsFCPort();
            p.acOwner = fca;
            fca.ivPorts.addElement(p);
        }
        // The port letter follows the position: index 0 is A, index 1 is B.
        assertEquals('A', fca.fcPort(0).portId());
        assertEquals('B', fca.port(1).portId());
        assertSame(fca, fca.fcPort(1).owner());

        rsScsiId init = new rsScsiId(), target = new rsScsiId();
        init.hostInit = new rsHostData();
        target.lssTarget = new rsLogicalSubSystem();
        // The role follows the link that is set: hostInit for an initiator, lssTarget for a
        // target.
        assertTrue(init.isInitiatorId() && !init.isTargetId());
        assertTrue(target.isTargetId() && !target.isInitiatorId());

        rsScsiLun lun = new rsScsiLun();
        lun.lvVolume = new rsLogicalVolume();
        lun.lvVolume.strLunSerialNumber = "10212345";
        assertEquals("10212345", lun.serialNumber());

        rsHostData h = new rsHostData();
        rsVolumeSet vs = new rsVolumeSet();
        h.ivInterfaces.addElement(init);
        // Null while the host holds only the SCSI id; the volume set is found once it is added
        // after it.
        assertNull(h.volumeSet());
        h.ivInterfaces.addElement(vs);
        assertSame(vs, h.volumeSet());
    }

    @Test
    public void controlUnitPortsAndFreeAddressesComeFromTargetsAndVolumes() {
        rsControlUnit cu = new rsControlUnit();
        assertEquals(0, cu.numberOfPorts());
        rsEsconPort ep = new rsEsconPort();
        cu.ivTargets = new rsInfoVector();
        cu.ivTargets.addElement(ep);
        assertSame(ep, cu.port(0));

        rsLogicalVolumeCkd v = new rsLogicalVolumeCkd();
        v.ivPavs.addElement(Integer.valueOf(0xff));
        v.ivPavs.addElement(Integer.valueOf(0xfe));
        cu.ivVolumes.addElement(v);
        cu.ivVolumes.addElement(new rsLogicalVolumeCkd());
        // Two volumes plus two PAV addresses use 4 of 256 device addresses.
        assertEquals(256 - 4, cu.unusedDevices());
    }

    @Test
    public void volumeSpaceChangeIsClassifiedAgainstTheOriginal() {
        rsDiskArray da = new rsDiskArray();
        da.lrRank = rank((short) 1, rsLogicalRank.track_fb);
        // From an array whose rank is width 1 and fb: raid_5, fb and bRaidType.
        rsVolumeSpaceData vsd = new rsVolumeSpaceData(da, (short) 0);
        assertEquals(rsLogicalRank.raid_5, vsd.sStorType);
        assertEquals(rsLogicalRank.track_fb, vsd.sTrackFormat);
        assertTrue(vsd.bRaidType);
        assertSame(da.lrRank, vsd.logicalRank());
        assertEquals(0, vsd.modification());
        vsd.sTrackFormat = rsLogicalRank.track_3390;
        // Changing the track format alone gives 3; clearing both storage type and format gives 2,
        // while original(0) keeps raid_5.
        assertEquals(3, vsd.modification());
        vsd.sStorType = 0;
        vsd.sTrackFormat = rsLogicalRank.track_none;
        assertEquals(2, vsd.modification());
        assertEquals(rsLogicalRank.raid_5, vsd.original(0).sStorType);

        rsVolumeSpaceData free = new rsVolumeSpaceData(new rsDiskGroup(), (short) 0);
        // A plain disk group has no track format; jbod gives 4, raid_5 with fb gives 1.
        assertEquals(rsLogicalRank.track_none, free.original(0).sTrackFormat);
        free.sStorType = rsLogicalRank.raid_jbod;
        assertEquals(4, free.modification());
        free.sStorType = rsLogicalRank.raid_5;
        free.sTrackFormat = rsLogicalRank.track_fb;
        assertEquals(1, free.modification());
    }
}
