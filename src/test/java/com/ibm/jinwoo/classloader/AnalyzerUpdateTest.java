package com.ibm.jinwoo.classloader;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Handler;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.jinwoo.GuiDriver;
import com.ibm.jinwoo.update.StandIn;
import com.ibm.jinwoo.util.Utility;

/**
 * Help > Check For Updates of the class loader analyzer against the stand-in update server: the version
 * line of its page, then ica<N>.jar from the FTP folder. The tool runs as if started from ica104.jar (its
 * class path names that jar in a folder of the test), so it is not an ISA install: the licence is shown at
 * the first start and accepted, and the update items are enabled.
 */
public class AnalyzerUpdateTest {
	static final String PAGE = "tools.example/community/classloader-analyzer";
	static StandIn standIn;
	static File dir;
	static String classPath;
	static JFrame frame;
	static Set<String> before;
	static byte[] jar;

	/** The restart of restartKeepsTheJvmOptions, in a JVM of its own (the restart ends it). */
	public static void main(String[] args) {
		Utility.start(null, args[0]);
	}

	@BeforeClass
	public static void startFromVersionedJar() throws Exception {
		before = new HashSet<String>(Arrays.asList(new File(".").list()));
		standIn = new StandIn();
		standIn.put(PAGE, "<p>VERSION 1.0.4 Class loader views</p>");
		jar = StandIn.jar(Analyzer.class);
		standIn.put("ftp/tools/ica/ica105.jar", jar);
		standIn.start();
		dir = Files.createTempDirectory("ica").toFile();
		classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", new File(dir, "ica104.jar").getPath());
		boolean licence = !new File("ica.xml").exists();
		new Thread(() -> Analyzer.main(new String[0])).start();
		if (licence) {
			JOptionPane pane = GuiDriver.find(GuiDriver.waitForWindow(w -> w instanceof JDialog && "License Agreement".equals(((JDialog) w).getTitle()), "licence"), JOptionPane.class, p -> true);
			GuiDriver.onEdt(() -> pane.setValue("Accept"));
			GuiDriver.waitUntil(() -> new File("ica.xml").exists(), "ica.xml written on Accept");
		}
		frame = StandIn.frame(Analyzer.TOOL_NAME);
		// the check at start found the same version
		GuiDriver.waitUntil(() -> StandIn.console(frame).contains("is up to date"), "start-up check");
	}

	@AfterClass
	public static void stop() throws Exception {
		System.setProperty("java.class.path", classPath);
		standIn.delete();
		StandIn.delete(dir);
		for (Handler h : Analyzer.log.getHandlers()) {
			h.close();
			Analyzer.log.removeHandler(h);
		}
		GuiDriver.onEdt(() -> frame.dispose());
		for (String name : new File(".").list())
			if (!before.contains(name) && name.startsWith("ica."))
				new File(name).delete();
	}

	@Before
	public void serverUpNoDownload() throws Exception {
		standIn.start();
		standIn.put("ftp/tools/ica/ica105.jar", jar);
		new File(dir, "ica105.jar").delete();
	}

	@Test
	public void newerVersionIsDownloadedAndRestartOffered() throws Exception {
		standIn.put(PAGE, "<p>VERSION 1.0.5 Faster javacore parsing</p>");
		StandIn.choose(frame, "Help", "Check For Updates");
		GuiDriver.answer("Would you like to upgrade?", JOptionPane.YES_OPTION);
		// restart would end this JVM: answered No
		GuiDriver.answer("Downloaded ica105.jar. Do you want to restart?", JOptionPane.NO_OPTION);
		assertArrayEquals(jar, Files.readAllBytes(new File(dir, "ica105.jar").toPath()));
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		standIn.put(PAGE, "<p>VERSION 1.0.4 Class loader views</p>");
		StandIn.choose(frame, "Help", "Check For Updates");
		GuiDriver.answer("Your " + Analyzer.TOOL_NAME + " is up to date", JOptionPane.OK_OPTION);
		assertFalse(new File(dir, "ica105.jar").exists());
	}

	@Test
	public void serverDownIsPrintedToTheConsole() throws Exception {
		standIn.stop();
		StandIn.choose(frame, "Help", "Check For Updates");
		GuiDriver.waitUntil(() -> StandIn.console(frame).contains("java.net.ConnectException"), "the error in the console");
		assertFalse(new File(dir, "ica105.jar").exists());
	}

	@Test
	public void restartKeepsTheJvmOptions() throws Exception {
		assertTrue(StandIn.restartLoads(AnalyzerUpdateTest.class, classPath, new File(dir, "a b/ica105.jar")));
	}

	@Test
	public void failedDownloadOffersNoRestart() throws Exception {
		standIn.put(PAGE, "<p>VERSION 1.0.5 Faster javacore parsing</p>");
		StandIn.choose(frame, "Help", "Check For Updates");
		GuiDriver.waitForMessage("Would you like to upgrade?");
		// listed, then gone from the server: the download fails
		new File(standIn.folder, "ftp/tools/ica/ica105.jar").delete();
		GuiDriver.answer("Would you like to upgrade?", JOptionPane.YES_OPTION);
		GuiDriver.answer("FileNotFoundException", JOptionPane.OK_OPTION);
		StandIn.notAsked("Do you want to restart?");
	}
}
