/*
 * Holds the program's version string and returns it through a static getter.
 */
package com.ibm.jinwoo.trace;

public class Version {

	private static String versionInfo = "3.0.3";
			
	public final static String getVersionInfo(){
		return versionInfo;
	}
}
