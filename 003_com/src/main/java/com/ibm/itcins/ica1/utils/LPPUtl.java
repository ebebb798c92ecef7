package com.ibm.itcins.ica1.utils;

import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.registry.RegistryService;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *****************************************************************************
 * This class contains methods that allow simpler access to executing
 * some frequent LPP and ODM tasks (lslpp, installp, odmget, odmdelete).
 * Level strings are expected to consist of at least 4 dot separated
 * decimal numbers.
 */
public class LPPUtl
{

  /**
   * These values are the stateGroup numbers accepted by filesetList and countFilesets, not the
   * per-fileset state codes produced by stateToCode.
   */
  public static short OK_STATE          = 0;
  public static short ING_STATE         = 1;
  public static short DEINSTALLING      = 4;
  public static short BROKEN            = 2;
  public static short OBSOLETE          = 3;


  /**
   * Maps an lslpp state name to the code stored at index 2 of a fileset entry. The match is exact
   * and case-sensitive; any other text gives 0, which the parser reads as not a state field.
   */
  public static short stateToCode(String s) {
    short ret = 0;
    if (s.equals("APPLIED")) 
      ret = 1; 
    else 
      if (s.equals("COMMITTED")) 
        ret = 2; 
    else 
      if (s.equals("APPLYING")) 
        ret = 3; 
    else 
      if (s.equals("COMMITTING")) 
        ret = 4; 
    else 
      if ( s.equals("REJECTING") ) 
        ret = 5; 
    else 
      if ( s.equals("DEINSTALLING") ) 
        ret = 8; 
    else 
      if ( s.equals("BROKEN") ) 
        ret = 6; 
    else 
      if ( s.equals("OBSOLETE") ) 
        ret = 7; 
    return ret;
  }
  

  /**
   *---------------------------------------------------------------------------
   * Returns an array of filesets belonging to the given state group.
   *
   * Each element is an array of 3 strings:
   * index 0 - fileset name,
   * index 1 - fileset level (at least 4 dot separated numbers)
   * index 2 - fileset state code:
   *           1 - APPLIED
   *           2 - COMMITTED
   *           3 - APPLYING
   *           4 - COMMITTING
   *           5 - REJECTING
   *           6 - BROKEN
   *           7 - OBSOLETE
   *           8 - DEINSTALLING
   *
   * State groups: 0 - installed (1, 2), 1 - in progress (3, 4, 5),
   * 2 - broken (6), 3 - obsolete (7), 4 - deinstalling (8),
   * any other value - all filesets.
   *---------------------------------------------------------------------------
   */
  public static String[][] filesetList ( String  filesetName,  short   stateGroup )
  throws IOException, CmdException 
  {
    String[][] raw_list  = filesetList( filesetName );
    String[][] ret       = null;

    switch( stateGroup )
    {
    case 0: // only installed filesets
      // The array is sized by countFilesets, so its test for each group must stay identical to the
      // test in the loop below; otherwise the copy overruns or leaves null slots.
      ret = new String[countFilesets( raw_list, stateGroup )][];
      for ( int i = 0, j = 0; i < raw_list.length ; i++ )
      {
        if (     raw_list[i][2].equals("1")
             || raw_list[i][2].equals("2") )
        {
          ret[j] = new String[3];
          ret[j][0] = new String( raw_list[i][0] );
          ret[j][1] = new String( raw_list[i][1] );
          ret[j][2] = new String( raw_list[i][2] );
          j++;
        }
      }
    break;
    
    case 1: // all but installed
      ret = new String[countFilesets( raw_list, stateGroup )][];
      for ( int i = 0, j = 0; i < raw_list.length ; i++ )
      {
        if (   raw_list[i][2].equals("3")
            || raw_list[i][2].equals("4")
            || raw_list[i][2].equals("5") )
        {
          ret[j] = new String[3];
          ret[j][0] = new String( raw_list[i][0] );
          ret[j][1] = new String( raw_list[i][1] );
          ret[j][2] = new String( raw_list[i][2] );
          j++;
        }
      }
    break;

    case 2: // broken
      ret = new String[countFilesets( raw_list, stateGroup )][];
      for ( int i = 0, j = 0; i < raw_list.length ; i++ )
      {
        if ( raw_list[i][2].equals("6") )
        {
          ret[j] = new String[3];
          ret[j][0] = new String( raw_list[i][0] );
          ret[j][1] = new String( raw_list[i][1] );
          ret[j][2] = new String( raw_list[i][2] );
          j++;
        }
      }
    break;

    case 3: // obsolete
      ret = new String[countFilesets( raw_list, stateGroup )][];
      for ( int i = 0, j = 0; i < raw_list.length ; i++ )
      {
        if ( raw_list[i][2].equals("7") )
        {
          ret[j] = new String[3];
          ret[j][0] = new String( raw_list[i][0] );
          ret[j][1] = new String( raw_list[i][1] );
          ret[j][2] = new String( raw_list[i][2] );
          j++;
        }
      }
    break;

    case 4: // "deinstalling"
      ret = new String[countFilesets( raw_list, stateGroup )][];
      for ( int i = 0, j = 0; i < raw_list.length ; i++ )
      {
        if ( raw_list[i][2].equals("8") )
        {
          ret[j] = new String[3];
          ret[j][0] = new String( raw_list[i][0] );
          ret[j][1] = new String( raw_list[i][1] );
          ret[j][2] = new String( raw_list[i][2] );
          j++;
        }
      }
    break;
    
    default:
      // Any other group returns the lslpp array itself, while the listed groups return fresh
      // copies of each entry.
      ret = raw_list;
    }
    
    return ret;
  }


