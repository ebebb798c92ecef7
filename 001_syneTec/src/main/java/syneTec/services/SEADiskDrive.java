package syneTec.services;

import syneTec.resource.rsDiskDriveModuleListEntry;
import syneTec.rsStorServices;

import torrivo.info.rsDiskGroup;

/**
 * Wrapper for disk drive modules.
 */
public class SEADiskDrive extends Object {

    private short sDrawerSlot;
    private String strSerial;
    private short sState;
    private short sDDMstatus;
    private double dCapacity;
    private int iRpm;
    private int iDataRate;
    private int iRankSite;
    private int iPercent;
    private String strDdmName;
    private String model;
    private String diskGroupStr; // two-character prefix followed by the number
    private String ddmID;
    private String essID;
    private rsDiskGroup diskGroup; // needed for loop and DA pair attributes
    /**
    * Construct a <b>SEADiskDrive</b> object.
    *
    * @param disk -- rsDiskDriveModuleListEntry
    */
    public SEADiskDrive (rsDiskDriveModuleListEntry disk)
    {
        // Every value is copied once here, so later getters report the module as it was at
        // construction. The entry must supply a disk drive module and its owning disk group. The
        // group object is kept for the loop and DA pair getters.
        strSerial = disk.getDiskDriveModule().serialNumber();
        sDrawerSlot = disk.getDiskDriveModule().drawerSlot();
        model = disk.getDiskDriveModule().owningDrawer().modelNumber();
        // Stored as a prefixed id string; getDiskGroupNumber later strips the first two characters
        // and parses the rest.
        diskGroupStr = rsStorServices.mapDiskGroupToId(disk.getOwningDiskGroup());
        sState = disk.getDiskDriveModule().getState();
        sDDMstatus = disk.getDiskDriveModule().status();
        dCapacity = disk.getDiskDriveModule().capacity();
        iRpm = disk.getDiskDriveModule().rpm();
        iDataRate = disk.getDiskDriveModule().dataRate();
        iRankSite = disk.getDiskDriveModule().rankSite();
        iPercent = disk.getDiskDriveModule().formatPercent();
        strDdmName = disk.getDiskDriveModule().strDdmName;

        // Same prefixed form as diskGroupStr; getDdmID drops the first two characters.
        ddmID = rsStorServices.mapDdmToId(disk.getDiskDriveModule());
        essID = disk.getESSID();
        diskGroup = disk.getOwningDiskGroup();
    }

    /**
    * The Drawer/Slot number for the disk drive module.
    * @return The Drawer/Slot number for the disk drive module.
    */
    public short getDrawerSlot()
    {
        return sDrawerSlot;
    }

    /**
     * @return The integer Id of the array site (disk group); strip DG prefix
     */

    public int getDiskGroupNumber()
    {
        // Drops the first two characters and parses the rest, e.g. "DG12" gives 12. A string
        // shorter than two characters or a non-numeric remainder throws.
        return Integer.parseInt(diskGroupStr.substring(2));
    }

    /**
     * Same as getDiskGroupNumber()
     * @return The integer Id of the DDM disk ID.
     */

    public int getDdmID()
    {
        // The same parsing rule as getDiskGroupNumber, applied to ddmID.
        return Integer.parseInt(ddmID.substring(2));
    }

    /**
    * Returns the model number for the disk drive module.
    * @return String -- model number.
    */
    public String getModel()
    {
        return model;
    }

    /**
    * Returns the serial number for the disk drive module.
    * @return String -- serial number.
    */
    public String getSerial()
    {
        return strSerial;
    }

    /**
    * Get the state of the DDM.
    * @return short -- the number representing the state of the DDM.
    */
    public short getState()
    {
        return sState;
    }
    /**
    * Get the health status of the DDM.
    * @return short -- the number representing the status of the DDM.
    */
    public short getDDMStatus()
    {
        return sDDMstatus;
    }

    /**
    * Returns the capacity for the disk drive module.
    * @return double -- the capacity.
    */
    public double getCapacity()
    {
        return dCapacity;
    }

    /**
    * Returns the nominal speed in rotations per min for the disk drive module, truncated to
    * a multiple of 100 RPM.
    * @return int -- the revolutions per min as an integer.
    */
    public int getRpm()
    {
        // Integer division truncates, e.g. 7250 gives 7200 and 99 gives 0.
        return (iRpm / 100 ) * 100;
    }

    /**
    * Get the data transfer rate.
    * @return int -- the data rate.
    */
    public int getDataRate()
    {
        return iDataRate;
    }

    /**
    * Get the rank site of the disk drive module.
    *
    * @return int -- the rank.
    */
    public int getRankSite()
    {
        return iRankSite;
    }

    /**
    * Get the percent formatted.
    * @return int.
    */
    public int getFormatPercent()
    {
        return iPercent;
    }

    /**
    * Get the name of the disk drive module.
    *
    * @return String -- the name.
    */
    public String getDdmName()
    {
        return strDdmName;
    }
    
    /**
     * @return The ESSID.
     */

    public String getESSID()
    {

        return essID;
    }

    /**
     * @return The loop indicator of the owning SSA loop.
     */
     
    public String getSSALoop()
    {
        // Uses the disk group captured in the constructor, so a null owning group fails here
        // rather than at construction.
        return String.valueOf(diskGroup.owner().loopIndicator());
    }

    /**
     * @return The DA pair index in the storage image
     */

    public int getDAPairID()
    {
        // Also depends on the retained disk group and on the loop that owns it.
        return diskGroup.owner().owner((short)1).slot();
    }


    /**
     * Get the contents of a <b>DiskDrive</b> for display purposes.
     *
     * @return The string representation of the <b>DiskDrive</b>.
     */
    public String toString ()
    {
        StringBuffer sb = new StringBuffer("Ddm : ");
        sb.append("  =");
        sb.append(strDdmName);
        sb.append(" Array site number = ");
        sb.append(getDiskGroupNumber());
        sb.append(" Position =");
        sb.append(getDdmID());
        sb.append(" Serial Number =");
        sb.append(strSerial);
        sb.append(" Model =");
        sb.append(model);
        sb.append(" DCap (GB)  =");
        sb.append(dCapacity);
        sb.append(" RPM =");
        // The raw iRpm is printed here, so this value can differ from getRpm(), which truncates.
        sb.append(iRpm);
        sb.append(" State = ");
        sb.append(sState);
        sb.append(" Status =");
        sb.append(sDDMstatus);
        
         return sb.toString();
    }

}
