package com.ibm.itcins.ica1.utils;

import com.installshield.util.FileUtils;
import com.installshield.util.rex.Rex;
import com.installshield.wizard.Wizard;

import java.io.File;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parser of conditional keywords in strings
 *  This is sort of preprocessor "if" feature for strings (in particular for string-type variables in installation object)
 *  Conditional keywords are enclosed in [[ ]], e.g.
 *  <pre>
 *  "This is [[IF OLDVERIN 3.1.6.2-3.1.6.4]]X[[ENDIF]] variable"
 *  </pre>
*/

public class ConditionalParser {

    private Properties propobj= null;
    private Wizard wizard= null;
    private String oldVersionString= null;
    private String newVersionString= null;
    private String dstDirectory= null;
    private String kitDirectory= null;
    private String kitAltDirectory= null;


    /**
     * Number of version fields compared. splitVersion always returns at least this many.
     */
    public static final int NRFIELDS= 4;

    private static final int PARSE_OLDVERIN= 1;
    private static final int PARSE_NEWVERIN= 2;
    private static final int PARSE_EXISTONKIT= 3;
    private static final int PARSE_EXISTONDST= 4;
    private static final int PARSE_EXISTONKITDIF= 5;
    private static final int PARSE_DWNGRADE= 6;
    private static final int PARSE_SAMEVERSION= 7;
    private static final int PARSE_UPGRADE= 8;
    private static final int PARSE_TRUE= 9;
    private static final int PARSE_FALSE= 10;
    private static final int PARSE_OLDVERLT= 11;
    private static final int PARSE_OLDVERLE= 12;
    private static final int PARSE_OLDVEREQ= 13;
    private static final int PARSE_OLDVERGE= 14;
    private static final int PARSE_OLDVERGT= 15;
    private static final int PARSE_EMPTYSTRING= 16;

    private static final int PARSE_IF= 51;
    private static final int PARSE_ELIF= 52;
    private static final int PARSE_ELSE= 53;
    private static final int PARSE_END= 54;

    private static final int PARSE_OLDVER= 101;
    private static final int PARSE_NEWVER= 102;



    /**
     * All sources stay null, so getPropertyParsed returns null until setProperties supplies a
     * properties object.
     */
    public ConditionalParser() {
    }

    /**
     * Constructs new conditional parser with supplied sources for variables
     * 
        @param propobj Installation object for properties
        @param wizard Installation object for variables
        @param oldVersionString previous version (string representation)
        @param newVersionString current version (string representation)
        @param dstDirectory installation directory (destination directory)
        @param kitDirectory source directory
        @param kitAltDirectory alternative source directory or null
    */
    public ConditionalParser(Properties propobj, Wizard wizard, 
                             String oldVersionString, String newVersionString,
                             String dstDirectory, String kitDirectory, String kitAltDirectory
    ) {
        this.propobj= propobj;
        this.wizard= wizard;
        this.oldVersionString= oldVersionString;
        this.newVersionString= newVersionString;
        this.dstDirectory= dstDirectory;
        this.kitDirectory= kitDirectory;
        this.kitAltDirectory= kitAltDirectory;
    }


    /**
     * Constructs new conditional parser with supplied sources for variables
     * kitAltDirectory stays null
     * 
        @param propobj Installation object for properties
        @param wizard Installation object for variables
        @param oldVersionString previous version (string representation)
        @param newVersionString current version (string representation)
        @param dstDirectory installation directory (destination directory)
        @param kitDirectory source directory
    */
    public ConditionalParser(Properties propobj, Wizard wizard, 
                             String oldVersionString, String newVersionString,
                             String dstDirectory, String kitDirectory
    ) {
        // Without an alternative directory, EXISTONKIT and EXISTONKITDIF look only in
        // kitDirectory.
        this.propobj= propobj;
        this.wizard= wizard;
        this.oldVersionString= oldVersionString;
        this.newVersionString= newVersionString;
        this.dstDirectory= dstDirectory;
        this.kitDirectory= kitDirectory;
    }


    /**
    * Set alternative properties object for search with getProperty()
    */
    public void setProperties(Properties propobj) {
        this.propobj= propobj;
    }


    /**
    * Get current properties object
    */
    public Properties getProperties() {
        return propobj;
    }


    /**
    * Set wizard object for searches referencing variables
    */
    public void setWizard(Wizard wizard) {
        this.wizard= wizard;
    }


    /**
    * Get current wizard object
    */
    public Wizard getWizard() {
        return wizard;
    }


    /**
     * Set alternative old/previous version. To be used when VERIN, OLDVERIN,
     *  VERLT, VERLE, VEREQ, VERGE, VERGT parsed.
     * @param s Version representation as string
    */
    public void setOldVer(String s) {
        this.oldVersionString= s;
    }


    /**
     * Set alternative old/previous version. To be used when VERIN, OLDVERIN,
     *  VERLT, VERLE, VEREQ, VERGE, VERGT parsed.
     * @param verarr Version represented as int array
    */
    public void setOldVer(int[] verarr) {
       this.oldVersionString= mergeVersion(verarr,NRFIELDS);
    }


    /**
    * Get current old version (string representation)
    */
    public String getOldVer() {
        return this.oldVersionString;
    }


    /**
     * Set alternative new/current version. To be used when NEWVERIN,
     *  DWNGRADE, SAMEVERSION, UPGRADE, NEWVER parsed.
     * @param s Version representation as string
    */
    public void setNewVer(String s) {
        this.newVersionString= s;
    }


