/*
 * Holds one fixed version string, read through a static getter.
 */
package com.ibm.jinwoo.gc;

public class Version {
    private static String versionInfo = "4.3.7";


    public final static String getVersionInfo() {
    	return versionInfo;
    }
}
