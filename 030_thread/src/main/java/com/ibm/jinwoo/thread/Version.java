/*
 * Holds a fixed version string and returns it through a static getter.
 */
package com.ibm.jinwoo.thread;

public class Version {
	
    private static String versionInfo = "4.6.16";

    public final static String getVersionInfo()
    {
        return versionInfo;
    }
    
}