    /**
     * Set alternative new/current version. To be used when NEWVERIN,
     *  DWNGRADE, SAMEVERSION, UPGRADE, NEWVER parsed.
     * @param verarr Version represented as int array
    */
    public void setNewVer(int[] verarr) {
       this.newVersionString= mergeVersion(verarr,NRFIELDS);
    }


    /**
    * Get current (new) version (string representation)
    */
    public String getNewVer() {
        return this.newVersionString;
    }


    /**
     * Set alternative destination directory. To be used when EXISTONDST,
     * EXISTONKITDIF parsed.
     * @param dstDir destination directory
    */
    public void setDstDir(String dstDir) {
        this.dstDirectory= dstDir;
    }


    /**
    * Get current destination directory
    */
    public String getDstDir() {
        return this.dstDirectory;
    }


    /**
     * Set alternative source directory. To be used when EXISTONKIT,
     * EXISTONKITDIF parsed.
     * @param kitDir source directory
    */
    public void setKitDir(String kitDir) {
        this.kitDirectory= kitDir;
    }


    /**
    * Get current source directory
    */
    public String getKitDir() {
        return this.kitDirectory;
    }


    /**
     * Set alternative secondary source directory. To be used when EXISTONKIT,
     * EXISTONKITDIF parsed.
     * @param kitAltDir secondary source directory
    */
    public void setKitAltDir(String kitAltDir) {
        this.kitAltDirectory= kitAltDir;
    }


    /**
    * Get current secondary source directory
    */
    public String getKitAltDir() {
        return this.kitAltDirectory;
    }


    /**
    * Split version to integer array
    * @param verstr text representation of version dot-separated numbers (e.g. "3.1.6.4")
    * @param minlen minimum length of the array
    * @param deflt default value for empty position
            (negative means Integer.MAX_VALUE)
    @return array
    @exception NumberFormatException if incorrect format
    */
    public static int[] splitVersion(String verstr, int minlen, int deflt)
    throws NumberFormatException
    {

        String verstr2;
        int k;

        // Null is treated as empty, which yields an array of deflt values.
        if (verstr == null) verstr= "";
        verstr2= verstr.trim();
        // A negative deflt becomes MAX_VALUE, so unset fields compare above any real field.
        // checkVersionMatch relies on this for upper bounds.
        if (deflt < 0) deflt= Integer.MAX_VALUE;
        // The array always has at least NRFIELDS slots, so callers may index 0 to 3 without
        // checking its length.
        k= NRFIELDS;
        if (minlen > k) k= minlen;
        int[] verarr= new int[k];
        for (int i= 0; i < k; i++)
            verarr[i]= deflt;

        // Tokens beyond the array length are ignored, so only the first max(NRFIELDS, minlen)
        // fields count. Example: "3.1.6.4.9" with minlen 4 gives [3,1,6,4].
        StringTokenizer st= new StringTokenizer(verstr2 ,".");
        for (k= 0; st.hasMoreTokens() && k < verarr.length; k++) {
            // -1 marks a token that failed to parse. That, or any negative number such as "-2",
            // raises NumberFormatException below, naming the whole string.
            verarr[k]= -1;
            try {
                verarr[k]= 
                    Integer.parseInt(st.nextToken().trim());
            } catch (NumberFormatException e) {
            }
            if (verarr[k] < 0)
                throw new NumberFormatException("Wrong version format: "+verstr2); 
        }
        // The result has minlen entries, or as many as were parsed if that is more. Example: "3.1"
        // with minlen 4 and deflt 0 gives [3,1,0,0].
        if (k > minlen) minlen= k;
        int[] verarr2= new int[minlen];
        System.arraycopy(verarr,0,verarr2,0,minlen);

        return verarr2;
    }


    /**
    * Merge (join) version array into version string
    * @param verarr version by array (array length suppose to be NRFIELDS=4)
    * @param minnr minnr minimum number of fields
    * @return string (version string, e.g. 3.1.6.4)
    */
    public static String mergeVersion(int[] verarr, int minnr) {
        if (verarr == null) return null;
        String verout= "";
        // A zero or negative minnr falls back to NRFIELDS.
        if (minnr <= 0) minnr= NRFIELDS;

        int len= verarr.length;
        while ((len > minnr) && verarr[len-1] == 0)
            len--;
        if (len < minnr) len= minnr;

        for (int i= 0; i < len; i++) {
            verout += ((verout.length() > 0)? ".": "");
            verout += ((i < verarr.length)? Integer.toString(verarr[i]): "0");
        }
        return verout;
    }