  public static boolean existFileset(String fs) throws IOException {
    StringBuffer out = new StringBuffer("");
    StringBuffer err = new StringBuffer("");
    // The line goes through a shell so it can be piped into grep, and the name is escaped for the
    // double quotes around it. grep matches anywhere in a line, so any lslpp line containing the
    // text counts; the exit status of the pipeline alone decides the result.
    int ret = (new ProcUtl()).system( 
                                   new String(
                                        new StringBuffer().append("/usr/bin/lslpp -lqcOus | grep \"").append(escapeForDoubleQuotes(fs)).append("\"").toString()), 
                                   true, 
                                   null, 
                                   out, 
                                   err
                                        );
    if ( ret == 0 )
      return true;
    else
      return false;
  }


  /**
   *---------------------------------------------------------------------------
   * Returns an array of filesets known to lslpp. If a fileset is listed
   * more than once, the entry with the lowest level is kept.
   *
   * Each element is an array of 3 strings:
   * index 0 - fileset name,
   * index 1 - fileset level (at least 4 dot separated numbers)
   * index 2 - fileset state code:
   *           1 - APPLIED
   *           2 - COMMITTED
   *           3 - APPLYING
   *           4 - COMMITTING
   *           5 - REJECTING
   *           6 - BROKEN
   *           7 - OBSOLETE
   *           8 - DEINSTALLING
   *
   *---------------------------------------------------------------------------
   */
  public static String[][] filesetList ( String filesetName )
  throws IOException, CmdException 
  {
    String[]      args   = new String[3];
    Hashtable     temp   = new Hashtable();
    StringBuffer  in     = new StringBuffer("");
    StringBuffer  err    = new StringBuffer("");
    ProcUtl       proc   = new ProcUtl();
    int           rc     = 0;

    args[0] = new String( "/usr/bin/lslpp" );
    args[1] = new String( "-lqcOus" );
    // Without a name every fileset is listed.
    args[2] = new String( ( filesetName != null ? filesetName : "*" ) );
    rc = proc.execcmd( args, true, null, in, err );
    // lslpp exits non-zero when nothing matches the name. The grep check separates that case,
    // which gives an empty result, from a real failure, which is raised as CmdException with
    // lslpp's stderr text.
    if ( rc != 0 )
    {
      if ( !existFileset(filesetName) )
        return new String[0][];
      else
        throw new CmdException( rc, args[0], new String[]{args[1], args[2]}, err.toString() );
                              }

    StringTokenizer  st_lines = new StringTokenizer( in.toString(), "\n" );
    while( st_lines.hasMoreTokens() )
    {
      String[] fs = new String[3];
      // StringTokenizer merges adjacent colons, so an empty field vanishes and the later fields
      // shift left. That is why the state is looked for in the fourth token and, failing that, in
      // the fifth.
      StringTokenizer  st_fields = new StringTokenizer( st_lines.nextToken(), ":" );
      if     ( !st_fields.hasMoreTokens() )
        continue;
      // first field is skipped
      st_fields.nextToken();
      if     ( !st_fields.hasMoreTokens() )
        continue;
      fs[0] = new String(st_fields.nextToken());
      if     ( !st_fields.hasMoreTokens() )
        continue;
      fs[1] = new String(st_fields.nextToken());
      if     ( !st_fields.hasMoreTokens() )
        continue;
      // A token that is not a known state name gives 0, which sends the parser on to the next
      // token. A line with no recognized state in either place is dropped.
      short code = stateToCode(new String(st_fields.nextToken()));
      if ( code != 0 ) 
        fs[2] = new String( ""+code );
      else 
      {
        if     ( !st_fields.hasMoreTokens() ) 
          continue;
        code = stateToCode(new String(st_fields.nextToken()));
        if ( code != 0 ) 
          fs[2] = new String( ""+code );
        else 
          continue;
      }

      // When a name appears more than once, the lower level wins: the new entry replaces the
      // stored one only when the stored level compares greater. If either level is malformed the
      // comparison gives -2 and the first entry seen is kept.
      String[] fs_prev = (String[])temp.get(fs[0]);
      if     ( fs_prev == null )
              temp.put( fs[0], fs );
      else if( (LPPUtl.cmpFilesetLevel(fs_prev[1], fs[1]) == 1) )
             temp.put( fs[0], fs );
    }

    // Hashtable enumeration order is unspecified, so callers must not rely on the order of the
    // returned array.
    String[][] ret = new String[temp.size()][];
    Enumeration elements = temp.elements();
    for( int i=0; elements.hasMoreElements(); i++ )
      ret[i] = (String[])elements.nextElement();

    return ret;
  }


