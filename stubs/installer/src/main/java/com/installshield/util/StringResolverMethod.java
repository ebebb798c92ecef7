// Stand-in for the installer framework's StringResolverMethod: "$NAME(arg,...)" in a string is
// replaced by invoke(args) of the method whose getName() is NAME.
package com.installshield.util;

public abstract class StringResolverMethod {
    public abstract String getName();
    public abstract String invoke(String[] args) throws StringResolverException;
}
