package com.ibm.itcins.icat.ds;

/**
* class UNIXSLPActions for DS
*
* Functions for installation SLP (Service Location Protocol).
* The functions specific to operating systems 
 * 
 */
public abstract class UNIXSLPActions extends SLPActions
{

}
