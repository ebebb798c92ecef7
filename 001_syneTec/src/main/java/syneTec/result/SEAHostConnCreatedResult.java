/*
 * Carries a result code plus a host device number, returned by getHost.
 */
package syneTec.result;

public class SEAHostConnCreatedResult extends SEAConfigCreatedResult {

	int deviceID = -1;
	
	public SEAHostConnCreatedResult(int code, int deviceID){
		super(code);
		this.deviceID = deviceID;
	}
	
	public int getHost(){
		return deviceID; 
	}

}
