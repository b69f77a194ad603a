/*
 * Checks LocaleSystem.getAvailableLocale, which fills the caller's parallel code and name arrays.
 * The arrays are sized by the count of distinct display names among DateFormat's locales.
 */
package com.ibm.jinwoo.util;

import static org.junit.Assert.*;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeSet;

import org.junit.Test;

public class LocaleSystemTest {

	@Test
	public void availableLocalesComeSortedByNameWithTheirTimeStampPattern() {
		TreeSet<String> names = new TreeSet<>();
		for (Locale l : DateFormat.getAvailableLocales()) {
			names.add(l.getDisplayName());
		}
		String[] code = new String[names.size()];
		String[] name = new String[names.size()];
		LocaleSystem.getAvailableLocale(code, name);
		assertTrue(Arrays.stream(name).allMatch(Objects::nonNull));
		// Finds the English (United States) entry. The text after " : " must be a bracketed sample
		// timestamp.
		int english = Arrays.asList(name).indexOf(Arrays.stream(name).filter(n -> n.startsWith("English (United States) : ")).findFirst().orElse(null));
		assertTrue(english >= 0);
		assertEquals("en", code[english]);
		assertTrue(name[english], name[english].matches("English \\(United States\\) : \\[\\d+/\\d+/\\d+ \\d\\d:\\d\\d:\\d\\d:\\d\\d\\d .+\\]"));
		// The display-name parts before " : " must rise strictly, so the list is sorted with no
		// duplicates.
		for (int i = 1; i < name.length; i++) {
			String before = name[i - 1].substring(0, name[i - 1].indexOf(" : "));
			String after = name[i].substring(0, name[i].indexOf(" : "));
			assertTrue(before + " < " + after, before.compareTo(after) < 0);
		}
	}
}
