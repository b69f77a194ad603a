/*
 * Holds one fixed version string, returned unchanged by a static getter.
 */
package com.ibm.jinwoo.thread;

public class Version 
{
	private static String versionInfo="4.6.17";	
	public final static String getVersionInfo()
	{
		return versionInfo;
	}
}