    /**
    * check version match with assertion array.
    * @param verstr version string representation (version to check)
    * @param verassert assertion string representation (from range)
    *  can contain a list from 0 or more comma delimited data, e.g. "3.1.6.0 - 3.1.6.40, 3.2.0.0-"
    * @return true if match (version within any of the ranges)
    * @exception NumberFormatException if incorrect format
    */
    public static boolean checkVersionMatch(String verstr, String verassert)
    throws NumberFormatException
    {

        String verstr2;
            
        // A null or blank version, or a null or blank assertion, matches everything.
        if ( ((verstr2= verstr) == null || verstr2.trim().length() == 0)
          || ((verstr2= verassert) == null || verstr2.trim().length() == 0)
        ) return true;

        int[] verarr= splitVersion(verstr, NRFIELDS, 0);


        int rfrom, rto;

        StringTokenizer assertiter= new StringTokenizer(verassert.trim() ,",");
        String verstrfrom, verstrto;
        while (assertiter.hasMoreTokens()) {
            String verpartstr= assertiter.nextToken().trim();
            // Split at the first hyphen. An entry without one is a single value used as both
            // bounds.
            int k= verpartstr.indexOf("-");
            if (k < 0) {
                verstrfrom= verpartstr;
                verstrto= verpartstr;
            } else {
                verstrto= verpartstr.substring(k+1).trim();
                verstrfrom= verpartstr.substring(0,k).trim();
            }
            int[] verarrfrom= splitVersion(verstrfrom, NRFIELDS, 0);
            int[] verarrto= splitVersion(verstrto, NRFIELDS, -1);
            boolean vokk= true;
            // Lower bound test, field by field from the left. A smaller field fails the range, and
            // a larger field stops the loop because the version is already above the bound. Equal
            // fields go on to the next one, so equality in every field passes and the bound is
            // inclusive.
            for (rfrom= 0; (rfrom < NRFIELDS) 
              && (verarr[rfrom] <= verarrfrom[rfrom]); rfrom++) {
                if (verarr[rfrom] < verarrfrom[rfrom]) {
                    vokk= false;
                    break;
                }
            }
            if (vokk) {
                for (rto= 0; (rto < NRFIELDS) 
                  && (verarr[rto] >= verarrto[rto]); rto++) {
                    if (verarr[rto] > verarrto[rto]) {
                        vokk= false;
                        break;
                    }
                }
            }
            if (vokk) return true;
        }
        return false;
    }





    /**
    * Compare two version strings.  
    * @param verstr1 version #1 to be compared
    * @param verstr2 version #2 to be compared
    * @return negative, zero or positve integer: veritr1  <,==,> verstr2
    * @exception NumberFormatException
    */
    public static int compareVersions(String verstr1, String verstr2)
    throws NumberFormatException
    {   
        int[] verarr1,
              verarr2;

        String verstr1x,
               verstr2x;
 
        // If either string is null, the versions count as equal. A malformed string raises
        // NumberFormatException from splitVersion.
        if ((verstr1x= verstr1) == null
          ||(verstr2x= verstr2) == null
        ) return 0;

        verarr1= splitVersion(verstr1x, NRFIELDS, 0);
        verarr2= splitVersion(verstr2x, NRFIELDS, 0);

        int mlen1, mlen2, mlen;

        int i, x1, x2;

        mlen1= verarr1.length;
        mlen2= verarr2.length;
        mlen= mlen1;
        if (mlen < mlen2) mlen= mlen2;

        for (i= 0; i < mlen; i++) {
            x1= 0; x2= 0;
            if (i < mlen1) x1= verarr1[i];
            if (i < mlen2) x2= verarr2[i];
            if (x1 < x2) return -1;
            if (x1 > x2) return 1;
        }

        return 0;
    }


    /**
    * Compare two version strings - limited
    * @param verstr1 version #1 to be compared
    * @param verstr2 version #2 to be compared
    * @param limit limited to this many of first fields
    * @return negative, zero or positve integer: veritr1  <,==,> verstr2
    * @exception NumberFormatException
    */
    public static int compareVersions(String verstr1, String verstr2, int limit)
    throws NumberFormatException
    {   
        int[] verarr1,
              verarr2;

        String verstr1x,
               verstr2x;
 
        if ((verstr1x= verstr1) == null
          ||(verstr2x= verstr2) == null
        ) return 0;

        verarr1= splitVersion(verstr1x, NRFIELDS, 0);
        verarr2= splitVersion(verstr2x, NRFIELDS, 0);

        int mlen1, mlen2, mlen;

        int i, x1, x2;

        mlen1= verarr1.length;
        mlen2= verarr2.length;
        mlen= mlen1;
        if (mlen < mlen2) mlen= mlen2;
        if (limit < mlen) mlen= limit;

        for (i= 0; i < mlen; i++) {
            x1= 0; x2= 0;
            if (i < mlen1) x1= verarr1[i];
            if (i < mlen2) x2= verarr2[i];
            if (x1 < x2) return -1;
            if (x1 > x2) return 1;
        }

        return 0;
    }


    /**
    * Locate string in list of strings. 
    *  Case sensitive home-grown look-for ...
    * @param s string to be located
    * @param sarr Array of strings to be searched in
    * @return index of found string (first occurence) or -1 if not found
    */
    public static int locateString(String s, String[] sarr) {
        // Neither s nor sarr may be null. A null entry in sarr simply does not match.
        int len= sarr.length;
        for (int i= 0; i < len; i++) {
            if (s.equals(sarr[i])) return i;
        }
        return -1;
    }


    /**
    * Locate string in list of strings. 
    *  Case insensitive home-grown look-for ...
    * @param s string to be located
    * @param sarr Array of strings to be searched in
    * @return index of found string (first occurence) or -1 if not found
    */
    public static int locateStringIgnoreCase(String s, String[] sarr) {
        // Neither s nor sarr may be null. A null entry in sarr simply does not match.
        int len= sarr.length;
        for (int i= 0; i < len; i++) {
            if (s.equalsIgnoreCase(sarr[i])) return i;
        }
        return -1;
    }



