package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

/**
 * This class provides access to the WizardServices.
 */
public class ICAInstGlobals
{

//Variables ------------------------------------------------------------------

    /** the wizard */
    private static Wizard wizard= null;

//Wizard access methods ------------------------------------------------------

	/** Set the wizard object */
    public static void setWizard( Object i_wizard )
	{
		// A null or unrecognized object leaves the current wizard unchanged. A WizardBean is
		// unwrapped to its wizard.
		if (i_wizard != null) {
			if (i_wizard instanceof WizardBean) wizard= ((WizardBean)i_wizard).getWizard();
			else if (i_wizard instanceof Wizard) wizard= (Wizard)i_wizard;
		}
	}
    
    /** Get the wizard object */
    public static Wizard getWizard( )
	{
		// Null until setWizard succeeds. Every accessor below dereferences it and throws
		// NullPointerException before then.
		return wizard;
	}

	/** Get wizard services */
	public static WizardServices getServices( ) {
		return getWizard().getServices();
	}

	/** Get service */
	public static Service getService(String name) throws ServiceException {
		return getWizard().getServices().getService(name);
	}

	/** Get fileService */
	public static FileService getFileService() {
		try {
			// A missing service yields null, so callers must check the result.
			return (FileService)getService("fileService");
		} catch (ServiceException se) {
			return null;
		}
	}

	/** Get SystemUtilService */
	public static SystemUtilService getSystemUtilService() {
		try {
			return (SystemUtilService)getService("systemUtilService");
		} catch (ServiceException se) {
			return null;
		}
	}

	/** Set global variable */
	public static void setValue(String name, Object val) {
		getWizard().getServices().setValue(name, val);
	}
	/** Get global variable - returns null, if variable undefined */
	public static Object getValueNull(String name) {
		return getWizard().getServices().getValue(name);
	}
	/** Get global variable - it throws an exception if variable is not previously defined */
	public static Object getValue(String name) {
		Object val= getWizard().getServices().getValue(name);
		// An undefined variable throws NullPointerException carrying the name, never a default.
		if (val == null) throw new NullPointerException("ICAInstGlobals.getValue("+name+")");
		return val;
	}
	/** Get global variable - returns default value if not previously defined */
	public static Object getValue(String name, Object defaultValue) {
		Object val= getValueNull(name);
		if (val == null) val= defaultValue;
		return val;
	}

	// now, some presets

	public static void setString(String varName, String value) {
		setValue(varName, value);
	}
	
	public static void setInt(String varName, int value) {
		// Values are stored as wrappers so the getters below can read them back through Number or
		// Boolean.
		setValue(varName, new Integer(value));
	}

	public static void setLong(String varName, long value) {
		setValue(varName, new Long(value));
	}
	
	public static void setDouble(String varName, double value) {
		setValue(varName, new Double(value));
	}

	public static void setBoolean(String varName, boolean value) {
		setValue(varName, new Boolean(value));
	}

	/**
	 * Get a global variable as a String. If variable does not exist, throw
	 * a NullPointerException; values that are not Strings are converted with toString()
	 */
	public static String getString(String varName) {
		
		String xstr;
		Object obj= getValue(varName);
		if (obj instanceof String) xstr= (String)obj;
		else xstr= obj.toString();
		return xstr;
	}
	/**
	 * Get a global variable as a String. If variable does not exist,
	 * return default value; values that are not Strings are converted with toString()
	 */
	public static String getString(String varName, String defaultValue) {
		
		Object obj= getValueNull(varName);
		if (obj == null) return defaultValue;
		String xstr;
		if (obj instanceof String) xstr= (String)obj;
		else xstr= obj.toString();
		return xstr;
	}
	
	/**
	 * Get a global variable of type int. If variable does not exist or is not of type String or Number,
	 * throws an exception
	 */
	public static int getInt(String varName) {
		Object obj= getValue(varName);
		int val;
		// A String is parsed and may throw NumberFormatException. A Number is truncated by
		// intValue. Any other type throws ClassCastException.
		if (obj instanceof String) val= Integer.parseInt((String)obj); else 
			val= ((Number)obj).intValue();
		return val;
	}
	/**
	 * Get a global variable of type int. If variable does not exist, returns default value;
	 * if it is neither String nor Number, throws an exception
	 */
	public static int getInt(String varName, int defaultValue) {
		Object obj= getValueNull(varName);
		if (obj == null) return defaultValue;
		int val;
		if (obj instanceof String) val= Integer.parseInt((String)obj); else 
			val= ((Number)obj).intValue();
		return val;
	}

	/**
	 * Get a global variable of type long. If variable does not exist or is not of type String or Number,
	 * throws an exception
	 */
	public static long getLong(String varName) {
		Object obj= getValue(varName);
		long val;
		// Same rules as getInt, using longValue.
		if (obj instanceof String) val= Long.parseLong((String)obj); else 
			val= ((Number)obj).longValue();
		return val;
	}
	/**
	 * Get a global variable of type long. If variable does not exist, returns default value;
	 * if it is neither String nor Number, throws an exception
	 */
	public static long getLong(String varName, long defaultValue) {
		Object obj= getValueNull(varName);
		if (obj == null) return defaultValue;
		long val;
		if (obj instanceof String) val= Long.parseLong((String)obj); else 
			val= ((Number)obj).longValue();
		return val;
	}
	
