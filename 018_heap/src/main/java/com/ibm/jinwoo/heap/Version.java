/*
 * Supplies one fixed version string through a static getter; instances hold nothing.
 */
package com.ibm.jinwoo.heap;

public class Version {
	
	private static String versionInfo = "4.5.6";

	public Version() { }

	public final static String getVersionInfo() {
		return versionInfo;
	}
}