  private static int CountChar(String s, char c)  {
    int ret = 0;
    
    int p = 0;
    while ((p = s.indexOf(c, p)) > 0)  {
      ret++;
      p = p+1;
      if ( p > (s.length() - 1) )  {
        break;
      }
    } 
    return ret;
  }



  /**
   * Counts the entries that filesetList keeps for the group; the tests for each group mirror those
   * in filesetList.
   */
  public static int countFilesets ( String[][] filesets, short   stateGroup )
  {
    int count = 0;

    switch( stateGroup )
    {
    case 0: // installed
      for( int i = 0; i < filesets.length; i++ )
      {
        if( filesets[i][2].equals("1") )
            count++;
        else if ( filesets[i][2].equals("2") )
            count++;
      }
    break;

    case 1: // other that installed
      for( int i = 0; i < filesets.length; i++ )
      {
        if( filesets[i][2].equals("3") )
            count++;
        else if ( filesets[i][2].equals("4") )
            count++;
        else if ( filesets[i][2].equals("5") )
            count++;
      }
    break;

    case 2: // broken
      for( int i = 0; i < filesets.length; i++ )
      {
        if( filesets[i][2].equals("6") )
            count++;
      }
    break;

    case 3: // obsolete
      for( int i = 0; i < filesets.length; i++ )
      {
        if( filesets[i][2].equals("7") )
            count++;
      }
    break;

    case 4: // "deinstalling"
      for( int i = 0; i < filesets.length; i++ )
      {
        if( filesets[i][2].equals("8") )
            count++;
      }
    break;

    default:
      count = filesets.length;
    }

    return count;
  }


  /**
   *---------------------------------------------------------------------------
   * Split fileset level to an integer table.
   *
   * @param    level fileset level (string of the form uu.uu.uuuu.uuuu)
   *
   * @return   integer table with 4 elements or null if failed
   *---------------------------------------------------------------------------
   */
  public static int[] splitFilesetLevel ( String level )
  {
    int[] ret = new int[4];
    int   index = 0;

    if ( !validateLevel(level) )
      return null;
    StringTokenizer tokenizer = new StringTokenizer(level, ".");
    while( tokenizer.hasMoreTokens() )
    {
      int num = 0;
      try
      {
        num = Integer.parseInt( tokenizer.nextToken() );
      }
      catch( NumberFormatException nfe )
      {
        return null;
      }
      if ( index < ret.length )
        ret[index] = num;
      index++;
    }

    return ret;
  }


  /**
   *---------------------------------------------------------------------------
   * Evaluate relation between two levels.
   *
   * @param    fs_lvl1 fileset level (string of the form uu.uu.uuuu.uuuu)
   * @param    fs_lvl2 fileset level (string of the form uu.uu.uuuu.uuuu)
   *
   * @return   -2 if an input string is not of expected format
   *           -1 if fs_lvl1 < fs_lvl2
   *            0 if fs_lvl1 == fs_lvl2
   *            1 if fs_lvl1 > fs_lvl2
   *
   * @see      splitFilesetLevel
   *---------------------------------------------------------------------------
   */
  public static int cmpFilesetLevel(String fs_lvl1, String fs_lvl2)
  {
    // -2 is returned before any comparison if either level fails splitFilesetLevel, so callers
    // testing for 1 or -1 treat a malformed level as neither greater nor smaller.
    int[] arr1 = splitFilesetLevel(fs_lvl1);
    if ( arr1 == null )
      return -2;
    int[] arr2 = splitFilesetLevel(fs_lvl2);
    if ( arr2 == null )
      return -2;

    for ( int i=0;i<4;i++ )
    {
      if( arr1[i] < arr2[i] )
        return -1;
      else if( arr1[i] > arr2[i] )
        return 1;
    }
    return 0;
  }

  /**
   *---------------------------------------------------------------------------
   * Access level contained in the array.
   *
   * @param    fileset array of 3 strings
   * @return   String containing level or null if failed
   *---------------------------------------------------------------------------
   */
  public static String filesetLevel( String[] fileset )
  {
    if ( !validateFileset(fileset) ) 
      return null;
    return fileset[1];
  }


  /**
   *---------------------------------------------------------------------------
   * Access name contained in the array.
   *
   * @param    fileset array of 3 strings
   * @return   String containing name or null if failed
   *---------------------------------------------------------------------------
   */
  public static String filesetName( String[] fileset )
  {
    if ( !validateFileset(fileset) ) 
      return null;
    return fileset[0];
  }

  /**
   *---------------------------------------------------------------------------
   * Access state contained in the array.
   *
   * @param    fileset array of 3 strings
   * @return   state code or 0 if failed
   *---------------------------------------------------------------------------
   */
  public static int filesetState( String[] fileset )
  {
    if ( !validateFileset(fileset) ) 
      return 0;
    // parseInt cannot fail here because validateFileset only accepts the strings 1 to 8.
    return Integer.parseInt(fileset[2]);
  }

