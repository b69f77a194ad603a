package com.ibm.jinwoo.thread;

/**
   This class defines the version of the toolkit.
 */
public class Version
{
  /**
   * Returned as is by getVersionInfo; this class never reassigns it.
   */
  private static String versionInfo =
    "4.3.4";
  /**
     Returns current system version.
   */
  public final static String getVersionInfo() { return versionInfo; }
}
