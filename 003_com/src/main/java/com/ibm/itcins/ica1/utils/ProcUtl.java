package com.ibm.itcins.ica1.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Runs commands. execcmd runs the command itself, system runs it through the shell (bash, cmd on
 * Windows). The three Object parameters are the input pipe (not used), the StringBuffer for the
 * standard output and the StringBuffer for the error output; either buffer may be null and both
 * may be the same. Environment entries "NAME=value" are added to the inherited ones. With
 * wait=false the command is started and 0 returned; isProcessRunning and waitForProcess then
 * refer to it.
 */
public class ProcUtl
{
	/** Exit status of the last command, -1 while unknown or when it could not run. */
	protected int exitstat = -1;

	private Process process = null;
	private Thread outReader = null;
	private Thread errReader = null;

	public int execcmd(String cmd, boolean wait, Object pipe, Object out, Object err) throws IOException
	{
		StringTokenizer tok = new StringTokenizer(cmd);
		String[] args = new String[tok.countTokens()];
		for (int i = 0; i < args.length; i++)
			args[i] = tok.nextToken();
		return execcmd(args, null, wait, pipe, out, err);
	}

	public int execcmd(String[] cmd, boolean wait, Object pipe, Object out, Object err) throws IOException
	{
		return execcmd(cmd, null, wait, pipe, out, err);
	}

	public int execcmd(String[] cmd, String[] env, boolean wait, Object pipe, Object out, Object err) throws IOException
	{
		exitstat = -1;
		ProcessBuilder pb = new ProcessBuilder(cmd);
		if (env != null)
		{
			Map penv = pb.environment();
			for (int i = 0; i < env.length; i++)
			{
				int eq = env[i].indexOf('=');
				if (eq > 0)
					penv.put(env[i].substring(0, eq), env[i].substring(eq + 1));
			}
		}
		process = pb.start();
		process.getOutputStream().close();
		outReader = collect(process.getInputStream(), out);
		errReader = collect(process.getErrorStream(), err);
		if (!wait)
			return 0;
		return waitForProcess();
	}

	public int system(String cmd, boolean wait, Object pipe, Object out, Object err) throws IOException
	{
		return system(cmd, null, wait, pipe, out, err);
	}

	public int system(String cmd, String[] env, boolean wait, Object pipe, Object out, Object err) throws IOException
	{
		String[] shell = (File.separatorChar == '\\') ? new String[] { "cmd", "/c", cmd }
				: new String[] { "/bin/bash", "-c", cmd };
		return execcmd(shell, env, wait, pipe, out, err);
	}

	public boolean isProcessRunning()
	{
		return process != null && process.isAlive();
	}

	/**
	 * Waits for the last started command and its output, and returns its exit status.
	 */
	public int waitForProcess()
	{
		if (process == null)
			return exitstat;
		try
		{
			exitstat = process.waitFor();
			outReader.join();
			errReader.join();
		}
		catch (InterruptedException e)
		{
			exitstat = -1;
		}
		return exitstat;
	}

	private static Thread collect(final InputStream in, final Object sink)
	{
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					BufferedReader r = new BufferedReader(new InputStreamReader(in));
					String line;
					while ((line = r.readLine()) != null)
					{
						if (sink instanceof StringBuffer)
							((StringBuffer)sink).append(line).append('\n');
					}
					r.close();
				}
				catch (IOException e)
				{
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return t;
	}
}
