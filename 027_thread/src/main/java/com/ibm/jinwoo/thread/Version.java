/*
 * Stores one fixed version string and returns it through a static getter.
 */
package com.ibm.jinwoo.thread;

public class Version {

	/**
	 * Private and never reassigned here, so every call returns this value.
	 */
	private static String versionInfo = "4.3.7";

	public final static String getVersionInfo() {
		return versionInfo;
	}
}
