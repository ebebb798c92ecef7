package syneTec.result;

/*
 * Specifies a SEA/ESShost result. This SEA result incapsulates
 * instance of SEA/ESShost object.
 */
public class SEAHostResult extends SEAConfigCreatedResult {
	
	/**
	 * Carries only the completion code. Success means the code is zero.
	 */
	public SEAHostResult(int code){
		super(code);
	}
	
}
