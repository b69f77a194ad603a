/*
 * Pairs a Hashtable and a Vector as one value; the no-argument constructor leaves both null.
 */
package com.ibm.jinwoo.trace.plugin;

import java.util.Hashtable;
import java.util.Vector;

public class KeywordRecord {
	Hashtable requestHash;
	Vector customVector;

	public KeywordRecord () {
	}
	public KeywordRecord (Hashtable rh,Vector cv) {
		requestHash=rh;
		customVector=cv;
	}
}
