package com.ibm.itcins.ica1.utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

/**
 *
 * <p>An alternative for ListResourceBundle.</p>
 * <p>From default Java implementation, only getString() method will automatically check parent's resource (if any).
 * This implementation will also check parent's resources if getInt(), getBoolean(), getObject() or
 * getStringArray() are called and current bundle does not have them defined, or getKeys() is called.</p>
 * <p>Also, as an extra feature, some methods are added: getString() and getStringArray() (with a defualt
 * return value in case the key does not exist), getBoolean(), getInt() and getObject() (with a default
 * return value in case the key does not exist).</p>
 * <p>There is a new static methods added: substParams(), which replaces in given message document
 * various constructions similar with MessageFormat.format().</p>
 *
 */
public abstract class ConstResourceBundle extends ResourceBundle {

    //constructors
    /** Construct default ConstResourceBundle object. */
    public ConstResourceBundle() { lookup = null; }

    //non-static methods

    public final Object handleGetObject(String key) {
        // The table is built lazily on first lookup and then shared by every instance of the same
        // concrete class.
        if (lookup == null) loadLookup();
        return lookup.get(key);
    }

    /**
     * With a parent, this bundle's keys come first, then the parent's keys. Keys that are also
     * defined here are skipped, so each key appears once.
     */
    public Enumeration getKeys() {
        if (lookup == null) loadLookup();
        Enumeration ret = null;
        if (parent != null) {
             ret=
                new Enumeration() {
                    // temp holds the key to hand out next. Null means not yet fetched or
                    // exhausted, which works because a Hashtable never holds a null key.
                    Object temp = null;
                    Enumeration myKeys = lookup.keys();
                    Enumeration parentKeys = parent.getKeys();
                    public boolean hasMoreElements() {
                        if (temp == null) advance();
                        return temp != null; }
                    public Object nextElement() {
                        if (!hasMoreElements()) throw new NoSuchElementException();
                        Object ret = temp;
                        temp = null;
                        return ret; }
                    private void advance() {
                        if (myKeys.hasMoreElements())
                            temp = myKeys.nextElement();
                        else {
                            temp = null;
                            while(temp == null && parentKeys.hasMoreElements()) {
                                temp = parentKeys.nextElement();
                                // A parent key that this bundle also defines is dropped, because
                                // this bundle's value shadows it.
                                if (lookup.containsKey(temp)) temp = null; }}}};
        } else {
             ret = lookup.keys(); }
        return ret;
    }

    /** Subclasses can override getContents() method,
     *  and return their one contents array.
     *  An element int the array can be a [String, Object] array, and its elements will be
     *  used by the lookup Hashtable.
     *  These elements will be cached.
     */
    private synchronized void loadLookup() {
        // Checked again under the instance lock, so one instance never installs its table twice.
        if (lookup == null) {
            boolean isNew = true;
            // The cache is keyed by class name, so getContents normally runs once per subclass,
            // not once per instance.
            Hashtable lookup = (Hashtable)cache.get(getClass().getName());
            if (lookup == null) {
                Object[][] contents = getContents();
                Hashtable temphash = new Hashtable(contents.length);
                // Each row is {key, value}. For a duplicate key the later row wins. A null key or
                // value makes Hashtable.put throw NullPointerException.
                for (int i = 0; i < contents.length; i++) temphash.put(contents[i][0], contents[i][1]);
                synchronized (cache) {
                    // Re-checked under the cache lock. If another instance stored a table
                    // meanwhile, that one is used and temphash is discarded, so all instances
                    // share the same table.
                    lookup = (Hashtable)cache.get(getClass().getName());
                    if (lookup == null) {
                        lookup = temphash; 
                        cache.put(getClass().getName(), temphash);
                        isNew = false; }}}
            this.lookup = lookup; }}

    protected abstract Object[][] getContents();

    /**
     * The default is used only when no bundle in the parent chain has the key. A value that is not
     * a String still throws ClassCastException.
     */
    public String getString(String key, String defaultValue) {
        String ret;
        try { ret = super.getString(key); }
        catch( MissingResourceException e ) { ret = defaultValue; }
        return ret; }