  /**
   *---------------------------------------------------------------------------
   * Returns an array containing minimal, and maximal levels in a set of filesets.
   *
   * @param    filesets array of filesets
   *
   * @return   array of 2 strings (minimal and maximal level)
   *           or null if failed
   *---------------------------------------------------------------------------
   */
  public static String[] minMaxLevel( String[][] filesets )   {
    if ( filesets == null || filesets.length == 0 )
      return null;

    String min = filesetLevel(filesets[0]);
    String max = filesetLevel(filesets[0]);

    if ( (min == null) || (max == null) )
      return null;

    for ( int i=1; i<filesets.length; i++ )   {
      // Only the first entry is checked up front. A later entry with an invalid level yields null
      // here, the comparison gives -2, and that entry affects neither min nor max.
      if ( cmpFilesetLevel(min, filesetLevel(filesets[i])) == 1 )
        min = filesetLevel(filesets[i]);
      if ( cmpFilesetLevel(max, filesetLevel(filesets[i])) == -1 )
        max = filesetLevel(filesets[i]);
    }

    String[] ret = new String[2];
    ret[0] = new String(min);
    ret[1] = new String(max);
    return ret;
  }


  /**
   *---------------------------------------------------------------------------
   * Verify if level of a given fileset equals the level received as parameter.
   *
   * @param    fileset fileset array of 3 strings
   * @param    level   fileset level
   *
   * @return   true if they are equal, false otherwise
   *---------------------------------------------------------------------------
   */
  public static boolean verifyFilesetLevel( String[] fileset,     String level )
  {
    if( !validateFileset(fileset) || !validateLevel(level) )
      return false;
    return fileset[1].equals(level);
  }

  /**
   *---------------------------------------------------------------------------
   * Retrieve copies of the filesets having the specified level.
   *
   * @param    filesets table of arrays of 3 strings
   * @param    level    fileset level
   *
   * @return   filesets having this level, or null if filesets is null
   *---------------------------------------------------------------------------
   */
  public static String[][] filesetsLevel( String[][] filesets,    String level ) {
    // simple verification
    if( filesets == null ) return null;
    if( filesets.length == 0 || !validateLevel(level) )
      return new String[0][];
    
    // choose right copies
    int count = 0;
    for( int i = 0; i < filesets.length; i++ )    {
      if( verifyFilesetLevel(filesets[i], level) )
        count++;
    }
    String[][] ret = new String[count][];

    for( int i = 0, j = 0; i < filesets.length; i++ )    {
      if( verifyFilesetLevel(filesets[i], level) ) {
        ret[j] = new String[3];
        ret[j][0] = new String( filesets[i][0] );
        ret[j][1] = new String( filesets[i][1] );
        ret[j][2] = new String( filesets[i][2] );
        j++;
      }
    }
    return ret;
  }


  /**
   *---------------------------------------------------------------------------
   * Verification of fileset correctness.
   *
   * @param    fileset table of 3 strings
   *
   * @return   true  - if "fileset" is sufficiently properly defined (filled)
   *           false - otherwise
   *---------------------------------------------------------------------------
   */
  public static boolean validateFileset( String[] fileset )    {
    // simple verification of parameters
    if( fileset == null || fileset.length != 3 )
      return false;

    // fileset name (index 0)
    if( fileset[0].equals("") )
      return false;

    // fileset level - index 1
    if( !validateLevel(fileset[1]) )
      return false;
    // fileset state - index 2 (state codes 1 to 8)
    if( !fileset[2].equals("1") && !fileset[2].equals("2") && !fileset[2].equals("3") && !fileset[2].equals("4") && !fileset[2].equals("5") && !fileset[2].equals("6") && !fileset[2].equals("7") && !fileset[2].equals("8") ) 
      return false;

    return true;
  }


  /**
   *---------------------------------------------------------------------------
   * Verify correctness of fileset level.
   *
   * @param    level fileset level
   *
   * @return   true  level consists of at least 4 dot separated numbers
   *           false otherwise
   *---------------------------------------------------------------------------
   */
  public static boolean validateLevel( String level )    {
    if ( level == null )
      return false;

    // StringTokenizer skips empty tokens, so leading, trailing or doubled dots are not counted as
    // parts: 5..3.0.1 passes with four parts. Every part must parse as an int.
    StringTokenizer tokenizer = new StringTokenizer(level, ".");
    int count = 0;
    while( tokenizer.hasMoreTokens() )    {
      try
      {
        Integer.parseInt( tokenizer.nextToken() );
        count++;
      }
      catch( NumberFormatException nfe )
      {
        return false;
      }

    }
    // Fewer than four numeric parts fails; e.g. 5.3.0 is rejected.
    if ( count < 4 )
      return false;
    return true;
  }


