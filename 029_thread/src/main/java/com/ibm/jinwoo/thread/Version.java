/*
 * Supplies the fixed string "4.6.10" to callers through a static getter.
 */
package com.ibm.jinwoo.thread;

public class Version {
	/* Version Info */
	private static String versionInfo = "4.6.10";
	
	public final static String getVersionInfo() {
		return Version.versionInfo;
	}
}
