package com.ibm.itcins.ica1.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;
import java.util.Vector;

public class ICAProfileParser {

	/**
	 * Preference for the setProfileStringWithPreference() methods: the new
	 * line is inserted before the first of the given reference variables.
	 */
	public static final int BEFOREFIRSTREF = -1;
	
	/**
	 * Preference for the setProfileStringWithPreference() methods: the new
	 * line is inserted after the last of the given reference variables.
	 */
	public static final int AFTERLASTREF = -2;
	
	/**
	 * Preference for the setProfileStringWithPreference() methods: no
	 * preferred position, the line is placed where setProfileString() puts it.
	 */
	public static final int NOPREFERENCE = -3;
	
	/**
	 * Factor by which line indexes are multiplied in encoded positions.
	 */
	protected static final int MULTIPLIER = 32768;
	
	protected boolean caseSensitive = false;
		
	protected char delimiter = '=';
	
	protected String encoding = null;
	
	protected boolean equivSlashes = true;

    protected boolean xmlStyleSections = false;
    
    protected boolean stanzaStyleSections = false;
    
    protected String[] commentArray = null;
    
    protected boolean commentInsteadOfDelete = false;
    
    /**
     * 0 = never uncomment instead of insert, 1 = uncomment only a line with
     * the same value, 2 = uncomment any matching line
     */
    protected int uncommentInsteadOfInsert = 0;
	
	/**
	 * Returns <i>true</i> if this <code>ICAProfileParser</code> object
	 * identifies and recognises section references and variable names in a
	 * case-sensitive manner, which is the usual situation on Unix platforms.
	 * Returns <i>false</i> for non case-sensitive situations, which is the usual
	 * case on Windows systems.
	 * 
	 * @return true if this ICAProfileParser recognises case-sensitive names
	 * 
	 * @see setCaseSensitive()
	 */
	public boolean isCaseSensitive() {
		return caseSensitive;
	}
	
	/**
	 * Sets the case-sensitive property of this <code>ICAProfileParser</code> object
	 * so that is recognises section references and variable names in a
	 * case-sensitive way (<i>true</i>, which is the usual situation on Unix platforms)
	 * or in a non case-sensitive way (<i>false</i>, which is the usual case
	 * on Windows systems).
	 * 
	 * @param caseSensitive is true if this ICAProfileParser is to recognise only
	 *  case-sensitive names
	 * 
	 * @see isCaseSensitive()
	 */
	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	/**
	 * Returns the encoding field of this <code>ICAProfileParser</code> object.
	 * This is the character encoding used when reading/writing the profile
	 * files specified in profile methods, if available.
	 * 
	 * @return the character encoding
	 * 
	 * @see setEncoding()
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * Sets the character encoding field of this <code>ICAProfileParser</code> object.
	 * This is the character encoding which will be used when reading/writing the profile
	 * files specified in profile methods, if available.
	 * 
	 * @param encoding the character encoding
	 * 
	 * @see getEncoding()
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
	/**
	 * Returns the delimiter field of this <code>ICAProfileParser</code> object.
	 * That is the character separating the name of each parameter from its
	 * value. This class recognises <code>, ; : = space TAB</code> and defaults
	 * to <b>=</b>.
	 * 
	 * @return one of <code>, ; : = space TAB</code>
	 * 
	 * @see setDelimiter()
	 */
	public char getDelimiter() {
		return delimiter;
	}

	/**
	 * Sets the delimiter field of this <code>ICAProfileParser</code> object.
	 * That is the character separating the name of each parameter from its
	 * value. This class recognises <code>, ; : = space TAB</code> and defaults
	 * to <b>=</b>. Other characters are ignored.
	 * 
	 * @param delimiter one of , ; : = space TAB
	 * 
	 * @see getDelimiter()
	 */
	public void setDelimiter(char delimiter) {
		switch (delimiter) {
			case ',': case ';': case ':': case '=': case ' ': case '\t': {
				// Any other character leaves the current delimiter as it was.
				this.delimiter = delimiter;	break;
			}
			default: {
			}
		}
	}

	/**
	 * Returns the slash interpretation feature for the current 
	 * <code>ICAProfileParser</code> object. This feature is designed to make the 
	 * processing of file names more consistent by disregarding the difference between 
	 * the forward slash (/, U+002F) and the backslash (\, U+005C).
	 * If this is set to true, "/project/data/image" == "\project\data\image", else
	 * not.
	 * @return the preference regarding / and \ equivalency
	 * @see setEquivSlashes()
	 */
	public boolean isEquivSlashes() {
		return equivSlashes;
	}
	
	/**
	 * Sets the slash interpretation feature for the current 
	 * <code>ICAProfileParser</code> object. This feature is designed to make the 
	 * processing of file names more consistent by disregarding the difference between 
	 * the forward slash (/, U+002F) and the backslash (\, U+005C).
	 * If this is set to true, "/project/data/image" == "\project\data\image", else
	 * not.
	 * @param setting if true, / and \ characters are equivalent in variable names
	 * @see isEquivSlashes()
	 */
	public void setEquivSlashes(boolean setting) {
		this.equivSlashes = setting;
	}
	
	/**
	 * Sets the processing of sections in this <code>ICAProfileParser</code>. If
	 * set to <tt>false</tt>, section name lines must start with '[' and end with
	 * ']', like '[My section]'; if set to <tt>true</tt>, section names become
	 * XML tags like '&lt;mysection&gt;' and '&lt;/mysection&gt;'.
	 * The default setting is <tt>false</tt>.
	 * 
	 * @param setting <tt>false</tt> for normal section lines, <tt>true</tt> for
	 * XML style
	 * 
	 * @see setStanzaStyleSections()
	 * @see usesXmlStyleSections()
	 * @see usesStanzaStyleSections()
	 * @see usesNormalStyleSections()
	 */
	public void setXmlStyleSections(boolean setting) {
		this.xmlStyleSections = setting;
	}

	/**
	 * Sets the processing of sections in this <code>ICAProfileParser</code>. If
	 * set to <tt>false</tt>, section name lines must start with '[' and end with
	 * ']', like '[My section]'; if set to <tt>true</tt>, section names become
	 * name tags like 'My section:' and variables follow on the following lines.
	 * The default setting is <tt>false</tt>.
	 * 
	 * @param setting <tt>false</tt> for normal section lines, <tt>true</tt> for
	 * stanza style
	 * 
	 * @see setXmlStyleSections()
	 * @see usesXmlStyleSections()
	 * @see usesStanzaStyleSections()
	 * @see usesNormalStyleSections()
	 */
	public void setStanzaStyleSections(boolean setting) {
		this.stanzaStyleSections = setting;
	}
	
	/**
	 * Returns <tt>true</tt> if sections look like '[My section]'.
	 * 
	 * @return <tt>true</tt> if sections are neither XML tags nor stanzas.
	 * 
	 * @see setStanzaStyleSections()
	 * @see setXmlStyleSections()
	 * @see usesXmlStyleSections()
	 * @see usesStanzaStyleSections()
	 */
	public boolean usesNormalStyleSections() { return !xmlStyleSections && !stanzaStyleSections; }

	/**
	 * Returns <tt>true</tt> if sections are like XML tags.
	 * 
	 * @return <tt>true</tt> if sections look like '&lt;mysection&gt;' and
	 * '&lt;/mysection&gt;'.
	 * 
	 * @see setStanzaStyleSections()
	 * @see setXmlStyleSections()
	 * @see usesNormalStyleSections()
	 * @see usesStanzaStyleSections()
	 */
	public boolean usesXmlStyleSections() { return xmlStyleSections; }
	
	/**
	 * Returns <tt>true</tt> if sections look like 'My section:'.
	 * XML style sections take precedence over stanza style.
	 * 
	 * @return <tt>true</tt> if sections are stanza style.
	 * 
	 * @see setXmlStyleSections()
	 * @see setStanzaStyleSections()
	 * @see usesNormalStyleSections()
	 * @see usesXmlStyleSections()
	 */
	public boolean usesStanzaStyleSections() { return stanzaStyleSections && !xmlStyleSections; }

	/**
	 * Returns the array of Strings which identify comment lines for this <code>ICAProfileParser</code> object.
	 * 
	 * @return the comment array, or <tt>null</tt> if there is none
	 * 
	 * @see setCommentArray()
	 * @see getCommentChars()
	 * @see setCommentChars()
	 * @see getCommentInsteadOfDelete()
	 * @see setCommentInsteadOfDelete()
	 */
	public String[] getCommentArray() { return commentArray == null ? null : (String[]) commentArray.clone(); }