  /**
   *---------------------------------------------------------------------------
   * "Clean" installp internal database by command "installp -C".
   *---------------------------------------------------------------------------
   */
  public static void filesetClean ( StringBuffer out,        StringBuffer err )
  throws IOException, CmdException 
  {
    String[] args = new String[2];
    ProcUtl  proc = new ProcUtl();
    args[0] = new String( "/usr/sbin/installp" );
    args[1] = new String( "-C" );
    proc.execcmd( args, false, null, out, err );
    // The exit code is taken from waitForProcess rather than from execcmd. A non-zero code becomes
    // a CmdException, with no stderr text when err is null.
    int rc = proc.waitForProcess();
    if ( rc != 0 )        throw new CmdException( rc, args[0], new String[]{args[1]}, (err == null ? null : err.toString()) );
  }


  /**
   *---------------------------------------------------------------------------
   * Call command "installp -<verbosity> <fileset>" to do indicated installation process. 
   * Nothing is run (except cleaning) if fileset is null, empty or "*".
   *
   * @param    fileset   String object containing fileset name
   * @param    verbosity installp flag character (e.g. u/r/i/t)
   * @param    out       retrieval of messages
   * @param    err       retrieval of error messages
   *---------------------------------------------------------------------------
   */
  public static void filesetAlterInstallation ( String        fileset,
                                                char          verbosity,
                                                StringBuffer  out,
                                                StringBuffer  err
                                               )
  throws IOException, CmdException 
  {

       
    String[] args = new String[3];
    ProcUtl  proc = new ProcUtl();
    int      rc   = 0;

    // clean first
    filesetClean(null,null);
    
     // Cleaning has already run at this point, so it happens even when no fileset is given.
     if( fileset == null || fileset.equals("") || fileset.equals("*") )     { // no fileset  
       return;
     } 
     
    args[0] = new String( "/usr/sbin/installp" );
    // The flag character becomes the option; e.g. 'u' gives -u.
    args[1] = new String( "-" + verbosity );
    args[2] = new String( fileset );
    proc.execcmd( args, false, null, out, err );
    rc = proc.waitForProcess();

    if ( rc != 0 ) {
      throw new CmdException( rc, args[0], new String[]{args[1],args[2]}, (err == null ? null : err.toString()) );
    } 

    return;
  }


  /**
   *---------------------------------------------------------------------------
   * Call command "installp" to do installation process.
   *
   * @param    fileset   String object containing fileset name or "*"
   * @param    out       retrieval of messages
   * @param    err       retrieval of error messages
   * @param    location  location where packages are located
   * @param    commit    true if commit has to be executed
   *---------------------------------------------------------------------------
   */
  public static void filesetInstall( String       fileset,
                                     StringBuffer out,
                                     StringBuffer err,
                                     String       location,
                                     boolean      commit   )
  throws IOException, CmdException 
  {
    String[] args = new String[3+1];
    ProcUtl  proc = new ProcUtl();
    int      rc   = 0;

    // clean first
    filesetClean(null,null);
    
    // install required filesets
    args[0] = new String( "/usr/sbin/installp" );
    // The two option sets differ only by c, which makes installp commit as well as apply.
    if (commit)
      args[1] = new String( "-acgqX" );
    else
      args[1] = new String( "-agqX" );
    // The location is joined to -d without a space, e.g. /tmp/pkgs gives -d/tmp/pkgs. Without a
    // location an empty argument is still passed in that position.
    if ((location != null) && !location.equals(""))
       args[2] = new String( "-d" + location );
    else
       args[2] = new String("");
    // A null fileset is passed as *.
    args[3] = new String( ( (fileset != null) ? fileset : "*" ) );
    proc.execcmd( args, false, null, out, err );
    rc = proc.waitForProcess();

    if ( rc != 0 ) {
      throw new CmdException( rc, args[0], new String[]{args[1], args[2], args[3]}, (err == null ? null : err.toString()) );
    } 

    return;
  }


  /**
   *---------------------------------------------------------------------------
   * Call command "installp" to install the given filesets at their levels.
   *
   * @param    filesets  table of filesets containing fileset name and level
   * @param    out       retrieval of messages
   * @param    err       retrieval of error messages
   * @param    location  location where packages are located
   * @param    commit    true if commit has to be executed
   *---------------------------------------------------------------------------
   */
  public static void filesetInstall( String[][]    filesets,
                                     StringBuffer  out,
                                     StringBuffer  err,
                                     String        location,
                                     boolean       commit   )
  throws IOException, CmdException 
  {
    // One argument slot per entry follows the command, options and -d argument; a null array
    // throws before anything runs.
    String[] args = new String[3+filesets.length];
    ProcUtl  proc = new ProcUtl();
    int      rc   = 0;

    // clean first
    filesetClean(null,null);

    args[0] = new String( "/usr/sbin/installp" );
    if (commit)
      args[1] = new String( "-acgqX" );
    else
      args[1] = new String( "-agqX" );
    if ((location != null) && !location.equals(""))
       args[2] = new String( "-d" + location );
    else
       args[2] = new String("");
    for ( int i=0; i<filesets.length; i++ ) {
       String fileset = LPPUtl.filesetName(filesets[i]);
       String level   = LPPUtl.filesetLevel(filesets[i]);
       // Each valid entry is passed as the single argument "name level". An invalid entry leaves
       // an empty argument in its slot, so positions stay aligned.
       if( (fileset != null) && (level != null) )
          args[3+i] = new String(fileset + " " + level);
       else
          args[3+i] = new String("");
    }

    proc.execcmd( args, false, null, out, err );
    rc = proc.waitForProcess();

    if ( rc != 0 ) {
      // The exception lists every argument after the command path, in order.
      String[] cmdOptions = new String[args.length-1];
      for( int j=0; j<cmdOptions.length; j++ )
         cmdOptions[j] = new String( args[j+1] ); 
      throw new CmdException( rc, args[0], cmdOptions, (err == null ? null : err.toString()) );
    } 

    return;
  }

