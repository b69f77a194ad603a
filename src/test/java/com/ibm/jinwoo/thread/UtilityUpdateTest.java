package com.ibm.jinwoo.thread;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.jinwoo.GuiDriver;
import com.ibm.jinwoo.update.StandIn;

/**
 * The thread tool's self-update (Utility) against the stand-in update server. Its caller is not in the tree:
 * update() below does what the class loader tool does with the same Utility, for the version the update
 * page offers. The tool runs as if started from jca4623.jar (its version) in a folder of the test.
 */
public class UtilityUpdateTest {
	static final String FTP_URL = "ftp://downloads.example/tools/jca/";
	static StandIn standIn;
	static File dir;
	static String classPath;
	static Analyzer analyzer;
	static byte[] jar;

	/** A newer offered version is looked up in the FTP folder's listing and downloaded, then a restart is offered; else a later jar already in the tool's folder is offered. */
	static void update(String offered) {
		int webVersion = Utility.getVersionNumberFromString(offered);
		File local = Utility.getLatestVersion();
		int localVersion = local == null ? Utility.getMyVersion() : Utility.getVersionFromFileName(local.getName());
		if (webVersion > localVersion) {
			String url = FTP_URL + "jca" + webVersion + ".jar";
			long fileSize = Utility.getFileSize(url, analyzer);
			if (fileSize >= 0)
				Utility.upgrade(analyzer, url, fileSize, false);
		} else {
			Utility.checkVersion();
		}
	}

	/** The restart of restartKeepsTheJvmOptions, in a JVM of its own (the restart ends it). */
	public static void main(String[] args) {
		Utility.start(null, args[0]);
	}

	@BeforeClass
	public static void start() throws Exception {
		standIn = new StandIn();
		jar = StandIn.jar(Analyzer.class);
		standIn.put("ftp/tools/jca/jca4624.jar", jar);
		dir = Files.createTempDirectory("jca").toFile();
		classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", new File(dir, "jca4623.jar").getPath());
		GuiDriver.onEdt(() -> analyzer = new Analyzer());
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
		new File(dir, "jca4624.jar").delete();
	}

	@Test
	public void newerVersionIsDownloadedAndRestartOffered() throws Exception {
		new Thread(() -> update("4.6.24")).start();
		// restart would end this JVM: answered No
		GuiDriver.answer("Downloaded jca4624.jar. Do you want to restart?", JOptionPane.NO_OPTION);
		assertArrayEquals(jar, Files.readAllBytes(new File(dir, "jca4624.jar").toPath()));
	}

	@Test
	public void sameVersionHasNothingToDo() throws Exception {
		update("4.6.23");
		assertFalse(new File(dir, "jca4624.jar").exists());
		for (Window w : Window.getWindows())
			assertFalse(w.isShowing() && GuiDriver.find(w, JOptionPane.class, p -> true) != null);
	}

	@Test
	public void serverDownShowsTheError() throws Exception {
		standIn.stop();
		Thread check = new Thread(() -> update("4.6.24"));
		check.start();
		GuiDriver.answer("ConnectException : Connection refused", JOptionPane.OK_OPTION);
		check.join(10000);
		assertFalse(new File(dir, "jca4624.jar").exists());
	}

	@Test
	public void restartKeepsTheJvmOptions() throws Exception {
		assertTrue(StandIn.restartLoads(UtilityUpdateTest.class, classPath, new File(dir, "a b/jca4624.jar")));
	}

	@Test
	public void failedDownloadOffersNoRestart() throws Exception {
		Utility.upgrade(analyzer, FTP_URL + "jca4625.jar", 1000, false);
		GuiDriver.answer("FileNotFoundException", JOptionPane.OK_OPTION);
		StandIn.notAsked("Do you want to restart?");
	}
}
