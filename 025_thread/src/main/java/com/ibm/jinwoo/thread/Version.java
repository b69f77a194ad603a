package com.ibm.jinwoo.thread;

/**
 * Version 정보
 * 
 * 
 */
public class Version {
	
	/** 버전 정보 */
	private static String versionInfo = "4.5.6";
	
	/**
	 * Thread Version 반환
	 * 
	 * @return Version 정보 반환
	 */
	public final static String getVersionInfo() {
		// Every call returns the same string, since this class never reassigns versionInfo.
		return versionInfo;
	}
	
}