  /**
   *---------------------------------------------------------------------------
   * Compare list of installed filesets with list of filesets necessary to
   * have installed.
   *
   * @param    installedFilesets   array of arrays containing filesets found
   *                               (as returned by filesetList)
   *
   * @param    requiredFilesets    array of arrays containing filesets necessary
   *                               to have installed
   *
   * @param    relationAlow        true - installed level must equal the required one
   *                               false - a newer installed level is accepted too
   *
   * @return   true if all required filesets are installed (APPLIED or COMMITTED)
   *           false otherwise
   *
   * @see      filesetList
   *---------------------------------------------------------------------------
   */
  public static boolean cmpFilesets ( String[][] installedFilesets,
                                      String[][] requiredFilesets,
                                      boolean    relationAlow
                                     )
  {
    // Verification of input data
    if ( requiredFilesets == null || installedFilesets == null )
      return false;

    // An empty requirement list is met whenever the installed list is not null. Below, malformed
    // required entries are skipped, so they never cause a false result.
    if ( requiredFilesets.length == 0 )
      return true;

    // Loop thru list of required filesets.
    // (For every one list of found filesets is searched and returned
    // result of comparison.)
    for ( int i=0; i < requiredFilesets.length; i++ )
    {
      // verification of single required fileset
      if ( !validateFileset(requiredFilesets[i]) )
        continue;


      // There is no loop condition. The search ends either by break when a matching installed
      // entry is found, or by returning false once every installed entry has been tried, so one
      // unmatched required fileset fails the whole check.
      for ( int j=0; ; j++ )
      {
        // If fileset is not found
        if ( j >= installedFilesets.length )
          return false;
        // verification of single listed fileset
        if ( !validateFileset(installedFilesets[j]) )
          continue;

        if ( !installedFilesets[j][0].equals( requiredFilesets[i][0] ) )
          continue;

        // Only APPLIED (1) or COMMITTED (2) installed entries can satisfy a requirement.
        if ( !installedFilesets[j][2].equals("1") && !installedFilesets[j][2].equals("2") )
          continue;

        if ( cmpFilesetLevel(requiredFilesets[i][1], installedFilesets[j][1]) == 0 )
          break;

        if ( !relationAlow && cmpFilesetLevel(requiredFilesets[i][1], installedFilesets[j][1]) == -1 )
          break;
      }
    }
    return true;
  }

  /**
   *---------------------------------------------------------------------------
   * Call command "lslpp -fqcO" to retrieve files of an installed fileset.
   *
   * @param    filesetFile  String object containing fileset name
   * @param    where        String object containing "usr"/"share"/"root"
   *
   * @return   array of strings with locations of selected files
   *---------------------------------------------------------------------------
   */
  public static String[] filesetFiles ( String filesetFile, String where )
  {
    int    rc         = -1;
    StringBuffer out  = new StringBuffer("");
    // The default is u, so any where value other than share or root lists usr files.
    int    flag       = (int)'u';
    if (where.equals("usr")) flag = (int)'u'; else
    if (where.equals("share")) flag = (int)'s'; else
    if (where.equals("root")) flag = (int)'r';

    // fill the "fileset files list"
    String[] args = new String[3];
    args[0] = new String("/usr/bin/lslpp");
    // E.g. where root gives -fqcOr.
    args[1] = new String("-fqcO" + (char)flag);
    args[2] = new String(filesetFile);

    ProcUtl proc = new ProcUtl();
    try      {
      rc = proc.execcmd( args, true, null, out, null );
    }
    catch( IOException ioe )    {
      // A failure to start the command is treated like a non-zero exit and gives an empty result.
      rc = 1;
    }
    if ( rc > 0 )
      return new String[0];

    StringTokenizer  st_line = new StringTokenizer( out.toString(), "\n" );
    int              lines   = st_line.countTokens();
    Vector           list    = new Vector();
    String           line    = null;

    for ( int i=0; i<lines; i++ )
    {
      line = st_line.nextToken();
      StringTokenizer st_field = new StringTokenizer( line, ":" );
      // Only lines with exactly three colon fields are used, and the third is the file path. Lines
      // with fewer or more fields, counted after StringTokenizer merges empty ones, are skipped.
      if ( st_field.countTokens() != 3 )
        continue;
      st_field.nextToken();
      st_field.nextToken();
      list.addElement(st_field.nextToken());
    }

    String[]          list_s  = new String[list.size()];
    for ( int i=0; i<list.size(); i++ )
      list_s[i] = new String( (String)list.elementAt(i) );

    return list_s;
  }


