package com.ibm.itcins.ica1.utils.exceptions;

import com.ibm.itcins.ica1.utils.ShowMessage;

/**
 * Exception thrown when a required argument is not passed to a method.
 */
public class RequiredArgumentException extends IllegalArgumentException
{
	private String className;

	private String methodName;

	private String argument;

	/**
	 * Constructs a RequiredArgumentException object.
	 *
	 * @param className
	 *            name of the class from where the exception was thrown.
	 * @param methodName
	 *            name of the method from where the exception was thrown.
	 * @param argument
	 *            name of the argument that was required but not received.
	 */
	public RequiredArgumentException(String className, String methodName, String argument)
	{
		this.className = className;
		this.methodName = methodName;
		this.argument = argument;
	}

	/**
	 * Returns the detail message string of this throwable.
	 *
	 * @return a <code>String</code> message containing the class, method and argument passed to this exception constructor.
	 */
	public String getMessage()
	{
		// The message is built from the three stored names each time it is asked for, using key
		// RequiredArgumentException.msg of bundle "Ins". Nothing is passed to the superclass
		// constructor.
		return ShowMessage.gi("Ins").resolve("RequiredArgumentException.msg", new String[]{this.className, this.methodName, this.argument}, null);
	}
}
