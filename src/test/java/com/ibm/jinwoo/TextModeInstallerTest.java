/*
 * Runs the text-mode installer end to end against a temporary SDK folder, backup folder and update
 * jar, then checks the files it backs up, replaces, adds, removes and keeps. It also checks the
 * messages the installer prints and writes to trace.log in the working directory. Before each test
 * System.out is swapped for an in-memory stream so printed text can be asserted, and afterwards
 * the original stream is put back. A constructed installer exposes its worker thread as pf, which
 * the tests join before checking files; pf is null when an argument is rejected.
 */
package com.ibm.jinwoo;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextModeInstallerTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Resolved against the working directory, not the temporary folder, because that is where the
	 * success test reads the installer's log.
	 */
	private final File traceLog = new File("trace.log");
	/**
	 * Recorded before each test so that restore deletes trace.log only when the test itself
	 * created it.
	 */
	private boolean traceLogExisted;
	private PrintStream out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void capture() {
		traceLogExisted = traceLog.exists();
		out = System.out;
		// The autoflush flag makes each println reach the buffer that the assertions read.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restore() {
		System.setOut(out);
		if (!traceLogExisted) {
			traceLog.delete();
		}
	}

	@Test
	public void threeArgumentsBackUpUnpackAndReplaceTheSdk() throws Exception {
		File sdk = InstallerFixture.sdk(dir.getRoot());
		File backup = dir.newFolder("backup");
		File jar = InstallerFixture.updateJar(dir.getRoot());
		TextModeInstaller installer = new TextModeInstaller(new String[] { sdk.getPath(), backup.getPath(), jar.getPath() });
		// Waits up to 30 seconds for the install thread, so the checks below do not run while it
		// is still copying.
		installer.pf.join(30000);

		// The backup holds the old SDK under a java/ folder.
		assertEquals("old jre launcher", InstallerFixture.read(new File(backup, "java/jre/bin/java")));
		assertEquals("site security settings", InstallerFixture.read(new File(backup, "java/jre/lib/security/java.security")));
		// In the SDK the update replaces the launcher and classes and adds a jar. It keeps the
		// site's java.security and unrelated files, and removes the ext provider jar.
		assertEquals("new jre launcher", InstallerFixture.read(new File(sdk, "jre/bin/java")));
		assertEquals("new classes", InstallerFixture.read(new File(sdk, "jre/lib/rt.jar")));
		assertEquals("added", InstallerFixture.read(new File(sdk, "jre/lib/added.jar")));
		assertEquals("site security settings", InstallerFixture.read(new File(sdk, "jre/lib/security/java.security")));
		assertFalse(new File(sdk, "jre/lib/ext/ibmjcaprovider.jar").exists());
		assertEquals("kept", InstallerFixture.read(new File(sdk, "readme.txt")));
		// No sdk folder may be left behind in the working directory.
		assertFalse(new File("sdk").exists());
		assertTrue(InstallerFixture.read(traceLog).contains("Java 2 SDK update was installed successfully."));
		assertTrue(printed.toString().contains("Java 2 SDK update was installed successfully."));
	}

	@Test
	public void foldersWithSpacesAreBackedUp() throws Exception {
		File root = dir.newFolder("with space");
		File backup = dir.newFolder("back up");
		// Spaces in both the SDK path and the backup path must survive the backup step.
		TextModeInstaller installer = new TextModeInstaller(new String[] { InstallerFixture.sdk(root).getPath(), backup.getPath(), InstallerFixture.updateJar(root).getPath() });
		installer.pf.join(30000);
		assertEquals("old jre launcher", InstallerFixture.read(new File(backup, "java/jre/bin/java")));
	}

	@Test
	public void wrongArgumentCountPrintsUsage() {
		// With two arguments, main prints the usage text instead of installing.
		J2SDKUpdateInstaller.main(new String[] { "a", "b" });
		assertTrue(printed.toString().contains("Usage: install.sh/install.bat [JavaDirectory BackupDirectory JarFile]"));
	}

	@Test
	public void missingFoldersOrJarStopBeforeAnythingIsCopied() throws Exception {
		File sdk = InstallerFixture.sdk(dir.getRoot());
		File backup = dir.newFolder("backup");
		File jar = InstallerFixture.updateJar(dir.getRoot());
		String missing = new File(dir.getRoot(), "missing").getPath();

		// Each bad path is rejected in the constructor, which then starts no worker, so pf stays
		// null and the reason is printed.
		assertNull(new TextModeInstaller(new String[] { missing, backup.getPath(), jar.getPath() }).pf);
		assertTrue(printed.toString().contains(missing + " is not a valid WebSphere Application Server Java 2 SDK installation directory."));
		assertNull(new TextModeInstaller(new String[] { sdk.getPath(), missing, jar.getPath() }).pf);
		assertTrue(printed.toString().contains(missing + " is not an existing Java 2 SDK backup directory."));
		assertNull(new TextModeInstaller(new String[] { sdk.getPath(), backup.getPath(), missing }).pf);
		assertTrue(printed.toString().contains(missing + " is not a valid Java 2 SDK update file."));
		// The backup folder is still empty, so none of the three rejections copied anything.
		assertEquals(0, backup.list().length);
	}
}