  /**
   *---------------------------------------------------------------------------
   * Find out where the root directory of a fileset is located.
   *
   * @param    name      String object containing fileset name
   *
   * @return   common root directory of the fileset's "usr" files,
   *           or null if it cannot be determined
   *
   * @see      filesetFiles, commonRoot
   *---------------------------------------------------------------------------
   */
  public static String getRootDir ( String name )
  {
    String[] files = filesetFiles( name, "usr" );
    String ret     = null;

    if ( files.length == 0 )
      return null;
    // Starting from the first file, advance to the first one whose parent is usable: not null and
    // not /, /usr/ or /usr/lpp/. If none is usable, null is returned.
    ret = (new File(files[0])).getParent();
    int i = 0;
    // skip over files directly in /, usr/ and usr/lpp/
    while ( i < files.length &&
            (     ( ret == null )
               || ret.equals(File.separator)
               || ret.equals(File.separator+"usr")
               || ret.equals(File.separator+"usr"+File.separator+"lpp")
            )
          )
    {i++; if ( i < files.length ) ret = (new File(files[i])).getParent();}

    if( i == files.length )
      return null;
    for ( ; i < files.length; i++ )
    {
      String temp = (new File(files[i])).getParent();
      if( (temp == null) || ret.equals(temp) )
          continue;
      // Narrow ret to the part shared with this file's directory, but never down to /, /usr/ or
      // /usr/lpp/; a file that would force that is ignored. E.g. /usr/lpp/foo/bin and
      // /usr/lpp/foo/lib give /usr/lpp/foo/.
      temp = commonRoot( ret, temp );
      if ( !temp.equals(File.separator) &&
           !temp.equals(File.separator+"usr"+File.separator) &&
           !temp.equals(File.separator+"usr"+File.separator+"lpp"+File.separator)
         )
          ret = temp;
    }
    return ret;
  }


  /**
   *---------------------------------------------------------------------------
   * Find out common root.
   *
   * @param    p1   String object containing path
   * @param    p2   String object containing path
   *
   * @return   common part of paths (with final separator)
   *
   * @see      getRootDir
   *---------------------------------------------------------------------------
   */
  private static String commonRoot( String p1, String p2 )
  {
    StringBuffer ret = new StringBuffer("");

    StringTokenizer st1 = new StringTokenizer( p1, File.separator );
    StringTokenizer st2 = new StringTokenizer( p2, File.separator );

    // Whole path components are compared, so /opt/ab and /opt/abc share only /opt/. Paths with
    // nothing in common give just the separator.
    while( st1.hasMoreTokens() && st2.hasMoreTokens() )    {
      String temp = st1.nextToken();
      if ( !temp.equals( st2.nextToken() ) )
        break;
      ret.append( new StringBuffer().append(File.separator).append(temp).toString());
    }
    // The result always ends with a separator, unlike the File.getParent values it is later
    // compared with.
    ret.append(File.separator);
    return ret.toString();
  }


  /**
   *---------------------------------------------------------------------------
   * Escape a value so that it stays literal inside a double quoted shell string.
   *---------------------------------------------------------------------------
   */
  private static String escapeForDoubleQuotes( String s )
  {
    if ( s == null )
      return s;
    StringBuffer ret = new StringBuffer();
    for ( int i = 0; i < s.length(); i++ ) {
      char c = s.charAt(i);
      // Inside double quotes a POSIX shell still treats these four characters specially, so each
      // gets a backslash; for example a$b becomes a\$b. Everything else, including single quotes,
      // is copied unchanged.
      if ( c == '"' || c == '\\' || c == '$' || c == '`' )
        ret.append('\\');
      ret.append(c);
    }
    return ret.toString();
  }


  /**
   *---------------------------------------------------------------------------
   * Delete objects from ODM by "odmdelete".
   *
   * @param    obj_class      String object containing class of object
   * @param    compare_field  String object containing field to compare
   * @param    delete_name    String object containing value of the field
   *
   * @throws   CmdException if the command fails
   *---------------------------------------------------------------------------
   */
  public static void odmDelete (  String obj_class, 
                                  String compare_field,
                                  String delete_name    )
  throws IOException, CmdException 
  {
    StringBuffer in  = new StringBuffer();
    StringBuffer err = new StringBuffer();

    int       rc = 0;

    ProcUtl proc = new ProcUtl();
    // Builds e.g. odmdelete -o SRCsubsys -q "subsysname='x'": the value sits in single quotes for
    // the ODM query, and the whole query sits in double quotes for the shell.
    String cmd = new String(new StringBuffer().append("ODMDIR=/usr/lib/objrepos; /usr/bin/odmdelete -o ")
                                          .append( obj_class )
                                          .append( " -q \"" )
                                          .append( escapeForDoubleQuotes(compare_field) )
                                          .append( "='" )
                                          .append( escapeForDoubleQuotes(delete_name) )
                                          .append( "'\"" )
                                          .toString());
    rc = proc.system(cmd, true, null, in, err );
    if ( rc != 0 )
      throw new CmdException( rc, cmd, null, (err == null ? null : err.toString()) );
  }


