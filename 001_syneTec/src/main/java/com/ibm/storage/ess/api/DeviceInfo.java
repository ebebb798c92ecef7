/*
 * Holds a device's primary address and login plus an alternate address and login, stored as given
 * and returned unchanged; ArrayRankID tries the alternate set only when the primary query yields
 * no response.
 */
package com.ibm.storage.ess.api;

public class DeviceInfo {
	
	private String ip;
	/**
	 * When null, ArrayRankID tries no alternate address.
	 */
	private String ipA;
	private String username;
	private String password;
	private String usernameA;
	private String passwordA;
	
	public DeviceInfo(String ip, String ipA, String username, String password, String usernameA, String passwordA) {
		this.ip = ip;
		this.ipA = ipA;
		this.username = username;
		this.password = password;
		this.usernameA = usernameA;
		this.passwordA = passwordA;
	}

	public String getIp()
	{
		return ip;
	}

	public String getIpA()
	{
		return ipA;
	}

	public String getPassword()
	{
		return password;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPasswordA()
	{
		return passwordA;
	}

	public String getUsernameA()
	{
		return usernameA;
	}

}
