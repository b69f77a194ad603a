/*
 * Drives the SSL tool's Analyzer under a real display, running its calls on the Swing event
 * thread. Class setup shows the main frame; if no preference.xml exists, it calls the private
 * licenseDialog reflectively while the test thread clicks Accept, then writes the preference file.
 * Teardown restores the streams, log handlers and preferences, deletes files the run created and
 * disposes the frame. Tests open stores, start the tool's own TLS server on a free port and
 * connect to it, or click menu items, then poll for the dialogs and internal frames that result.
 * Dialogs are answered by setting their JOptionPane value.
 */
package com.ibm.jinwoo.ssl;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Handler;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SSL tool's jobs, driven through its own classes and menus under Xvfb. The program starts
 * behind its licence: the test accepts it in the licence dialog and records it the way main does.
 */
public class AnalyzerTest {
	/**
	 * Password for every store under /ssl/; tests pass "wrong" to provoke failures.
	 */
	private static final char[] PASSWORD = "changeit".toCharArray();
	private static Analyzer analyzer;
	private static PrintStream out, err;
	private static Map<String, String> savedPrefs = new HashMap<String, String>();
	/**
	 * Files missing in the working directory before start, so teardown deletes only what this run
	 * created.
	 */
	private static List<File> created = new ArrayList<File>();

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void startBehindLicence() throws Exception {
		out = System.out;
		err = System.err;
		// Snapshot taken before the tool starts, so teardown can put the user's preferences back.
		for (String key : Analyzer.prefs.keys())
			savedPrefs.put(key, Analyzer.prefs.get(key, null));
		for (String name : new String[] { "preference.xml", "ssl.log.0", "ssl.log.0.lck" })
			if (!new File(name).exists())
				created.add(new File(name));
		// Built and shown on the event thread; onEdt rethrows any exception here.
		analyzer = onEdt(new Callable<Analyzer>() {
			public Analyzer call() {
				Analyzer a = new Analyzer();
				a.getJFrame().setVisible(true);
				return a;
			}
		});
		// The licence only comes up while no preference file exists.
		if (!analyzer.existsPreferenceFile()) {
			// First start: the licence is shown; accept it as a user would, then record it as main does.
			final Method licenseDialog = Analyzer.class.getDeclaredMethod("licenseDialog");
			licenseDialog.setAccessible(true);
			final AtomicReference<Object> accepted = new AtomicReference<Object>();
			// Run asynchronously because the test thread must find and answer the dialog while the
			// call is still pending.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						accepted.set(licenseDialog.invoke(analyzer));
					} catch (Exception e) {
						// Storing the exception ends the wait loop and makes the assert below fail
						// with it.
						accepted.set(e);
					}
				}
			});
			close(dialog("License Agreement"), "Accept");
			// Polls without a timeout until the reflective call returns.
			while (accepted.get() == null)
				Thread.sleep(20);
			assertEquals(Boolean.TRUE, accepted.get());
			// Records acceptance as main does, so later starts skip the licence.
			analyzer.writePreferenceFile();
		}
		assertTrue(new File("preference.xml").exists());
	}

	@AfterClass
	public static void restore() throws Exception {
		System.setOut(out);
		System.setErr(err);
		// Closing handlers releases any file they hold before the created log files are deleted
		// below.
		for (Handler h : Analyzer.log.getHandlers()) {
			h.close();
			Analyzer.log.removeHandler(h);
		}
		// Clear first so keys added during the run do not survive.
		Analyzer.prefs.clear();
		for (Map.Entry<String, String> e : savedPrefs.entrySet())
			Analyzer.prefs.put(e.getKey(), e.getValue());
		for (File f : created)
			f.delete();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				analyzer.getJFrame().dispose();
			}
		});
	}

	@Test
	public void openTrustStoreListsCertificatesAndStoreInfo() throws Exception {
		final JInternalFrame frame = openStore(true, resource("trust.jks"), "JKS");
		JTabbedPane tabs = (JTabbedPane) frame.getContentPane();
		assertEquals("X.509 Certificates", tabs.getTitleAt(0));
		assertEquals("Trust Store Information", tabs.getTitleAt(1));
		CertificateListPanel list = (CertificateListPanel) tabs.getComponentAt(0);
		// trust.jks holds a single certificate.
		assertEquals(1, list.getCertificateTable().getRowCount());
		assertEquals("CN=localhost,OU=Test,O=Example", list.getCertificate(0).getSubjectX500Principal().getName());
	}

	@Test
	public void openKeyStoreListsKeysWithTheirChain() throws Exception {
		JInternalFrame frame = openStore(false, resource("server2.jks"), "JKS");
		JTabbedPane tabs = (JTabbedPane) frame.getContentPane();
		assertEquals("Keys", tabs.getTitleAt(0));
		KeyListPanel keys = (KeyListPanel) tabs.getComponentAt(0);
		// Index 1 of the key's chain is the issuing CA, after the server's own certificate.
		assertEquals("CN=Test CA,O=Example", keys.getCertificateListPanel().getCertificate(1).getSubjectX500Principal().getName());
		// A PKCS12 key store opens the same way.
		assertEquals("Keys", ((JTabbedPane) openStore(false, resource("server.p12"), "PKCS12").getContentPane()).getTitleAt(0));
	}

	@Test
	public void openingAStoreWithAWrongPasswordFailsAndShowsNothing() throws Exception {
		int before = analyzer.getMainDesktopPane().getAllFrames().length;
		try {
			// Called directly on the test thread; a wrong password must throw IOException and add
			// no internal frame.
			SSLConnection.showCertificates(null, analyzer.getMainDesktopPane(), analyzer.getJFrame(), resource("trust.jks"), "wrong".toCharArray(), "JKS");
			fail();
		} catch (IOException expected) {
		}
		assertEquals(before, analyzer.getMainDesktopPane().getAllFrames().length);
	}

	@Test
	public void importedCertificateIsSavedAndExportedAsPem() throws Exception {
		String store = copy("trust.jks");
		X509Certificate ca = SSLConnection.getCertificateFromFile(new File(resource("ca.pem")));
		KeyStore keystore = load(store, "JKS");
		keystore.setCertificateEntry(ca.getSubjectX500Principal().toString(), ca);
		SSLConnection.saveKeyStore(keystore, store, PASSWORD);
		// One certificate before the import, two after.
		assertEquals(2, load(store, "JKS").size());

		File pem = new File(dir.getRoot(), "ca-export.pem");
		assertTrue(SSLConnection.exportCertificate(ca, pem.getPath()));
		String text = new String(Files.readAllBytes(pem.toPath()), "UTF-8");
		// PEM output uses a plain newline after the header.
		assertTrue(text.startsWith("-----BEGIN CERTIFICATE-----\n"));
		// Reading the exported PEM back yields an equal certificate.
		assertEquals(ca, SSLConnection.getCertificateFromFile(pem));
	}

	@Test
	public void createStoreWritesAnEmptyStoreOfTheChosenType() throws Exception {
		final String file = new File(dir.getRoot(), "new.p12").getPath();
		// invokeLater, since the result message dialog would block a synchronous caller until
		// answered.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				analyzer.createKeyStore(file, "secret".toCharArray(), "PKCS12");
			}
		});
		// Passing null closes the dialog with OK.
		assertTrue(close(dialog("Key/Trust Store"), null).contains("successfully created"));
		KeyStore keystore = KeyStore.getInstance("PKCS12");
		keystore.load(new FileInputStream(file), "secret".toCharArray());
		// The new store opens with its own password and holds no entries.
		assertEquals(0, keystore.size());
	}

	@Test
	public void clientConnectsToTheToolsOwnServer() throws Exception {
		int port = freePort();
		// server.p12 presents a certificate that trust.jks trusts, so the handshake succeeds
		// without questions.
		ServerInternalFrame server = startServer(port, resource("server.p12"), "PKCS12");
		try {
			connect(port, resource("trust.jks"));
			assertTrue(close(dialog("SSL Connected"), null).contains("successfully established"));
			JInternalFrame client = waitForFrame("Start Client @ Server:");
			// The client frame's content pane holds the tab pane as its first child.
			JTabbedPane tabs = (JTabbedPane) ((Container) client.getContentPane()).getComponent(0);
			assertEquals("Connection", tabs.getTitleAt(0));
			assertEquals("Certificates", tabs.getTitleAt(1));
			assertTrue(((ServerStatus) tabs.getComponentAt(0)).getProtocolTextField().getText().startsWith("TLS"));
			// The server frame shows the accepted connection.
			waitFor(server, "Connection");
		} finally {
			// Closing the server frame runs even when an assert fails, so the port and frame do
			// not leak into other tests.
			stop(server);
		}
	}

	@Test
	public void serverShowsTheConnectionFromTheEventThread() throws Exception {
		int port = freePort();
		ServerInternalFrame server = startServer(port, resource("server.p12"), "PKCS12");
		// Synchronized because the listener runs on the event thread while the test thread polls
		// it.
		final List<Boolean> onEdt = Collections.synchronizedList(new ArrayList<Boolean>());
		server.getJTabbedPane().addContainerListener(new ContainerAdapter() {
			public void componentAdded(ContainerEvent e) {
				onEdt.add(SwingUtilities.isEventDispatchThread());
			}
		});
		try {
			connect(port, resource("trust.jks"));
			close(dialog("SSL Connected"), null);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return onEdt.size() == 2;
				}
			});
			// Both tab additions on the server frame happened on the event thread.
			assertEquals(Arrays.asList(true, true), onEdt);
		} finally {
			stop(server);
		}
	}

	@Test
	public void untrustedServerOffersToImportItsChain() throws Exception {
		int port = freePort();
		// server2.jks presents a chain not in trust.jks, so the tool asks whether to import it.
		ServerInternalFrame server = startServer(port, resource("server2.jks"), "JKS");
		String store = copy("trust.jks");
		try {
			connect(port, store);
			// InetAddress.toString gives "hostname/address", matching the question dialog's title.
			JDialog question = dialog("Host:" + InetAddress.getByName("localhost") + " Port:" + port);
			final JinwooDialog jd = (JinwooDialog) question;
			// Clicked asynchronously, because the import then shows its own result dialog.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					jd.getYesButton().doClick();
				}
			});
			assertEquals("2 certificate(s) imported successfully", close(dialog("Certificate import"), null));
			// One certificate before, plus the two-certificate chain.
			assertEquals(3, load(store, "JKS").size());
		} finally {
			stop(server);
		}
	}

	@Test
	public void connectionErrorsAreReported() throws Exception {
		// The .invalid top-level domain never resolves, so the host lookup fails.
		connect("unknown-host.invalid", 8443, resource("trust.jks"), PASSWORD);
		assertTrue(close(dialog("Error"), null).startsWith("UnknownHostException"));

		// A freshly freed port has no listener, so the connection is refused.
		connect("localhost", freePort(), resource("trust.jks"), PASSWORD);
		assertTrue(close(dialog("Error"), null).startsWith("ConnectException"));

		// A wrong trust store password is reported in the error dialog.
		connect("localhost", freePort(), resource("trust.jks"), "wrong".toCharArray());
		assertTrue(close(dialog("Error"), null).contains("password was incorrect"));
	}

	@Test
	public void optionsSaveTheTimeoutAsANumber() throws Exception {
		menu("View", "Options");
		JDialog options = dialog("Options");
		OptionsPanel panel = find(options, OptionsPanel.class);
		// The timeout is later read back as an int preference; -1 means it was not stored.
		panel.getClientTimeoutSpinner().setValue(7);
		close(options, JOptionPane.OK_OPTION);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Analyzer.prefs.getInt(Analyzer.PREF_TIMEOUT, -1) == 7;
			}
		});
	}

	@Test
	public void javaProfileSwitchesToMetal() throws Exception {
		menu("View", "User Interface Profiles");
		JDialog profiles = dialog("User Interface Profiles");
		for (JRadioButton b : findAll(profiles, JRadioButton.class))
			if ("java".equals(b.getActionCommand()))
				b.setSelected(true);
		close(profiles, JOptionPane.OK_OPTION);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Metal is the name of the Java cross-platform look and feel.
				return "Metal".equals(UIManager.getLookAndFeel().getName());
			}
		});
	}

	@Test
	public void helpAboutAndLicence() throws Exception {
		// With this browser preference the help contents open as an internal frame waited for
		// below.
		Analyzer.prefs.put(Analyzer.PREF_BROWSER, "java");
		menu("Help", "Help Contents");
		waitForFrame("Help");
		menu("Help", "License Agreement");
		waitForFrame("License Agreement");
		menu("Help", "About");
		JDialog about = dialog("About");
		assertEquals("Version " + Version.version, ((AboutDialog) about).getVersionLabel().getText());
		final JButton ok = find(about, JButton.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ok.doClick();
			}
		});
		// invokeAndWait returns after the click has been handled, so visibility is already
		// updated.
		assertFalse(about.isVisible());
	}

	// ---- helpers ----

	private static String resource(String name) throws Exception {
		// Needs the resources as files on disk, since the tool is given paths.
		return new File(AnalyzerTest.class.getResource("/ssl/" + name).toURI()).getPath();
	}

	/**
	 * Tests that change a store work on a copy in the per-test folder, leaving the resource
	 * untouched.
	 */
	private String copy(String name) throws Exception {
		Path target = new File(dir.getRoot(), name).toPath();
		Files.copy(new File(resource(name)).toPath(), target, StandardCopyOption.REPLACE_EXISTING);
		return target.toString();
	}

	private static KeyStore load(String file, String type) throws Exception {
		KeyStore keystore = KeyStore.getInstance(type);
		FileInputStream in = new FileInputStream(file);
		keystore.load(in, PASSWORD);
		in.close();
		return keystore;
	}

	/**
	 * Binds an ephemeral port and releases it; another process could take it before the test uses
	 * it.
	 */
	private static int freePort() throws IOException {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/**
	 * The store is opened on the event thread, and the newly added frame is the selected one.
	 */
	private JInternalFrame openStore(final boolean trust, final String file, final String type) throws Exception {
		return onEdt(new Callable<JInternalFrame>() {
			public JInternalFrame call() throws Exception {
				ImageIcon icon = new ImageIcon(getClass().getResource("/certstore.gif"));
				if (trust)
					SSLConnection.showCertificates(icon, analyzer.getMainDesktopPane(), analyzer.getJFrame(), file, PASSWORD, type);
				else
					SSLConnection.showKeys(icon, analyzer.getMainDesktopPane(), analyzer.getJFrame(), file, PASSWORD, type);
				return analyzer.getMainDesktopPane().getSelectedFrame();
			}
		});
	}

	private ServerInternalFrame startServer(final int port, final String keyStore, final String type) throws Exception {
		return onEdt(new Callable<ServerInternalFrame>() {
			public ServerInternalFrame call() {
				// The new server frame becomes the selected frame, which is returned.
				analyzer.host("TLS", port, "SunX509", type, keyStore, PASSWORD, "PKIX", "JKS", null, null, false);
				return (ServerInternalFrame) analyzer.getMainDesktopPane().getSelectedFrame();
			}
		});
	}

	private void stop(final ServerInternalFrame server) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Closes the server frame the way the user would.
				server.doDefaultCloseAction();
			}
		});
	}

	private void connect(int port, String trustStore) throws Exception {
		connect("localhost", port, trustStore, PASSWORD);
	}

	/**
	 * invokeLater because connect shows dialogs the test must answer from its own thread.
	 */
	private void connect(final String host, final int port, final String trustStore, final char[] password) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				analyzer.connect("TLS", host, port, null, null, null, null, "PKIX", "JKS", trustStore, password, false);
			}
		});
	}

	/**
	 * Finds the item by menu and item text and clicks it asynchronously; fails when no such item
	 * exists.
	 */
	private static void menu(String menuText, String itemText) throws Exception {
		final JFrame frame = analyzer.getJFrame();
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = frame.getJMenuBar().getMenu(i);
			if (menuText.equals(menu.getText()))
				for (Component c : menu.getMenuComponents())
					if (c instanceof JMenuItem && itemText.equals(((JMenuItem) c).getText())) {
						final JMenuItem item = (JMenuItem) c;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								item.doClick();
							}
						});
						return;
					}
		}
		fail("no menu item " + menuText + " > " + itemText);
	}

	/**
	 * Polls every window for a showing JDialog with this exact title; the last match found wins.
	 */
	private static JDialog dialog(final String title) throws Exception {
		final AtomicReference<JDialog> found = new AtomicReference<JDialog>();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
						found.set((JDialog) w);
				return found.get() != null;
			}
		});
		return found.get();
	}

	/** Closes a JOptionPane dialog with the given value and returns its message. */
	private static String close(final JDialog dialog, final Object value) throws Exception {
		final JOptionPane pane = find(dialog, JOptionPane.class);
		final String message = String.valueOf(pane.getMessage());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Setting the value closes a dialog built by JOptionPane; null stands for OK.
				pane.setValue(value == null ? JOptionPane.OK_OPTION : value);
			}
		});
		return message;
	}

	/**
	 * Only visible frames whose title starts with the prefix count.
	 */
	private static JInternalFrame waitForFrame(final String titleStart) throws Exception {
		final AtomicReference<JInternalFrame> found = new AtomicReference<JInternalFrame>();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (JInternalFrame f : analyzer.getMainDesktopPane().getAllFrames())
					if (f.isVisible() && f.getTitle().startsWith(titleStart))
						found.set(f);
				return found.get() != null;
			}
		});
		return found.get();
	}

	private static void waitFor(final ServerInternalFrame server, final String tab) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				JTabbedPane tabs = server.getJTabbedPane();
				return tabs.getTabCount() > 0 && tab.equals(tabs.getTitleAt(0));
			}
		});
	}

	/**
	 * Polls every 50 ms and fails after 20 s; exceptions from the condition propagate at once.
	 */
	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(50);
		}
	}

	private static <T> T find(Container c, Class<T> type) {
		List<T> all = findAll(c, type);
		assertFalse("no " + type.getSimpleName(), all.isEmpty());
		return all.get(0);
	}

	/**
	 * Depth-first, each parent before its children, so nested matches are included.
	 */
	private static <T> List<T> findAll(Container c, Class<T> type) {
		List<T> all = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				all.add(type.cast(child));
			if (child instanceof Container)
				all.addAll(findAll((Container) child, type));
		}
		return all;
	}

	/**
	 * Waits for the call on the event thread and rethrows any exception it caught on the caller's
	 * thread.
	 */
	private static <T> T onEdt(final Callable<T> call) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(call.call());
				} catch (Exception e) {
					failure.set(e);
				}
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}
}