  /** 
  -----------------------------------------------------------------------------
                               ODMGET

  Check whether an object exists in ODM.

  @param   objClass odm class (e.g. "SRCsubsys")
  @param   objAtrib class atribute (e.g. "subsysname")
  @param   objName  name of object
  @return  true if odmget returned any output

  -----------------------------------------------------------------------------
  **/
  public static boolean odmGet ( String objClass, String objAtrib, String objName ) 
  throws IOException, CmdException 
  {
    StringBuffer in  = new StringBuffer();
    StringBuffer err = new StringBuffer();
    boolean      ret = false;

    int       rc = 0;

    ProcUtl proc = new ProcUtl();
    String cmd = new String(new StringBuffer().append("ODMDIR=/usr/lib/objrepos; /usr/bin/odmget -q \"")
                                               .append( escapeForDoubleQuotes(objAtrib) )
                                               .append( "='" )
                                               .append( escapeForDoubleQuotes(objName) )
                                               .append( "'\" " )
                                               .append( objClass )
                                               .toString());
                                           
    rc = proc.system( cmd, true, null, in, err );
    if ( rc != 0 )
      throw new CmdException( rc, cmd, null, (err == null ? null : err.toString()) );

    // Exit code 0 with no output means no match; output made only of whitespace is also treated as
    // no match.
    if ( !(in.toString().trim().equals("")) )
      ret = true;

    return ret;
  }


  /**
   *---------------------------------------------------------------------------
   * Remove entry with given key from VPD. Errors are ignored.
   *
   * @param    key  key of removing entry
   *---------------------------------------------------------------------------
   */
  public static void removeLastEntryFromVPD(SoftwareObjectKey key)
  {
    try {
      RegistryService rs = (RegistryService)ICAInstGlobals.getService("registryService");
      // Every exception is swallowed; the caller cannot tell whether anything was removed.
      rs.removeSoftwareObject(key);
                                             }
    catch( Exception e )
    {
      // ignored
    }
  }


  /**
   *---------------------------------------------------------------------------
   * Read entry with given name from VPD.
   * If many entries exist then chose the newest one.
   *
   * @param    softwareKey  name of the entry
   * @return   (SoftwareObjectKey) key of the newest entry having given name
   *                               null if entry not found
   *---------------------------------------------------------------------------
   */
  public static SoftwareObjectKey getEntryFromVPD(String softwareKey)
  {
    SoftwareObjectKey      sok = null;

    try {
      RegistryService rs = (RegistryService)ICAInstGlobals.getService("registryService");
      // A missing service, a failed lookup or no entry at all (getKey on null) all end in the
      // catch, so null covers every failure.
      sok = rs.getNewestSoftwareObject( softwareKey ).getKey();
    }
    catch( Exception e )
    {
      // ignored
    }
    return sok;
  }


  /**
   *---------------------------------------------------------------------------
   * Compare two OS maintenance levels of the form "nnnn-nn".
   *
   * @param    levelStr - current level
   * @param    otherStr - level to compare
   *
   * @return   -2 if an input string is not of expected format
   *           -1 if levelStr < otherStr
   *            0 if levelStr == otherStr
   *            1 if levelStr > otherStr
   *---------------------------------------------------------------------------
   */
  public static int cmpOSMaintenanceLevel( String levelStr, String otherStr )
  {
    int[] level = new int[2];
    int[] other = new int[2];
    level[0] = 0;
    level[1] = 0;
    other[0] = 0;
    other[1] = 0;

    // A null or empty level, or a missing part, counts as 0: 5300 equals 5300-00, and null equals
    // 0-0. Parts after the second are ignored.
    if ( (levelStr != null) &&
         (levelStr.length()>0)  )    {
      StringTokenizer st = new StringTokenizer( levelStr, "-" );
      for ( int i=0; i<2; i++ )      {
        if ( st.hasMoreTokens() )        {
          try            {
            level[i] = Integer.parseInt( st.nextToken() );
          }
          catch ( NumberFormatException nfe )           {
            return -2;
          }
        }
      }
    } // if

    if ( (otherStr != null) &&
         (otherStr.length()>0)  )    {
      StringTokenizer st = new StringTokenizer( otherStr, "-" );
      for ( int i=0; i<2; i++ )      {
        if ( st.hasMoreTokens() )        {
          try            {
            other[i] = Integer.parseInt( st.nextToken() );
          }
          catch ( NumberFormatException nfe )           {
            return -2;
          }
        }
      }
    } // if

    // Example: 5300-04 against 5300-10 gives -1, since the parts are compared as numbers.
    for ( int i=0; i<2; i++ )
    {
      if ( level[i] < other[i] )
        return -1;
      if ( level[i] > other[i] )
        return 1;
    }
    return 0;
  }




} // class LPPUtl