    /**
    *  Parse conditional keywords in string
    * @param sfrom input (text) to be parsed
    * @param wizard sets this wizard object to resolve variables. If null, no substitutions made
    * @param oldverstr versions[i-1], e.g. previous version
    * @param newverstr with current version
    * @return parsed string
    * @exception ParseException in case of invalid format of syntax
    */
    public static String parseConditionalString(String sfrom, Wizard wizard,
                    String oldverstr, String newverstr, 
                    String dstdir, String kitdir, String kitdir_alt
    ) 
    throws ParseException {

        String inpstr,
               inpstroriginal;

        int[] indoffarr,
              indlenarr;
        int conditional[],
            conditional_sub[];
        String conditional_text[],
               conditional_arg[],
               conditional_sub_text[];
        boolean conditional_sub_not[];


        if (sfrom == null) return null;

        String[] cnstsarr= { "IF", "ELIF", "ELSE", "END", "ENDIF",
                             "VERIN", "OLDVERIN",   "NEWVERIN",
                             "VERLT", "VERLE",  "VEREQ", "VERGE", "VERGT",
                             "EMPTYSTRING", "EMPTYSTR",
                             "EXISTONKIT","EXISTONDST","EXISTONKITDIF",
                             "DWNGRADE", "SAMEVERSION", "UPGRADE",
                             "TRUE", "FALSE",
                             "OLDVER", "NEWVER"
        };
        // Parallel to cnstsarr: entry i is the code for keyword i, so both arrays must keep the
        // same order and length. VERIN and OLDVERIN, END and ENDIF, and EMPTYSTRING and EMPTYSTR
        // are aliases that share one code.
        int[] cnstsarrcode= { PARSE_IF, PARSE_ELIF, PARSE_ELSE, PARSE_END, PARSE_END,
                              PARSE_OLDVERIN, PARSE_OLDVERIN, PARSE_NEWVERIN, 
                              PARSE_OLDVERLT, PARSE_OLDVERLE,
                              PARSE_OLDVEREQ, PARSE_OLDVERGE, PARSE_OLDVERGT,
                              PARSE_EMPTYSTRING, PARSE_EMPTYSTRING, 
                              PARSE_EXISTONKIT, PARSE_EXISTONDST, PARSE_EXISTONKITDIF,
                              PARSE_DWNGRADE, PARSE_SAMEVERSION, PARSE_UPGRADE,
                              PARSE_TRUE, PARSE_FALSE,
                              PARSE_OLDVER, PARSE_NEWVER
        };

        StringBuffer result= new StringBuffer();


        // Fixed capacity: at most 32 markers per string here (more raise a ParseException), and
        // at most 15 nested IF levels below, since indstack_max is 16. Deeper nesting would index
        // past those arrays.
        int MAX_CONDITIONALS= 32;

        indoffarr= new int[MAX_CONDITIONALS];
        indlenarr= new int[MAX_CONDITIONALS];
        conditional= new int[MAX_CONDITIONALS];
        conditional_text= new String[MAX_CONDITIONALS];
        conditional_arg= new String[MAX_CONDITIONALS];
        conditional_sub= new int[MAX_CONDITIONALS];
        conditional_sub_text= new String[MAX_CONDITIONALS];
        conditional_sub_not= new boolean[MAX_CONDITIONALS];

        
        int nrlen= sfrom.length();
        int ncond= 0;
        int k_start, k_end, k_space;
        for (k_end=0; k_end < nrlen; ) {

            // Both searches start after the previous "]]", so markers cannot nest. A "[[" inside
            // an open marker becomes part of that marker's text.
            k_start= sfrom.indexOf("[[", k_end);
            k_end= sfrom.indexOf("]]", k_end);

            if (k_start < 0 && k_end < 0)
                break;

            if (k_start >= 0 && k_end < 0) 
               throw new ParseException("Missing ]] after [[", k_start);
            // A "]]" that comes before the next "[[", or with no "[[" left, is an error. Exception
            // offsets are positions in sfrom.
            if (k_end >= 0 && (k_start < 0 || k_start > k_end) )
               throw new ParseException("Encountered ]] without [[", k_end);
            k_end+= 2;

            if (ncond >= MAX_CONDITIONALS)
               throw new ParseException("Too many conditional markers", k_start);
            indoffarr[ncond]= k_start;
            // This holds the offset just past "]]", not a length. The translate loop resumes
            // copying literal text from there.
            indlenarr[ncond]= k_end;

// As substitution with variable (say varname) could produce string like ... 
//     "... [[ IF $(varname) $(varvalue) etc ... then resulting string should be parsed
            if (wizard != null)
                inpstroriginal= wizard.getServices().resolveString(
                             sfrom.substring(k_start+2, k_end-2).trim());
            else
                inpstroriginal= sfrom.substring(k_start+2, k_end-2).trim();
            // Keywords are matched on an upper-case copy, so they are case-insensitive. Arguments
            // come from the original text, so file names and version strings keep their case.
            // Wizard resolution has already run, so variables may supply both keywords and
            // arguments.
            inpstr= inpstroriginal.toUpperCase();

            k_space= inpstr.indexOf(" ");
            if (k_space < 0) k_space= inpstr.length();

            String kwstr= inpstr.substring(0, k_space);  // substring not directly correlated to sfrom!
            String kwargstr= inpstr.substring(k_space).trim();
            // arguments in their original case
            String kwstroriginal= inpstroriginal.substring(k_space).trim();
            // Unknown words give -1, which reaches the default case below and raises "Invalid
            // key".
            int kwargarg= locateString(
                                kwstr.toUpperCase(),
                                cnstsarr);
            if (kwargarg >= 0) kwargarg= cnstsarrcode[kwargarg];
            conditional[ncond]= kwargarg;
            conditional_text[ncond]= kwstr;
            // For IF and ELIF this is replaced below by the text after the sub-keyword.
            conditional_arg[ncond]= kwstroriginal;

            // Only IF, ELIF, ELSE, END(IF), OLDVER and NEWVER may open a marker. A condition word
            // such as TRUE on its own is rejected.
            switch (kwargarg) {

              case PARSE_IF:
              case PARSE_ELIF:
               conditional_sub_not[ncond]= false;
               k_space= kwargstr.indexOf(" ");
               if (k_space < 0) k_space= kwargstr.length();
               String subkwstr= kwargstr.substring(0, k_space);
               String subkwstrx= kwargstr.substring(k_space).trim();
               String kwargstroriginal;
               kwargstroriginal= kwstroriginal.substring(k_space).trim();
               // An optional NOT right after IF or ELIF inverts the result. It is applied in the
               // translate loop, after evaluation.
               if (subkwstr.equalsIgnoreCase("NOT")) {
                   conditional_sub_not[ncond]= true;
                   k_space= subkwstrx.indexOf(" ");
                   if (k_space < 0) k_space= subkwstrx.length();
                   subkwstr= subkwstrx.substring(0, k_space);
                   subkwstrx= subkwstrx.substring(k_space).trim();
                   kwargstroriginal= kwargstroriginal.substring(k_space).trim();
               }

               kwargarg= locateString(
                                subkwstr,
                                cnstsarr);
               if (kwargarg >= 0) kwargarg= cnstsarrcode[kwargarg];
               conditional_sub[ncond]= kwargarg;
               conditional_sub_text[ncond]= subkwstr;
               conditional_arg[ncond]= kwargstroriginal;

               // Argument rules per condition. Range checks, file checks and comparisons need an
               // argument. DWNGRADE, SAMEVERSION and UPGRADE take none. TRUE, FALSE and
               // EMPTYSTRING accept anything. Any other word, including IF or OLDVER, is not a
               // valid condition.
               switch (kwargarg) {

                 case PARSE_OLDVERIN:
                 case PARSE_NEWVERIN:
                 case PARSE_EXISTONKIT:
                 case PARSE_EXISTONDST:
                 case PARSE_EXISTONKITDIF:
                   if (kwargstroriginal.length() == 0) throw new ParseException("Invalid syntax for "+kwstr+(conditional_sub_not[ncond]? " NOT ":" ")+subkwstr, k_start);
                 break;

                 case PARSE_OLDVERLT:
                 case PARSE_OLDVERLE:
                 case PARSE_OLDVEREQ:
                 case PARSE_OLDVERGE:
                 case PARSE_OLDVERGT:
                   if (kwargstroriginal.length() == 0) throw new ParseException("Invalid syntax for "+kwstr+(conditional_sub_not[ncond]? " NOT ":" ")+subkwstr, k_start);
                 break;

                 case PARSE_DWNGRADE:
                 case PARSE_SAMEVERSION:
                 case PARSE_UPGRADE:
                   if (kwargstroriginal.length() > 0) throw new ParseException("Invalid syntax for "+kwstr+(conditional_sub_not[ncond]? " NOT ":" ")+subkwstr, k_start);
                 break;

                 case PARSE_TRUE:
                 case PARSE_FALSE:
                 case PARSE_EMPTYSTRING:
                 break;

                 default:
                   throw new ParseException("Invalid key "+kwstr+(conditional_sub_not[ncond]? " NOT ":" ")+subkwstr, k_start);

               }
              break;

              case PARSE_ELSE:
              case PARSE_END:
              case PARSE_OLDVER:
              case PARSE_NEWVER:
                // ELSE, END, OLDVER and NEWVER must carry no argument.
                if (kwstroriginal.length() > 0) throw new ParseException("Invalid syntax for "+kwstr, k_start);
              break;

              default:
                throw new ParseException("Invalid key "+kwstr, k_start);

            }

            // A marker is counted only after it passes validation. Any error aborts the whole
            // string.
            ncond++;

        }
        /*
          Translate loop
        */
        int indstack_max= 16;
        // showstack[n] says whether text at nesting level n is output. iftrue[n] says whether a
        // branch at level n has already been taken, so that later ELIF and ELSE stay hidden. Level
        // 0 is always shown.
        int indstack= 0;
        boolean showstack[]= new boolean[indstack_max];
        boolean iftrue[]= new boolean[indstack_max];
        k_end= 0;
        showstack[indstack]= true;
        iftrue[indstack]= true;

        boolean elsestatement= false;

        for (int i= 0; i < ncond; i++) {

            // Copy the literal text between the previous marker and this one, but only when the
            // current level is shown.
            if (indoffarr[i] > k_end) {
                if (showstack[indstack]) result.append(sfrom.substring(k_end, indoffarr[i]));
            }
            k_end= indlenarr[i];

            int kwarg= conditional[i];
            int sub_kwarg= conditional_sub[i];
            boolean sub_not= conditional_sub_not[i];

            // Codes from PARSE_OLDVER up are value substitutions, not control markers. They skip
            // the IF/ELSE checks below and leave elsestatement as it is. A new substitution
            // keyword needs a code of 101 or more, and new conditions must stay below that.
            if (kwarg >= PARSE_OLDVER) {
                if (showstack[indstack])  {
                    switch (kwarg) {
                      case PARSE_OLDVER : result.append(oldverstr);  break;
                      case PARSE_NEWVER : result.append(newverstr);  break;
                    }
                }
                continue;
            }

            // The cases below index indstack-1, so ELIF, ELSE and END at level 0 must be rejected
            // here first.
            if ((kwarg == PARSE_ELIF || kwarg == PARSE_ELSE || kwarg == PARSE_END)
             && indstack <= 0)
                throw new ParseException(conditional_text[i]+" without IF", 
                                         indoffarr[i]);
            // elsestatement is true only when the previous control marker was ELSE. Any other
            // control marker clears it, while OLDVER and NEWVER leave it unchanged.
            if ((kwarg == PARSE_ELIF || kwarg == PARSE_ELSE) && elsestatement)
                throw new ParseException(conditional_text[i]+" after ELSE", 
                                         indoffarr[i]);
            elsestatement= false;

            switch (kwarg) {

              case PARSE_ELSE:
                elsestatement= true;
                // ELSE is shown only if the enclosing level is shown and no earlier branch at this
                // level was taken.
                showstack[indstack]= (showstack[indstack-1]) && !(iftrue[indstack]);
                if (showstack[indstack])
                    iftrue[indstack]= true;
              break;

              case PARSE_END:
                indstack--;
              break;

              case PARSE_IF:
              case PARSE_ELIF:
                boolean showindicator= true;
                // IF opens a new level with no branch taken yet. It is evaluated only if the
                // enclosing level is shown.
                if (kwarg == PARSE_IF) {
                    indstack++;
                    showstack[indstack]= false;
                    iftrue[indstack]= false;
                    if (!showstack[indstack-1]) showindicator= false;
                }
                else {
                    // ELIF is evaluated only while no earlier branch at this level was taken and
                    // the enclosing level is shown.
                    if (iftrue[indstack] || !showstack[indstack-1]) showindicator= false;
                }
                // The branch stays hidden until its condition proves true. When showindicator is
                // false the condition is not evaluated at all, so file lookups are skipped and a
                // malformed version in a skipped branch raises no error.
                showstack[indstack]= false;
              if (showindicator) {

                switch (sub_kwarg) {

                 case PARSE_OLDVERIN:
                      try {
                          // checkVersionMatch returns true for a null or blank old version, so
                          // OLDVERIN then holds.
                          showstack[indstack]= checkVersionMatch(oldverstr,
                                                            conditional_arg[i]);
                      }
                      catch (Exception e) {
                          throw new ParseException("Invalid version specification: "+sfrom.substring(indoffarr[i],indlenarr[i]), indoffarr[i]);
                      }
                 break;

                 case PARSE_NEWVERIN:
                      try {
                          showstack[indstack]= checkVersionMatch(newverstr,
                                                            conditional_arg[i]);
                      }
                      catch (Exception e) {
                          throw new ParseException("Invalid version specification: "+sfrom.substring(indoffarr[i],indlenarr[i]), indoffarr[i]);
                      }
                 break;

                 // OLDVERLT to OLDVERGT compare the old version with the argument. compareVersions
                 // treats a null old version as equal.
                 case PARSE_OLDVERLT:
                      try {
                          showstack[indstack]= compareVersions(oldverstr,
                                                               conditional_arg[i])
                                               < 0;
                      }
                      catch (Exception e) {
                          throw new ParseException("Invalid version specification: "+sfrom.substring(indoffarr[i],indlenarr[i]), indoffarr[i]);
                      }
                 break;

                 case PARSE_OLDVERLE:
                      try {
                          showstack[indstack]= 
                                               compareVersions(oldverstr,
                                                               conditional_arg[i])
                                               <= 0;
                      }
                      catch (Exception e) {
                          throw new ParseException("Invalid version specification: "+sfrom.substring(indoffarr[i],indlenarr[i]), indoffarr[i]);
                      }
                 break;

                 case PARSE_OLDVEREQ:
                      try {
                          showstack[indstack]= 
                                               compareVersions(oldverstr,
                                                               conditional_arg[i])
                                               == 0;
                      }
                      catch (Exception e) {
                          throw new ParseException("Invalid version specification: "+sfrom.substring(indoffarr[i],indlenarr[i]), indoffarr[i]);
                      }
                 break;

                 case PARSE_OLDVERGE:
                      try {
                          showstack[indstack]= 
                                               compareVersions(oldverstr,
                                                               conditional_arg[i])
                                               >= 0;
                      }
                      catch (Exception e) {
                          throw new ParseException("Invalid version specification: "+sfrom.substring(indoffarr[i],indlenarr[i]), indoffarr[i]);
                      }
                 break;

                 case PARSE_OLDVERGT:
                      try {
                          showstack[indstack]= compareVersions(oldverstr,
                                                               conditional_arg[i])
                                               > 0;
                      }
                      catch (Exception e) {
                          throw new ParseException("Invalid version specification: "+sfrom.substring(indoffarr[i],indlenarr[i]), indoffarr[i]);
                      }
                 break;

                 // DWNGRADE, SAMEVERSION and UPGRADE compare the new version against the old one;
                 // new below old is a downgrade. A null on either side counts as the same version.
                 case PARSE_DWNGRADE:
                      try {
                          showstack[indstack]= compareVersions(newverstr,
                                                               oldverstr)
                                               < 0;
                      }
                      catch (Exception e) {
                          throw new ParseException("Invalid version specification: "+sfrom.substring(indoffarr[i],indlenarr[i]), indoffarr[i]);
                      }
                 break;

                 case PARSE_SAMEVERSION:
                      try {
                          showstack[indstack]= compareVersions(newverstr,
                                                               oldverstr)
                                               == 0;
                      }
                      catch (Exception e) {
                          throw new ParseException("Invalid version specification: "+sfrom.substring(indoffarr[i],indlenarr[i]), indoffarr[i]);
                      }
                 break;

                 case PARSE_UPGRADE:
                      try {
                          showstack[indstack]= compareVersions(newverstr,
                                                               oldverstr)
                                               > 0;
                      }
                      catch (Exception e) {
                          throw new ParseException("Invalid version specification: "+sfrom.substring(indoffarr[i],indlenarr[i]), indoffarr[i]);
                      }
                 break;

                 case PARSE_EXISTONKIT:
                      try {
                          String fname= null;
                          // The alternative kit directory wins only when the file exists there.
                          // Otherwise the primary kit path is used, whether or not the file
                          // exists.
                          if (kitdir_alt != null && kitdir_alt.length() > 0) {
                              fname= FileUtils.createFileName(kitdir_alt, conditional_arg[i]);
                              if (fname == null || fname.length() <= 0 || !(new File(fname)).exists()) {
                                  fname= null;
                              }
                          }
                          if (fname == null) {
                              fname= FileUtils.createFileName(kitdir, conditional_arg[i]);
                          }
                          showstack[indstack]= fname != null && fname.length() > 0
                                                   && (new File(fname)).exists()
                                                   ;
                      }
                      catch (Exception e) {
                          throw new ParseException("Exception at "+sfrom.substring(indoffarr[i],indlenarr[i])+" : "+e.toString(), indoffarr[i]);
                      }
                 break;

                 case PARSE_EXISTONDST:
                      try {
                          String fname= FileUtils.createFileName(dstdir, conditional_arg[i]);
                          showstack[indstack]= fname != null && fname.length() > 0
                                                && (new File(fname)).exists();
                      }
                      catch (Exception e) {
                          throw new ParseException("Exception at "+sfrom.substring(indoffarr[i],indlenarr[i])+" : "+e.toString(), indoffarr[i]);
                      }
                 break;

                 case PARSE_EXISTONKITDIF:
                      try {
                          String fname= null;
                          if (kitdir_alt != null && kitdir_alt.length() > 0) {
                              fname= FileUtils.createFileName(kitdir_alt, conditional_arg[i]);
                              if (fname == null || fname.length() <= 0 || !(new File(fname)).exists()) {
                                  fname= null;
                              }
                          }
                          if (fname == null) {
                              // Same kit directory choice as EXISTONKIT. CheckExtFile then
                              // receives that path together with the same relative name under
                              // dstdir.
                              fname= FileUtils.createFileName(kitdir, conditional_arg[i]);
                          }
                          int iexist= 
                              CheckExtFile.checkFilesPresent(
                                               fname, 
                                               FileUtils.createFileName(dstdir, conditional_arg[i])
                              );
                          showstack[indstack]= (iexist & 0x22) != 0;
                      }
                      catch (Exception e) {
                          throw new ParseException("Exception at "+sfrom.substring(indoffarr[i],indlenarr[i])+" : "+e.toString(), indoffarr[i]);
                      }
                 break;

                 case PARSE_TRUE:
                      showstack[indstack]= true;
                 break;

                 case PARSE_FALSE:
                      showstack[indstack]= false;
                 break;

                 // The argument was resolved through the wizard, so "[[IF EMPTYSTRING
                 // $(varname)]]" is true when the variable expands to nothing. A pair of double or
                 // single quotes also counts as empty.
                 case PARSE_EMPTYSTRING:
                      showstack[indstack]= false;
                      if (conditional_arg[i].equals("") 
                       || conditional_arg[i].equals("\"\"")
                       || conditional_arg[i].equals("''")
                      ) showstack[indstack]= true;
                 break;

                 default:
                   throw new ParseException("Unknown keyword: "+conditional_text[i]+" "+conditional_arg[i], indoffarr[i]);

                } // switch sub-keyword

                // NOT is applied before iftrue is set, so a negated condition that holds counts as
                // the taken branch.
                if (sub_not) showstack[indstack]= !(showstack[indstack]);
                if (showstack[indstack]) iftrue[indstack]= true;

              }  // parsing active false

               break;  // internal switch

            }

        }

        // Text after the last marker. With balanced markers indstack is 0 here, so this text is
        // always output.
        if (k_end < nrlen && showstack[indstack]) result.append(sfrom.substring(k_end));

        // An unclosed IF is reported at offset nrlen, the end of the input.
        if (indstack != 0) throw new ParseException("Missing ENDIF", nrlen);

        return result.toString();

    }


