/*
 * Pairs an int index with a float value and orders pairs by value using Float.compare, so sorting
 * them ranks the indexes.
 */
package com.ibm.jinwoo.gc;

public class Sorter implements Comparable<Sorter> {
	int index;
	float value;
	public Sorter(int index,float value) {
		this.index=index;
		this.value=value;
		
	}
	@Override
	public int compareTo(Sorter compareObj) {
		return Float.compare(this.value, compareObj.value);
		
	}
	

	
	
}
