/*
 * Holds one heap object's address, own size, accumulated size of what lies beneath it, and long
 * locations for itself, its name, children and parent, plus the children array. It only stores and
 * returns these values and never interprets them.
 */
package com.ibm.jinwoo.heap;

public class HeapCache {
	private long location;
	private long address;
	private int size;
	private long totalSize;
	private long nameLocation;
	private long childLocation;
	private long parentLocation;
	private int numberOfChildren;
	private long[] child;

	HeapCache() {
	}

	/**
	 * The children array is stored by reference, and childCount is kept separately from its
	 * length; nothing here keeps the two in step.
	 */
	HeapCache(long objectAddress, int objectSize, long objectTotalSize, long objectNameLocation, long objectChildLocation, long objectParentLocation, int childCount, long[] children) {
		address = objectAddress;
		size = objectSize;
		totalSize = objectTotalSize;
		nameLocation = objectNameLocation;
		childLocation = objectChildLocation;
		parentLocation = objectParentLocation;
		numberOfChildren = childCount;
		child = children;
	}

	public void setAddress(long value) {
		address = value;
	}

	public long getAddress() {
		return address;
	}

	public void setSize(int value) {
		size = value;
	}

	public int getSize() {
		return size;
	}

	/**
	 * Store the total excluding the object's own size, since getTotalSize adds it:
	 * setTotalSize(100) with size 16 reads back as 116.
	 */
	public void setTotalSize(long value) {
		totalSize = value;
	}

	// includes this object's own size
	public long getTotalSize() {
		return totalSize + size;
	}

	public void setNameLocation(long value) {
		nameLocation = value;
	}

	public long getNameLocation() {
		return nameLocation;
	}

	public void setChildLocation(long value) {
		childLocation = value;
	}

	public long getChildLocation() {
		return childLocation;
	}

	public void setParentLocation(long value) {
		parentLocation = value;
	}

	public long getParentLocation() {
		return parentLocation;
	}

	public void setNumberOfChildren(int value) {
		numberOfChildren = value;
	}

	public int getNumberOfChildren() {
		return numberOfChildren;
	}

	public void setChild(long[] value) {
		child = value;
	}

	public void setChild(int position, long val) {
		if (child != null) {
			child[position] = val;
		}
	}

	public long[] getChild() {
		return child;
	}

	/**
	 * Returns -1 when no array is set; an index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public long getChild(int position) {
		if (child != null) {
			return child[position];
		}
		return -1;
	}

	public void setLocation(long value) {
		location = value;
	}

	public long getLocation() {
		return location;
	}
}