    public String[] getStringArray(String key, String[] defaultValue) {
        String[] ret;
        try { ret = super.getStringArray(key); }
        catch( MissingResourceException e ) { ret = defaultValue; }
        return ret; }

    /**
     * A String value is parsed, and bad text throws NumberFormatException. A Number is truncated
     * by intValue, so 3.9 gives 3. Any other type throws ClassCastException. A missing key throws
     * MissingResourceException.
     */
    public int getInt(String key) {
        Object ea = super.getObject(key);
        return ea instanceof String ? Integer.parseInt((String)ea) : ((Number)ea).intValue(); }

    /**
     * Only a missing key falls back to defaultValue. A malformed value still throws.
     */
    public int getInt(String key, int defaultValue) {
        int ret;
        try { ret = getInt(key); }
        catch( MissingResourceException e ) { ret = defaultValue; }
        return ret; }
    
    public boolean getBoolean(String key) {
        Object ea = super.getObject(key);
        if (ea instanceof String) {
            String easr = (String) ea;
            // Recognized words are case-insensitive. Other text falls through to the Boolean cast
            // and throws ClassCastException.
            if (easr.equalsIgnoreCase("true") || easr.equalsIgnoreCase("yes") || easr.equalsIgnoreCase("t") ||
                easr.equalsIgnoreCase("y") || easr.equalsIgnoreCase("1")) {
                return true; }
            if (easr.equalsIgnoreCase("false") || easr.equalsIgnoreCase("no") || easr.equalsIgnoreCase("f") ||
                easr.equalsIgnoreCase("n") || easr.equalsIgnoreCase("0")) {
                return false; }}
        return ((Boolean) ea).booleanValue(); }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean ret;
        try { ret = getBoolean(key); }
        catch( MissingResourceException e ) { ret = defaultValue; }
        return ret; }

    public Object getObject(String key, Object defaultValue) {
        Object ret;
        try { ret = super.getObject(key); }
        catch( MissingResourceException e ) { ret = defaultValue; }
        return ret; }

    //members
    private static Hashtable cache = new Hashtable();
    private Hashtable lookup = null;

    //static methods

    /** In _doc, replace parameters in the form of:
     *      {0} .. {9}, {{}, {}}
     *  with the values in _params.
     */
    public static String substParams(String _doc, String[] _params) {
        // Entries 0..9 map to _params by index. The last two produce a literal brace, unless
        // _params holds more than 10 or 11 entries.
        String[] atitems = new String[] { "{0}", "{1}", "{2}", "{3}", "{4}", "{5}", "{6}", "{7}", "{8}", "{9}", "{{}", "{}}" };
        // Check if nothing to do
        if (_doc == null) return null;
        // Search "{" for the first occurrence
        int idx = _doc.indexOf("{");
        // Text without '{' is returned as the same instance.
        if (idx < 0) return _doc;
        // Construct a new string from the scratch
        String ret = _doc;
        // Every placeholder is three characters, so scanning stops when fewer than three remain
        // from idx.
        for( ; idx >= 0 && idx <= ret.length()-3;
                idx = ret.indexOf("{", idx) ) {
            for( int i = 0; i < atitems.length; i++ )
                if( ret.substring(idx, idx + 3).equals(atitems[i]) ) {
                    // A numbered placeholder without a matching param is removed. Example:
                    // substParams("a{0}b{{}", {"X"}) gives "aXb{".
                    String paramToWrite = (i < _params.length ? _params[i] : (i < 10 ? null : atitems[i].substring(1,2)));
                    if( paramToWrite == null ) paramToWrite="";
                    ret = ret.substring(0,idx) + paramToWrite + ret.substring(idx+3);
                    // This moves idx past the inserted text so it is never scanned again. The -1
                    // offsets the idx++ below, so with an empty param idx lands on the character
                    // after the removed placeholder.
                    idx += paramToWrite.length() - 1;
                    break; }
            idx++;
            if (idx >= ret.length()) return ret; }
        return ret; }
}
