/*
 * Holds a result code plus volume space data.
 */
package syneTec.result;

import torrivo.info.rsVolumeSpaceData;

public class SEAVolumeSpaceResult extends SEAConfigCreatedResult {
    
    rsVolumeSpaceData volumeData;
    
    public SEAVolumeSpaceResult(int result, rsVolumeSpaceData aConfig){
        super(result);
        // With a null argument the field keeps its default null, so getVolumeSpaceData returns
        // null.
        if (aConfig != null){
            this.volumeData = aConfig; 
        }
    }
    
    public rsVolumeSpaceData getVolumeSpaceData(){
        return this.volumeData;
    }
    
}