    /**
    * Get property value from properties object
    */
    public static String getProperty(String varname, Properties props) {
        if (varname == null || props == null) return null;
        else return props.getProperty(varname);
    }


    /**
    * Get property value from properties object
    */
    public String getProperty(String varname) {
        return getProperty(varname, propobj);
    }


    /**
     * Get property from properties object. 
     *  Get content is parsed and substituted using wizard, 
     *  versioning and existance of files
     * @param varname which property name to get
     * @param props which properties object (class Properties)
     * @param wizard sets this wizard object to resolve variables. If null, no substitutions made
     * @param oldverstr versions[i-1], e.g. previous version
     * @param newverstr versions[i], current version
     * @param kitdir kit directory, needed for substitition of PARSE_EXISTONKIT
     * @param dstdir destination directory, needed for correct 
     *        substitution of PARSE_EXISTONKITDIF and PARSE_EXISTONDST
     * @exception ParseException in case of invalid format of syntax
     */
    public static String getPropertyParsed(String varname, Properties props,
                                           Wizard wizard,
                                           String oldverstr, String newverstr,
                                           String dstdir, String kitdir,
                                           String kitdir_alt
    ) 
    throws ParseException 
    {
        String propstr= getProperty(varname, props);
        // A missing property gives null without any parsing.
        if (propstr == null) return null;
        else {
            propstr= parseConditionalString(propstr, wizard,
                                           oldverstr, newverstr,
                                           dstdir, kitdir,
                                           kitdir_alt);
            // A result that is empty or whitespace only becomes null, so parseProperties leaves
            // such keys out.
            if (propstr == null || propstr.trim().length() == 0) return null;
            else return propstr;
        }
    }


