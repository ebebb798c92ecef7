/*
 * Wraps one logical rank as a volume space entry, whose name and numeric id both come from the
 * mapVolSpaceToId string, and whose type is the rank's track format.
 */
package syneTec.resource;

import java.text.NumberFormat;

import syneTec.rsStorServices;

import torrivo.info.rsLogicalRank;
import torrivo.info.rsVPD;

public class rsVolumeSpaceListEntry {

    private static NumberFormat nfForm = null;

    private rsVPD vpd;
    private rsLogicalRank lrMain;
    private rsStorServices sts;

    public rsVolumeSpaceListEntry(rsVPD vpd, rsLogicalRank lr, rsStorServices sts){

        this.vpd = vpd;
        this.lrMain = lr;
        this.sts = sts;

    }

    public rsLogicalRank getRank(){
        return this.lrMain;
    }

    public rsVPD getVPD(){
        return this.vpd;
    }

    public String getVolumeSpaceName() {
        return rsStorServices.mapVolSpaceToId(this.getRank());
    }

    public int getVolumeSpaceID() {
        // Drops the first two characters of the mapped id and parses the rest, which must be a
        // decimal integer or parseInt throws NumberFormatException.
        return Integer.parseInt(rsStorServices.mapVolSpaceToId(this.lrMain).substring(2));
    }

    public int getType() {
        return lrMain.trackFormat();
    }
}
