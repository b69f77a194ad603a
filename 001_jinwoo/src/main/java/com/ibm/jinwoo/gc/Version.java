package com.ibm.jinwoo.gc;

/**
 * This class is responsible to provide version information. 
 */
public class Version {

	/**
	 * Single source of the version string drawn onto the desktop background image.
	 */
	private static String versionInfo = "4.4.7";
	
	/**
	 * Get the current version information.
	 * 
	 * @return String return version information
	 */
	public static final String getVersionInfo() {
		return versionInfo;
	}	
}