    /**
     * Get property from properties object. 
     *  Get content is parsed and substituted using wizard, 
     *  versioning and existance of files
     * @param varname which property name to get
     * @exception ParseException in case of invalid format of syntax
     */
    public String getPropertyParsed(String varname) 
    throws ParseException 
    {
        return getPropertyParsed(varname, propobj,
                                 wizard, oldVersionString,
                                 newVersionString, dstDirectory, kitDirectory,
                                 kitAltDirectory);
    }


    /**
    * get varname from property name in line, of type
    *  PROPERTYNAME = varname, or null if not a match
    * @param s line to be parsed
    * @param propname property name to get value
    * @return property value or null
    */
    public static String getKeyFromLine(String propname, String s) {
        if (s == null || propname == null) return null;
        String l= s.trim();
        // The comparison is case-sensitive. Example: propname "DIR" and line " DIR = a b " give "a
        // b". "DIRX=1" gives null, because the rest must start with "=". "DIR =" gives an empty
        // string.
        if (l.startsWith(propname)) {
            String l0= l.substring(propname.length()).trim();
            if (l0.startsWith("="))
                return l0.substring(1).trim();
        }
        return null;
    }


    /**
    * Property object names as string vector
    */
    public static Vector propertyNamesAsVector(Properties props) {
        if (props == null) return null;
        Vector ovec= new Vector();
        // propertyNames also lists names that come only from the defaults. Each name is cast to
        // String.
        Enumeration penum= props.propertyNames();
        while (penum.hasMoreElements()) {
            String s= (String)(penum.nextElement());
            ovec.add(s);
        }
        return ovec;
    }


