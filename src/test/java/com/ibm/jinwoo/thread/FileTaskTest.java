package com.ibm.jinwoo.thread;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** jinwooDecode, the hex reader of the javacore parsers. */
public class FileTaskTest {
	@Test
	public void decodesHexWithItsPrefix() {
		// After the two-character prefix, up to 16 hex digits fit into a long.
		assertEquals(0x4D3, FileTask.jinwooDecode("0x4D3"));
		assertEquals(0x00007F3C2C009000L, FileTask.jinwooDecode("0x00007F3C2C009000"));
		// 16 digits with the top bit set: two's complement
		assertEquals(-1L, FileTask.jinwooDecode("0xFFFFFFFFFFFFFFFF"));
		assertEquals(Long.MIN_VALUE + 1, FileTask.jinwooDecode("0x8000000000000001"));
		// the first two characters are taken as the prefix whatever they are
		assertEquals(0x1A, FileTask.jinwooDecode("001A"));
	}

	@Test
	public void nonHexGivesMinusOne() {
		// A non-hex digit anywhere gives -1, the same value that the all-F input decodes to.
		assertEquals(-1L, FileTask.jinwooDecode("0x12G4"));
		assertEquals(-1L, FileTask.jinwooDecode("0xZ000000000000000"));
	}

	@Test(expected = NumberFormatException.class)
	public void nullIsRefused() {
		// Null is refused with NumberFormatException rather than NullPointerException.
		FileTask.jinwooDecode(null);
	}
}
