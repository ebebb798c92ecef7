package com.ibm.itcins.ica1.utils;

import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Utility class for execution of Java programs.
 */
public class JavaLauncherDos
    extends ProcUtl
	{
    
	/**
	 * The file and system services are fetched on each execJava call, not in the constructor.
	 */
	private FileService		fileService;
	private SystemUtilService	systemUtilService;
	/**
	 * Both separators are re-read at the start of each execJava call; getJavaClassPath relies on
	 * pathSeparator being set first.
	 */
	private String			fileSeparator;
	private String			pathSeparator;

    /**
     * Command that was last constructed for running a Java application
     */
    private String [] 		lastJavaCommand = null;

	public JavaLauncherDos()
        {
		super();
		}

	/**
	 * Names of the services this launcher looks up at run time.
	 */
	public static String[] involvedServices()
		{
		return( new String[] { "fileService", "systemUtilService", "securityService" } );
		}

    /**
     * Last constructed command line. Useful for debugging.
     *
     * @return last execution command to launch a Java program
     */
    public String [] getLastJavaCommand()
        {
        return (lastJavaCommand);
        }

	/**
	 * Executes a Java program directly from JAR (ZIP) archive.
	 * @param jarFile the jar archive including an optional method name after the jar name
	 * e.g the jarFile string should look something like this "a-jar-archive.jar (methodName)". The method name is optional
	 * if not given run is assumed.
	 *
	 * @param args the array of arguments for the program
	 * @param arrEnvp the array of environment variables preceded by full path:<br>
	 * e.g. String[] {"/usr/bin/X11","/bin/rm"}<br>
	 * may be "null" - then the current user's environment is used<br>
	 * @param jar extracts the jar from the installer kit instead of using a jar file on disk
	 * @param path an additional path used in classpath creation
	 * @param destroyChildProcesses not used
	 * @param username user account to start program under (used only on non-Windows systems when the current user is admin)
	 * @param useLoginShell see desc. in com/installshield/wizard/service/file/NativeService
	 * @param waitFor if "true", the caller will wait until process is terminated
	 * @param standardOut output stream of the command
	 * @param standardErr error output stream of the command
	 * @param inputPipe this pipe is passed directly to executable - input to executable comes from this pipe
	 * @return the result of the command execution
	 * @throws IOException
	 */
	public int execJava (	String jarFile, String[] args, String[] arrEnvp, boolean jar, String path,
		boolean destroyChildProcesses, String username, boolean useLoginShell, 
		boolean waitFor, Object standardOut, Object standardErr, Object inputPipe
	) throws java.io.IOException {
		// Cleared first so that a failed build leaves null rather than the previous call's
		// command.
		lastJavaCommand = null;
		String fullJarFile = jarFile.trim();
		String entryClassOrMethod = "run";	// default - run() method within jarFile is called
		// pidx > 0 means a name starting with "(" is taken whole as the jar name. Example:
		// "tool.jar (main)" gives jar "tool.jar" and entry "main"; a missing closing parenthesis
		// is accepted.
		int pidx = fullJarFile.lastIndexOf('(');
		if (pidx > 0) { 
		    String y = fullJarFile.substring(pidx + 1);
		    if (y.endsWith(")")) {
		        y = y.substring(0, y.length() - 1);
		    }
		    fullJarFile = fullJarFile.substring(0, pidx).trim();
		    // the text within the parentheses names the entry class or method
		    entryClassOrMethod = y.trim();
		}
		
		String osName = System.getProperty( "os.name" );  // No additional proof against exception 
		if (osName == null) osName = "";
		
		// Case-insensitive prefix test, so both "Windows XP" and "WINDOWS" match.
		boolean isWindows = osName.toUpperCase().startsWith("WINDOWS");

		String suUser = null;
		// su is used only off Windows, with a non-blank user name, when the current user is admin;
		// any exception from the admin check counts as not admin.
		if (!isWindows && username != null && username.trim().length() > 0) {
			boolean ok = false;
		    try {
		        ok = ((SecurityService)ICAInstGlobals.getService("securityService")).isCurrentUserAdmin();
		    } catch (Exception e) {
		    }
		    if (ok) {
		        suUser = username.trim();
		    }
		}
		
		// A login shell applies only to the su form, so it is forced off otherwise.
		if (suUser == null) {
		    useLoginShell = false;
		}
		
		String parentDirectory = null;
        String[] command = null;
		String java = null;
		String javaClassPath = null;
		String jarFullname = null;

		// Holds the forwarded -D options; at most 128 fit.
		String [] props = new String[128];
        int localCount = 0;
        
        fileSeparator = System.getProperty( "file.separator" );
        pathSeparator = System.getProperty( "path.separator" );

		try {
			fileService = ICAInstGlobals.getFileService();
			if (jar) {
				// The jar is extracted from the installer kit into a temporary file.
				jarFullname = getJarRuntimeLocation(fullJarFile);
			} else {
			    if (new File(fullJarFile).isAbsolute()) {
			        jarFullname = fullJarFile;
			    } else {
	                // a relative file name is resolved against the directory
	                // from where the launcher was started
			        parentDirectory = null;
			        try {
				        // A relative jar name is resolved against the parent of is.launcher.file,
				        // e.g. /opt/inst/setup.bin and tool.jar give /opt/inst/tool.jar; if that
				        // property is unset or the lookup fails, the name stays relative to the
				        // working directory.
				        String s = System.getProperty("is.launcher.file");
				        if (s != null) {
				            parentDirectory = fileService.getParent(s);
				        }
			        } catch (Exception e1) {}  
			        if (parentDirectory == null) {
			            parentDirectory = "";
			        }
			        String pd = parentDirectory.trim();
			        // A separator is added only if the directory does not already end in / or \.
			        if (pd.length() > 0 && !pd.endsWith("/") && !pd.endsWith("\\")) {
			            pd += fileSeparator;
			        }
			        fullJarFile = pd + fullJarFile;
			    }
			    jarFullname = fullJarFile;
			}
		
			systemUtilService = ICAInstGlobals.getSystemUtilService();
			// The target jar comes first, followed by this JVM's class path minus wizard.jar and
			// setup.jar, e.g. a.jar plus "x.jar:setup.jar:y.jar" gives "a.jar:x.jar:y.jar".
			String classEntry = jarFullname + getJavaClassPath();
			//add additional paths to classpath
			if (path != null && path.trim().length() > 0) {
				String y = path.trim();
				// The extra path ends up with one leading separator and no trailing one, e.g.
				// ":lib/b.jar:" becomes ":lib/b.jar"; only one trailing separator is removed.
				if (y.endsWith(pathSeparator)) {
				    y = y.substring(0, y.length() - 1);
				}
				if (!y.startsWith(pathSeparator)) {
				    y = pathSeparator + y;
				}
				classEntry += y;
			}
		
			javaClassPath = classEntry;
		
			// The child runs on the same Java installation as the installer.
			java = System.getProperty("java.home") + fileSeparator + "bin" + fileSeparator;
			
			String javaBinName = "java";

			// for Java 1.1.* the jre launcher is used

			String java_ver = System.getProperty("java.version");
			if (java_ver.startsWith ("1.1."))
				javaBinName = "jre";
			
			String nativeNameToUse = javaBinName;
			
			java += nativeNameToUse;

        // temp.dir and the is.* properties are propagated to the child process
        Enumeration enum1 = System.getProperties().propertyNames();
        localCount = 0;
        while (enum1.hasMoreElements()) {
            String p = (String)enum1.nextElement();
            // Only temp.dir and the is.* properties are forwarded as -D options.
            if (!p.equals("temp.dir") && !p.startsWith("is.")) {
                continue;
            }
            String v = System.getProperty(p);
            if (v != null) {
                props[localCount++] = "-D" + p + "=" + v;
            }
        }
	    if (args == null) {
	        args = new String[0];
	    }
	    // 4 slots hold java, -cp, the class path and the entry; e.g. 2 properties and 3 arguments
	    // give 9 slots.
	    command = new String[4 + localCount + args.length];
	    int pos = 0;
	    command[pos++] = java;
        command[pos++] = "-cp";
        command[pos++] = javaClassPath;
        if (localCount > 0) {
            System.arraycopy(props, 0, command, pos, localCount);
	    	pos += localCount;
	    }
	    // The entry goes after the -D options because the java launcher passes anything following
	    // the class name to the program.
	    command[pos++] = entryClassOrMethod;
	    if (args.length > 0) {
	    	System.arraycopy(args, 0, command, pos, args.length);
	    }
		if (suUser != null) {
			String display = null;
			try {
			    display = systemUtilService.getEnvironmentVariable("DISPLAY");   
			} catch (Exception e) {}
			
		    if (display == null || display.trim().length() == 0) {
		        // no DISPLAY is passed to su when it is not set
		        display = null;
		    } else {
		        display = display.trim();
		    }
	    	// 4 slots hold /bin/su, the user, -c and the joined command line; a login shell adds
	    	// one more slot.
	    	String[] modified = new String[4 + (useLoginShell ? 1 : 0)];
	    	int pos1 = 0;
			modified[pos1++] = "/bin/su";
			if (useLoginShell) {
		        modified[pos1++] = "-";
			}
			modified[pos1++] = suUser;
			modified[pos1++] = "-c";
			String line = "";
		    if (display != null) {
		        line = "DISPLAY=" + shellQuote(display) + " ";  
		    }
			for (int i = 0; i < command.length; i++) {
				line += (i > 0 ? " " : "") + shellQuote(command[i]);
			}
			modified[pos1++] = line;
			command = modified;
		}
		lastJavaCommand = command;
		
		} catch (Exception e) {
			// Any failure while building the command sets exitstat to -1 and surfaces as an
			// IOException; IOExceptions are rethrown unchanged.
			exitstat = -1;
			if (e instanceof IOException) {
				throw (IOException)e;
			}
			throw new IOException(e.toString());
		}
				
		boolean fileExists = false;
		try {
			// Checked after the command is built, so getLastJavaCommand still shows it when the
			// jar is missing; an exception from the check counts as missing.
			fileExists = fileService.fileExists(jarFullname);
		} catch (Exception e) {}

		if (!fileExists) {
			exitstat = -1;
			throw new java.io.FileNotFoundException("JAR file not found " + jarFullname);
		}
		
        String s = "Command:";
		for (int i = 0; i < command.length; i++) {
			s += "    " + command[i];
		}
        // The full command is logged, each element preceded by four spaces.
        ICAInstGlobals.getServices().logEvent(this, "wrn", s);
		
		// A null environment selects the execcmd overload without one.
		if (arrEnvp == null) {
		    return execcmd(command, waitFor, standardOut, standardErr, inputPipe);
		} else {
		    return execcmd(command, arrEnvp, waitFor, standardOut, standardErr, inputPipe);
		}
	}
	
	/**
	 * Executes a Java program without an additional classpath
	 * @param jarFile the jar archive including an optional method name after the jar name
	 * e.g the jarFile string should look something like this "a-jar-archive.jar (methodName)". The method name is optional
	 * if not given run is assumed.
	 * @param args the array of arguments for the program
	 * @param arrEnvp the array of environment variables preceded by full path:<br>
	 * e.g. String[] {"/usr/bin/X11","/bin/rm"}<br>
	 * may be "null" - then the current user's environment is used<br>
	 * @param jar extracts the jar from the installer kit instead of using a jar file on disk
	 * @param destroyChildProcesses not used
	 * @param username user account to start program under (used only on non-Windows systems when the current user is admin)
	 * @param useLoginShell see desc. in com/installshield/wizard/service/file/NativeService
	 * @param waitFor if "true", the caller will wait until process is terminated
	 * @param standardOut output stream of the command
	 * @param standardErr error output stream of the command
	 * @param inputPipe this pipe is passed directly to executable - input to executable comes from this pipe
	 * @return the result of the command execution
	 * @throws IOException
	 */
	public int execJava (String jarFile, String[] args, String[] arrEnvp, boolean jar,
		boolean destroyChildProcesses, String username, boolean useLoginShell, 
		boolean waitFor, Object standardOut, Object standardErr, Object inputPipe
	) throws java.io.IOException {
		return execJava (jarFile, args, arrEnvp, jar, null, destroyChildProcesses, username, 
			useLoginShell, waitFor, standardOut, standardErr, inputPipe
		);
	}
	
    /**
     * Executes a Java program in the current user's environment without an additional classpath
     * @param jarFile the jar archive including an optional method name after the jar name
     * e.g the jarFile string should look something like this "a-jar-archive.jar (methodName)". The method name is optional
     * if not given run is assumed.
     * @param args the array of arguments for the program
     * @param jar extracts the jar from the installer kit instead of using a jar file on disk
     * @param destroyChildProcesses not used
     * @param username user account to start program under (used only on non-Windows systems when the current user is admin)
     * @param useLoginShell see desc. in com/installshield/wizard/service/file/NativeService
     * @param waitFor if "true", the caller will wait until process is terminated
     * @param standardOut output stream of the command
     * @param standardErr error output stream of the command
     * @param inputPipe this pipe is passed directly to executable - input to executable comes from this pipe
     * @return the result of the command execution
     * @throws IOException
     */
    public int execJava (String jarFile, String[] args, boolean jar,
        boolean destroyChildProcesses, String username, boolean useLoginShell, 
        boolean waitFor, Object standardOut, Object standardErr, Object inputPipe
    ) throws java.io.IOException {
        return execJava (jarFile, args, null, jar, destroyChildProcesses, username, 
            useLoginShell, waitFor, standardOut, standardErr, inputPipe
        );
    }
    
	/**
	 * Executes a Java program as the current user without an additional classpath
	 * 
	 * @param jarFile path to the jar archive including an optional method name after the jar name
     * e.g the jarFile string should look something like this "a-jar-archive.jar (methodName)". The method name is optional
     * if not given run is assumed.
	 * @param args the array of arguments for the program
	 * @param arrEnvp the array of environment variables preceded by full path:<br>
	 * e.g. String[] {"/usr/bin/X11","/bin/rm"}<br>
	 * may be "null" - then the current user's environment is used<br>
	 * @param jar extracts the jar from the installer kit instead of using a jar file on disk
	 * @param destroyChildProcesses not used
	 * @param waitFor if "true", the caller will wait until process is terminated
	 * @param standardOut output stream of the command
	 * @param standardErr error output stream of the command
	 * @param inputPipe this pipe is passed directly to executable - input to executable comes from this pipe
	 * @return the result of the command execution
	 * @throws IOException
	 */
	public int execJava (	String jarFile, String[] args, String[] arrEnvp, boolean jar, 
		boolean destroyChildProcesses, 
		boolean waitFor, Object standardOut, Object standardErr, Object inputPipe
	) throws java.io.IOException {
		// Passes no user name, so this form never runs through su.
		return execJava (jarFile, args, arrEnvp, jar, destroyChildProcesses, null, 
			false, waitFor, standardOut, standardErr, inputPipe
		);
	}
	
	/**
	* Gets the java classpath using the java.class.path property.
	* Remove the wizard.jar and setup.jar.
	*/
	private String getJavaClassPath() {
		// Each kept entry is prefixed with pathSeparator, so the result can be appended directly
		// to a jar name; it is empty when java.class.path is unset.
		String cp = "";
		String classPath = System.getProperty("java.class.path");
		if (classPath != null) {
			StringTokenizer st = new StringTokenizer(classPath, pathSeparator);
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// Case-insensitive suffix match; an entry such as "mywizard.jar" is dropped as
				// well.
				if (token.toLowerCase().endsWith("wizard.jar") || token.toLowerCase().endsWith("setup.jar")) {
					continue;
				}
				cp += pathSeparator + token;
			}
		}
		return cp;
	}

	private static String shellQuote(String s) {
		StringBuffer b = new StringBuffer("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') b.append("'\\''"); else b.append(c);
		}
		return b.append('\'').toString();
	}

    /**
     * Extracts a JAR file from the installer kit into a temporary file
     * and makes it executable
     * 
     * @param jarFile JAR file name to launch
     * @return JAR program (fully qualified) that can be executed 
     * @throws ServiceException if the JAR file cannot be extracted
     */

    private String getJarRuntimeLocation (String jarFile)
        throws ServiceException
        {
        String retName = "";

        // The temporary copy is named after the last element of the kit path.
        String realFileName = (new File(jarFile)).getName();

        try 
            {
            retName = FileUtils.createTempFile (ICAInstGlobals.getServices().getResource (jarFile), FileUtils.getName(realFileName));
            
            /*
             * setting the execution bits of the copy
             */
            fileService.setFileExecutable (retName);
            }
        catch (IOException e)
            {
            // Failures while extracting or marking the copy executable are reported as a
            // ServiceException.
            throw new ServiceException(315, "cannot extract jar file " + realFileName + ": " + e);
            }

        
        return retName;
        }

	} // class JavaLauncherDos
