/*
 * Provides static helpers for strings, string arrays and file paths, plus operating-system checks
 * based on the os.name and os.version properties. The checks choose path separators and quoting,
 * and the path helpers use them when joining a directory to a file name. A shared search-directory
 * list is set through a cloning setter and read by getLocalizedFileName and getSearchedFilePath.
 * When no directory list is set, or every entry is null, those lookups resolve relative names only
 * against the working directory. The localized lookup tries each combination of build suffix,
 * locale tag and directory, and returns the first file that exists.
 */
package com.ibm.itcins.ica1.utils;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class ICAStringUtils
{
    /**
     * Returns a copy, so a caller editing the returned array cannot change the list that the file
     * lookups read.
     */
    public static String[] getSearchDirectories()
    {
        return searchDirectories != null ? (String[]) searchDirectories.clone() : null;
    }

    /**
     * Stores a copy of the given array; null clears the list, and the lookups then use only the
     * bare file name.
     */
    public static void setSearchDirectories(String as[])
    {
        searchDirectories = as != null ? (String[]) as.clone() : null;
    }

    /**
     * Shared, mutable static state read by getLocalizedFileName and getSearchedFilePath; null
     * entries in it are skipped by both.
     */
    protected static String searchDirectories[] = null;

    // ************************************************************************************************************//
    // Operating System
    // *************************************************************************************************************//
    public static boolean isWindows()
    {
        // The empty default keeps the check from failing when os.name is unset; upper-casing makes
        // the prefix test case-insensitive.
        String s = System.getProperty("os.name", "").toUpperCase();
        return s.startsWith("WINDOWS");
    } // isWindows

    public static boolean isWindows2K()
    {
        String s = System.getProperty("os.name", "").toUpperCase();
        // An NT name with any 5.x version, including 5.2, is treated as Windows 2000 here, so
        // isWindows2000 must exclude the 2003 case separately.
        if (s.startsWith("WINDOWS NT") && System.getProperty("os.version", "").startsWith("5"))
            s = "WINDOWS 2000";
        return s.startsWith("WINDOWS 2000") || s.startsWith("WINDOWS 2003");
    } // isWindows2K

    public static boolean isWindowsXP()
    {
        String s = System.getProperty("os.name", "").toUpperCase().trim();
        return s.startsWith("WINDOWS XP");
    } // isWindowsXP

    public static boolean isWindows2003()
    {
        String s = System.getProperty("os.name", "").toUpperCase();
        String s1 = System.getProperty("os.version", "");
        // Version 5.2 (or the 5.02 spelling) reported under an NT or 2000 name is mapped to 2003.
        if ((s.startsWith("WINDOWS NT") || s.startsWith("WINDOWS 2000"))
                && (s1.startsWith("5.2") || s1.startsWith("5.02")))
            s = "WINDOWS 2003";
        return s.startsWith("WINDOWS 2003");
    } // isWindows2003

    public static boolean isWindows2000()
    {
        // Needed because isWindows2K also returns true for 2003 names and for NT 5.2.
        return isWindows2K() && !isWindows2003();
    } // isWindows2000

    public static boolean isUnix()
    {
        // Any system whose name does not start with WINDOWS counts as Unix, including unknown or
        // missing os.name values.
        return !isWindows();
    } // isUnix

    // ************************************************************************************************************//

    // Trimming
    // *************************************************************************************************************//
    public static String ltrim(String s)
    {
        if (s == null)
            return null;
        // Uses Character.isWhitespace, which differs from String.trim used by trim: trim strips
        // every char up to the space character, including control chars that are not whitespace.
        int l = s.length();
        for (int i = 0; i < l; i++)
            if (!Character.isWhitespace(s.charAt(i)))
                return s.substring(i);
        // Reached only when every character is whitespace, including the empty input.
        return "";
    } // ltrim

    public static String rtrim(String s)
    {
        if (s == null)
            return null;
        for (int i = s.length() - 1; i >= 0; i--)
            if (!Character.isWhitespace(s.charAt(i)))
                return s.substring(0, i + 1);
        // Reached only when the string is empty or entirely whitespace.
        return "";
    } // rtrim

    public static String trim(String s)
    {
        if (s == null)
            return null;
        else
            return s.trim();
    } // trim

    // ************************************************************************************************************//

    // Conversion
    // *************************************************************************************************************//
    public static String globalReplace(String s, String s1, String s2, int i, int j) // i:ifrom,
                                                                                     // j:ito
    {
        // Replaces every occurrence of s1 that lies wholly inside the range from i (inclusive) to
        // j (exclusive); a negative i becomes 0 and a negative or too large j becomes the length.
        if (s == null)
            return null;
        if (i < 0)
            i = 0;
        int k = s.length();
        if (j < 0 || j > k)
            j = k;
        // An empty pattern would match at every position forever, so it returns the input
        // unchanged.
        if (i >= j || s1 == null || s1.length() == 0)
            return s;
        // A null replacement deletes the matches.
        if (s2 == null)
            s2 = "";
        int l = s1.length();
        int i1 = s2.length();
        int pos = i;
        do
        {
            int j1 = s.indexOf(s1, pos);
            // A match that runs past the end of the range stops the loop, so a match straddling j
            // is left untouched.
            if (j1 < 0 || j1 + l > j)
                break;
            s = s.substring(0, j1) + s2 + s.substring(j1 + l);
            // The end bound moves by the change in length so it still marks the same place in the
            // edited text.
            j += i1 - l;
            // Resumes after the inserted text, so a replacement that contains s1 is not matched
            // again; e.g. "a.b.c" with "." to "--" gives j=6, pos=3, then j=7, pos=6, result
            // "a--b--c".
            pos = j1 + i1;
        } while (pos < j);
        return s;
    } // globalReplace

    public static String globalReplace(String s, String s1, String s2, int i)
    {
        return globalReplace(s, s1, s2, i, -1);
    } // globalReplace

    public static String globalReplace(String s, String s1, String s2)
    {
        return globalReplace(s, s1, s2, 0, -1);
    } // globalReplace

    public static String replaceDblBSlash(String s)
    {
        // The Java literals are two backslashes and one backslash, so each doubled backslash
        // collapses to a single one.
        return globalReplace(s, "\\\\", "\\", 0, -1);
    } // replaceDblBSlash

    public static String replaceBSlash(String s)
    {
        if (s == null)
            return null;
        else
            return s.replace('\\', '/');
    } // replaceBSlash

    public static String goodSlashesWindows(String s)
    {
        return globalReplace(s, "/", "\\");
    } // goodSlashesWindows

    public static String goodSlashesUnix(String s)
    {
        return globalReplace(s, "\\", "/");
    } // goodSlashesUnix

    public static String goodSlashes(String s)
    {
        if (s == null)
            return null;
        if (isWindows())
            return goodSlashesWindows(s);
        else
            return goodSlashesUnix(s);
    } // goodSlashes

    /**
     * Drops one trailing slash, except when the path is a root: a root's absolute form has no
     * parent, so "/" or "C:\" keep the slash while "/tmp/" becomes "/tmp".
     */
    public static String removeLastSlash(String s)
    {
        if (s == null)
            return null;
        if (s.endsWith("\\") || s.endsWith("/"))
            {
                // Resolving against the working directory lets a relative path like "dir/" find a
                // parent too.
                File file = new File(s);
                File file1 = new File(file.getAbsolutePath());
                String s1 = file1.getParent();
                if (s1 != null && !s1.equals(file1.getPath()))
                    s = s.substring(0, s.length() - 1);
            }
        return s;
    } // removeLastSlash

    /**
     * Climbs the absolute path with getParent until no parent remains, then drops a trailing slash
     * from that root: "C:\dir\f" gives "C:" on Windows, and "/a/b" gives "" on Unix.
     */
    public static String getDrive(String s)
    {
        if (s == null)
            return null;
        File file = new File(s);
        File file1 = new File(file.getAbsolutePath());
        String s1 = file1.getPath();
        do
            {
                String s2 = (new File(s1)).getParent();
                if (s2 != null && s2.length() > 0 && !s2.equals(s1))
                    s1 = s2;
                else
                    {
                        if (s1.endsWith("\\") || s1.endsWith("/"))
                            s1 = s1.substring(0, s1.length() - 1);
                        return s1;
                    }
            }
        while (true);
    } // getDrive

    /**
     * Removes every double quote anywhere in the string, not only the surrounding pair.
     */
    public static String removeQuoteChars(String s)
    {
        return globalReplace(s, "\"", "", 0, -1);
    } // removeQuoteChars

    public static String quote(String s)
    {
        if (s == null)
            return null;
        // A lone quote character has length 1, so it is wrapped as well, giving three quotes.
        if (s.length() < 2 || !s.startsWith("\"") || !s.endsWith("\""))
            s = "\"" + s + "\"";
        return s;
    } // quote

    public static String unquote(String s)
    {
        if (s == null)
            return null;
        int i = s.length();
        if (i >= 2 && s.startsWith("\"") && s.endsWith("\""))
            s = s.substring(1, i - 1);
        return s;
    } // unquote

    /**
     * First removes all quotes, then quotes again only if a space or tab remains; e.g. my
     * "file".txt becomes "my file.txt", while a"b" becomes ab.
     */
    public static String quoteOrUnquote(String s)
    {
        if (s == null)
            return null;
        String s1 = removeQuoteChars(s);
        if (s1.indexOf(' ') < 0 && s1.indexOf('\t') < 0)
            return s1;
        else
            return quote(s1);
    } // quoteOrUnquote

    public static String quoteOrUnquoteOnlyOnW32(String s)
    {
        if (s == null)
            return null;
        // On non-Windows systems the string is returned untouched, quotes included.
        if (isUnix())
            return s;
        String s1 = removeQuoteChars(s);
        if (s1.indexOf(' ') < 0 && s1.indexOf('\t') < 0)
            return s1;
        else
            return quote(s1);
    } // quoteOrUnquoteOnlyOnW32

    /**
     * Joins elements with separator s, writing null elements as "null"; a null array gives "" and
     * a null separator becomes a space.
     */
    public static String arrayToString(Object aobj[], String s)
    {
        int count = 0;
        if (aobj != null)
            count = aobj.length;
        if (s == null)
            s = " ";
        String s1 = "";
        for (int index = 0; index < count; index++)
            s1 = s1 + (s1.length() > 0 ? s : "")
                    + (aobj[index] == null ? "null" : aobj[index].toString());
        return s1;
    } // arrayToString

    public static String arrayToString(Object aobj[])
    {
        return arrayToString(aobj, " ");
    } // arrayToString

    //
    // Locate a string
    // ============================================
    // aWantEqual: whole-string comparison (case-insensitive if aIgnoreCase),
    // otherwise aRetStr selects: 1 starts with, 2 ends with, other contains
    // aTrim: trim both strings before comparing
    //
    // RETURN index of this element in the array
    // or -1 not found
    //
    public static int locateString(String aStr, String aArray[], int aPos, int aCount, boolean aIgnoreCase, boolean aWantEqual, boolean aTrim, int aRetStr)
    {
        // aCount acts as an exclusive end index, counted from the start of the array and not from
        // aPos; a negative value or one past the length means the array end.
        if (aArray == null)
            return -1;
        int len = aArray.length;
        if (aPos < 0)
            aPos = 0;
        if (aCount < 0)
            aCount = len;
        if (aCount > len)
            aCount = len;
        // A null search string finds the first null element in the range.
        if (aStr == null)
            {
                for (int i = aPos; i < aCount; i++)
                    if (aArray[i] == null)
                        return i;

            }
        else
            {
                if (aTrim)
                    aStr = aStr.trim();
                // Upper-casing is needed only for the prefix, suffix and substring modes;
                // whole-string mode uses equalsIgnoreCase instead.
                if (aIgnoreCase && !aWantEqual)
                    aStr = aStr.toUpperCase();
                for (int j = aPos; j < aCount; j++)
                    {
                        String s2 = null;
                        s2 = aArray[j];
                        // Null elements cannot match a non-null search string.
                        if (s2 == null)
                            continue;
                        if (aTrim)
                            s2 = s2.trim();
                        if (aIgnoreCase && !aWantEqual)
                            s2 = s2.toUpperCase();
                        boolean bAddr = false;
                        if (aWantEqual)
                            if (aIgnoreCase)
                                bAddr = s2.equalsIgnoreCase(aStr);
                            else
                                bAddr = s2.equals(aStr);
                        else
                            switch (aRetStr)
                            {
                                case 1:
                                    bAddr = s2.startsWith(aStr);
                                    break;

                                case 2:
                                    bAddr = s2.endsWith(aStr);
                                    break;

                                default:
                                    bAddr = s2.indexOf(aStr) >= 0;
                                    break;
                            }
                        if (bAddr)
                            return j;
                    }

            }
        return -1;
    } // locateString

    public static int locateString(String s, String as[])
    {
        // Exact, case-sensitive, untrimmed match over the whole array.
        return locateString(s, as, 0, -1, false, true, false, 0);
    } // locateString

    public static String getLocalizedFileName(String s, Locale locale, String suffixIn)
    {
        String ss[] = null;
        int numsdirs = 0;

        // An absolute name, or an empty or unset directory list, is tried only as given, through a
        // single empty prefix.
        if (searchDirectories == null || searchDirectories.length == 0 || (new File(s)).isAbsolute()) {
            ss = new String[] { "" };
            numsdirs = 1;
        } else {
            // Sized for every entry, but only non-null entries are stored, and numsdirs counts
            // those.
            ss = new String[searchDirectories.length];
            for (int i = 0; i < searchDirectories.length; i++) {
                String s1 = searchDirectories[i];
                if (s1 == null)
                    continue;
                s1 = s1.trim();
                // Adds the platform separator, since goodSlashes("/") becomes a backslash on
                // Windows, unless the entry is empty or already ends in a slash.
                if (!(s1.length() == 0 || s1.endsWith("/") || s1.endsWith("\\")))
                    s1 = s1 + goodSlashes("/");
                ss[numsdirs++] = s1;
            }

            if (numsdirs == 0) {
                ss = new String[] { "" };
                numsdirs = 1;
            }
        }
        String suffix = (suffixIn == null) ? "" : suffixIn;
        String s3 = "";
        int j = s.lastIndexOf('.');
        // A dot followed later by a slash belongs to a directory name, not to an extension, so the
        // whole name is treated as having none.
        if (s.indexOf("/", j + 1) >= 0 || s.indexOf("\\", j + 1) >= 0)
            j = -1;
        String s4;
        if (j >= 0) {
            s4 = s.substring(0, j);
            s3 = s.substring(j);
        } else {
            s4 = s;
        }
        // The suffix goes between the base name and the extension, before the locale tag.
        s4 = s4 + suffix;
        Locale locales[] = null;
        // The requested locale is tried first and the default locale after it; when both are equal
        // only one pass is made.
        if (locale != null && !locale.toString().equals(Locale.getDefault().toString()))
        {
            locales = new Locale[2];
            locales[0] = locale;
            locales[1] = Locale.getDefault();
        } else {
            locales = new Locale[1];
            locales[0] = Locale.getDefault();
        }
        // At most two locales with three tags each, plus the untagged entry, gives the seven
        // slots.
        String as2[] = new String[7];
        int l = 0;
        for (int i1 = 0; i1 < locales.length; i1++)
        {
            String s6 = locales[i1].getLanguage();
            String s7 = locales[i1].getCountry();
            String s8 = locales[i1].getVariant();
            String as3[] = new String[3];
            int j1 = 0;
            // Tags go from most to least specific: language_country_variant, language_country,
            // then language alone; country or variant are used only with a language.
            if (s6 != null && s6.length() > 0 && s7 != null && s7.length() > 0 && s8 != null && s8.length() > 0)
                as3[j1++] = "_" + s6 + "_" + s7 + "_" + s8;
            if (s6 != null && s6.length() > 0 && s7 != null && s7.length() > 0)
                as3[j1++] = "_" + s6 + "_" + s7;
            if (s6 != null && s6.length() > 0)
                as3[j1++] = "_" + s6;
            for (int i2 = 0; i2 < j1; i2++)
            {
                int k2 = 0;
                // Skips tags already listed, so a language shared by both locales is tried only
                // once.
                for (; k2 < l && !as3[i2].equals(as2[k2]); k2++);
                if (k2 >= l)
                    as2[l++] = as3[i2];
            }

        }

        // The untagged name is the last fallback.
        as2[l++] = "";
        // For each tag, every directory is tried before the next tag; e.g. "res/msg.txt", suffix
        // W32, locales fr_FR then en_US tries res/msgW32_fr_FR.txt, res/msgW32_fr.txt,
        // res/msgW32_en_US.txt, res/msgW32_en.txt, then res/msgW32.txt.
        for (int k1 = 0; k1 < l; k1++)
            for (int j2 = 0; j2 < numsdirs; j2++)
            {
                String s5 = ss[j2] + s4 + as2[k1] + s3;

                if ((new File(s5)).exists())
                    return s5;
            }

        // Null means no candidate file exists.
        return null;
    } // getLocalizedFileName

    public static String getLocalizedFileName(String fileIn, Locale locale)
    {
        // Holds up to eight distinct suffixes, including the added WIN entry and the empty suffix.
        String[] farrSuffix = new String[8];
        String[] BldUtilPrefixes = null;
        String s2 = null;

        try
        {
            BldUtilPrefixes = BldUtil.getSearchPrefixes();
        }
        catch (Exception e1)
        {
            BldUtilPrefixes = new String[1];
            BldUtilPrefixes[0] = BldUtil.getPrefix();
        }

        int j = 0; /* num of suffixes */
        for (int i = 0; i < BldUtilPrefixes.length; i++)
        { /* for each prefix, insert it in suffix list (no duplicate), plus WIN for W32 */
            s2 = BldUtilPrefixes[i];
            j = insertSuffix(s2, farrSuffix, j);
            // A W32 prefix is followed by a WIN suffix, so files named either way are found.
            if (s2.equals("W32"))
            {
                s2 = "WIN";
                j = insertSuffix(s2, farrSuffix, j);
            }
        }
        // The empty suffix comes last, so a plain localized file is the final fallback.
        j = insertSuffix("", farrSuffix, j);
        String filfound = null;
        /* first try the file with corresponding extended suffix */
        for (int i = 0; i < j; i++)
        { /* for each suffix */
            filfound = getLocalizedFileName(fileIn, locale, farrSuffix[i]);
            if (filfound == null || filfound.length() <= 0)
                continue;
            return filfound;
        }

        return null;
    }

    /**
     * Appends s at index k unless it already appears among the first k entries, and returns the
     * new count; the caller's array must have room for one more entry.
     */
    private static int insertSuffix(String s, String as[], int k)
    {
        for (int i = 0; i < k; i++)
            if (s.equals(as[i]))
                return k;

        as[k] = s;
        return k + 1;
    } // insertSuffix

    /**
     * Returns the first directory-joined path that exists; an absolute name is returned as is,
     * without any existence check.
     */
    public static String getSearchedFilePath(String fileIn, String as[])
    {
        if (as == null)
            as = searchDirectories;
        if ((new File(fileIn)).isAbsolute())
            return fileIn;
        String ficFound = null;
        if (as != null)
            for (int i = 0; i < as.length; i++)
            {
                String dirName = as[i];
                if (dirName != null)
                {
                    dirName = dirName.trim();
                    if (dirName.length() != 0 && !dirName.endsWith("/") && !dirName.endsWith("\\"))
                        dirName = dirName + goodSlashes("/");
                    ficFound = dirName + fileIn;
                    if ((new File(ficFound)).exists())
                        return ficFound;
                }
            }

        // If nothing exists, this is the last candidate built, which may not exist, or null when
        // no directory entry was usable.
        return ficFound;
    } // getSearchedFilePath

    public static String getSearchedFilePath(String fileIn)
    {
        return getSearchedFilePath(fileIn, null);
    } // getSearchedFilePath

    // ============================================
    // make length equal to aLength
    // ============================================

    public static String[] changeStringArrayLength(String[] sArray, int aLength, String aInitString)
    {
        // Returns the same array when the length is negative or already equal; otherwise it
        // returns a new array, cut short or padded with aInitString.
        if (sArray == null)
            return null;
        int lengthOfsArray = sArray.length;

        int newLength = aLength;

        if (newLength < 0 || newLength == lengthOfsArray)
            return sArray;
        String[] Res = new String[newLength];
        if (newLength < lengthOfsArray)
            System.arraycopy(sArray, 0, Res, 0, newLength);
        else
            {
                System.arraycopy(sArray, 0, Res, 0, lengthOfsArray);
                for (int i = lengthOfsArray; i < newLength; i++)
                    Res[i] = aInitString;

            }

        return Res;

    }

    public static String[] changeStringArrayLength(String[] sArray, int aLength)
    {
        return changeStringArrayLength(sArray, aLength, "");
    }

	public static String[] truncateStringArray(String[] sArray, int aLength) {
		if (sArray == null)
			return null;
		// Never lengthens: a length that is negative or not shorter than the array returns the
		// same array.
		if (aLength < 0 || aLength >= sArray.length)
			return sArray;
		String[] Res = new String[aLength];
		System.arraycopy(sArray, 0, Res, 0, aLength);
		return Res;
	}
    public static Object[] changeObjectArrayLength(Object[] oArray, int aLength, Object aInitObject)
    {
        if (oArray == null)
            return null;
        int lengthOfoArray = oArray.length;

        int newLength = aLength;

        // Same rules as changeStringArrayLength, with padding set to aInitObject.
        if (newLength < 0 || newLength == lengthOfoArray)
            return oArray;
        Object[] Res = new Object[newLength];
        if (newLength < lengthOfoArray)
            System.arraycopy(oArray, 0, Res, 0, newLength);
        else
            {
                System.arraycopy(oArray, 0, Res, 0, lengthOfoArray);
                for (int i = lengthOfoArray; i < newLength; i++)
                    Res[i] = aInitObject;

            }

        return Res;

    }

	public static Object[] changeObjectArrayLength(Object[] oArray, int aLength) {
		return changeObjectArrayLength(oArray, aLength, null);
	}

	public static Object[] truncateObjectArray(Object[] oArray, int aLength) {
		if (oArray == null)
			return null;
		// A length that is negative or at least the array length returns the same array.
		if (aLength < 0 || aLength >= oArray.length)
			return oArray;
		Object[] Res = new Object[aLength];
		System.arraycopy(oArray, 0, Res, 0, aLength);
		return Res;
	}

    /**
     * Appends the non-null elements to rVector or to a new Vector; when the array is null or
     * empty, a new empty Vector is returned and rVector is left unused.
     */
    public static Vector stringArrayToVector(String[] asArray, Vector rVector)
    {
        if (asArray == null || asArray.length == 0)
            return new Vector();
        if (rVector == null)
            rVector = new Vector();
        Object sItem = null;
        int index = 0;
        for (int max = asArray.length; index < max; index++)
            {
                sItem = asArray[index];
                if (sItem != null)
                    rVector.add(sItem);
            }

        return rVector;
    }

    public static Vector stringArrayToVector(String[] asArray)
    {
        return stringArrayToVector(asArray, null);
    }

    public static String[] vectorToStringArray(Vector vVector)
    {
        // Each element must be a String, or the cast throws; null elements become empty strings.
        String[] Res = new String[vVector.size()];
        int index = 0;
        String sElem = null;
        for (Iterator it = vVector.iterator(); it.hasNext();)
            {
                sElem = (String) it.next();
                if (sElem == null)
                    sElem = "";
                Res[index++] = sElem;
            }

        return Res;
    }

    /**
     * Joins the vector's elements with the delimiter, a space when null, with null elements
     * written as empty strings.
     */
    public static String vectorToString(Vector vVector, String sDelimiter)
    {
        if (sDelimiter == null)
            sDelimiter = " ";
        String Res = "";
        String sTab[] = vectorToStringArray(vVector);
        if (sTab != null && sTab.length > 0)
            {
                for (int i = 0; i < sTab.length; i++)
                    Res += (i > 0 ? sDelimiter : "") + sTab[i];

            }
        return Res;
    }

    //
    //
    // concat String arrays
    // ============================================
    // ============================================

    public static String[] concatStringArrays(String[] arr1, String[] arr2)
    {
        int len1 = arr1 == null ? 0 : arr1.length;
        int len2 = arr2 == null ? 0 : arr2.length;
        // When one side is empty or null, the other array itself is returned, not a copy; both
        // empty gives a new zero-length array.
        if (arr1 == null || len1 == 0)
            return arr2 == null || len2 == 0 ? new String[0] : arr2;
        if (arr2 == null || len2 == 0)
            return arr1 == null || len1 == 0 ? new String[0] : arr1;
        String resArr[] = new String[len1 + len2];
        for (int i = 0; i < len1 + len2; i++)
            if (i < len1)
                resArr[i] = arr1[i];
            else
                resArr[i] = arr2[i - len1];

        return resArr;
    }

    //
    //
    // remove nulls from string array at one pass
    // ============================================
    // ============================================
    //

    public static String[] removeNullsFromArray(String aArray[])
    {
        // Order is kept; a new array is returned even when no nulls were removed.
        if (aArray == null)
            return null;
        int lenCnl = aArray.length;
        String sArrayClean[] = new String[lenCnl];
        int pos = 0;
        for (int i = 0; i < lenCnl; i++)
            if (aArray[i] != null)
                {
                    sArrayClean[pos] = aArray[i];
                    pos++;
                }

        // No nulls found, so the full-length copy already fits.
        if (pos == lenCnl)
            return sArrayClean;
        String as2[] = new String[pos];
        System.arraycopy(sArrayClean, 0, as2, 0, pos);
        return as2;
    }

    //
    //
    // set array values to null based on other array
    // ============================================
    // ============================================
    //

    public static void setToNull(String aSrcArray[], String aStrValue[])
    {
        if (aSrcArray == null || aStrValue == null)
            return;
        for (int i = 0; i < aStrValue.length; i++)
            {
                int pos = locateString(aStrValue[i], aSrcArray);
                if (pos >= 0)
                    aSrcArray[pos] = null;
            }

    }

    //
    //
    // sort String array in place, nulls first
    // =============================================
    // Selection sort implementation
    public static void sortStringArray(String sArray[])
    {
        // Selection sort ordering nulls before all strings and the rest by compareTo.
        if (sArray == null)
            return;
        int len = sArray.length;
        if (len <= 1)
            return;
        int j;
        for (int i = 0; i < len - 1; i++)
            {
                int indMin = j = i;
                String sMin = sArray[indMin];
                for (int iCur = i + 1; iCur < len; iCur++)
                    if (sMin != null && (sArray[iCur] == null || sMin.compareTo(sArray[iCur]) > 0))
                        {
                            indMin = iCur;
                            sMin = sArray[iCur];
                        }

                if (indMin != i)
                    {
                        // j equals i here, so the minimum moves into slot i and the old occupant
                        // takes its place.
                        sArray[indMin] = sArray[j];
                        sArray[j] = sMin;
                    }
            }

    }

    /**
     * Strips every leading slash of either kind, so "\\/a" becomes "a".
     */
    static public String removeBeginSlash(String aStr)
    {
        if (aStr == null)
            return null;
        String aRes = aStr;

        while (aRes.startsWith("\\") || aRes.startsWith("/"))
            aRes = aRes.substring(1, aRes.length());
        return aRes;
    }

}
