package com.ibm.itcins.ica1.utils;

import java.io.IOException;

/**
 * This class provides IOException behavior to indicate CMD command failure rc != 0.
 * This exception is thrown when the specified command results in a non-zero rc result.
 * The rc, cmd, and parameters may be accessable by the caller for detailed error handling.
 */
public class CmdException extends IOException
{
  /**
   * These fields are public and can be changed by any holder of the exception.
   */
  public int cmdRc;
  public String cmdName;
  public String[] cmdParameters;

  /**
   * List Cmd command and the (non-zero) return code that was returned.
   *
   * @param rc    Non-zero return code.
   * @param command CMD command that failed.
   * @param parms  Any parameters to append to the command.
   */
  public CmdException(int rc, String command, String[] parms)
  {
     // With an empty message, toString() ends in a bare newline.
     super("");
     cmdName = new String(command==null?"":command);
     cmdRc = rc;
     // The caller's array is stored without copying. Null becomes an empty array, so getCommand()
     // never sees null.
     cmdParameters = ((parms==null)?new String [0]:parms);
  }

  /**
   * List Cmd command and the (non-zero) return code that was returned.
   *
   * @param rc    Non-zero return code.
   * @param command CMD command that failed.
   * @param parms  Any parameters to append to the command.
   * @param message Message to append to the default message.
   */
  public CmdException(int rc, String command, String[] parms, String message)
  {
     super((message==null)?"":message);
     cmdName = new String(command==null?"":command);
     cmdRc = rc;
     cmdParameters = ((parms==null)?new String [0]:parms);
  }

  /**
   * List command and the (non-zero) return code that was returned.
   *
   * @param rc    Non-zero return code.
   * @param command Full CMD command which may include parameters for display purposes.
   * @param message Message text.
   */
  public CmdException(int rc, String command, String message)
  {
     // command may already contain its parameters. cmdParameters stays empty, so getCommand()
     // returns the command unchanged.
     super((message==null)?"":message);
     cmdRc = rc;

     cmdName = new String(command==null?"":command);
     cmdParameters = new String [0];
  }

  /**
   * List command and the (non-zero) return code that was returned.
   *
   * @param rc    Non-zero return code.
   * @param command Full CMD command or null.
   * @param message Message text.
   */
  public CmdException(int rc, String[] command, String message)
  {
     super((message==null)?"":message);
     cmdRc = rc;
     if (command == null || command.length == 0)
     {
       cmdName= new String("");
       cmdParameters = new String [0];
     }
     else
     {
       // The first element is the command, and the rest are its parameters. For example, {"ls",
       // "-l", "/tmp"} gives cmdName "ls" and parameters {"-l", "/tmp"}.
       cmdName = new String(command[0]);
       cmdParameters = new String [command.length-1];
       for (int i = 0; i < cmdParameters.length; i++)
       {
          cmdParameters[i] = new String(command[i+1]);
       }
     }
  }

  public  String getCommand()
  {
    // Joined with single spaces. The example above gives "ls -l /tmp".
    StringBuffer s = new StringBuffer();
    s.append(cmdName);
    for (int i = 0; i < cmdParameters.length; i++)
    {
        s.append(" " + cmdParameters[i]);
    }
    return (s.toString());
  }

  public String toString()
  {
      // The command is on the first line and the message on the second.
      return getCommand() + "\n" + getMessage();
  }
}
