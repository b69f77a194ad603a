/*
 * Drives the installer window through GuiDriver. Each test starts a fresh installer on the event
 * thread, clicks through the licence step, and works the path dialog through its text fields and
 * Browse buttons. Clicks that open a modal window are posted with later, since doClick would block
 * the event thread until that window closed; the test thread then finds the window with
 * waitForWindow and answers it. LICENSE.TXT is supplied in the working directory when it is
 * absent, and afterwards that file and any trace.log not present at the start are removed.
 */
package com.ibm.jinwoo;

import static com.ibm.jinwoo.GuiDriver.*;
import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The installer window as its start command shows it: the licence step, the path dialog with its
 * choosers, the error dialog and the upgrade with progress.
 */
public class J2SDKUpdateInstallerTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * These are relative paths, so they resolve against the working directory the installer reads
	 * from and writes to.
	 */
	private final File license = new File("LICENSE.TXT");
	private final File traceLog = new File("trace.log");
	private boolean licenseExisted;
	private boolean traceLogExisted;
	private J2SDKUpdateInstaller installer;

	@Before
	public void start() throws Exception {
		licenseExisted = license.exists();
		traceLogExisted = traceLog.exists();
		if (!licenseExisted) {
			// Copies the licence from the module folder so the installer's licence text area has
			// content to show.
			Files.copy(new File("006_jinwoo/LICENSE.TXT").toPath(), license.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		J2SDKUpdateInstaller.screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		onEdt(() -> {
			installer = new J2SDKUpdateInstaller();
			installer.setVisible(true);
		});
	}

	@After
	public void stop() throws Exception {
		try {
			// Disposal runs inside try, so the file cleanup in finally still happens if disposing
			// times out.
			disposeAll();
		} finally {
			if (!licenseExisted) {
				license.delete();
			}
			if (!traceLogExisted) {
				traceLog.delete();
			}
		}
	}

	private JDialog pathDialog() throws Exception {
		return (JDialog) waitForWindow(w -> w instanceof JDialog && button(w, "Upgrade") != null, "path dialog");
	}

	/**
	 * Collects the first three text fields in tree order, skipping any whose parent is a
	 * JFileChooser. Index 0 is the SDK path, 1 the backup path and 2 the update jar path. The
	 * predicate always returns false, so find walks the whole tree.
	 */
	private JTextField field(JDialog d, int i) {
		JTextField[] fields = new JTextField[3];
		int[] n = { 0 };
		find(d, JTextField.class, t -> {
			if (n[0] < 3 && !(t.getParent() instanceof JFileChooser)) {
				fields[n[0]++] = t;
			}
			return false;
		});
		return fields[i];
	}

	@Test
	public void licenceShowsTheFileAndDisagreeEndsTheInstaller() throws Exception {
		JTextArea text = find(installer, JTextArea.class, t -> true);
		assertTrue(text.getText().contains("I agree"));
		onEdt(() -> button(installer, "I disagree").doClick());
		assertFalse(installer.isDisplayable());
	}

	@Test
	public void browseChoosersFillTheThreePaths() throws Exception {
		later(() -> button(installer, "I agree").doClick());
		JDialog paths = pathDialog();
		assertFalse(installer.isVisible());
		File[] chosen = { dir.newFolder("java"), dir.newFolder("backup"), dir.newFile("update.jar") };
		java.util.List<javax.swing.AbstractButton> browse = browseButtons(paths);
		assertEquals(3, browse.size());
		for (int i = 0; i < 3; i++) {
			File f = chosen[i];
			choose(paths, browse.get(i), f);
			// The test does not assume which Browse button fills which field, only that the chosen
			// path ends up in one of them.
			waitUntil(() -> field(paths, 0).getText().equals(f.getPath()) || field(paths, 1).getText().equals(f.getPath())
					|| field(paths, 2).getText().equals(f.getPath()), "path " + i);
		}
		java.util.Set<String> filled = new java.util.HashSet<>();
		for (int i = 0; i < 3; i++) {
			filled.add(field(paths, i).getText());
		}
		// Comparing as a set checks that each path landed in a different field and none overwrote
		// another.
		assertEquals(java.util.Set.of(chosen[0].getPath(), chosen[1].getPath(), chosen[2].getPath()), filled);
	}

	static java.util.List<javax.swing.AbstractButton> browseButtons(JDialog paths) {
		java.util.List<javax.swing.AbstractButton> browse = new java.util.ArrayList<>();
		find(paths, javax.swing.AbstractButton.class, b -> {
			if ("Browse".equals(b.getText())) {
				browse.add(b);
			}
			return false;
		});
		return browse;
	}

	/** Clicks a Browse button and chooses f in its file chooser, or cancels the chooser when f is null. */
	static void choose(JDialog paths, javax.swing.AbstractButton browse, File f) throws Exception {
		later(() -> browse.doClick());
		// The path dialog is excluded, so only a separate window holding a chooser matches.
		Window chooserDialog = waitForWindow(w -> w != paths && find(w, JFileChooser.class, c -> true) != null, "chooser");
		JFileChooser chooser = find(chooserDialog, JFileChooser.class, c -> true);
		onEdt(() -> {
			if (f != null) {
				chooser.setSelectedFile(f);
				chooser.approveSelection();
			} else {
				chooser.cancelSelection();
			}
		});
		waitUntil(() -> !chooserDialog.isShowing(), "chooser closed");
		// the Browse click that opened the chooser has finished on the event thread
		onEdt(() -> {});
	}

	@Test
	public void cancelledChooserLeavesItsPathEmpty() throws Exception {
		later(() -> button(installer, "I agree").doClick());
		JDialog paths = pathDialog();
		File sdk = dir.newFolder("java");
		java.util.List<javax.swing.AbstractButton> browse = browseButtons(paths);
		// one path is chosen, then the next Browse is cancelled
		choose(paths, browse.get(0), sdk);
		choose(paths, browse.get(1), null);
		java.util.List<String> texts = new java.util.ArrayList<>();
		for (int i = 0; i < 3; i++) {
			texts.add(field(paths, i).getText());
		}
		// The chosen folder appears in exactly one field, so the cancelled chooser neither copied
		// it nor overwrote it.
		assertEquals(1, java.util.Collections.frequency(texts, sdk.getPath()));
	}

	@Test
	public void upgradeWithMissingSdkFolderShowsTheErrorDialog() throws Exception {
		later(() -> button(installer, "I agree").doClick());
		JDialog paths = pathDialog();
		String missing = new File(dir.getRoot(), "missing").getPath();
		onEdt(() -> {
			field(paths, 0).setText(missing);
			// The backup field gets a folder that exists, so only the SDK folder is invalid and
			// the error message names it.
			field(paths, 1).setText(dir.getRoot().getPath());
		});
		later(() -> button(paths, "Upgrade").doClick());
		ExceptionDialog error = (ExceptionDialog) waitForWindow(w -> w instanceof ExceptionDialog, "error dialog");
		assertEquals(missing + " is not a valid WebSphere Application Server Java 2 SDK installation directory.", error.getErrorMessageText());
		onEdt(() -> button(error, "OK").doClick());
		// pf stays null, which shows the upgrade never started, and the path dialog stays open for
		// another attempt.
		assertNull(installer.pf);
		assertTrue(paths.isShowing());
	}

	@Test
	public void upgradeBacksUpUnpacksAndReplacesWithProgress() throws Exception {
		File sdk = InstallerFixture.sdk(dir.getRoot());
		File backup = dir.newFolder("backup");
		File jar = InstallerFixture.updateJar(dir.getRoot());
		later(() -> button(installer, "I agree").doClick());
		JDialog paths = pathDialog();
		onEdt(() -> {
			field(paths, 0).setText(sdk.getPath());
			field(paths, 1).setText(backup.getPath());
			field(paths, 2).setText(jar.getPath());
		});
		later(() -> button(paths, "Upgrade").doClick());
		// pf is set once the upgrade begins. join then waits up to 30 s for that thread to end
		// before the files are checked.
		waitUntil(() -> installer.pf != null, "upgrade started");
		installer.pf.join(30000);
		Window progress = waitForWindow(w -> find(w, JLabel.class, l -> "Java 2 SDK update was installed successfully.".equals(l.getText())) != null,
				"progress dialog");
		// The bar at 100 and a visible OK button show that the progress dialog reached its final
		// state.
		assertEquals(100, find(progress, javax.swing.JProgressBar.class, p -> true).getValue());
		assertTrue(button(progress, "OK").isVisible());
		assertEquals("old jre launcher", InstallerFixture.read(new File(backup, "java/jre/bin/java")));
		assertEquals("new jre launcher", InstallerFixture.read(new File(sdk, "jre/bin/java")));
		// java.security keeps the site copy instead of the jar's default, and ibmjcaprovider.jar
		// is gone even though the jar carries it.
		assertEquals("site security settings", InstallerFixture.read(new File(sdk, "jre/lib/security/java.security")));
		assertFalse(new File(sdk, "jre/lib/ext/ibmjcaprovider.jar").exists());
		// The unpacked sdk folder in the working directory no longer exists, so the upgrade
		// cleaned up its work area.
		assertFalse(new File("sdk").exists());
		assertTrue(InstallerFixture.read(traceLog).contains("Java 2 SDK update was installed successfully."));
	}
}
