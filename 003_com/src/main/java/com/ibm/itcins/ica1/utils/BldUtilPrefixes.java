package com.ibm.itcins.ica1.utils;

/**
 * The OS prefixes whose variants go into the kit (see BldUtil.instantiate). This kit is built for
 * Linux only.
 */
public class BldUtilPrefixes
{
	public String[] getAvailablePrefixes()
	{
		return new String[] { "", "LINUX", "UNIX" };
	}
}
