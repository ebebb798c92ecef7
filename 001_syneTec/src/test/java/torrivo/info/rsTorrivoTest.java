/*
 * Tests rsTorrivo: performLink setting owners and resolving the index-based links of a hand-built
 * tree, the action queue's handles and results after a serialization round trip, the auth level of
 * an action list, and the refusal to remove a receiver that is not configured.
 */
package torrivo.info;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import org.junit.Test;

public class rsTorrivoTest {

    @Test
    public void linkSetsOwnersAndResolvesVolumeIndexes() {
        rsTorrivo t = new rsTorrivo();
        rsIOBay bay = new rsIOBay();
        rsScsiAdapter sa = new rsScsiAdapter();
        rsScsiPort sp = new rsScsiPort();
        rsScsiId id = new rsScsiId();
        rsScsiLun lun = new rsScsiLun();
        t.ivBays.addElement(bay);
        bay.ivAdapterCards.addElement(sa);
        sa.ivPorts.addElement(sp);
        sp.ivScsiIds.addElement(id);
        id.ivLuns.addElement(lun);

        rsSsaAdapter ssa = new rsSsaAdapter();
        rsSsaLoop loop = new rsSsaLoop();
        rsDiskArray da = new rsDiskArray();
        t.ivDeviceAdapters.addElement(ssa);
        ssa.ivSsaLoops.addElement(loop);
        loop.cLoop = 'A';
        loop.ivDiskGroups.addElement(da);
        da.sGroupNumber = 1;

        rsLogicalSubSystem lss = new rsLogicalSubSystem();
        rsLogicalRank lr = new rsLogicalRank();
        rsLogicalVolume vol = new rsLogicalVolume();
        t.ivLSSs.addElement(lss);
        ssa.ivLSSs.addElement(lss);
        lss.ivLogicalRanks.addElement(lr);
        lss.ivVolumes.addElement(vol);
        // The rank holds volume index 0, and loop A group 1 match the array's, so performLink can
        // resolve both.
        lr.ivVolumes.addElement(Integer.valueOf(0));
        lr.cLoop = 'A';
        lr.sGroupNumber = 1;
        id.lssTarget = lss;
        lun.lvVolume = vol;

        rsHostData h = new rsHostData();
        rsVolumeSet vs = new rsVolumeSet();
        t.ivHosts.addElement(h);
        h.ivInterfaces.addElement(vs);

        // Until this call no owner is set; the tree was built only by adding to vectors.
        t.performLink();

        assertSame(bay, sa.owner());
        assertSame(sp, id.owner());
        assertSame(id, lun.owner());
        assertSame(ssa, loop.owner((short) 1));
        assertSame(loop, da.owner());
        assertSame(ssa, lss.ssaAdapter());
        assertSame(lss, lr.owner());
        // The index 0 is replaced by the volume object itself.
        assertSame(vol, lr.ivVolumes.elementAt(0));
        assertSame(lr, vol.owner());
        assertSame(da, lr.diskGroup());
        assertSame(lr, da.logicalRank());
        assertSame(id, lss.target(0));
        assertSame(lun, vol.lun(0));
        assertSame(h, vs.host(0));
    }

    @Test
    public void actionsReturnHandlesAndResultsInQueueOrder() throws Exception {
        rsTorrivo t = new rsTorrivo();
        t.modifyVolume(null, "old");
        // Clearing the queued modify makes the handles below start at 0.
        t.clearActionList();
        int iHost = t.addHost("web", (short) 2, (short) 2, "5005076300C00001", null, null, new Vector());
        int iSet = t.addVolumeSet("web00", (short) 1, false);
        t.assignVolumeSet(null, iSet, null, iHost);
        Vector vKill = new Vector();
        vKill.addElement(new rsLogicalVolume());
        // vKill is emptied after the call, yet the queued action still holds one volume, so the
        // action keeps its own copy.
        t.reduceVolumeSet(new rsVolumeSet(), vKill);
        vKill.removeAllElements();
        assertEquals(0, iHost);
        assertEquals(1, iSet);
        assertEquals(4, t.numberOfActions());
        assertEquals(1, ((rsInfoVector) ((rsAction) t.getActionList().elementAt(3)).aobjArgs[1]).size());

        // the server fills in results and return objects; the client reads them from the response
        rsTorrivo resp = new rsTorrivo();
        // Serializing and reading back the action list, as a response would carry it.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        new ObjectOutputStream(bos).writeObject(t.getActionList());
        resp.ivActions = (rsInfoVector) new ObjectInputStream(
            new ByteArrayInputStream(bos.toByteArray())).readObject();
        rsAction a = (rsAction) resp.ivActions.elementAt(2);
        assertEquals(rsAction.ASSIGN_VOLUME_SET, a.iCode);
        assertEquals(Integer.valueOf(iSet), a.aobjArgs[1]);
        assertEquals(Integer.valueOf(iHost), a.aobjArgs[3]);
        ((rsAction) resp.ivActions.elementAt(1)).iResult = 0;
        ((rsAction) resp.ivActions.elementAt(1)).objReturn = Integer.valueOf(3 * 256 + 18);
        // Action 0 has no result set, so NOT_DONE; action 2 has no return object, so null.
        assertEquals(rsAction.NOT_DONE, resp.actionResult(0));
        assertEquals(0, resp.actionResult(1));
        assertEquals(Integer.valueOf(786), resp.returnObject(1));
        assertNull(resp.returnObject(2));
    }

    @Test
    public void authLevelIsConfigurationIfAnyActionChangesStorage() {
        rsTorrivo t = new rsTorrivo();
        t.addPager(null);
        t.sendTestPages();
        // Pager actions give 16 at 65536 and 0 at 4; adding an FC port change and an SNMP trap
        // gives 4 at 131072; an empty list gives 0.
        assertEquals(16, rsTorrivo.getAuthLevel(65536, t.getActionList()));
        assertEquals(0, rsTorrivo.getAuthLevel(4, t.getActionList()));
        t.modifyFCPort(null, (short) 1, (short) 1);
        t.addSnmpTrap("host1");
        assertEquals(4, rsTorrivo.getAuthLevel(131072, t.getActionList()));
        assertEquals(0, rsTorrivo.getAuthLevel(65536, new rsInfoVector()));
    }

    @Test
    public void removingAnUnconfiguredReceiverIsRefused() {
        rsTorrivo t = new rsTorrivo();
        t.psStats = new rsPerfStats();
        t.psStats.setConfig(new rsStatsConfig(true, true, "rcv", 4000, 60));
        // Removing the configured receiver at port 4000 queues one action; port 4001 throws
        // IllegalArgumentException and queues nothing.
        t.removeStatsConfig(new rsStatsConfig(false, true, "rcv", 4000, 60));
        try {
            t.removeStatsConfig(new rsStatsConfig(false, true, "rcv", 4001, 60));
            fail();
        } catch (IllegalArgumentException iae) {
            assertEquals(1, t.numberOfActions());
        }
    }
}
