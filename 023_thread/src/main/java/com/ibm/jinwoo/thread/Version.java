/*
 * Supplies a fixed version string to callers through one static getter.
 */
package com.ibm.jinwoo.thread;

public class Version
{
    private static String versionInfo = "4.6.12";
    
    final public static String getVersionInfo()
    {
        return versionInfo;
    }
    
}
