/*
 * Holds the connection details of one managed device as five strings, with plain getters and
 * setters and no checks. The no-argument constructor leaves every field as an empty string rather
 * than null.
 */
package com.ibm.itcins.icat.ds;

/**
 * One storage device the CIM agent manages: type (ESS, ESSCS, DS), IP address, alternate IP
 * address, user name and password.
 */
public class DSDeviceRecord
{
	private String type = "";
	private String ip = "";
	private String alternateIp = "";
	private String userName = "";
	private String password = "";

	public DSDeviceRecord()
	{
	}

	/**
	 * Stores each value exactly as given, so nulls passed here replace the empty-string defaults.
	 */
	public DSDeviceRecord(String type, String ip, String alternateIp, String userName, String password)
	{
		this.type = type;
		this.ip = ip;
		this.alternateIp = alternateIp;
		this.userName = userName;
		this.password = password;
	}

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getAlternateIp() { return alternateIp; }
	public void setAlternateIp(String alternateIp) { this.alternateIp = alternateIp; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
}
