/*
 * Holds a fixed version string and returns it through a static getter.
 */
package com.ibm.jinwoo.gc;

public class Version {
	private static String versionInfo = "4.4.0";

    public final static String getVersionInfo()
    {
    	return versionInfo;
    }
}