	/**
	 * Sets the array of Strings which identify comment lines for this <code>ICAProfileParser</code> object.
	 * Null and blank entries are dropped, the others are trimmed.
	 * 
	 * @param array the comment Strings
	 * 
	 * @see getCommentArray()
	 * @see getCommentChars()
	 * @see setCommentChars()
	 * @see getCommentInsteadOfDelete()
	 * @see setCommentInsteadOfDelete()
	 */
	public void setCommentArray(String[] array) {
		int commentStrings = 0;
		try {
			if (array != null && array.length > 0) {
				// A copy is compacted, so the caller's array is unchanged. Order is kept, and the
				// first entry is the one used to comment lines out.
				array = (String[]) array.clone();
				for (int i = 0; i < array.length; i++) {
					if (array[i] != null && array[i].trim().length() > 0)
						array[commentStrings++] = array[i].trim();
				}
			}
			if (commentStrings > 0) {
				commentArray = new String[commentStrings];
				System.arraycopy(array, 0, commentArray, 0, commentStrings);
			} else {
				commentArray = null;
			}
		} catch (Throwable t) {
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			else if (t instanceof Error)
				throw (Error) t;
		}
	}
	
	/**
	 * Returns the first comment identifier from the string array for this <code>ICAProfileParser</code> object.
	 * If there is none, <tt>null</tt> is returned.
	 * 
	 * @return the comment string
	 * 
	 * @see getCommentArray()
	 * @see setCommentArray()
	 * @see getCommentInsteadOfDelete()
	 * @see setCommentInsteadOfDelete()
	 */
	public String getCommentChars() {
		if (commentArray != null && commentArray.length > 0) {
			return commentArray[0];
		} else {
			return null;
		}
	}
	
	/**
	 * Replaces the comment string array of this <code>ICAProfileParser</code> object
	 * with the single given comment identifier.
	 * 
	 * @param chars is the new comment string
	 * 
	 * @see getCommentArray()
	 * @see setCommentArray()
	 * @see getCommentInsteadOfDelete()
	 * @see setCommentInsteadOfDelete()
	 */
	public void setCommentChars(String chars) {
		if (chars != null && chars.trim().length() > 0) {
			commentArray = new String[1];
			commentArray[0] = chars.trim();
		} else {
			commentArray = null;
		}
	}

	/**
	 * Returns the preference for commenting-out lines instead of removing them,
	 * for this parser. The setting is used when variables are removed. If set
	 * to <tt>true</tt> then the string returned by getCommentChars() is
	 * prefixed to the line that would have been removed, else not.
	 * @return <tt>true</tt> if text is commented out, <tt>false</tt> if
	 * removed.
	 * @see setCommentInsteadOfDelete()
	 * @see getCommentChars()
	 * @see setCommentChars
	 */
	public boolean getCommentInsteadOfDelete() { return commentInsteadOfDelete; }

	/**
	 * Sets the preference for commenting-out lines instead of removing them,
	 * for this parser. The setting is used when variables are removed. If set
	 * to <tt>true</tt> then the string returned by getCommentChars() is
	 * prefixed to the line that would have been removed, else not.
	 * @param setting <tt>true</tt> if text is to be commented out, <tt>false</tt>
	 * if it is to be removed.
	 * @see getCommentInsteadOfDelete()
	 * @see getCommentChars()
	 * @see setCommentChars
	 */
	public void setCommentInsteadOfDelete(boolean setting) { commentInsteadOfDelete = setting; }
	
	/**
	 * Gets a value for this <code>ICAProfileParser</code> object which controls
	 * un-commenting a commented-out variable line instead of inserting a new one.
	 * Currently:<br>
	 * 0 = never un-comments instead of inserting a variable.<br>
	 * 1 = un-comments only a commented-out line which already has the value being set.<br>
	 * 2 = un-comments any commented-out line of the variable, preferring one
	 * which already has the value being set.<br>
	 * A line is commented out when it starts with one of the comment strings,
	 * with or without one space before the variable name.
	 * @return the value which controls uncomment-instead-of-insert
	 * @see setUncommentInsteadOfInsert()
	 */
	public int getUncommentInsteadOfInsert() { return uncommentInsteadOfInsert; }

	/**
	 * Sets a value for this <code>ICAProfileParser</code> object which controls
	 * un-commenting a commented-out variable line instead of inserting a new one.
	 * Currently:<br>
	 * 0 = never un-comments instead of inserting a variable.<br>
	 * 1 = un-comments only a commented-out line which already has the value being set.<br>
	 * 2 = un-comments any commented-out line of the variable, preferring one
	 * which already has the value being set.<br>
	 * Values outside 0 to 2 are clamped to that range.
	 * @param setting value which controls uncomment-instead-of-insert
	 * @see getUncommentInsteadOfInsert()
	 */
	public void setUncommentInsteadOfInsert(int setting) {
		if (setting < 0)
			setting = 0;
		if (setting > 2)
			setting = 2;
		this.uncommentInsteadOfInsert = setting;
	}

	/**
	 * Returns <tt>true</tt> if the passed-in string is "commented out".
	 * First, if there are no commentStrings defined the return is <tt>false</tt>.
	 * Then, for each of the commentStrings in this object, if the
	 * parameter string starts with that commentStrings[i] then the
	 * return is <tt>true</tt>, else <tt>false</tt>.
	 * 
	 * Note: this returns the result of calling isLineCommented(parm, false). 
	 *
	 * @param parm is the string to be tested
	 * @see isLineCommented(String, boolean)
	 * @return <tt>true</tt> if the string is "commented" based on the(se) object's
	 * comment string(s), else <tt>false</tt>.
	 */
	public boolean isLineCommented(String parm) { return isLineCommented(parm, false); }
	
	/**
	 * Returns <tt>true</tt> if the passed-in string is "commented out".
	 * First, if there are no commentStrings defined the return is <tt>false</tt>.
	 * Then, for each of the commentStrings in this object, if the
	 * parameter string starts with that commentStrings[i] then the
	 * return is <tt>true</tt>, else <tt>false</tt>.
	 * 
	 * Note: if the untrimmed parameter is false then this whole
	 * function is just an equivalent of isLineCommented(parm), but if it is
	 * <tt>true</tt> then the parm string is not trimmed before checking
	 * for commented lines.
	 * 
	 * @param parm is the string to be tested
	 * @param untrimmed should be <tt>true</tt> if the beginning of the parm
	 * string should not be trimmed before checking for commented-out lines
	 * @see isLineCommented(parm)
	 * @return <tt>true</tt> if the string is "commented" based on the(se) object's
	 * comment string(s), else <tt>false</tt>.
	 */
	public boolean isLineCommented(String parm, boolean untrimmed) {
		if (commentArray != null && commentArray.length > 0 && parm != null) {
			if (!untrimmed)
				parm = parm.trim();
			for (int i = 0; i < commentArray.length; i++) {
				if (parm.startsWith(commentArray[i]))
					return true;
			}
		}
		return false;
	}

