/*
 * Exposes one fixed version string through a static getter.
 */
package com.ibm.jinwoo.thread;

public class Version {
	private static String versionInfo = "4.6.5";
    public final static String getVersionInfo() {
        return versionInfo;
    }
}
