/*
 * Stores a version string and returns it through one static getter.
 */
package com.ibm.jinwoo.gc;

public class Version {
	
	private static String versionInfo = "4.5.1";
	
	public final static String getVersionInfo(){
		return versionInfo;
	}
}
