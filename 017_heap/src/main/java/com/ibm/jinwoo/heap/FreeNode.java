/*
 * Holds one free heap block as a size and an address, sorted largest first and printed as grouped
 * size, tab, hex address.
 */
package com.ibm.jinwoo.heap;

import java.text.NumberFormat;
import java.util.Vector;

public class FreeNode implements Comparable {
	long	size;
	long	address;

	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
public FreeNode() {
	super();
}
public FreeNode(long size, long address) {
	super();
	this.size = size;
	this.address = address;
}
/**
 * Larger size sorts first: 100 against 50 gives -1; equal sizes give 0 whatever the addresses.
 */
public int compareTo(Object object2) {
	if (size == ((FreeNode)object2).size) return 0;
	else if (size > ((FreeNode)object2).size) return -1;
	return 1;
}
public static Vector getSortedFreeNodes(Vector freeNodes) {
	return new Vector();
}
public String toString() {
	return (numberFormatter.format(size) + "\t0x" + Long.toHexString(address));
}
}
