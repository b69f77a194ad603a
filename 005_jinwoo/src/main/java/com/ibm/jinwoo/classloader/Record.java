package com.ibm.jinwoo.classloader;

/**
 * The user object of a tree node: a class loader (icon 0), a class (icon 1) or a library (icon 2).
 * A loader made only because a child names it as parent has an empty type until its own line is read.
 */
public class Record<K, V> {
	public String address;
	public String name;
	public String originalType;
	public int icon;
	public long numberOfDescendant;
	public boolean empty;

	public Record(String address, String name, String originalType) {
		this.address = address;
		this.name = name;
		this.originalType = originalType;
		this.icon = 0;
		// Only a non-null, zero-length type marks the record empty. A null type does not.
		this.empty = originalType != null && originalType.length() == 0;
	}

	/**
	 * This makes a class or library record: numberOfDescendant is 0, originalType null and empty
	 * false.
	 */
	public Record(String address, String name, int icon) {
		this.address = address;
		this.name = name;
		this.icon = icon;
	}

	public String toString() {
		return name;
	}
}
