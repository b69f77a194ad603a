/*
 * Supplies a version string through a static getter that subclasses cannot hide.
 */
package com.ibm.jinwoo.thread;

public class Version {
	private static String versionInfo = "4.4.1";

	public final static String getVersionInfo() {
		return versionInfo;
	}
}
