package com.ibm.itcins.ica1.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetUtl
{
	public static boolean validateIP(String ipAddress)
	{
		boolean valid = false;

		try
		{
			// Null and empty input are invalid. Any name that resolves passes, not only numeric
			// addresses.
			if ((ipAddress != null) && (ipAddress.length() > 0))
			{
				// this will throw an exception if the address cannot be resolved
				InetAddress.getByName(ipAddress);

				valid = true;
			}
		}
		catch (UnknownHostException uhe)
		{
		}

		return valid;
	}
}