    /**
    * Property object names as string vector
    */
    public Vector propertyNamesAsVector() {
        return propertyNamesAsVector(propobj);
    }


    /**
    * Filter names out from names vector
    */
    public static Vector filterVector(Vector names, String rexfilter) {
        if (names == null) return null;
        if (rexfilter == null || rexfilter.length() == 0) {
            // With no filter the result is a shallow copy, never the same vector.
            return (Vector)(names.clone());
        }
        Vector ovec= new Vector();
        int k= names.size();
        for (int i= 0; i < k; i++) {
            String s= (String)names.elementAt(i);
            // A name whose match throws is left out rather than failing the whole filter.
            try {
	            if (Rex.matches(s, rexfilter)) { 
                    ovec.add(s); 
                } 
            }
            catch (Exception e) {
            }
        }
        return ovec;
    }


    /**
    * Sort names from vector
    */
    public static void sortStringVector(Vector vecsort) {
        if (vecsort == null) return ;
        int k= vecsort.size();
        if (k <= 1) return ;
        String stringk;
        int smallest;
        // In-place selection sort, ascending by String.compareTo, so case-sensitive. Null entries
        // end up first, because a null candidate replaces any non-null one and nothing replaces a
        // null.
        for (int i= 0; i < k-1; i++) {
            smallest= i;
            stringk= (String)vecsort.elementAt(i);
            for (int j= i+1; j < k; j++) {
                if (stringk != null
                && (vecsort.elementAt(j) == null 
                    || stringk.compareTo((String)vecsort.elementAt(j)) > 0)
                ) { 
                    smallest= j; stringk= (String)vecsort.elementAt(j); 
                } 
            }
            if (smallest != i) {
                // Swap: the element at i moves to the slot of the smallest, and the smallest is
                // then written at i.
                vecsort.setElementAt(vecsort.elementAt(i), smallest);
                vecsort.setElementAt(stringk, i);
            }
        }
    }


