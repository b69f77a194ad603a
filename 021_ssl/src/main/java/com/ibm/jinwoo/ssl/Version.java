/*
 * Holds the program's version string and returns it through a static getter.
 */
package com.ibm.jinwoo.ssl;

public class Version {
	/**
	 * Not final, so getVersionInfo returns whatever value this currently holds.
	 */
	public static String version = "1.0.2";
	
	public final static String getVersionInfo(){
		return version;
	}

}
