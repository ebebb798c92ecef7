package com.ibm.itcins.ica1.utils;

import com.installshield.util.StringResolverException;
import com.installshield.util.StringResolverMethod;
import com.installshield.wizard.Wizard;

/**
 * Resolves GLOBAL(name) to the toString() of the wizard variable with that name.
 */
public class GlobalVariableResolverMethod extends StringResolverMethod {

	private Wizard wizard= null;

	/**
	 * Constructor - not usable at buildtime, the resolver must be added at runtime by the wizard
	 */
	public GlobalVariableResolverMethod() {
		throw new Error("This string resolver method cannot be added at buildtime. It must be added at runtime by the wizard.");
	}

	public GlobalVariableResolverMethod(Wizard wizard) {
		this.wizard= wizard;
	}

	public String getName() {
		return "GLOBAL";
	}

	/**
	 * An undefined variable or a wrong argument count yields an empty string.
	 */
	public String invoke(String[] args) {
		try {
			
			return invokeWithValidation(args);
		
		} catch (StringResolverException sre) {
			return "";
		}
	}

	/**
	 * Exactly one argument, the variable name, is accepted.
	 */
	public String invokeWithValidation(String[] args) throws StringResolverException {

		if (args.length != 1)
			throw new StringResolverException("ERROR: expected 1 argument for '"+getName()+"' method");

		// get generated variable or null object, if it is undefined
		Object globalValue= wizard.getServices().getValue(args[0]);

		// if value is undefined, throw an exception
		if (globalValue == null) throw new StringResolverException(
			"ERROR: Undefined global variable '"+args[0]+"' for '"+getName()+"' method"
		);

		// return the value as a string
		return globalValue.toString();

	}
}
