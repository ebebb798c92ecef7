package torrivo.info;

import java.io.Serializable;

/**
 * Size of a volume or of rank space, in sectors, with its volume type.
 *
 * A sector is 512 bytes (the fixed block size syneTec.services.SEAVolume
 * reports with sectors()). The callers count fixed block sizes in MB with
 * MB = GB * 1000 and accept multiples of 100 MB (rsVolumeProvider, message
 * 520); an MB is taken as 2^20 bytes = 2048 sectors, so that every accepted
 * size is a whole number of sectors and gigaBytes() gives the requested
 * value back.
 *
 * CKD sizes are counted in cylinders of 15 tracks; each track takes the
 * sectors its bytes need (3380: 47476 bytes = 93 sectors, 3390: 56664
 * bytes = 111 sectors), the public geometry of these devices.
 */

public class rsVolumeSize implements rsDeepCloneable, Serializable
{
    long lSectors;
    rsVolumeType vtType;

    static final long SECTORS_PER_MB = 2048;
    static final long SECTORS_PER_CYL_3380 = 15 * 93;
    static final long SECTORS_PER_CYL_3390 = 15 * 111;

    /**
     * The fixed AS/400 sizes in MB by size id, as rsVolumeProvider maps a
     * capacity in GB to its id (e.g. 36.0 GB is id 14).
     */
    static final short[] asAs400Ids = { 4, 6, 9, 14, 26, 27, 28, 29 };
    static final long[] alAs400MB = { 4200, 8600, 17500, 36000, 35100, 70500, 141120, 282250 };

    public rsVolumeSize(long lSectors, rsVolumeType vtType)
    {
        this.lSectors = lSectors;
        this.vtType = vtType;
    }

    /**
        create an AS/400 volume of one of the fixed sizes
    **/

    public rsVolumeSize(short sSizeId)
    {
        vtType = new rsVolumeType((short)1);
        for (int ii = 0; ii < asAs400Ids.length; ii++)
        {
            if (asAs400Ids[ii] == sSizeId)
            {
                lSectors = convertMbToSectors(alAs400MB[ii]);
            }
        }
    }

    /**
        create a fixed block volume of the given MB
    **/

    public rsVolumeSize(long lMB)
    {
        this(convertMbToSectors(lMB), new rsVolumeType());
    }

    /**
        create a CKD volume of the given cylinders
    **/

    public rsVolumeSize(int iCylinders, short sTrack, short sTypeId)
    {
        vtType = new rsVolumeType(sTypeId);
        vtType.sTrackFormat = sTrack;
        lSectors = iCylinders * sectorsPerCylinder(sTrack);
    }

    public final long sectors()
    {
        return lSectors;
    }
    public final rsVolumeType type()
    {
        return vtType;
    }
    public final double gigaBytes()
    {
        return lSectors / (SECTORS_PER_MB * 1000.0);
    }

    /**
     * whole cylinders of the track format of the type, 0 for fixed block
     */
    public final long cylinders()
    {
        long lPerCyl = sectorsPerCylinder(vtType.sTrackFormat);
        return (lPerCyl == 0 ? 0 : lSectors / lPerCyl);
    }

    /**
     * the size in the unit of the type: MB for fixed block and AS/400,
     * cylinders for CKD
     */
    public final long size()
    {
        if (vtType.sType <= 1)
        {
            return lSectors / SECTORS_PER_MB;
        }
        return cylinders();
    }

    /**
     * The part of these raw sectors of a rank that holds user data, by the
     * rank's array width (rsLogicalRank.getArrayWidth): 1 = 6+P and 2 = 7+P
     * (RAID 5, rsDiskArray.width), 3 and 4 RAID 10 and 5 RAID 1 (mirrored),
     * 0 JBOD. The double-wide flag leaves the share as it is: the code
     * does not tell how a double-wide array differs in redundancy.
     */
    public final long userdataSectors(short sArrayWidth, boolean bDoubleWide)
    {
        switch (sArrayWidth)
        {
            case 1:
                return lSectors * 6 / 7;
            case 2:
                return lSectors * 7 / 8;
            case 3:
            case 4:
            case 5:
                return lSectors / 2;
            default:
                return lSectors;
        }
    }

    public static long convertMbToSectors(long lMB)
    {
        return lMB * SECTORS_PER_MB;
    }

    static long sectorsPerCylinder(short sTrack)
    {
        if (sTrack == rsLogicalRank.track_3380)
        {
            return SECTORS_PER_CYL_3380;
        }
        if (sTrack == rsLogicalRank.track_3390)
        {
            return SECTORS_PER_CYL_3390;
        }
        return 0;
    }

    /**
     * The type is cloned, so the copy can change independently.
     */
    public synchronized Object clone()
    {
        rsVolumeSize vsClone = null;

        try {
            vsClone = (rsVolumeSize)super.clone();
            vsClone.vtType = (rsVolumeType)vtType.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return vsClone;
    }
    static final long serialVersionUID = -8290217155393788474L;
}
