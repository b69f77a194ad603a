/*
 * Holds the version string reported by getVersionInfo.
 */
package com.ibm.jinwoo.channel;

public class Version {
	public static String version="1.0.0";

	public static String getVersionInfo(){
		return version;
	}
}
