package syneTec.services;

import syneTec.resource.rsDiskGroupListEntry;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import torrivo.info.rsDiskArray;
import torrivo.info.rsDiskDrawer;
import torrivo.info.rsDiskDriveModule;
import torrivo.info.rsDiskJbodGroup;
import torrivo.info.rsSsaLoop;

/**
 * Wrapper for disk groups (e.g. DG1).
 */
public class SEADiskGroup extends Object {

    private String dg;
    private String redundancy;
    private String width;
    private double dCap;
    private String rpm;
    private String members;
    private int dgID;
    private int noArrays;
    private short extentType;
    private String arrayID;
    /**
     * Stays -1 when the group is not an rsDiskArray or the entry has no disk group.
     */
    private short trackFormat = -1;
    private String[] volIDs;
    private String strEssID;
    private int vsNumber;
    private short status;

    /**
    * Construct a <b>SEADiskGroup</b> object.
    *
    * @param disk -- rsDiskGroupListEntry
    */
    public SEADiskGroup (rsDiskGroupListEntry disk)
    {
        // Without a disk group only strEssID is filled. dg, width, redundancy, rpm, members and
        // arrayID stay null, status stays 0 and trackFormat stays -1.
        if (disk.getDiskGroup () != null) {
            dg = rsStorServices.mapDiskGroupToId (disk.getDiskGroup ());
            dgID = disk.getDgID ();
            vsNumber = disk.getVsNumber ();

            // Default width, kept by the switch default and by groups that are neither arrays nor
            // JBOD.
            width = "***";  // unknown value

            // Determine the disk group redundancy and width.
            if (disk.getDiskGroup () instanceof rsDiskArray) {
                // Width codes 1 to 4 map to a RAID level and a disk count. Any other code gives
                // the unknown message and leaves width as "***".
                switch (((rsDiskArray)disk.getDiskGroup ()).width ()) {
                    case 1: redundancy = rsSeaUtility.getMsg ("DG_RAID5");
                            width = "6";
                            break;
                    case 2: redundancy = rsSeaUtility.getMsg ("DG_RAID5");
                            width = "7";
                            break;
                    case 3: width = "6";
                            redundancy = rsSeaUtility.getMsg ("DG_RAID10");
                            break;
                    case 4: width = "8";
                            redundancy = rsSeaUtility.getMsg ("DG_RAID10");
                            break;
                    default: redundancy = rsSeaUtility.getMsg ("DG_UNKNWN");
                }
            }
            else {
                if (disk.getDiskGroup () instanceof rsDiskJbodGroup) {
                    redundancy = rsSeaUtility.getMsg ("DG_JBOD");
                    width = "1";
                }
                else {
                    redundancy = rsSeaUtility.getMsg ("DG_UNCONF");
                }
            }

            // Both accumulators start at 0, so a group with no DDMs ends with dCap 0 and rpm "0".
            double cap = 0;
            int iRpm = 0;

            if (!disk.getDiskGroup ().isFormatting ()) {
                // Compute dCap and rpm. If this disk group at the time of request is
                // in a format state then dCap and rpm have unknown values (***).
                rsDiskDriveModule ddms[];
                ddms = new rsDiskDriveModule[disk.getDiskGroup ().numberOfDdms ()];
                // Walks from the last DDM down to the first. Capacity is summed, and iRpm keeps
                // the lowest rating; 0 means no rating has been taken yet.
                for (int i = disk.getDiskGroup ().numberOfDdms () - 1; i >= 0; i--) {
                    ddms[i] = disk.getDiskGroup ().ddm (i);
                    cap += ddms[i].capacity ();
                    if (iRpm == 0 || ddms[i].rpm () < iRpm) // trying to get the minimum RPM
                        iRpm = ddms[i].rpm ();
                }
                dCap = cap;
                // e.g. ratings 10025 and 7250 give iRpm 7250 and rpm "7200".
                rpm = Integer.toString ((iRpm / 100) * 100); // truncate to a multiple of 100 RPM and create a string
            }
            else {
                dCap = 0;
                rpm = "***";
            }

            // Determine the members of disk group.
            StringBuffer mem = new StringBuffer (56);
            // Members are found by scanning every drawer of the owning loop for DDMs whose
            // rankSite equals this group's number.
            rsSsaLoop loop = disk.getDiskGroup ().owner ();

            for (int iDrawer = 0; iDrawer < loop.numberOfDiskDrawers (); iDrawer++) {
                rsDiskDrawer drawer = loop.diskDrawer (iDrawer);
                for (int j = 0; j < drawer.numberOfDDMs (); j++) {
                    if (disk.getDiskGroup ().groupNumber () == drawer.diskDriveModule (j).rankSite ()) {
                        // A comma goes only between entries, e.g. "S1,S2", never leading or
                        // trailing. If nothing matches, members is an empty string.
                        if (mem.length () > 0)
                            mem.append (",");
                        mem.append (drawer.diskDriveModule (j).serialNumber ());
                    }
                }
            }

            members = mem.toString ();

            // Determine the type of disk group and number of arrays.
            noArrays = disk.getDiskGroup () instanceof rsDiskArray ? 1 : 0;
            if (disk.getDiskGroup () instanceof rsDiskArray) {
                extentType = ((rsDiskArray)disk.getDiskGroup ()).rankType ();
                // arrayID is set only for an array; toString tests the same count before printing
                // it.
                if (noArrays > 0)
                    arrayID = ((rsDiskArray)disk.getDiskGroup ()).strArrayName;

                trackFormat = ((rsDiskArray)disk.getDiskGroup ()).logicalRank ().trackFormat ();

                int noVolumes = ((rsDiskArray)disk.getDiskGroup ()).logicalRank ().numberOfVolumes ();
                // volIDs stays null, not empty, when the rank has no volumes, so getVolumeIDs can
                // return null.
                if (noVolumes > 0)
                    volIDs = new String[noVolumes];
                for (int k = 0; k < noVolumes; k++)
                    volIDs[k] = rsStorServices.mapVolumeToId (((rsDiskArray)disk.getDiskGroup ()).logicalRank ().volume (k));
            }
        }

        String s = disk.getVPD ().serialNumber ();
        // Machine type, a dot, then the serial after its first "-", e.g. "M" and "AB-123" give
        // "M.123". Without a "-", indexOf returns -1 and the whole serial is kept.
        strEssID = disk.getVPD ().machineType () + "." + s.substring (s.indexOf ("-") + 1);
        // Status is read only when a disk group exists; otherwise it stays 0.
        if (disk.getDiskGroup () != null)
            status = disk.getDiskGroup ().status ();
    }

