/*
 * Gives each distinct key a sequential index in insertion order, so the map works like a growable
 * array of unique keys. put returns the existing index for a duplicate key. getKey walks the
 * entries one by one and returns null when the index is out of range.
 */
package com.ibm.jinwoo.util;

import java.util.LinkedHashMap;

public class HashMapArray<K> extends LinkedHashMap<K,Integer> {
	public Integer put(K key){
		Integer i = super.get(key);
		if(i==null){
			i = (Integer)this.size();
			super.put(key, i);
			return i;
		} 
		return i;
	}
	public K getKey(int index){
		int count = 0;
		for(java.util.Map.Entry<K, Integer> entry : this.entrySet()){
			if(index==count){
				return entry.getKey();
			}
			count++;
		}
		return null;
	}
	public static void main(String args[]) {
		HashMapArray<String> hma = new HashMapArray<String>();
		for(int i=0;i<108;i++){
			hma.put(i+"");
		}
		for(int i=0;i<hma.size();i++){
			System.out.println(hma.getKey(i));
		}
	}
}