	/**
	 * Get a global variable of type double. If variable does not exist or is not of type String or Number,
	 * throws an exception
	 */
	public static double getDouble(String varName) {
		Object obj= getValue(varName);
		double val;
		// Same rules as getInt, using doubleValue.
		if (obj instanceof String) val= Double.parseDouble((String)obj); else 
			val= ((Number)obj).doubleValue();
		return val;
	}
	/**
	 * Get a global variable of type double. If variable does not exist, returns defaultValue;
	 * if it is neither String nor Number, throws an exception
	 */
	public static double getDouble(String varName, double defaultValue) {
		Object obj= getValueNull(varName);
		if (obj == null) return defaultValue;
		double val;
		if (obj instanceof String) val= Double.parseDouble((String)obj); else 
			val= ((Number)obj).doubleValue();
		return val;
	}
	
	/**
	 * Get a global variable of type boolean. If variable does not exist or neither String nor Boolean,
	 * throws an exception.
	 * If variable is of type String and value is something like TRUE YES T Y or 1, it returns true;
	 * If value is false NO F N or 0, return false
	 */
	public static boolean getBoolean(String varName) {
		Object obj= getValue(varName);
		if (obj instanceof String) {
			String tval= (String)obj;
			if (tval.equalsIgnoreCase("true") || tval.equalsIgnoreCase("yes") ||
				tval.equalsIgnoreCase("t") || tval.equalsIgnoreCase("y") || tval.equalsIgnoreCase("1"))
				return true;
			if (tval.equalsIgnoreCase("false") || tval.equalsIgnoreCase("no") ||
				tval.equalsIgnoreCase("f") || tval.equalsIgnoreCase("n") || tval.equalsIgnoreCase("0"))
				return false;
		}
		// An unrecognized string such as "maybe" reaches this cast and throws ClassCastException.
		return ((Boolean)obj).booleanValue(); 
	}
	/**
	 * Get a global variable of type boolean. If variable does not exist or is a String with
	 * an unrecognized value, returns default value; if it is neither String nor Boolean, throws an exception.
	 * If variable is of type String and value is something like TRUE YES T Y or 1, it returns true;
	 * If value is false NO F N or 0, return false
	 */
	public static boolean getBoolean(String varName, boolean defaultValue) {
		Object obj= getValueNull(varName);
		if (obj == null) return defaultValue;
		// Unlike the one-argument form, an unrecognized string returns defaultValue. A non-String
		// value is still cast to Boolean.
		boolean val= defaultValue;
		if (obj instanceof String) {
			String tval= (String)obj;
			if (tval.equalsIgnoreCase("true") || tval.equalsIgnoreCase("yes") ||
				tval.equalsIgnoreCase("t") || tval.equalsIgnoreCase("y") || tval.equalsIgnoreCase("1"))
				return true;
			if (tval.equalsIgnoreCase("false") || tval.equalsIgnoreCase("no") ||
				tval.equalsIgnoreCase("f") || tval.equalsIgnoreCase("n") || tval.equalsIgnoreCase("0"))
				return false;
		} else val= ((Boolean)obj).booleanValue(); 

		return val;
	}

	/**
	 * Replaces any occurency of two backslashes by only one backslash
	 */
	public static String replaceDblBSlash(String xpath) {
		if (xpath == null) return null;
		int bslash= xpath.indexOf("\\\\");
		if (bslash < 0) return xpath;
		String rpath= xpath;
		while (bslash >= 0) {
			// Each pair becomes one backslash. Scanning resumes after the kept one, so four
			// backslashes become two and three become two.
			rpath= rpath.substring(0, bslash+1) + rpath.substring(bslash+2);
			bslash+= 1; // continue right after the kept backslash
			if (bslash >= rpath.length()) break;
			bslash= rpath.indexOf("\\\\", bslash);
		}
		
		return rpath;
	}

	/**
	 * Replaces any unique backslash ('\')with a slash ('/')
	 */
	public static String replaceBSlash(String xpath) {
		if (xpath == null) return null;
		return xpath.replace('\\','/');
	}

	/**
	 * Searches the file name using the alternative installer directory (if supplied)
	 * and the installer directory as search path.
	 */
	public static String getSearchedFilePath(String xxline) {
		
		String altDir= null;
		String dir= null;

		// A missing variable counts as empty. A non-blank alternative directory is searched before
		// the installer directory.
		altDir= ICAInstGlobals.getString("InstallerAltDirectory", "").trim();
		dir= ICAInstGlobals.getString("InstallerDirectory", "").trim();
		
		String[] searchPath;
		if (altDir.length() > 0) searchPath= new String[] {altDir, dir};
		else searchPath= new String[] {dir};
		
		return ICAStringUtils.getSearchedFilePath(xxline, searchPath);
	}
	
}
