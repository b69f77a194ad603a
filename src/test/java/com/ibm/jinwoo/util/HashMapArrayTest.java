/*
 * Checks that HashMapArray gives each new key the next index from zero, gives a repeated key its
 * first index again, and maps indices back to keys.
 */
package com.ibm.jinwoo.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class HashMapArrayTest {

	@Test
	public void keysGetIndicesInInsertionOrderAndKeepThem() {
		HashMapArray<String> map = new HashMapArray<String>();
		assertEquals(Integer.valueOf(0), map.put("Runnable"));
		assertEquals(Integer.valueOf(1), map.put("Blocked"));
		assertEquals(Integer.valueOf(0), map.put("Runnable"));
		assertEquals("Runnable", map.getKey(0));
		assertEquals("Blocked", map.getKey(1));
		assertNull(map.getKey(2));
	}
}
