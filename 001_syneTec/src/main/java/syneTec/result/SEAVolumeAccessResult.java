/*
 * Holds a result code and a Vector of volumes.
 */
package syneTec.result;

import java.util.Vector;

public class SEAVolumeAccessResult implements SEAResult {
	
	int errorCode;
	Vector volumes = null;
	
	public SEAVolumeAccessResult(int code, Vector result){
		this.volumes = result;
		this.errorCode = code;
	}
	
	public int getCode(){
		return errorCode;
	}
	
	public Vector getVolume(){
		return volumes;
	}
	
	/**
	 * Success means exactly code 0; any other value, negative included, counts as failure.
	 */
	public boolean isSuccessful(){
		return (errorCode==0) ? true:false;
	}

}
