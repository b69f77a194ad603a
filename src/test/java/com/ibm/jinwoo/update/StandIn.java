package com.ibm.jinwoo.update;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import com.ibm.jinwoo.GuiDriver;

import updateserver.UpdateServer;

/**
 * The stand-in update server (stubs/updateserver) on the ports the tools' URLs imply (HTTP 80, HTTPS 443,
 * FTP 21), serving a folder the test fills. The update tests run in their own JVM, where the tools' update
 * host names are this machine (pom.xml, execution "update-checks").
 */
public class StandIn {
	public final File folder;
	private UpdateServer server;

	public StandIn() throws IOException {
		folder = Files.createTempDirectory("update-server").toFile();
	}

	public void start() throws Exception {
		if (server != null)
			return;
		server = new UpdateServer(folder);
		try {
			server.start(80, 443, 21);
		} catch (Exception e) {
			server.stop();
			server = null;
			throw new AssertionError("The stand-in update server could not start; it needs ports 80, 443 and 21 (root, and nothing else listening there): " + e, e);
		}
	}

	public void stop() {
		if (server != null)
			server.stop();
		server = null;
	}

	/** Puts a file at path (host/path for HTTP and HTTPS, ftp/path for FTP). */
	public File put(String path, byte[] data) throws IOException {
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return file;
	}

	public File put(String path, String text) throws IOException {
		return put(path, text.getBytes(StandardCharsets.UTF_8));
	}

	/** A jar of this project's class (its .class file from the build) that starts mainClass. */
	public static byte[] jar(Class<?> mainClass) throws IOException {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass.getName());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (JarOutputStream jar = new JarOutputStream(bytes, manifest)) {
			String name = mainClass.getName().replace('.', '/') + ".class";
			jar.putNextEntry(new JarEntry(name));
			jar.write(mainClass.getResourceAsStream("/" + name).readAllBytes());
			jar.closeEntry();
		}
		return bytes.toByteArray();
	}

	/**
	 * Runs main in a JVM of its own with a JVM option (each JVM logs its class loads to load<pid>.log beside the
	 * jar); main(args) restarts into the jar args[0], as the tool does. True if a restarted JVM, given that
	 * option, loaded the jar's class.
	 */
	public static boolean restartLoads(Class<?> main, String classPath, File jar) throws Exception {
		jar.getParentFile().mkdirs();
		Files.write(jar.toPath(), jar(StandIn.class));
		String option = "-Xlog:class+load:file=" + new File(jar.getParentFile(), "load%p.log");
		new ProcessBuilder(System.getProperty("java.home") + "/bin/java", option, "-cp", classPath, main.getName(), jar.getPath()).start().waitFor();
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (File log : jar.getParentFile().listFiles((d, name) -> name.startsWith("load")))
				if (new String(Files.readAllBytes(log.toPath())).contains("source: " + jar.toURI()))
					return true;
		return false;
	}

	/** Fails if an option pane holding text shows within GuiDriver's wait (answering it No). */
	public static void notAsked(String text) throws Exception {
		try {
			GuiDriver.answer(text, JOptionPane.NO_OPTION);
		} catch (AssertionError timedOut) {
			return;
		}
		throw new AssertionError("asked: " + text);
	}

	public void delete() {
		stop();
		delete(folder);
	}

	public static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files)
				delete(f);
		file.delete();
	}

	/** The shown main window of a tool, by its title. */
	public static JFrame frame(final String title) throws Exception {
		return (JFrame) GuiDriver.waitForWindow((Window w) -> w instanceof JFrame && title.equals(((JFrame) w).getTitle()), title);
	}

	/** Chooses menu > item in the frame's menu bar, as a user does. */
	public static void choose(final JFrame frame, final String menu, final String item) throws Exception {
		GuiDriver.onEdt(() -> {
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
				JMenu m = frame.getJMenuBar().getMenu(i);
				if (m != null && menu.equals(m.getText()))
					for (int j = 0; j < m.getItemCount(); j++) {
						JMenuItem it = m.getItem(j);
						if (it != null && item.equals(it.getText())) {
							if (!it.isEnabled())
								throw new AssertionError(menu + " > " + item + " is disabled");
							it.doClick();
							return;
						}
					}
			}
			throw new AssertionError("no menu item " + menu + " > " + item);
		});
	}

	/** The text of the tool's Console frame (its System.out and System.err). */
	public static String console(JFrame frame) {
		JInternalFrame console = GuiDriver.find(frame, JInternalFrame.class, f -> "Console".equals(f.getTitle()));
		return GuiDriver.find(console, JTextArea.class, t -> true).getText();
	}
}
