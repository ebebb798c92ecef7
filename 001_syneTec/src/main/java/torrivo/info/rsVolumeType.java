package torrivo.info;

import java.io.Serializable;

/**
 * Type of a logical volume and the track format of its rank.
 *
 * typeId 0 = fixed block (open systems), 1 = AS/400 fixed block,
 * 2, 3, 4 = CKD volumes of growing size; 3 is the standard type the
 * callers ask for first (syneTec.provider.rsVolumeProvider).
 * trackFormat is one of rsLogicalRank.track_none/fb/3380/3390.
 *
 * The sizes of the CKD types are not in the code. rsVolumeProvider
 * accepts 1..3339 cylinders for 3380 and 1..32760 for 3390 (message 527
 * otherwise) and then takes the first of the types 2, 3, 4 whose range
 * getMinSize..getMaxSize (MB) holds the volume, so the three ranges must
 * cover those cylinders without a gap. They are split at the cylinder
 * counts of common device sizes: 1770 and 2655 for 3380, 2226 and 3339
 * for 3390.
 */

public class rsVolumeType implements rsDeepCloneable, Serializable
{
    short sType;
    short sTrackFormat;

    /**
     * Highest cylinder count of the CKD types 2, 3, 4 ([0] 3380, [1] 3390).
     */
    static final int[][] aiMaxCylinders = { { 1770, 2655, 3339 },
                                            { 2226, 3339, 32760 } };

    /**
     * [0][0]: the smallest free space of a fixed block rank that is
     * reported (rsLogicalRank.freeSpace), in sectors: one volume of the
     * smallest size rsVolumeProvider accepts, 0.1 GB = 100 MB.
     */
    public static long[][] alMinSizes = { { 100 * rsVolumeSize.SECTORS_PER_MB } };

    /**
     * Number of devices an interleaved CKD volume type takes:
     * [0 group needs a spare, 1 not][DDM capacity index 0..4 of
     * rsVolumeSpaceProvider.setInterleaved][trackFormat-1][typeId-2].
     * The numbers are the machine's and not in the code; nothing fills
     * them in, so they stay 0 (rsVolumeSpaceProvider reads one only on
     * the way to rejecting the change with 537).
     */
    public static short[][][][] asInterVols = new short[2][5][2][3];

    static final String[] astrTypeNames = { "FB", "AS400", "CKD small", "CKD standard", "CKD large" };

    /**
        create a fixed block type
    **/

    public rsVolumeType()
    {
        sType = 0;
        sTrackFormat = rsLogicalRank.track_fb;
    }

    /**
        create a type; CKD types get the 3390 track format, as rsLogicalRankCkd does
    **/

    public rsVolumeType(short sTypeId)
    {
        sType = sTypeId;
        sTrackFormat = (sTypeId >= 2 ? rsLogicalRank.track_3390 : rsLogicalRank.track_fb);
    }
    public final short typeId()
    {
        return sType;
    }
    public final String typeString()
    {
        return (sType >= 0 && sType < astrTypeNames.length ? astrTypeNames[sType] : "unknown");
    }
    public final short trackFormat()
    {
        return sTrackFormat;
    }

    /**
     * Smallest size of a CKD type (2..4) on a CKD track format (1, 2) in MB:
     * type 2 starts at 0, the others where the type below ends, so a size on
     * the border belongs to the smaller type, which the callers try first.
     */
    public static long getMinSize(short sTypeId, short sTrack)
    {
        if (sTypeId == 2)
        {
            return 0;
        }
        return getMaxSize((short)(sTypeId - 1), sTrack);
    }

    /**
     * Largest size of a CKD type (2..4) on a CKD track format (1, 2) in MB,
     * rounded up to whole MB. For the cylinder counts of aiMaxCylinders the
     * next cylinder always lies above it, e.g. 3390: 3339 cyls = 5559435
     * sectors <= 2715 MB = 5560320 sectors < 3340 cyls = 5561100 sectors.
     */
    public static long getMaxSize(short sTypeId, short sTrack)
    {
        long lSectors = (long)aiMaxCylinders[sTrack - 1][sTypeId - 2] * rsVolumeSize.sectorsPerCylinder(sTrack);
        return (lSectors + rsVolumeSize.SECTORS_PER_MB - 1) / rsVolumeSize.SECTORS_PER_MB;
    }

    public synchronized Object clone()
    {
        rsVolumeType vtClone = null;

        try {
            vtClone = (rsVolumeType)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return vtClone;
    }
    static final long serialVersionUID = 2906631541876019337L;
}
