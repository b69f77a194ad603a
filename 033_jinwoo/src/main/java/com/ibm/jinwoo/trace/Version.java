package com.ibm.jinwoo.trace;

/**
 * The purpose of this class is to provide version information for the
 * software.  The version information is entirely contained within this
 * class, and is defined as a static string.  The Version class makes
 * it possible to query this string at runtime.
 */

public class Version {
	/**
	 * The only place the version string is kept; getVersionInfo returns it unchanged.
	 */
	private static java.lang.String versionInfo = "3.0.11";

	public final static java.lang.String getVersionInfo() {
		return versionInfo;
	}
}
