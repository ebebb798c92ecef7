/*
 * Result holding only a code, passed straight to the superclass.
 */
package syneTec.result;

public class rsHostResult extends SEAConfigCreatedResult {
	
	public rsHostResult(int code){
		super(code);
	}
	
}