    public static Properties copyProperties(Properties fromprops, Vector proplist) {
        if (fromprops == null) return null;
        // A null list means all names. Names without a value are skipped, and values are copied
        // without parsing.
        if (proplist == null) proplist= propertyNamesAsVector(fromprops);
        Properties props= new Properties();
        String s, v;
        for (int i= 0; i < proplist.size(); i++) {
            s= (String)(proplist.elementAt(i));
            if (s != null) {
                v= fromprops.getProperty(s);
                if (v != null) props.setProperty(s, v);
            }
        }
        return props;
    }


    /**
    * Parse listed properties (all properties if proplist is null),
    *  return new properties object with the parsed values,
    *  or null if no properties object is set
    */
    public Properties parseProperties(Vector proplist) 
    throws ParseException
    {
        Properties props= propobj;
        if (props == null) return null;
        if (proplist== null) proplist= propertyNamesAsVector(props);
        String s;
        Properties nprop= new Properties();
        for (int i= 0; i < proplist.size(); i++) {
            s= (String)(proplist.elementAt(i));
            if (s != null) {
                // Each value goes through getPropertyParsed with this object's settings. One
                // ParseException aborts the whole call.
                String v=getPropertyParsed(s);
                if (v!= null) nprop.setProperty(s, v);
            }
        }
        return nprop;
    }


    public Properties parseProperties() 
    throws ParseException
    {
        return parseProperties(null);
    }


    static Class checkExtFileClass;

    static Class classForName(String name) {
	// A missing class becomes NoClassDefFoundError, which is unchecked, instead of the checked
	// ClassNotFoundException.
	try { return Class.forName(name); }
	catch (ClassNotFoundException cnfe_) { throw new NoClassDefFoundError(cnfe_.getMessage()); }
    }

    public static String[] involvedClasses() {
	Vector classes = new Vector();
	// The Class is looked up once and then cached in checkExtFileClass.
	classes.addElement(((checkExtFileClass != null) ? checkExtFileClass : (checkExtFileClass = classForName("com.ibm.itcins.ica1.utils.CheckExtFile"))).getName());
	String[] names = new String[classes.size()];
	classes.copyInto(names);
	return names;
    }

}
