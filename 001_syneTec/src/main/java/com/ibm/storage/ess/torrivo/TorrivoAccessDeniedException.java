package com.ibm.storage.ess.torrivo;

import java.io.IOException;

public class TorrivoAccessDeniedException extends IOException  {
	//name of the user that was denied access
	private String strUsername = null;
	
	/*
	 * Constructor
	 */
	public TorrivoAccessDeniedException(String strUsername, String strMessage) {
		super(strMessage);
		this.strUsername = strUsername;
	}

	/*
	 * Returns user name that was denied access
	 * @return String
	 */
	public String getUsername() {
		return this.strUsername;
	}

	/*
	 * Returns String form of object.  
	 * @return String
	 * 
	 * Overrides Throwable.toString().
	 */
	public String toString() {
		return getClass().getName() + ": " + getMessage() +
		" (user: " + getUsername() + ")";
	}  
}
