/*
 * Pairs a result code with the array of created volume device identifiers.
 */
package syneTec.result;

public class SEAVolumeCreatedResult extends SEAConfigCreatedResult { 
	
	String[] deviceIDs = null;
	
	public SEAVolumeCreatedResult(int code, String[] ids){
		super(code);
		this.deviceIDs = ids;
	}
	
	public String[] getVolumes(){
		return this.deviceIDs;
	}

}
