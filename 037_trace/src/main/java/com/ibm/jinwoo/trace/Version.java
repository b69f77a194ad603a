/*
 * Holds a fixed version string and returns it through a static getter.
 */
package com.ibm.jinwoo.trace;

public class Version {

	private static String versionInfo = "2.8.4";
	
	public final static String getVersionInfo() {
		return versionInfo;
	}
}
