/*
 * Unit tests that run ProcessFiles in text mode against a temporary folder, with a fresh trace log
 * for each test that is closed afterwards. Each test builds files with InstallerFixture, calls a
 * single copy, unpack or delete method, then reads the disk to check the outcome.
 */
package com.ibm.jinwoo;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The copy, unpack and delete rules the installer's steps rest on.
 */
public class ProcessFilesTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private ProcessFiles pf;

	@Before
	public void textModeProcess() throws Exception {
		pf = new ProcessFiles();
		// The fields are set directly without an installer, so each method can be called on its
		// own.
		pf.textMode = true;
		pf.fileSeparator = File.separator;
		pf.traceLog = new FileWriter(new File(dir.getRoot(), "trace.log"));
	}

	@After
	public void close() throws Exception {
		pf.traceLog.close();
	}

	@Test
	public void recursiveCopyCreatesFoldersOverwritesFilesAndCounts() throws Exception {
		File from = new File(dir.getRoot(), "from");
		InstallerFixture.write(new File(from, "a/b/c.txt"), "new");
		InstallerFixture.write(new File(from, "d.txt"), "d");
		File to = new File(dir.getRoot(), "to");
		InstallerFixture.write(new File(to, "a/b/c.txt"), "old");
		InstallerFixture.write(new File(to, "other.txt"), "stays");
		// countFiles counts files, not folders: the two files under from give 2, and the copy then
		// reports the same two.
		pf.countFiles(from);
		assertEquals(2, pf.fileCount);
		pf.copyFilesRecursive(from, to);
		assertEquals(2, pf.getCopiedFiles());
		assertEquals("new", InstallerFixture.read(new File(to, "a/b/c.txt")));
		assertEquals("d", InstallerFixture.read(new File(to, "d.txt")));
		// other.txt survives, so the copy merges into the target folder instead of replacing it.
		assertEquals("stays", InstallerFixture.read(new File(to, "other.txt")));
	}

	@Test(expected = IOException.class)
	public void copyOfMissingSourceFails() throws Exception {
		pf.copyFilesRecursive(new File(dir.getRoot(), "none"), new File(dir.getRoot(), "to"));
	}

	@Test(expected = IOException.class)
	public void copyOfADirectoryAsAFileFails() throws Exception {
		pf.copyFiles(dir.newFolder("folder"), new File(dir.getRoot(), "to"));
	}

	@Test
	public void unpackRefusesEntriesOutsideTheWorkingFolder() throws Exception {
		File jar = new File(dir.getRoot(), "evil.jar");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
			// The entry name climbs one level above the folder it would be unpacked into.
			InstallerFixture.entry(out, "../escaped-by-test.txt", "x");
		}
		try {
			pf.unJar(jar);
			fail("entry outside the working folder was unpacked");
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("outside of the target directory"));
		}
		// This is checked after the exception as well, so even a partial write one level above the
		// working directory would be caught.
		assertFalse(new File("../escaped-by-test.txt").exists());
	}

	@Test
	public void deleteRemovesAWholeTree() throws Exception {
		File tree = new File(dir.getRoot(), "sdk");
		InstallerFixture.write(new File(tree, "jre/lib/security/java.security"), "x");
		InstallerFixture.write(new File(tree, "bin/java"), "x");
		pf.deleteFilesRecursive(tree);
		assertFalse(tree.exists());
	}
}