    /**
    * Returns the essId for the disk group.
    *
    * @return String -- the ESS id
    */
    public String getESSID ()
    {
        return strEssID;
    }

    /**
    * Returns the volume space number assigned for the ESS ID.
    *
    * @return int -- the volume space number.
    */
    public int getVolumeSpaceNumber ()
    {
        return vsNumber;
    }

    /**
    * Returns the id for the disk group.
    *
    * @return String -- the disk group id.
    */
    public String getDiskGroup ()
    {
        return dg;
    }

    /**
    * Returns the redundancy for the disk group.
    *
    * @return String -- the type of redundancy.
    */
    public String getRedundancy ()
    {
        return redundancy;
    }

    /**
    * Returns the width of the disk group.
    *
    * @return String -- the width.
    */
    public String getWidth ()
    {
        return width;
    }

    /**
    * Returns the capacity of the disk group.
    *
    * @return double -- the capacity.
    */
    public double getCapacity ()
    {
        return dCap;
    }

    /**
    * Returns the rotations per minute for the disk group.
    *
    * @return String -- the revolutions per min.
    */
    public String getRpm ()
    {
        return rpm;
    }

    /**
    * Get a list of disk members within the disk group (serial numbers).
    *
    * @return String -- the member list.
    */
    public String getDiskMembers ()
    {
        return members;
    }

    /**
    * Get the disk group id.
    *
    * @return int -- the id.
    */
    public int getDgID ()
    {
        return dgID;
    }

    /**
    * Get all the volume ids belonging to this disk group.
    *
    * @return String[] -- the list of volume ids.
    */
    public String[] getVolumeIDs ()
    {
        return volIDs;
    }

    /**
    * Get count of number of arrays that belong to this disk group.
    *
    * @return int -- the number of arrays.
    */
    public int getNumberOfArrays ()
    {
        return noArrays;
    }

    /**
    * Get the extent type for this disk group.
    *
    * @return short -- the extent type.
    */
    public short getExtentType ()
    {
        return extentType;
    }

    /**
    * Returns the track format for this disk group.
    *
    * @return short -- the track format.
    */
    public short getTrackFormat ()
    {
        return trackFormat;
    }

    /**
    * Get the id of the array belonging to this disk group.
    *
    * @return String -- the array id.
    */
    public String getArrayID ()
    {
        return arrayID;
    }

    /**
    * Get the operational status of this disk group.
    *
    * @return short -- the status.
    */
    public short getStatus ()
    {
        return status;
    }


    /**
     * Get the contents of a <b>SEADiskGroup</b> for display purposes.
     *
     * @return The string representation of the <b>SEADiskGroup</b>.
     */
    public String toString ()
    {
        StringBuffer sb = new StringBuffer("Disk group: ");

        sb.append(" Disk group=");
        sb.append(dg);
        if (noArrays > 0) {
            sb.append("  ID = ");
            sb.append(arrayID);
        }
        sb.append(" Redundancy =");
        sb.append(redundancy);
        sb.append(" DCap (GB)  =");
        sb.append(dCap);
        sb.append(" RPM =");
        sb.append(rpm);
        sb.append(" Members =");
        sb.append(members);
        sb.append(" number of arrays =");
        sb.append(noArrays);
        sb.append(" Disk group type =");
        sb.append(extentType);
        sb.append(" Track format =");
        sb.append(trackFormat);
        sb.append(" Extent pool  number =");
        sb.append(vsNumber);
        sb.append("Operational status = ");
        sb.append(status);
        
     return sb.toString();
    }
}