	/**
	 * Simple typecheck to see if this system is a Windows-type
	 * system or not; this is used internally to set case-sensitivity.
	 * @return <tt>true</tt> if the system is a Windows-type OS, else <tt>false</tt>.
	 */
	public static boolean isWindows() {
		// A missing os.name gives "", which counts as non-Windows.
		return System.getProperty("os.name", "").toUpperCase().startsWith("WINDOWS");  //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Constructs a new <code>ICAProfileParser</code> object.
	 * The case sensitivity is set to that of the current platform.
	 * The character encoding is set to null (the platform default).
	 * The delimiter is set to "=".</p>
	 * 
	 * @see ICAProfileParser(boolean, char, boolean, String)
	 */
	public ICAProfileParser() {
		super();
		// Names are case-sensitive everywhere except on Windows.
		this.caseSensitive = !isWindows();
		this.encoding = null;
		this.delimiter = '=';
	}
	
	/**
	 * Constructs a new <code>ICAProfileParser</code> object.
	 * 
	 * @param xmlSections is true if sections are expected to look
	 * like xml tags ('&lt;mysection&gt; xyz=abc&lt;/mysection&gt;') else false
	 * if the normal style applies ('[mysection] xyz=abc').
	 * 
	 * @param delimitChar is the variable-value delimiter, usually '=' but
	 * space, tab, colon, comma and semicolon are also supported (note that
	 * space separates both tokens and value in that situation!).
	 * 
	 * @param caseSens is true if case-sensitivity is required.
	 * 
	 * @param encod is the character encoding for reading and writing files.
	 * 
	 * @see ICAProfileParser(boolean, char, boolean)
	 * @see ICAProfileParser(boolean, char, String)
	 * @see ICAProfileParser()
	 */
	public ICAProfileParser(boolean xmlSections, char delimitChar, boolean caseSens, String encod) {
		super();
		this.xmlStyleSections = xmlSections;
		this.caseSensitive = caseSens;
		this.encoding = encod;
		this.setDelimiter(delimitChar);
	}
	
	/**
	 * Constructs a new <code>ICAProfileParser</code> object with
	 * the given character encoding; case-sensitivity is off.
	 * 
	 * @param xmlSections is true if sections are expected to look
	 * like xml tags ('&lt;mysection&gt; xyz=abc&lt;/mysection&gt;') else false
	 * if the normal style applies ('[mysection] xyz=abc').
	 * 
	 * @param delimitChar is the variable-value delimiter, usually '=' but
	 * space, tab, colon, comma and semicolon are also supported (note that
	 * space separates both tokens and value in that situation!).
	 * 
	 * @param encod is the character encoding for reading and writing files.
	 * 
	 * @see ICAProfileParser(boolean, char)
	 * @see ICAProfileParser(boolean, char, boolean, String)
	 * @see ICAProfileParser(boolean, char, boolean)
	 */
	public ICAProfileParser(boolean xmlSections, char delimitChar, String encod) {
		super();
		this.xmlStyleSections = xmlSections;
		this.setDelimiter(delimitChar);
		this.encoding = encod;
	}
	
	/**
	 * Constructs a new <code>ICAProfileParser</code> object
	 * with the case-sensitivity option specified; the encoding is
	 * the platform default.
	 * 
	 * @param xmlSections is true if sections are expected to look
	 * like xml tags ('&lt;mysection&gt; xyz=abc&lt;/mysection&gt;') else false
	 * if the normal style applies ('[mysection] xyz=abc').
	 * 
	 * @param delimitChar is the variable-value delimiter, usually '=' but
	 * space, tab, colon, comma and semicolon are also supported (note that
	 * space separates both tokens and value in that situation!).
	 * 
	 * @param caseSens is true if case-sensitivity is required.
	 * 
	 * @see ICAProfileParser(boolean, char)
	 * @see ICAProfileParser(boolean, char, String)
	 * @see ICAProfileParser(boolean, char, boolean, String)
	 */
	public ICAProfileParser(boolean xmlSections, char delimitChar, boolean caseSens) {
		super();
		this.xmlStyleSections = xmlSections;
		this.setDelimiter(delimitChar);
		this.caseSensitive = caseSens;
	}
	
	/**
	 * Constructs a new <code>ICAProfileParser</code> object with
	 * the case-sensitivity parameter set as specified. The delimiter
	 * is set to "=".
	 * 
	 * @param caseSens is true for a case-sensitive parser
	 * 
	 * @param encod is the character encoding to be used
	 * 
	 * @see ICAProfileParser(String, boolean)
	 * @see ICAProfileParser(boolean)
	 */
	public ICAProfileParser(boolean caseSens, String encod) {
		super();
		this.caseSensitive = caseSens;
		this.encoding = encod;
		this.delimiter = '=';
	}
	
	/**
	 * Constructs a new <code>ICAProfileParser</code> object with
	 * the encoding field of this <code>ICAProfileParser</code>
	 * object set for reading and writing profile var=value files.
	 * The delimiter field is set to "=".
	 * 
	 * @param encod is the character encoding to be used
	 * 
	 * @param caseSens is true for a case-sensitive parser
	 * 
	 * @see ICAProfileParser(boolean, String)
	 * @see ICAProfileParser(String)
	 */
		public ICAProfileParser(String encod, boolean caseSens) {
			super();
			this.caseSensitive = caseSens;
			this.encoding = encod;
			this.delimiter = '=';
		}
	
	/**
	 * Constructs a new <code>ICAProfileParser</code> object
	 * with the delimiter field specified.
	 * 
	 * @param xmlSections is true if sections are expected to look
	 * like xml tags ('&lt;mysection&gt; xyz=abc&lt;/mysection&gt;') else false
	 * if the normal style applies ('[mysection] xyz=abc').
	 * 
	 * @param delimitChar is the variable-value delimiter, usually '=' but
	 * space, tab, colon, comma and semicolon are also supported (note that
	 * space separates both tokens and value in that situation!).
	 * 
	 * @see ICAProfileParser(boolean, char, boolean, String)
	 * @see ICAProfileParser(boolean, char, String)
	 * @see ICAProfileParser(boolean, char, boolean)
	 */
		public ICAProfileParser(boolean xmlSections, char delimitChar) {
			// Case sensitivity keeps the field default false here, not the platform-based value
			// used by the no-argument constructor.
			super();
			this.xmlStyleSections = xmlSections;
			this.setDelimiter(delimitChar);
		}
	
	/**
	 * Constructs a new <code>ICAProfileParser</code> object
	 * with the case-sensitivity option specified. The delimiter
	 * field is set to "=".
	 * 
	 * @param caseSens is true if case-sensitivity is required.
	 * 
	 * @see ICAProfileParser(boolean, char, boolean)
	 */
		public ICAProfileParser(boolean caseSens) {
			super();
			this.caseSensitive = caseSens;
			this.encoding = null;
			this.delimiter = '=';
		}
	
	/**
	 * Constructs a new <code>ICAProfileParser</code> object
	 * with the encoding field of this <code>ICAProfileParser</code>
	 * object set for reading and writing profile var=value files.
	 * The delimiter field is set to "=".
	 * 
	 * @param encod is the character encoding to be used
	 * 
	 * @see ICAProfileParser(boolean)
	 * @see ICAProfileParser(boolean, String)
	 */
		public ICAProfileParser(String encod) {
			// Case sensitivity stays false and the delimiter stays '=' from the field defaults,
			// regardless of platform.
			super();
			this.encoding = encod;
		}
		
	/**
	 * Returns true if the input args are equivalent as per the
	 * case-sensitive and forward/backslash equivalency properties
	 * of this object (or if both are null)
	 * 
	 * @param s1 is a String to be compared with s2
	 * 
	 * @param s2 is a String to be compared with s1
	 * 
	 * @return the result of the casesensitive equivalency test
	 */
	protected boolean eqvStrings(String s1, String s2) {
		return eqvStrings(s1, s2, caseSensitive, equivSlashes);
	}
	
	/**
	 * True if s1 equivalent to s2 or if both are null
	 * 
	 * @param s1 is a String to be compared with s2
	 * 
	 * @param s2 is a String to be compared with s1
	 * 
	 * @param caseSens is true if the caller wants a case-sensitive compare
	 * 
	 * @param equivSlashes is true if / and \ are to be treated as equal
	 * 
	 * @return true if s1 is equivalent to s2
	 */
	public static boolean eqvStrings(String s1, String s2, boolean caseSens, boolean equivSlashes) {
		if (s1 == null && s2 == null) {
			return true;
		}
		if ((s1 != null && s2 == null) || (s1 == null && s2 != null)) {
			return false;
		}
		// Backslashes on both sides become forward slashes, so "a\b" equals "a/b".
		if (equivSlashes) {
			s1 = s1.replace('\\', '/');
			s2 = s2.replace('\\', '/');
		}
		return (caseSens ? s1.equals(s2) : s1.equalsIgnoreCase(s2));
	}
			
	/**
	 * True if both arrays are equivalent per the rules of eqvStrings(String, String).
	 * 
	 * @param s1 is a String array to be compared with s2
	 * 
	 * @param s2 is a String array to be compared with s1
	 * 
	 * @return true if s1 is equivalent to s2
	 */
	protected boolean eqvStringArrays(String s1[], String s2[]) {
		int s1len  = (s1 == null ? 0 : s1.length);
		int s2len  = (s2 == null ? 0 : s2.length);
		
		// Null and empty arrays count as equal.
		if (s1len == 0 && s2len == 0) {
			return true;
		}
		if (s1len != s2len) {
			return false;
		}
		for (int i = 0; i < s1len; i++) {
			if (!eqvStrings(s1[i], s2[i])) {
				return false;
			}
		}
		return true;
	}
	 
	/**
	 * s1 and s2 are equivalent if s2 contains whitespace-separated tokens which
	 * match s1's elements per the equivalency rules of eqvStrings(String, String)
	 * 
	 * @param s1 is a String array to be compared with s2
	 * 
	 * @param s2 is a String to be compared with s1
	 * 
	 * @return true if s1 is equivalent to s2 as described
	 */
	protected boolean eqvStrings(String s1[], String s2) {
		int s1len  = (s1 == null ? 0 : s1.length);
		int s2len  = (s2 == null ? 0 : 1);
		
		if (s1len == 0 && s2len == 0) {
			return true;
		}
		if ((s1len > 0 && s2len == 0) || (s1len == 0 && s2len > 0)) {
			return false;
		}
		// A single-token path is compared with the whole header text, inner spaces included.
		if (s1len == 1) {
			return eqvStrings(s1[0], s2);
		}
		// Tokens split on whitespace, and the counts must match exactly.
		StringTokenizer st = new StringTokenizer(s2);
		if (st.countTokens() != s1len) {
			return false;
		}
		String[] s3 = new String[s1len];
		for (int i = 0; i < s1len; i++) {
			s3[i] = st.nextToken();
		}
		return eqvStringArrays(s1, s3);
	}
	
	/**
	 * Finds a variable in the given lines and returns its position, encoded as
	 * line index * MULTIPLIER + offset of the value in the trimmed line.
	 * Commented-out lines are never taken as section lines, so a commented-out
	 * variable can be found by prefixing the comment string to its name.
	 * 
	 * @param strarray is the array containing the profile lines
	 * @param sectionPath is the section to search in, or null for the variables
	 *  before the first section
	 * @param varName is the variable name, possibly of several whitespace-separated tokens
	 * @param offsetInArrayAnchorHint is the first line index at which variables are considered
	 * @param firstMatch is true to return the first match, false to return the last one
	 * @return the encoded position, or -1 if the variable is not found
	 */
	protected int getProfileLinePoz(String[] strarray, String sectionPath, String varName, int offsetInArrayAnchorHint, boolean firstMatch) {
		
		// A blank section path is rejected, unlike null, which means the area before the first
		// section.
		if (strarray == null || strarray.length == 0 || (sectionPath != null && sectionPath.trim().length() == 0) || varName == null || varName.trim().length() == 0)
			return -1;
		
		if (sectionPath != null) {
			sectionPath = sectionPath.trim();
		}
		varName = varName.trim();
		
		StringTokenizer st = new StringTokenizer(varName);
		int varNameTokens = st.countTokens();
		String[] varNameCopy = new String[varNameTokens];
		int t = 0;
		while (st.hasMoreTokens()) {
			varNameCopy[t] = st.nextToken();
			t++;
		}
		
		int ipvarsize = varNameTokens;
		String[] ipvar = new String[ipvarsize];
		
		int sectSize = 0;
		String[] sectionPathToStringArray = null;
		if (sectionPath != null) {
			st = new StringTokenizer(sectionPath);
			sectSize = st.countTokens();
			sectionPathToStringArray = new String[sectSize];
			for (int i = 0; i < sectSize; i++) {
				sectionPathToStringArray[i] = st.nextToken();
			}
		}
		
		int offset;
		int ipcount = -1;
		
		int arlen = strarray.length;
		String rule  = null;
		int nestlevel = 0;
		
		boolean start = (sectionPath == null);
		
		String lineTemp;
		
		for (int i = 0; i < arlen; i++) {
			if (strarray[i] != null) {
				lineTemp = strarray[i].trim();
				if (lineTemp.length() != 0) {
					if (!isLineCommented(lineTemp, true) && ((usesNormalStyleSections() && lineTemp.startsWith("[")) || (usesXmlStyleSections() && lineTemp.startsWith("<")) || (usesStanzaStyleSections() && lineTemp.endsWith(":")))) {
						// This is the position of the closing ']' or '>', or of the final ':' for
						// stanzas. A line that starts like a header but lacks the closing
						// character is neither a header nor a variable.
						offset = (usesStanzaStyleSections() ? lineTemp.length() - 1 : lineTemp.indexOf(usesXmlStyleSections() ? '>' : ']'));
						if (offset >= 0) {
							// In non-XML styles the area before the first section ends at the
							// first header. In XML style scanning goes on, and a null path matches
							// wherever no top-level tag is open, since eqvStrings(null array,
							// null) is true.
							if (sectionPath == null && !usesXmlStyleSections()) {
								//the variables before the first section end here
								return ipcount;
							}
							String tag = lineTemp.substring(usesStanzaStyleSections() ? 0 : 1, offset).trim();  //before the ] or >
							if (usesXmlStyleSections()) {
								//only top-level tags name the current section
								if (tag.startsWith("/")) {
									if (nestlevel > 0) {
										nestlevel--;
									}
									if (nestlevel == 0) {
										rule = null;
									}
								} else {
									if (nestlevel == 0) {
										rule = tag;
									}
									nestlevel++;
								}
							}
							else {
								nestlevel = 1;
								rule = tag;
							}
							// A multi-token path is compared token by token, so the path "a  b"
							// matches "[a b]". Case and slash rules of this parser apply to
							// section names too.
							if (eqvStrings(sectionPathToStringArray, rule))
								start = true;
							else
								start = false;
						}
					} else if (start && i >= offsetInArrayAnchorHint) {
						// Header lines before the hint are still processed above, so the section
						// state stays correct. Only variable lines before the hint are skipped.
						offset = -1;
						String exv; //the current variable
						if (delimiter == ' ' || delimiter == '\t') {
							st = new StringTokenizer(lineTemp);
							for (int j = 0; j < varNameTokens; j++) {
								// The tokens are kept as written in the line, since they can
								// differ from the requested name in case or slash direction. The
								// indexOf search below needs the exact text.
								if (!st.hasMoreTokens() || !eqvStrings(varNameCopy[j], (exv = st.nextToken()))) {
									break;
								}
								ipvar[j] = exv;
								if (j == varNameTokens - 1) {
									offset = 0;
								}
							}
							if (offset >= 0) {
								//the value starts after the last name token
								for (int j = 0; j < varNameTokens; j++) {
									// Each token is searched from the end of the previous one, so
									// the tokens are found in order. For "a  b  c" and name "a b",
									// the offset ends at 4 and the value read is "c".
									offset = lineTemp.indexOf(ipvar[j], offset);
									if (offset < 0) {
										break;
									} else {
										offset += ipvar[j].length();
									}
								}
							}
						} else {
							
							// Only the first delimiter splits name from value, so values may
							// contain it. A line without the delimiter never matches.
							t = lineTemp.indexOf(delimiter);
							if (t < 0) {
								continue;
							}
							exv = lineTemp.substring(0, t).trim();
							if (varNameTokens == 1) {
								if (eqvStrings(varName, exv)) {
									offset = t + 1;
								}
							} else {
								st = new StringTokenizer(exv);
								// A multi-token name must match the text before the delimiter
								// token for token, in both number and content, so "a  b" and "a b"
								// are the same name.
								if (st.countTokens() == varNameTokens) {
									for (int j = 0; j < varNameTokens; j++) {
										exv = st.nextToken();
										
										if (!eqvStrings(varNameCopy[j], exv)) {
											break;
										}
										if (j == varNameTokens - 1) {
											offset = t + 1;
										}
									}
								}
							}
						}
						
						if (offset >= 0) {
							// Encodes line and value offset in one int. Line 3 with the value at
							// offset 5 of the trimmed line gives 3 * 32768 + 5 = 98309. Callers
							// decode by division and remainder, which needs the offset to stay
							// below MULTIPLIER.
							ipcount = (i * MULTIPLIER) + offset;
							if (firstMatch) {
								return ipcount;
							}
						}
					}
				} //not empty
			} //not null
		}
		
		return ipcount;
	}
	
	/**
	 * Returns the index of the line holding the given variable, the first or
	 * the last occurrence as requested, or -1 if it is not found.
	 */
	public int getProfileLine(String[] strarray, String sectionPath, String varName, boolean firstMatch) {
		int efoundprecent = getProfileLinePoz(strarray, sectionPath, varName, 0, firstMatch);
		if (efoundprecent < 0) {
			return -1;
		} else {
			return efoundprecent / MULTIPLIER;
		}
	}
	
	/**
	 * Returns the index of the line holding the last occurrence of the given
	 * variable, or -1 if it is not found.
	 */
	public int getProfileLine(String[] strarray, String sectionPath, String varName) {
		return getProfileLine(strarray, sectionPath, varName, false);
	}
	
	/**
	 * Returns the trimmed value of the last occurrence of the given variable,
	 * or the default value if it is not found.
	 * @see ICAProfileParser#getProfileLinePoz(String[], String, String, int, boolean)
	 */
	public String getProfileString(String[] strarray, String sectionPath, String varName, String defent) {
		int locate = getProfileLinePoz(strarray, sectionPath, varName, 0, false);
		if (locate < 0) {
			return defent;
		} else {
			int lineNr = locate / MULTIPLIER;
			// The offset counts within the trimmed line, so the same trimming is applied before
			// cutting. The value is trimmed, but any quotes are kept.
			return (strarray[lineNr].trim().substring(locate - (lineNr * MULTIPLIER)).trim());
		}
	}

	/**
	 * Inserts a variable line, preceded by a section header when the section
	 * does not exist yet, at the given position after skipping back over
	 * blank lines. If the matching section has ended at sectionEndIfOverlapping,
	 * the line is inserted there without a header.
	 */
	protected String[] addElement(String[] sourceArray, String sectionPath, String varName, String varValue, int sectionEndIfOverlapping, int ipnr, boolean toe) {
		String[] appendedArray = null;
		if (varValue == null)
			return sourceArray;
		
		// A matching section was followed by another header, so the line is inserted at that
		// header and the section line is not repeated.
		if (!toe && sectionEndIfOverlapping >= 0) {
			ipnr = sectionEndIfOverlapping;
			toe = true;
		}
		
		// Skips back over blank lines so the new line follows the last content. With "[a]", "x=1",
		// "", "[b]" and ipnr 3, the insert goes at 2 and the blank line stays before "[b]".
		while (ipnr > 0 && (sourceArray[ipnr - 1] == null || sourceArray[ipnr - 1].trim().length() == 0))
			ipnr--;
		
		// Holds at most four lines: blank separator, header, variable and XML closing tag.
		String[] appendage = new String[4];
		int appendageSize = 0;  //starting index
		
		if (sectionPath != null && !toe) {
			// A blank separator line is placed before a new header unless the header starts the
			// array.
			if (ipnr > 0)
				appendage[appendageSize++] = "";
			
			if (usesXmlStyleSections()) {
				appendage[appendageSize++] = "<" + sectionPath + ">";
			} else if (usesStanzaStyleSections()) {
				appendage[appendageSize++] = sectionPath + ":";
			} else {
				appendage[appendageSize++] = "[" + sectionPath + "]";
			}
			
		}
		
		// The value is quoted when it has leading or trailing blanks, because reads trim them; "
		// a" is written as "\" a\"".
		appendage[appendageSize++] = varName + delimiter + (varValue.trim().equals(varValue) ? varValue : ("\"" + varValue + "\""));
		
		if (appendageSize > 1) {
			if (usesXmlStyleSections()) {
				// The closing tag uses only the first token of the path, so "ATTRIBUTE 1" closes
				// with "</ATTRIBUTE>".
				String closingTag = new StringTokenizer(sectionPath).nextToken();
				appendage[appendageSize++] = "</" + closingTag + ">";
			}
		}
		
		appendedArray = new String[sourceArray.length + appendageSize];
		if (ipnr > 0) {
			System.arraycopy(sourceArray, 0, appendedArray, 0, ipnr);
		}
		System.arraycopy(appendage, 0, appendedArray, ipnr, appendageSize);
		if (ipnr < sourceArray.length) {
			System.arraycopy(sourceArray, ipnr, appendedArray, ipnr + appendageSize, sourceArray.length - ipnr);
		}
		return appendedArray;
	}

	protected String[] removeElement(String[] arrayOfLines, int lineOfInterest) {
		String[] clonedArray;
		try {
			if (lineOfInterest >= 0 && lineOfInterest < arrayOfLines.length) {
				// Without any comment string the line is deleted even when commenting out was
				// requested.
				if (!commentInsteadOfDelete || commentArray == null || commentArray.length <= 0) {
					clonedArray = new String[arrayOfLines.length - 1];
					if (lineOfInterest > 0) {
						System.arraycopy(arrayOfLines, 0, clonedArray, 0, lineOfInterest);
					}
					if (lineOfInterest < arrayOfLines.length - 1) {
						System.arraycopy(arrayOfLines, lineOfInterest + 1, clonedArray, lineOfInterest, arrayOfLines.length - lineOfInterest - 1);
					}
				} else {
					clonedArray = (String[]) arrayOfLines.clone();
					//just comment this entry out instead of removing it
					clonedArray[lineOfInterest] = (commentArray[0] + clonedArray[lineOfInterest]);
				}
				return clonedArray;
			}
		} catch (Throwable t) {
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			else if (t instanceof Error)
				throw (Error) t;
		}
		// An index out of range returns the same array, which callers read as no change.
		return arrayOfLines;
	}

	/**
	 * Sets, adds or removes a variable in an array of profile lines.
	 * An existing variable gets its value replaced in the last occurrence;
	 * otherwise a commented-out line may be uncommented (see
	 * setUncommentInsteadOfInsert()) or a new line is inserted at the end of
	 * the section, adding the section when it does not exist.
	 * 
	 * @param strarray is the array you want to work with
	 * @param sectionPath is the section, or null for the variables before the first section
	 * @param varName is the variable name you want to work with
	 * @param varValue is the actual value associated with that variable (null implies "remove var")
	 * 
	 * @return the modified array, or the passed-in array if nothing changed
	 */
	public String[] setProfileString(String[] strarray, String sectionPath, String varName, String newvalue) {
		int locate = -1;
		
		try {
			if (strarray == null) {
				strarray = new String[0];
			}
			
			if (sectionPath != null && sectionPath.trim().length() == 0 || varName == null || varName.trim().length() == 0)
				return strarray;
			
			if (sectionPath != null) {
				sectionPath = sectionPath.trim();
			}
			varName = varName.trim();
			
			if (newvalue == null) {
				// Each pass searches from the top for the first remaining occurrence, so every
				// occurrence goes. When removeElement comments the line out instead, the prefixed
				// name no longer equals varName, which is what ends the loop.
				while ((locate = getProfileLine(strarray, sectionPath, varName, true)) >= 0) {
					strarray = removeElement(strarray, locate);
				}
				return strarray;
			}
			
			// Only the last occurrence is updated; earlier duplicates keep their values.
			locate = getProfileLine(strarray, sectionPath, varName);
			
			//look for a commented-out occurrence to uncomment instead of inserting a new line
			if (locate < 0 && uncommentInsteadOfInsert > 0 && commentArray != null && commentArray.length > 0) {
				int references = strarray.length;
				int comment = -1;
				String unquotedValue = unquote(newvalue);
				int elStart;
				int clen;
				for (int c = 0; c < commentArray.length; c++) {
					for (int s = 0; s < 2; s++) {  //without, then with a space after the comment string
						
						int ipline2 = -1;
						
						// The comment string is joined to the name either directly or after one
						// space; in the second case the pair forms two name tokens. Commented
						// lines are never taken as section lines, so getProfileLinePoz finds them
						// as ordinary variables of the current section.
						String temp = commentArray[c] + (s == 0 ? "" : " ") + varName;
						// Each search starts one line past the previous hit and returns the first
						// match from there. Once ipline2 has been lifted by the array length, the
						// next search starts past the end and finds nothing, which ends the loop
						// for this prefix.
						for (int intx = getProfileLinePoz(strarray, sectionPath, temp, ipline2 + 1, true); intx >= 0; intx = getProfileLinePoz(strarray, sectionPath, temp, ipline2 + 1, true)) {
							ipline2 = intx / MULTIPLIER;
							
							//lines which already hold the value rank above all others
							if (unquote(strarray[ipline2].trim().substring(intx - (ipline2 * MULTIPLIER)).trim()).equals(unquotedValue)) {
								// Adding the array length lifts a line that already holds the new
								// value above every plain line index, so keeping the maximum in
								// locate prefers it. For 10 lines, a matching line 2 becomes 12
								// and beats a non-matching line 7. The length is taken off again
								// before the line is edited.
								ipline2 += references;
							}
							if (ipline2 > locate) {
								locate = ipline2;
								comment = c;
							}
						}
					}
				}
				// Mode 1 accepts only a line that already holds the value, known by its lifted
				// index. Mode 2 takes any hit, and lifted ones have already won the comparison.
				if ((uncommentInsteadOfInsert == 1 && locate >= references) || (uncommentInsteadOfInsert == 2 && locate >= 0)) {
					if (locate >= references) {
						locate -= references;
					}
					// The array is cloned before editing, so the caller's array is untouched and
					// the result differs from it by reference.
					strarray = (String[]) strarray.clone();
					
					// Only the first occurrence of the comment string is cut out of the untrimmed
					// line. Indentation, and a space that followed the comment string, stay in
					// place.
					elStart = strarray[locate].indexOf(commentArray[comment]);
					clen = commentArray[comment].length();
					
					strarray[locate] = strarray[locate].substring(0, elStart) + strarray[locate].substring(elStart + clen);
					
				} else {
					// No acceptable commented line was found, so -1 sends the code on to the
					// normal update or insert path.
					locate = -1;
				}
			}
			
			StringTokenizer st2 = new StringTokenizer(varName);
			int varNameTokens = st2.countTokens();
			String[] varNameCopy = new String[varNameTokens];
			int t = 0;
			while (st2.hasMoreTokens()) {
				varNameCopy[t] = st2.nextToken();
				t++;
			}
			
			int ipvarsize = varNameTokens;
			String[] ipvar = new String[ipvarsize];
			
			if (locate >= 0 && strarray[locate] != null) {
				String origLine = strarray[locate];
				int trailIndx = origLine.length();
				String loudLine = origLine;
				// A trailing \n and then a \r are set aside. The trimmed text then excludes them,
				// and trailIndx marks where the terminator starts so it can be appended after the
				// new value.
				if (trailIndx > 0 && loudLine.charAt(trailIndx - 1) == '\n') {
					--trailIndx;
					loudLine = loudLine.substring(0, trailIndx);
				}
				if (trailIndx > 0 && loudLine.charAt(trailIndx - 1) == '\r') {
					--trailIndx;
					loudLine = loudLine.substring(0, trailIndx);
				}
				String ipline = loudLine.trim();
				
				int offset = -1;
				String exv;
				
				if (delimiter == ' ' || delimiter == '\t') {
					st2 = new StringTokenizer(ipline);
					
					for (int j = 0; j < varNameTokens; j++) {
						if (!st2.hasMoreTokens() || !eqvStrings(
								varNameCopy[j], (exv = st2
								.nextToken()))) {
							break;
						}
						ipvar[j] = exv;
						if (j == varNameTokens - 1) {
							offset = 0;
						}
					}
					if (offset >= 0) {
						for (int j = 0; j < varNameTokens; j++) {
							offset = ipline.indexOf(ipvar[j], offset);
							if (offset < 0) {
								break;
							} else {
								offset += ipvar[j].length();
							}
						}
					}
				} else {
					int offset2 = ipline.indexOf(delimiter);
					
					if (offset2 >= 0) {
						exv = ipline.substring(0, offset2).trim();
						
					} else {
						exv = null;
					}
					
					if (varNameTokens == 1) {
						if (eqvStrings(varName, exv)) {
							offset = offset2 + 1;
						}
						
					} else if (exv != null) {
						
						st2 = new StringTokenizer(exv);
						if (st2.countTokens() == varNameTokens) {
							for (int j = 0; j < varNameTokens; j++) {
								exv = st2.nextToken();
								
								if (!eqvStrings(varNameCopy[j], exv)) {
									break;
								}
								if (j == varNameTokens - 1) {
									
									offset = offset2 + 1;
								}
							}
						}
					}
				}
				if (offset >= 0) {
					String varval = ipline.substring(offset).trim();
					
					// The new value is quoted by the same rule as in addElement before comparing,
					// so an unchanged value is recognised.
					if (!newvalue.trim().equals(newvalue)) {
						newvalue = ("\"" + newvalue + "\"");
					}
					
					if (varval.equals(newvalue)) {
						// Returning the same array is the no-change signal, because the file
						// overload compares references before writing. After an uncomment,
						// strarray is already a clone, so an equal value still counts as a change.
						return strarray; 
					} else {
						
						String wither = ipline.substring(0, offset);
						// Maps the trimmed offset back to the untrimmed line. For "  key = old
						// \r\n", ipline is "key = old", offset 5 and varval "old". wither "key ="
						// is found at 2, giving 7, and "old" is found at 8. The result is "  key =
						// " + newvalue + "\r\n". Trailing blanks after the old value are dropped.
						int foundPercent2 = origLine.indexOf(wither) + (wither.length());
						
						if (varval.length() > 0) {
							foundPercent2 = origLine.indexOf(varval, foundPercent2);
						}
						
						//the original line terminator is kept
						String jumble = origLine.substring(0, foundPercent2)
								+ ((delimiter == ' ' || delimiter == '\t') && varval.length() == 0 && newvalue.length() > 0 ? String.valueOf(delimiter) : "")
								+ newvalue
								+ origLine.substring(foundPercent2
										+ (trailIndx - foundPercent2));
						strarray = (String[]) strarray.clone();
						strarray[locate] = jumble;
						return strarray;
					}
				}
			}
			
			//from here on the variable is inserted
			String lineTemp;
			
			int sectSize = 0;
			String[] sectarr2 = null;
			if (sectionPath != null) {
				st2 = new StringTokenizer(sectionPath);
				sectSize = st2.countTokens();
				sectarr2 = new String[sectSize];
				for (int i = 0; i < sectSize; i++) {
					sectarr2[i] = st2.nextToken();
				}
			}
			
			int offset;
			int ipcount = -1;
			
			int arlen = strarray.length;
			String rule  = null;
			int nestlevel = 0;
			
			boolean start = (sectionPath == null);
			for (int i = 0; i < arlen; i++) {
				if (strarray[i] != null) {
					lineTemp = strarray[i].trim();
					if (lineTemp.length() != 0 && !isLineCommented(lineTemp, true) && ((usesNormalStyleSections() && lineTemp.startsWith("[")) || (usesXmlStyleSections() && lineTemp.startsWith("<")) || (usesStanzaStyleSections() && lineTemp.endsWith(":")))) {
						offset = (usesStanzaStyleSections() ? lineTemp.length() - 1 : lineTemp.indexOf(usesXmlStyleSections() ? '>' : ']'));
						if (offset >= 0) {
							if (sectionPath == null && !usesXmlStyleSections()) {
								//insert before the first section
								return addElement(strarray, sectionPath, varName, newvalue, ipcount, i, start);
							}
							String tag = lineTemp.substring(usesStanzaStyleSections() ? 0 : 1, offset).trim();  //before the ] or >
							if (usesXmlStyleSections()) {
								//only top-level tags name the current section
								if (tag.startsWith("/")) {
									if (nestlevel > 0) {
										nestlevel--;
									}
									if (nestlevel == 0) {
										rule = null;
									}
								} else {
									if (nestlevel == 0) {
										rule = tag;
									}
									nestlevel++;
								}
							}
							else {
								nestlevel = 1;
								rule = tag;
							}
							//remember the section line ending the last matching section
							if (start) {
								ipcount = i;
							}
							if (eqvStrings(sectarr2, rule)) {
								start = true;
							} else {
								start = false;
							}
						}
					}
				}
			}
			
			// If start is still true, the matching section runs to the end of the array; with a
			// null path this means no header exists. The line is then appended without a header.
			strarray = addElement(strarray, sectionPath, varName, newvalue, ipcount, arlen, start);
			return strarray;

		} catch (Throwable t) {
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			else if (t instanceof Error)
				throw (Error) t;
		}
		return null;
	}

	public static String[] readAsciiFile(String filename, boolean silentNull, String encoding) throws IOException {
		if (filename == null)
			return null;
		String[] strarray = null;
		FileInputStream fileStream = null;
		InputStreamReader reader = null;
		BufferedReader iparray = null;
		String temp = null;
		Vector r = new Vector(80, 10);
		int lineTestLen;
		try {
			fileStream = new FileInputStream(filename);
			if (encoding != null && encoding.trim().length() != 0) {
				reader = new InputStreamReader(fileStream, encoding);
			} else {
				reader = new InputStreamReader(fileStream);
			}
			iparray = new BufferedReader(reader);
		} catch (IOException e) {
			try {
				if (iparray != null) {
					iparray.close();
				}
			} catch (IOException ie) {
			}
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException ie) {
			}
			try {
				if (fileStream != null) {
					fileStream.close();
				}
			} catch (IOException ie2) {
			}
			// Only a missing file becomes null when silentNull is set. Other open errors are
			// rethrown after closing whatever was opened.
			if (silentNull && e instanceof FileNotFoundException) {
				return null;
			} else {
				throw e;
			}
		}
		try {
			while ((temp = iparray.readLine()) != null)
			//any trailing \n and then \r are cut, in that order, if present
			{
				if ((lineTestLen = temp.length()) > 0
						&& temp.charAt(lineTestLen - 1) == '\n') {
					if (--lineTestLen == 0) {
						temp = "";
					} else {
						temp = temp.substring(0, lineTestLen);
					}
				}
				if ((lineTestLen = temp.length()) > 0
						&& temp.charAt(lineTestLen - 1) == '\r') {
					if (--lineTestLen == 0) {
						temp = "";
					} else {
						temp = temp.substring(0, lineTestLen);
					}
				}
				r.addElement(temp);
			}
		} catch (IOException o) {
			try {
				if (iparray != null) {
					iparray.close();
				}
			} catch (IOException ie) {
			}
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException ie) {
			}
			try {
				if (fileStream != null) {
					fileStream.close();
				}
			} catch (IOException ie2) {
			}
			throw o;
		}
		try {
			if (iparray != null) {
				iparray.close();
			}
		} catch (IOException ie) {
		}
		try {
			if (reader != null) {
				reader.close();
			}
		} catch (IOException ie) {
		}
		try {
			if (fileStream != null) {
				fileStream.close();
			}
		} catch (IOException ie2) {
		}
		strarray = new String[r.size()];
		r.copyInto(strarray);
		return strarray;
	}

	public String[] readAsciiFile(String fileName, boolean silentNull) throws IOException {
		return readAsciiFile(fileName, silentNull, encoding);
	}

	public static String[] readAsciiFile(String fileName, String encoding) throws IOException {
		return readAsciiFile(fileName, false, encoding);
	}

	public String[] readAsciiFile(String fileName) throws IOException {
		return readAsciiFile(fileName, false, encoding);
	}
	
	public static int writeAsciiFile(String filename, String encoding, String[] fileData, boolean dontAppendLastNewLine) throws IOException {
		if (filename == null || fileData == null)
			return -1;
		int fileDataLength = fileData.length;
		FileOutputStream fileStream = null;
		OutputStreamWriter writer = null;
		BufferedWriter outputArray = null;
		String temp = null;
		try {
			File outFile = new File(filename);
			String parent = outFile.getParent();
			// Missing parent directories are created. If that fails, the error surfaces as the
			// exception from opening the stream.
			if (parent != null) {
				File parentFile = new File(parent);
				if (!parentFile.isDirectory()) {
					parentFile.mkdirs();
				}
			}
			fileStream = new FileOutputStream(outFile);
			if (encoding != null && encoding.trim().length() != 0) {
				writer = new OutputStreamWriter(fileStream, encoding);
			} else {
				writer = new OutputStreamWriter(fileStream);
			}
			outputArray = new BufferedWriter(writer);
			int endLength;
			for (int i = 0; i < fileDataLength; ++i) {
				temp = fileData[i];
				if (temp == null)
					temp = "";
				endLength = temp.length();
				// One trailing \n and then one \r are dropped before newLine() adds the platform
				// separator. A line that kept its terminator after editing is therefore not ended
				// twice.
				if (endLength > 0 && temp.charAt(endLength - 1) == '\n') {
					--endLength;
				}
				if (endLength > 0 && temp.charAt(endLength - 1) == '\r') {
					--endLength;
				}
				outputArray.write(temp, 0, endLength);
				// Only the separator after the final line is left out when dontAppendLastNewLine
				// is set.
				if (i < fileDataLength - 1 || !dontAppendLastNewLine) {
					outputArray.newLine();
				}
			}
			outputArray.flush();

			outputArray.close();
			writer.close();
			fileStream.close();
		} catch (IOException io) {
			try {
				if (outputArray != null) {
					outputArray.close();
				}
			} catch (IOException ie) {
			}
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException ie) {
			}
			try {
				if (fileStream != null) {
					fileStream.close();
				}
			} catch (IOException ie) {
			}
			throw io;
		}
		// Returns the number of lines written; -1 is returned only for null arguments.
		return fileDataLength;
	}

	public static int writeAsciiFile(String filename, String encoding, String[] fileData) throws IOException {
		return writeAsciiFile(filename, encoding, fileData, false);
	}

	public int writeAsciiFile(String filename, String[] fileData, boolean dontAppendLastNewLine) throws IOException {
		return writeAsciiFile(filename, encoding, fileData, dontAppendLastNewLine);
	}

	public int writeAsciiFile(String filename, String[] fileData) throws IOException {
		return writeAsciiFile(filename, encoding, fileData, false);
	}

	public String getProfileString(String filename, String sectionPath, String varName, String defaultRetVal, boolean silentNullIfFileNotExist, String encoding) throws IOException {
		return getProfileString(readAsciiFile(filename, silentNullIfFileNotExist, encoding), sectionPath, varName, defaultRetVal);
	}

	public String getProfileString(String filename, String sectionPath, String varName, String defaultRetVal, boolean silentNullIfFileNotExist) throws IOException {
		return getProfileString(filename, sectionPath, varName, defaultRetVal, silentNullIfFileNotExist, encoding);
	}

	public String getProfileString(String filename, String sectionPath, String varName, String defaultRetVal, String encoding) throws IOException {
		return getProfileString(filename, sectionPath, varName, defaultRetVal, false, encoding);
	}

	public String getProfileString(String filename, String sectionPath, String varName, String defaultRetVal) throws IOException {
		return getProfileString(filename, sectionPath, varName, defaultRetVal, false, encoding);
	}

	public int setProfileString(String filename, String sectionPath, String varName, String newvalue, boolean silentNullIfFileNotExist, String encoding) throws IOException {
		String[] farray = readAsciiFile(filename, silentNullIfFileNotExist, encoding);
		String[] newfarray = setProfileString(farray, sectionPath, varName, newvalue);
		// setProfileString returns the same array when nothing changed. A null farray from a
		// missing file never equals the result, so a write always follows in that case.
		if (newfarray != farray) { //changed, so write it back
			return writeAsciiFile(filename, encoding, newfarray);
		}
		return -1;
	}

	public int setProfileString(String filename, String sectionPath, String varName, String newvalue, boolean silentNullIfFileNotExist) throws IOException {
		return setProfileString(filename, sectionPath, varName, newvalue, silentNullIfFileNotExist, encoding);
	}

	public int setProfileString(String filename, String sectionPath, String varName, String newvalue, String encoding) throws IOException {
		return setProfileString(filename, sectionPath, varName, newvalue, false, encoding);
	}

	public int setProfileString(String filename, String sectionPath, String varName, String newvalue) throws IOException {
		return setProfileString(filename, sectionPath, varName, newvalue, false, encoding);
	}

	public static String parseMif(String[] data) {
		try {
			if (data == null) {
				return null;
			}
			
			String compareBuffer;
			int recall = 0;
			// The method works on a copy, so the caller's lines keep their text.
			data = (String[]) data.clone();
			int datalength = data.length;
			for (int i = 0; i < datalength; ++i) {
				if ((compareBuffer = data[i].trim().toLowerCase())
						.startsWith("start attribute")) {
					// Attribute blocks become numbered XML tags, "<ATTRIBUTE 1>", "<ATTRIBUTE 2>"
					// and so on, so the XML section search can address them.
					data[i] = "<ATTRIBUTE " + (++recall) + ">";
				} else if (compareBuffer.startsWith("end attribute")) {
					data[i] = "</ATTRIBUTE>";
				}
			}
			
			// This constructor sets XML sections and '=', and leaves case sensitivity false, so
			// "VALUE" matches in any case. The path "ATTRIBUTE 1" is matched token by token
			// against the tag.
			ICAProfileParser parser = new ICAProfileParser(true, '=');
			String ret = parser.getProfileString(data, "ATTRIBUTE 1", "VALUE", null);
			
			String message = parser.getProfileString(data, "ATTRIBUTE 2", "VALUE", null);
			if (ret == null || message == null) {
				return null;
			}
			
			// Attribute 1 decides the result. Anything but SUCCESS returns the value of attribute
			// 2, and both results are unquoted; a missing value in either gives null.
			if (unquote(ret).equalsIgnoreCase("SUCCESS")) {
				ret = "SUCCESS";
			} else {
				ret = message;
			}
			message = unquote(ret);
			return message;
		} catch (Throwable t) {
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			else if (t instanceof Error)
				throw (Error) t;
		}
		return null;
	}

	public String parseMif(String fileName) throws IOException {
		return parseMif(readAsciiFile(fileName, true));
	}

	public static String quote(String data) {
		if (data == null) {
			return null;
		}
		// A string already wrapped in a matching pair of double or single quotes is left
		// unchanged. Anything shorter than two characters is always wrapped, so a lone double
		// quote becomes three.
		if (data.length() < 2
				|| ((!(data.startsWith("\"") && data.endsWith("\"")) && !(data.startsWith("'") && data.endsWith("'")))))
			data = ("\"" + data + "\"");
		return data;
	}

	public static String unquote(String data) {
		if (data == null) {
			return null;
		}
		// Only one matching outer pair is removed.
		if (data.length() >= 2
				&& ((data.startsWith("\"") && data.endsWith("\"")) || (data
						.startsWith("'") && data.endsWith("'")))) {
			data = data.substring(1, data.length() - 1);
		}
		return data;
	}

	public String[] setProfileStringWithPreference(String[] strarray, String sectionPath, String varName, String newvalue, int preference, String preferenceRefs[]) {
		if (strarray == null) {
			strarray = new String[0];
		}
		
		if (sectionPath != null && sectionPath.trim().length() == 0 || varName == null || varName.trim().length() == 0)
			return strarray;
		
		if (sectionPath != null) {
			sectionPath = sectionPath.trim();
		}
		varName = varName.trim();
		
		int ipcount = -1;
		if (newvalue != null) {
			int locate = getProfileLine(strarray, sectionPath, varName);
			
			//only a new line is placed by preference, not an uncommented one
			if (locate < 0
					&& (getUncommentInsteadOfInsert() == 0 || setProfileString(strarray, sectionPath, varName, newvalue).length != strarray.length)) {
				if (preference >= 0) {
					// An index beyond the end is ignored, and the normal placement applies.
					if (preference <= strarray.length) {
						ipcount = preference;
					}
				} else if (preference == BEFOREFIRSTREF || preference == AFTERLASTREF) {
					if (preferenceRefs != null) {
						int locate2 = -1;
						for (int i = 0; i < preferenceRefs.length; i++) {
							if (preferenceRefs[i] != null) {
								// Each reference uses its first occurrence for BEFOREFIRSTREF and
								// its last for AFTERLASTREF. Across references, the smallest or
								// largest line wins.
								locate = getProfileLine(strarray, sectionPath, preferenceRefs[i], preference == BEFOREFIRSTREF);
								if (locate >= 0 && (locate2 < 0 || (preference == BEFOREFIRSTREF && locate < locate2) || (preference == AFTERLASTREF && locate > locate2))) {
									locate2 = locate;
								}
							}
						}
						if (locate2 >= 0) {
							ipcount = (preference == BEFOREFIRSTREF ? locate2 : locate2 + 1);
						}
					}
				}
			}
		}
		// This branch also covers a null value, an existing variable or no usable preference, all
		// of which setProfileString handles.
		if (ipcount < 0) {
			return setProfileString(strarray, sectionPath, varName, newvalue);
		}
		// The index is used as is and no section header is added. The value is quoted by the same
		// rule as in addElement.
		String newLine = varName + delimiter + (newvalue.trim().equals(newvalue) ? newvalue : ("\"" + newvalue + "\""));
		
		String[] newarray = new String[strarray.length + 1];
		if (ipcount > 0) {
			System.arraycopy(strarray, 0, newarray, 0, ipcount);
		}
		newarray[ipcount] = newLine;
		if (ipcount < strarray.length) {
			System.arraycopy(strarray, ipcount, newarray, ipcount + 1, strarray.length - ipcount);
		}
		strarray = newarray;
		return strarray;
	}

	public String[] setProfileStringWithPreference(String[] array, String sectionpath, String varname, String newvalue, int preference, String prefrencekeys) {
		return setProfileStringWithPreference(array, sectionpath, varname, newvalue, preference, new String[]{prefrencekeys});
	}

	/**
	 * Null entries and duplicates are removed from the given Vector itself, and the remainder is
	 * copied out.
	 */
	public static String[] vectToStringArrayRemoveDuplicates(Vector entries, boolean caseSensitive) {
		if (entries == null) {
			return null;
		}
		int vsize = entries.size();
		String temp = null;
		int j;
		for (int i = 0; i < vsize; i++) {
			temp = (String) entries.elementAt(i);
			
			if (temp != null) {
				if (!caseSensitive) {  //the earlier entry takes the later spelling
					j = 0;
					for (; j < i; j++) {
						if (temp.equalsIgnoreCase((String) entries
								.elementAt(j))) {
							// The first position keeps the last spelling: "Key", "a", "KEY" gives
							// "KEY", "a".
							entries.setElementAt(temp, j);
							break;
						}
					}
				} else {
					j = 0;
					for (; j < i; j++) {
						if (temp.equals((String) entries.elementAt(j))) {
							break;
						}
					}
				}
				if (j >= i) {
					continue;
				}
			}
			//null entries and duplicates are removed
			entries.remove(i);
			// Steps back so the element moved into slot i is examined.
			i--;
			vsize--;
		}
		String[] ret = new String[vsize];
		for (int i = 0; i < vsize; i++) {
			ret[i] = (String) entries.elementAt(i);
		}
		return ret;
	}

	/**
	 * Returns the variable names in the given section (or before the first
	 * section if null), with runs of whitespace reduced to single spaces and
	 * duplicates removed.
	 */
	public String[] getKeyList(String[] in_array, String in_section) {
		if (in_array == null || (in_section != null && in_section.trim().length() == 0)) {
			return null;
		}
		if (in_section != null) {
			in_section = in_section.trim();
		}
		
		int offset;
		
		int arlen = in_array.length;
		String rule  = null;
		int nestlevel = 0;
		
		boolean foundSection = (in_section == null);
		
		String[] sectarr2 = null;
		if (in_section != null) {
			StringTokenizer st = new StringTokenizer(in_section);
			int sectSize = st.countTokens();
			sectarr2 = new String[sectSize];
			for (int i = 0; i < sectSize; i++) {
				sectarr2[i] = st.nextToken();
			}
		}
		
		String lineTemp;
		// With a section path, the vector exists only once a matching header is seen, so a missing
		// section yields null rather than an empty array.
		Vector v = (in_section == null ? new Vector() : null);
		for (int i = 0; i < arlen; i++) {
			if (in_array[i] != null) {
				lineTemp = in_array[i].trim();
				if (lineTemp.length() != 0) {
					if (!isLineCommented(lineTemp, true) && ((usesNormalStyleSections() && lineTemp.startsWith("[")) || (usesXmlStyleSections() && lineTemp.startsWith("<")) || (usesStanzaStyleSections() && lineTemp.endsWith(":")))) {
						offset = (usesStanzaStyleSections() ? lineTemp.length() - 1 : lineTemp.indexOf(usesXmlStyleSections() ? '>' : ']'));
						if (offset >= 0) {
							if (in_section == null && !usesXmlStyleSections()) {
								//the variables before the first section end here
								return vectToStringArrayRemoveDuplicates(v, caseSensitive);
							}
							String tag = lineTemp.substring(usesStanzaStyleSections() ? 0 : 1, offset).trim();  //before the ] or >
							if (usesXmlStyleSections()) {
								//only top-level tags name the current section
								if (tag.startsWith("/")) {
									if (nestlevel > 0) {
										nestlevel--;
									}
									if (nestlevel == 0) {
										rule = null;
									}
								} else {
									if (nestlevel == 0) {
										rule = tag;
									}
									nestlevel++;
								}
							}
							else {
								nestlevel = 1;
								rule = tag;
							}
							// Keys from every matching section are gathered into the same list.
							if (eqvStrings(sectarr2, rule)) {
								foundSection = true;
								if (v == null) {
									v = new Vector();
								}
								
							} else {
								foundSection = false;
							}
						}
					} else if (foundSection) {
						lineTemp = lineTemp.trim();
						// Lines without the delimiter are not keys. With a space delimiter the key
						// is the text before the first space.
						int k = lineTemp.indexOf(delimiter);
						if (k >= 0) {
							String temp = lineTemp.substring(0, k).trim().replace('\t', ' ');
							if (temp.indexOf(' ') >= 0) {
								int tl = temp.length();
								while (true) {
									// The replacement repeats until the length stops changing, so
									// any run of spaces ends as one; tabs were turned into spaces
									// first.
									temp = ICAStringUtils.globalReplace(temp, "  ", " ");
									if (temp.length() == tl) {
										break;
									} else {
										tl = temp.length();
									}
								}
							}
							v.add(temp);
						}
					}
				}
			}
		}

		return vectToStringArrayRemoveDuplicates(v, caseSensitive);
	}


}
