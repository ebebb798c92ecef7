/*
 * Finds the distinct ids of processes holding any of the given files open. It runs fuser once per
 * file through ProcUtl and reads only the numbers in its standard output, keeping them in
 * first-seen order. A null or empty file list gives an empty array.
 */
package com.ibm.itcins.ica1.utils;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import com.installshield.util.FileUtils;

/**
 * AIX variant of Utl.
 */
public class AIXUtl extends UNIXUtl
{
	/**
	 * Ids of the processes using the named files under dir, as fuser lists them.
	 */
	public int[] procsUsingFiles(String dir, String[] fileNames) throws IOException, CmdException
	{
		Vector pids = new Vector();
		for (int i = 0; fileNames != null && i < fileNames.length; i++)
		{
			StringBuffer out = new StringBuffer();
			new ProcUtl().execcmd(new String[] { "fuser", FileUtils.createFileName(dir, fileNames[i]) }, true, null, out, null);
			StringTokenizer tok = new StringTokenizer(out.toString());
			while (tok.hasMoreTokens())
			{
				// Strips every non-digit, so a token such as "4711c" yields 4711, and a token with
				// no digits is skipped.
				String s = tok.nextToken().replaceAll("[^0-9]", "");
				if (s.length() > 0 && !pids.contains(Integer.valueOf(s)))
					pids.add(Integer.valueOf(s));
			}
		}
		int[] ret = new int[pids.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = ((Integer)pids.elementAt(i)).intValue();
		return ret;
	}
}
