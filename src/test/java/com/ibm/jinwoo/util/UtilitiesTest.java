/*
 * Checks that Utilities saves properties as XML and reads them back, and that getProperties
 * returns null, not an exception, for a missing or non-XML file.
 */
package com.ibm.jinwoo.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilitiesTest {
	/**
	 * A fresh folder is made before each test and deleted after it, so files do not carry over.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void propertiesSavedAsXmlAreReadBack() throws Exception {
		Properties p = new Properties();
		p.setProperty("pattern", "at java.lang.Object.wait");
		String file = new File(dir.getRoot(), "patterns.xml").getPath();
		Utilities.saveProperties(p, file, "test");
		assertEquals("at java.lang.Object.wait", Utilities.getProperties(file).getProperty("pattern"));
	}

	@Test
	public void missingOrInvalidFileGivesNull() throws Exception {
		assertNull(Utilities.getProperties(new File(dir.getRoot(), "none.xml").getPath()));
		File bad = dir.newFile("bad.xml");
		Files.writeString(bad.toPath(), "not xml");
		assertNull(Utilities.getProperties(bad.getPath()));
	}
}
