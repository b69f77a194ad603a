/*
 * Pairs a zip entry and a name with a string Hashtable, and looks up that table's values by key.
 */
package com.ibm.jinwoo.classloader.core;

import java.util.Hashtable;
import java.util.zip.ZipEntry;

public class VariableTable {
	ZipEntry ze;
	String name;
	public Hashtable<String, String> vHashtable;
	public VariableTable(ZipEntry ze, String name, Hashtable<String, String> vHashtable){
		this.ze = ze;
		this.name = name;
		this.vHashtable = vHashtable;
	}
	public String getValue(String key){
		// Hashtable throws on null keys, so a null key returns null here instead.
		if(key == null) return null;
		return vHashtable.get(key);
	}
}
