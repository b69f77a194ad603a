/*
 * Holds the program's version string and hands it out through a static getter.
 */
package com.ibm.jinwoo.thread;

public class Version{

	private static String versionInfo = "4.4.8";

	public static final String getVersionInfo() {
		return versionInfo;
	}
}
