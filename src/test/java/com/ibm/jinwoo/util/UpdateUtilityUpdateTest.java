/*
 * Tests UpdateUtility's update check end to end, against a server that StandIn runs. A one-time
 * setup opens an Analyzer window on the EDT, points java.class.path at a jar in a temporary folder
 * and accepts the licence dialog. Before each test the server is restarted and any earlier
 * download is deleted. Each test then publishes a version XML, answers the dialogs through
 * GuiDriver and checks the worker's result and the downloaded file. All tests share the static
 * server, folder, analyzer and saved class path.
 */
package com.ibm.jinwoo.util;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.jinwoo.GuiDriver;
import com.ibm.jinwoo.thread.Analyzer;
import com.ibm.jinwoo.thread.Version;
import com.ibm.jinwoo.update.StandIn;

/**
 * UpdateUtility's check against the stand-in update server: <FTP_URL><prefix>.xml (version and desc), then
 * <prefix><N>.jar from the same FTP folder. Its caller is not in the tree; the thread tool (whose version it
 * compares with) would start it as check() below does, after its licence was accepted. The tool runs as if
 * started from jca4623.jar in a folder of the test.
 */
public class UpdateUtilityUpdateTest {
	static final String PRODUCT = "Thread Dump Analyzer";
	static final String FTP_URL = "ftp://downloads.example/tools/jca/";
	static StandIn standIn;
	static File dir;
	static String classPath;
	static Analyzer analyzer;
	static byte[] jar;

	/**
	 * The check is given "jca" as its prefix for both the XML and the jar names, and it compares
	 * against Version.getVersionInfo(). execute runs it on a background thread, and worker.get()
	 * blocks until it is done.
	 */
	static SwingWorker<String[], Void> check() {
		SwingWorker<String[], Void> worker = UpdateUtility.createCheckUpdateWorker(false, analyzer, false, null, PRODUCT, FTP_URL, "jca", Version.getVersionInfo());
		worker.execute();
		return worker;
	}

	/**
	 * storeToXML writes the two keys in the XML format that Properties.loadFromXML reads.
	 */
	static byte[] versionXml(String version, String desc) throws Exception {
		Properties p = new Properties();
		p.setProperty("version", version);
		p.setProperty("desc", desc);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		p.storeToXML(bytes, null);
		return bytes.toByteArray();
	}

	/** The restart of restartKeepsTheJvmOptions, in a JVM of its own (the restart ends it). */
	public static void main(String[] args) {
		UpdateUtility.start(null, args[0], PRODUCT);
	}

	@BeforeClass
	public static void startBehindLicence() throws Exception {
		standIn = new StandIn();
		jar = StandIn.jar(Analyzer.class);
		// The jar is stored as 4624, one above the 4623 in the tool's own jar name, so version
		// 4.6.24 maps to jca4624.jar.
		standIn.put("ftp/tools/jca/jca4624.jar", jar);
		dir = Files.createTempDirectory("jca").toFile();
		// This value is saved so stop can restore it, and restartKeepsTheJvmOptions hands it to
		// the child JVM.
		classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", new File(dir, "jca4623.jar").getPath());
		GuiDriver.onEdt(() -> analyzer = new Analyzer());
		boolean[] accepted = new boolean[1];
		// The dialog is queued with later so this thread can go on to find and answer it. A
		// one-element array lets the lambda store the result.
		GuiDriver.later(() -> accepted[0] = UpdateUtility.licenseDialog(analyzer, PRODUCT, Version.getVersionInfo()));
		Window licence = GuiDriver.waitForWindow(w -> w instanceof JDialog && ((JDialog) w).getTitle().startsWith("License Agreement for " + PRODUCT), "licence");
		JOptionPane pane = GuiDriver.find(licence, JOptionPane.class, p -> true);
		// Setting the pane's value to "Accept" closes the dialog as if that button had been
		// pressed.
		GuiDriver.onEdt(() -> pane.setValue("Accept"));
		GuiDriver.waitUntil(() -> accepted[0], "licence accepted");
	}

	@AfterClass
	public static void stop() throws Exception {
		System.setProperty("java.class.path", classPath);
		standIn.delete();
		StandIn.delete(dir);
		GuiDriver.onEdt(() -> analyzer.dispose());
	}

	@Before
	public void serverUpNoDownload() throws Exception {
		standIn.start();
		// Deleting the file keeps a download from one test from affecting the exists checks in the
		// others.
		new File(dir, "jca4624.jar").delete();
	}

	@Test
	public void newerVersionIsDownloadedAndRestartOffered() throws Exception {
		standIn.put("ftp/tools/jca/jca.xml", versionXml("4.6.24", "Deadlock view"));
		SwingWorker<String[], Void> worker = check();
		GuiDriver.answer("Version 4.6.24 Deadlock view\nWould you like to upgrade?", JOptionPane.YES_OPTION);
		// restart would end this JVM: answered No
		GuiDriver.answer("Downloaded jca4624.jar. Do you want to restart?", JOptionPane.NO_OPTION);
		// On an upgrade, the worker returns the version and the desc, in that order.
		assertArrayEquals(new String[] { "4.6.24", "Deadlock view" }, worker.get());
		assertArrayEquals(jar, Files.readAllBytes(new File(dir, "jca4624.jar").toPath()));
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		standIn.put("ftp/tools/jca/jca.xml", versionXml("4.6.23", "Pattern manager"));
		SwingWorker<String[], Void> worker = check();
		GuiDriver.answer("Your " + PRODUCT + " is up to date", JOptionPane.OK_OPTION);
		// No upgrade gives null.
		assertNull(worker.get());
		assertFalse(new File(dir, "jca4624.jar").exists());
	}

	@Test
	public void serverDownFindsNoUpdate() throws Exception {
		standIn.stop();
		// With the server stopped, no dialog is expected and the result is null.
		assertNull(check().get());
		assertFalse(new File(dir, "jca4624.jar").exists());
	}

	@Test
	public void restartKeepsTheJvmOptions() throws Exception {
		// The target folder's name contains a space.
		assertTrue(StandIn.restartLoads(UpdateUtilityUpdateTest.class, classPath, new File(dir, "a b/jca4624.jar")));
	}

	@Test
	public void failedDownloadOffersNoRestart() throws Exception {
		// jca4625.jar is never put on the server, so this download fails.
		UpdateUtility.upgrade(analyzer, FTP_URL + "jca4625.jar", 1000, false, PRODUCT);
		GuiDriver.answer("FileNotFoundException", JOptionPane.OK_OPTION);
		StandIn.notAsked("Do you want to restart?");
	}
}
