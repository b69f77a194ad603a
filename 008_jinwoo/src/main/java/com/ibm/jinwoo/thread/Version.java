/*
 * Supplies one fixed version string through a static getter; no instance is needed.
 */
package com.ibm.jinwoo.thread;

public class Version {

	private static String versionInfo = "4.6.23";

	public final static String getVersionInfo() {
		return versionInfo;
	}
}
