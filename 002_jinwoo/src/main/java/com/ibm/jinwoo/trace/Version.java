/*
 * Supplies a fixed version string through one static accessor.
 */
package com.ibm.jinwoo.trace;

public class Version {
	private static String versionInfo = "2.8.3";
	public static final String getVersionInfo() {
		return versionInfo;
	}

}
