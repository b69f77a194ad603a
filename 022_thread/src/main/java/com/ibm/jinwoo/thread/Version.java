package com.ibm.jinwoo.thread;

/**
 * Its digits form the fallback version number: "4.6.19" gives 4619.
 */
public class Version {

	/**
	 * Version information
	 */
	private static String versionInfo = "4.6.19";

	/**
	 * Get version information
	 * @return versionInfo
	 */
	public static final String getVersionInfo() {
		return versionInfo;
	}

}
