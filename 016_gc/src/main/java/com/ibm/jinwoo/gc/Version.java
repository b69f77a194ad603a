package com.ibm.jinwoo.gc;

/**
 * 
 * <p>
 * <code>Version</code> represents version number for this program.
 *
 */
public class Version {
    private static String versionInfo = "4.4.6";

    /**
     * Being static and final, subclasses cannot hide this accessor.
     */
    public final static String getVersionInfo() {
        return versionInfo;
    }
}
